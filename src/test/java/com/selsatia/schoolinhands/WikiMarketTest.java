/*
 * Robolectric tests of the wiki topic lists and entry details, the second-hand market category
 * lists, the goods upload form and the goods search popup. Most tests start at HomeActivity, tap a
 * view and pick up the activity that tap started with TestSupport.next. Data comes back
 * asynchronously, so list checks first wait for an adapter and then idle the main looper so the
 * rows are laid out. Stored goods persist across tests, so goods saved here get a nanoTime suffix
 * on their title to keep them distinct.
 */
package com.selsatia.schoolinhands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.selsatia.schoolinhands.activity.forum.WikiDetails;
import com.selsatia.schoolinhands.activity.forum.WikiListActivity;
import com.selsatia.schoolinhands.activity.market.GoodsDetails;
import com.selsatia.schoolinhands.activity.market.MarketListActivity;
import com.selsatia.schoolinhands.activity.market.UploadGoods;
import com.selsatia.schoolinhands.model.Encyclopedias;
import com.selsatia.schoolinhands.model.Goods;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WikiMarketTest {

	/** Topic 入学 lists only column 1's entries; tapping one shows its text indented. */
	@Test
	public void wikiTopicListsItsEntriesAndOpensOne() {
		HomeActivity home = home();
		tap(home, R.id.forum_layout);
		tap(home, R.id.ruxueTv);
		// This builds the WikiListActivity that the tap on the home screen started.
		WikiListActivity list = TestSupport.next(home, WikiListActivity.class);
		assertEquals("入学", text(list, R.id.title_tv));
		ListView lv = list.findViewById(R.id.wikiLv);
		// rowTexts waits for the adapter itself, so no separate wait is needed here.
		assertEquals(Arrays.asList("新生报到流程", "军训须知", "校园卡的使用"), rowTexts(lv, R.id.wikiTitleTv));
		// Position 1 is the second entry, whose text is checked below with its eight-space indent.
		click(lv, 1);
		WikiDetails details = TestSupport.next(list, WikiDetails.class);
		assertEquals("百科详情", text(details, R.id.title_tv));
		assertEquals("        军训一般在开学后第一周开始，为期两周。请准备好防晒用品和水杯，身体不适要及时向教官报告，不要硬撑。",
				text(details, R.id.wikiContentTv));
	}

	/** Topic 工作 (column 6) has no entries: message and no rows. */
	@Test
	public void wikiEmptyTopicShowsMessage() {
		HomeActivity home = home();
		tap(home, R.id.gongzuoTv);
		WikiListActivity list = TestSupport.next(home, WikiListActivity.class);
		assertEquals("工作", text(list, R.id.title_tv));
		TestSupport.waitForToast("没有相关百科信息");
		// An empty topic never gets an adapter, rather than getting an empty one.
		assertNull(((ListView) list.findViewById(R.id.wikiLv)).getAdapter());
	}

	/** The entry text is trimmed before the eight-space indent. */
	@Test
	public void wikiDetailsTrimsContent() {
		Encyclopedias entry = new Encyclopedias();
		entry.setWikititle("宿舍报修");
		entry.setWikicontent("\n  宿舍设施损坏请在后勤平台报修。  \n");
		Bundle bundle = new Bundle();
		bundle.putSerializable("encyclopedia", entry);
		// The entry travels as a Serializable extra under "encyclopedia", so the details screen
		// needs no list or lookup.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WikiDetails.class).putExtras(bundle);
		WikiDetails details = Robolectric.buildActivity(WikiDetails.class, intent).setup().get();
		// "\n  X  \n" is trimmed to "X" and eight spaces are prepended.
		assertEquals("        宿舍设施损坏请在后勤平台报修。", text(details, R.id.wikiContentTv));
	}

	/** Category 代步 lists its goods with price and picture; tapping one opens its details. */
	@Test
	public void marketCategoryListsGoodsAndOpensDetails() {
		HomeActivity home = home();
		tap(home, R.id.market_layout);
		tap(home, R.id.transportTv);
		MarketListActivity list = TestSupport.next(home, MarketListActivity.class);
		assertEquals("代步", text(list, R.id.title_tv));
		ListView lv = list.findViewById(R.id.marketLv);
		waitForRows(lv);
		// TestSupport.texts flattens every row as title, description and price.
		assertEquals(Arrays.asList("九成新捷安特自行车", "毕业转让，骑了一年，变速正常，送车锁。", "￥350",
				"电动车低价转让", "续航约四十公里，带充电器，电池去年刚换。", "￥800"), TestSupport.texts(lv));
		// Both rows show the category's drawable, so the picture follows the category, not the
		// item.
		for (int i = 0; i < 2; i++) {
			assertEquals(R.drawable.common_transport, picture(lv.getChildAt(i)));
		}
		click(lv, 1);
		GoodsDetails details = TestSupport.next(list, GoodsDetails.class);
		assertEquals("电动车低价转让", text(details, R.id.dtitleTv));
		assertEquals("        续航约四十公里，带充电器，电池去年刚换。", text(details, R.id.dcontentTv));
		assertEquals("联系人:李同学", text(details, R.id.downerTv));
		assertEquals("联系方式:13970023456", text(details, R.id.dmobileTv));
	}

	/** A category without goods (配件) shows the message and no rows. */
	@Test
	public void marketEmptyCategoryShowsMessage() {
		HomeActivity home = home();
		tap(home, R.id.accessoryTv);
		MarketListActivity list = TestSupport.next(home, MarketListActivity.class);
		TestSupport.waitForToast("没有二手物品信息");
		assertNull(((ListView) list.findViewById(R.id.marketLv)).getAdapter());
	}

	/** 发布 from 运动 saves the trimmed form under column 7; the list shows it on return. */
	@Test
	public void publishedGoodsAppearInTheirCategory() {
		HomeActivity home = home();
		tap(home, R.id.sportsTv);
		// The list is built through its controller rather than TestSupport.next, so the test can
		// pause it and resume it around the upload, as happens when another screen covers it.
		ActivityController<MarketListActivity> listCtl = Robolectric
				.buildActivity(MarketListActivity.class, shadowOf(home).getNextStartedActivity()).setup();
		MarketListActivity list = listCtl.get();
		TextView publish = list.findViewById(R.id.right_tv);
		assertEquals("发布", publish.getText().toString());
		publish.performClick();
		UploadGoods upload = TestSupport.next(list, UploadGoods.class);
		assertEquals("物品发布", text(upload, R.id.title_tv));
		listCtl.pause();
		// nanoTime makes the title unique, so goods from other tests or runs cannot match.
		String title = "羽毛球拍" + System.nanoTime();
		// Every field is padded with spaces. The row and the details below show the trimmed
		// values, for example " 120 " shown as ￥120.
		fill(upload, " " + title + " ", " 120 ", " 周同学 ", " 13912345678 ", "  双拍带包。 ");
		TestSupport.waitForToast("物品发布成功");
		// A successful upload closes the form.
		assertTrue(upload.isFinishing());
		listCtl.resume();
		ListView lv = list.findViewById(R.id.marketLv);
		// titles() reads adapter items, including rows that are off screen, so the new goods can
		// be found before they are laid out.
		TestSupport.waitFor(() -> titles(lv).contains(title));
		waitForRows(lv);
		int i = titles(lv).indexOf(title);
		// i is an adapter position, while child views start at the first visible one. For example,
		// with first visible 3 and i = 5, the row is child 2.
		View row = lv.getChildAt(i - lv.getFirstVisiblePosition());
		assertEquals(Arrays.asList(title, "双拍带包。", "￥120"), TestSupport.texts(row));
		assertEquals(R.drawable.common_sports, picture(row));
		click(lv, i);
		GoodsDetails details = TestSupport.next(list, GoodsDetails.class);
		assertEquals("        双拍带包。", text(details, R.id.dcontentTv));
		assertEquals("联系人:周同学", text(details, R.id.downerTv));
		assertEquals("联系方式:13912345678", text(details, R.id.dmobileTv));
	}

	/** The first empty (or blank) field is named, then a bad phone; nothing is saved. */
	@Test
	public void publishChecksFieldsInOrderAndPhone() {
		HomeActivity home = home();
		tap(home, R.id.othersTv);
		MarketListActivity list = TestSupport.next(home, MarketListActivity.class);
		list.findViewById(R.id.right_tv).performClick();
		UploadGoods upload = TestSupport.next(list, UploadGoods.class);
		String title = "台灯" + System.nanoTime();
		// Each call leaves one field empty. A field of only spaces counts as empty.
		assertEquals("请填写好标题", fill(upload, "  ", "30", "吴同学", "13912345678", "台灯"));
		assertEquals("请填写好价格", fill(upload, title, " ", "吴同学", "13912345678", "台灯"));
		assertEquals("请填写好联系人", fill(upload, title, "30", "", "13912345678", "台灯"));
		// Mobile and content are both empty, but only mobile is named, so fields are checked in
		// form order and the first empty one wins.
		assertEquals("请填写好联系手机号", fill(upload, title, "30", "吴同学", " ", ""));
		// A wrong phone with empty content reports the content, so every emptiness check comes
		// before the phone check.
		assertEquals("请填写好详细说明", fill(upload, title, "30", "吴同学", "12345678901", " "));
		// Both an 11-digit number and a 10-digit one are refused here.
		assertEquals("请填写正确的手机号码", fill(upload, title, "30", "吴同学", "12345678901", "台灯"));
		assertEquals("请填写正确的手机号码", fill(upload, title, "30", "吴同学", "1391234567", "台灯"));
		// Runs any posted callbacks, so a save that slipped through would have finished the form
		// by now.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(upload.isFinishing());
		List<List<Goods>> found = new ArrayList<>();
		BmobQuery<Goods> query = new BmobQuery<Goods>();
		query.addWhereEqualTo("goodstitle", title);
		// Queries the store for the unique title; an empty result proves none of the attempts
		// above saved anything.
		query.findObjects(upload, new FindListener<Goods>() {
			@Override
			public void onSuccess(List<Goods> goods) {
				found.add(goods);
			}

			@Override
			public void onError(int code, String msg) {
				throw new AssertionError(msg);
			}
		});
		TestSupport.waitFor(() -> !found.isEmpty());
		assertTrue(found.get(0).isEmpty());
	}

	/** The search popup lists exactly the goods whose title holds the keyword; a row opens its details. */
	@Test
	public void searchListsMatchingGoodsAndOpensOne() {
		HomeActivity home = home();
		tap(home, R.id.market_layout);
		View search = openSearch(home);
		// "电" is contained in two titles, which are listed in this order.
		ListView lv = search(search, "电");
		assertEquals(Arrays.asList("电动车低价转让", "联想笔记本电脑"), rowTexts(lv, R.id.goodsTitleTv));
		click(lv, 1);
		// Tapping a row dismisses the popup.
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		// The popup belongs to the home screen, so the details activity is started from home.
		GoodsDetails details = TestSupport.next(home, GoodsDetails.class);
		assertEquals("联想笔记本电脑", text(details, R.id.dtitleTv));
		assertEquals("联系人:陈同学", text(details, R.id.downerTv));
		assertEquals("联系方式:18870045678", text(details, R.id.dmobileTv));
	}

	/** A blank keyword asks for one; a keyword matching nothing says so and lists nothing. */
	@Test
	public void searchBlankOrUnmatchedKeyword() {
		HomeActivity home = home();
		View search = openSearch(home);
		// A keyword of only spaces counts as blank. lv is kept so the second search can be checked
		// against the same list.
		ListView lv = search(search, "   ");
		assertEquals("请输入搜索的关键词", TestSupport.lastToast());
		search(search, "钢琴");
		TestSupport.waitForToast("没有搜索到相关二手物品的信息");
		// The unmatched search leaves the list without an adapter.
		assertNull(lv.getAdapter());
	}

	private static HomeActivity home() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private static void tap(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static View openSearch(HomeActivity home) {
		tap(home, R.id.linear_top);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	/**
	 * Toasts are reset first, so TestSupport.lastToast afterwards reflects only this search.
	 */
	private static ListView search(View search, String keyword) {
		ShadowToast.reset();
		((EditText) search.findViewById(R.id.keywordsEt)).setText(keyword);
		search.findViewById(R.id.goodsearchBtn).performClick();
		return search.findViewById(R.id.goodsearchLv);
	}

	/** Fills the upload form, taps 发布 and returns the toast it showed at once (or null). */
	private static String fill(UploadGoods upload, String title, String price, String owner, String mobile,
			String content) {
		// The reset makes the returned toast null when the tap shows none.
		ShadowToast.reset();
		((EditText) upload.findViewById(R.id.titleEt)).setText(title);
		((EditText) upload.findViewById(R.id.priceEt)).setText(price);
		((EditText) upload.findViewById(R.id.ownerEt)).setText(owner);
		((EditText) upload.findViewById(R.id.mobileEt)).setText(mobile);
		((EditText) upload.findViewById(R.id.contentEt)).setText(content);
		tap(upload, R.id.uploadBtn);
		return TestSupport.lastToast();
	}

	/**
	 * Waits until an adapter is set, then idles 100 ms so its rows are laid out as children.
	 */
	private static void waitForRows(ListView lv) {
		TestSupport.waitFor(() -> lv.getAdapter() != null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	private static List<String> rowTexts(ListView lv, int textId) {
		waitForRows(lv);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getChildCount(); i++) {
			out.add(((TextView) lv.getChildAt(i).findViewById(textId)).getText().toString());
		}
		return out;
	}

	private static List<String> titles(ListView lv) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < lv.getCount(); i++) {
			out.add(((Goods) lv.getItemAtPosition(i)).getGoodstitle());
		}
		return out;
	}

	/**
	 * This is the resource id the row's drawable was created from, which is compared with
	 * R.drawable values.
	 */
	private static int picture(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.goodsImgv)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * performItemClick needs the row's child view, found by subtracting the first visible position
	 * from the adapter position.
	 */
	private static void click(ListView lv, int position) {
		lv.performItemClick(lv.getChildAt(position - lv.getFirstVisiblePosition()), position,
				lv.getItemIdAtPosition(position));
	}
}
