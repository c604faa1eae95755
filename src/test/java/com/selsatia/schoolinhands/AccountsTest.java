/*
 * Robolectric tests that walk the account screens (launch, guide, start page, registration, login
 * and password reset). Each test builds activities, fills their fields and clicks, then checks the
 * next started intent, toasts, whether a screen is finishing, shared preferences, the local user
 * table and the static BaseApplication.appUser. Registration and login reach the backend, so those
 * tests wait on toasts, or on a save callback through TestSupport.waitFor. Every phone number they
 * register comes from newPhone, which steps the static serial on each call. The database is closed
 * after every test.
 */
package com.selsatia.schoolinhands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.listener.SaveListener;

import com.selsatia.schoolinhands.activity.app.AppStartActivity;
import com.selsatia.schoolinhands.activity.app.GuidPageActivity;
import com.selsatia.schoolinhands.activity.app.InputUserDataActivity;
import com.selsatia.schoolinhands.activity.app.LoginActivity;
import com.selsatia.schoolinhands.activity.app.RegisterActivity;
import com.selsatia.schoolinhands.activity.app.ResetPwdActivity;
import com.selsatia.schoolinhands.activity.app.StartPageActivity;
import com.selsatia.schoolinhands.dao.ImlAppUserData;
import com.selsatia.schoolinhands.database.MyDBHelper;
import com.selsatia.schoolinhands.model.AppUser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * Starts at a random value below 90,000,000 and only grows through newPhone; %08d pads it to
	 * eight digits, so 1234 gives "13700001234". While it stays below 100,000,000 every number is
	 * 11 digits long.
	 */
	private static int serial = new Random().nextInt(90000000);

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Runs after each test so that a test never finishes with the helper's database still open.
	 */
	@After
	public void closeDb() {
		MyDBHelper.getInstance(app).closeDB();
	}

	/** The first launch opens the guide with flag "start" and stores the flag; later launches open the start page. */
	@Test
	public void firstLaunchShowsGuideLaterStartPage() {
		// setup() takes the activity through create, start and resume. Robolectric gives each test
		// fresh shared preferences, so this counts as a first launch.
		AppStartActivity first = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		Intent guide = shadowOf(first).getNextStartedActivity();
		assertEquals(GuidPageActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("start", guide.getStringExtra("flag"));
		// The flag stored by the first launch is what sends the second launch, below, to the start
		// page instead of the guide, so the two launches must stay in this order.
		assertEquals("noneed", app.getSharedPreferences("show", 0).getString("needGuid", null));
		assertTrue(first.isFinishing());
		AppStartActivity later = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		TestSupport.next(later, StartPageActivity.class);
	}

	/** After 3 s the start page opens Login without a local online user, else Home with BaseApplication.appUser set; Back before then opens nothing. */
	@Test
	public void startPageOpensLoginOrHomeAfterThreeSeconds() {
		// The static user is cleared first. A user left over from an earlier test would otherwise
		// still be set when the start page decides where to go.
		BaseApplication.appUser = null;
		StartPageActivity page = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		// Idling 2900 ms and then another 200 ms brackets the three-second delay: nothing has
		// started at 2.9 s, and Login has started by 3.1 s.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(page).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertTrue(page.isFinishing());

		// A stored row with online "on" is what turns the next start page towards Home. The
		// nickname check below shows that appUser was loaded from this row.
		AppUser user = new AppUser();
		user.setPersonId("start-page-user");
		user.setNickName("小明");
		user.setOnLine("on");
		new ImlAppUserData(app).addUser(user);
		page = Robolectric.buildActivity(StartPageActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals("小明", BaseApplication.appUser.getNickName());

		// Back is pressed and the activity is destroyed before the delay runs out. The null intent
		// after 3 s shows that the delayed start was dropped.
		ActivityController<StartPageActivity> left = Robolectric.buildActivity(StartPageActivity.class).setup();
		left.get().onBackPressed();
		left.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	/** Three guide pages; the start button opens Login on first run and only closes the guide from About. */
	@Test
	public void guideStartButtonOpensLoginOnlyOnFirstRun() {
		// The guide is reached from a fresh launch, so it carries the first-run flag "start".
		GuidPageActivity guide = TestSupport.next(Robolectric.buildActivity(AppStartActivity.class).setup().get(),
				GuidPageActivity.class);
		ViewPager pager = guide.findViewById(R.id.guidPageVp);
		assertEquals(3, pager.getAdapter().getCount());
		pressStart(guide);
		TestSupport.next(guide, LoginActivity.class);
		assertTrue(guide.isFinishing());

		// Started directly with flag "notstart", the same flag that About passes to the guide.
		// With it, the start button only finishes the guide.
		Bundle b = new Bundle();
		b.putString("flag", "notstart");
		guide = Robolectric.buildActivity(GuidPageActivity.class, new Intent(app, GuidPageActivity.class).putExtras(b))
				.setup().get();
		pressStart(guide);
		assertNull(shadowOf(guide).getNextStartedActivity());
		assertTrue(guide.isFinishing());
	}

	/** A new phone registers through both screens with nickname, sex and age; logging in with it then works. */
	@Test
	public void registerNewPhoneThenLogIn() {
		// register returns the data-entry screen once its submit button has been clicked. The
		// backend answer comes asynchronously, so the success toast is waited for rather than
		// read.
		String phone = newPhone();
		InputUserDataActivity input = register(phone, "abc123", "小红");
		TestSupport.waitForToast("注册成功");
		assertTrue(input.isFinishing());
		logIn(phone, "abc123");
		TestSupport.waitForToast("登陆成功");
		AppUser user = BaseApplication.appUser;
		assertEquals("小红", user.getNickName());
		assertEquals("女", user.getSex());
		assertEquals("18", user.getAge());
	}

	/** Registering a number already registered answers "该号码已注册" and keeps the screen open. */
	@Test
	public void registeringTakenNumberIsRefused() {
		String phone = newPhone();
		register(phone, "abc123", "甲");
		TestSupport.waitForToast("注册成功");
		// Registering the same number a second time, even with another password and nickname, must
		// be refused while the screen stays open.
		InputUserDataActivity again = register(phone, "xyz789", "乙");
		TestSupport.waitForToast("该号码已注册");
		assertFalse(again.isFinishing());
	}

	/** Account, password and nickname checks; a valid e-mail account goes on with its e-mail set. */
	@Test
	public void registrationValidatesInput() {
		// Each row holds the account, the password, the repeated password and the expected toast.
		// "abc12" (5 characters) and "abc1234567890abcd" (17 characters) fall just outside 6 to
		// 16, "abc_123" has an underscore, and "12345678901" and "a@b" are malformed accounts.
		String[][] cases = { { "", "abc123", "abc123", "请输入手机号或邮箱进行账号注册" },
				{ "12345678901", "abc123", "abc123", "请输入正确的手机号或邮箱进行账号注册" },
				{ "a@b", "abc123", "abc123", "请输入正确的手机号或邮箱进行账号注册" },
				{ "13800001111", "", "abc123", "请输入账号的登陆密码" },
				{ "13800001111", "abc12", "abc12", "请输入正确格式的登陆密码，6-16位数字或字母组合" },
				{ "13800001111", "abc_123", "abc_123", "请输入正确格式的登陆密码，6-16位数字或字母组合" },
				{ "13800001111", "abc1234567890abcd", "abc1234567890abcd", "请输入正确格式的登陆密码，6-16位数字或字母组合" },
				{ "13800001111", "abc123", "abc124", "两次输入的密码不一致，请重新输入" } };
		for (String[] c : cases) {
			RegisterActivity reg = fillRegister(c[0], c[1], c[2]);
			// The account is passed as the assertion message so that a failure names its row.
			assertEquals(c[0], c[3], TestSupport.lastToast());
			assertNull(shadowOf(reg).getNextStartedActivity());
		}
		// A valid e-mail account moves on with an intent that holds the AppUser as the
		// serializable extra "usermsg": its e-mail is set and its phone stays null.
		Intent next = shadowOf(fillRegister("stu.li@school.edu.cn", "Abc123", "Abc123")).getNextStartedActivity();
		AppUser user = (AppUser) next.getSerializableExtra("usermsg");
		assertEquals("stu.li@school.edu.cn", user.getEmail());
		assertNull(user.getMobilePhone());

		// The intent produced by RegisterActivity is fed into InputUserDataActivity. Submitting
		// with no nickname, and then with a nickname of only spaces, is refused both times.
		InputUserDataActivity input = Robolectric.buildActivity(InputUserDataActivity.class, next).setup().get();
		input.findViewById(R.id.submitRegBtn).performClick();
		assertEquals("请输入你的昵称", TestSupport.lastToast());
		pickNick(input, "   ");
		input.findViewById(R.id.submitRegBtn).performClick();
		assertEquals("请输入你的昵称", TestSupport.lastToast());
		assertFalse(input.isFinishing());
	}

	/** The right pair says "登陆成功", opens Home, stores the user locally as online and sets BaseApplication.appUser. */
	@Test
	public void loginStoresUserOnlineAndOpensHome() {
		BaseApplication.appUser = null;
		// saveUser writes the user straight to the backend without going through the registration
		// screens.
		AppUser saved = saveUser(newPhone(), null, "pass888");
		LoginActivity login = logIn(saved.getMobilePhone(), "pass888");
		TestSupport.waitForToast("登陆成功");
		TestSupport.next(login, HomeActivity.class);
		assertTrue(login.isFinishing());
		AppUser local = new ImlAppUserData(app).getUserByOnLine();
		assertEquals(saved.getMobilePhone(), local.getMobilePhone());
		// Both the local row and the in-memory user carry the backend objectId as personId.
		assertEquals(saved.getObjectId(), local.getPersonId());
		assertEquals(saved.getObjectId(), BaseApplication.appUser.getPersonId());
	}

	/** Input checks, a wrong pair by phone or e-mail, and the e-mail login. */
	@Test
	public void loginChecksInputAndPair() {
		String phone = newPhone();
		// The e-mail is built from the fresh phone number, so it is as new as the number.
		String email = "u" + phone + "@school.cn";
		saveUser(phone, null, "pass888");
		saveUser(null, email, "mail999");
		// Each row holds the account, the password and the expected toast. "1380000" has only 7
		// digits and "pa88" only 4 characters.
		String[][] cases = { { "", "pass888", "登陆账号不能为空，请填写登陆账号" },
				{ "1380000", "pass888", "请输入正确的手机号或邮箱号进行登陆" },
				{ phone, "", "登陆密码不能为空，请填写登陆密码" },
				{ phone, "pa88", "密码格式错误，正确的密码为6-16位数字或字母的组合" } };
		for (String[] c : cases) {
			LoginActivity login = logIn(c[0], c[1]);
			assertEquals(c[2], TestSupport.lastToast());
			assertNull(shadowOf(login).getNextStartedActivity());
		}
		// The three wrong pairs are the phone with the e-mail account's password, the e-mail with
		// the phone account's password, and a phone that was never registered. Only the backend
		// can reject them, hence the wait.
		for (String[] c : new String[][] { { phone, "mail999" }, { email, "pass888" }, { newPhone(), "pass888" } }) {
			LoginActivity login = logIn(c[0], c[1]);
			TestSupport.waitForToast("用户名或密码错误");
			assertFalse(login.isFinishing());
		}
		LoginActivity login = logIn(email, "mail999");
		TestSupport.waitForToast("登陆成功");
		TestSupport.next(login, HomeActivity.class);
		assertEquals(email, BaseApplication.appUser.getEmail());
	}

	/** The forgotten-password button says it is not supported and closes the screen. */
	@Test
	public void resetPasswordIsNotSupported() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.forgetPwdTv).performClick();
		ResetPwdActivity reset = TestSupport.next(login, ResetPwdActivity.class);
		reset.findViewById(R.id.foundPwdBtn).performClick();
		assertEquals("对不起，暂不支持密码找回功能！", TestSupport.lastToast());
		assertTrue(reset.isFinishing());
	}

	/**
	 * Formats the current serial and then steps it, so serial 5 yields "13700000005" and the next
	 * call yields "13700000006".
	 */
	private static String newPhone() {
		return "137" + String.format("%08d", serial++);
	}

	/**
	 * Page index 2 is the last of the three guide pages. The 100 ms idle runs the main-looper work
	 * queued by the page change before startBtn is clicked.
	 */
	private void pressStart(GuidPageActivity guide) {
		((ViewPager) guide.findViewById(R.id.guidPageVp)).setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		guide.findViewById(R.id.startBtn).performClick();
	}

	/**
	 * Builds RegisterActivity directly, without Login. It is used by the checks that stop on the
	 * first registration screen.
	 */
	private RegisterActivity fillRegister(String account, String pwd, String again) {
		RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) reg.findViewById(R.id.regPhoneEt)).setText(account);
		((EditText) reg.findViewById(R.id.regPwdEt)).setText(pwd);
		((EditText) reg.findViewById(R.id.regPwdAgainEt)).setText(again);
		reg.findViewById(R.id.regNextBtn).performClick();
		return reg;
	}

	/**
	 * Follows the full path Login, then registerTv, then RegisterActivity, then
	 * InputUserDataActivity, with the same password typed twice. Choosing item 1 in the sex dialog
	 * must show "女" and item 17 in the age dialog must show "18".
	 */
	private InputUserDataActivity register(String phone, String pwd, String nick) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.registerTv).performClick();
		RegisterActivity reg = TestSupport.next(login, RegisterActivity.class);
		((EditText) reg.findViewById(R.id.regPhoneEt)).setText(phone);
		((EditText) reg.findViewById(R.id.regPwdEt)).setText(pwd);
		((EditText) reg.findViewById(R.id.regPwdAgainEt)).setText(pwd);
		reg.findViewById(R.id.regNextBtn).performClick();
		InputUserDataActivity input = TestSupport.next(reg, InputUserDataActivity.class);
		pickNick(input, nick);
		assertEquals(nick, ((TextView) input.findViewById(R.id.nickTv)).getText().toString());
		choose(input, R.id.sexTv, 1);
		choose(input, R.id.ageTv, 17);
		assertEquals("女", ((TextView) input.findViewById(R.id.sexTv)).getText().toString());
		assertEquals("18", ((TextView) input.findViewById(R.id.ageTv)).getText().toString());
		input.findViewById(R.id.submitRegBtn).performClick();
		return input;
	}

	/**
	 * The dialog is taken as the latest AlertDialog, so the click that opens it must come
	 * immediately before.
	 */
	private static void pickNick(Activity input, String nick) {
		input.findViewById(R.id.nickTv).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.nickEt)).setText(nick);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void choose(Activity input, int rowId, int item) {
		input.findViewById(rowId).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// clickOnItem selects the list entry, and the positive button then confirms it. Idling
		// afterwards lets the row text update before the caller reads it.
		shadowOf(dialog).clickOnItem(item);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Each attempt gets a newly built LoginActivity and only clicks the button. The caller reads
	 * the toast or waits for it.
	 */
	private LoginActivity logIn(String account, String pwd) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phoneEt)).setText(account);
		((EditText) login.findViewById(R.id.pwdEt)).setText(pwd);
		login.findViewById(R.id.loginBtn).performClick();
		return login;
	}

	/**
	 * Saves through the backend SaveListener. A one-element array holds the done flag because the
	 * anonymous listener can only capture effectively final locals. A failure throws an
	 * AssertionError that carries the code and message, and waitFor polls the flag until it is
	 * set.
	 */
	private AppUser saveUser(String phone, String email, String pwd) {
		AppUser user = new AppUser();
		user.setMobilePhone(phone);
		user.setEmail(email);
		user.setPassWord(pwd);
		user.setNickName("测试");
		boolean[] done = { false };
		user.save(app, new SaveListener() {
			@Override
			public void onSuccess() {
				done[0] = true;
			}

			@Override
			public void onFailure(int code, String msg) {
				throw new AssertionError(code + " " + msg);
			}
		});
		TestSupport.waitFor(() -> done[0]);
		return user;
	}
}
