/*
 * Lists the user's oxygen log records grouped by day, with pull-to-refresh and load-more, and
 * opens LogAddFragment from the add button. The DAO is opened in createView, reopened in onResume
 * before each full reload by LoadLogsTask, and closed in onPause. logCache and adapter are static
 * so the load tasks and ShowLogsRunnable can reach them. page tracks how many pages past the first
 * have been merged.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.dao.OxygenDao;
import app.dao.OxygenDao.OxygenRecord;
import app.ui.list.DayLogAdapter;
import viewinject.ViewInject;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.view.XListView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 日志管理界面
 */
public class RecordLogFragment extends BaseFormFragment implements XListView.IXListViewListener {


	//日志缓存
	public static LinkedHashMap<String, List<OxygenRecord>> logCache;

	//日志适配器
	public static DayLogAdapter adapter;

	//日志管理对象
	OxygenDao logManager;

	//日志列表
	@ViewInject(R.id.list_log)
	XListView listView;

	//处理消息的handler
	Handler handler;

	//没有数据的布局
	@ViewInject(R.id.fralayout_noData)
	RelativeLayout noDataLayout;

	/**
	 * page is the index of the last page loaded. It is 0 after a full load, and each load-more
	 * step raises it before computing the offset page*pageSize.
	 */
	int page = 0;
	int pageSize = 20;

	/**
	 * 加载完成后关闭转动条
	 */
	final void onLoadComplete() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * 关闭日志管理对象
	 */
	@Override
	public void onPause() {
		super.onPause();
		// This closes the DAO opened in createView; onResume() reopens it.
		logManager.close();
	}

	/**
	 * 设置标题并加载日志
	 */
	@Override
	public void onResume() {
		super.onResume();
		logManager.ensureOpen();
		//设置标题
		((HomeActivity) context).setTitleWithButtons(context.getString(R.string.log), false, 0, true, R.drawable.add);
		//加载日志
		new LoadLogsTask(this).execute();
	}

	@Override
	protected void bindClickListeners() {
		HomeActivity activity = (HomeActivity) context;
		activity.goLayout.setOnClickListener(this);
	}

	@Override
	protected View createView(LayoutInflater inflater) {
		logManager = new OxygenDao(context);
		logManager.open();
		// The handler is bound to the thread that runs createView. Load results and load-more
		// steps are posted to it with delays, so they run on that thread.
		handler = new Handler();
		rootView = inflater.inflate(R.layout.fra_log, null);
		return rootView;
	}

	@Override
	public void onRefresh() {
		handler.postDelayed(new LoadMoreLogsTask(this), 2000);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new LoadMoreLogsRunnable(this), 2000);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		super.setupViews(savedInstanceState);
		//列表可刷新
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.linear_go) {
			LogAddFragment fragment = new LogAddFragment();
			((HomeActivity) context).showFragment(fragment, "LogAddFragment", true);
		}

	}

}
