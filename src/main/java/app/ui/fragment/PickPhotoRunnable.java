package app.ui.fragment;

/**
 * Defers profile.runTask() to whichever thread runs this Runnable.
 */
class PickPhotoRunnable implements Runnable {
    final RecordLogFragment profile;

    PickPhotoRunnable(RecordLogFragment profile) {
        this.profile = profile;
    }

    @Override
    public void run() {
        profile.runTask();
    }
}
