/*
 * Finishes the profile screen's avatar upload on the looper of the thread that created the
 * handler. On success it stores the new photo URL in the shared profile, loads it into the avatar
 * view with Glide, shows a toast and saves the profile. On failure it logs the error and shows an
 * error toast. Both outcomes close the progress dialog.
 */
package app.ui.fragment;

import android.os.Handler;
import android.os.Message;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.UserPhoto;
import com.belsavex.ichoicespo2.entity.UserProfile;

import app.config.AppConfig;
import app.util2.Logger;

/**
 * Handles avatar upload results. Code 1 carries a UserPhoto and code 2 carries an error; any other
 * code is ignored.
 */
class AvatarUploadHandler extends Handler{
    final ProfileFragment fragment;

    AvatarUploadHandler(ProfileFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // For code 1, obj must be a UserPhoto, or this cast throws.
                UserPhoto userPhoto = (UserPhoto) msg.obj;
                UserProfile userProfile = AppConfig.userProfile;
                // The new photo URL is stored on the shared profile first, because the image
                // request below reads it from AppConfig.userProfile.
                userProfile.Data.Photo200x200 = userPhoto.getData().getPhoto200x200();

                // The same drawable is shown while the image loads and if the load fails.
                DrawableTypeRequest<String> request = Glide.with(fragment)
                        .load(AppConfig.userProfile.Data.Photo200x200);
                request.placeholder(R.drawable.circleforid);
                request.error(R.drawable.circleforid);
                request.into(fragment.imgId);

                ((HomeActivity)fragment.context).showToast(fragment.context.getString(R.string.toast_upload_success));
                fragment.profileStore.updateUser(userProfile, 1);
                break;
            case 2:
                Logger.debug("ProfileFragment", "上传图片失败" + msg.obj);
                ((HomeActivity)fragment.context).showToast(fragment.context.getString(R.string.toast_upload_error));
                break;
            default:
                // Unknown codes return early, so the progress dialog stays up.
                return;
        }
        // Reached only for codes 1 and 2.
        fragment.dismissProgress();
    }
}
