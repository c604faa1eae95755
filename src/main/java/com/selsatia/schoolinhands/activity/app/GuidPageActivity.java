/*
 * Shows a three-page swipeable guide built from inflated layouts, with a start button on the last
 * page. The launching intent must carry a "flag" extra. When the flag equals "start", as
 * AppStartActivity sends on first run, the button opens LoginActivity before this activity
 * finishes; otherwise the button only finishes it. GuidAdapter serves the pages straight from the
 * activity's list of views.
 */
package com.selsatia.schoolinhands.activity.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;

import java.util.ArrayList;

/**
 *引导界面
 *
 */
public class GuidPageActivity extends BaseActivity implements OnClickListener {
	
	private ViewPager viewPager;
	private ArrayList<View> list;
	private View pageOne;
	private View pageTwo;
	private View pageThree;
	private LayoutInflater inflater;
	private Button startBtn;
	private GuidAdapter adapter;
	private String flag;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guidpage_layout);
		initDatas();
		initViewPager();
	}
		
	/**
	 * 取传递过来的数据
	 */
	private void initDatas() {
		Intent intent = this.getIntent();
		// Precondition: the intent must carry extras with a non-null "flag" string, because
		// onClick calls equals on it.
		flag = intent.getExtras().getString("flag");
	}

	/**
	 * 初始化ViewPager
	 */
	private void initViewPager() {
		viewPager = (ViewPager)findViewById(R.id.guidPageVp);
		inflater = LayoutInflater.from(this);
		list = new ArrayList<View>();
		pageOne = inflater.inflate(R.layout.guid_page_one_layout, null);
		pageTwo = inflater.inflate(R.layout.guid_page_two_layout, null);
		pageThree = inflater.inflate(R.layout.guid_page_three_layout, null);
		// The start button exists only in the third page's layout, so it is looked up on that
		// inflated view rather than on the activity.
		startBtn = (Button) pageThree.findViewById(R.id.startBtn);
		startBtn.setOnClickListener(this);
		list.add(pageOne);
		list.add(pageTwo);
		list.add(pageThree);
		adapter = new GuidAdapter();
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.startBtn:
			if(flag.equals("start")){
				openActivity(LoginActivity.class);
			}		
			finish();
			break;

		default:
			break;
		}		
	}
	
	class GuidAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return list.size();
	
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// Pages are keyed by the View itself: instantiateItem returns the view it added, so an
			// identity comparison matches each page to its key.
			return view == obj;
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));

		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(list.get(position));
			return list.get(position);
		}
	}
}
