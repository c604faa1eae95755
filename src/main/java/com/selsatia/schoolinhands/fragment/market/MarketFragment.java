/*
 * Presents twelve second-hand goods categories and a keyword search. Each category view opens the
 * market list screen with a column number from 1 to 12 and its label. Tapping the top bar shows a
 * full-screen popup holding the search box, button and result list, all inflated once in
 * initViews. The search button sends a title-contains query through Bmob, fills the result list
 * from the callback and keeps the results in goods, so a tapped row can be looked up by position
 * and passed to the details screen. Focus changes on the keyword box show or hide the soft
 * keyboard.
 */
package com.selsatia.schoolinhands.fragment.market;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.activity.market.GoodsDetails;
import com.selsatia.schoolinhands.activity.market.MarketListActivity;
import com.selsatia.schoolinhands.adapter.GoodsAdapter;
import com.selsatia.schoolinhands.model.Goods;
import com.selsatia.schoolinhands.utils.NoticeDialogUtils;

import java.util.List;

public class MarketFragment extends Fragment implements OnClickListener,OnItemClickListener,OnFocusChangeListener{
	
	private TextView transportTv,//代步
	mobileTv,//手机
	computerTv,//电脑
	accessoryTv,//配件
	digitalTv,//数码
	electricTv,//电器
	sportsTv,//运动
	clothTv,//衣物
	textbookTv,//图书
	rentTv,//租赁
	lifeTv,//生活
	othersTv;//其他
	/**
	 * Inflated once and reused by every popup, so typed text and the last results remain between
	 * openings.
	 */
	private View searchView;
	private LinearLayout marketLayout,linear_top;
	private InputMethodManager inputMethodManager;
	private EditText keywordsEt;
	private Button goodsearchBtn;
	private ListView goodsearchLv;
	private PopupWindow popupWindow;
	/**
	 * Last non-empty search result; onItemClick indexes into it, so it must be the same list the
	 * adapter shows.
	 */
	private List<Goods> goods;
	private GoodsAdapter adapter;
	private String keywords;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.market_fragment_layout, container, false);
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		initViews(view);
		return view;
	}
	
	private void initViews(View view){
		transportTv = (TextView) view.findViewById(R.id.transportTv);
		mobileTv = (TextView) view.findViewById(R.id.mobileTv);
		computerTv = (TextView) view.findViewById(R.id.computerTv);
		accessoryTv = (TextView) view.findViewById(R.id.accessoryTv);
		digitalTv = (TextView) view.findViewById(R.id.digitalTv);
		electricTv = (TextView) view.findViewById(R.id.electricTv);
		sportsTv = (TextView) view.findViewById(R.id.sportsTv);
		clothTv = (TextView) view.findViewById(R.id.clothTv);
		textbookTv = (TextView) view.findViewById(R.id.textbookTv);
		rentTv = (TextView) view.findViewById(R.id.rentTv);
		lifeTv = (TextView) view.findViewById(R.id.lifeTv);
		othersTv = (TextView) view.findViewById(R.id.othersTv);
		marketLayout = (LinearLayout) view.findViewById(R.id.marketLayout);
		linear_top = (LinearLayout) view.findViewById(R.id.linear_top);
		// Inflated without a parent because it becomes the popup's content view rather than part
		// of the fragment layout.
		searchView = getActivity().getLayoutInflater().inflate(R.layout.goods_search_layout, null);
		keywordsEt = (EditText) searchView.findViewById(R.id.keywordsEt);
		goodsearchBtn = (Button) searchView.findViewById(R.id.goodsearchBtn);
		goodsearchLv = (ListView) searchView.findViewById(R.id.goodsearchLv);
		transportTv.setOnClickListener(this);
		mobileTv.setOnClickListener(this);
		computerTv.setOnClickListener(this);
		accessoryTv.setOnClickListener(this);
		digitalTv.setOnClickListener(this);
		electricTv.setOnClickListener(this);
		sportsTv.setOnClickListener(this);
		clothTv.setOnClickListener(this);
		textbookTv.setOnClickListener(this);
		rentTv.setOnClickListener(this);
		lifeTv.setOnClickListener(this);
		othersTv.setOnClickListener(this);
		linear_top.setOnClickListener(this);
		keywordsEt.setOnFocusChangeListener(this);
		goodsearchBtn.setOnClickListener(this);
		goodsearchLv.setOnItemClickListener(this);
	}
	
	private void showSerarchPopuWindow() {
		// Focusable is passed as true so the EditText inside the popup can receive keyboard input.
		popupWindow = new PopupWindow(searchView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.box_corner_white));
		popupWindow.showAtLocation(marketLayout, Gravity.CENTER, 0, 0);
	}
	
	private void getKeywordData() {
		// Trimmed, so input of only spaces counts as empty and shows the prompt instead of sending
		// a query.
		keywords = keywordsEt.getText().toString().trim();
		if (keywords == null || keywords.length() == 0) {
			NoticeDialogUtils.toast(getActivity(), "请输入搜索的关键词");
		} else {
			BmobQuery<Goods> query = new BmobQuery<Goods>();
			// Matches goods whose goodstitle contains the keyword anywhere, e.g. "phone" also
			// matches "old phone case".
			query.addWhereContains("goodstitle", keywords);
			query.findObjects(getActivity(), new FindListener<Goods>() {
				@Override
				public void onError(int pCode, String pMsg) {
					// A server error only shows a toast; the list keeps whatever it showed before.
					NoticeDialogUtils.toast(getActivity(), "服务器开小差了");
				}

				@Override
				public void onSuccess(List<Goods> goodsList) {
					// An empty result leaves goods and the list untouched, so earlier results stay
					// visible and clickable.
					if (goodsList == null || goodsList.size() == 0) {
						NoticeDialogUtils.toast(getActivity(), "没有搜索到相关二手物品的信息");
					} else {
						goods = goodsList;
						// A new adapter is built for each successful search over the list just
						// stored in goods.
						adapter = new GoodsAdapter(getActivity(), goods);
						goodsearchLv.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	@Override
	public void onClick(View pView) {
		switch (pView.getId()) {
		case R.id.goodsearchBtn:
			getKeywordData();
			break;
		case R.id.linear_top:
			showSerarchPopuWindow();
			break;
		case R.id.transportTv://代步
			openActivity(1, "代步");
			break;
		case R.id.mobileTv://手机
			openActivity(2,"手机");
			break;
		case R.id.computerTv://电脑
			openActivity(3,"电脑");
			break;
		case R.id.accessoryTv://配件
			openActivity(4,"配件");
			break;
		case R.id.digitalTv://数码
			openActivity(5,"数码");
			break;
		case R.id.electricTv://电器
			openActivity(6,"电器");
			break;
		case R.id.sportsTv://运动
			openActivity(7,"运动");
			break;
		case R.id.clothTv://衣物
			openActivity(8,"衣物");
			break;
		case R.id.textbookTv://图书
			openActivity(9,"图书");
			break;
		case R.id.rentTv://租赁
			openActivity(10,"租赁");
			break;
		case R.id.lifeTv://生活
			openActivity(11,"生活");
			break;
		case R.id.othersTv://其他
			openActivity(12,"其他");
			break;

		default:
			break;
		}
	}
	
	private void openActivity(int column,String name){
		Intent intent = new Intent(getActivity(), MarketListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("column", column);
		bundle.putString("name", name);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> pParent, View pView, int pPosition,
			long pId) {
		// Dismissed first so the popup is gone when the user comes back from the details screen.
		popupWindow.dismiss();
		// The position indexes goods directly, relying on the adapter having been built from this
		// same list.
		Goods good = goods.get(pPosition);
		Bundle bundle = new Bundle();
		// The details screen receives the item as a Serializable extra under the key "good".
		bundle.putSerializable("good", good);
		openActivity(GoodsDetails.class, bundle);
	}

	/**
	 * Overload taking a target class; a null bundle starts the activity with no extras.
	 */
	protected void openActivity(Class<?> pClass, Bundle pBundle) {
		Intent intent = new Intent(getActivity(), pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	@Override
	public void onFocusChange(View pV, boolean pHasFocus) {
		switch (pV.getId()) {
		case R.id.keywordsEt:
			if (pHasFocus) {
				// Opens the keyboard as soon as the box gains focus, alongside the popup's
				// always-visible soft input mode.
				inputMethodManager.showSoftInput(keywordsEt,
						InputMethodManager.SHOW_FORCED);
			} else {
				// Hiding is attempted only while the input method reports itself active.
				if (inputMethodManager.isActive()) {
					inputMethodManager.hideSoftInputFromWindow(
							keywordsEt.getWindowToken(), 0);
				}
			}
			break;
		default:
			break;
		}
	}
}
