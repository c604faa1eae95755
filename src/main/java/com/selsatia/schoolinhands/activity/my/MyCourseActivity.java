/*
 * Shows a five-page ViewPager, one page per day, and fills the visible page's four course slots
 * from ImlAppUserData. The page index plus one is the day number. It is used both for the lookup
 * and for the "day" extra sent to EditCourseActivity when the right title button is tapped. Views
 * are built in onCreate before the data object exists, and the lookups start later, in onResume
 * and onPageSelected. Only the page being shown is refreshed; the other pages keep whatever text
 * they last received.
 */
package com.selsatia.schoolinhands.activity.my;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.adapter.CourseAdapter;
import com.selsatia.schoolinhands.dao.ImlAppUserData;
import com.selsatia.schoolinhands.model.Course;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程
 */
public class MyCourseActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

	/**
	 * diy左右导航view
	 */
	private TextView leftTv , rightTv;
	
	/**
	 * viewpage切换课程相关
	 */
	private ViewPager viewPager;
	/**
	 * Zero-based page index; every use adds one to get days 1 to 5.
	 */
	private int currentPage = 0;
	/**
	 * Order in this list is page order, so index i shows day i+1.
	 */
	private List<View> lists;
	private CourseAdapter adapter;
	private View courseOne;
	private View courseTwo;
	private View courseThree;
	private View courseFour;
	private View courseFive;
	public FragmentManager fManager;
	
	/**
	 * 课程信息slot TV
	 */
	private TextView courseOneTv1 , courseTwoTv1 , courseThreeTv1 , courseFourTv1;
	/**
	 * The trailing digit in each name is the page, and so the day, that the view sits on. The
	 * leading word picks which of the four Course getters fills it.
	 */
	private TextView courseOneTv2 , courseTwoTv2 , courseThreeTv2 , courseFourTv2;
	private TextView courseOneTv3 , courseTwoTv3 , courseThreeTv3 , courseFourTv3;
	private TextView courseOneTv4 , courseTwoTv4 , courseThreeTv4 , courseFourTv4;
	private TextView courseOneTv5 , courseTwoTv5 , courseThreeTv5 , courseFourTv5;
	
	/**
	 * Created at the end of onCreate; getCourseData dereferences it, so no lookup may run before
	 * that point.
	 */
	private ImlAppUserData imlAppUserData;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.my_course_layout);
		initViews();
		initViewPagers();
		// onResume always follows onCreate, so the first getCourseData call already sees this
		// object.
		imlAppUserData = new ImlAppUserData(MyCourseActivity.this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reads the pager again so that returning from EditCourseActivity reloads the day that was
		// shown, for example page 2 reloads day 3.
		currentPage = viewPager.getCurrentItem();
		getCourseData(currentPage+1);
	}
	
	private void initViews(){
		initTitle("我的课程");
		leftTv = (TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		rightTv = (TextView) findViewById(R.id.right_tv);
		rightTv.setText("编辑");
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Takes the page at click time rather than trusting the stored field.
				currentPage = viewPager.getCurrentItem();
				Log.i("------>", "----onClick---->"+currentPage);
				Bundle b = new Bundle();
				// Converts to the one-based day, so page 0 sends day 1.
				b.putInt("day", currentPage+1);
				openActivity(EditCourseActivity.class , b);
			}
		});
	}
	
	private void initViewPagers(){
		viewPager = (ViewPager) findViewById(R.id.courseVp);
		viewPager.setOnPageChangeListener(this);
		LayoutInflater inflater = LayoutInflater.from(MyCourseActivity.this);
		// Each layout is inflated once, and its four TextViews are looked up from that layout's
		// root. The view ids carry the same page digit as the fields.
		courseOne = inflater.inflate(R.layout.course_one_layout, null);
		courseOneTv1 = (TextView) courseOne.findViewById(R.id.courseOneTv1);
		courseTwoTv1 = (TextView) courseOne.findViewById(R.id.courseTwoTv1);
		courseThreeTv1 = (TextView) courseOne.findViewById(R.id.courseThreeTv1);
		courseFourTv1 = (TextView) courseOne.findViewById(R.id.courseFourTv1);
		courseTwo = inflater.inflate(R.layout.course_two_layout, null);
		courseOneTv2 = (TextView) courseTwo.findViewById(R.id.courseOneTv2);
		courseTwoTv2 = (TextView) courseTwo.findViewById(R.id.courseTwoTv2);
		courseThreeTv2 = (TextView) courseTwo.findViewById(R.id.courseThreeTv2);
		courseFourTv2 = (TextView) courseTwo.findViewById(R.id.courseFourTv2);
		courseThree = inflater.inflate(R.layout.course_three_layout, null);
		courseOneTv3 = (TextView) courseThree.findViewById(R.id.courseOneTv3);
		courseTwoTv3 = (TextView) courseThree.findViewById(R.id.courseTwoTv3);
		courseThreeTv3 = (TextView) courseThree.findViewById(R.id.courseThreeTv3);
		courseFourTv3 = (TextView) courseThree.findViewById(R.id.courseFourTv3);
		courseFour = inflater.inflate(R.layout.course_four_layout, null);
		courseOneTv4 = (TextView) courseFour.findViewById(R.id.courseOneTv4);
		courseTwoTv4 = (TextView) courseFour.findViewById(R.id.courseTwoTv4);
		courseThreeTv4 = (TextView) courseFour.findViewById(R.id.courseThreeTv4);
		courseFourTv4 = (TextView) courseFour.findViewById(R.id.courseFourTv4);
		courseFive = inflater.inflate(R.layout.course_five_layout, null);
		courseOneTv5 = (TextView) courseFive.findViewById(R.id.courseOneTv5);
		courseTwoTv5 = (TextView) courseFive.findViewById(R.id.courseTwoTv5);
		courseThreeTv5 = (TextView) courseFive.findViewById(R.id.courseThreeTv5);
		courseFourTv5 = (TextView) courseFive.findViewById(R.id.courseFourTv5);
		
		lists = new ArrayList<View>();
		lists.add(courseOne);
		lists.add(courseTwo);
		lists.add(courseThree);
		lists.add(courseFour);
		lists.add(courseFive);
		// The adapter gets the list of five pages in the order above.
		adapter = new CourseAdapter(lists);
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	
	/**
	 * Fetches the Course for a day and copies its four getter values into that day's four views. A
	 * null course leaves the views as they were, and a day outside 1 to 5 matches no case and
	 * changes nothing.
	 */
	private void getCourseData(int day){
		Course course = imlAppUserData.getCourseByDay(day);
		if(course != null){
			switch (day) {
			case 1:
				courseOneTv1.setText(course.getCourseOne());
				courseTwoTv1.setText(course.getCourseTwo());
				courseThreeTv1.setText(course.getCourseThree());
				courseFourTv1.setText(course.getCourseFour());
				break;
			case 2:
				courseOneTv2.setText(course.getCourseOne());
				courseTwoTv2.setText(course.getCourseTwo());
				courseThreeTv2.setText(course.getCourseThree());
				courseFourTv2.setText(course.getCourseFour());
				break;
			case 3:
				courseOneTv3.setText(course.getCourseOne());
				courseTwoTv3.setText(course.getCourseTwo());
				courseThreeTv3.setText(course.getCourseThree());
				courseFourTv3.setText(course.getCourseFour());
				break;
			case 4:
				courseOneTv4.setText(course.getCourseOne());
				courseTwoTv4.setText(course.getCourseTwo());
				courseThreeTv4.setText(course.getCourseThree());
				courseFourTv4.setText(course.getCourseFour());
				break;

			case 5:
				courseOneTv5.setText(course.getCourseOne());
				courseTwoTv5.setText(course.getCourseTwo());
				courseThreeTv5.setText(course.getCourseThree());
				courseFourTv5.setText(course.getCourseFour());
				break;
			}
		}
	}


	@Override
	public void onPageScrollStateChanged(int arg0) {
	}


	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}


	@Override
	public void onPageSelected(int position) {
		// Also fires after a swipe, so each newly shown page is loaded on arrival; position 4
		// loads day 5.
		Log.i("---MyCourseActivity--->", "---------->"+position);
		currentPage = position;
		getCourseData(currentPage+1);
	}
	
}
