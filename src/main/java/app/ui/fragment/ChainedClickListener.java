/*
 * Wraps a click listener for an AlertDialogHelper. The wrapped listener runs first when one is
 * present, and the dialog is dismissed after every click, so a button given a null listener still
 * closes it.
 */
package app.ui.fragment;

import android.view.View;

class ChainedClickListener implements View.OnClickListener
{
    final AlertDialogHelper owner;
    final View.OnClickListener listener;

    ChainedClickListener(AlertDialogHelper owner, View.OnClickListener listener)
    {
        this.owner = owner;
        this.listener = listener;
    }

    public void onClick(View view)
    {
        if (this.listener != null)
        {
            this.listener.onClick(view);
        }

        this.owner.dismiss();
    }
}
