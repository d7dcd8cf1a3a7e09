package app.ui.fragment;

import android.view.View;

class DelegatingClickListener implements View.OnClickListener
{
    final AlertDialogHelper owner;

    DelegatingClickListener(AlertDialogHelper owner)
    {
        this.owner = owner;
    }

    public void onClick(View view)
    {
        this.owner.dismiss();
    }
}
