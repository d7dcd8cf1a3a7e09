/*
 * Handles a choice in the avatar source dialog of ProfileFragment by its index: 0 starts the
 * camera and has it write into owner.photoFile, 1 hands off to pickFromGallery, 2 closes the
 * dialog, and any other index does nothing.
 */
package app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

class AvatarPickerListener implements DialogInterface.OnClickListener{
    final ProfileFragment owner;

    AvatarPickerListener(ProfileFragment owner){
        this.owner=owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Before Android N a plain file Uri is passed; from N on, a content Uri built by
                // FileProvider for that authority is passed to the camera app instead.
                Uri fileUri = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? Uri.fromFile(owner.photoFile) :
                        FileProvider.getUriForFile(owner.getActivity(), "com.belsavex.ichoicespo2.fileprovider"
                                , owner.photoFile);
                captureIntent.putExtra("output", fileUri);
                // Request code 1 marks the camera result when it comes back to the fragment.
                owner.startActivityForResult(captureIntent, 1);
                break;
            case 1:
                owner.pickFromGallery();
                break;
            case 2:
                dialog.dismiss();
                break;
        }
    }
}
