/*
 * Finds the current user's real-time SpO2 records for one month. For each record it sends the
 * fragment's handler a message with what 0, carrying the record's start day as a Date so the
 * calendar can mark that day.
 */
package app.ui.fragment;

import android.os.Message;
import android.util.Log;

import app.config.AppConfig;
import app.util.DebugLog;

import com.belsavex.ichoicespo2.entity.RealTimeSpo2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

class LoadRecordDatesTask implements Runnable {
	LoadRecordDatesTask(RecordCalendarFragment fragment, String month) {
		this.fragment = fragment;
		this.month = month;
	}

	public void run() {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			List<RealTimeSpo2> records = fragment.dataManager.findByUserIdAndMonth(AppConfig.userProfile.Data.UserId, month);
			Log.d("RealModeRecordsFragment", "run: records=" + records.toString());
			// An empty month sends no message at all.
			if (records.isEmpty()) {
				DebugLog.log("RealModeRecordsFragment",
						"当前用户无测量数据记录。。。");
				return;
			}
			for (RealTimeSpo2 record : records) {
				// The first 10 characters of the start time must form a yyyy-MM-dd date. A day
				// with several records is sent once per record, and a parse failure ends the loop,
				// so the records after it are not sent.
				String date = record.getMeasureStartDateTime().substring(0, 10);
				Date recordDate = dateFormat.parse(date);
				Message msg = fragment.handler.obtainMessage(0, recordDate);
				msg.sendToTarget();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	final RecordCalendarFragment fragment;

	final String month;

}
