/*
 * Robolectric tests of Weibo and QQ sign-in from LoginActivity, of MessageActivity showing a JPush
 * message, and of WeiboLoginHelper storing authorisation data under "AuthData" in the bmob_sp
 * preferences. listener adds each successful login's user JSON to users and turns a failure or
 * cancel into an AssertionError, so the tests wait on the size of users. prefs and authData read
 * the stored entry back. closeDb closes the shared MyDBHelper database after each test.
 */
package com.selsatia.schoolinhands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import cn.bmob.v3.listener.OtherLoginListener;
import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.selsatia.schoolinhands.activity.app.LoginActivity;
import com.selsatia.schoolinhands.activity.my.MessageActivity;
import com.selsatia.schoolinhands.dao.ImlAppUserData;
import com.selsatia.schoolinhands.database.MyDBHelper;

import d.WeiboLoginHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * JUnit creates a new instance for each test, so this list starts empty in every test.
	 */
	private final List<JSONObject> users = new ArrayList<>();
	private final OtherLoginListener listener = new OtherLoginListener() {
		@Override
		public void onSuccess(JSONObject userAuth) {
			users.add(userAuth);
		}

		@Override
		public void onFailure(int code, String msg) {
			throw new AssertionError("onFailure " + code + " " + msg);
		}

		@Override
		public void onCancel() {
			throw new AssertionError("onCancel");
		}
	};

	@After
	public void closeDb() {
		MyDBHelper.getInstance(app).closeDB();
	}

	/** Weibo and QQ sign-in each open Home and store no local profile; a stored QQ authorisation opens Home once. */
	@Test
	public void weiboAndQqSignInOpenHome() {
		// The user is cleared first so the test can check that neither sign-in sets one.
		BaseApplication.appUser = null;
		for (int id : new int[] { R.id.sinaTv, R.id.qqTv }) {
			LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			login.findViewById(id).performClick();
			// LoginActivity finishing signals that it has started the next screen.
			TestSupport.waitFor(login::isFinishing);
			Intent next = shadowOf(login).getNextStartedActivity();
			assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		}
		// Neither sign-in saved an online user in the local database.
		assertNull(new ImlAppUserData(app).getUserByOnLine());
		assertNull(BaseApplication.appUser);

		// showUser on the QQ platform, with no listener attached, gives it an authorisation before
		// LoginActivity opens.
		Platform qq = ShareSDK.getPlatform(app, QQ.NAME);
		qq.setPlatformActionListener(null);
		qq.showUser(null);
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		again.findViewById(R.id.qqTv).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The account is removed again before the assertions; the second getNextStartedActivity
		// returning null shows Home was started exactly once.
		qq.removeAccount();
		assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	/** A pushed message is shown, whatever its extras hold; without extras the empty state stays. */
	@Test
	public void messageShowsPushOrEmptyState() {
		Intent push = new Intent(app, MessageActivity.class)
				.putExtra(JPushInterface.EXTRA_ALERT, "明天上午停课")
				.putExtra(JPushInterface.EXTRA_EXTRA, "{}");
		MessageActivity shown = Robolectric.buildActivity(MessageActivity.class, push).setup().get();
		TextView messageTv = shown.findViewById(R.id.messageTv);
		assertEquals(View.VISIBLE, messageTv.getVisibility());
		assertEquals("新消息:明天上午停课", messageTv.getText().toString());
		assertEquals(View.GONE, shown.findViewById(R.id.nomessage_rl).getVisibility());

		// The same intent is reused with new extras; the shown text depends only on the alert, not
		// on the extra JSON.
		push.putExtra(JPushInterface.EXTRA_ALERT, "图书馆本周六闭馆").putExtra(JPushInterface.EXTRA_EXTRA, "{\"from\":\"教务处\"}");
		shown = Robolectric.buildActivity(MessageActivity.class, push).setup().get();
		assertEquals("新消息:图书馆本周六闭馆", ((TextView) shown.findViewById(R.id.messageTv)).getText().toString());

		MessageActivity empty = Robolectric.buildActivity(MessageActivity.class,
				new Intent(app, MessageActivity.class)).setup().get();
		assertEquals(View.GONE, empty.findViewById(R.id.messageTv).getVisibility());
		assertEquals(View.VISIBLE, empty.findViewById(R.id.nomessage_rl).getVisibility());
		assertTrue(TestSupport.texts(empty.getWindow().getDecorView()).contains("暂无消息"));
	}

	/** First login authorises and saves AuthData; the second reuses it for the same user. */
	@Test
	public void weiboLoginSavesAuthDataThenReusesIt() throws Exception {
		new WeiboLoginHelper(app, "key", "http://redirect", listener).login();
		TestSupport.waitFor(() -> users.size() == 1);
		JSONObject weibo = authData().getJSONObject("weibo");
		assertEquals("2817650391", weibo.getString("uid"));
		assertNotEquals("", weibo.getString("access_token"));
		// expires_in must exceed the current time in milliseconds, which means it is stored as a
		// point in time rather than as a duration.
		assertTrue(weibo.getLong("expires_in") > System.currentTimeMillis());
		String objectId = users.get(0).getString("objectId");
		assertNotNull(objectId);
		assertEquals(weibo.getString("access_token"),
				users.get(0).getJSONObject("authData").getJSONObject("weibo").getString("access_token"));

		// The stored entry is captured here; the second login must return the same objectId and
		// leave the entry unchanged.
		String saved = prefs();
		new WeiboLoginHelper(app, "key", "http://redirect", listener).login();
		TestSupport.waitFor(() -> users.size() == 2);
		assertEquals(objectId, users.get(1).getString("objectId"));
		assertEquals(saved, prefs());
	}

	/** A saved "qq" entry is kept next to the new "weibo" entry. */
	@Test
	public void weiboLoginKeepsSavedQqEntry() throws Exception {
		String qq = "{\"uid\":\"qq-1\",\"access_token\":\"t\",\"expires_in\":1}";
		// The saved entry holds only "qq"; the assertions rely on g.SpUtil writing the same
		// preference entry that prefs reads.
		new g.SpUtil(app).putValue("AuthData", "{\"qq\":" + qq + "}");
		new WeiboLoginHelper(app, "key", "http://redirect", listener).login();
		TestSupport.waitFor(() -> users.size() == 1);
		// Both sides pass through JSONObject, so only content is compared, not formatting.
		assertEquals(new JSONObject(qq).toString(), authData().getJSONObject("qq").toString());
		assertEquals("2817650391", authData().getJSONObject("weibo").getString("uid"));
	}

	/** Without a network login() only shows "无网络连接..." and saves nothing. */
	@Test
	public void weiboLoginWithoutNetwork() {
		// Removes the active network, so login sees no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		new WeiboLoginHelper(app, "key", "http://redirect", listener).login();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("无网络连接...", ShadowToast.getTextOfLatestToast());
		// prefs returns its fallback value, so no AuthData entry was written.
		assertEquals("", prefs());
		assertTrue(users.isEmpty());
	}

	private String prefs() {
		// Reads "AuthData" from the private "bmob_sp" preferences, falling back to "" when the key
		// is absent.
		return app.getSharedPreferences("bmob_sp", Context.MODE_PRIVATE).getString("AuthData", "");
	}

	private JSONObject authData() throws Exception {
		return new JSONObject(prefs());
	}
}
