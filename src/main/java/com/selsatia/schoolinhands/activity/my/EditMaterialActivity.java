/*
 * Lets the signed-in user edit their profile and save it to the server. Each onResume takes the
 * shared user from BaseApplication.appUser and fills the form from it. Sex and age are not typed:
 * each opens a single-choice dialog that writes its pick into a text view. The submit button asks
 * for confirmation, then getAndValidateDatas reads every field, stops at the first empty one,
 * copies the values into the shared user and sends an update. On success the user goes to
 * imlAppUserData and the screen closes; on failure the shared user is reloaded.
 */
package com.selsatia.schoolinhands.activity.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.listener.UpdateListener;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.BaseApplication;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.common.CommonMethod;
import com.selsatia.schoolinhands.dao.ImlAppUserData;
import com.selsatia.schoolinhands.model.AppUser;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;
import com.selsatia.schoolinhands.widget.CustomDialog;

/**
 * 编辑资料页面
 */
public class EditMaterialActivity extends BaseActivity implements View.OnClickListener {

	private EditText ed_data_nickName, ed_data_userHeight, ed_data_userWeight,
			ed_data_userSignature, ed_data_userAddress;

	private TextView ed_data_userAge, ed_data_userSex;
	/**
	 * These are scratch copies. getAndValidateDatas refills all seven from the views before
	 * saving, so values set in initDatas or the dialogs reach the save only through the text
	 * views.
	 */
	private String age, sex, address, nickName, height, weight, signature;
	private TextView leftTv;
	private Button submitBtn;

	private AppUser appUser;
	private ImlAppUserData imlAppUserData;

	/**
	 * agearr stays null until initDatas runs from onResume. sexarr is fixed at two entries, so
	 * sexNo is only ever 0 or 1.
	 */
	private String[] agearr, sexarr = { "男", "女" };
	/**
	 * Both start at 0, and each dialog opens with its index checked, so pressing 确定 on the first
	 * opening without tapping picks "男" or "1", and later the last tapped item.
	 */
	private int sexNo, ageNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_material_layout);
		imlAppUserData = new ImlAppUserData(this);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The user is read again on every resume, so coming back to this screen shows whatever the
		// shared user now holds. initDatas and initUiDatas call its getters without a null check,
		// so it must be set before this screen opens.
		appUser = BaseApplication.appUser;
		initDatas();
		initUiDatas();
	}

	private void initViews() {
		initTitle("资料编辑");
		leftTv = (TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);

		submitBtn = (Button) findViewById(R.id.btn_over);
		submitBtn.setOnClickListener(this);

		ed_data_nickName = (EditText) findViewById(R.id.ed_data_nickName);
		ed_data_userSex = (TextView) findViewById(R.id.ed_data_userSex);
		ed_data_userAge = (TextView) findViewById(R.id.ed_data_userAge);
		ed_data_userHeight = (EditText) findViewById(R.id.ed_data_userHeight);
		ed_data_userWeight = (EditText) findViewById(R.id.ed_data_userWeight);
		ed_data_userSignature = (EditText) findViewById(R.id.ed_data_userSignature);
		ed_data_userAddress = (EditText) findViewById(R.id.ed_data_userAddress);
		ed_data_userAge.setOnClickListener(this);
		ed_data_userSex.setOnClickListener(this);

	}

	/**
	 * 初始化数据
	 */
	private void initDatas() {
		age = appUser.getAge();
		sex = appUser.getSex();

		// Index i holds the text of i + 1, so ages run from 1 to 120. For example, index 0 is "1"
		// and index 24 is "25". The array is rebuilt on each resume.
		agearr = new String[120];
		for (int i = 0; i < 120; i++) {
			agearr[i] = String.valueOf(i + 1);
		}
	}

	private void initUiDatas() {
		ed_data_nickName.setText(appUser.getNickName());
		ed_data_userSex.setText(appUser.getSex());
		ed_data_userAge.setText(appUser.getAge());
		ed_data_userHeight.setText(appUser.getHeight());
		ed_data_userWeight.setText(appUser.getWeight());
		ed_data_userSignature.setText(appUser.getSignature());
		ed_data_userAddress.setText(appUser.getAddress());
	}

	/**
	 * 选择性别
	 */
	private void showSexDialog() {
		// Tapping a row only records its index. 确定 copies that row's text into the sex view, and
		// 取消 leaves the view as it was. sexNo keeps its value between openings while this activity
		// lives.
		new AlertDialog.Builder(this).setTitle("请选择性别")
				.setSingleChoiceItems(sexarr, sexNo, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("-------->", "----性别--->" + which);
						sexNo = which;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// sexNo holds the last row tapped, which is also the row checked when
						// the dialog opened.
						sex = sexarr[sexNo];
						ed_data_userSex.setText(sex);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();
	}

	/**
	 * 选择年龄
	 */
	private void showAgeDialog() {
		new AlertDialog.Builder(this).setTitle("请选择年龄")
				.setSingleChoiceItems(agearr, ageNo, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Log.i("--------->", "-----年龄--->" + which);
						// The row index is stored, not the age. Tapping row 17 stores 17, which 确定
						// later turns into "18".
						ageNo = which;
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Turns the index back into text. ageNo 17 gives agearr[17], which is
						// "18", and that text is what the form later saves.
						age = agearr[ageNo];
						ed_data_userAge.setText(age);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create().show();
	}

	/**
	 * 获得资料并验证资料
	 */
	private void getAndValidateDatas() {
		// Every value is trimmed, so a field holding only spaces counts as empty in the checks
		// below.
		nickName = ed_data_nickName.getText().toString().trim();
		age = ed_data_userAge.getText().toString().trim();
		sex = ed_data_userSex.getText().toString().trim();
		height = ed_data_userHeight.getText().toString().trim();
		weight = ed_data_userWeight.getText().toString().trim();
		signature = ed_data_userSignature.getText().toString().trim();
		address = ed_data_userAddress.getText().toString().trim();
		// The checks run in form order and only the first empty field is reported. If both
		// nickname and age are empty, only the nickname toast appears and nothing is sent.
		if (CommonMethod.isEmpty(nickName)) { // 昵称为空
			NoticeDialogUtils.toast(this, "昵称不能为空");
		} else if (CommonMethod.isEmpty(age)) { // 年龄为空
			NoticeDialogUtils.toast(this, "年龄不能为空");
		} else if (CommonMethod.isEmpty(sex)) {// 性别为空
			NoticeDialogUtils.toast(this, "性别不能为空");
		} else if (CommonMethod.isEmpty(height)) {// 身高为空
			NoticeDialogUtils.toast(this, "身高不能为空");
		} else if (CommonMethod.isEmpty(weight)) { // 体重为空
			NoticeDialogUtils.toast(this, "体重不能为空");
		} else if (CommonMethod.isEmpty(signature)) { // 签名为空
			NoticeDialogUtils.toast(this, "签名不能为空");
		} else if (CommonMethod.isEmpty(address)) { // 地址为空
			NoticeDialogUtils.toast(this, "地址不能为空");
		} else {
			// appUser is the same object as BaseApplication.appUser. These setters change the
			// shared user before the server answers; if the update fails, the shared user is read
			// again from the local copy, which holds the last saved data.
			appUser.setNickName(nickName);
			appUser.setSex(sex);
			appUser.setAge(age);
			appUser.setHeight(height);
			appUser.setWeight(weight);
			appUser.setSignature(signature);
			appUser.setAddress(address);
			// The update is asynchronous and targets the record with getPersonId. Until a callback
			// runs, the shared user already holds the new values.
			appUser.update(this, appUser.getPersonId(), new UpdateListener() {

				@Override
				public void onSuccess() {
					BaseApplication.appUser = appUser;
					// The user the server accepted is handed to imlAppUserData before the screen
					// closes.
					imlAppUserData.addUser(appUser);
					NoticeDialogUtils.toast(EditMaterialActivity.this, "编辑成功");
					finish();
				}

				@Override
				public void onFailure(int errorCode, String errorMsg) {
					Log.i("---EditMaterialActivity--->", "----onFailure--->" + errorCode + "---->"
							+ errorMsg);
					// The screen stays open with the typed values, so 确定 can be pressed again.
					// This activity's own appUser still points to the edited object until the next
					// onResume.
					BaseApplication.appUser = imlAppUserData.getUserByOnLine();
					NoticeDialogUtils.toast(EditMaterialActivity.this, "服务器开小差了");
				}
			});
		}
	}

	/**
	 * 显示提交的dialog
	 */
	private void showSubmitDialog() {
		// Nothing is read or checked until 确定 is pressed. 取消 closes the dialog and leaves the form
		// untouched.
		new CustomDialog.Builder(this).setMessage("确定要修改资料吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						getAndValidateDatas();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).create().show();
	}

	@Override
	public void onClick(View v) {
		// The sex and age views open pickers, and the finish button opens the confirmation dialog.
		// Any other id does nothing.
		switch (v.getId()) {
		case R.id.ed_data_userSex:
			showSexDialog();
			break;
		case R.id.ed_data_userAge:
			showAgeDialog();
			break;
		case R.id.btn_over:
			showSubmitDialog();
			break;
		default:
			break;
		}
	}
}
