/*
 * Inserts a batch of OxLog entries into HomeFragment's recordStore, one at a time. It is a
 * Runnable, so the caller chooses which thread does the writes.
 */
package app.ui.fragment;

import com.belsavex.ichoicespo2.entity.OxLog;

import java.util.List;

/**
 * Stores the records imported from the device over RACP, each unsynced (SyncStatus 0).
 */
class SaveHistoryLogsRunnable implements Runnable {
    private final HomeFragment fragment;
    private final List<OxLog> logs;

    SaveHistoryLogsRunnable(HomeFragment fragment, List<OxLog> logs) {
        this.fragment = fragment;
        this.logs = logs;
    }

    @Override
    public void run() {
        for (OxLog log : logs) {
            // Each log is inserted separately with status 0; an empty list inserts nothing.
            fragment.recordStore.insert(log, 0);
        }
    }
}
