/*
 * Robolectric tests for HomeActivity: title and tab highlight kept in step with the pager, exit on
 * a double Back, the version dialog on the My tab, and logging off. openHome calls
 * TestSupport.startServer before building the activity and idles the main looper briefly. The
 * database is closed after every test.
 */
package com.selsatia.schoolinhands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selsatia.schoolinhands.activity.my.AboutAppActivity;
import com.selsatia.schoolinhands.dao.ImlAppUserData;
import com.selsatia.schoolinhands.database.MyDBHelper;
import com.selsatia.schoolinhands.model.AppUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * WHITE is the text colour of the selected tab and BLUE the colour of the others, as
	 * getCurrentTextColor returns them. TABS follows pager pages 0 to 4, and assertSelected relies
	 * on that order.
	 */
	private static final int WHITE = 0xFFFFFFFF;
	private static final int BLUE = 0xFFC7FFEF;
	private static final int[] TABS = { R.id.map_txt, R.id.news_txt, R.id.forum_txt, R.id.market_txt, R.id.my_txt };

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void closeDb() {
		MyDBHelper.getInstance(app).closeDB();
	}

	/** The title and the highlighted tab start on 地图 and follow a tab tap and a swipe. */
	@Test
	public void titleAndTabFollowTapAndSwipe() {
		HomeActivity home = openHome();
		assertSelected(home, "地图", 0);
		home.findViewById(R.id.market_layout).performClick();
		assertSelected(home, "跳蚤", 3);
		((ViewPager) home.findViewById(R.id.vPager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertSelected(home, "资讯", 1);
		home.findViewById(R.id.my_layout).performClick();
		assertSelected(home, "我的", 4);
	}

	/** Back once shows "再按一次退出应用" and stays; a second Back within 2 s closes Home. */
	@Test
	public void backTwiceWithinTwoSecondsExits() {
		HomeActivity home = openHome();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Clears the toasts shown so far, so the latest toast checked below can only come from
		// this Back press.
		ShadowToast.reset();
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		// The second Back within the two seconds needs only a key-down event to finish Home.
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	/** The My tab's check-version row shows "当前已是最新版本" in a dialog that its button closes. */
	@Test
	public void checkVersionSaysLatest() {
		HomeActivity home = openHome();
		home.findViewById(R.id.my_layout).performClick();
		// The version row belongs to the My page, so the My tab is selected first.
		home.findViewById(R.id.my_checkversion_rl).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("当前已是最新版本", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
		TestSupport.confirmDialog();
		assertFalse(dialog.isShowing());
	}

	/** Log off marks the local user offline, forgets it in memory and closes Home and the other open screen. */
	@Test
	public void logOffMarksUserOfflineAndClosesScreens() {
		AppUser user = new AppUser();
		user.setPersonId("logoff-user");
		user.setMobilePhone("13900002222");
		// Marking the stored user online lets getUserByOnLine return it, and appUser is set from
		// that row before Home opens.
		user.setOnLine("on");
		ImlAppUserData data = new ImlAppUserData(app);
		data.addUser(user);
		BaseApplication.appUser = data.getUserByOnLine();
		HomeActivity home = openHome();
		home.findViewById(R.id.my_layout).performClick();
		home.findViewById(R.id.my_aboutapp_rl).performClick();
		// About is opened first so the test can check that logging off also finishes a screen
		// other than Home.
		Activity about = TestSupport.next(home, AboutAppActivity.class);
		home.findViewById(R.id.logoffBtn).performClick();
		assertEquals("注销登陆", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
		TestSupport.confirmDialog();
		assertNull(data.getUserByOnLine());
		assertNull(BaseApplication.appUser);
		assertTrue(home.isFinishing());
		assertTrue(about.isFinishing());
	}

	/**
	 * The 100 ms idle runs the main-looper work queued during setup before a test starts clicking.
	 */
	private static HomeActivity openHome() {
		TestSupport.startServer();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return home;
	}

	/**
	 * Checks the title, the pager page and the colour of every tab. The message names the title
	 * and the tab index, so a wrong colour points to its tab.
	 */
	private static void assertSelected(Activity home, String title, int tab) {
		assertEquals(title, ((TextView) home.findViewById(R.id.title_tv)).getText().toString());
		assertEquals(tab, ((ViewPager) home.findViewById(R.id.vPager)).getCurrentItem());
		for (int i = 0; i < TABS.length; i++) {
			assertEquals(title + " tab " + i, i == tab ? WHITE : BLUE,
					((TextView) home.findViewById(TABS[i])).getCurrentTextColor());
		}
	}
}
