/*
 * Loads the current user's real-time SpO2 records for one date and sends the whole list to the
 * calendar fragment's handler as a what 1 message, which replaces the shown records.
 */
package app.ui.fragment;

import android.os.Message;

import app.config.AppConfig;
import app.util.DebugLog;

import com.belsavex.ichoicespo2.entity.RealTimeSpo2;

import java.util.List;

class LoadRecordsTask implements Runnable {
	LoadRecordsTask(RecordCalendarFragment fragment, String date) {
		this.fragment = fragment;
		this.date = date;
	}

	public void run() {

		List<RealTimeSpo2> records = fragment.dataManager.findByUserIdAndDate(AppConfig.userProfile.Data.UserId,date);

		// A null or empty result sends nothing, so the list keeps what the caller last set; both
		// callers clear it beforehand.
		if (records == null || records.isEmpty()) {
			DebugLog.log("RealModeRecordsFragment",
					"当前用户无测量数据记录。。。");
			return;
		}
		Message msg = fragment.handler.obtainMessage(1, records);
		msg.sendToTarget();
	}

	final RecordCalendarFragment fragment;

	final String date;

}
