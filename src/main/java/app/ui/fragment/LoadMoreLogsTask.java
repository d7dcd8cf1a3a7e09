/*
 * Fetches the next page of the user's day-grouped oxygen records and merges it into
 * RecordLogFragment's static cache. It then refreshes the shared adapter and stops the list's
 * refresh and load-more spinners. It relies on logCache and adapter having been set by an earlier
 * full load.
 */
package app.ui.fragment;

import app.config.AppConfig;
import app.dao.OxygenDao.OxygenRecord;
import app.util2.Logger;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载更多日志
 */
class LoadMoreLogsTask implements Runnable {
	LoadMoreLogsTask(RecordLogFragment fragment) {
		logFragment = fragment;
	}

	public void run() {
		logFragment.page++;
		// page is raised before the offset is computed, so with pageSize 20 the first call reads
		// rows 20 to 39.
		LinkedHashMap<String, List<OxygenRecord>> logs= logFragment.logManager.getPagedByDay(AppConfig.userProfile.Data.UserId,logFragment.page*logFragment.pageSize, logFragment.pageSize);
		for (Map.Entry<String, List<OxygenRecord>> entry : logs.entrySet() ){
			String day=entry.getKey();
			List<OxygenRecord> records=entry.getValue();
			// A day split across two pages gets its new records appended to the cached list;
			// unseen days are added after the cached ones, in insertion order.
			if(RecordLogFragment.logCache.containsKey(day)){
				RecordLogFragment.logCache.get(day).addAll(records);
			}else{
				RecordLogFragment.logCache.put(day,records);
			}
		}
		Logger.info(logFragment.getTag(),""+RecordLogFragment.logCache);
		RecordLogFragment.adapter.notifyDataSetChanged();
		logFragment.onLoadComplete();
	}

	final RecordLogFragment logFragment;

}
