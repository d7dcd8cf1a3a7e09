// Stands in for the chart library's factory: builds the line chart view.
package chart;

import android.content.Context;

public class ChartFactory {

    public static ChartView getLineChartView(Context context, MultiSeriesDataset dataset, ChartRenderer renderer) {
        return new ChartView(context, dataset, renderer);
    }
}
