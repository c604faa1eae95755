/*
 * Displays the donation page from the donate_layout resource, with its own title and the title
 * bar's left text made visible.
 */
package com.selsatia.schoolinhands.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;

public class DonateActivity extends BaseActivity {
	private TextView leftTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.donate_layout);
		initViews();
	}

	private void initViews() {
		//标题栏
		initTitle("友情捐赠");
		leftTv=(TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
	}
}
