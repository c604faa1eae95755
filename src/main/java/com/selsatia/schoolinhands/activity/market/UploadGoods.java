/*
 * Collects the fields of a new second-hand item, validates them and saves the item to Bmob. The
 * column and name come from MarketListActivity through the Intent and are stored with the item.
 * Pressing the upload button runs getAndValidateDatas. It reads the trimmed inputs into fields,
 * stops at the first problem with a toast, and otherwise saves. On success the screen finishes; on
 * failure it stays open and shows the server message.
 */
package com.selsatia.schoolinhands.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.listener.SaveListener;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.common.CommonMethod;
import com.selsatia.schoolinhands.model.Goods;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;

public class UploadGoods extends BaseActivity implements View.OnClickListener {
	private TextView leftTv;
	private EditText titleEt;
	private EditText priceEt;
	private EditText ownerEt;
	private EditText mobileEt;
	private EditText contentEt;
	private Button uploadBtn;

	private int column;
	private String name;

	private String title;
	private String price;
	private String owner;
	private String mobile;
	private String content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.upload_goods_layout);
		getIntentData();
		initViews();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		column = bundle.getInt("column");
		name = bundle.getString("name");
	}

	private void initViews() {
		initTitle("物品发布");
		leftTv = (TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		titleEt = (EditText) findViewById(R.id.titleEt);
		priceEt = (EditText) findViewById(R.id.priceEt);
		ownerEt = (EditText) findViewById(R.id.ownerEt);
		mobileEt = (EditText) findViewById(R.id.mobileEt);
		contentEt = (EditText) findViewById(R.id.contentEt);
		uploadBtn = (Button) findViewById(R.id.uploadBtn);
		uploadBtn.setOnClickListener(this);
	}

	/**
	 * Checks run in a fixed order: title, price, owner, mobile, content, then the phone format.
	 * Only the first problem is reported on each press.
	 */
	private void getAndValidateDatas() {
		title = titleEt.getText().toString().trim();
		price = priceEt.getText().toString().trim();
		owner = ownerEt.getText().toString().trim();
		mobile = mobileEt.getText().toString().trim();
		content = contentEt.getText().toString().trim();
		if (title == null || title.length() == 0) {
			NoticeDialogUtils.toast(this, "请填写好标题");
			return;
		}
		if (price == null || price.length() == 0) {
			NoticeDialogUtils.toast(this, "请填写好价格");
			return;
		}
		if (owner == null || owner.length() == 0) {
			NoticeDialogUtils.toast(this, "请填写好联系人");
			return;
		}
		if (mobile == null || mobile.length() == 0) {
			NoticeDialogUtils.toast(this, "请填写好联系手机号");
			return;
		}
		if (content == null || content.length() == 0) {
			NoticeDialogUtils.toast(this, "请填写好详细说明");
			return;
		}

		// The format check runs only after mobile is known to be non-empty, and an input that
		// CommonMethod.patterPhone rejects blocks the save.
		if (!CommonMethod.patterPhone(mobile)) {
			NoticeDialogUtils.toast(this, "请填写正确的手机号码");
			return;
		}

		Goods goods = new Goods(1, column, name,
				title, content, price, mobile, owner);
		goods.save(this, new SaveListener() {

			@Override
			public void onSuccess() {
				NoticeDialogUtils.toast(UploadGoods.this, "物品发布成功");
				// Finishing returns to the launching MarketListActivity, whose onResume reloads
				// the list with the new item.
				finish();
			}

			@Override
			public void onFailure(int errorCode, String errorMsg) {
				// The screen stays open with the inputs kept, so the user can press upload again.
				NoticeDialogUtils.toast(UploadGoods.this, "物品发布失败:"+errorMsg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.uploadBtn:
			getAndValidateDatas();
			break;
		}
	}
}
