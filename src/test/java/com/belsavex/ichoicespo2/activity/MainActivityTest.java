/*
 * Drives MainActivity under Robolectric and checks the welcome buttons, the database file it
 * leaves in app storage, the disclaimer dialog on a first run versus after a stored login, the
 * screen after recreation, and the two-press back exit. Most tests go through start(), which
 * grants location permissions before setup runs and then drains the main looper, so assertions see
 * the state after posted work has run.
 */
package com.belsavex.ichoicespo2.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.belsavex.ichoicespo2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.util2.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        // The permissions are granted before the activity is built, so it finds them already held
        // while it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs everything posted to the main looper during creation; the dialog and file checks
        // below read the state after that work.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void welcomeScreenShowsEntriesAndDisclaimerOnFirstRun() {
        MainActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_signUp).getVisibility());
        // File.length() is 0 for a file that does not exist, so this fails both when the database
        // was never written and when it was written empty.
        assertTrue(new File(activity.getFilesDir(), "ichoice.db").length() > 0);
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        assertTrue(disclaimer.isShowing());
        assertEquals(activity.getString(R.string.disclaimer),
                ((TextView) disclaimer.findViewById(R.id.txt_title)).getText().toString());
        // The flag is expected to be true right after the dialog appears, with no tap on the
        // dialog in this test.
        assertTrue(MyApplication.isDisclaimerAccepted());
    }

    @Test
    public void welcomeScreenComesBackOnRecreation() {
        // recreate() destroys the activity and builds a new one; no permissions are granted here,
        // unlike in start().
        MainActivity recreated = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, recreated.findViewById(R.id.btn_login).getVisibility());
    }

    @Test
    public void noDisclaimerAfterLogin() {
        // haslogin is stored before the activity exists, so creation already sees it; a null
        // latest dialog means no dialog was created in this test.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "haslogin", true);
        start();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backAsksForASecondPressThenFinishes() throws InterruptedException {
        MainActivity activity = start();
        Thread.sleep(600); // the back timer reads the real clock from the activity's creation
        // The first press must only arm the exit and leave the activity running; the second, right
        // after, must finish it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
