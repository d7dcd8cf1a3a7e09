package app.ui.fragment;

/**
 * Runs the load-more step (LoadMoreLogsTask) on whichever thread runs this Runnable.
 */
class PickPhotoRunnable implements Runnable {
    final RecordLogFragment profile;

    PickPhotoRunnable(RecordLogFragment profile) {
        this.profile = profile;
    }

    @Override
    public void run() {
        new LoadMoreLogsTask(profile).run();
    }
}
