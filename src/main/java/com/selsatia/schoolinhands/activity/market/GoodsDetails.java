/*
 * Shows the details of one second-hand item passed in as a serialized Goods under the key good.
 * onCreate reads the item, binds the title bar and four TextViews, then fills them from the item.
 * This order matters because initGoodsData needs both the item and the views.
 */
package com.selsatia.schoolinhands.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.model.Goods;

public class GoodsDetails extends BaseActivity{
	private TextView leftTv;
	private Goods good;
	
	private TextView dtitleTv;
	private TextView dcontentTv;
	private TextView downerTv;
	private TextView dmobileTv;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_details_layout);
		getDatas();
		initViews();
		initGoodsData();
	}
	
	private void getDatas(){
		Intent intent = getIntent();
		good = (Goods) intent.getExtras().getSerializable("good");
	}
	
	private void initViews(){
		initTitle("商品详情");
		leftTv = (TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		dtitleTv = (TextView) findViewById(R.id.dtitleTv);
		dcontentTv = (TextView) findViewById(R.id.dcontentTv);
		downerTv = (TextView) findViewById(R.id.downerTv);
		dmobileTv = (TextView) findViewById(R.id.dmobileTv);
		
	}
	
	private void initGoodsData(){
		dtitleTv.setText(good.getGoodstitle());
		// Content is indented by eight spaces, and owner and mobile get fixed label prefixes.
		dcontentTv.setText("        "+good.getGoodscontent());
		downerTv.setText("联系人:"+good.getGoodsowner());
		dmobileTv.setText("联系方式:"+good.getGoodsmobile());
	}
}
