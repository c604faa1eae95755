/*
 * Binds Encyclopedias items to rows that each show one title. The caller's list is kept by
 * reference, and getCount and getItem read it live. getView reuses convertView with a ViewHolder
 * tag, so findViewById runs only once per inflated row.
 */
package com.selsatia.schoolinhands.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.model.Encyclopedias;

import java.util.List;

/**
 * 百科列表适配器，每行显示百科标题
 */
public class WikiItemAdapter extends BaseAdapter {
	private List<Encyclopedias> list;
	private LayoutInflater inflater;

	public WikiItemAdapter(Context context, List<Encyclopedias> list) {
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
			// A null parent means the root layout_ attributes of wiki_item_layout are ignored.
			convertView = inflater.inflate(R.layout.wiki_item_layout, null);
			viewHolder.wikiTitleTv = (TextView) convertView.findViewById(R.id.wikiTitleTv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The title is set on every call, because a recycled row still shows the previous item's
		// title.
		viewHolder.wikiTitleTv.setText(list.get(position).getWikititle());
		return convertView;
	}

	class ViewHolder {
		TextView wikiTitleTv;
	}
}
