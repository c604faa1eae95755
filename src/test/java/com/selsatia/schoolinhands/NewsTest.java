/*
 * Robolectric tests of the news tab: HomeActivity's column pager, paging and pull-down refresh in
 * ToutiaoFragment, the memory, SD card and network sources of row images, and ArticleActivity's
 * display and refusal rules, all against the server TestSupport.startServer starts. The tests wait
 * with frames, which advances the paused main looper and real time together until a condition
 * holds or 10 s pass. shownList locates the list on the pager's current page, and drag sends a
 * synthetic pull-down gesture. ImageLoadAsyncTask.imageCache is static, so tearDown removes the
 * cover keys the tests touch.
 */
package com.selsatia.schoolinhands;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selsatia.schoolinhands.activity.news.ArticleActivity;
import com.selsatia.schoolinhands.fragment.news.ToutiaoFragment;
import com.selsatia.schoolinhands.model.Feeds;
import com.selsatia.schoolinhands.utils.ImageCacheUtils;
import com.selsatia.schoolinhands.utils.ImageLoadAsyncTask;
import com.selsatia.schoolinhands.widget.pulltorefresh.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	/**
	 * Prefix of cover image URLs; appending an id and ".png" gives the cache key, e.g. COVER + 302
	 * + ".png".
	 */
	private static final String COVER = "http://litchiapi.jstv.com/images/news/";

	@Before
	public void setUp() {
		TestSupport.startServer();
		// External storage is reported as mounted so the SD card image cache used in
		// rowImagesFromMemorySdCardOrNetwork is available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		// The memory cache outlives a test, so keys 301 to 304 are removed; otherwise a bitmap
		// cached by one test could satisfy another test's load.
		for (int oid = 301; oid <= 304; oid++) {
			ImageLoadAsyncTask.imageCache.remove(COVER + oid + ".png");
		}
	}

	/** Column 0 lists page 1, scrolling to the end adds page 2, a pull-down reloads page 1, a row opens its article, the 国内 tab shows column 3, 头条 shows again after 财经 and after 我的. */
	@Test
	public void newsTabPagesRefreshesOpensArticleAndSwitchesColumn() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.news_layout).performClick();
		ViewPager pager = home.findViewById(R.id.newsVp);
		ListView list = shownList(pager, 20);
		assertEquals("南昌高校联合举办冬季招聘会", subjects(list).get(0));

		// Selecting the last of the 20 rows reaches the end of the list, which loads page 2; 26 is
		// 20 rows plus the 6 rows of page 2.
		list.setSelection(19);
		frames(() -> list.getCount() == 26);
		assertEquals("期末复习资料免费领取", ((Feeds) list.getItemAtPosition(25)).getData().getSubject());

		list.setSelection(0);
		// The drag starts only once the list is fully at its top, with the first row at offset 0.
		frames(() -> list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() == 0);
		// A 400 px pull on the wrapping PullToRefreshListView; the count falling back from 26 to
		// 20 shows that page 1 replaced both pages.
		drag((PullToRefreshListView) list.getParent(), 400);
		frames(() -> list.getCount() == 20);

		// After row 4 becomes the first visible row, child 0 is row 4, so the click passes that
		// view with position and id 4.
		list.setSelection(4);
		frames(() -> list.getFirstVisiblePosition() == 4);
		list.performItemClick(list.getChildAt(0), 4, 4);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ArticleActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(305, intent.getIntExtra("aid", 0));
		assertEquals("video", intent.getStringExtra("format"));

		home.findViewById(R.id.guoneiTv).performClick();
		ListView guonei = shownList(pager, 3);
		assertEquals(asList("全国多地迎来大范围降雪", "铁路春运火车票开售"), subjects(guonei));

		home.findViewById(R.id.caijingTv).performClick();
		assertEquals("大学生理财知识讲座举办", subjects(shownList(pager, 3)).get(0));
		home.findViewById(R.id.toutiaoTv).performClick();
		assertEquals("南昌高校联合举办冬季招聘会", ((Feeds) shownList(pager, 20).getItemAtPosition(0)).getData().getSubject());
		// Switching to the 我的 tab and back must still show column 0 at page 1.
		home.findViewById(R.id.my_layout).performClick();
		home.findViewById(R.id.news_layout).performClick();
		assertEquals("南昌高校联合举办冬季招聘会", ((Feeds) shownList(pager, 20).getItemAtPosition(0)).getData().getSubject());
	}

	/** A column's view made again after page 2 lists page 1 anew; a failed load ends the pull-down refresh. */
	@Test
	public void columnViewMadeAgainListsPageOneAndFailedLoadEndsRefresh() {
		// A bare FragmentActivity hosts the fragments directly, with no ViewPager involved.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ToutiaoFragment page = column(host, 0);
		ListView list = list(page);
		// Waits for laid-out rows, not only the adapter count, so that setSelection can scroll.
		frames(() -> list.getCount() == 20 && list.getChildCount() > 0);
		list.setSelection(19);
		frames(() -> list.getCount() == 26);
		FragmentManager fm = host.getSupportFragmentManager();
		// Detaching and then attaching destroys and recreates the fragment's view; assertNotSame
		// confirms a new ListView, and 20 rows rather than 26 show page 1 was listed anew.
		fm.beginTransaction().detach(page).commit();
		fm.executePendingTransactions();
		fm.beginTransaction().attach(page).commit();
		fm.executePendingTransactions();
		ListView again = list(page);
		assertNotSame(list, again);
		frames(() -> again.getCount() == 20);

		// Column 99 is the column whose load this test expects to fail.
		PullToRefreshListView failing = (PullToRefreshListView) list(column(host, 99)).getParent();
		// A height above zero means the view is laid out, since drag relies on the view's measured
		// size.
		frames(() -> failing.getHeight() > 0);
		drag(failing, 400);
		// While refreshing, the header holds the content pulled down, so scrollY is negative; its
		// return to 0 shows the failed load ended the refresh.
		assertTrue(failing.getScrollY() < 0);
		frames(() -> failing.getScrollY() == 0);
	}

	/** A row image comes from memory, else the SD card cache, else the network (then kept in both). */
	@Test
	public void rowImagesFromMemorySdCardOrNetwork() throws Exception {
		// Three cover keys: 301 only in memory, 303 only on the SD card as a 7x7 PNG, and 302 in
		// neither, so 302 can only come from the network.
		String mem = COVER + "301.png";
		String net = COVER + "302.png";
		String sd = COVER + "303.png";
		Bitmap cached = Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888);
		ImageLoadAsyncTask.imageCache.put(mem, cached);
		ImageCacheUtils.putBitmapData(sd, png(7));
		assertNull(ImageCacheUtils.getBitmapData(net));

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.news_layout).performClick();
		ListView list = shownList(home.findViewById(R.id.newsVp), 20);
		// Row 0 must show the very bitmap object placed in memory, not a copy.
		assertSame(cached, bitmap(list, 0));
		// Row 1 must show the network image, and that image must also be in the memory cache; its
		// width of 64 is checked next, and its bytes then appear on the SD card.
		frames(() -> ImageLoadAsyncTask.imageCache.get(net) != null
				&& bitmap(list, 1) == ImageLoadAsyncTask.imageCache.get(net));
		assertEquals(64, bitmap(list, 1).getWidth());
		assertTrue(ImageCacheUtils.getBitmapData(net).length > 0);
		// Row 2 is scrolled into view; a width of 7 proves it was read from the SD card, and the
		// same bitmap must then be held in memory.
		list.setSelection(2);
		frames(() -> list.getFirstVisiblePosition() == 2);
		assertEquals(7, bitmap(list, 2).getWidth());
		assertSame(bitmap(list, 2), ImageLoadAsyncTask.imageCache.get(sd));
	}

	/** Article 302 shows subject, time, summary, paragraphs without their wrapping tags, and the cover. */
	@Test
	public void articleShowsTextParagraphsAndCover() {
		// The cover is dropped from memory so it has to be loaded again before the drawable test
		// passes.
		ImageLoadAsyncTask.imageCache.remove(COVER + "302.png");
		ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, articleIntent(302, "txt"))
				.setup().get();
		LinearLayout content = article.findViewById(R.id.contentLayoutId);
		ImageView cover = article.findViewById(R.id.coverId);
		// Waits until the four paragraph views and the decoded cover are both present.
		frames(() -> content.getChildCount() == 4 && cover.getDrawable() instanceof BitmapDrawable);
		assertEquals("校园一卡通系统完成升级", text(article.findViewById(R.id.subjectId)));
		assertEquals("2026-12-15 21:14:00", text(article.findViewById(R.id.changedId)));
		assertEquals("【掌上校园讯】新系统支持手机扫码付款。", text(article.findViewById(R.id.summaryId)));
		assertEquals(asList("    新系统支持手机扫码付款。", "    升级于周末夜间完成。", "    旧卡仍可继续使用。",
				"    （通讯员 张伟）"), TestSupport.texts(content));
		assertEquals(64, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
	}

	/** No aid, or a format other than "txt", shows the not-found message and closes. */
	@Test
	public void missingIdOrNonTextFormatIsRefused() {
		// Two refused cases: an intent with no aid, and aid 305 with format "video".
		for (Intent intent : asList(new Intent(RuntimeEnvironment.getApplication(),
				ArticleActivity.class).putExtra("format", "txt"), articleIntent(305, "video"))) {
			ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
			assertEquals("对不起，您查看的新闻不存在", TestSupport.lastToast());
			assertTrue(article.isFinishing());
			// Clearing toasts makes the second case's check read its own toast, not the one left
			// by the first case.
			ShadowToast.reset();
		}
	}

	/**
	 * Adds a ToutiaoFragment whose "column" argument is set, and runs the transaction at once so
	 * its view exists on return.
	 */
	private static ToutiaoFragment column(FragmentActivity host, int column) {
		ToutiaoFragment page = new ToutiaoFragment();
		Bundle args = new Bundle();
		args.putInt("column", column);
		page.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return page;
	}

	private static ListView list(ToutiaoFragment page) {
		return ((PullToRefreshListView) page.getView().findViewById(R.id.toutiaoLv)).getRefreshableView();
	}

	private static Intent articleIntent(int aid, String format) {
		return new Intent(RuntimeEnvironment.getApplication(), ArticleActivity.class).putExtra("aid", aid)
				.putExtra("format", format);
	}

	/**
	 * The pager also keeps neighbouring pages as children, so the shown page is the child whose
	 * left equals currentItem times the pager width, e.g. item 1 of a 480 px pager sits at left
	 * 480. computeScroll advances the pager's scroll on each pass. The one-element array lets the
	 * lambda hand back its result.
	 */
	private static ListView shownList(ViewPager pager, int rows) {
		ListView[] shown = new ListView[1];
		frames(() -> {
			pager.computeScroll();
			for (int i = 0; i < pager.getChildCount(); i++) {
				View page = pager.getChildAt(i);
				if (page.getWidth() > 0 && page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
					shown[0] = ((PullToRefreshListView) ((ViewGroup) page).getChildAt(0)).getRefreshableView();
				}
			}
			return shown[0] != null && shown[0].getCount() == rows && shown[0].getChildCount() > 0
					&& pager.getChildCount() <= 3; // settled: only the page and its neighbours are kept
		});
		return shown[0];
	}

	/**
	 * Each pass runs 100 ms of main-looper time, then sleeps 20 ms of real time so background
	 * loads can complete. The final assertTrue fails the test if the condition is still false
	 * after 10 s.
	 */
	private static void frames(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue(done.getAsBoolean());
	}

	private static void drag(View view, int dy) {
		long down = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		// The first move goes one pixel past the touch slop from y 20, e.g. 20 + 8 + 1 = 29 with a
		// slop of 8, so it counts as a drag; the second move adds dy.
		float y = 20 + ViewConfiguration.get(view.getContext()).getScaledTouchSlop() + 1;
		touch(view, down, MotionEvent.ACTION_DOWN, x, 20);
		touch(view, down, MotionEvent.ACTION_MOVE, x, y);
		touch(view, down, MotionEvent.ACTION_MOVE, x, y + dy);
		touch(view, down, MotionEvent.ACTION_UP, x, y + dy);
	}

	private static void touch(View view, long down, int action, float x, float y) {
		// All events share the gesture's down time; each event is recycled after dispatch.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * Reads only the laid-out child rows, not every adapter item.
	 */
	private static List<String> subjects(ListView list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			out.add(text(list.getChildAt(i).findViewById(R.id.subjectId)));
		}
		return out;
	}

	private static Bitmap bitmap(ListView list, int position) {
		// The child index is position minus the first visible position, e.g. position 2 with first
		// visible 2 is child 0. A drawable that is not a BitmapDrawable gives null.
		Drawable d = ((ImageView) list.getChildAt(position - list.getFirstVisiblePosition())
				.findViewById(R.id.imageViewId)).getDrawable();
		return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Encodes a size by size RGB image with ImageIO, so the decoded bitmap's width shows which
	 * source it came from.
	 */
	private static byte[] png(int size) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", out);
		return out.toByteArray();
	}
}
