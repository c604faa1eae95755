/*
 * Takes free-text feedback and saves it as a FeedBack record under the user's nickname, or under a
 * fixed label when there is no shared user. Empty input only shows a toast. A successful save
 * closes the screen, and a failed save keeps the text so it can be sent again.
 */
package com.selsatia.schoolinhands.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.listener.SaveListener;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.BaseApplication;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.model.AppUser;
import com.selsatia.schoolinhands.model.FeedBack;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

	private TextView leftTv;
	private Button feedbackBtn;
	private EditText feedbackEt;

	private String content;
	private AppUser appUser;
	private FeedBack feedBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_layout);
		initViews();
		// The shared user is read once at creation, not on resume, so later changes to it are not
		// seen here.
		appUser = BaseApplication.appUser;
	}

	private void initViews() {
		initTitle("意见反馈");
		leftTv = (TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		feedbackBtn = (Button) findViewById(R.id.feedbackBtn);
		feedbackBtn.setOnClickListener(this);
		feedbackEt = (EditText) findViewById(R.id.feedbackEt);

	}

	/**
	 * 提交
	 */
	private void submitFeedback() {

		content = feedbackEt.getText().toString().trim();

		// The text is trimmed first, so input of only spaces becomes "" and is rejected here.
		if (content == null || content.equals("")) {
			NoticeDialogUtils.toast(this, "亲，说点什么吧");
		} else {
			if (appUser != null) { // 应用用户
				// The record stores the nickname as plain text alongside the content.
				feedBack = new FeedBack( appUser.getNickName() , content);
			} else { // 第三方登录用户
				feedBack = new FeedBack( "第三方登陆用户" , content);
			}

			// The save is asynchronous. On failure the screen and its text stay as they are.
			feedBack.save(this, new SaveListener() {

				@Override
				public void onSuccess() {
					NoticeDialogUtils.toast(FeedBackActivity.this, "提交成功，谢谢你的意见和建议");
					finish();
				}

				@Override
				public void onFailure(int arg0, String arg1) {
					NoticeDialogUtils.toast(FeedBackActivity.this, "服务器开小差了");
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.feedbackBtn: // 提交反馈
			submitFeedback();
			break;
		default:
			break;
		}
	}
}
