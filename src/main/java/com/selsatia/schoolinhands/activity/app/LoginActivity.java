/*
 * Signs a user in either by matching a typed phone number or email plus password against the
 * remote AppUser table through a Bmob query, or by third-party authorization through ShareSDK for
 * Weibo and QQ. When a password login returns at least one match, the first row goes to the
 * handler. The handler marks it online, stores it in BaseApplication.appUser and inserts it into
 * the local database through ImlAppUserData, while HomeActivity opens and this screen finishes.
 * Third-party logins go straight to HomeActivity once authorize finds a valid account, or once the
 * onComplete callback reports success. The appUser and progressDialog fields are shared between
 * the validation step and the query callbacks.
 */
package com.selsatia.schoolinhands.activity.app;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;

import com.selsatia.schoolinhands.BaseActivity;
import com.selsatia.schoolinhands.BaseApplication;
import com.selsatia.schoolinhands.HomeActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.common.CommonMethod;
import com.selsatia.schoolinhands.dao.ImlAppUserData;
import com.selsatia.schoolinhands.model.AppUser;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;

import java.util.HashMap;
import java.util.List;

/**
 * @ClassName LoginActivity
 * @Description 用户登陆页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
        PlatformActionListener {

    private EditText phoneEt, pwdEt;                                    //声明变量：登陆号码，登陆密码
    private Button loginBtn;                                            //声明变量：登陆按钮
    private TextView forgetPwdTv, registerTv, sinaTv, qqTv;             //声明变量,忘记密码、注册、微博、qq

    /**
     * Created in onCreate; the handler uses it to save the user, so it must exist before any login
     * can succeed.
     */
    private ImlAppUserData imlAppUserData;                              //声明变量，appUser数据访问对象
    /**
     * Filled with the typed account and password before the query, then replaced by the matched
     * row in onSuccess, so the handler saves the server copy rather than the typed one.
     */
    private AppUser appUser;                                            //声明变量，appUser对象
    /**
     * Created anew on each validated login attempt and dismissed by whichever query callback
     * fires.
     */
    private ProgressDialog progressDialog;                              //加载登陆信息时使用的进度条对话框

    private String loginNo, loginPwd;                                   //声明变量，用户登陆所需的手机或邮箱、登陆密码

    /**
     * 声明一个handler，根据收到msg值的不同进行不同的操作
     */
    private Handler handler = new Handler() {
        // The handler is built while the activity is constructed, so messages run on the main
        // thread. Message 1 is posted by onSuccess after appUser already holds the matched row.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    appUser.setOnLine("on");                    //设置用户登陆状态
                    // The server objectId is copied into personId so the local copy keeps the
                    // server row's id.
                    appUser.setPersonId(appUser.getObjectId()); //设置用户个体数据id
                    BaseApplication.appUser = appUser;          //将appUser保存application里
                    // The boolean result is only logged; a failed insert does not undo the
                    // navigation that onSuccess starts.
                    boolean result = imlAppUserData.addUser(appUser);//插入用户数据
                    Log.i("----LoginActivity---->","-------插入用户结果----->"+result);
                    break;
                default:
                    break;
            }
        }
    };

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);

        initViews();                    //初始化布局控件

        imlAppUserData = new ImlAppUserData(this);  //初始化数据库访问对象
        appUser = new AppUser();        //初始化appUser对象
    }

    /**
     * <p>Method: initViews</p>
     * <p>Description: 初始化布局控件 </p>
     */
    private void initViews() {
        initTitle("用户登陆");                                          //初始化头部信息，显示标题
        phoneEt = (EditText) findViewById(R.id.phoneEt);                //获取登陆号码、密码布局id
        pwdEt = (EditText) findViewById(R.id.pwdEt);
        loginBtn = (Button) findViewById(R.id.loginBtn);                //获取登陆按钮布局id
        loginBtn.setOnClickListener(this);                              //为登陆按钮注册监听事件

        forgetPwdTv = (TextView) findViewById(R.id.forgetPwdTv);        //获取忘记密码、注册布局id
        registerTv = (TextView) findViewById(R.id.registerTv);
        sinaTv = (TextView) findViewById(R.id.sinaTv);                  //获取微博、qq控件id
        qqTv = (TextView) findViewById(R.id.qqTv);

        forgetPwdTv.setOnClickListener(this);                           //为忘记密码、注册、微博、qq控件注册监听事件
        registerTv.setOnClickListener(this);
        sinaTv.setOnClickListener(this);
        qqTv.setOnClickListener(this);
    }

    /**
     * <p>Method: getAndValidateMsg</p>
     * <p>Description:获取用户输入的登陆信息，并对其进行验证，验证通过则进入登陆界面，否则给与提示 </p>
     */
    private void getAndValidateMsg() {
        // Both fields are trimmed, so spaces around the account or password are ignored both in
        // validation and in the query itself.
        loginNo = phoneEt.getText().toString().trim();//获取用户输入的登陆账号
        loginPwd = pwdEt.getText().toString().trim();//获取用户输入的登陆密码
        // Checks run in a fixed order and stop at the first failure, with one toast each: empty
        // account, account neither phone nor email, empty password, then password format. For
        // example, "abc" with any password only gets the phone-or-email message.
        if (CommonMethod.isEmpty(loginNo)) {                                          //如果为空
            NoticeDialogUtils.toast(this, "登陆账号不能为空，请填写登陆账号");        //提示登陆账号不能为空
        } else if (!CommonMethod.patterPhone(loginNo)
                && !CommonMethod.patternEmail(loginNo)) {         //如果不是手机号码或邮箱，则提示
            NoticeDialogUtils.toast(this, "请输入正确的手机号或邮箱号进行登陆");        //提示请输入正确的手机号码或邮箱号
        } else if (CommonMethod.isEmpty(loginPwd)) {                                  //如果登陆密码为空
            NoticeDialogUtils.toast(this, "登陆密码不能为空，请填写登陆密码");        //提示登陆密码不能为空
        } else if (!CommonMethod.checkPwd(loginPwd)) {   //如果密码格式不对
            NoticeDialogUtils.toast(this, "密码格式错误，正确的密码为6-16位数字或字母的组合");   //提示正确的密码格式
        } else {                                                                    //登陆信息验证通过
            // The dialog is shown only after every check passes, so failed validation never leaves
            // a spinner on screen.
            showLoginProgressDialog();                                              //显示加载登陆信息的进度条
            // Phone is tested first, so an account matching both patterns is treated as a phone
            // number here and in the query below.
            if (CommonMethod.patterPhone(loginNo)) {//是手机号码
                appUser.setMobilePhone(loginNo);                                    //appUser设置登陆号码为手机号
            } else if (CommonMethod.patternEmail(loginNo)) {//不是手机号码，则为邮箱号
                appUser.setEmail(loginNo);                                            //appUser设置登陆号码的邮箱号
            }
            appUser.setPassWord(loginPwd);                                              //appUser设置登陆密码
            //进行登陆操作
            BmobQuery<AppUser> query = new BmobQuery<>();
            //判断如果是手机号就根据手机号查找，邮箱号则根据邮箱号查找
            if (CommonMethod.patterPhone(loginNo)) {
                query.addWhereEqualTo("mobilePhone", loginNo);
            } else {
                query.addWhereEqualTo("email", loginNo);
            }
            // The query needs both the account field and the password field to match, so a wrong
            // password yields an empty list rather than an error.
            query.addWhereEqualTo("passWord", loginPwd);
            // Results arrive asynchronously through this listener; each of its two callbacks
            // dismisses the dialog created above.
            query.findObjects(this, new FindListener<AppUser>() {
                @Override
                public void onSuccess(List<AppUser> list) {
                    Log.i("---LoginActivity--->", "----onSuccess-->");
                    progressDialog.dismiss();//查询完成则关闭进度条对话框
                    // A null or empty list means no row matched the account and password; if
                    // several rows match, only the first is used.
                    if (list != null && list.size() != 0) {//如果返回的结果不为空，说明登陆成功
                        NoticeDialogUtils.toast(LoginActivity.this, "登陆成功");//提示登陆成功
                        appUser = list.get(0);
                        Log.i("---LoginActivity--->", "----onSuccess-->" + appUser.toString());
                        // Message 1 makes the handler mark the user online and save it globally
                        // and locally; it is queued rather than run inline.
                        handler.sendMessage(handler.obtainMessage(1));//发送msg值为1的消息
                        openActivity(HomeActivity.class);//打开主界面页面
                        finish();                   //关闭登陆界面页面
                    } else {
                        // Wrong credentials leave the screen open with the typed values, so the
                        // user can retry.
                        NoticeDialogUtils.toast(LoginActivity.this, "用户名或密码错误");
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Log.i("---LoginActivity--->", "----onError-->" + errorCode + "---->" + errorMsg);
                    progressDialog.dismiss();//查询失败则关闭进度条对话框
                    // errorMsg comes from the query library and is shown to the user as is.
                    NoticeDialogUtils.toast(LoginActivity.this, "登陆失败:" + errorMsg);//提示登陆失败
                }
            });
        }
    }

    /**
     * <p>Method: showLoginProgressDialog</p>
     * <p>Description: 显示加载登陆信息的进度条 </p>
     * @return void
     */
    private void showLoginProgressDialog() {
        progressDialog = new ProgressDialog(this);//初始化进度条对象，传入上下文对象this
        progressDialog.setTitle("登陆提示");        //设置进度条标题
        progressDialog.setMessage("正在登陆中...");//设置进度条内容
        // Touching outside does not close the dialog, so it stays until a query callback dismisses
        // it.
        progressDialog.setCanceledOnTouchOutside(false);//设置点击屏幕不可取消，不能按屏幕取消
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置样式为圆形进度条
        progressDialog.show();                   //显示加载的进度条
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // The login button validates and queries. Forgot password and register open their screens
        // without finishing this one, so back returns here. The Weibo and QQ text views start
        // third-party authorization.
        switch (v.getId()) {
            case R.id.loginBtn:         //登陆按钮,执行点击事件
                getAndValidateMsg();    //获取及验证登陆信息
                break;
            case R.id.forgetPwdTv:      //忘记密码按钮,执行点击事件
                openActivity(ResetPwdActivity.class);//打开重置密码界面
                break;
            case R.id.registerTv:       //注册按钮，执行点击事件
                openActivity(RegisterActivity.class);//打开注册界面
                break;
            case R.id.sinaTv:           //微博登陆按钮,执行点击事件
                Platform weiboPlatform = ShareSDK.getPlatform(this, SinaWeibo.NAME);
                authorize(weiboPlatform);
                break;
            case R.id.qqTv: //qq登陆按钮,执行点击事件
                Platform qqPlatform = ShareSDK.getPlatform(this, QQ.NAME);
                authorize(qqPlatform);
                break;
            default:
                break;
        }
    }

    /**
     * <p>Method: authorize</p>
     * <p>Description: 根据不同平台进行授权认证登陆 </p>
     * @param plat 认证登陆的平台对象 </p>
     */
    private void authorize(Platform plat) {
        // A null platform makes the tap do nothing.
        if (plat == null) {
            return;
        } else {
            Log.i("----LoginActivity---->", "---authorize--->" + plat.isAuthValid());
            // A valid stored authorization that has a user id skips the authorization flow and
            // goes straight to HomeActivity.
            if (plat.isValid()) {
                String userId = plat.getDb().getUserId();
                if (userId != null) {
                    Log.i("---LoginActivity--->", "---authorize--->" + userId);
                    openActivity(HomeActivity.class);//打开主界面页面
                    finish();                           //关闭登陆界面
                    return;
                }
            }
            // Registering this activity is what routes results to the onComplete, onError and
            // onCancel methods below.
            plat.setPlatformActionListener(this);
            // true不使用SSO授权，false使用SSO授权
            plat.SSOSetting(true);
            // Requests the platform user's info; the outcome is reported to this activity's
            // listener methods.
            plat.showUser(null);
        }
    }


    /**
     * Method: onCancel</p>
     * <p>Description: 取消授权登陆之后的操作 </p>
     * @see cn.sharesdk.framework.PlatformActionListener#onCancel(cn.sharesdk.framework.Platform, int)
     */
    @Override
    public void onCancel(Platform platform, int arg1) {
        Log.i("---LoginActivity--->", "---onCancel-->");
        // Stored authorization is cleared on cancel, so the next attempt authorizes again instead
        // of taking the shortcut in authorize.
        platform.removeAccount();
    }

    /**
     * Method: onComplete</p>
     * <p>Description: 授权登陆完成之后的操作</p>
     * @param platform
     * @param arg1
     * @param arg2
     * @see cn.sharesdk.framework.PlatformActionListener#onComplete(cn.sharesdk.framework.Platform, int, java.util.HashMap)
     */
    @Override
    public void onComplete(Platform platform, int arg1,
                           HashMap<String, Object> arg2) {
        //授权登陆成功
        platform.removeAccount();
        // The account was removed just before this, so a later visit to this screen goes through
        // authorization again rather than the isValid shortcut.
        openActivity(HomeActivity.class);//打开主界面页面
        finish();                           //关闭登陆界面
    }

    /**
     * Method: onError</p>
     * <p>Description: 授权错误时显示的提示信息</p>
     * @see cn.sharesdk.framework.PlatformActionListener#onError(cn.sharesdk.framework.Platform, int, java.lang.Throwable)
     */
    @Override
    public void onError(Platform platform, int arg1, Throwable t) {
        Log.i("---LoginActivity--->", "---onError-->" + t.getMessage());
        t.printStackTrace();
        // As in onCancel, the stored authorization is dropped, and the screen stays open for
        // another try.
        platform.removeAccount();
    }
}
