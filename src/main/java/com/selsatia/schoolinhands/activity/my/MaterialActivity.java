/*
 * Shows the shared user's profile read-only. The user is re-read on each onResume, so after
 * editing and returning, the new values appear. The right title button opens EditMaterialActivity.
 * If there is no shared user, the views keep their layout text and only a log line is written.
 */
package com.selsatia.schoolinhands.activity.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.BaseApplication;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.model.AppUser;

public class MaterialActivity extends BaseActivity implements View.OnClickListener {

	private TextView leftTv, rightTv, mnickNameTv, msexTv, mheightTv,
			mageTv, mweightTv, mphoneTv, memailTv, msignatureTv,
			maddressTv;

	private AppUser appUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material_layout);
		initViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reading the user here, not in onCreate, is what makes the edits from
		// EditMaterialActivity show up on return.
		appUser = BaseApplication.appUser;
		initDatas();
	}

	private void initViews() {
		initTitle("我的资料");
		leftTv = (TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		rightTv = (TextView) findViewById(R.id.right_tv);
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setText("编辑");
		rightTv.setOnClickListener(this);

		mnickNameTv = (TextView) findViewById(R.id.mnickNameTv);
		msexTv = (TextView) findViewById(R.id.msexTv);
		mheightTv = (TextView) findViewById(R.id.mheightTv);
		mageTv = (TextView) findViewById(R.id.mageTv);
		mweightTv = (TextView) findViewById(R.id.mweightTv);
		mphoneTv = (TextView) findViewById(R.id.mphoneTv);
		memailTv = (TextView) findViewById(R.id.memailTv);
		msignatureTv = (TextView) findViewById(R.id.msignatureTv);
		maddressTv = (TextView) findViewById(R.id.maddressTv);
	}

	private void initDatas() {
		if(appUser != null){
			mnickNameTv.setText(appUser.getNickName());
			// Each value gets a label in front, and height and weight get a unit after. For
			// example, height "175" shows as "身高:175cm".
			msexTv.setText("性别:"+appUser.getSex());
			mageTv.setText("年龄:"+appUser.getAge());
			mheightTv.setText("身高:"+appUser.getHeight() + "cm");
			mweightTv.setText("体重:"+appUser.getWeight() + "kg");
			// Phone and email are shown here, but the edit screen has no fields for them.
			mphoneTv.setText("手机:"+appUser.getMobilePhone());
			memailTv.setText("邮箱:"+appUser.getEmail());
			msignatureTv.setText("签名:"+appUser.getSignature());
			maddressTv.setText("地址:"+appUser.getAddress());
		}else{
			// With no user, the text views keep whatever the layout gave them.
			Log.i("----MaterialActivity---->", "----appUser==null-->");
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_tv:
			openActivity(EditMaterialActivity.class);
			break;
		default:
			break;
		}
	}

}
