/*
 * Robolectric tests for the My tab. hostMy places MyFragment in a bare FragmentActivity. fromMy
 * clicks one of its rows, checks the started intent and builds that screen from the same intent,
 * while screen builds an activity directly. Local data is set up and read through ImlAppUserData
 * (db), whose database is closed after each test. Backend rows are written with SaveListener and
 * read back by find, which uses a Rows listener and waitFor. Charts are taken from the single
 * GraphicalView inside a layout and checked point by point; a pause and resume of a controller
 * makes the screen show newly stored data.
 */
package com.selsatia.schoolinhands;

import static com.selsatia.schoolinhands.TestSupport.confirmDialog;
import static com.selsatia.schoolinhands.TestSupport.lastToast;
import static com.selsatia.schoolinhands.TestSupport.next;
import static com.selsatia.schoolinhands.TestSupport.waitFor;
import static com.selsatia.schoolinhands.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsatia.schoolinhands.activity.app.GuidPageActivity;
import com.selsatia.schoolinhands.activity.my.AboutAppActivity;
import com.selsatia.schoolinhands.activity.my.AddHeightActivity;
import com.selsatia.schoolinhands.activity.my.AddWeightActivity;
import com.selsatia.schoolinhands.activity.my.AppSettings;
import com.selsatia.schoolinhands.activity.my.DonateActivity;
import com.selsatia.schoolinhands.activity.my.EditCourseActivity;
import com.selsatia.schoolinhands.activity.my.EditMaterialActivity;
import com.selsatia.schoolinhands.activity.my.FeedBackActivity;
import com.selsatia.schoolinhands.activity.my.MaterialActivity;
import com.selsatia.schoolinhands.activity.my.MyCourseActivity;
import com.selsatia.schoolinhands.activity.my.MyHeightActivity;
import com.selsatia.schoolinhands.activity.my.MyWeightActvity;
import com.selsatia.schoolinhands.dao.ImlAppUserData;
import com.selsatia.schoolinhands.database.MyDBHelper;
import com.selsatia.schoolinhands.fragment.my.MyFragment;
import com.selsatia.schoolinhands.model.AppUser;
import com.selsatia.schoolinhands.model.FeedBack;
import com.selsatia.schoolinhands.model.UserHeight;
import com.selsatia.schoolinhands.model.UserWeight;

import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.chart.LineChart;
import org.achartengine.chart.XYChart;
import org.achartengine.model.XYSeries;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

/** The "my" tab: courses, height and weight charts, profile, feedback, about and settings. */
@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

	@After
	public void tearDown() {
		// Closes the helper's database after each test.
		MyDBHelper.getInstance(RuntimeEnvironment.getApplication()).closeDB();
	}

	/** Courses typed for day 1 in EditCourseActivity are saved and shown on page 1 on return. */
	@Test
	public void courseEditShownOnReturn() {
		ActivityController<MyCourseActivity> c = fromMy(R.id.my_course_rl, MyCourseActivity.class);
		// Pager page 0 edits day 1, "星期一". A day that was never stored shows four empty fields
		// before typing.
		assertEquals(Arrays.asList("", "", "", ""), editCourses(c, 0, "星期一", "高数", "英语", "体育", "物理"));
		assertEquals(Arrays.asList("高数", "英语", "体育", "物理"), shownCourses(c.get(), 1));
	}

	/** Each day keeps its own courses; editing a stored day again updates its row. */
	@Test
	public void courseDaysKeptApartAndUpdated() {
		ActivityController<MyCourseActivity> c = fromMy(R.id.my_course_rl, MyCourseActivity.class);
		editCourses(c, 0, "星期一", "高数", "英语", "体育", "物理");
		// Page 2 edits day 3, "星期三". Day 2 is never edited, so its row stays absent.
		editCourses(c, 2, "星期三", "化学", "历史", "地理", "音乐");
		assertEquals(Arrays.asList("化学", "历史", "地理", "音乐"), shownCourses(c.get(), 3));
		assertEquals("高数", db().getCourseByDay(1).getCourseOne());
		// Editing day 1 again shows its stored courses first; afterwards the same day returns the
		// new first course.
		assertEquals(Arrays.asList("高数", "英语", "体育", "物理"), editCourses(c, 0, "星期一", "线代", "英语", "体育", "物理"));
		assertEquals("线代", db().getCourseByDay(1).getCourseOne());
		assertEquals(Arrays.asList("线代", "英语", "体育", "物理"), shownCourses(c.get(), 1));
		assertEquals("化学", db().getCourseByDay(3).getCourseOne());
		assertNull(db().getCourseByDay(2));
	}

	/** A height added through AddHeightActivity is stamped today and charted with all records in order. */
	@Test
	public void heightAddedAndCharted() {
		ActivityController<MyHeightActivity> c = fromMy(R.id.my_height_rl, MyHeightActivity.class);
		// With no heights stored, opening the screen itself shows this toast.
		assertEquals("您还没有添加任何身高数据，快去添加数据吧", lastToast());
		click(c.get(), R.id.right_tv);
		AddHeightActivity add = next(c.get(), AddHeightActivity.class);
		type(add, R.id.heightEt, "172");
		assertEquals("新增成功", toastOn(add, R.id.saveHeightBtn));
		assertTrue(add.isFinishing());
		// Stored directly after the screen-added record; the pause and resume then reload the
		// chart with both.
		db().addHeight(new UserHeight(180, "01-02"));
		c.pause().resume();
		XYChart chart = chart(c.get(), R.id.heightChartLayout);
		assertTrue(chart instanceof BarChart);
		// The bar chart puts the records at x 1, 2 and so on. The screen-added record at x 1 is
		// labelled with today's date in MM-dd.
		assertPoints(chart.getDataset().getSeriesAt(0), 1, 172, 2, 180);
		assertEquals(today(), chart.getRenderer().getXTextLabel(1.0));
		assertEquals("01-02", chart.getRenderer().getXTextLabel(2.0));
	}

	/** Heights outside 1..250, not whole numbers or empty are refused with their message; 1 and 250 are saved. */
	@Test
	public void heightLimits() {
		AddHeightActivity add = screen(AddHeightActivity.class);
		// 0 and 251 lie just outside 1..250, 170.5 is not a whole number, and 99999999999 is
		// beyond the int maximum of 2,147,483,647. All four get the range message.
		for (String bad : new String[] { "0", "251", "170.5", "99999999999" }) {
			type(add, R.id.heightEt, bad);
			assertEquals("请输入1-250cm之间的身高值", toastOn(add, R.id.saveHeightBtn));
		}
		// Spaces alone count as an empty entry.
		type(add, R.id.heightEt, "  ");
		assertEquals("请输入您的升高后再进行保存", toastOn(add, R.id.saveHeightBtn));
		assertFalse(add.isFinishing());
		assertTrue(db().getAllUserHeights().isEmpty());
		for (String good : new String[] { "1", "250" }) {
			// A new screen is built for each good value because a successful save finishes the
			// screen.
			AddHeightActivity ok = screen(AddHeightActivity.class);
			type(ok, R.id.heightEt, good);
			assertEquals("新增成功", toastOn(ok, R.id.saveHeightBtn));
		}
		assertEquals(2, db().getAllUserHeights().size());
	}

	/** The height date range: missing ends, start after end, ends included, an empty range. */
	@Test
	public void heightDateRange() {
		// Stores 160 at 03-01, 165 at 03-05, 170 at 03-10 and 175 at 03-11.
		String[] times = { "03-01", "03-05", "03-10", "03-11" };
		for (int i = 0; i < times.length; i++) {
			db().addHeight(new UserHeight(160 + 5 * i, times[i]));
		}
		MyHeightActivity h = screen(MyHeightActivity.class);
		assertEquals("请选择开始时间", toastOn(h, R.id.showHeightBtn));
		// pick selects a month and day; the button then shows them as MM-dd.
		pick(h, R.id.heightBeginTimeBtn, 3, 5);
		assertEquals("03-05", text(h, R.id.heightBeginTimeBtn));
		assertEquals("请选择结束时间", toastOn(h, R.id.showHeightBtn));
		pick(h, R.id.heightEndTimeBtn, 3, 10);
		click(h, R.id.showHeightBtn);
		XYChart chart = chart(h, R.id.heightChartLayout);
		// The range 03-05 to 03-10 keeps both ends, giving 165 at x 1 and 170 at x 2, while 03-01
		// and 03-11 are left out.
		assertPoints(chart.getDataset().getSeriesAt(0), 1, 165, 2, 170);
		assertEquals("03-10", chart.getRenderer().getXTextLabel(2.0));
		// The begin date 03-11 now lies after the end date 03-10, which is refused.
		pick(h, R.id.heightBeginTimeBtn, 3, 11);
		assertEquals("对不起，开始时间不能大于结束时间", toastOn(h, R.id.showHeightBtn));
		pick(h, R.id.heightBeginTimeBtn, 4, 1);
		pick(h, R.id.heightEndTimeBtn, 4, 30);
		assertEquals("您这段时间内没有添加身高数据", toastOn(h, R.id.showHeightBtn));
		// A range with no records shows a toast and leaves the earlier chart object in place.
		assertSame(chart, chart(h, R.id.heightChartLayout));
	}

	/** A weight added through AddWeightActivity joins the line chart: points at 0.., date labels, 5-point window. */
	@Test
	public void weightAddedAndCharted() {
		ActivityController<MyWeightActvity> c = fromMy(R.id.my_weight_rl, MyWeightActvity.class);
		assertEquals("您还没有添加任何体重数据，快去添加数据吧", lastToast());
		click(c.get(), R.id.right_tv);
		AddWeightActivity add = next(c.get(), AddWeightActivity.class);
		type(add, R.id.weightEt, "65");
		assertEquals("新增成功", toastOn(add, R.id.saveWeightBtn));
		assertTrue(add.isFinishing());
		for (int i = 1; i <= 5; i++) {
			// Adds 66 to 70 dated 01-01 to 01-05 after the 65 entered on the screen.
			db().addWeight(weight(65 + i, "01-0" + i));
		}
		c.pause().resume();
		XYChart chart = chart(c.get(), R.id.weightChartLayout);
		assertTrue(chart instanceof LineChart);
		// Unlike the bar chart, the line chart numbers its points from 0. The six points are 65 at
		// x 0, labelled today, through 70 at x 5.
		assertPoints(chart.getDataset().getSeriesAt(0), 0, 65, 1, 66, 2, 67, 3, 68, 4, 69, 5, 70);
		assertEquals(today(), chart.getRenderer().getXTextLabel(0.0));
		assertEquals("01-05", chart.getRenderer().getXTextLabel(5.0));
		// The x axis spans 0 to 4, so five points are visible at a time.
		assertEquals(0, chart.getRenderer().getXAxisMin(), 0);
		assertEquals(4, chart.getRenderer().getXAxisMax(), 0);
	}

	/** Weights outside 1..250, not whole numbers or empty are refused; the weight range reads the weight table only; one record is charted inside the x range. */
	@Test
	public void weightLimitsAndRange() {
		AddWeightActivity add = screen(AddWeightActivity.class);
		// Uses the same bounds and cases as the height check, with a kg message.
		for (String bad : new String[] { "0", "251", "60.5", "99999999999" }) {
			type(add, R.id.weightEt, bad);
			assertEquals("请输入1-250kg之间的体重值", toastOn(add, R.id.saveWeightBtn));
		}
		type(add, R.id.weightEt, "");
		assertEquals("请输入你的体重值后进行保存", toastOn(add, R.id.saveWeightBtn));
		assertTrue(db().getAllUserWeights().isEmpty());
		// Stores 50 at 02-28, 51 at 03-01 and 52 at 03-02. The height added at 05-01 serves the
		// May range below.
		String[] times = { "02-28", "03-01", "03-02" };
		for (int i = 0; i < times.length; i++) {
			db().addWeight(weight(50 + i, times[i]));
		}
		db().addHeight(new UserHeight(170, "05-01"));
		MyWeightActvity w = screen(MyWeightActvity.class);
		pick(w, R.id.weightBeginBtn, 3, 1);
		pick(w, R.id.weightEndBtn, 3, 2);
		click(w, R.id.shoWeightBtn);
		XYChart chart = chart(w, R.id.weightChartLayout);
		// 02-28 falls before the begin date, so the points are 51 and 52 at x 0 and x 1, and the
		// first is labelled 03-01.
		assertPoints(chart.getDataset().getSeriesAt(0), 0, 51, 1, 52);
		assertEquals("03-01", chart.getRenderer().getXTextLabel(0.0));
		pick(w, R.id.weightBeginBtn, 3, 2);
		click(w, R.id.shoWeightBtn);
		chart = chart(w, R.id.weightChartLayout);
		assertPoints(chart.getDataset().getSeriesAt(0), 0, 52);
		// A single point at x 0 is shown with the axis running from -1 to 1.
		assertEquals(-1, chart.getRenderer().getXAxisMin(), 0);
		assertEquals(1, chart.getRenderer().getXAxisMax(), 0);
		// In May only the height record exists, so the no-weight toast shows that this range reads
		// the weight table only.
		pick(w, R.id.weightBeginBtn, 5, 1);
		pick(w, R.id.weightEndBtn, 5, 2);
		assertEquals("您这段时间内没有添加体重数据", toastOn(w, R.id.shoWeightBtn));
	}

	/** The profile shows the user; an edited field reaches the backend, the local copy and the profile. */
	@Test
	public void profileEdited() {
		// login saves the user to the backend, stores it locally as online and sets it as appUser.
		String phone = login();
		ActivityController<MaterialActivity> c = fromMy(R.id.ziliaoTv, MaterialActivity.class);
		MaterialActivity m = c.get();
		assertEquals("小林", text(m, R.id.mnickNameTv));
		assertEquals("身高:175cm", text(m, R.id.mheightTv));
		click(m, R.id.right_tv);
		EditMaterialActivity e = next(m, EditMaterialActivity.class);
		assertEquals("小林", text(e, R.id.ed_data_nickName));
		type(e, R.id.ed_data_nickName, "林同学");
		click(e, R.id.btn_over);
		// The save asks for confirmation first. The success toast comes after the backend answers,
		// so it is waited for.
		confirmDialog();
		waitForToast("编辑成功");
		assertTrue(e.isFinishing());
		// Reads the backend row back by phone number to show that the edit was saved there.
		assertEquals("林同学", find(new Rows<AppUser>() {}, "mobilePhone", phone).get(0).getNickName());
		assertEquals("林同学", db().getUserByOnLine().getNickName());
		// The pause and resume make the profile reload and show the new nickname.
		c.pause().resume();
		assertEquals("林同学", text(m, R.id.mnickNameTv));
	}

	/** Empty profile fields are refused one by one and nothing is saved; no user -> the third-party notice. */
	@Test
	public void profileEmptyFieldsAndNoUser() {
		String phone = login();
		EditMaterialActivity e = screen(EditMaterialActivity.class);
		type(e, R.id.ed_data_nickName, "");
		click(e, R.id.btn_over);
		// Each empty field is refused only after the confirm dialog. The nickname is checked
		// first, then, once it is filled in, the address.
		confirmDialog();
		assertEquals("昵称不能为空", lastToast());
		type(e, R.id.ed_data_nickName, "林同学");
		type(e, R.id.ed_data_userAddress, "");
		click(e, R.id.btn_over);
		confirmDialog();
		assertEquals("地址不能为空", lastToast());
		assertFalse(e.isFinishing());
		// Both the backend row and the local copy still hold the values that login saved.
		AppUser stored = find(new Rows<AppUser>() {}, "mobilePhone", phone).get(0);
		assertEquals("小林", stored.getNickName());
		assertEquals("南昌", stored.getAddress());
		assertEquals("小林", db().getUserByOnLine().getNickName());
		// With no user set, the profile row opens no screen and shows this notice in a dialog.
		BaseApplication.appUser = null;
		FragmentActivity host = hostMy();
		click(host, R.id.ziliaoTv);
		assertNull(shadowOf(host).getNextStartedActivity());
		assertEquals("第三方登陆没有用户信息，注册账号登陆后查看个人信息",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
	}

	/** Feedback text is saved to the backend with the user's nickname and the screen closes. */
	@Test
	public void feedbackSaved() {
		// The user is never saved; the feedback only takes its nickname.
		AppUser user = new AppUser();
		user.setNickName("小林");
		BaseApplication.appUser = user;
		FeedBackActivity f = fromMy(R.id.my_feedback_rl, FeedBackActivity.class).get();
		// The nanoTime suffix makes the content unique, so find matches this submission only.
		String content = "食堂饭菜很好" + System.nanoTime();
		type(f, R.id.feedbackEt, content);
		click(f, R.id.feedbackBtn);
		waitForToast("提交成功，谢谢你的意见和建议");
		assertTrue(f.isFinishing());
		assertEquals(1, find(new Rows<FeedBack>() {}, "content", content, "nickName", "小林").size());
	}

	/** Empty feedback is refused; without a user the feedback is tagged "第三方登陆用户". */
	@Test
	public void feedbackEmptyAndThirdParty() {
		BaseApplication.appUser = null;
		FeedBackActivity f = screen(FeedBackActivity.class);
		type(f, R.id.feedbackEt, "   ");
		// Text of spaces only is refused like empty text.
		assertEquals("亲，说点什么吧", toastOn(f, R.id.feedbackBtn));
		String content = "希望增加课表提醒" + System.nanoTime();
		type(f, R.id.feedbackEt, content);
		click(f, R.id.feedbackBtn);
		waitForToast("提交成功，谢谢你的意见和建议");
		assertEquals(1, find(new Rows<FeedBack>() {}, "content", content, "nickName", "第三方登陆用户").size());
	}

	/** About shows the manifest version and opens settings, the guide (flag "notstart") and the donate page. */
	@Test
	public void aboutLinks() {
		AboutAppActivity about = fromMy(R.id.my_aboutapp_rl, AboutAppActivity.class).get();
		assertEquals("V1.2", text(about, R.id.appversionTv));
		click(about, R.id.right_tv);
		assertEquals("应用设置", text(next(about, AppSettings.class), R.id.title_tv));
		click(about, R.id.guidpage_rl);
		assertEquals("notstart", next(about, GuidPageActivity.class).getIntent().getStringExtra("flag"));
		click(about, R.id.donate_rl);
		assertEquals("友情捐赠", text(next(about, DonateActivity.class), R.id.title_tv));
	}

	/** Settings show the image cache size (K, M), clear it on confirm, and say when there is none. */
	@Test
	public void imageCacheCleared() throws Exception {
		// The storage state is set to mounted before files are written under external storage at
		// school/images. A 3 KB file is then shown as "3K".
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File dir = new File(Environment.getExternalStorageDirectory(), "school/images");
		assertTrue(dir.mkdirs());
		try (FileOutputStream out = new FileOutputStream(new File(dir, "301.png"))) {
			out.write(new byte[3 * 1024]);
		}
		AppSettings s = screen(AppSettings.class);
		assertEquals("3K", text(s, R.id.cacheSizeTv));
		click(s, R.id.delete_img_rl);
		confirmDialog();
		assertEquals("本地图片缓存清理完毕", lastToast());
		// After clearing, the size reads "0K" and the images directory itself has been removed.
		assertEquals("0K", text(s, R.id.cacheSizeTv));
		assertFalse(dir.exists());
		click(s, R.id.delete_img_rl);
		confirmDialog();
		assertEquals("本地没有可以清理的图片缓存", lastToast());
		// The recreated directory holds only a subdirectory, so the size count includes nested
		// folders. 2 × 1024 × 1024 + 4096 bytes is shown as "2M".
		File sub = new File(dir, "news");
		assertTrue(sub.mkdirs());
		try (RandomAccessFile big = new RandomAccessFile(new File(sub, "big.png"), "rw")) {
			big.setLength(2 * 1024 * 1024 + 4096);
		}
		assertEquals("2M", text(screen(AppSettings.class), R.id.cacheSizeTv));
	}

	/**
	 * Collects the rows of one query. Error also sets done, so a wait never hangs, but rows then
	 * stays empty. Callers create an anonymous subclass that names the row type.
	 */
	private abstract static class Rows<T> extends FindListener<T> {
		final List<T> rows = new ArrayList<T>();
		boolean done;

		@Override
		public void onSuccess(List<T> list) {
			rows.addAll(list);
			done = true;
		}

		@Override
		public void onError(int code, String msg) {
			done = true;
		}
	}

	/**
	 * keyValues alternate field name and value, so ("content", c, "nickName", "小林") adds two
	 * equal-to conditions. The method waits until the listener reports and returns the rows it
	 * collected.
	 */
	private static <T> List<T> find(Rows<T> rows, Object... keyValues) {
		BmobQuery<T> query = new BmobQuery<T>();
		for (int i = 0; i < keyValues.length; i += 2) {
			query.addWhereEqualTo((String) keyValues[i], keyValues[i + 1]);
		}
		query.findObjects(RuntimeEnvironment.getApplication(), rows);
		waitFor(() -> rows.done);
		return rows.rows;
	}

	private static String login() {
		// Microseconds from nanoTime, taken mod 100,000,000 and padded to eight digits:
		// 5,000,012,345 µs gives "13700012345".
		String phone = String.format("137%08d", System.nanoTime() / 1000 % 100000000);
		final AppUser u = new AppUser();
		u.setMobilePhone(phone);
		u.setPassWord("abc123");
		u.setNickName("小林");
		u.setSex("男");
		u.setAge("20");
		u.setHeight("175");
		u.setWeight("60");
		u.setSignature("好好学习");
		u.setAddress("南昌");
		u.setOnLine("on");
		u.save(RuntimeEnvironment.getApplication(), new SaveListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int code, String msg) {
				throw new AssertionError(msg);
			}
		});
		// save fills objectId once the backend answers. It is then copied into personId so the
		// local row matches the backend user.
		waitFor(() -> u.getObjectId() != null);
		u.setPersonId(u.getObjectId());
		db().addUser(u);
		BaseApplication.appUser = u;
		return phone;
	}

	private static List<String> editCourses(ActivityController<MyCourseActivity> c, int page, String dayName,
			String... courses) {
		((ViewPager) c.get().findViewById(R.id.courseVp)).setCurrentItem(page, false);
		click(c.get(), R.id.right_tv);
		EditCourseActivity e = next(c.get(), EditCourseActivity.class);
		assertEquals(dayName, text(e, R.id.dayTv));
		int[] ids = { R.id.cOneEt, R.id.cTwoEt, R.id.cThreeEt, R.id.cFourEt };
		List<String> before = new ArrayList<String>();
		for (int i = 0; i < 4; i++) {
			before.add(text(e, ids[i]));
			type(e, ids[i], courses[i]);
		}
		click(e, R.id.saveCourseBtn);
		// The save asks for confirmation. After it the screen finishes, and the pause and resume
		// make MyCourseActivity reload the stored days.
		confirmDialog();
		assertEquals("编辑成功", lastToast());
		assertTrue(e.isFinishing());
		c.pause().resume();
		return before;
	}

	private static List<String> shownCourses(Activity a, int day) {
		List<String> out = new ArrayList<String>();
		for (String n : new String[] { "One", "Two", "Three", "Four" }) {
			// The view ids are looked up by name, such as courseOneTv1 through courseFourTv1 for
			// day 1.
			out.add(text(a, a.getResources().getIdentifier("course" + n + "Tv" + day, "id", a.getPackageName())));
		}
		return out;
	}

	private static FragmentActivity hostMy() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Running the pending transaction right away creates the fragment's views before any row
		// is clicked.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	private static <T extends Activity> ActivityController<T> fromMy(int rowId, Class<T> type) {
		FragmentActivity host = hostMy();
		click(host, rowId);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The screen is built from the started intent itself, so its extras arrive as the fragment
		// set them.
		return Robolectric.buildActivity(type, intent).setup();
	}

	private static <T extends Activity> T screen(Class<T> type) {
		return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
	}

	private static ImlAppUserData db() {
		return new ImlAppUserData(RuntimeEnvironment.getApplication());
	}

	private static UserWeight weight(int kg, String time) {
		UserWeight w = new UserWeight();
		w.setWeight(kg);
		w.setCreateTime(time);
		return w;
	}

	/**
	 * Today's date in the MM-dd form the charts use as x labels.
	 */
	private static String today() {
		return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date());
	}

	private static XYChart chart(Activity a, int layoutId) {
		LinearLayout layout = a.findViewById(layoutId);
		// The layout must hold exactly one view, the chart being checked.
		assertEquals(1, layout.getChildCount());
		return ((GraphicalView) layout.getChildAt(0)).getChart();
	}

	/**
	 * xy lists x,y pairs in order. The count and every value must match exactly, with delta 0.
	 */
	private static void assertPoints(XYSeries series, double... xy) {
		assertEquals(xy.length / 2, series.getItemCount());
		for (int i = 0; i < xy.length / 2; i++) {
			assertEquals(xy[2 * i], series.getX(i), 0);
			assertEquals(xy[2 * i + 1], series.getY(i), 0);
		}
	}

	private static void pick(Activity a, int buttonId, int month, int day) {
		click(a, buttonId);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months start at 0, so month 3 is passed as 2. The year is fixed because
		// callers compare only the month and day.
		dialog.updateDate(2026, month - 1, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Toasts are reset first, so the returned text comes from this click.
	 */
	private static String toastOn(Activity a, int id) {
		ShadowToast.reset();
		click(a, id);
		return lastToast();
	}

	/**
	 * Only sets the text and does not idle; the following click does that.
	 */
	private static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
