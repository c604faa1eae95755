/*
 * Fills second-hand goods rows from a list kept by reference. getView inflates goods_item_layout
 * once per recycled view and keeps the image and three text views in a ViewHolder tag. It then
 * sets the title, content and price, and picks the picture from the item's category number through
 * the COLUMN_IMAGES table.
 */
package com.selsatia.schoolinhands.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.model.Goods;

import java.util.List;

/**
 * 二手物品列表适配器，图片按物品分类显示
 */
public class GoodsAdapter extends BaseAdapter {
	/**
	 * 分类1-12对应的图片
	 */
	private static final int[] COLUMN_IMAGES = { R.drawable.common_transport,
			R.drawable.common_mobile, R.drawable.common_computer,
			R.drawable.common_accessory, R.drawable.common_digital,
			R.drawable.common_electric, R.drawable.common_sports,
			R.drawable.common_cloth, R.drawable.common_books,
			R.drawable.common_rent, R.drawable.common_life,
			R.drawable.common_others };

	private List<Goods> list;
	private LayoutInflater inflater;

	public GoodsAdapter(Context context, List<Goods> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the layout_ attributes on the item layout's root
			// are not applied.
			convertView = inflater.inflate(R.layout.goods_item_layout, null);
			viewHolder.goodsImgv = (ImageView) convertView.findViewById(R.id.goodsImgv);
			viewHolder.goodsTitleTv = (TextView) convertView.findViewById(R.id.goodsTitleTv);
			viewHolder.goodsContentTv = (TextView) convertView.findViewById(R.id.goodsContentTv);
			viewHolder.goodsPriceTv = (TextView) convertView.findViewById(R.id.goodsPriceTv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Goods goods = list.get(position);
		viewHolder.goodsTitleTv.setText(goods.getGoodstitle());
		viewHolder.goodsContentTv.setText(goods.getGoodscontent());
		// The price is appended in whatever string form getGoodsprice gives; for example, 25 shows
		// as "￥25".
		viewHolder.goodsPriceTv.setText("￥" + goods.getGoodsprice());
		// A column outside 1-12 shows the "others" picture.
		int column = goods.getGoodscolumn();
		// For example, column 3 picks index 2, common_computer. Column 0 or 13 becomes 12 and
		// picks index 11, common_others.
		if (column < 1 || column > COLUMN_IMAGES.length) {
			column = COLUMN_IMAGES.length;
		}
		// The minus one turns the 1-based category into a 0-based array index.
		viewHolder.goodsImgv.setImageResource(COLUMN_IMAGES[column - 1]);
		return convertView;
	}

	class ViewHolder {
		ImageView goodsImgv;
		TextView goodsTitleTv;
		TextView goodsContentTv;
		TextView goodsPriceTv;
	}
}
