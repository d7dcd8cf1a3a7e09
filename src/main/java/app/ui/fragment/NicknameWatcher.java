/*
 * Watches the nickname field of ProfileFragment. As soon as the trimmed text differs from the
 * stored profile nickname, it shows the ok button in the HomeActivity title bar and routes that
 * button's clicks to the fragment.
 */
package app.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;

import app.config.AppConfig;

class NicknameWatcher implements TextWatcher{
    final ProfileFragment owner;

    NicknameWatcher(ProfileFragment owner){
        this.owner=owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String nickname=owner.edNickname.getText().toString().trim();
        // Only the trimmed text is compared, so added leading or trailing spaces do not count as a
        // change; the button stays shown even if the text returns to the stored value.
        if (!nickname.equals(AppConfig.userProfile.Data.NickName)) {
            ((HomeActivity)owner.context).setTitleWithButtons(owner.context.getString(R.string.personal_setting), true, R.drawable.arrow_back, true, R.drawable.ok);
            ((HomeActivity)owner.context).goLayout.setOnClickListener(owner);
        }
    }
}
