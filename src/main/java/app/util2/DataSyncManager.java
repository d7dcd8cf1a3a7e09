/*
 * Lazily created singleton whose sync call sends one upload request for each unsynced
 * RealTimeSpo2, then one download request for everything changed since lastUpdateTime. A
 * successful upload marks the record synced in RealTimeSpo2Dao. Downloaded models are upserted as
 * synced records, and the server's sync time is saved under LAST_UPDATE_TIME for the next call.
 * Errors are only logged, and failed uploads do not stop the download.
 */
package app.util2;

import android.content.Context;

import app.config.AppConfig;
import app.dao.RealTimeSpo2Dao;

import com.belsavex.ichoicespo2.entity.RealTimeSpo2;
import com.belsavex.ichoicespo2.server.ServerManager;
import com.belsavex.ichoicespo2.server.retrofit_dto.DownLoadRealTimeDataResponse;
import com.belsavex.ichoicespo2.server.retrofit_dto.UpLoadRealTimeDataResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;

/**
 * Syncs real-time sessions with the server: uploads the unsynced ones, then downloads what changed
 * since the last sync. The services run on the calling thread.
 */
public class DataSyncManager {
    private static DataSyncManager instance;

    /**
     * synchronized so that two threads calling at once still share one instance.
     */
    public static synchronized DataSyncManager getInstance() {
        if (instance == null) {
            instance = new DataSyncManager();
        }
        return instance;
    }

    public void sync(final Context context, String lastUpdateTime, List<RealTimeSpo2> unsynced) {
        // One DAO serves every callback of this sync call.
        final RealTimeSpo2Dao dao = new RealTimeSpo2Dao(context);
        // Read once from AppConfig; if the user profile or its Data is null, this throws before
        // any request is sent.
        String token = AppConfig.userProfile.Data.TokenID;
        for (final RealTimeSpo2 record : unsynced) {
            // Every field is sent as a string; numbers go through + "", so 50 becomes "50".
            Map<String, String> map = new HashMap<>();
            map.put("accessTokenKey", token);
            map.put("Uuid", record.getUuid());
            map.put("UserId", record.getUserId() + "");
            map.put("DeviceId", record.getDeviceId());
            map.put("DeviceName", record.getDeviceName());
            map.put("LogDateTime", record.getLogDateTime());
            map.put("MeasureStartDateTime", record.getMeasureStartDateTime());
            map.put("MeasureEndDateTime", record.getMeasureEndDateTime());
            map.put("Series", record.getSeries());
            map.put("SamplingRate", record.getSamplingRate() + "");
            ServerManager.getInstance().getUploadRealTimeDataService().uploadRealTimeDataService(map)
                    .subscribe(new Subscriber<UpLoadRealTimeDataResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            Logger.debug("DataSyncManager", "upload " + record.getUuid() + ": " + e.getMessage());
                        }

                        @Override
                        public void onNext(UpLoadRealTimeDataResponse response) {
                            // Only a response marks the record synced. On error its status stays
                            // as it was, so a caller that selects by status will pick it up again.
                            record.setSyncStatus(1);
                            dao.update(record);
                        }
                    });
        }
        Map<String, String> query = new HashMap<>();
        query.put("accessTokenKey", token);
        query.put("lastUpdateTime", lastUpdateTime);
        // The download is sent even if every upload failed; lastUpdateTime limits which server
        // rows come back.
        ServerManager.getInstance().getDownLoadRealTimeDataService().downLoadRealTimeDataService(query)
                .subscribe(new Subscriber<DownLoadRealTimeDataResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.debug("DataSyncManager", "download: " + e.getMessage());
                    }

                    @Override
                    public void onNext(DownLoadRealTimeDataResponse response) {
                        // getData() and getModels() must be non-null. An empty model list still
                        // advances LAST_UPDATE_TIME.
                        for (DownLoadRealTimeDataResponse.DataBean.ModelsBean model : response.getData().getModels()) {
                            RealTimeSpo2 record = new RealTimeSpo2();
                            record.setUuid(model.getUuid());
                            record.setUserId(model.getUserId());
                            record.setDeviceId(model.getDeviceId());
                            record.setDeviceName(model.getDeviceName());
                            record.setLastUpdateTime(model.getLastUpdateTime());
                            record.setLogDateTime(model.getLogDateTime());
                            record.setSeries(model.getSeries());
                            record.setMeasureStartDateTime(model.getMeasureStartDateTime());
                            record.setMeasureEndDateTime(model.getMeasureEndDateTime());
                            record.setSamplingRate(model.getSamplingRate());
                            // Downloaded rows are marked synced, so they do not count as unsynced
                            // locally.
                            record.setSyncStatus(1);
                            // Each model becomes a fresh RealTimeSpo2 that holds only the fields
                            // copied above.
                            dao.upsert(record);
                        }
                        // Saved only after every model is stored, so a throw mid-loop leaves the
                        // old time and the next sync asks again from it.
                        PreferenceUtil.put(context, "LAST_UPDATE_TIME", response.getData().getSyncTime());
                    }
                });
    }
}
