/*
 * Records a weight entry: the save button calls getDatas, which reads and trims the text field,
 * checks it is a whole number from 1 to 250, and stores a UserWeight stamped with
 * CommonMethod.getTime through ImlAppUserData.addWeight. A toast reports each outcome, and the
 * activity finishes only after a successful insert.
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
import com.selsatia.schoolinhands.model.UserWeight;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;

public class AddWeightActivity extends BaseActivity implements View.OnClickListener{
	private TextView leftTv;
	
	private EditText weightEt;
	private Button saveWeightBtn;
	
	private ImlAppUserData imlAppUserData;
	/**
	 * Holds the value parsed on the most recent save; 0 stands for unparsable input.
	 */
	private int weight;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_weight_layout);
		// The data object is built before initViews, so it exists before the save button gets its
		// listener.
		imlAppUserData=new ImlAppUserData(this);
		initViews();
	}

	private void initViews() {
		//标题栏
		initTitle("新增体重");
		leftTv=(TextView) findViewById(R.id.left_tv);
		leftTv.setVisibility(View.VISIBLE);
		//控件
		weightEt=(EditText) findViewById(R.id.weightEt);
		saveWeightBtn=(Button) findViewById(R.id.saveWeightBtn);
		//监听
		saveWeightBtn.setOnClickListener(this);
	}

	private void getDatas() {
		String weightStr=weightEt.getText().toString().trim();
		// The trimmed text decides emptiness, so input of only spaces gets this prompt rather than
		// the range message.
		if(weightStr == null || weightStr.length() == 0){
			NoticeDialogUtils.toast(this, "请输入你的体重值后进行保存");
		}else {
			try {
				weight=Integer.valueOf(weightStr);
			} catch (NumberFormatException e) {
				// Decimals such as 65.5 land here, and 0 then fails the range check.
				weight=0;
			}
			// Accepted range is 1 to 250 inclusive; 0, 251 or a value that is not a whole number
			// is rejected and nothing is saved.
			if(weight < 1 || weight > 250){//1-250之间
				NoticeDialogUtils.toast(this, "请输入1-250kg之间的体重值");
			}else{//保存数据
				String createTime=CommonMethod.getTime();//创建日期
				UserWeight userWeight=new UserWeight();
				userWeight.setWeight(weight);
				userWeight.setCreateTime(createTime);//获取当前时间
				boolean flag=imlAppUserData.addWeight(userWeight);
				Log.i("----AddWeightActivity--->", "-----保存体重情况---->"+flag);
				if(flag){
					//反馈新增成功
					NoticeDialogUtils.toast(AddWeightActivity.this, "新增成功");
					//返回前一个界面
					finish();
				}else{
					NoticeDialogUtils.toast(AddWeightActivity.this, "新增失败");
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.saveWeightBtn:
			getDatas();
			break;
		default:
			break;
		}
	}

}
