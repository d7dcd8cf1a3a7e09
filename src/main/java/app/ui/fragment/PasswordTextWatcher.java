/*
 * Enables the activity's Go control while the watched field holds at least six characters.
 * onTextChanged keeps the latest text, and afterTextChanged then either shows the ok image,
 * enables goLayout and points its clicks at the fragment, or hides the button and removes the
 * click listener.
 */
package app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.belsavex.ichoicespo2.activity.HomeActivity;

class PasswordTextWatcher implements TextWatcher
{
    final ChangePasswordFragment owner;
    private CharSequence lastText;

    PasswordTextWatcher(ChangePasswordFragment owner)
    {
        this.owner = owner;
    }

    public void afterTextChanged(Editable editable)
    {
        // TextWatcher calls onTextChanged before afterTextChanged, so lastText holds the current
        // text here. Five characters hide the control and six show it.
        if (lastText.length() >= 6)
        {
            ((HomeActivity) owner.context).goButton.setVisibility(View.VISIBLE);
            ((HomeActivity) owner.context).goButton.setBackgroundResource(com.belsavex.ichoicespo2.R.drawable.ok);
            ((HomeActivity) owner.context).goLayout.setEnabled(true);
            ((HomeActivity) owner.context).goLayout.setOnClickListener(owner);
        }
        else
        {
            ((HomeActivity) owner.context).goButton.setVisibility(View.INVISIBLE);
            ((HomeActivity) owner.context).goLayout.setOnClickListener(null);
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        lastText = s;
    }
}
