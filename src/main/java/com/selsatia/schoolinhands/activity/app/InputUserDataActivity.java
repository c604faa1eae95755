/*
 * Collects a nickname, sex and age for an AppUser passed in from the previous screen, then saves
 * that user through Bmob. Each field opens a dialog: text entry for the nickname, and
 * single-choice lists for sex and for an age from 1 to 120. The chosen index is kept in sexNo or
 * ageNo, so each list reopens on it. Submitting checks the three fields in order and shows a toast
 * for the first one missing; otherwise it copies them into the user, saves it, and finishes on
 * success.
 */
package com.selsatia.schoolinhands.activity.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.listener.SaveListener;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.common.CommonMethod;
import com.selsatia.schoolinhands.model.AppUser;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;

/**
 * 
 *输入用户资料
 */
public class InputUserDataActivity extends BaseActivity implements OnClickListener {

	/**
	 * Null until the nickname dialog is confirmed, so submitting before that shows the nickname
	 * prompt.
	 */
	private String nickName;
	private String sex;
	private String age;
	private TextView nickTv;
	private TextView sexTv;
	private TextView ageTv;
	/**
	 * Both start at 0 and change only when the user taps an item. The dialogs open with that item
	 * checked, so confirming without a tap keeps what is shown.
	 */
	private int sexNo;
	private int ageNo;
	/**
	 * sexNo indexes into this array; index 0 is the default shown at start.
	 */
	private String[] sexarr ={"男","女"};
	private TextView leftTv;
	private Button submitRegBtn;
	/**
	 * Filled in initData with "1" to "120", so entry i holds age i+1.
	 */
	private String[] agearr;
	/**
	 * Cast from the "usermsg" extra; it must be present because getAndValidateMsg sets fields on
	 * it and saves it.
	 */
	private AppUser appUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_userdata_layout);
		// These defaults equal sexarr[0] and agearr[0], so the prefilled text matches the dialogs'
		// first checked item.
		sex="男";
		age="1";
		// initViews writes the sex and age defaults into their views, so those fields must be
		// assigned before it runs.
		initViews();
		initData();
		getIntentData();
	}
	
	/**
	 *取传递过来的数据
	 */
	private void getIntentData() {
		Intent intent = this.getIntent();
		appUser =(AppUser) intent.getExtras().get("usermsg");
		
	}

	/**
	 * 初始化界面
	 */
	private void initViews() {
		initTitle("用户注册");
		leftTv = (TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		nickTv = (TextView)findViewById(R.id.nickTv);
		sexTv = (TextView)findViewById(R.id.sexTv);
		ageTv = (TextView)findViewById(R.id.ageTv);
		nickTv.setOnClickListener(this);
		sexTv.setOnClickListener(this);
		ageTv.setOnClickListener(this);
		sexTv.setText(sex);
		ageTv.setText(age);
		submitRegBtn = (Button) findViewById(R.id.submitRegBtn);
		submitRegBtn.setOnClickListener(this);
	}
	
	/**
	 * 初始化列表数据
	 */
	private void initData() {
		// 120 entries give ages 1 to 120; list index and age differ by one, so ageNo 17 selects
		// "18".
		agearr = new String[120];
		for (int i = 0; i < 120; i++) {
			agearr[i] = String.valueOf(i+1);
		}
	}
	
	/**
	 * 弹出昵称输入框
	 */
	private void showNickDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.nick_dialog_layout, null);
		final EditText nickEt = (EditText) view.findViewById(R.id.nickEt);
		
		new AlertDialog.Builder(this)
		.setTitle("请输入昵称")
		.setView(view)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Trimmed before storing; cancelling the dialog leaves any earlier nickName
				// unchanged.
				nickName = nickEt.getText().toString().trim();
				nickTv.setText(nickName);
				dialog.cancel();
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		})
		.create()
		.show();
	}
	
	/**
	 * 弹出性别选择框,选中上次选的性别,默认为男
	 */
	private void showSexDialog() {
		new AlertDialog.Builder(this)
		.setTitle("请选择性别")
		.setSingleChoiceItems(sexarr, sexNo, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.i("-------->", "----性别--->"+which);	
				// Updated on every tap, even if the dialog is then cancelled. The next dialog then
				// opens on that item while sex and sexTv keep the old value.
				sexNo = which;				
			}
		})
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Confirm uses the last tapped index held in sexNo, which the dialog opened with
				// checked.
				sex = sexarr[sexNo];
				sexTv.setText(sex);
			}
		}).setNegativeButton("取消",  new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		}).create().show();    
		
	}
	
	/**
	 * 弹出年龄选择框,选中上次选的年龄,默认为1岁
	 */
	private void showAgeDialog() {
		new AlertDialog.Builder(this)
				.setTitle("请选择年龄")
				.setSingleChoiceItems(agearr, ageNo, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("--------->", "-----年龄--->"+which);	
						ageNo = which;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Maps the checked index to its label, so ageNo 0 gives "1". Cancel leaves
						// age unchanged but keeps any tapped index in ageNo.
						age = agearr[ageNo];
						ageTv.setText(age);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
	
	/**
	 * 获取数据并校验
	 */
	private void getAndValidateMsg() {
		// The checks run in this order and stop at the first empty field, so each submit shows at
		// most one toast.
		if(CommonMethod.isEmpty(nickName)){
			NoticeDialogUtils.toast(this, "请输入你的昵称");
		}else if (CommonMethod.isEmpty(sex)){
			NoticeDialogUtils.toast(this, "请选择你的性别");
		}else if (CommonMethod.isEmpty(age)){
			NoticeDialogUtils.toast(this, "请选择你的年龄");
		}else{
			
			//注册账号
			appUser.setNickName(nickName);
			appUser.setSex(sex);
			appUser.setAge(age);
			// The result arrives through the listener; the activity finishes only in onSuccess, so
			// after a failure the user stays on this screen and can submit again.
			appUser.save(this, new SaveListener() {
				
				@Override
				public void onSuccess() {
					NoticeDialogUtils.toast(InputUserDataActivity.this, "注册成功");
					finish();
				}
				
				@Override
				public void onFailure(int errorId, String errorMsg) {
					switch (errorId) {
					// Error code 401 is shown as an already-registered number; any other code
					// shows the returned message after the failure prefix.
					case 401:
						NoticeDialogUtils.toast(InputUserDataActivity.this, "该号码已注册");
						
						break;
					default:
						NoticeDialogUtils.toast(InputUserDataActivity.this, "注册失败:"+errorMsg);
						break;
					}
				}
			});
		}
		
	}
	

	@Override
	public void onClick(View v) {
		// Each tappable field opens its own dialog; only the submit button validates and saves.
		switch (v.getId()) {
		
		case R.id.nickTv:
			showNickDialog();
			break;
		case R.id.sexTv:
			showSexDialog();
			break;
		case R.id.ageTv:
			showAgeDialog();
			break;
		case R.id.submitRegBtn:
			getAndValidateMsg();
			break;
		default:
			break;
		}		
	}

}
