/*
 * Loads the first page of the current user's oxygen records, grouped by day, on an AsyncTask
 * worker thread and stores it in RecordLogFragment's static cache. The progress indicator is shown
 * before the query. The result is handed to ShowLogsRunnable through the fragment's handler with a
 * 350 ms delay, and that runnable fills the list and hides the progress.
 */
package app.ui.fragment;

import android.os.AsyncTask;

import app.config.AppConfig;
import app.dao.OxygenDao.OxygenRecord;
import app.util.DebugLog;

import java.util.HashMap;
import java.util.List;

/**
 * 加载日志
 */
class LoadLogsTask extends AsyncTask<Void, Integer, HashMap<String, List<OxygenRecord>>> {
	LoadLogsTask(RecordLogFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected HashMap<String, List<OxygenRecord>> doInBackground(Void... params) {
		DebugLog.log("LogFragment", "doInBackground1: thread:" + Thread.currentThread().getName());
		// A fresh load shows the first page again, so load-more counts from it.
		fragment.page = 0;
		// Reads pageSize rows (20 by default) from offset 0; the same map object is both cached
		// and returned to onPostExecute.
		RecordLogFragment.logCache = fragment.logManager.getPagedByDay(AppConfig.userProfile.Data.UserId, 0, fragment.pageSize);
		DebugLog.log("LogFragment", RecordLogFragment.logCache.toString());
		DebugLog.log("LogFragment", "doInBackground2: thread:" + Thread.currentThread().getName());
		return RecordLogFragment.logCache;
	}

	@Override
	protected void onPostExecute(HashMap<String, List<OxygenRecord>> result) {
		fragment.handler.postDelayed(new ShowLogsRunnable(this, result), 350);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		DebugLog.log("LogFragment", "onPreExecute: thread:" + Thread.currentThread().getName());
		fragment.showProgress();
	}

	final RecordLogFragment fragment;
}
