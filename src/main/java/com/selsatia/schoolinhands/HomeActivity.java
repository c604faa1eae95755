/*
 * Hosts the five-tab home screen: a ViewPager showing the map, news, forum, market and personal
 * fragments, with a bottom tab bar whose icons and text colours mark the current page. Tapping a
 * tab and swiping a page both end in clearChioce followed by iconChange, which dims every tab,
 * lights the chosen one, sets the title and moves the pager. iconChange accepts either a tab
 * layout id or a page index, so both paths share one switch. The activity also flags whether it is
 * in the foreground around the JPush resume and pause calls, and finishes only when Back is
 * pressed twice within two seconds.
 */
package com.selsatia.schoolinhands;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.selsatia.schoolinhands.adapter.HomeFgPageAdapter;
import com.selsatia.schoolinhands.fragment.forum.ForumFragment;
import com.selsatia.schoolinhands.fragment.map.MapFragment;
import com.selsatia.schoolinhands.fragment.market.MarketFragment;
import com.selsatia.schoolinhands.fragment.my.MyFragment;
import com.selsatia.schoolinhands.fragment.news.NewsFragment;

import java.util.ArrayList;

public class HomeActivity extends FragmentActivity implements OnPageChangeListener, OnClickListener{
	
	/**
	 * Pages are fixed at creation: the adapter receives fragmentsList once, and each fragment's
	 * index in that list is the page number that iconChange switches on.
	 */
	private ViewPager mPager;//页卡内容  
    private HomeFgPageAdapter mAdapter;  
    public FragmentManager fManager;  
    //Fragment  
    private Fragment mapFragment;  
    private Fragment newsFragment;  
    private Fragment forumFragment;  
    private Fragment marketFragment;  
    private Fragment myFragment;  
    //页面列表  
    private ArrayList<Fragment> fragmentsList;  
    //Tab页面布局  
    private RelativeLayout map_layout;  
    private RelativeLayout news_layout;  
    private RelativeLayout forum_layout;  
    private RelativeLayout market_layout;  
    private RelativeLayout my_layout;  
    //Tab图片  
    private ImageView map_img;  
    private ImageView news_img;  
    private ImageView forum_img;  
    private ImageView market_img;  
    private ImageView my_img;  
    //Tab标题  
    private TextView map_txt;  
    private TextView news_txt;  
    private TextView forum_txt;  
    private TextView market_txt;  
    private TextView my_txt;  
    //标题栏  
    private TextView leftTv;  
    private TextView titleTv;  
    private TextView rightTv;
	
	//颜色  
    private int white = 0xFFFFFFFF;  
    /**
     * Text colour for unselected tabs, applied to all five by clearChioce; white marks the
     * selected tab.
     */
    private int blue  = 0xFFC7FFEF;
    /**
     * Static, so it reflects whichever HomeActivity instance was last resumed or paused; it is
     * true only between onResume and onPause.
     */
    public static boolean isForeground = false;
    
    /**
     * Time of the last Back press that showed the exit prompt; starting at 0 sends the first press
     * into the prompt branch.
     */
    long firstTime = 0;
    long secondTime = 0;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.home_layout); 
        // Order matters: initViewPager creates mPager, initViews finds the tab views, and
        // initStatus uses both, so it must run last.
        initViewPager();  
        initViews();  
        initStatus();
    }
	
	@Override  
    protected void onResume() {  
        super.onResume();  
        isForeground = true;
        JPushInterface.onResume(this);
    }  
	
	@Override  
    protected void onPause() {  
        super.onPause();  
        isForeground = false;
        JPushInterface.onPause(this);
    } 
	
	/** 
     * 初始化组件 
     */  
    private void initViews() {  
        //Tab布局  
        map_layout = (RelativeLayout) findViewById(R.id.map_layout);  
        news_layout = (RelativeLayout) findViewById(R.id.news_layout);  
        forum_layout = (RelativeLayout) findViewById(R.id.forum_layout);
        market_layout = (RelativeLayout) findViewById(R.id.market_layout);
        my_layout = (RelativeLayout) findViewById(R.id.my_layout);
        
        //Tab图片  
        map_img = (ImageView) findViewById(R.id.map_img);  
        news_img = (ImageView) findViewById(R.id.news_img);  
        forum_img = (ImageView) findViewById(R.id.forum_img);  
        market_img = (ImageView) findViewById(R.id.market_img);
        my_img = (ImageView) findViewById(R.id.my_img);
        
        //Tab标题  
        map_txt = (TextView) findViewById(R.id.map_txt);  
        news_txt = (TextView) findViewById(R.id.news_txt);  
        forum_txt = (TextView) findViewById(R.id.forum_txt);  
        market_txt = (TextView) findViewById(R.id.market_txt);  
        my_txt = (TextView) findViewById(R.id.my_txt);  
        
        //标题  
        leftTv = (TextView) findViewById(R.id.left_tv);  
        titleTv = (TextView) findViewById(R.id.title_tv);  
        rightTv = (TextView) findViewById(R.id.right_tv);  
        
        //按钮事件  
        map_layout.setOnClickListener(this);  
        news_layout.setOnClickListener(this);  
        forum_layout.setOnClickListener(this);  
        market_layout.setOnClickListener(this);  
        my_layout.setOnClickListener(this);
    }  
	
	/** 
     * 初始化ViewPager 
     */  
    private void initViewPager() {  
        mPager = (ViewPager) findViewById(R.id.vPager);  
        // A limit of 4 with five pages keeps every fragment alive, so switching tabs never
        // recreates a page.
        mPager.setOffscreenPageLimit(4);  
        //将要分页显示的Fragment装入列表中  
        fManager = getSupportFragmentManager();   
        fragmentsList = new ArrayList<Fragment>();  
        
        mapFragment = new MapFragment();  
        newsFragment = new NewsFragment();  
        forumFragment = new ForumFragment();  
        marketFragment = new MarketFragment(); 
        myFragment = new MyFragment();
        
        // Insertion order sets page indices 0 to 4 (map, news, forum, market, my) and must match
        // the case numbers in iconChange.
        fragmentsList.add(mapFragment);  
        fragmentsList.add(newsFragment);  
        fragmentsList.add(forumFragment);  
        fragmentsList.add(marketFragment); 
        fragmentsList.add(myFragment);
        
        mAdapter = new HomeFgPageAdapter(fManager,fragmentsList);  
        mPager.setAdapter(mAdapter);  
        // Swipes arrive in onPageSelected; tab taps arrive in onClick, which is registered in
        // initViews.
        mPager.setOnPageChangeListener(this);  
    }  
    
    /** 
     * 初始化首页 
     */  
    private void initStatus() {  
        initTitle("地图");
        map_img.setImageResource(R.drawable.mapon);
        map_txt.setTextColor(white);
        // The pager is already on page 0, so this call fires no onPageSelected; the direct
        // lighting above is what shows the map tab as selected.
        mPager.setCurrentItem(0);  
    }  
	
	/** 
     * 设置全部组件变暗 
     */  
    private void clearChioce() {  
        // Resets all five tabs to their off icon and dimmed colour; callers then light exactly one
        // tab through iconChange, so skipping this step would leave the previous tab lit as well.
        map_img.setImageResource(R.drawable.mapoff);
        map_txt.setTextColor(blue);  
        news_img.setImageResource(R.drawable.newsoff);
        news_txt.setTextColor(blue);  
        forum_img.setImageResource(R.drawable.forumoff);
        forum_txt.setTextColor(blue);  
        market_img.setImageResource(R.drawable.marketoff);
        market_txt.setTextColor(blue);  
        my_img.setImageResource(R.drawable.myoff);
        my_txt.setTextColor(blue);
    }  
	
    /** 
     * 变换图片文字 
     * @param num 页码或Tab布局id
     */  
    public void iconChange(int num) {  
        // A tab tap passes v.getId() and a swipe passes the page index, and each pair of cases
        // falls through to the same branch; any other value changes nothing.
        switch (num) {  
            case R.id.map_layout :  
            case 0 :  
                initTitle("地图");
         	   map_img.setImageResource(R.drawable.mapon);
         	   map_txt.setTextColor(white);  
                // When this moves to a different page, the pager then calls onPageSelected, which
                // clears and relights the same tab again from the page index; staying on the
                // current page fires no callback.
                mPager.setCurrentItem(0);  
                break;  
            case R.id.news_layout :
            case 1 :  
                initTitle("资讯");
         	   news_img.setImageResource(R.drawable.newson);
         	   news_txt.setTextColor(white);  
                mPager.setCurrentItem(1);  
                break;  
            case R.id.forum_layout :
            case 2 :
                initTitle("百科");
         	   forum_img.setImageResource(R.drawable.forumon);
         	   forum_txt.setTextColor(white);  
                mPager.setCurrentItem(2);  
                break;  
            case R.id.market_layout :
            case 3 :  
                initTitle("跳蚤");
         	   market_img.setImageResource(R.drawable.marketon);
         	   market_txt.setTextColor(white);  
                mPager.setCurrentItem(3);  
                break;
            case R.id.my_layout :  
            case 4 :  
                initTitle("我的");
         	   my_img.setImageResource(R.drawable.myon);
         	   my_txt.setTextColor(white);  
                mPager.setCurrentItem(4);  
                break;  
            default :  
                break;  
        }  
    }  
    
    /** 
     * 初始化标题栏 
     * @param title 标题
     */  
    private void initTitle(String title) {  
        titleTv.setText(title);  
    }  
	

	@Override
	public void onPageScrollStateChanged(int arg0) {  

	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) { 

	}
	
	@Override
	public void onPageSelected(int arg0) {  
		// Example: a swipe to page 2 passes 2 to iconChange, which takes the forum case.
		int iCurrent = mPager.getCurrentItem();  
        clearChioce();  
        iconChange(iCurrent);  
	}
	
	@Override
	public void onClick(View v) {
		// Example: tapping the market tab passes R.id.market_layout, which shares a branch with
		// index 3 and moves the pager to page 3.
		clearChioce();  
        iconChange(v.getId());  		
	}
	/**
	 * 重写返回事件，双击返回退出应用
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {   
        // Only the key-down half of Back is handled here; key-up and all other keys go to the
        // default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN   
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  
        	secondTime = System.currentTimeMillis();
            // Example: a first press at t ms with firstTime 0 gives a gap far above 2000, so the
            // toast shows and firstTime becomes t. A second press at t+1500 gives 1500, which is
            // not above 2000, so the activity finishes. A gap of exactly 2000 also finishes.
            if (secondTime - firstTime > 2000) {                                         //如果两次按键时间间隔大于2秒，则不退出  
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;//更新firstTime  
                // Returning true consumes the press in both branches, so the default Back handling
                // never runs.
                return true;  
            } else {                                                    //两次按键小于2秒时，退出应用  
                finish(); 
                return true;  
            }  
        }
        return super.dispatchKeyEvent(event);  
    } 
 
}
