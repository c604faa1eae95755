/*
 * Feeds a ListView with one row per weather tip, each showing an Index's title and its zs value.
 * Rows are recycled through a ViewHolder kept in the row's tag, so each row's two TextViews are
 * looked up only once, when the row is first inflated.
 */
package com.selsatia.schoolinhands.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.model.Index;

import java.util.List;

/**
 * Lists the weather tips: each row shows an index title and its value.
 */
public class WeatherTipsListAdapter extends BaseAdapter {
	private List<Index> list;
	private LayoutInflater inflater;

	/**
	 * listView is the list that shows the rows; the rows hold no images, so it is not needed.
	 */
	public WeatherTipsListAdapter(Context context, List<Index> list, ListView listView) {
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

	/**
	 * Every row is disabled, so the list only displays the tips and taps or selection do nothing.
	 */
	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated with attachToRoot false because the ListView adds the row itself;
		// a recycled row brings its holder back from the tag instead.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.weather_tips_itme_layout, parent, false);
			viewHolder.titleTv = (TextView) convertView.findViewById(R.id.titleTv);
			viewHolder.zsTv = (TextView) convertView.findViewById(R.id.zsTv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Index index = list.get(position);
		viewHolder.titleTv.setText(index.getTitle());
		viewHolder.zsTv.setText(index.getZs());
		return convertView;
	}

	class ViewHolder {
		TextView titleTv;
		TextView zsTv;
	}
}
