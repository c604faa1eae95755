/*
 * Lets the user type a height and store it with the current time: tapping save runs getData, which
 * validates the text, builds a UserHeight and hands it to ImlAppUserData.addHeight. The activity
 * closes only when that call reports success, so a failed insert leaves the entry on screen for
 * another try.
 */
package com.selsatia.schoolinhands.activity.my;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.common.CommonMethod;
import com.selsatia.schoolinhands.dao.ImlAppUserData;
import com.selsatia.schoolinhands.model.UserHeight;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;

public class AddHeightActivity extends BaseActivity implements View.OnClickListener{
	private TextView leftTv;
	
	private EditText heightEt;
	private Button saveHeightBtn;
	
	/**
	 * Parsed value of the latest save attempt; set to 0 when the text cannot be parsed so the
	 * range check rejects it.
	 */
	private int height;
	private ImlAppUserData imlAppUserData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_height_layout);
		initViews();
		// Created after the views but before any click can reach getData, which is the only user
		// of it.
		imlAppUserData=new ImlAppUserData(this);
	}

	private void initViews() {
		//标题栏
		initTitle("新增身高");
		leftTv=(TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		//控件
		heightEt=(EditText) findViewById(R.id.heightEt);
		saveHeightBtn=(Button) findViewById(R.id.saveHeightBtn);
		//监听
		saveHeightBtn.setOnClickListener(this);
	}

	private void getData() {
		String heightStr=heightEt.getText().toString().trim();
		if(heightStr == null || heightStr.length() == 0 ){
			NoticeDialogUtils.toast(AddHeightActivity.this, "请输入您的升高后再进行保存");
		}else{
			try {
				// Integer.valueOf throws for input such as 170.5 or text beyond int range, and
				// both fall to 0 below.
				height=Integer.valueOf(heightStr);
			} catch (NumberFormatException e) {
				height=0;
			}
			// Accepted range is 1 to 250 inclusive; 0, 251 or a value that is not a whole number
			// is rejected and nothing is saved.
			if(height < 1  || height > 250 ){//1-250之间
				NoticeDialogUtils.toast(AddHeightActivity.this, "请输入1-250cm之间的身高值");
			}else{//保存操作
				String createTime=CommonMethod.getTime();//创建日期
				UserHeight userHeight=new UserHeight(height, createTime);
				boolean flag=imlAppUserData.addHeight(userHeight);
				Log.i("---AddHeightActivity--->", "---插入身高数据--->"+flag);
				if(flag){
					NoticeDialogUtils.toast(AddHeightActivity.this, "新增成功");
					//返回前一页面
					finish();
				}else{
					NoticeDialogUtils.toast(AddHeightActivity.this, "新增失败");
				}
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveHeightBtn:
			getData();
			break;
		default:
			break;
		}
	}

}
