/*
 * Shows a line chart of stored SpO2 or pulse readings over a week, month, three months or year,
 * plus the label and value of the chart's last point. Checking a button in the type radio group
 * takes the data type and Y bounds from the DAO's statistics. loadPeriodData then fetches the
 * chosen period's records, and drawTrend builds a renderer and passes the records to buildChart,
 * which sorts them into fixed x slots and fills chartData. updateValueText shows chartData's last
 * row, and the period buttons change periodIndex and slide the indicator image. The DAO is opened
 * in createView, closed in onPause and reopened in onResume.
 */
package app.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import viewinject.ViewInject;
import chart.ChartFactory;
import chart.ChartRenderer;
import chart.ChartView;
import chart.MultiSeriesDataset;
import chart.PointStyle;
import chart.SeriesRenderer;
import chart.XYSeries;

import app.dao.OxygenDao;
import app.util2.DateUtils;
import app.util2.Logger;
import app.util2.Period;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

/**
 * The fragment is its own click listener for the four period buttons and the host activity's
 * goLayout. It is also the radio group's checked-change listener, and among this class's own
 * methods only onCheckedChanged leads to a redraw.
 */
@SuppressLint("NewApi")
public class TrendFragment extends BaseFormFragment implements RadioGroup.OnCheckedChangeListener{
    @ViewInject(R.id.rg_trend)
    private RadioGroup trendGroup;
    @ViewInject(R.id.rb_trend_spo2)
    private RadioButton spo2Radio;
    @ViewInject(R.id.btn_week)
    private Button weekButton;
    @ViewInject(R.id.btn_month)
    private Button monthButton;
    @ViewInject(R.id.btn_3month)
    private Button threeMonthButton;
    @ViewInject(R.id.btn_year)
    private Button yearButton;
    @ViewInject(R.id.ibtn_scroll)
    ImageView scrollButton;
    /**
     * Holds the buttons in index order, 0 week to 3 year, matching periodIndex and selectedTab so
     * that periodButtons[selectedTab] finds a tab's button; it is filled in setupViews.
     */
    private Button[] periodButtons;
    @ViewInject(R.id.framel_trend)
    FrameLayout chartFrame;
    @ViewInject(R.id.txt_trend_date)
    TextView dateText;
    @ViewInject(R.id.txt_trend_value)
    TextView valueText;
    @ViewInject(R.id.linear_switchtitle)
    LinearLayout switchTitleLayout;

    /**
     * Replaced by a new view on every drawTrend.
     */
    ChartView chartView;
    private Timer refreshTimer;
    /**
     * Supplies statistics, the stored time range and per-period records; it is open only between
     * createView or onResume and onPause.
     */
    private OxygenDao dataManager;

    /**
     * Either "spo2" or "pulse". It is also the key into getByPeriod's map and the series title,
     * and it decides whether the value text gets a percent sign.
     */
    String dataType = "spo2";

    /**
     * Set by drawTrend on each draw as yyyy-MM-dd; buildChart pads only its own parameter copies,
     * so these fields keep the unpadded dates.
     */
    private String maxDate;

    private String minDate;

    TextView emptyView;

    /**
     * Y bounds of the current type, written by onCheckedChanged and passed on by loadPeriodData.
     */
    private int maxValue;

    private int minValue;

    /**
     * One row per x slot, with "x" as the display label and "y" as the value, or 0 where the slot
     * had no record; cleared at the start of each drawTrend and read by updateValueText.
     */
    List<HashMap<String, Object>> chartData = new LinkedList<>();

    /**
     * 第一次进入
     */
    boolean initialized = true;

    Handler handler = new ScrollImageHandler(this);

    /**
     * Index into periodButtons that onClick reads for the color reset and to compute the animation
     * length.
     */
    int selectedTab;

    /**
     * X offset where the indicator animation starts.
     */
    int indicatorLeft;

    TranslateAnimation indicatorAnimation;

    /**
     * 当前选择项索引
     */
    int periodIndex = 0;
    /**
     * 目标滚动位置
     */
    int targetLeft = 0;
    /**
     * Time of the last click that got past onClick's 500 ms check; it stays 0 until then, which
     * lets the first click through.
     */
    long lastClickTime;
    long currentClickTime;

    /**
     * Reads chartData's last row, which is the rightmost slot, so it must run after drawTrend has
     * filled the list. With an empty list the lookup throws, the catch prints the trace and both
     * text views keep their old text.
     */
    final void updateValueText(){
        try {
            Logger.debug("TrendFragment", "data:" + dataType + " - " + chartData.get(chartData.size() - 1).get("y") + " %");
            Logger.debug("TrendFragment", "data:" + dataType + " - " + chartData.get(chartData.size() - 1).get("y") + " %");
            // For example, a spo2 row with y 97 shows "spo2 - 97 %", while a pulse row with y 72
            // shows "pulse - 72".
            valueText.setText(dataType.equals("spo2") ? (dataType + " - " + chartData.get(chartData.size() - 1).get("y") + " %")
                    : (dataType + " - " + chartData.get(chartData.size() - 1).get("y")));
            dateText.setText(chartData.get(chartData.size() - 1).get("x") +"");
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 设置数据
     * @param type spo2 或 pulse
     * @param period 0 周, 1 月, 2 三个月, 3 年
     */
    void loadPeriodData(String type, int period) throws Exception{
        // Each period maps to a Period constant and a slot count that becomes buildChart's visible
        // width: 7 days, 4 weeks, 3 months or 12 months. A null map from the DAO, or a period
        // outside 0 to 3, leaves the current chart as it is; periodData.get(type) picks the "spo2"
        // or "pulse" list.
        HashMap<String, List<HashMap<String, Object>>> periodData;
        //周数据
        if(period == 0){
            periodData = dataManager.getByPeriod(Period.Week);
            if(periodData == null) return;
            drawTrend(maxValue, minValue, type, 7, periodData.get(type), Period.Week);

        //月数据
        }else if(period == 1){
            periodData = dataManager.getByPeriod(Period.Month);
            if(periodData == null) return;
            drawTrend(maxValue, minValue,type,4, periodData.get(type), Period.Month);

        //3个月数据
        }else if(period == 2){
            periodData = dataManager.getByPeriod(Period.Month3);
            if(periodData == null) return;
            drawTrend(maxValue, minValue,type,3, periodData.get(type), Period.Month3);

        //1年
        }else if(period == 3){
            periodData = dataManager.getByPeriod(Period.Year);
            if(periodData == null) return;
            drawTrend(maxValue, minValue,type,12, periodData.get(type), Period.Year);
        }
    }

    /**
     * 获取趋势图数据
     */
    private void buildChart(List records, Period unit , ChartRenderer chart
            , MultiSeriesDataset dataSet, XYSeries serie , SimpleDateFormat sdf
            , String minDate , String maxDate, int maxValue, int minValue, int maxX){
        // calendar1 starts at minDate and moves forward as slot labels are made; calendar2 holds
        // maxDate for the last label. If a date fails to parse, the trace is printed and that
        // calendar keeps the current time.
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();

        try {
            calendar1.setTime(sdf.parse(minDate));
            calendar2.setTime(sdf.parse(maxDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        String[] min = minDate.split("-");
        String[] max = maxDate.split("-");

        Logger.info("12-24", "min " + Arrays.toString(min));
        Logger.info("12-24", "max " + Arrays.toString(max));

        // The span stats are read as "days", "weeks" or "months", depending on the unit.
        HashMap<String, Object> timeSpan = DateUtils.getDateSpanStats(minDate, maxDate);

        int xCount = 0;

        switch (unit) {
            /**
             * 一周 七天
             */
            case Week:
                // Short histories are padded back to a full week. With a 3-day span, minDate moves
                // back 3 - 7 = -4 days and xCount becomes 7. Spans of 7 or more days keep their
                // own count, which gives more slots than are visible at once. calendar1 is not
                // moved here, because Week labels are built from minDate instead.
                xCount = (Integer) timeSpan.get("days");
                if (7 - xCount > 0) {
                    Calendar cTemp = Calendar.getInstance();
                    try {
                        cTemp.setTime(sdf.parse(minDate));
                        cTemp.add(Calendar.DAY_OF_YEAR, xCount
                                - 7);
                        minDate = sdf.format(cTemp.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    xCount = 7;
                }
                Logger.info("12-24","days " + xCount);
                break;
                /**
                 * 一个月 四个星期
                 */
            case Month:
                xCount = (Integer) timeSpan.get("weeks");

                // Pads to 4 weeks and also backs up to the week's Sunday; getDay() counts Sunday as
                // 0. For example, 1 week starting on a Wednesday (3) gives (1-4)*7-3 = -24 days.
                // Weeks are then counted again from the new minDate.
                if (4 - xCount > 0) {
                    Calendar cTemp = Calendar.getInstance();
                    try {
                        cTemp.setTime(sdf.parse(minDate));
                        cTemp.add(Calendar.DAY_OF_YEAR, (xCount - 4) * 7
                                - cTemp.getTime().getDay());
                        minDate = sdf.format(cTemp.getTime());
                        calendar1.setTime(cTemp.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    timeSpan = DateUtils.getDateSpanStats(minDate,
                            maxDate);
                    // Unlike Week and Month3, xCount is not forced to 4 here; it is whatever the
                    // recount from the padded minDate gives.
                    xCount = (Integer) timeSpan.get("weeks");
                }
                break;
                /**
                 * 三个月
                 */
            case Month3:
                // With 1 counted month, minDate and calendar1 move back 2 months and xCount
                // becomes 3, so the first label starts from the padded month.
                xCount = (Integer) timeSpan.get("months");
                if (3  - xCount > 0) {
                    Calendar cTemp = Calendar.getInstance();
                    try {
                        cTemp.setTime(sdf.parse(minDate));
                        cTemp.add(Calendar.MONTH,
                                xCount - 3);
                        minDate = sdf.format(cTemp.getTime());
                        calendar1.setTime(cTemp.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    xCount = 3;
                }

                break;
                /**
                 * 一年
                 */
            case Year:
                // The Year unit has 12 slots, one per calendar month, whatever the span is.
                xCount = 12;
                break;
        }

        // Panning can reach half a slot beyond slot 0 and beyond slot xCount - 1.
        chart.setPanLimits(new double[] { -0.5, (double)xCount- 0.5d, 0, 0 });

        // The visible x window is the last maxX slots. For example, 10 week slots with maxX 7 show
        // slots 3 to 9, so the newest data is in view at first.
        chart.setRange(new double[] { xCount - maxX, xCount - 1, minValue, maxValue });

        // Slots are keyed by their index as a string. Each one starts with only a "value" of
        // minValue and no "date", and that missing date later marks it as empty: the point plots
        // at minValue but its chartData row reports 0.
        HashMap<String, HashMap<String, Object>> slots = new HashMap<String, HashMap<String, Object>>();

        for (int i = 0; i < xCount; i++) {
            HashMap<String, Object> emptySlot = new HashMap<String, Object>();
            emptySlot.put("value", minValue);
            slots.put(i + "", emptySlot);
        }

        // Each record needs a "date" whose start parses as yyyy-MM-dd and an Integer "value"; a
        // record whose date fails to parse is skipped.
        for (int u = 0; u < records.size(); u++) {
            HashMap<String, Object> item = (HashMap<String, Object>) records
                    .get(u);
            Date date;
            try {
                date = sdf.parse(item.get("date").toString());

                int slot = 0;
                switch (unit) {
                    case Week:
                        // Whole days from minDate, rounded so a daylight-saving hour keeps the day.
                        slot = (int) Math.abs(Math.round((date.getTime() - sdf.parse(
                                minDate).getTime())
                                / (1000 * 60 * 60 * 24d)));
                        break;
                    case Month:
                        // The slot is the number of weeks spanned from minDate to the record's
                        // date, minus one, so a record in the second counted week goes to slot 1.
                        slot = (Integer) DateUtils.getDateSpanStats(
                                minDate, sdf.format(date)).get("weeks") - 1;
                        break;
                    case Month3:
                        // The slot is the months between minDate and the record's date minus one,
                        // so records in the first counted month land in slot 0.
                        slot = DateUtils.monthsBetween(minDate,
                                sdf.format(date)) - 1;
                        break;
                    case Year:
                        // Date.getMonth is zero-based, so January is slot 0. Records from the same
                        // month of different years share a slot.
                        slot = date.getMonth();
                        break;

                }

                // A later record for the same slot replaces an earlier one. A slot outside 0 to
                // xCount - 1 is stored but never read by the loop below.
                slots.put(slot + "", item);

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // The second pass adds one series point, one axis label and one chartData row per slot, in
        // slot order, so chartData's last row is the rightmost slot.
        for (int i = 0; i < xCount; i++) {

            HashMap<String, Object> split = slots.get(i + "");
            String xTmpData = null;

            // minDate plus i days; only the Week case reads the parsed dateTmp.
            Calendar calendar = Calendar.getInstance();
            try {
                calendar.setTime(sdf.parse(minDate));
                calendar.add(Calendar.DAY_OF_YEAR, i);
                xTmpData = sdf.format(calendar.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            Date dateTmp = null;
            try {
                dateTmp = sdf.parse(xTmpData);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            switch (unit) {
                case Month3:
                    serie.add((double)i, (double)(Integer) split
                            .get("value"));

                    HashMap<String, Object> data3 = new HashMap<String, Object>();

                    // Slot 0 uses calendar1's month, each middle slot advances calendar1 by one
                    // month, and the last slot uses calendar2's month. With three slots the labels
                    // are the start month, the next month and maxDate's month; monthName is given
                    // a 1-based month.
                    if (i == 0) {
                        Calendar cal1 = Calendar.getInstance();
                        cal1.setTime(calendar1.getTime());

                        chart.addXTextLabel((double)i, DateUtils
                                .monthName(cal1.getTime().getMonth() + 1));


                        calendar1.setTime(cal1.getTime());
                        data3.put("x", ""
                                + DateUtils.monthName(cal1.getTime().getMonth() + 1));

                    } else if (i != xCount - 1) {
                        Calendar cal2 = Calendar.getInstance();
                        cal2.setTime(calendar1.getTime());
                        cal2.add(Calendar.MONTH,1);

                        chart.addXTextLabel((double)i,
                                         DateUtils.monthName(cal2.getTime().getMonth() + 1));

                        data3.put("x",
                                         DateUtils.monthName(cal2.getTime().getMonth() + 1));

                        calendar1.setTime(cal2.getTime());
                    } else {
                        Calendar cal3 = Calendar.getInstance();
                        cal3.setTime(calendar2.getTime());

                        chart.addXTextLabel((double)i, DateUtils
                                .monthName(cal3.getTime().getMonth() + 1));
                        data3.put("x",DateUtils
                                .monthName(cal3.getTime().getMonth() + 1));

                        calendar1.setTime(cal3.getTime());
                    }
                    // A slot still holding the minValue placeholder has no "date", so its row
                    // reports 0 instead of the placeholder.
                    if (split.get("date") != null) {
                        data3.put("y", (Integer) split.get("value"));
                    } else {
                        data3.put("y", 0);
                    }
                    chartData.add(data3);
                    break;
                case Week:
                    serie.add((double)i, (double)(Integer) split.get("value"));

                    // The axis label is only the day of the month. The chartData label adds the
                    // month name, so day 5 of zero-based month 2 gives monthName(3) + "-5".
                    chart.addXTextLabel((double)i, "" + dateTmp.getDate());

                    HashMap<String, Object> data0 = new HashMap<String, Object>();


                    data0.put("x", DateUtils
                            .monthName(dateTmp.getMonth() + 1) + "-" + dateTmp.getDate() );

                    if (split.get("date") != null) {
                        data0.put("y", (Integer) split.get("value"));
                    } else {
                        data0.put("y", 0);
                    }

                    chartData.add(data0);
                    break;
                case Month:
                    HashMap<String, Object> data = new HashMap<String, Object>();

                    serie.add((double)i, (double)(Integer) split.get("value"));


                    // cal1 is calendar1 plus (7 - DAY_OF_WEEK) days, the Saturday of that week,
                    // since DAY_OF_WEEK runs from Sunday 1 to Saturday 7. A Wednesday (4) adds 3.
                    // calendar1 then holds that Saturday for the next slot.
                    if (i == 0) {
                        Calendar cal1 = Calendar.getInstance();
                        cal1.setTime(calendar1.getTime());
                        cal1.add(Calendar.DAY_OF_YEAR,
                                7 - calendar1.get(Calendar.DAY_OF_WEEK));
                        int start = calendar1.getTime().getDate();
                        int end = cal1.getTime().getDate();

                        chart.addXTextLabel((double)i, String
                                .format("%02d", start)
                                + "-"
                                + String.format("%02d", end));

                        data.put("x", DateUtils
                                .monthName(calendar1.getTime().getMonth() + 1)
                                + "-" + String.format("%02d", start)
                                + "-" + String.format("%02d", end));
                        calendar1.setTime(cal1.getTime());

                    } else if (i != xCount - 1) {
                            // cal2 is 7 days after calendar1's current position and becomes this
                            // slot's end and the next slot's start. The start day and month are
                            // read after DateUtils.addToCalendar changes calendar1, and the row
                            // label's middle number comes from calendar1 after the second call.
                            Calendar cal2 = Calendar.getInstance();
                            cal2.setTime(calendar1.getTime());
                            cal2.add(Calendar.DAY_OF_YEAR, 7);

                            DateUtils.addToCalendar(calendar1,
                                    Calendar.DAY_OF_YEAR, 1);
                            int start = calendar1.getTime().getDate();
                            String month = DateUtils.monthName(calendar1.getTime().getMonth() + 1);
                            DateUtils.addToCalendar(calendar1,
                                    Calendar.DAY_OF_YEAR, 0);
                            int end = calendar1.getTime().getDate();

                            chart.addXTextLabel((double)i,
                                    String.format("%02d", start)
                                            + "-" + String.format("%02d", cal2.getTime().getDate()));
                            data.put(
                                    "x",
                                    month + "-" + end + "-" + String.format("%02d", cal2.getTime().getDate()));

                            calendar1.setTime(cal2.getTime());

                        } else {
                            Calendar cal3 = Calendar.getInstance();
                            cal3.setTime(calendar2.getTime());

                            int start = 0;
                            int end = 0;

                            // The last week is built from maxDate. On a Sunday (getDay 0) it runs
                            // from maxDate to six days later. Otherwise it runs from the Sunday
                            // that starts maxDate's week to maxDate, so a Thursday (4) starts four
                            // days earlier.
                            if (calendar2.getTime().getDay() == 0) {
                                cal3.add(Calendar.DAY_OF_YEAR, 6);
                                start = calendar2.getTime().getDate();
                                end = cal3.getTime().getDate();
                                chart.addXTextLabel(
                                        (double)i,
                                        String.format("%02d", start)
                                                + "-" + (end));
                                data.put(
                                        "x",
                                        DateUtils.monthName(calendar2.getTime().getMonth() + 1)
                                                + "-" + String.format("%02d", start)
                                                + "-" + String.format("%02d", end)
                                );
                                calendar1.setTime(cal3.getTime());

                            } else {
                                cal3.add(Calendar.DAY_OF_YEAR, -calendar2
                                        .getTime().getDay());
                                start = cal3.getTime().getDate();
                                end = calendar2.getTime().getDate();
                                chart.addXTextLabel(
                                        (double)i,
                                        String.format("%02d", start)
                                                + "-" + String.format("%02d", end));

                                data.put(
                                        "x",
                                        DateUtils.monthName(calendar2.getTime().getMonth() + 1)
                                                + "-" + String.format("%02d", start)
                                                + "-" + String.format("%02d", end));

                                calendar1.setTime(cal3.getTime());
                            }
                        }
                    if (split.get("date") != null) {
                        data.put("y", (Integer) split.get("value"));
                    } else {
                        data.put("y", 0);
                    }
                    chartData.add(data);
                    break;

                case Year:
                    serie.add((double)i, (double)(Integer) split.get("value"));

                    // The label is the slot number plus one, zero-padded: slot 0 gives "01" and
                    // slot 11 gives "12".
                    chart.addXTextLabel((double) i, String.format("%02d",
                            i + 1));

                    HashMap<String, Object> data2 = new HashMap<String, Object>();
                    data2.put("x", DateUtils.monthName(i + 1));
                    if (split.get("date") != null) {
                        data2.put("y", (Integer) split.get("value"));
                    } else {
                        data2.put("y", 0);
                    }
                    chartData.add(data2);
                    break;
            }
        }
        // The series is added once, after all xCount points, so each draw's dataset holds one
        // series.
        dataSet.addSeries(serie);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with open() in createView; onResume() reopens it.
        dataManager.close();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reopens the DAO that onPause closed, before any query can run on resume.
        dataManager.ensureOpen();
        ((HomeActivity) context).setTitleWithButtons(context.getString(R.string.trend), false, 0, true, R.drawable.btn_xianshi_normal_e);
    }

    @Override
    protected void bindClickListeners() {
        weekButton.setOnClickListener(this);
        monthButton.setOnClickListener(this);
        threeMonthButton.setOnClickListener(this);
        yearButton.setOnClickListener(this);

        trendGroup.setOnCheckedChangeListener(this);

        ((HomeActivity)context).goLayout.setOnClickListener(this);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // The DAO is created and opened together with the view, before drawTrend or
        // onCheckedChanged query it.
        dataManager = new OxygenDao(context);
        dataManager.open();
        rootView = inflater.inflate(R.layout.fra_trend, null);
        return rootView;
    }

    /**
     * Y axis max is maxValue plus 10 %, so 100 gives 110, and Y min is fixed at 10; buildChart
     * later also sets a range using minValue and maxValue. days sets the label count here and is
     * buildChart's visible width.
     */
    public void drawTrend(int maxValue, int minValue, String key, int days, List datas, Period unit) throws Exception{
        // Cleared first so that its rows come only from the chart about to be built.
        chartData.clear();

        ChartRenderer chart = new ChartRenderer();
        SeriesRenderer serie = new SeriesRenderer();
        chart.setFlag1(true);
        chart.setBackgroundColor(Color.WHITE);
        chart.setFlag5(true);
        chart.setYAxisMax(maxValue + 0.1 * maxValue);
        chart.setYAxisMin(10.0);

        chart.setXLabelCount(days);
        chart.setSize5(3f);

        chart.setYLabelCount(6);

        chart.setXLabelAlign(Paint.Align.CENTER);

        chart.setYLabelAlign(Paint.Align.RIGHT);

        chart.setSize3(30f);

        chart.setFlag3(true);
        chart.setFlag8(false);
        chart.setZoomEnabled(false, false);

        chart.setPanEnabled(true, false);
        chart.setFlag2(true);
        chart.setColor2(Color.GRAY);
        chart.setColor4(Color.BLACK);
        chart.setColor1(Color.BLACK);
        chart.setFlag5(true);
        chart.setColor3(Color.GRAY);
        chart.setIndexedColor(0, Color.BLACK);
        chart.setFlag2(true);
        chart.setSize3(30);

        chart.setSize2(30f);

        chart.setMargins(new int[] { 25, 50, 25, 25 });

        chart.setFlag4(true);
        chart.setSize1(50f);

        chart.setFlag6(true);
        chart.setFlag7(true);

        serie.setFillPoints(true);
        // The key picks the line and fill colors: the spo2 pair for "spo2", the pulse pair for
        // anything else.
        if(key.equals("spo2")) {
            serie.setColor(context.getResources().getColor(R.color.atitle_bg_color));
            serie.setBelowLineColor(context.getResources().getColor(R.color.btn_font));
        }else{
            serie.setColor(context.getResources().getColor(R.color.line_pulse));
            serie.setBelowLineColor(context.getResources().getColor(R.color.line_pulse_below));
        }

        chart.setSize4(5f);

        serie.setPointStyle(PointStyle.CIRCLE);
        serie.setLineWidth(10f);
        serie.setPointSize(5f);

        chart.addSeriesRenderer(serie);

        chart.setXLabelCount(0);

        MultiSeriesDataset dataSet = new MultiSeriesDataset();

        XYSeries serie2 = new XYSeries(key);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // The date part of the earliest stored time becomes minDate. If the map or its "min" entry
        // is missing, the exception is caught and today is used, and buildChart's padding then
        // extends the window back from today.
        HashMap<String, String> dateRanges = dataManager.getTimeRange();

        /**
         * 获取起始日期
         */
        try {
            minDate = dateRanges.get("min").split(" ")[0];
        } catch (Exception e) {
            minDate = sdf.format(new Date());
            e.printStackTrace();
        }

        // maxDate is today on every draw, so the rightmost slot holds today's day, week or month.
        maxDate = sdf.format(new Date());



        buildChart(datas, unit, chart, dataSet, serie2, sdf, minDate, maxDate, maxValue, minValue, days);
        // The new view gets fresh listeners, and chartFrame is emptied before it is added, so only
        // one chart is shown.
        chartView = ChartFactory.getLineChartView(context, dataSet, chart);
        chartView.setBackgroundColor(Color.WHITE);
        chartView.setOnClickListener(new EmptyClickListener(this));
        chartView.setOnTouchListener(new ChartTouchListener(this));
        chartView.addPanListener(new ResetFlagCallback(this));
        chartFrame.removeAllViews();
        chartFrame.addView(chartView);
    }

    @Override
    protected void setupViews(Bundle bundle) {
        super.setupViews(bundle);
        emptyView = new TextView(context);
        // Makes spo2 the starting type; if the group's listener is already bound and the button
        // was unchecked, this also triggers the first draw through onCheckedChanged.
        spo2Radio.setChecked(true);
        periodButtons = new Button[]{weekButton, monthButton, threeMonthButton, yearButton};
        // A view set up again replaces the timer of its last setup; onDestroy() cancels the last one.
        if (refreshTimer != null) refreshTimer.cancel();
        refreshTimer = new Timer();
        // DelayedMessageTask first runs after 10 ms and then every 1000 ms on the timer's own
        // thread.
        refreshTimer.schedule(new DelayedMessageTask(this), 10, 1000);
    }

    @Override
    public void onDestroy() {
        // Stops the timer so that its task no longer runs once the fragment is destroyed.
        refreshTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Statistics are fetched on every type change. Both the fields and the locals are set,
        // because loadPeriodData reads the fields.
        HashMap<String, Integer> result = dataManager.getStatistics();
        int maxValue;
        int minValue;

        switch (checkedId){
            case R.id.rb_trend_spo2:
                dataType = "spo2";
                // For example, max 98 and min 91 give 70 to 98, because a min above 70 is lowered
                // to 70. Zero or equal bounds, such as 95 and 95, fall back to 70 to 100.
                this.maxValue = maxValue = result.get("maxO");
                this.minValue = minValue = result.get("minO");
                if (minValue > 70) {
                    this.minValue = minValue = 70;
                }
                if (minValue == 0 || maxValue == 0 || minValue == maxValue) {
                    this.minValue = minValue = 70;
                    this.maxValue = maxValue = 100;
                }
                break;
            case R.id.rb_trend_pulse:
                dataType = "pulse";
                // Pulse bounds stay as stored unless one is zero or they are equal, in which case
                // they become 35 to 250; pulse has no floor like spo2's 70.
                this.maxValue = maxValue  = result.get("maxP");
                this.minValue = minValue = result.get("minP");
                if (minValue == 0 || maxValue == 0 || minValue == maxValue) {
                    this.minValue = minValue = 35;
                    this.maxValue = maxValue = 250;
                }

                break;
            // Any other id leaves the type and bounds unchanged but still redraws.
            default:
                break;
        }

        // The redraw uses periodIndex, so changing type keeps the current period. A failure is
        // printed, and the value text still updates from whatever chartData now holds.
        try{
            loadPeriodData(dataType, periodIndex);
        }catch (Exception e){
            e.printStackTrace();
        }
        updateValueText();
    }

    @Override
    public void onClick(View v) {
        // A click less than 500 ms after the last accepted click is dropped. With clicks at 0, 300
        // and 600 ms, the click at 300 is dropped and the one at 600 is accepted.
        currentClickTime = System.currentTimeMillis();
        if(lastClickTime != 0 && currentClickTime - lastClickTime < 500){
            return;
        }

        Log.d("before", "before :"+ selectedTab);
        int distance = weekButton.getWidth();
        super.onClick(v);

        switch (v.getId()){
            // Opens the record calendar fragment and returns before the indicator slide and before
            // lastClickTime is updated, so this click does not start a new 500 ms window.
            case R.id.linear_go:
                RecordCalendarFragment fragment = new RecordCalendarFragment();
                ((HomeActivity)context).showFragment(fragment, "RealModeRecordsFragment", true);
                return;
            case R.id.btn_week:
                periodIndex = 0;
                targetLeft = weekButton.getLeft();
                break;
            case R.id.btn_month:
                periodIndex = 1;
                targetLeft = monthButton.getLeft();
                break;
            case R.id.btn_3month:
                periodIndex = 2;
                targetLeft = threeMonthButton.getLeft();
                break;
            case R.id.btn_year:
                periodIndex = 3;
                targetLeft = yearButton.getLeft();
                break;
        }

        // Before the slide, the text of the button at selectedTab is reset to blue_font.
        periodButtons[selectedTab].setTextColor(getResources().getColor(R.color.blue_font));

        // Slides the indicator from indicatorLeft to the chosen button's left edge, taking 200 ms
        // per tab step: week (0) to year (3) takes 600 ms, and clicking the current tab again
        // takes 0 ms. Ids not matched above keep the previous periodIndex and targetLeft.
        indicatorAnimation = new TranslateAnimation(indicatorLeft, targetLeft, 0.0f, 0.0f);
        indicatorAnimation.setDuration(Math.abs(periodIndex - selectedTab) * 200);
        // fillAfter keeps the image at targetLeft after the animation ends.
        indicatorAnimation.setFillAfter(true);
        scrollButton.startAnimation(indicatorAnimation);
        // The listener is given the clicked view along with the fragment.
        indicatorAnimation.setAnimationListener(new ButtonAnimationListener(this, v));
        lastClickTime = currentClickTime;
    }
}
