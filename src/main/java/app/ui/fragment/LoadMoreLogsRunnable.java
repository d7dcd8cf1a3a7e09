/*
 * Thin Runnable wrapper that builds a new LoadMoreLogsTask for the fragment on every run.
 */
package app.ui.fragment;

/**
 * Runs the load-more step (LoadMoreLogsTask) on whichever thread runs this Runnable.
 */
class LoadMoreLogsRunnable implements Runnable {
    final RecordLogFragment fragment;

    LoadMoreLogsRunnable(RecordLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        new LoadMoreLogsTask(fragment).run();
    }
}
