/*
 * Shows one news column as a pull-to-refresh list that ImlNewsData loads page by page, with the
 * column taken from the fragment's "column" argument. onCreateView binds the list, reads the
 * argument and asks for page 1. Pulling down asks for page 1 again, and scrolling to the end asks
 * for the next page. An answer for page 1 replaces the feed list and adapter, and a later page is
 * appended to it. Every answer or error posts message 1 to the handler, which ends the refresh
 * indicators, and tapping an item opens ArticleActivity for that feed.
 */
package com.selsatia.schoolinhands.fragment.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.activity.news.ArticleActivity;
import com.selsatia.schoolinhands.adapter.FeedAdapter;
import com.selsatia.schoolinhands.common.VolleyErrorListener;
import com.selsatia.schoolinhands.dao.ImlNewsData;
import com.selsatia.schoolinhands.model.Feeds;
import com.selsatia.schoolinhands.model.NewsBean;
import com.selsatia.schoolinhands.model.Paramz;
import com.selsatia.schoolinhands.widget.pulltorefresh.PullToRefreshBase;
import com.selsatia.schoolinhands.widget.pulltorefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ToutiaoFragment extends Fragment implements  AdapterView.OnItemClickListener ,PullToRefreshBase.OnRefreshListener<ListView> {
   private ListView toutiaoLv;
   private PullToRefreshListView pulltoutiaoLv;
   private ImlNewsData imlNewsData;
   private int column=0;  //新闻类型，头条，国内，体育……等
   /**
    * Page length sent with every request; pageIndex counts from 1.
    */
   private int PageSize=20;
   private int pageIndex=1;
   private List<Feeds> feeds;
   private FeedAdapter adapter;
   private boolean mIsStart = true;
   private SimpleDateFormat mDateFormat = new SimpleDateFormat("MM-dd HH:mm");
   /**
    * Message 1 stops both refresh indicators and stamps the update time. It is sent after every
    * answer and every error, so a failed load does not leave the indicators running.
    */
   private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {

                case 1:
                	pulltoutiaoLv.onPullUpRefreshComplete();
                    pulltoutiaoLv.onPullDownRefreshComplete();
                    setLastUpdateTime();

                    break;
            }
        }
    };


	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		Log.i("-----ToutiaoFragment---->", "-----onCreateView----->");
		View view=inflater.inflate(R.layout.toutiao_fragment_layout, container, false);
		initViews(view);
		initDatas();
		// Each view creation starts again from page 1, so the new list gets a fresh adapter.
		pageIndex = 1;
		getNetworkData();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("-----ToutiaoFragment---->", "-----onResume----->");
	}




	private void initViews(View view){
		pulltoutiaoLv=(PullToRefreshListView) view.findViewById(R.id.toutiaoLv);
		
		//关闭上拉刷新
		pulltoutiaoLv.setPullLoadEnabled(false);
		//滚动到底时自动调用上拉刷新
	    pulltoutiaoLv.setScrollLoadEnabled(true);
	    pulltoutiaoLv.setOnRefreshListener(this);
	    
		toutiaoLv=pulltoutiaoLv.getRefreshableView();
		toutiaoLv.setOnItemClickListener(this);
		
	}
	private void initDatas(){
		// The column must be supplied as an int argument before the view is created; a missing key
		// reads as 0.
		column=getArguments().getInt("column");
		imlNewsData=new ImlNewsData(getActivity());
	}




	
	private void getNetworkData() {
		imlNewsData.getLiZhiFeeds(pageIndex, PageSize, column, null, new Response.Listener<NewsBean>() {

			@Override
			public void onResponse(NewsBean response) {
				if (getActivity() == null) {// 页面已关闭，不再显示
					return;
				}
				// A status other than "ok" or a missing paramz leaves the list as it is, but
				// message 1 is still sent below.
				if (response.getStatus().equals("ok")) {
					Paramz paramz = response.getParamz();
					if (paramz != null) {
						// The branch reads pageIndex when the answer arrives, not when the request
						// was made. Page 1 swaps in a new list and adapter; later pages append to
						// feeds and notify the existing adapter.
						if (pageIndex == 1) {
							feeds = paramz.getFeeds();
							adapter = new FeedAdapter(feeds, getActivity(),toutiaoLv);
							toutiaoLv.setAdapter(adapter);
						
							adapter.notifyDataSetChanged();
						} else {
							feeds.addAll(paramz.getFeeds());
							adapter.notifyDataSetChanged();
						}
					}
				}
				handler.sendMessage(handler.obtainMessage(1));
			}
		}, new VolleyErrorListener(getActivity()) {
			@Override
			public void onErrorResponse(VolleyError error) {
				super.onErrorResponse(error);
				handler.sendMessage(handler.obtainMessage(1));
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent(getActivity(),ArticleActivity.class);
		// position indexes feeds directly; the feed's oid is sent as "aid" together with its data
		// format.
		intent.putExtra("aid",feeds.get(position).getOid());
		intent.putExtra("format",feeds.get(position).getData().getFormat());
		startActivity(intent);
		
	}





	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		Log.i("-----ToutiaoFragment----->", "-----下拉刷新----->");
		mIsStart = true;
		pageIndex = 1;
		getNetworkData();
		
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		Log.i("-----ToutiaoFragment----->", "-----上拉加载----->");
		 // For example, after the first load pageIndex is 1, so reaching the end of the list
		 // requests page 2 with 20 items per page.
		 mIsStart = false;
	     pageIndex++;
	     getNetworkData();
		
	}
	
	private void  setLastUpdateTime(){
		 String text = formatDateTime( System.currentTimeMillis());
	     pulltoutiaoLv.setLastUpdatedLabel(text);
		
	}
	
	 private String formatDateTime(long time) {
	        // A time of 0 gives an empty label; any other time is formatted by mDateFormat as
	        // month-day hour:minute.
	        if (0 == time) {
	            return "";
	        }

	        return mDateFormat.format(new Date(time));
	    }
}
