/*
 * Draws the user's height records as a single-series AChartEngine bar chart inside
 * heightChartLayout. On every resume the chart shows all records; the show button redraws it with
 * only the records between two picked dates. The date buttons open a DatePickerDialog and store
 * the choice as a zero-padded "month-day" string. judgeTime checks both strings and compares them
 * as text before the range query. createHeightChart needs the heights field to already hold a
 * non-empty list: x labels, axis settings and one bar per record are all derived from it in the
 * same order.
 */
package com.selsatia.schoolinhands.activity.my;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.dao.ImlAppUserData;
import com.selsatia.schoolinhands.model.UserHeight;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;

import java.util.Calendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * 我的身高
 */
public class MyHeightActivity extends BaseActivity implements View.OnClickListener{
	private TextView leftTv , rightTv;
	private LinearLayout heightChartLayout;
	private Button heightBeginTimeBtn , heightEndTimeBtn , showHeightBtn;
	
	/**
	 * Loop count in getBarDemoDataset; titles has exactly one entry to match.
	 */
	private static final int SERIES_NR = 1;
	/**
	 * xLength and times are filled by initDatas and read by setChartSettings, so initDatas must
	 * run first.
	 */
	private int xLength = 0;
	private String[] titles = new String[] { "身高"};
	private String[] times = null;
	private List<UserHeight> heights;
	private ImlAppUserData imlAppUserData;
	/**
	 * Null until a date is picked; judgeTime rejects null or empty values.
	 */
	private String time_begin_time , time_end_time;
	/**
	 * Read once when the activity is created, so both dialogs open on that date.
	 */
	private Calendar calendar = Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.my_height_layout);
		
		imlAppUserData = new ImlAppUserData(this);
		initViews();
	}
	
	private void initViews(){
		initTitle("我的身高");
		
		leftTv = (TextView) findViewById(R.id.left_tv);
		rightTv = (TextView) findViewById(R.id.right_tv);
		rightTv.setText("新增");
		leftTv.setVisibility(View.VISIBLE);
		rightTv.setVisibility(View.VISIBLE);
		
		rightTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//新增身高
				openActivity(AddHeightActivity.class);
			}
		});
		
		heightChartLayout = (LinearLayout) findViewById(R.id.heightChartLayout);
		heightBeginTimeBtn = (Button) findViewById(R.id.heightBeginTimeBtn);
		heightEndTimeBtn = (Button) findViewById(R.id.heightEndTimeBtn);
		showHeightBtn = (Button) findViewById(R.id.showHeightBtn);
		
		heightBeginTimeBtn.setOnClickListener(this);
		heightEndTimeBtn.setOnClickListener(this);
		showHeightBtn.setOnClickListener(this);
		
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Argument 1 loads every record, which also brings in entries added in AddHeightActivity
		// on return.
		getHeightDatas(1);
	}
	
	/**
	 * A number of 1 selects all records and the "none yet" message; any other value queries the
	 * picked range with its own message. A null or empty result only toasts, and any chart already
	 * drawn stays on screen.
	 */
	private void getHeightDatas(int number){
		String message = null;
		
		if(number == 1){
			message = "您还没有添加任何身高数据，快去添加数据吧";
			heights = imlAppUserData.getAllUserHeights();
		}else{
			message = "您这段时间内没有添加身高数据";
			heights = imlAppUserData.getHeightsByUserDefine(time_begin_time, time_end_time);
		}
		if(heights == null || heights.size() == 0){
			NoticeDialogUtils.toast(this, message);
		}else{
			createHeightChart();
		}
	}
	
	

	private void createHeightChart(){
		initDatas();
		XYMultipleSeriesRenderer renderer = getBarDemoRenderer();
		setChartSettings(renderer);
		View view = ChartFactory.getBarChartView(MyHeightActivity.this,
				getBarDemoDataset(heights), renderer, BarChart.Type.STACKED);
		// Clearing first makes a redraw replace the old chart instead of stacking below it.
		heightChartLayout.removeAllViews();
		heightChartLayout.addView(view);
	}
	
	private void initDatas(){
		// One x label per record, taken from its creation time.
		xLength = heights.size();
		times = new String[xLength];
		
		for (int i = 0; i < xLength; i++) {
			times[i] = heights.get(i).getCreateTime();
		}
	}
	
	/**
	 * Builds the base renderer with one series renderer at index 0, which setChartSettings later
	 * reads. Title size, label size and margins set here are overwritten there.
	 */
	public XYMultipleSeriesRenderer getBarDemoRenderer() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(20);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(30);
		// 去掉图例
		renderer.setShowLegend(false);
		renderer.setMargins(new int[] { 20, 30, 15, 0 });
		SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		r.setColor(getResources().getColor(R.color.tab));
		renderer.addSeriesRenderer(r);
		return renderer;
	}
	
	private void setChartSettings(XYMultipleSeriesRenderer renderer) {
		renderer.setChartTitleTextSize(30);
		renderer.getSeriesRendererAt(0).setDisplayChartValues(true);
		renderer.getSeriesRendererAt(0).setChartValuesTextAlign(Paint.Align.CENTER);
		renderer.setChartValuesTextSize(35);
		renderer.setBarSpacing(5);
		renderer.setBarWidth(50);

		// Zero turns off numeric x labels, so only the text labels at x = 1 to n appear; three
		// records get labels at 1, 2 and 3.
		renderer.setXLabels(0);
		for (int i = 0; i < xLength; i++) {
			renderer.addXTextLabel(i + 1, times[i]);
		}
		// Shows five bars centred on 1 to 5 at first, with y from 0 to 250. More records, or
		// taller values, are reached by panning, which is enabled below.
		renderer.setXAxisMin(0.5);
		renderer.setXAxisMax(5.5);
		renderer.setYAxisMin(0);
		renderer.setYAxisMax(250);

		// 显示网格
		renderer.setShowGrid(true);
		// 设置坐标轴上标签文字的颜色
		renderer.setXLabelsColor(Color.BLACK);
		renderer.setYLabelsColor(0, Color.BLACK);

		renderer.setYLabelsPadding(25);
		renderer.setXLabelsPadding(10);
		renderer.setLabelsTextSize(30);
		renderer.setYLabelsAlign(Paint.Align.CENTER);
		renderer.setXLabelsAlign(Paint.Align.CENTER);
		renderer.setMargins(new int[] { 30, 60, 20, 20 });
		renderer.setPanEnabled(true, true);
		// 设置是否启用绘图区域的背景色
		renderer.setApplyBackgroundColor(true);
		// 设置绘图区域背景色
		renderer.setBackgroundColor(Color.WHITE);
		// 设置增加范围的边框颜色
		renderer.setMarginsColor(Color.WHITE);
	}

	private XYMultipleSeriesDataset getBarDemoDataset(List<UserHeight> heights) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		final int nr = heights.size();

		for (int i = 0; i < SERIES_NR; i++) {
			// Titled with the single entry plus "(cm)"; the legend is hidden, so the title does
			// not appear.
			CategorySeries series = new CategorySeries(titles[0]+"(cm)");
			if (i == 0) {
				for (int k = 0; k < nr; k++) {
				   series.add(heights.get(k).getHeight());
				}
			}
			dataset.addSeries(series.toXYSeries());
		}
		return dataset;
	}
	
	/**
	 * 
	 * @param number 1表示选择开始时间 ， 2表示选择结束时间
	 */
	private void showTimeChooseDialog(final int number){
		new DatePickerDialog(
				this, 
				new DatePickerDialog.OnDateSetListener() {  
		            public void onDateSet(DatePicker dp,  
		            		int year,
		            		int monthOfYear,
		            		int day) {
		            	// DatePicker months start at 0, so adding one gives 1 to 12.
		            	int month = monthOfYear + 1;
		            	if(number == 1){
		            		time_begin_time = getFormatDate(year , month, day);
		            		heightBeginTimeBtn.setText(time_begin_time);
		            	}else{
		            		time_end_time = getFormatDate(year , month, day);
		            		heightEndTimeBtn.setText(time_end_time);
		            	}
		            }
		        }  
		        , calendar.get(Calendar.YEAR)  
		        , calendar.get(Calendar.MONTH)  
		        , calendar.get(Calendar.DAY_OF_MONTH)
		).show(); 
	}
	
	/**
	 * Returns month and day only, each padded to two digits: (2024, 3, 7) gives "03-07" and (2024,
	 * 11, 23) gives "11-23".
	 */
	private String getFormatDate(int year , int month , int day){
		String time = "";
		
		if(month < 10){
			time = time+"0"+month+"-";
		}else{
			time = time+month+"-";
		}
		if(day < 10){
			time = time+"0"+day;
		}else{
			time = time+day;
		}
		return time;
	}
	
	private void judgeTime(){
		if(time_begin_time == null || time_begin_time.equals("")){
			NoticeDialogUtils.toast(this, "请选择开始时间");
		}else if(time_end_time == null || time_end_time.equals("")){
			NoticeDialogUtils.toast(this, "请选择结束时间");
		}else{
			// With padding, plain string order follows calendar order within one year: "03-07"
			// sorts before "11-23".
			int result = time_begin_time.compareTo(time_end_time);
			if(result > 0){
				NoticeDialogUtils.toast(this, "对不起，开始时间不能大于结束时间");
			}else{
				// Argument 2 makes getHeightDatas run the range query over the two picked strings.
				getHeightDatas(2);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 1 opens the start-date dialog and 2 the end-date dialog; the show button runs the checks
		// before querying.
		switch (v.getId()) {
		case R.id.heightBeginTimeBtn:
			showTimeChooseDialog(1);
			break;
		case R.id.heightEndTimeBtn:
			showTimeChooseDialog(2);
			break;
		case R.id.showHeightBtn:
			judgeTime();
			break;
		}
	}
}
