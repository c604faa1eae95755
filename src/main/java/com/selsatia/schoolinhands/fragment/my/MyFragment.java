/*
 * Builds the personal-tab screen: rows and labels that each open a screen, a version label and a
 * log-off button, all handled by one click handler. onCreate reads the current user from
 * BaseApplication.appUser and the version text before onCreateView wires the views. onResume reads
 * the user again, so clicks see any change made while the fragment was away. Each click either
 * starts an activity through openActivity or opens one of three CustomDialog prompts. The material
 * entry and the log-off prompt both behave differently when appUser is null.
 */
package com.selsatia.schoolinhands.fragment.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsatia.schoolinhands.BaseApplication;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.activity.my.AboutAppActivity;
import com.selsatia.schoolinhands.activity.my.FeedBackActivity;
import com.selsatia.schoolinhands.activity.my.MaterialActivity;
import com.selsatia.schoolinhands.activity.my.MessageActivity;
import com.selsatia.schoolinhands.activity.my.MyCourseActivity;
import com.selsatia.schoolinhands.activity.my.MyHeightActivity;
import com.selsatia.schoolinhands.activity.my.MyWeightActvity;
import com.selsatia.schoolinhands.activity.my.WeatherActivity;
import com.selsatia.schoolinhands.activity.my.XiaoxinActivity;
import com.selsatia.schoolinhands.common.CommonMethod;
import com.selsatia.schoolinhands.dao.ImlAppUserData;
import com.selsatia.schoolinhands.model.AppUser;
import com.selsatia.schoolinhands.widget.CustomDialog;

public class MyFragment extends Fragment implements View.OnClickListener {
	private TextView ziliaoTv;
	private TextView xiaoxinTv;
	private TextView weatherTv;
	private RelativeLayout my_course_rl;
	private RelativeLayout my_height_rl;
	private RelativeLayout my_weight_rl;
	private RelativeLayout my_message_rl;
	private RelativeLayout my_feedback_rl;
	private RelativeLayout my_checkversion_rl;
	private RelativeLayout my_aboutapp_rl;
	private Button logoffBtn;
	/**
	 * Copy of BaseApplication.appUser, refreshed in onCreate and onResume. When it is null, the
	 * material click shows a dialog and log-off skips the user call.
	 */
	private AppUser appUser;
	private ImlAppUserData imlAppUserData;
	private TextView versionTv;
	/**
	 * Fallback for when the version lookup throws; the label then reads "V1.0".
	 */
	private String version="1.0" ;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imlAppUserData=new ImlAppUserData(getActivity());
		appUser=BaseApplication.appUser;
		// onCreate runs before onCreateView, so version is settled before initViews writes it to
		// versionTv. A NameNotFoundException is only logged and the default is kept.
		try {
			version= CommonMethod.getVersion(getActivity());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.my_fragment_layout, container, false);
		initViews(view);
		return view;
	}

	/**
	 * Every view bound here uses this fragment as its click listener, so each id registered here
	 * needs a case in onClick or its click does nothing.
	 */
	private void initViews(View view){
		logoffBtn=(Button) view.findViewById(R.id.logoffBtn);
		ziliaoTv=(TextView) view.findViewById(R.id.ziliaoTv);
		weatherTv=(TextView) view.findViewById(R.id.weatherTv);
		xiaoxinTv =(TextView) view.findViewById(R.id.xiaoxinTv);
		logoffBtn.setOnClickListener(this);
		ziliaoTv.setOnClickListener(this);
        weatherTv.setOnClickListener(this);
		xiaoxinTv.setOnClickListener(this);
		my_course_rl=(RelativeLayout) view.findViewById(R.id.my_course_rl);
		my_height_rl=(RelativeLayout) view.findViewById(R.id.my_height_rl);
		my_weight_rl=(RelativeLayout) view.findViewById(R.id.my_weight_rl);
		my_message_rl=(RelativeLayout) view.findViewById(R.id.my_message_rl);
		my_checkversion_rl=(RelativeLayout) view.findViewById(R.id.my_checkversion_rl);
		my_feedback_rl=(RelativeLayout) view.findViewById(R.id.my_feedback_rl);
		my_aboutapp_rl=(RelativeLayout) view.findViewById(R.id.my_aboutapp_rl);
		
		my_course_rl.setOnClickListener(this);
		my_height_rl.setOnClickListener(this);
		my_weight_rl.setOnClickListener(this);
		my_message_rl.setOnClickListener(this);
		my_checkversion_rl.setOnClickListener(this);
		my_feedback_rl.setOnClickListener(this);
		my_aboutapp_rl.setOnClickListener(this);

		versionTv=(TextView) view.findViewById(R.id.versionTv);
		versionTv.setText("V" + version);
	}


	@Override
	public void onResume() {
		super.onResume();
         // Read again on each resume because the click handlers use this field, not
         // BaseApplication.appUser directly.
         appUser=BaseApplication.appUser;
	}

     //注销提示登陆框
	private void showLogoffDialog(){
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle("注销登陆");
		builder.setMessage("确定注销并退出应用?");
		builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						// With no user the logoff call is skipped, but exit is still called, so
						// confirming always ends in exit.
						if(appUser!=null){
							appUser.setOnLine("off");
							imlAppUserData.logoff(appUser);
						}
						BaseApplication.getInstance().exit();
					}
				});
		builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(android.content.DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		CustomDialog dialog=builder.create();
		dialog.show();
    }



	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.ziliaoTv:
			// A null user gets an explanatory dialog instead of MaterialActivity.
			if(appUser==null){
				showThirdLoginDialog();
			}else{
				openActivity(MaterialActivity.class);
			}
			break;
		case R.id.weatherTv:
			openActivity(WeatherActivity.class);
			break;
		case R.id.xiaoxinTv:
			openActivity(XiaoxinActivity.class);
			break;
		case R.id.my_course_rl:
			openActivity(MyCourseActivity.class);
			break;
		case R.id.my_height_rl:
			openActivity(MyHeightActivity.class);
			break;
		case R.id.my_weight_rl:
			openActivity(MyWeightActvity.class);
			break;
		case R.id.my_message_rl:
			openActivity(MessageActivity.class);
			break;
		case R.id.my_checkversion_rl:
			showVersionDialog();
			break;
		case R.id.my_feedback_rl:
			openActivity(FeedBackActivity.class);
			break;
		case R.id.my_aboutapp_rl:
			openActivity(AboutAppActivity.class);
			break;
		case R.id.logoffBtn:
			showLogoffDialog();
			break;
			}
		}


     //检查版本
	private void showVersionDialog(){
		// Shows a fixed message without comparing any versions; its only button closes the dialog.
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("当前已是最新版本");
		builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
               dialog.cancel();
			}
		});
		CustomDialog dialog=builder.create();
		dialog.show();
	}

	//第三方登陆没用信息弹框
	private void showThirdLoginDialog(){
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setMessage("第三方登陆没有用户信息，注册账号登陆后查看个人信息");
		builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(android.content.DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		CustomDialog dialog=builder.create();
		dialog.show();
	}
       //*********打开类******************************//
	 protected void openActivity(Class<?> pClass) {
			openActivity(pClass, null);
	}
	 
	 protected void openActivity(Class<?> pClass, Bundle pBundle) {
			Intent intent = new Intent(getActivity(), pClass);
			// A null bundle leaves the intent without extras instead of adding an empty set.
			if (pBundle != null) {
				intent.putExtras(pBundle);
			}
			startActivity(intent);
	}

}
