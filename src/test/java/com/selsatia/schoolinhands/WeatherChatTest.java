/*
 * Robolectric tests of the weather screen and the chat screen. WeatherActivity reads
 * BaseApplication.cityName and XiaoxinActivity reads BaseApplication.appUser when they are built,
 * so each test sets that static first. TestSupport.startServer runs before every test, so no test
 * depends on another having started it. Replies and data arrive later on the main looper, so the
 * tests poll with waitFor. The private helpers read the laid-out child views of the lists rather
 * than their adapters.
 */
package com.selsatia.schoolinhands;

import static com.selsatia.schoolinhands.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsatia.schoolinhands.activity.my.WeatherActivity;
import com.selsatia.schoolinhands.activity.my.XiaoxinActivity;
import com.selsatia.schoolinhands.model.AppUser;
import com.selsatia.schoolinhands.utils.HttpConnection;
import com.selsatia.schoolinhands.utils.ImageLoadAsyncTask;
import com.selsatia.schoolinhands.utils.LocationJsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tall screen lets every row of these short lists be laid out as a child view, which is what
 * rows() and reply() index.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class WeatherChatTest {

	/**
	 * Cache key of the first forecast row's weather icon.
	 */
	private static final String ICON = "http://api.map.baidu.com/images/weather/day/duoyun.png";

	@Before
	public void setUp() {
		TestSupport.startServer();
	}

	/** The kept city's weather: city, PM2.5, four forecast rows with their icon, the tips. */
	@Test
	public void weatherOfTheKeptCity() {
		BaseApplication.cityName = "南昌";
		// imageCache is static and outlives a test, so this entry is dropped first; containsKey in
		// the wait below then proves this activity loaded the icon itself.
		ImageLoadAsyncTask.imageCache.remove(ICON);
		WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		ListView days = a.findViewById(R.id.weatherListView);
		// layout() always returns true; it is placed inside the condition only to advance the main
		// looper 100 ms between polls. Because of && it runs only once the first three checks
		// pass.
		waitFor(() -> "南昌".equals(text(a, R.id.cityNameTv)) && days.getChildCount() == 4
				&& ImageLoadAsyncTask.imageCache.containsKey(ICON) && layout() && icon(days) instanceof BitmapDrawable);
		assertEquals("PM2.5:75", text(a, R.id.pm25Tv));
		// assertSame shows the row draws the very bitmap held in the cache.
		assertSame(ImageLoadAsyncTask.imageCache.get(ICON), ((BitmapDrawable) icon(days)).getBitmap());
		List<List<String>> rows = rows(days);
		assertEquals(Arrays.asList("周三", "多云转晴", "北风微风", "12 ~ 4℃"), rows.get(0));
		assertEquals(Arrays.asList("周六", "晴", "东北风微风", "11 ~ 1℃"), rows.get(3));
		// Each tip row yields two texts, its name and its level.
		List<List<String>> tips = rows(a.findViewById(R.id.weatherTipsListView));
		assertEquals(5, tips.size());
		assertEquals(Arrays.asList("穿衣", "较冷"), tips.get(0));
		assertEquals(Arrays.asList("紫外线强度", "弱"), tips.get(4));
	}

	/** A "lng,lat" fix shows the nearest city (北京); an unknown place leaves the screen empty. */
	@Test
	public void weatherOfAPositionAndOfAnUnknownPlace() {
		// This activity is built first but checked last, so its lookup has had the longest time to
		// answer.
		BaseApplication.cityName = "火星";
		WeatherActivity mars = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		// A "lng,lat" value in cityName is looked up as a position, not as a name.
		BaseApplication.cityName = "116.3,39.8";
		WeatherActivity fix = Robolectric.buildActivity(WeatherActivity.class).setup().get();
		waitFor(() -> "北京".equals(text(fix, R.id.cityNameTv)) && layout());
		assertEquals("PM2.5:120", text(fix, R.id.pm25Tv));
		assertEquals("晴", rows(fix.findViewById(R.id.weatherListView)).get(0).get(1));
		assertEquals(6, rows(fix.findViewById(R.id.weatherTipsListView)).size());
		// This waits 500 ms of wall-clock time so the empty checks below cannot pass merely
		// because the unknown-place lookup had not returned yet.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals("", text(mars, R.id.cityNameTv));
		assertEquals(0, ((ListView) mars.findViewById(R.id.weatherListView)).getChildCount());
		assertEquals(0, ((ListView) mars.findViewById(R.id.weatherTipsListView)).getChildCount());
	}

	/** Greeting, the user's row under the nickname, then a reply that follows the text. */
	@Test
	public void chatGetsRepliesToTheText() {
		AppUser user = new AppUser();
		user.setNickName("小明");
		BaseApplication.appUser = user;
		XiaoxinActivity a = Robolectric.buildActivity(XiaoxinActivity.class).setup().get();
		ListView msgs = a.findViewById(R.id.id_listview_msgs);
		// This idles the looper so the greeting row is laid out; rows() sees only child views.
		layout();
		assertTrue(rows(msgs).get(0).contains("您好，智能机器人小新为您服务"));
		send(a, "北京天气怎么样");
		layout();
		assertTrue(rows(msgs).get(1).containsAll(Arrays.asList("小明", "北京天气怎么样")));
		// Sending clears the input field.
		assertEquals("", ((EditText) a.findViewById(R.id.id_input_msg)).getText().toString());
		// Three rows means the greeting, the user's message and one reply.
		waitFor(() -> msgs.getAdapter().getCount() == 3 && layout());
		String weather = reply(msgs, 2);
		assertTrue(weather, weather.contains("北京今天晴"));
		send(a, "你好");
		// The second exchange adds two rows, giving five.
		waitFor(() -> msgs.getAdapter().getCount() == 5 && layout());
		String hello = reply(msgs, 4);
		assertTrue(hello, hello.contains("你好"));
		assertNotEquals(weather, hello);
	}

	/** Empty text is refused with a toast, "我" without a user, "清除" empties the history. */
	@Test
	public void chatRefusesEmptyTextAndClears() {
		// With no user, the user's rows are labelled "我" instead of a nickname.
		BaseApplication.appUser = null;
		XiaoxinActivity a = Robolectric.buildActivity(XiaoxinActivity.class).setup().get();
		ListView msgs = a.findViewById(R.id.id_listview_msgs);
		send(a, "");
		assertEquals("亲，说点什么吧", ShadowToast.getTextOfLatestToast());
		// The refused send adds no row: only the greeting remains.
		assertEquals(1, msgs.getAdapter().getCount());
		send(a, "现在几点");
		waitFor(() -> msgs.getAdapter().getCount() == 3 && layout());
		assertTrue(rows(msgs).get(1).containsAll(Arrays.asList("我", "现在几点")));
		TextView clear = a.findViewById(R.id.right_tv);
		assertEquals("清除", clear.getText().toString());
		clear.performClick();
		TestSupport.confirmDialog();
		layout();
		// Clearing empties both the adapter and the laid-out rows.
		assertEquals(0, msgs.getAdapter().getCount());
		assertEquals(0, msgs.getChildCount());
	}

	/** getLocByName geocodes 南昌 through the server; a failed lookup parses to null. */
	@Test
	public void getLocByNameGeocodes() {
		// The instance here never goes through the activity lifecycle, so getLocByName must work
		// without onCreate having run.
		assertEquals("115.89,28.68", new WeatherActivity().getLocByName());
		// Requests geocoding of an unknown place directly, to obtain the failure body the parser
		// must handle.
		String fail = new HttpConnection().getJsonContent("http://api.map.baidu.com/telematics/v3/geocoding"
				+ "?keyWord=火星&cityName=火星&output=json&out_coord_type=gcj02&ak=x");
		assertTrue(fail, fail.contains("Fail"));
		assertNull(new LocationJsonUtils().doSomeThing(fail));
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Runs posted main-looper work for 100 ms of shadow time. It returns true so it can be chained
	 * with && inside a waitFor condition.
	 */
	private static boolean layout() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return true;
	}

	private static Drawable icon(ListView days) {
		return ((ImageView) days.getChildAt(0).findViewById(R.id.weatherImg)).getDrawable();
	}

	/**
	 * The activity reads the field when send is clicked, so the text must be set first.
	 */
	private static void send(Activity a, String text) {
		((EditText) a.findViewById(R.id.id_input_msg)).setText(text);
		a.findViewById(R.id.id_send_msg).performClick();
	}

	/**
	 * row is a child index, so it equals the message position only while every row is laid out.
	 */
	private static String reply(ListView msgs, int row) {
		return ((TextView) msgs.getChildAt(row).findViewById(R.id.id_from_msg_info)).getText().toString();
	}

	/**
	 * One list of texts per laid-out row, in display order, taken from TestSupport.texts.
	 */
	private static List<List<String>> rows(ListView list) {
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(TestSupport.texts(list.getChildAt(i)));
		}
		return rows;
	}
}
