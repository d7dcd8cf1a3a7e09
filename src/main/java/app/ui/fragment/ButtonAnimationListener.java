/*
 * Finishes a tab switch on the trend screen once the indicator animation ends. It loads data for
 * the chosen period, turns the tapped button's text white, commits the new selected tab and
 * indicator position, and refreshes the value text.
 */
package app.ui.fragment;

import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

class ButtonAnimationListener implements Animation.AnimationListener
{
    final TrendFragment owner;
    final View button;

    ButtonAnimationListener(TrendFragment owner, View button)
    {
        this.owner = owner;
        this.button = button;
    }

    public void onAnimationEnd(Animation animation)
    {
        try
        {
            this.owner.loadPeriodData(owner.dataType, this.owner.periodIndex);
        }
        catch (Exception e)
        {
            // A failed load is only logged, so the tab and indicator state below is still
            // committed.
            e.printStackTrace();
        }

        ((Button) this.button).setTextColor(Color.WHITE);
        this.owner.selectedTab = this.owner.periodIndex;
        this.owner.indicatorLeft = this.owner.targetLeft;

        this.owner.updateValueText();
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationStart(Animation animation)
    {
    }
}
