/*
 * Shows a find-password screen whose single button only displays a toast saying the feature is
 * unavailable and then closes the screen.
 */
package com.selsatia.schoolinhands.activity.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;

/**
 * <p>ClassName: ResetPwdActivity</p>
 * <p>Description:重置用户登陆密码的界面 </p>
 */
public class ResetPwdActivity extends BaseActivity implements View.OnClickListener {

    private TextView leftTv;                //声明左边控件变量
    private Button foundPwdBtn;             //声明找回密码按钮

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_pwd_layout);

        initViews();
    }

    /**
     * <p>Method: initViews</p>
     * <p>Description: 初始化布局控件</p>
     */
    private void initViews() {
        initTitle("找回密码");                                      //初始化头部信息，显示标题
        leftTv = (TextView) findViewById(R.id.left_tv);             //获取头部信息左边控件布局ID
        // The title's left view is made visible on this screen.
        leftTv.setVisibility(View.VISIBLE);
        foundPwdBtn = (Button) findViewById(R.id.foundPwdBtn);      //找回密码按钮
        foundPwdBtn.setOnClickListener(this);                       //为找回密码按钮注册监听事件
    }

    /**
     * Method: onClick</p>
     * <p>Description: 为按钮添加点击事件</p>
     * @param view 被点击的控件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.foundPwdBtn:
                // No reset request is made; after the toast, finish returns to whichever screen
                // opened this one, such as the login screen.
                NoticeDialogUtils.toast(this, "对不起，暂不支持密码找回功能！");
                finish();
                break;
            default:
                break;
        }
    }
}
