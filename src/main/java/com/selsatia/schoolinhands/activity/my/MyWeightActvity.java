/*
 * Shows the user's recorded weights as a line chart, either all of them or only those in a chosen
 * date range. Each onResume reloads every record through ImlAppUserData. The two date buttons open
 * pickers that fill time_begin_time and time_end_time, and the show button checks that range
 * before reloading with it. Loaded records go into the shared weights list; initDatas copies them
 * into parallel arrays, and createViewByDefault and initChart read those arrays to build the
 * chart.
 */
package com.selsatia.schoolinhands.activity.my;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.dao.ImlAppUserData;
import com.selsatia.schoolinhands.model.UserWeight;
import com.selsatia.schoolinhands.utils.AchartengineUtil;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * Keeps the loaded records and the chart arrays in fields, so initDatas must run before initChart
 * reads them.
 */
public class MyWeightActvity extends BaseActivity implements View.OnClickListener {

	private LinearLayout weightChartLayout;

	private Button weightBeginBtn, weightEndBtn, showWeightBtn;
	private TextView leftTv, rightTv;

	/******** Achartengine begin*/
	private double weight[] = null;
	/**
	 * Creation-time strings used as x-axis labels, indexed the same as weight.
	 */
	private String time[] = null;
	private String titles[] = new String[] { "体重"};
	/**
	 * Holds each record's position, 0 to n-1, so points are spaced by record order rather than by
	 * date.
	 */
	private long xzhou[] = null;
	private int dataLength;
	/**************************Achartengine end*/
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Month-day strings from getFormatDate; they stay null until a date is picked.
	 */
	private String time_begin_time, time_end_time;

	private List<UserWeight> weights;
	
	private ImlAppUserData imlAppUserData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_weight_layout);
		// Must exist before onResume, which calls getDefaultData and so queries this object.
		imlAppUserData = new ImlAppUserData(this);
		initViews();
	}

	private void initViews() {
		initTitle("我的体重");
		leftTv = (TextView) findViewById(R.id.left_tv);
		rightTv = (TextView) findViewById(R.id.right_tv);

		leftTv.setVisibility(View.VISIBLE);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText("新增");
		rightTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Coming back from the add screen fires onResume, which reloads all records and
				// replaces any date-range view.
				openActivity(AddWeightActivity.class);
			}
		});
		weightChartLayout = (LinearLayout) findViewById(R.id.weightChartLayout);

		weightBeginBtn = (Button) findViewById(R.id.weightBeginBtn);
		weightEndBtn = (Button) findViewById(R.id.weightEndBtn);
		showWeightBtn = (Button) findViewById(R.id.shoWeightBtn);

		weightBeginBtn.setOnClickListener(this);
		weightEndBtn.setOnClickListener(this);
		showWeightBtn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("----MyWeightActvity---->", "-----onResume---->");
		// Runs on first show and on every return to this screen, so new records appear without a
		// manual refresh.
		getDefaultData(1);
	}

	/**
	 * 获取默认数据
	 */
	private void getDefaultData(int number) {
		String tip =null;
		// 1 loads every record and picks the message for no records at all; any other value
		// queries the selected range.
		if (number==1) {
			tip="您还没有添加任何体重数据，快去添加数据吧";
			weights=imlAppUserData.getAllUserWeights();
		}else {
			tip="您这段时间内没有添加体重数据";
			weights=imlAppUserData.getWeightsByUserDefine(time_begin_time, time_end_time);
		}
		// With nothing to plot, only a toast is shown and the chart layout is left as it was.
		if (weights==null||weights.size()==0) {
			NoticeDialogUtils.toast(this, tip);
		}else {
			createViewByDefault();
		}
		
	}

	/**
	 * 绘制图表 根据默认的数据
	 */
	private void createViewByDefault() {
		// Fills weight, time and xzhou from weights, so the loops below can index xzhou up to
		// weights.size().
		initDatas();
		if (dataLength==0) {
			return;
		}
		
		// Builds dataLength x arrays, each holding the indices 0..n-1 copied from xzhou.
		List<double[]> x = new ArrayList<double[]>();
		for (int i = 0; i < dataLength; i++) {
			x.add(new double[weights.size()]);
			for (int j = 0; j < weights.size(); j++) {
				x.get(i)[j] = xzhou[j];
			}
		}

		List<double[]> values = getValues();
		XYMultipleSeriesRenderer renderer = initChart();
		View view = ChartFactory.getLineChartView(this,
				AchartengineUtil.buildDataset(titles, x, values), renderer);
		// Old chart views are removed first, so repeated reloads do not stack charts in the
		// layout.
		weightChartLayout.removeAllViews();
		weightChartLayout.addView(view);
	}

	private List<double[]> getValues() {
		List<double[]> values = new ArrayList<double[]>();
		values.add(weight);
		return values;
	}

	private void initDatas() {
		// Record i becomes point i, and its creation time becomes label i.
		weight = new double[weights.size()];
		time=new String[weights.size()];
		dataLength = weights.size();
		xzhou=new long[dataLength];
		for (int i = 0; i < dataLength; i++) {
			weight[i] = weights.get(i).getWeight();
			time[i] = weights.get(i).getCreateTime();
			xzhou[i]=i;
		}
	}

	@SuppressWarnings("deprecation")
	private XYMultipleSeriesRenderer initChart() {
		int colors[] = new int[] { getResources().getColor(R.color.tab) };// 线条的颜色
		PointStyle styles[] = new PointStyle[] { PointStyle.CIRCLE };// 线条的形状
		XYMultipleSeriesRenderer renderer = AchartengineUtil.buildRenderer(
				colors, styles);
		// The first window runs from index 0. With more than five records it stops at index 4, so
		// 8 records show 0..4 at first. With five or fewer it stops at the last index, so 3
		// records show 0..2.
		long xmin=xzhou[0];
		long xmax=0;
		if (xzhou.length>5) {
			xmax=xzhou[4];
		}else {
			xmax=xzhou[xzhou.length-1];
		}
		// With one record, xmin and xmax are both 0, so the range is widened to -1..1 around the
		// point. The y range is fixed at 30 to 100.
		if (dataLength==1) {
			AchartengineUtil.setChartSettings(renderer, "",
					"","", xmin - 1, xmax + 1, 30, 100, Color.GRAY,
					Color.GRAY);
		}else {
			AchartengineUtil.setChartSettings(renderer, "",
					"","", xmin , xmax , 30, 100, Color.GRAY,
					Color.GRAY);
		}
		// 刻度值显示个数
		renderer.setXLabels(0);
		for (int n = 0; n < dataLength; n++) {
			renderer.addXTextLabel(n, time[n]);
		}

		// 串联XYSeriesRenderer放入过多值，使每条曲线真正给使用setFillPoints()方法。
		int len = renderer.getSeriesRendererCount();
		// Turns on filled point markers for every series renderer built from the colors and styles
		// arrays.
		for (int i = 0; i < len; i++) {
			XYSeriesRenderer xy = (XYSeriesRenderer) renderer
					.getSeriesRendererAt(i);
			xy.setFillPoints(true);
		}
		return renderer;
	}

	/**
	 * 选择时间
	 * 
	 * @param number
	 * 
	 */
	private void showTimeChooseDialog(final int number) {
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// The picker reports months from 0, so January arrives as 0 and is stored as 1.
				int month = monthOfYear + 1;
				// 1 sets the start date and its button; any other value sets the end date.
				if (number == 1) {
					time_begin_time = getFormatDate(year, month, dayOfMonth);
					weightBeginBtn.setText(time_begin_time);
				} else {
					time_end_time = getFormatDate(year, month, dayOfMonth);
					weightEndBtn.setText(time_end_time);
				}
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * Returns a zero-padded "MM-dd" string without the year; for example month 3, day 7 gives
	 * "03-07".
	 */
	private String getFormatDate(int year, int month, int day) {
		String time = "";
		if (month < 10) {
			time += "0" + month + "-";
		} else {
			time += month + "-";
		}
		if (day < 10) {
			time += "0" + day;
		} else {
			time += day;
		}
		return time;
	}

	/**
	 * 判断时间是否合理
	 */
	private void judgeTime() {
		if (time_begin_time == null || time_begin_time.equals("")) {
			NoticeDialogUtils.toast(this, "请选择开始时间");
			return;
		}
		if (time_end_time == null || time_end_time.equals("")) {
			NoticeDialogUtils.toast(this, "请选择结束时间");
			return;
		}
		// The zero padding makes string order match date order within a year, as with "03-07"
		// before "11-20". A range where both ends are equal is accepted.
		if (time_begin_time.compareTo(time_end_time) > 0) {
			NoticeDialogUtils.toast(this, "对不起，开始时间不能大于结束时间");
		} else {
			getDefaultData(2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weightBeginBtn:
			showTimeChooseDialog(1);
			break;
		case R.id.weightEndBtn:
			showTimeChooseDialog(2);
			break;
		case R.id.shoWeightBtn:
			judgeTime();
			break;
		}
	}
}
