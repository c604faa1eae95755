/*
 * Shows a news section as a ViewPager of ten ToutiaoFragment pages under a horizontally scrolling
 * strip of ten tab labels. Each page gets its value from the column array, passed as the "column"
 * argument by the page's index. Tab clicks move the pager, and the pager's onPageSelected callback
 * keeps currentPage, the highlighted label and the strip's scroll position in step. onCreateView
 * and onResume apply currentPage again, so a rebuilt view returns to the last tab. The labels in
 * the layout, the click cases, initStatus and the column array are matched only by index, so their
 * orders must agree.
 */
package com.selsatia.schoolinhands.fragment.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.adapter.NewsFgPageAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends Fragment implements ViewPager.OnPageChangeListener,View.OnClickListener{
	private ViewPager viewPager;
	private NewsFgPageAdapter pageAdapter;
	private ArrayList<Fragment> fragmentsList;
	public FragmentManager fManager;
	private Fragment toutiaoFragment;
	/**
	 * Kept in the field across view rebuilds, so onCreateView and onResume can restore the tab
	 * that was last selected.
	 */
	private int currentPage = 0;// 当前页码，默认为0
	private HorizontalScrollView hsView;
	private LinearLayout columnLinearLayout;
	//栏目类型
	private int [] column={0,3,4,10,1,5,7,8,6,23};
    private TextView toutiaoTv;
    private TextView guoneiTv;	
    private TextView guojiTv;
    private TextView sudiTv;
    private TextView shehuiTv;
    private TextView junshiTv;
    private TextView yuleTv;
    private TextView kejiTv;
    private TextView tiyuTv;
    private TextView caijingTv;
    
	private  List<TextView>  textViews;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("----NewFragment----->", "------onCreate---->");
	}


	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Log.i("----NewFragment----->", "------onCreateView---->");
		View view = inflater.inflate(R.layout.news_fragment_layout, container, false);
		//监听事件
		initViews(view);  
		initViewPager(view);
		//更新标签状态
		initStatus(currentPage);
		return view;
	}

	@Override
	public void onResume() {
        super.onResume();
        scrollIndex(currentPage);
		Log.i("----NewFragment----->", "------onResume---->");
		Log.i("----NewFragment----->", "------currentPage---->"+currentPage);
	}


	private void initViews(View view){
		columnLinearLayout=(LinearLayout) view.findViewById(R.id.columnLinearLayout);
		hsView=(HorizontalScrollView) view.findViewById(R.id.hsview);
		toutiaoTv=(TextView) view.findViewById(R.id.toutiaoTv);
		guoneiTv=(TextView) view.findViewById(R.id.guoneiTv);
		guojiTv=(TextView) view.findViewById(R.id.guojiTv);
		sudiTv=(TextView) view.findViewById(R.id.sudiTv);
		shehuiTv=(TextView) view.findViewById(R.id.shehuiTv);
		junshiTv=(TextView) view.findViewById(R.id.junshiTv);
		yuleTv=(TextView) view.findViewById(R.id.yuleTv);
		kejiTv=(TextView) view.findViewById(R.id.kejiTv);
		tiyuTv=(TextView) view.findViewById(R.id.tiyuTv);
		caijingTv=(TextView) view.findViewById(R.id.caijingTv);
		
		toutiaoTv.setOnClickListener(this);
		guoneiTv.setOnClickListener(this);
		guojiTv.setOnClickListener(this);
		sudiTv.setOnClickListener(this);
		shehuiTv.setOnClickListener(this);
		junshiTv.setOnClickListener(this);
		yuleTv.setOnClickListener(this);
		kejiTv.setOnClickListener(this);
		tiyuTv.setOnClickListener(this);
		caijingTv.setOnClickListener(this);
		
		textViews=new ArrayList<TextView>();
		textViews.clear();
		textViews.add(toutiaoTv); 
		textViews.add(guoneiTv); 
		textViews.add(guojiTv); 
		textViews.add(sudiTv);
		textViews.add(shehuiTv); 
		textViews.add(junshiTv); 
		textViews.add(yuleTv);
		textViews.add(kejiTv);
		textViews.add(tiyuTv);
		textViews.add(caijingTv);
	}


	private void initViewPager(View view)
	{
		viewPager = (ViewPager) view.findViewById(R.id.newsVp);
		// The pages are handed to the activity's fragment manager, not to a child manager of this
		// fragment.
		fManager = getActivity().getSupportFragmentManager();
		fragmentsList = new ArrayList<Fragment>();
		// Page i gets column[i]; for example, page 3 gets 10. The bound of 10 matches the array
		// length and the ten labels.
		for (int i = 0; i < 10; i++) {
			Bundle bundle=new Bundle();
			bundle.putInt("column",column[i]);
			toutiaoFragment = new ToutiaoFragment();
			//通过bundle传递给Fragment对象
			toutiaoFragment.setArguments(bundle);
			//加入List集合
			fragmentsList.add(toutiaoFragment);
		}

		pageAdapter = new NewsFgPageAdapter(fManager,
				fragmentsList);

		viewPager.setAdapter(pageAdapter);

		// Swipes and tab clicks both end in onPageSelected, which is where the tab state is
		// updated.
		viewPager.setOnPageChangeListener(this);

	}

	
	@Override
	public void onPageScrollStateChanged(int arg0) {
		

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		

	}

	@Override
	public void onPageSelected(int pos) {
		Log.i("----------->","------onPageSelected------>"+ pos);
		// Stored so that a later onResume or view rebuild can go back to this page.
		currentPage=pos;
		initStatus(pos);
		scrollIndex( pos);

	}

   /**
    * Scrolls the strip so the pos-th child of columnLinearLayout starts at the left edge, as far
    * as the scroll range allows. This relies on the layout holding the labels in tab order.
    */
   public void scrollIndex(int pos) {
	   View view=columnLinearLayout.getChildAt(pos);
	   hsView.smoothScrollTo(view.getLeft(),0);
	}

	@Override
	public void onClick(View v) {
		// Each case sets currentPage and moves the pager; the label colours and the strip scroll
		// follow from onPageSelected once the page changes.
		switch (v.getId()) {
		case R.id.toutiaoTv:
			currentPage=0;
			viewPager.setCurrentItem(0);
			break;
		case R.id.guoneiTv:
			currentPage=1;
			viewPager.setCurrentItem(1);
			break;
		case R.id.guojiTv:
			currentPage=2;
			viewPager.setCurrentItem(2);
			break;
		case R.id.sudiTv:
			currentPage=3;
			viewPager.setCurrentItem(3);
			break;
		case R.id.shehuiTv:
			currentPage=4;
			viewPager.setCurrentItem(4);
			break;
		case R.id.junshiTv:
			currentPage=5;
			viewPager.setCurrentItem(5);
			break;
		case R.id.yuleTv:
			currentPage=6;
			viewPager.setCurrentItem(6);
			break;
		case R.id.kejiTv:
			currentPage=7;
			viewPager.setCurrentItem(7);
			break;
		case R.id.tiyuTv:
			currentPage=8;
			viewPager.setCurrentItem(8);
			break;
		case R.id.caijingTv:
			currentPage=9;
			viewPager.setCurrentItem(9);
			break;
		}
		
	}
	
	/**
	 * Resets every label to black, then colours the one for number; a number outside 0 to 9 leaves
	 * all labels black. It also sets the pager item, so it serves both for the first state in
	 * onCreateView and for later page changes.
	 */
	private void initStatus(int number) {
		clearColor();
		viewPager.setCurrentItem(number);
		switch (number) {
		case 0:
			toutiaoTv.setTextColor(getResources().getColor(R.color.tab));
			break;
		case 1:
	      guoneiTv.setTextColor(getResources().getColor(R.color.tab));
			break;
		case 2:
		  guojiTv.setTextColor(getResources().getColor(R.color.tab));
			break;
		case 3:
		  sudiTv.setTextColor(getResources().getColor(R.color.tab));
			break;
		case 4:
		   shehuiTv.setTextColor(getResources().getColor(R.color.tab));
			break;
		case 5:
		   junshiTv.setTextColor(getResources().getColor(R.color.tab));
			break;
		case 6:
		  yuleTv.setTextColor(getResources().getColor(R.color.tab));
			break;
		case 7:
		  kejiTv.setTextColor(getResources().getColor(R.color.tab));
			break;
		case 8:
		  tiyuTv.setTextColor(getResources().getColor(R.color.tab));
			break;
		case 9:
		    caijingTv.setTextColor(getResources().getColor(R.color.tab));
			break;
		}
	}
	
	private void clearColor() {
		toutiaoTv.setTextColor(getResources().getColor(R.color.black));
		guoneiTv.setTextColor(getResources().getColor(R.color.black));
		guojiTv.setTextColor(getResources().getColor(R.color.black));
		sudiTv.setTextColor(getResources().getColor(R.color.black));
		shehuiTv.setTextColor(getResources().getColor(R.color.black));
		junshiTv.setTextColor(getResources().getColor(R.color.black));
		yuleTv.setTextColor(getResources().getColor(R.color.black));
		kejiTv.setTextColor(getResources().getColor(R.color.black));
		tiyuTv.setTextColor(getResources().getColor(R.color.black));
		caijingTv.setTextColor(getResources().getColor(R.color.black));
	}

}
