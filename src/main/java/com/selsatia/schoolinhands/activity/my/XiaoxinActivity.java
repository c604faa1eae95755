/*
 * Runs a chat screen with a bot. A greeting message seeds the list, the send button appends the
 * user's message, and a background thread asks HttpUtils for a reply. The reply is handed to
 * mHandler on the main thread, which appends it and scrolls to the end. mDatas is the one list
 * these steps append to, and the clear button empties it after the user confirms in a dialog.
 */
package com.selsatia.schoolinhands.activity.my;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.BaseApplication;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.adapter.ChatMessageAdapter;
import com.selsatia.schoolinhands.model.AppUser;
import com.selsatia.schoolinhands.model.ChatMessage;
import com.selsatia.schoolinhands.utils.HttpUtils;
import com.selsatia.schoolinhands.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XiaoxinActivity extends BaseActivity {
	private TextView leftTv, rightTv;
	private ListView mMsgs;
	private ChatMessageAdapter mAdapter;
	private List<ChatMessage> mDatas;
	private EditText mInputMsg;
	private Button mSendMsg;
	private AppUser appUser;
	/**
	 * Default display name, replaced by the logged-in user's nickname when BaseApplication has a
	 * user.
	 */
	private String nickName = "我";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoxin_layout);
		// initViews must come first, because initDatas attaches the adapter to mMsgs. initListener
		// then uses mDatas and mAdapter, so it comes last.
		initViews();
		initDatas();
		initListener();
	}

	private void initDatas() {
		appUser = BaseApplication.appUser;
		if (appUser != null) {
			nickName = appUser.getNickName();
		}
		mDatas = new ArrayList<ChatMessage>();
		mDatas.add(new ChatMessage("您好，智能机器人小新为您服务",
				ChatMessage.Type.INCOMING, new Date()));
		mAdapter = new ChatMessageAdapter(this, mDatas, nickName);
		mMsgs.setAdapter(mAdapter);

	}

	private void initViews() {
		initTitle("酷酷的小新");
		leftTv = (TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		rightTv = (TextView) findViewById(R.id.right_tv);
		rightTv.setText("清除");
		rightTv.setVisibility(View.VISIBLE);

		rightTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showClearDialog();
			}
		});

		mMsgs = (ListView) findViewById(R.id.id_listview_msgs);
		mInputMsg = (EditText) findViewById(R.id.id_input_msg);
		mSendMsg = (Button) findViewById(R.id.id_send_msg);
	}

	private void initListener() {
		mSendMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is read into a final local before the field is cleared, so the
				// background thread still sends the typed message.
				final String toMsg = mInputMsg.getText().toString();
				if (TextUtils.isEmpty(toMsg)) {
					Toast.makeText(XiaoxinActivity.this, "亲，说点什么吧",
							Toast.LENGTH_SHORT).show();
					return;
				} else {
					ChatMessage toMessage = new ChatMessage();
					toMessage.setDate(new Date());
					toMessage.setMsg(toMsg);
					toMessage.setType(ChatMessage.Type.OUTCOMING);

					mDatas.add(toMessage);
					mAdapter.notifyDataSetChanged();
					// Scrolls to the message just added.
					mMsgs.setSelection(mDatas.size() - 1);

					mInputMsg.setText("");

					new Thread() {

						public void run() {
							// A blocking network call, so it runs on this worker thread instead of
							// the main thread.
							ChatMessage fromMessage = HttpUtils
									.sendMessage(toMsg);
							Message m = Message.obtain();
							m.obj = fromMessage;
							// Passes the reply to mHandler, because only the main thread may
							// change the list and adapter.
							mHandler.sendMessage(m);
						};

					}.start();

				}
			}
		});
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message carries no what code; every message to this handler is treated as a
			// reply.
			ChatMessage fromMessge = (ChatMessage) msg.obj;
			mDatas.add(fromMessge);
			mAdapter.notifyDataSetChanged();
			mMsgs.setSelection(mDatas.size() - 1);
		}
	};

	/**
	 * 清楚对话记录
	 */
	private void showClearDialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage("确定要清除聊天记录吗?");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Clearing also removes the greeting; notifyDataSetChanged then redraws
						// the empty list.
						if (mDatas != null) {
							mDatas.clear();
						}
						mAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();

			}
		});
		builder.create().show();
	}
}
