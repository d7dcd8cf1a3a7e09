/*
 * Draws one saved real-time measurement as two line charts, SpO2 and pulse rate, against elapsed
 * seconds. setupViews reads the record from the arguments and splits its series on "|" into
 * "seconds,spo2,pr" items. It builds time labels from the last item's seconds, and parseSeries
 * fills the point lists while updateRange tracks rounded axis bounds. expandRanges widens flat
 * ranges, axis labels step by a fifth of each span, and drawChart renders each chart with a window
 * from 0 to 361 seconds.
 */
package app.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import app.util2.DateUtils;
import viewinject.ViewInject;
import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;

import com.belsavex.ichoicespo2.R;
import com.belsavex.ichoicespo2.activity.HomeActivity;
import com.belsavex.ichoicespo2.entity.RealTimeSpo2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

public class RecordsChartFragment extends BaseFormFragment {
    //实体记录对象
    private RealTimeSpo2 record;
    //Spo2数据点集
    private List<PointValue> spo2Points = new ArrayList<>();
    //填充数据点
    private List<PointValue> paddingPoints = new ArrayList<>();
    //PR数据点集
    private List<PointValue> prPoints = new ArrayList<>();

    //时间轴数据对象集
    private List<AxisValue> timeAxisValues = new ArrayList<>();
    //Spo2轴Y数据对象集
    private List<AxisValue> spo2AxisValues = new ArrayList<>();
    //PR轴Y数据对象集
    private List<AxisValue> prAxisValues = new ArrayList<>();

    //Spo2视图
    @ViewInject(R.id.spo2Chart)
    private LineChartView spo2Chart;
    //PR视图
    @ViewInject(R.id.prChart)
    private LineChartView prChart;

    /**
     * Spo2数据点集中的最小值
     */
    private int spo2Min;
    /**
     * Spo2数据点集中的最大值
     */
    private int spo2Max;
    /**
     * PR数据点集中的最小值
     */
    private int prMin;
    /**
     * PR数据点集中的最大值
     */
    private int prMax;

    /**
     * 不足360秒时填充数据点
     */
    private void fillPaddingPoints() {
        // NaN points run from x = SpO2 point count through 360, so 300 points give x 300 to 360,
        // which is 61 entries. The same padding line is added to both charts.
        int spo2Size = spo2Points.size();
        int prSize = prPoints.size();
        if (spo2Size < 360 || prSize < 360)
            for (int i = spo2Size; i < 360 + 1; i++) {
                paddingPoints.add(new PointValue(i, Float.NaN));
            }
    }

    /**
     * 当Spo2或PR轴取值范围取值一样时扩充最大值和最小值
     */
    private void expandRanges() {
        // Equal bounds give a zero-height axis, and a later step of span/5 would be 0. At 100 only
        // the minimum moves, to 90. At 60 only the maximum moves, to 70. Any other value widens by
        // 5 each way, so 98 gives 93 to 103.
        if (spo2Max == spo2Min) {
            switch (spo2Max) {
                case 100:
                    spo2Min = 90;
                    break;
                case 60:
                    spo2Max = 70;
                    break;
                default:
                    spo2Max = spo2Max + 5;
                    spo2Min = spo2Min - 5;
            }
        }
        // Pulse rate follows the same pattern with the bounds 250 and 30: 250 lowers the minimum
        // to 240, 30 raises the maximum to 40, and 72 gives 67 to 77.
        if (prMax == prMin) {
            switch (prMax) {
                case 250:
                    prMin = 240;
                    break;
                case 30:
                    prMax = 40;
                    break;
                default:
                    prMax = prMax + 5;
                    prMin = prMin - 5;
            }
        }
    }

    /**
     * 更新Spo2或PR轴取值范围
     *
     * @param spo2 从仪器获取到的Spo2血氧饱和度数值
     * @param pr   从仪器获取到的PR脉率值
     */
    private void updateRange(int spo2, int pr) {
        // All four bounds at zero means no sample has been seen yet, so the first reading sets min
        // and max directly, without rounding.
        if (spo2Min == 0 && spo2Max == 0 && prMin == 0 && prMax == 0) {
            spo2Max = spo2Min = spo2;
            prMax = prMin = pr;
        } else {
            spo2Max = spo2 > spo2Max ? spo2 : spo2Max;
            spo2Min = spo2 < spo2Min ? spo2 : spo2Min;
            prMax = pr > prMax ? pr : prMax;
            prMin = pr < prMin ? pr : prMin;
            // After widening, min rounds down and max rounds up to a multiple of 10. SpO2 bounds
            // of 97 to 97 with a new reading of 95 become 90 to 100, and PR bounds of 88 to 112
            // become 80 to 120.
            spo2Min = spo2Min % 10 == 0 ? spo2Min : (spo2Min / 10) * 10;
            spo2Max = spo2Max % 10 == 0 ? spo2Max : (spo2Max / 10) * 10 + 10;
            prMin = prMin % 10 == 0 ? prMin : (prMin / 10) * 10;
            prMax = prMax % 10 == 0 ? prMax : (prMax / 10) * 10 + 10;
        }
    }

    /**
     * 根据指定的数据点集合和参数初始化折线图
     *
     * @param pointList      数据点集合
     * @param chartView      绘图对象
     * @param lineColorRid   折线颜色id
     * @param yMin           Y轴最小值
     * @param yMax           Y轴最大值
     * @param values         Y轴对象集合
     */
    private void drawChart(List<PointValue> pointList, LineChartView chartView, int lineColorRid, int yMin, int yMax, List<AxisValue> values) {
        //实际折线
        Line realTimeLine = new Line(pointList)
                .setColor(context.getResources().getColor(lineColorRid));
        //线集合
        List<Line> lines = new ArrayList<>();
        // Circles of radius 1 on straight segments, with no fill or labels, show each sample as a
        // small dot joined by a thin line.
        realTimeLine.setShape(ValueShape.CIRCLE)//点形状
                .setCubic(false)
                .setFilled(false).setHasLabels(false).setHasLines(true).setHasPoints(true).setSquare(false)
                .setPointRadius(1).setStrokeWidth(1);
        lines.add(realTimeLine);

        LineChartData data = new LineChartData();
        //添加填充数据点集
        if (paddingPoints.size() > 0) {
            Line paddingLine = new Line(paddingPoints);
            paddingLine.setPointRadius(1).setStrokeWidth(1);
            lines.add(paddingLine);
        }
        data.setLines(lines);

        Axis axisX = new Axis();
        // Both charts share timeAxisValues, built once from the record's start time; the y axis
        // uses the labels passed in for this chart.
        axisX.setHasTiltedLabels(false).setTextColor(Color.WHITE).setTextSize(10).setHasSeparationLine(true).setValues(timeAxisValues);
        data.setAxisXBottom(axisX);
        axisX.setHasLines(true);

        Axis axisY = new Axis();
        axisY.setName("").setTextSize(10).setHasLines(true).setValues(values);
        data.setAxisYLeft(axisY);

        chartView.setInteractive(true);
        spo2Chart.setZoomType(ZoomType.VERTICAL);
        chartView.setZoomEnabled(false);
        chartView.setMaxZoom(Float.MAX_VALUE);
        chartView.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        chartView.setLineChartData(data);
        chartView.setVisibility(View.VISIBLE);

        // yMin goes to bottom and yMax to top before this becomes the maximum viewport. x is then
        // set to 0 to 361, one past the last padding x of 360.
        Viewport viewport = new Viewport(chartView.getMaximumViewport());
        viewport.bottom = yMin;
        viewport.top = yMax;
        chartView.setMaximumViewport(viewport);
        viewport.left = 0;
        viewport.right = 361;
        chartView.setCurrentViewport(viewport);
    }

    /**
     * 初始化数据点集、时间轴、值轴
     *
     * @param series 测量实时数据，每项为“秒数,Spo2,PR”
     */
    private void parseSeries(String[] series) {
        int previousSeconds = 0;
        for (int i = 0; i < series.length; i++) {
            String[] arr = series[i].split(",");
            int seconds = Integer.parseInt(arr[0]);
            int gap = seconds - previousSeconds;
            // A jump of more than one second is filled by repeating the last SpO2 and PR values at
            // each missing second. For example, samples at seconds 5 and 8 add points at 6 and 7
            // with the values from second 5. Before the first sample nothing is copied, but
            // previousSeconds still advances.
            while (gap > 1) {
                previousSeconds++;
                if (spo2Points.size() > 0 && prPoints.size() > 0) {
                    float x = previousSeconds;
                    float y = spo2Points.get(spo2Points.size() - 1).getY();
                    PointValue point = new PointValue(x, y);
                    spo2Points.add(point);

                    y = prPoints.get(prPoints.size() - 1).getY();
                    point = new PointValue(x, y);
                    prPoints.add(point);
                }
                gap = seconds - previousSeconds;
            }
            int spo2Num = Integer.parseInt(arr[1]);
            int prNum = Integer.parseInt(arr[2]);
            // Range tracking uses only real readings; filled gaps repeat earlier values, so they
            // cannot change the bounds.
            updateRange(spo2Num, prNum);
            spo2Points.add(new PointValue(seconds, spo2Num));
            prPoints.add(new PointValue(seconds, prNum));
            previousSeconds = seconds;
        }
        fillPaddingPoints();
    }

    /**
     * @param second 实时数据中最后一项的秒数
     */
    private void buildTimeAxis(int second) {
        // Characters 11 to 19 of the start date-time are taken as HH:mm:ss, the clock time at
        // second 0.
        String time = record.getMeasureStartDateTime().substring(11, 19);
        Calendar calendar = Calendar.getInstance();
        // Labels sit every 120 seconds, and each shows the start time plus i/120*2 minutes. A
        // series shorter than 360 seconds is stretched to 361, so a last second of 200 gives
        // labels at 0, 120, 240 and 360, from the start to six minutes later.
        second = second < 360 ? 361 : second;
        for (int i = 0; i < second; i = i + 120) {
            // Parsing the start time again on each pass resets the calendar before the add, so the
            // offsets do not pile up.
            calendar.setTime(DateUtils.parseDate(time, "HH:mm:ss"));
            calendar.add(Calendar.MINUTE, (i / 120) * 2);
            timeAxisValues.add(new AxisValue(i).setLabel(DateUtils.formatDate(calendar.getTime(), "HH:mm:ss")));
        }
    }

    @Override
    protected void bindClickListeners() {
        HomeActivity activity = (HomeActivity) context;
        activity.backLayout.setOnClickListener(this);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.fragment_real_mode_records_chart, null);
        return rootView;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);
        ((HomeActivity) context).setTitleWithBack(context.getString(R.string.always), R.drawable.arrow_back);
        //显示实时测试界面中获取的数据
        record = getArguments().getParcelable("realTimeSpo2");
        Log.d("RealModeRecordsChartFra", "initData: " + record.toString());
        // The last item's first field is its seconds value, which sizes the time axis before the
        // points are parsed. Every item must hold three comma-separated integers.
        String[] series = record.getSeries().split("\\|");
        String[] arr = series[series.length - 1].split(",");
        int lastSecond = Integer.parseInt(arr[0]);
        //初始化要表示的时间
        buildTimeAxis(lastSecond);
        //初始化数据点集
        parseSeries(series);
        //保证Spo2或PR轴取值范围有值
        expandRanges();
        int spo2Span = spo2Max - spo2Min;
        int prSpan = prMax - prMin;
        //Spo2轴步长、PR轴步长值
        int spo2Step = spo2Span / 5;
        int prStep = prSpan / 5;

        for (int i = spo2Min; i <= spo2Max; ) {
            spo2AxisValues.add(new AxisValue(i).setLabel(i + ""));
            i = i + spo2Step;
        }

        for (int i = prMin; i <= prMax; ) {
            prAxisValues.add(new AxisValue(i).setLabel(i + ""));
            i = i + prStep;
        }
        Log.d("RealModeRecordsChartFra", "initData: mAxisSpo2YValues:" + spo2AxisValues);
        Log.d("RealModeRecordsChartFra", "initData: mAxisPrYValues:" + prAxisValues);

        drawChart(spo2Points, spo2Chart, R.color.spo2_wave_line_color, spo2Min, spo2Max, spo2AxisValues);
        drawChart(prPoints, prChart, R.color.pr_wave_line_color, prMin, prMax, prAxisValues);
    }
}
