/*
 * Reacts to the outcome of the avatar permission request made for ProfileFragment. When every
 * permission is granted it opens the photo source dialog through showPhotoDialog; any denial or
 * partial grant shows the same refusal toast through the HomeActivity that owner.context is cast
 * to.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;

import java.util.List;

import permission.PermissionListener;
import permission.Permissions;

class AvatarPermissionCallback implements PermissionListener {
    final ProfileFragment owner;

    AvatarPermissionCallback(ProfileFragment owner){
        this.owner=owner;
    }

    @Override
    public void onDenied(List<String> deniedPermissions, boolean neverAskAgain) {
        // When the user chose never to ask again, Permissions.openSettings is called with the activity after the same
        // refusal toast.
        if (neverAskAgain) {
            ((HomeActivity)owner.context).showToast(owner.context.getResources().getString(R.string.toast_avatar_refused));
            Permissions.openSettings(owner.getActivity());
        } else {
            ((HomeActivity)owner.context).showToast(owner.context.getResources().getString(R.string.toast_avatar_refused));
        }
    }

    @Override
    public void onGranted(List<String> grantedPermissions, boolean allGranted) {
        // A partial grant counts as a refusal, so the dialog opens only when every requested
        // permission was granted.
        if (allGranted) {
            owner.showPhotoDialog();
        } else {
            ((HomeActivity)owner.context).showToast(owner.context.getResources().getString(R.string.toast_avatar_refused));
        }
    }
}
