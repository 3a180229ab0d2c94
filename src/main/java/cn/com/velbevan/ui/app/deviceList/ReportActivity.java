/*
 * Shows a monthly report as a horizontal bar chart: work hours when the intent's reportType is 1,
 * fuel use when it is 2. The report type and user id come from the intent. initViews sets up the
 * header, the summary fields for that type and the chart styling. onCreate then calls initData,
 * which fills the year and month choices with today's values and loads the first report.
 * DeviceListManager.getDeviceReport runs off the UI thread. Its result fills the summary text
 * views and the bars. The year and month pickers change the shared year/month fields, clear the
 * chart and load the report again.
 */
package cn.com.velbevan.ui.app.deviceList;

import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.velbevan.R;
import cn.com.velbevan.model.deviceListModel.DeviceReportModel;
import cn.com.velbevan.ui.corelib.app.BaseActivity;
import cn.com.velbevan.util.ConvertUtil;
import cn.com.velbevan.util.HeaderView1;
import cn.com.velbevan.util.StatusBarUtils;

import com.airsaid.pickerviewlibrary.OptionsPickerView;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import org.jdeferred2.DoneCallback;
import org.jdeferred2.FailCallback;
import org.jdeferred2.android.AndroidDeferredManager;

//报表
public class ReportActivity extends BaseActivity implements View.OnClickListener,OnChartValueSelectedListener {
    private String TAG = "ReportActivityMy";
    private Context context;
    private HeaderView1 headerView;
    private LinearLayout ll_year,ll_month;
    private LinearLayout lay_workhour,lay_oil;
    private TextView tv_year,tv_month;

    private TextView tv_workhour_total;
    private TextView tv_commonmode,tv_commongear,tv_dailyfuel;

    /**
     * Any value other than 1 or 2 binds no summary views and sets no title, and the chart legend
     * label stays empty.
     */
    int reportType = 1;//1-工时 2-油耗
    private String userprofileid = "";

    /**
     * Picker choices: years holds only last year and this year; months holds 1 to 12, so a month's
     * list index is the month minus 1.
     */
    private ArrayList<Integer> years = new ArrayList<>();
    private ArrayList<Integer> months = new ArrayList<>();
    /**
     * Starting values only; initData replaces both with today's year and month before the first
     * load.
     */
    int year = 2023;
    int month = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();

        // initData writes to tv_year and tv_month, so it must run after the views have been bound
        // in initViews.
        initData();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_horizontalbarchart;
    }

    @Override
    public void initViews() {
        StatusBarUtils.initStatusBar(this);
        StatusBarUtils.setStatusBarDarkTheme(this, true);
        context = this;

        headerView = (HeaderView1)findViewById(R.id.headerView);
        ll_year = (LinearLayout)findViewById(R.id.ll_year);
        ll_month = (LinearLayout)findViewById(R.id.ll_month);
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_month = (TextView)findViewById(R.id.tv_month);

        lay_workhour = (LinearLayout)findViewById(R.id.lay_workhour);
        lay_oil = (LinearLayout)findViewById(R.id.lay_oil);

        headerView.setVisible(R.id.header_left_ll, View.VISIBLE)
                .setOnClickListener(R.id.header_left_ll, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        ll_year.setOnClickListener(this);
        ll_month.setOnClickListener(this);

        Intent intent = getIntent();
        // Defaults to 1, the work-hour report, when the extra is missing.
        reportType = intent.getIntExtra("reportType",1);
        userprofileid = intent.getStringExtra("userprofileid");
        // Only the summary views for the chosen type are looked up, so the other type's TextView
        // fields stay null and the done callback must touch only the views that match reportType.
        if (reportType == 1){
            headerView.setText(R.id.header_title,"工时报表");
            tv_workhour_total = (TextView)findViewById(R.id.tv_workhour_total);
            lay_oil.setVisibility(View.GONE);
        } else if(reportType == 2) {
            headerView.setText(R.id.header_title,"油耗报表");
            tv_commonmode = (TextView)findViewById(R.id.tv_commonmode);
            tv_commongear = (TextView)findViewById(R.id.tv_commongear);
            tv_dailyfuel = (TextView)findViewById(R.id.tv_dailyfuel);
            lay_workhour.setVisibility(View.GONE);
        }

        // The chart field is declared further down the class but is set here, before any data is
        // loaded.
        chart = (HorizontalBarChart) findViewById(R.id.chart1);
        chart.setOnChartValueSelectedListener(this);

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        chart.setMaxVisibleValueCount(60);

        // scaling can now only be done on x- and y-axis separately
        chart.setPinchZoom(false);

        chart.setDrawGridBackground(false);

        XAxis xl = chart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(false);
        xl.setGranularity(1f);

        YAxis yl = chart.getAxisLeft();
        yl.setDrawAxisLine(true);
        yl.setDrawGridLines(true);
        // Fixing the minimum at 0 makes every bar start from zero rather than from the smallest
        // value.
        yl.setAxisMinimum(0f);


        YAxis yr = chart.getAxisRight();
        // The right axis is hidden, so all values are read against the left axis.
        yr.setEnabled(false);
        yr.setDrawAxisLine(true);
        yr.setDrawGridLines(false);
        yr.setAxisMinimum(0f);


        // Adds space at the ends of the x axis so the first and last bars are not cut in half.
        chart.setFitBars(true);
        chart.animateY(2500);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);
    }

    private void initData(){
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the month returned as 2 is stored as 3.
        month = c.get(Calendar.MONTH)+1;

        // Only two years can be picked, so the current year's index in this list is always 1.
        years.add(year-1);
        years.add(year);
        for(int i=1;i<=12;i++){
            months.add(i);
        }

        tv_year.setText(""+year);
        tv_month.setText(""+month);

        // Loads the report for the current month straight away, without waiting for a pick.
        initChartData(year,month);
    }

    /**
     * Takes year and month as parameters, so each call uses the values passed to it rather than
     * reading the fields later.
     */
    private void initChartData(int year,int month){
        AndroidDeferredManager dm = new AndroidDeferredManager();

        dm.when(new Callable<DeviceReportModel>() {

                    @Override
                    public DeviceReportModel call() throws Exception {
                        return  DeviceListManager.getInstance(context).getDeviceReport(reportType,userprofileid,year,month);
                    }
                }
        ).done(new DoneCallback<DeviceReportModel>() {
            @Override
            public void onDone(DeviceReportModel reportModel) {
                //图表数据绑定
                //顶部综合数据

                if(reportType == 1) {
                    // The work-hour total is shown with an "H" suffix; the fuel fields are shown
                    // as returned.
                    tv_workhour_total.setText(reportModel.getWorkhour()+"H");
                } else if(reportType == 2){
                    tv_commonmode.setText(reportModel.getCommonmode());
                    tv_commongear.setText(reportModel.getCommongear());

                    tv_dailyfuel.setText(reportModel.getHourlyfuel_month());
                }
                //图表数据
                List<String> reportdata = reportModel.getReportdata();
                // With no report data the chart is left as it is. After a picker has cleared it,
                // it stays empty.
                if(reportdata!=null && reportdata.size()>0){
                    List<String> xAxisValue = new ArrayList<>();
                    ArrayList<BarEntry> values = new ArrayList<>();
                    //倒序取
                    for(int i=reportdata.size()-1;i>=0;i--){
                        // Each string becomes a float through ConvertUtil, with 0f given as its
                        // default argument.
                        float val = ConvertUtil.convertToFloat(reportdata.get(i),0f);
                        // The loop walks the data backwards, so with three values [a, b, c] the
                        // bars are x 0 = c (label "3"), x 1 = b (label "2"), x 2 = a (label "1").
                        // The last element sits at the start of the axis, labelled with its
                        // 1-based position.
                        values.add(new BarEntry(reportdata.size()-i-1, val));
                        xAxisValue.add(""+(i+1));
                    }

                    XAxis xAxis = chart.getXAxis();
                    xAxis.setDrawLabels(true);
                    // Asks for one label per bar so every position gets its number.
                    xAxis.setLabelCount(xAxisValue.size());
                    // IndexAxisValueFormatter turns each bar's x index into the label at that
                    // index in xAxisValue.
                    xAxis.setValueFormatter(new IndexAxisValueFormatter(xAxisValue));

                    //根据新的数据刷新图表
                    if (chart.getData() != null &&
                            chart.getData().getDataSetCount() > 0) {
                        // The chart holds a single data set, so it is looked up at index 0.
                        BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
                        set1.setValues(values);

                        chart.getData().notifyDataChanged();
                        chart.notifyDataSetChanged();

                    } else {
                        // The data set label becomes the legend text, showing the unit for the
                        // report type.
                        String reportname = "";
                        if(reportType == 1) {
                            reportname = "数值单位：H";
                        } else if(reportType == 2){
                            reportname = "数值单位：L/H";
                        }

                        BarDataSet set1 = new BarDataSet(values, reportname);

                        set1.setDrawIcons(false);

                        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
                        dataSets.add(set1);

                        BarData data = new BarData(dataSets);
                        data.setValueTextSize(10f);

                        // A width of 0.9 on a 1-unit x spacing leaves a small gap between bars.
                        data.setBarWidth(0.9f);

                        chart.setData(data);
                        chart.invalidate();
                    }
                }


            }
        }).fail(new FailCallback<Throwable>() {
            @Override
            public void onFail(Throwable error) {
                // Unlike RepairActy, the Throwable is passed on without a cast to Exception.
                processException(error);
            }
        });
    }

    private HorizontalBarChart chart;
    /**
     * One RectF is reused for every selection, so getBarBounds writes into it instead of making a
     * new one each time.
     */
    private final RectF onValueSelectedRectF = new RectF();
    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null)
            return;

        RectF bounds = onValueSelectedRectF;
        chart.getBarBounds((BarEntry) e, bounds);
        // getPosition hands out an MPPointF from the library's pool; it is given back with
        // recycleInstance below once logged.
        MPPointF position = chart.getPosition(e, YAxis.AxisDependency.LEFT);

        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());

        Log.i("x-index",
                "low: " + chart.getLowestVisibleX() + ", high: "
                        + chart.getHighestVisibleX());

        MPPointF.recycleInstance(position);
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ll_year){
            final OptionsPickerView<Integer> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(years);
            // Preselects the year now shown; because year always comes from this list or from
            // today, indexOf finds it.
            mOptionsPickerView.setSelectOptions(years.indexOf(year));
            mOptionsPickerView.setTitle("年份");
            mOptionsPickerView.setTextSize(18);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    // The picker hands back an index into years, which is turned into the actual
                    // year here.
                    year = years.get(options1);
                    tv_year.setText(""+year);
                    // Clearing drops the chart's data, so the next load builds a new data set
                    // instead of updating the old one.
                    chart.clear();//清除上次数据
                    initChartData(year,month);
                }
            });
            mOptionsPickerView.show();
        } else if(v.getId() == R.id.ll_month){
            final OptionsPickerView<Integer> mOptionsPickerView = new OptionsPickerView<>(this);
            mOptionsPickerView.setPicker(months);
            // Months 1 to 12 sit at indexes 0 to 11, so month 3 preselects index 2.
            mOptionsPickerView.setSelectOptions(month-1);
            mOptionsPickerView.setTitle("月份");
            mOptionsPickerView.setTextSize(18);
            mOptionsPickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3) {
                    month = months.get(options1);
                    tv_month.setText(""+month);
                    chart.clear();//清除上次数据
                    initChartData(year,month);
                }
            });
            mOptionsPickerView.show();
        }
    }
}
