/*
 * Click listener for the trend screen that does nothing when clicked.
 */
package app.ui.fragment;

import android.view.View;

class EmptyClickListener implements View.OnClickListener
{
    final TrendFragment owner;

    EmptyClickListener(TrendFragment owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
    }
}
