/*
 * Click listener that closes the AlertDialogHelper it was built with.
 */
package app.ui.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener
{
    final AlertDialogHelper owner;

    DismissClickListener(AlertDialogHelper owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        this.owner.dismiss();
    }
}
