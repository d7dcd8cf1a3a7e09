/*
 * Prepares and launches HomeActivity for tests. copyDatabase puts ichoice.db from the app assets
 * into the files directory, start sets the user id on AppConfig.userProfile and builds the
 * activity, and idle advances the main looper in steps while letting BackgroundExecutor run queued
 * work between them. AppConfig.userProfile must already be set before start is called, or the
 * assignment throws NullPointerException.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.belsavex.ichoicespo2.activity.HomeActivity;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.util2.BackgroundExecutor;

/** Puts the shipped database where MainActivity copies it and starts HomeActivity for a user. */
public class HomeFixture {
    public static void copyDatabase() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (InputStream in = context.getAssets().open("ichoice.db")) {
            // REPLACE_EXISTING overwrites a file left by an earlier test instead of throwing
            // FileAlreadyExistsException.
            Files.copy(in, new File(context.getFilesDir(), "ichoice.db").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    public static ActivityController<HomeActivity> start(int userId) {
        AppConfig.userProfile.Data.UserId = userId;
        ActivityController<HomeActivity> controller = setup();
        // One second of idling is 10 steps of 100 ms.
        idle(1);
        return controller;
    }

    /**
     * Builds HomeActivity while the background worker waits: its first sync opens and closes the
     * shared database, which would race the fragments' first reads on the main thread.
     */
    public static ActivityController<HomeActivity> setup() {
        CountDownLatch created = new CountDownLatch(1);
        BackgroundExecutor.execute(() -> {
            try {
                // The 10-second limit frees the worker even if countDown below is never reached.
                created.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        try {
            return Robolectric.buildActivity(HomeActivity.class).setup();
        } finally {
            // In finally, so the latch also opens when setup throws and the worker is not held for
            // the full 10 seconds in the next test.
            created.countDown();
        }
    }

    /** Runs the main looper for the given seconds in 100 ms steps, letting the background executor finish between them. */
    public static void idle(int seconds) {
        for (int i = 0; i < seconds * 10; i++) {
            CountDownLatch done = new CountDownLatch(1);
            // A marker task that opens the latch when it runs; await's false return on timeout is
            // ignored, so a stuck worker only slows the loop down.
            BackgroundExecutor.execute(done::countDown);
            try {
                done.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // idleFor moves the looper clock ahead by 100 ms and runs any posts that fall due in
            // that window.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
