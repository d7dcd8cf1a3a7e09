/*
 * Turns the result of a photo upload into messages for ProfileFragment's handler. A failure sends
 * what 2 with the error text, and a successful reply sends what 1 with the UserPhoto.
 */
package app.ui.fragment;

import android.os.Message;

import com.belsavex.ichoicespo2.entity.UserPhoto;

import app.util2.Logger;

import rx.Subscriber;

class UploadPhotoSubscriber extends Subscriber<UserPhoto> {
    final ProfileFragment profileFragment;

    UploadPhotoSubscriber(ProfileFragment profileFragment){
        super();
        this.profileFragment=profileFragment;
    }
    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        Logger.debug("ProfileFragment", "upLoadUserPhoto---onError---" + e.getMessage());
        // Message.obtain takes a message from the system pool instead of building a new one.
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = e.getMessage();
        profileFragment.handler.sendMessage(msg);
    }

    @Override
    public void onNext(UserPhoto userPhoto) {
        Logger.debug("ProfileFragment", "upLoadUserPhoto---onNext---" + userPhoto.toString());
        // A reply with a non-zero code sends no message, so the fragment is not told.
        if (userPhoto.getCode() == 0) {
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = userPhoto;
            profileFragment.handler.sendMessage(msg);
        }
    }
}
