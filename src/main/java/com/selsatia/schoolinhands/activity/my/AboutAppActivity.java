/*
 * Shows the about screen: onCreate first reads the installed version into a field, then builds the
 * views, so the label shows that version or, if the package lookup throws, the default "1.0.0".
 * The title bar's right text opens AppSettings, and the four rows share this activity's onClick,
 * which tells them apart by view id.
 */
package com.selsatia.schoolinhands.activity.my;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.activity.app.GuidPageActivity;
import com.selsatia.schoolinhands.common.CommonMethod;

public class AboutAppActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Default kept when CommonMethod.getVersion throws NameNotFoundException; otherwise initDatas
	 * replaces it.
	 */
	private String version="1.0.0";//版本
	
	private TextView leftTV;
	private TextView rightTv;
	private TextView versionTv;
	private RelativeLayout guidpage_rl;
	private RelativeLayout service_rl;
	private RelativeLayout company_rl;
	private RelativeLayout donate_rl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_app_layout);
		// Order matters: initViews copies version into the label once, so reading the version
		// afterwards would leave the default on screen.
		initDatas();
		initViews();
	}

	private void initDatas() {
		try {
			version=CommonMethod.getVersion(this);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private void initViews() {
		//初始化标题布局
		initTitle("关于应用");
		leftTV=(TextView) findViewById(R.id.left_tv);
		leftTV.setVisibility(View.VISIBLE);
		rightTv=(TextView) findViewById(R.id.right_tv);
		rightTv.setText("设置");
		rightTv.setVisibility(View.VISIBLE);
		rightTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openActivity(AppSettings.class);
			}
		});
		//版本
		versionTv=(TextView) findViewById(R.id.appversionTv);
		// Prefixed for display, e.g. a version of 2.3.1 shows as V2.3.1.
		versionTv.setText("V"+version);
		//控件
		guidpage_rl=(RelativeLayout) findViewById(R.id.guidpage_rl);
		service_rl=(RelativeLayout) findViewById(R.id.service_rl);
		company_rl=(RelativeLayout) findViewById(R.id.company_rl);
		donate_rl=(RelativeLayout) findViewById(R.id.donate_rl);
		//点击事件
		guidpage_rl.setOnClickListener(this);
		service_rl.setOnClickListener(this);
		company_rl.setOnClickListener(this);
		donate_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guidpage_rl://应用引导页
			Bundle bundle=new Bundle();
			// GuidPageActivity receives flag "notstart" in its extras; how it reacts is decided in
			// that activity.
			bundle.putString("flag", "notstart");
			openActivity(GuidPageActivity.class, bundle);
			break;
		case R.id.donate_rl://友情捐赠
			openActivity(DonateActivity.class);
			break;
		case R.id.service_rl://服务协议
			break;
		case R.id.company_rl://公司介绍
			break;
		default:
			break;
		}
	}
}
