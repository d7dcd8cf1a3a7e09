/*
 * Puts a loaded day-grouped log map on screen. An empty map shows the no-data layout. Otherwise a
 * new DayLogAdapter is built, stored in RecordLogFragment's static field for later refreshes, and
 * set on the list. The progress indicator is closed either way.
 */
package app.ui.fragment;

import android.view.View;

import app.ui.list.DayLogAdapter;

import java.util.HashMap;

/**
 * 显示日志
 */
class ShowLogsRunnable implements Runnable {
	ShowLogsRunnable(LoadLogsTask task, HashMap result) {
		this.task = task;
		this.result = result;
	}

	public void run() {
		if (result.isEmpty()) {
			task.fragment.noDataLayout.setVisibility(View.VISIBLE);
		} else {
			task.fragment.noDataLayout.setVisibility(View.GONE);
			RecordLogFragment.adapter = new DayLogAdapter(task.fragment.context, result, task.fragment.logManager);
			task.fragment.listView.setAdapter(RecordLogFragment.adapter);
		}
		task.fragment.dismissProgress();
	}

	final LoadLogsTask task;

	final HashMap result;

}
