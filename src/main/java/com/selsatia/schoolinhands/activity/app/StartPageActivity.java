/*
 * Shows a splash layout for three seconds, then routes the user. If the local database holds a
 * user marked online, that user goes into BaseApplication.appUser and HomeActivity opens;
 * otherwise LoginActivity opens. A delayed handler message carries the timing, and onDestroy
 * cancels it so that leaving early launches neither screen.
 */
package com.selsatia.schoolinhands.activity.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selsatia.schoolinhands.BaseApplication;
import com.selsatia.schoolinhands.HomeActivity;
import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.dao.ImlAppUserData;
import com.selsatia.schoolinhands.model.AppUser;

/**
 * @ClassName StartPageActivity
 * @Description 进入App的启动界面，展示3秒
 */
public class StartPageActivity extends Activity {

    private ImlAppUserData imlAppUserData;
    private AppUser appUser;
    /**
     * 声明一个handler，根据收到msg值的不同进行不同的操作
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //查询本地保存的在线用户对象
                    appUser = imlAppUserData.getUserByOnLine();
                    //判断如果用户对象不为null就说明用户之前登陆过
                    if (appUser != null) {
                        Log.i("----StartPageActivity--->","------->"+appUser.toString());
                        // Restores the global user that LoginActivity's handler stored on the last
                        // password login, so HomeActivity opens without a new sign-in.
                        BaseApplication.appUser = appUser;
                        Intent intent = new Intent(StartPageActivity.this, HomeActivity.class);
                        startActivity(intent);
                    } else {//否则就打开登陆页面，让用户进行登陆
                        Intent intent = new Intent(StartPageActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                    // Finishing in both branches keeps the splash out of the back stack.
                    finish();//关闭启动界面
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
        setContentView(R.layout.start_page_layout);
        imlAppUserData = new ImlAppUserData(this);//初始化数据库访问对象
        // The 3000 ms delay is the whole splash duration; the message is handled by the handler
        // above on the main thread.
        handler.sendMessageDelayed(handler.obtainMessage(1), 3000);//发送msg值为1的Message对象到handler，延迟时间3000毫秒
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only messages with what 1 are removed, and that is the only message this activity sends.
        handler.removeMessages(1);//离开启动界面后不再打开下一个页面
    }
}
