// Stands in for the chart library's data set: the series to draw.
package chart;

import java.util.ArrayList;
import java.util.List;

public class MultiSeriesDataset {
    public final List<XYSeries> series = new ArrayList<>();

    public void addSeries(XYSeries serie) {
        series.add(serie);
    }
}
