/*
 * Shows a floating label for the chart point under the user's touch on the trend screen, filled
 * from chartData with that point's date and value. When no point is selected, the label is hidden.
 */
package app.ui.fragment;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

class ChartTouchListener implements View.OnTouchListener
{
    final TrendFragment owner;

    ChartTouchListener(TrendFragment owner)
    {
        this.owner = owner;
    }

    public boolean onTouch(View view, MotionEvent event)
    {
        // The label is removed first so it can be added again below, because adding a view that
        // already has a parent throws.
        owner.chartFrame.removeView(owner.emptyView);

        chart.SeriesSelection selection = owner.chartView.getCurrentSeriesAndPoint();
        if (selection == null)
        {
            owner.emptyView.setVisibility(View.GONE);
        }
        else
        {
            double[] point = {selection.getX(), selection.getY()};
            owner.emptyView.setVisibility(View.VISIBLE);
            // The label sits 50 px right of and 70 px above the touch, so a touch at (200, 300)
            // places it at (250, 230).
            owner.emptyView.setX(event.getX() + 50.0F);
            owner.emptyView.setY(event.getY() - 70.0F);
            owner.chartFrame.addView(owner.emptyView);
            HashMap pointData = (HashMap) owner.chartData.get((int) selection.getX());
            owner.dateText.setText(pointData.get("x") + "");

            if ("spo2".equals(owner.dataType))
            {
                owner.valueText.setText(owner.dataType + " - " + pointData.get("y") + "%");
            }
            else
            {
                owner.valueText.setText(owner.dataType + " - " + pointData.get("y"));
            }
        }

        // Returning false leaves the event to the chart's own handling.
        return false;
    }
}
