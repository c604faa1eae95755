/*
 * Collects a phone number or email and a password entered twice, checks them in order, and on
 * success builds a new AppUser holding them. That user is passed to InputUserDataActivity under
 * the key "usermsg". Nothing is sent to a server here; gotoNextActivity relies on
 * getAndValidateMsg having filled appUser first.
 */
package com.selsatia.schoolinhands.activity.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.common.CommonMethod;
import com.selsatia.schoolinhands.model.AppUser;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;

/**
 * <p>ClassName: RegisterActivity</p>
 * <p>Description: 用户注册界面 </p>
 */
public class RegisterActivity extends BaseActivity implements
        View.OnClickListener {

    private EditText regPhoneEt, regPwdEt, regPwdAgainEt;               //声明用户注册手机号，注册密码，确认密码
    //布局变量
    private Button regNextBtn;                                          //声明注册按钮变量
    private TextView leftTv;                                            //头部信息左边控件变量
    //变量
    private String loginNo, loginPwd, loginPwdAgain;                    //声明用户输入的手机号，注册密码，确认密码
    /**
     * Null until validation passes; a fresh instance is made for each successful attempt, so
     * values from earlier attempts never carry over.
     */
    private AppUser appUser;                                            //声明app用户对象变量


    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        initViews();
    }

    /**
     * <p>Method: initViews</p>
     * <p>Description: 初始化布局控件</p>
     */
    private void initViews() {
        initTitle("用户注册");                                          //初始化头部信息，显示标题
        leftTv = (TextView) findViewById(R.id.left_tv);                 //获取头部信息左边控件布局ID
        leftTv.setVisibility(View.VISIBLE);                             //设置左边控件布局为可见

        regPhoneEt = (EditText) findViewById(R.id.regPhoneEt);          //获取注册号码布局ID
        regPwdEt = (EditText) findViewById(R.id.regPwdEt);              //获取注册密码布局ID
        regPwdAgainEt = (EditText) findViewById(R.id.regPwdAgainEt);    //获取注册确认密码布局ID
        regNextBtn = (Button) findViewById(R.id.regNextBtn);            //获取注册按钮布局ID
        regNextBtn.setOnClickListener(this);
    }

    /**
     * <p>Method: getAndValidateMsg</p>
     * <p>Description: 获取并验证注册时输入的信息 </p>
     */
    private void getAndValidateMsg() {
        loginNo = regPhoneEt.getText().toString().trim();               //获取注册账号信息
        loginPwd = regPwdEt.getText().toString().trim();            //获取注册密码信息
        loginPwdAgain = regPwdAgainEt.getText().toString().trim();  //获取确认密码信息
        // Checks stop at the first failure: empty account, account neither phone nor email, either
        // password empty, first password format, then a mismatch. Only the first password is
        // format-checked; the second just has to equal it.
        if (CommonMethod.isEmpty(loginNo)) {                                          //如果账号为空
            NoticeDialogUtils.toast(this, "请输入手机号或邮箱进行账号注册");
        } else if (!CommonMethod.patterPhone(loginNo) && !CommonMethod.patternEmail(loginNo)) {        //如果不是手机号或邮箱
            NoticeDialogUtils.toast(this, "请输入正确的手机号或邮箱进行账号注册");
        } else if (CommonMethod.isEmpty(loginPwd) || CommonMethod.isEmpty(loginPwdAgain)) {                         //如果密码为空
            NoticeDialogUtils.toast(this, "请输入账号的登陆密码");
        } else if (!CommonMethod.checkPwd(loginPwd)) {//如果密码格式不对
            NoticeDialogUtils.toast(this, "请输入正确格式的登陆密码，6-16位数字或字母组合");
        } else {
            // Example: "abc123" and "abc124" pass every earlier check but fail here, so no AppUser
            // is built and the screen stays open.
            if (!loginPwd.equals(loginPwdAgain)) {//如果两次密码不一致
                NoticeDialogUtils.toast(this, "两次输入的密码不一致，请重新输入");
            } else {
                appUser = new AppUser();                    //初始化用户对象
                // The earlier branch guarantees the account is a phone number or an email, so
                // anything that is not a phone number is stored as an email.
                if (CommonMethod.patterPhone(loginNo)) {
                    appUser.setMobilePhone(loginNo);    //设置appUser对象的手机号
                } else {
                    appUser.setEmail(loginNo);          //设置appUser对象的邮箱号
                }
                appUser.setPassWord(loginPwd);          //设置appUser对象的密码
                gotoNextActivity();                                                    //验证成功，打开下一个界面
            }
        }
    }

    /**
     * <p>Method: gotoNextActivity</p>
     * <p>Description: 验证用户输入信息无误后，跳转到下一个页面 </p>
     */
    private void gotoNextActivity() {
        Bundle bundle = new Bundle();                   //创建束传值对象
        // putSerializable requires AppUser to stay Serializable for this hand-off; the receiving
        // screen reads it under "usermsg".
        bundle.putSerializable("usermsg", appUser);     //将返回的appUser类型的对象存放到bundle里
        openActivity(InputUserDataActivity.class, bundle);     //通过包含用户信息的束跳转到填写用户资料页面
        // Finishing drops the registration screen, so pressing back on the next screen does not
        // return here.
        finish();                                       //关闭注册界面
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regNextBtn:
                getAndValidateMsg();    //获取并验证注册信息
                break;
            default:
                break;
        }
    }
}
