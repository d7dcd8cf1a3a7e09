/*
 * Checks the profile screen reached from Settings: edits made through its wheel dialogs are saved
 * locally and uploaded in metric and imperial units, and the avatar goes through camera or album,
 * crop, upload and display. open() logs in through SettingsFixture with a unit setting and opens
 * the screen. pick() drives one row's dialog, and saveAndFetch() saves and reads the profile back
 * from the server. Activities started for a result are answered by hand with answer() and
 * cancel(), in the order the screen starts them.
 */
package app.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static testing.SettingsFixture.*;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.config.AppConfig;
import app.dao.UserDao;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.UserProfile;
import com.belsavex.ichoicespo2.view.wheel.WheelView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Settings -> Profile: the wheel edits saved and uploaded, and the avatar from camera or album. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Token from logIn, used to read the profile back from the server and from UserDao.
     */
    private String token;
    private HomeActivity activity;

    @After
    public void closeDatabase() {
        close();
    }

    /**
     * units goes to logIn; the expected texts show "1" displays cm and kg and "2" feet and pounds.
     */
    private void open(String units) throws Exception {
        token = logIn(units);
        activity = settings();
        click(activity, R.id.rl_setting_profile);
    }

    /** Opens the row's wheel dialog, turns its wheels to the given items and presses OK. */
    private void pick(int row, int... items) {
        click(activity, row);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Items are applied to the wheels in this order; wheels beyond the given items keep their
        // current item.
        int[] wheels = {R.id.wheel, R.id.wheel2, R.id.wheel3};
        for (int i = 0; i < items.length; i++) {
            ((WheelView) dialog.findViewById(wheels[i])).setCurrentItem(items[i]);
        }
        dialog.findViewById(R.id.choice_title_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    private JSONObject saveAndFetch() throws Exception {
        // The save button shows only after something has changed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ibtn_go).getVisibility());
        click(activity, R.id.linear_go);
        // The save runs in the background, so the test waits for its toast before reading the
        // server copy.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.toast_profile_success), toast());
        return serverProfile(token);
    }

    @Test
    public void metricEditIsStoredAndUploaded() throws Exception {
        open("1");
        assertEquals(activity.getString(R.string.personal_setting), text(activity, R.id.title));
        assertEquals("Ann", text(activity, R.id.ed_nickname));
        assertEquals("165", text(activity, R.id.txt_height));
        assertEquals("60.5", text(activity, R.id.txt_weight));
        assertEquals("05-06-1990", text(activity, R.id.txt_birthday));
        assertEquals(activity.getString(R.string.famle), text(activity, R.id.txt_gender));
        // Before any edit the save button is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ibtn_go).getVisibility());

        click(activity, R.id.linear_profile_gender);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without changing the gender.
        dialog.findViewById(R.id.choice_title_cancel).performClick();
        assertFalse(dialog.isShowing());

        // Gender item 0 is what the server later reports as Gender 2.
        pick(R.id.linear_profile_gender, 0);
        // Wheel items sit one below the value: height items 179 and 5 read 180.5 cm, weight items
        // 71 and 0 give 72 kg, birthday items 0, 14 and 85 give month 1, day 15, year 1985.
        pick(R.id.linear_profile_height, 179, 5);
        pick(R.id.linear_profile_weight, 71, 0);
        pick(R.id.linear_profile_birthday, 0, 14, 85);
        ((EditText) activity.findViewById(R.id.ed_nickname)).setText("Bea");
        assertEquals("180.5", text(activity, R.id.txt_height));
        assertEquals("01-15-1985", text(activity, R.id.txt_birthday));

        JSONObject server = saveAndFetch();
        assertEquals("Bea", server.getString("NickName"));
        assertEquals(2, server.getInt("Gender"));
        assertEquals(180.5, server.getDouble("Height"), 0);
        assertEquals(72, server.getDouble("Weight"), 0);
        UserProfile stored = new UserDao(activity).getUserByToken(token);
        // The screen shows MM-dd-yyyy while the stored birthday is yyyy-MM-dd.
        assertEquals("1985-01-15", stored.Data.Birthday);
        assertEquals(72, stored.Data.Weight, 0);
    }

    @Test
    public void imperialEditIsStoredInMetric() throws Exception {
        open("2");
        // 165 cm is 64.96 in, shown as 5'4"; 60.5 kg times about 2.2046 is 133.38, shown as 133.4.
        assertEquals("5'4\"", text(activity, R.id.txt_height));
        assertEquals("133.4", text(activity, R.id.txt_weight));
        // Items 5 and 11 mean 6 ft 11 in, that is 83 in, stored as 83 × 2.54 = 210.82 cm.
        pick(R.id.linear_profile_height, 5, 11);
        click(activity, R.id.linear_profile_height);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reopening shows inches item 11 again, so the stored centimetres convert back to the same
        // inch.
        assertEquals(11, ((WheelView) dialog.findViewById(R.id.wheel2)).getCurrentItem());
        dialog.findViewById(R.id.choice_title_cancel).performClick();
        // Item 149 is 150 lb, stored as about 68.04 kg.
        pick(R.id.linear_profile_weight, 149, 0);
        JSONObject server = saveAndFetch();
        assertEquals(210.82, server.getDouble("Height"), 0.01);
        assertEquals(68.04, server.getDouble("Weight"), 0.01);
    }

    /** Answers the last activity started for a result with RESULT_OK and data; returns its intent. */
    private Intent answer(Intent data) {
        // getNext removes the request from the queue, so each answer consumes one started activity
        // in order.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        idle();
        return request;
    }

    /** Answers the last activity started for a result with RESULT_CANCELED, as a cancelled camera or crop does. */
    private void cancel() {
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
    }

    private static boolean glideShows(ImageView view) {
        Drawable d = view.getDrawable();
        // A TransitionDrawable holds the loaded image in layer 1, so that layer is checked instead
        // of the drawable itself.
        return (d instanceof TransitionDrawable ? ((TransitionDrawable) d).getDrawable(1) : d) instanceof GlideDrawable;
    }

    private void assertAvatarShown() throws Exception {
        ImageView view = (ImageView) activity.findViewById(R.id.img_id);
        waitFor(() -> glideShows(view));
        assertTrue(glideShows(view));
    }

    @Test
    public void avatarFromCameraOrAlbumIsCroppedUploadedAndShown() throws Exception {
        open("1");
        click(activity, R.id.img_id);
        // Tapping the avatar first asks for permissions; granting them and replying with three 0s
        // (PERMISSION_GRANTED) lets the camera or album chooser appear.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0, 0});
        // Item 0 is the camera; answering it with no data leaves the photo at the path the screen
        // chose, and a crop request follows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, answer(null).getAction());

        // peek leaves the crop request queued for the answer below.
        Intent crop = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 300 by 300 JPEG is written where the crop was told to save, so the upload after it has
        // an image file to send.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        answer(null);
        // The upload runs in the background; its URL ends up in the profile, in UserDao and behind
        // the toast.
        waitFor(() -> AppConfig.userProfile.Data.Photo200x200 != null);
        String url = AppConfig.userProfile.Data.Photo200x200;
        assertTrue(url.startsWith(AppConfig.baseUrl));
        assertEquals(url, new UserDao(activity).getUserByToken(token).Data.Photo200x200);
        assertEquals(activity.getString(R.string.toast_upload_success), toast());
        assertAvatarShown();

        click(activity, R.id.img_id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // A cancelled camera starts no crop.
        cancel();
        ShadowActivity.IntentForResult next = shadowOf(activity).peekNextStartedActivityForResult();
        assertTrue(next == null || !"com.android.camera.action.CROP".equals(next.intent.getAction()));
        click(activity, R.id.img_id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        answer(null);
        cancel();
        // A camera result followed by a cancelled crop starts no upload, so no progress dialog
        // appears.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        // The album choice needs external storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(activity, R.id.img_id);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(Intent.ACTION_PICK, answer(new Intent().setData(Uri.fromFile(new File(out.getPath())))).getAction());
        crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The picked file Uri reaches the crop as a content Uri.
        assertEquals("content", crop.getData().getScheme());

        // Back on the Settings overview, the new avatar shows there too.
        activity.getSupportFragmentManager().popBackStackImmediate();
        idle();
        assertAvatarShown();
    }
}
