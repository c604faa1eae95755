/*
 * Lists the encyclopedia entries for one column and opens a detail screen for the tapped entry.
 * The column number and display name arrive in the launching Intent. onCreate reads them, sets up
 * the title bar and list, then starts one Bmob query whose callback binds the results. A tap looks
 * up the entry in the stored result list and passes it, serialized under the key encyclopedia, to
 * WikiDetails.
 */
package com.selsatia.schoolinhands.activity.forum;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.adapter.WikiItemAdapter;
import com.selsatia.schoolinhands.model.Encyclopedias;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;

import java.util.List;

public class WikiListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView wikiListView;
	private TextView leftTv;
	private TextView titleTv;

	/**
	 * Column number from the Intent, used as the query filter.
	 */
	private int wikicolumn;
	private String wikiname;

	private WikiItemAdapter adapter;
	/**
	 * Results of the last non-empty query; the adapter and onItemClick both index into this list.
	 */
	private List<Encyclopedias> encyclopedias;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wiki_list_layout);
		getIntentDatas();
		initViews();
		// Runs last because its callback uses wikiListView, which initViews sets.
		getNetWikiData();
	}
	
	private void getIntentDatas(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// A missing column key yields 0 from getInt.
		wikicolumn = bundle.getInt("column");
		wikiname = bundle.getString("name");
	}

	private void initViews() {
		initTitle(wikiname);
		leftTv = (TextView) findViewById(R.id.left_tv);
		titleTv = (TextView) findViewById(R.id.title_tv);
		leftTv.setVisibility(View.VISIBLE);
		titleTv.setVisibility(View.VISIBLE);
		wikiListView = (ListView) findViewById(R.id.wikiLv);
		wikiListView.setOnItemClickListener(this);
	}

	private void getNetWikiData() {
		BmobQuery<Encyclopedias> query = new BmobQuery<Encyclopedias>();
		// Only entries whose wikicolumn equals the passed column match, and at most 30 are
		// returned.
		query.addWhereEqualTo("wikicolumn", wikicolumn);
		query.setLimit(30);
		query.findObjects(this, new FindListener<Encyclopedias>() {

			@Override
			public void onSuccess(List<Encyclopedias> list) {
				// On a null or empty result, the field and the list keep their previous state and
				// only a toast is shown.
				if (list != null && list.size() != 0) {
					encyclopedias = list;
					adapter = new WikiItemAdapter(WikiListActivity.this,
							encyclopedias);
					wikiListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					NoticeDialogUtils.toast(WikiListActivity.this, "没有相关百科信息");
				}
			}

			@Override
			public void onError(int arg0, String arg1) {
				NoticeDialogUtils.toast(WikiListActivity.this, "服务器开小差了");
			}
		});
	}
	
	/**
	 * Builds one fixed entry in column 2 and saves it to Bmob, writing a log line on success.
	 */
	private void addDatas(){
		Encyclopedias encyclopedia = new Encyclopedias();
		encyclopedia.setWikiname("考试");
		encyclopedia.setWikicolumn(2);
		encyclopedia.setWikiid(2);
		encyclopedia.setWikititle("四六级考试");
		encyclopedia.setWikicontent("英语四六级考试是教育部主管的一项全国性的英语考试，其目的是对大学生的实际英语能力进行客观、准确的测量,为大学英语教学提供测评服务。大学英语考试是一项大规模标准化考试，是一个标准关联的常模参照测验。大学英语四、六级考试作为一项全国性的教学考试由“国家教育部高教司”主办，分为四级考试(CET-4) 和六级考试(CET-6)，每年各举行两次，分别在同一天的上午和下午进行。从2005年1月起，成绩满分为710分，由国家教育部高教司委托“全国大学英语四六级考试委员会”给每位考生发成绩单。2013年12月考次起，全国大学英语四、六级考试委员会对四、六级考试的试卷结构和测试题型作局部调整。调整后，四级和六级的试卷结构和测试题型相同。");
		encyclopedia.save(this, new SaveListener() {
			
			@Override
			public void onSuccess() {
				Log.i("----save---->", "----onSuccess--->");
			}
			
			@Override
			public void onFailure(int arg0, String arg1) {
				
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The row position indexes encyclopedias directly because the adapter was
		// built from that same list.
		Encyclopedias encyclopedia = encyclopedias.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("encyclopedia", encyclopedia);
		openActivity(WikiDetails.class, bundle);
	}

}
