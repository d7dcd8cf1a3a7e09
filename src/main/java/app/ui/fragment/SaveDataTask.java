package app.ui.fragment;

import android.util.Log;

import com.belsavex.ichoicespo2.entity.RealTimeSpo2;

import java.util.TimerTask;

import app.config.AppConfig;
import app.util2.DateUtils;
import app.util2.Logger;

/**
 * TimerTask bodies run on the Timer's own thread. Each run appends saveBuffer to the session's
 * RealTimeSpo2 row; an empty buffer writes nothing and leaves sampleCount unchanged.
 */
class SaveDataTask extends TimerTask {
   private final SpO2MonitorFragment fragment;

   SaveDataTask(SpO2MonitorFragment fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public void run() {
      if(fragment.saveBuffer.length() != 0) {
         // Only the first non-empty flush drops the buffer's first character. Later flushes keep
         // the buffer whole.
         if(fragment.sampleCount == 0) {
            fragment.saveBuffer.delete(0, 1);
         }

         // The copy is taken before the buffer is cleared, so the record keeps the data.
         String series = fragment.saveBuffer.substring(0, fragment.saveBuffer.length());
         Log.d("", "数据保存:" + series);
         fragment.saveBuffer.delete(0, fragment.saveBuffer.length());
         RealTimeSpo2 record = new RealTimeSpo2();
         // Every chunk written while saveFileName and saveStartTime are unchanged shares the same
         // uuid and start time, so save appends it to that session's row.
         record.setUuid(fragment.saveFileName);
         record.setMeasureStartDateTime(fragment.saveStartTime);
         // The end time is also stored as lastDisconnectTime. The log and update times read the
         // clock separately, so they can differ from it by a second.
         String endTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
         fragment.lastDisconnectTime = endTime;
         record.setMeasureEndDateTime(endTime);
         record.setUserId(AppConfig.userProfile.Data.UserId);
         record.setSeries(series);
         record.setLogDateTime(DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
         record.setLastUpdateTime(DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
         fragment.dataStorage.save(record);
         Logger.debug("AlwaysFragment", "run: 开始时间：" + fragment.saveStartTime + "  实时数据入库" + record.getSeries());
         // Counted only after the save, so the first-flush trim happens once.
         ++fragment.sampleCount;
      }
   }
}
