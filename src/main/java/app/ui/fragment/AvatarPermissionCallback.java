package app.ui.fragment;

import android.content.Context;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;

import java.util.List;

import b.e.a.b_2;
import b.e.a.g_2;

/**
 * Receives the result of the avatar permission request.
 */
class AvatarPermissionCallback implements b_2 {
    final ProfileFragment owner;

    AvatarPermissionCallback(ProfileFragment owner){
        this.owner=owner;
    }

    @Override
    public void a(List<String> deniedPermissions, boolean neverAskAgain) {
        // When the user chose never to ask again, g_2.a is called with the activity after the same
        // refusal toast.
        if (neverAskAgain) {
            ((HomeActivity)owner.context).showToast(owner.context.getResources().getString(R.string.toast_avatar_refused));
            g_2.a((Context) owner.getActivity());
        } else {
            ((HomeActivity)owner.context).showToast(owner.context.getResources().getString(R.string.toast_avatar_refused));
        }
    }

    @Override
    public void b(List<String> grantedPermissions, boolean allGranted) {
        // The photo dialog opens only if every requested permission was granted. A partial grant
        // only shows the toast.
        if (allGranted) {
            owner.showPhotoDialog();
        } else {
            ((HomeActivity)owner.context).showToast(owner.context.getResources().getString(R.string.toast_avatar_refused));
        }
    }
}
