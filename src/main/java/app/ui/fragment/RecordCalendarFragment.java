/*
 * Shows a month calendar that marks the days having measurement records, plus a list of the
 * selected day's records; a long press on a record opens its chart. Month and day queries run as
 * LoadRecordDatesTask and LoadRecordsTask through BackgroundExecutor. Their results come back as
 * messages to MessageHandler: what 0 marks a day and what 1 replaces the records list. monthOffset
 * counts months away from the current one and decides which month is shown and queried.
 */
package app.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import app.dao.RealTimeSpo2Dao;
import android.support.v7.widget.DividerItemDecoration;
import app.ui.list.RecordAdapter;
import app.util2.DateUtils;
import app.util2.BackgroundExecutor;
import viewinject.ViewInject;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.RealTimeSpo2;
import com.solvanor.robotocalendar.RobotoCalendarView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 测量记录日期界面
 */

public class RecordCalendarFragment extends BaseFormFragment implements RobotoCalendarView.RobotoCalendarListener, RecordAdapter.RecordListener {


    //日历控件
    @ViewInject(R.id.robotoCalendarView)
    private RobotoCalendarView calendarView;

    //实时数据DAO
    RealTimeSpo2Dao dataManager;

    //RecyclerView
    @ViewInject(R.id.recyclerView)
    private RecyclerView recyclerView;

    //测量记录集合
    private List<RealTimeSpo2> records = new ArrayList<>();

    //适配器
    private RecordAdapter adapter = new RecordAdapter();

    //消息处理对象
    MessageHandler handler = new MessageHandler(this);

    //当前日期、所选日期
    private Calendar currentDate;
    //当前月距今偏差月数
    private int monthOffset;
    //当前选择的日期
    private String selectedDate;

    /**
     * The fragment itself is the adapter's listener, so item clicks and long presses come back to
     * onItemClick and onItemLongClick.
     */
    private void setupRecyclerView() {
        //固定宽高
        recyclerView.setHasFixedSize(true);
        //LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        //Item的分隔线
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        adapter.setRecordListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Jumps back to the current month and day: marks today, queries the month's record days,
     * resets monthOffset so the next arrow starts from here, and asks for today's records.
     */
    private void resetToToday() {
        Calendar today = Calendar.getInstance(Locale.getDefault());
        today.add(Calendar.MONTH, 0);
        calendarView.setDate(today);
        calendarView.selectDate(today.getTime());
        calendarView.markToday(today.getTime());
        selectedDate = DateUtils.formatDate(today.getTime(), "yyyy-MM-dd HH:mm:ss");
        loadDatesForMonth(selectedDate.substring(0, 7));
        this.monthOffset = 0;
        //重置后刷新所选日期的测量数据
        records.clear();
        loadRecordsForDate(selectedDate.substring(0, 10));
        refreshAdapter();
    }

    /**
     * handleMessage replaces the records field with a new list, so the adapter has to be handed
     * the current list on every refresh.
     */
    private void refreshAdapter() {
        adapter.setRecords(records);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the shown month as the current month plus monthOffset; for example, an offset of -2
     * shows the month two back.
     */
    private void updateMonth() {
        currentDate = Calendar.getInstance(Locale.getDefault());
        currentDate.add(Calendar.MONTH, monthOffset);
        calendarView.setDate(currentDate);
        // selectedDate is kept as "yyyy-MM-dd HH:mm:ss"; its first 7 characters, the year and
        // month, are the key the month query takes.
        selectedDate = DateUtils.formatDate(currentDate.getTime(), "yyyy-MM-dd HH:mm:ss");
        loadDatesForMonth(selectedDate.substring(0, 7));
        if (monthOffset == 0) {
            calendarView.markToday(currentDate.getTime());
        }
    }

    @Override
    protected void bindClickListeners() {
        // onClick passes every tap to the base class first and handles only the today view itself.
        HomeActivity activity = (HomeActivity) context;
        activity.backLayout.setOnClickListener(this);
        activity.todayView.setOnClickListener(this);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.real_mode_records_fragment, null);
        return rootView;
    }

    /**
     * 加载指定日期的测量记录数据
     */
    private void loadRecordsForDate(String date) {
        //开启线程加载记录数据
        BackgroundExecutor.execute(new LoadRecordsTask(this, date));
    }

    /**
     * 加载指定月份的测量记录数据
     */
    private void loadDatesForMonth(String month) {
        // Marks arrive later, one message per record found in that month.
        BackgroundExecutor.execute(new LoadRecordDatesTask(this, month));

    }

    //切换到上一个月
    @Override
    public void onPreviousMonth() {
        // Going back from the current month makes the offset negative, and updateMonth adds it to
        // today's month.
        monthOffset--;
        updateMonth();
    }

    @Override
    public void onItemClick(int position) {
        Log.d("RealModeRecordsFragment", "onItemViewLongClick: " + position);
    }

    //选中日期后加载该日的记录
    @Override
    public void onDateSelected(Date date) {
        Log.d("RealModeRecordsFragment", "onDateSelected: ");
        // The list is emptied and shown at once, then refilled when the what 1 message arrives; a
        // day with no records stays empty.
        calendarView.selectDate(date);
        selectedDate = DateUtils.formatDate(date, "yyyy-MM-dd HH:mm:ss");
        records.clear();
        refreshAdapter();
        loadRecordsForDate(selectedDate.substring(0, 10));
    }

    //切换到下一个月
    @Override
    public void onNextMonth() {
        monthOffset++;
        updateMonth();
    }

    @Override
    public void onItemLongClick(int position) {
        // position indexes records, the list last handed to the adapter. The record goes to
        // RecordsChartFragment as a Parcelable under "realTimeSpo2", the key that fragment reads.
        RealTimeSpo2 record = records.get(position);
        RecordsChartFragment chartFragment = new RecordsChartFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("realTimeSpo2", record);
        chartFragment.setArguments(bundle);
        ((HomeActivity) context).showFragment(chartFragment, "RealModeRecordsChartFragment", true);
        Log.d("RealModeRecordsFragment", "onItemViewClick: " + position);
    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        ((HomeActivity) context).setTitleWithBackAndToday(context.getString(R.string.always), R.drawable.arrow_back);
        super.setupViews(savedInstanceState);
        // The DAO is created before loadDatesForMonth because the queued task reads dataManager.
        dataManager = new RealTimeSpo2Dao(context);
        calendarView.setRobotoCalendarListener(this);
        monthOffset = 0;
        currentDate = Calendar.getInstance(Locale.getDefault());
        calendarView.markToday(currentDate.getTime());
        selectedDate = DateUtils.formatDate(Calendar.getInstance().getTime(), "yyyy-MM-dd HH:mm:ss");
        // On first display only the record days are loaded; the list stays empty until a date is
        // picked or today is tapped.
        loadDatesForMonth(selectedDate.substring(0, 7));
        setupRecyclerView();
        refreshAdapter();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int viewId = v.getId();
        if (viewId == R.id.today) {
            resetToToday();
        }
    }

    /**
     * 消息处理
     */
    static class MessageHandler extends Handler {

        /**
         * The weak reference keeps queued messages from holding a destroyed fragment in memory;
         * once the fragment is collected, messages are dropped.
         */
        private WeakReference<RecordCalendarFragment> fragmentRef;

        MessageHandler(RecordCalendarFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            RecordCalendarFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;
            switch (msg.what) {
                //标记记录日期
                case 0:
                    Date date = (Date) msg.obj;
                    fragment.calendarView.markEvent(date);
                    break;
                //加载所选日期的记录数据
                case 1:
                    // The DAO's list becomes the fragment's own records, so later clears and
                    // long-press lookups act on it.
                    fragment.records = (List<RealTimeSpo2>) msg.obj;
                    //刷新适配器
                    fragment.refreshAdapter();
                    break;
            }
        }

    }
}
