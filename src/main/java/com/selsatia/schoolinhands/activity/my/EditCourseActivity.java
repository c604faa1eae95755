/*
 * Edits the four course entries for one weekday, chosen by the int extra "day". onCreate reads
 * that day, builds the views, loads any stored Course for the day into the fields, then shows the
 * weekday name. Saving asks for confirmation, then writes a Course through ImlAppUserData,
 * updating when a row was loaded and inserting otherwise, and finishes the activity on success.
 */
package com.selsatia.schoolinhands.activity.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.dao.ImlAppUserData;
import com.selsatia.schoolinhands.model.Course;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;
import com.selsatia.schoolinhands.widget.CustomDialog;

public class EditCourseActivity extends BaseActivity implements View.OnClickListener{
	private TextView leftTv;
	private TextView dayTv;
	private EditText courseOneEt;
	private EditText courseTwoEt;
	private EditText courseThreeEt;
	private EditText courseFourEt;
	private Button saveBtn;
	
	private String dayStr;
	private int day;
	private String courseOne;
	private String courseTwo;
	private String courseThree;
	private String courseFour;
	private String dayName;
	
	
	/**
	 * True when getDbDatas found a stored Course for day; getInputData uses it to pick
	 * updataCourse over addCourse.
	 */
	private boolean localFlag=false;
	
	private ImlAppUserData imlAppUserData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_course_layout);
		// getIntentDatas must come first because getDbDatas and initDay read day, and initViews
		// must precede getDbDatas, which fills the EditText fields it looks up.
		getIntentDatas();
		initViews();
		getDbDatas();
		initDay();
	}

	private void initViews() {
		//actionbar
		initTitle("课程编辑");
		leftTv=(TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		//控件
		dayTv=(TextView) findViewById(R.id.dayTv);
		courseOneEt=(EditText) findViewById(R.id.cOneEt);
		courseTwoEt=(EditText) findViewById(R.id.cTwoEt);
		courseThreeEt=(EditText) findViewById(R.id.cThreeEt);
		courseFourEt=(EditText) findViewById(R.id.cFourEt);
		saveBtn=(Button) findViewById(R.id.saveCourseBtn);
		//点击事件
		saveBtn.setOnClickListener(this);
	}

	/*
	 * 获取从前一页面的Intent传递过来的数据
	 */
	private void getIntentDatas() {
		Intent intent=getIntent();
		// Assumes the caller put extras on the Intent; an extras bundle without "day" yields 0.
		day=intent.getExtras().getInt("day");
	}

	/*
	 * 获取星期几
	 */
	private void initDay() {
		switch(day){
		case 1:
			dayStr="星期一";
			break;
		case 2:
			dayStr="星期二";
			break;
		case 3:
			dayStr="星期三";
			break;
		case 4:
			dayStr="星期四";
			break;
		case 5:
			dayStr="星期五";
			break;
		// Values outside 1 to 5 leave dayStr null, so the label gets no weekday name.
		default:
			break;
		}
		dayTv.setText(dayStr);
	}
	/*
	 * 获取数据库中存储的数据,并显示出来
	 */
	private void getDbDatas() {
		// The data object is created here, so getInputData relies on this method having run during
		// onCreate.
		imlAppUserData=new ImlAppUserData(this);
		Course course=imlAppUserData.getCourseByDay(day);
		if(course != null ){
			localFlag=true;
			courseOneEt.setText(course.getCourseOne());
			courseTwoEt.setText(course.getCourseTwo());
			courseThreeEt.setText(course.getCourseThree());
			courseFourEt.setText(course.getCourseFour());
		}else{
			localFlag=false;
		}
	}
	/**
	 * 获取控件的输入数据
	 */
	private void getInputData() {
		courseOne=courseOneEt.getText().toString().trim();
		courseTwo=courseTwoEt.getText().toString().trim();
		courseThree=courseThreeEt.getText().toString().trim();
		courseFour=courseFourEt.getText().toString().trim();
		if(day == 1) {
			dayName="星期一";
		}else if(day == 2) {
			dayName="星期二";
		}else if(day == 3 ) {
			dayName="星期三";
		}else if(day == 4 ) {
			dayName="星期四";
		}else {
			dayName="星期五";
		}
		//更新到本地数据库
		Course course=new Course(day,dayName,courseOne, courseTwo, courseThree, courseFour);
		boolean flag=false;
		// Chosen from what getDbDatas found when the screen opened, not re-queried at save time.
		if(localFlag){
			flag=imlAppUserData.updataCourse(course);
		}else{
			flag=imlAppUserData.addCourse(course);
		}
		if (flag ){
			NoticeDialogUtils.toast(EditCourseActivity.this, "编辑成功");
			//返回前一页面
			finish();
		}else{
			NoticeDialogUtils.toast(EditCourseActivity.this, "编辑失败");
		}
	}
	/**
	 * 保存信息提示
	 */
	private void showSaveDialog() {
		new CustomDialog.Builder(EditCourseActivity.this)
		.setMessage("确定要保存编辑的信息吗？")
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				getInputData();
			}
		})
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveCourseBtn:
			showSaveDialog();
			break;
		default:
			break;
		}
	}

}
