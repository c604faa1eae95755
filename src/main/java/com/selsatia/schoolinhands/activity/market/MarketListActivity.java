/*
 * Lists the second-hand items for one column and lets the user open one or post a new one. The
 * column and name come from the launching Intent. The list is fetched in onResume rather than
 * onCreate, so coming back from UploadGoods or GoodsDetails reloads it. A tap passes the chosen
 * Goods to GoodsDetails, and the right-hand title button passes the same column and name to
 * UploadGoods.
 */
package com.selsatia.schoolinhands.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.adapter.GoodsAdapter;
import com.selsatia.schoolinhands.model.Goods;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;

import java.util.List;

public class MarketListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ListView marketLv;

	private TextView leftTv;
	private TextView rightTv;

	private int column;
	private String name;

	private GoodsAdapter adapter;
	/**
	 * Result of the last query, including a null or empty one; onItemClick indexes into it.
	 */
	private List<Goods> goods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.market_list_layout);
		getIntentDatas();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading here picks up an item just saved by UploadGoods, which finishes itself on
		// success.
		getNetData();
	}

	private void getIntentDatas() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		column = bundle.getInt("column");
		name = bundle.getString("name");
	}

	private void initViews() {
		initTitle(name);
		leftTv = (TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		rightTv = (TextView) findViewById(R.id.right_tv);
		rightTv.setText("发布");
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setOnClickListener(this);
		marketLv = (ListView) findViewById(R.id.marketLv);
		marketLv.setOnItemClickListener(this);
	}

	private void getNetData() {
		BmobQuery<Goods> query = new BmobQuery<Goods>();
		// Matches items whose goodscolumn equals the passed column, at most 30 of them.
		query.addWhereEqualTo("goodscolumn", column);
		query.setLimit(30);
		query.findObjects(this, new FindListener<Goods>() {

			@Override
			public void onSuccess(List<Goods> goods) {
				MarketListActivity.this.goods = goods;
				if (goods != null && goods.size() != 0) {
					adapter = new GoodsAdapter(MarketListActivity.this, goods);
					marketLv.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				} else {
					// Clears rows from an earlier load, so the list never shows items that are no
					// longer in goods.
					marketLv.setAdapter(null);
					NoticeDialogUtils.toast(MarketListActivity.this, "没有二手物品信息");
				}
			}

			@Override
			public void onError(int arg0, String arg1) {
				NoticeDialogUtils.toast(MarketListActivity.this, "服务器开小差了");
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// position indexes goods because the adapter was built from that same list.
		Goods good = goods.get(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("good", good);
		openActivity(GoodsDetails.class, bundle);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			Bundle bundle = new Bundle();
			// Forwarding column and name makes the new item save into the column being viewed.
			bundle.putInt("column", column);
			bundle.putString("name", name);
			openActivity(UploadGoods.class, bundle);
			break;
		}
	}

}
