/*
 * Shows the alert text of a push notification carried in the launch intent's extras. If there is
 * no alert, the no-message panel stays visible.
 */
package com.selsatia.schoolinhands.activity.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;

public class MessageActivity extends BaseActivity {
	
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	
	private TextView leftTv;
	private TextView messageTv;
	private RelativeLayout nomessageRl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_layout);
		initViews();
		initDatas();
	}

	private void initViews() {
		initTitle("我的消息");
		leftTv = (TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		messageTv = (TextView) findViewById(R.id.messageTv);
		nomessageRl = (RelativeLayout) findViewById(R.id.nomessage_rl);
	}

	/**
	 * The two-argument Bundle.getString needs API 12, and the annotation silences the lint check
	 * for it.
	 */
	@SuppressLint("NewApi")
	private void initDatas() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String msg ;
		String extras ;
		if(null !=bundle){
			// "nomsg" marks a missing key, so an alert whose text is exactly "nomsg" is treated as
			// no message.
			msg = bundle.getString(JPushInterface.EXTRA_ALERT, "nomsg");
			extras = bundle.getString(JPushInterface.EXTRA_EXTRA, "nomsg");
			
			if(!"nomsg".equals(msg)){
				// The extras are cleared, so the content shown is only the alert text.
				extras="";
				String content = msg + extras ;
				// The message view and the no-message panel swap visibility, so only one of them
				// shows.
				messageTv.setVisibility(View.VISIBLE);
				nomessageRl.setVisibility(View.GONE);
				messageTv.setText("新消息:"+content);
			}
		}
	}
}
