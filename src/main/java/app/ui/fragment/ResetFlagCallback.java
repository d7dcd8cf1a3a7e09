/*
 * Chart pan listener that clears the trend fragment's initialized flag whenever a pan is applied.
 */
package app.ui.fragment;

class ResetFlagCallback implements chart.PanListener
{
    final TrendFragment owner;

    ResetFlagCallback(TrendFragment owner)
    {
        this.owner = owner;
    }

    public void panApplied()
    {
        owner.initialized = false;
    }
}
