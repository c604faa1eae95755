/*
 * Binds a list of ChatMessage objects to chat rows. getItemViewType splits rows into two kinds and
 * getViewTypeCount reports two, so the list hands getView only recycled views of the matching
 * kind. getView inflates the matching layout once per view and caches its two text views in a
 * ViewHolder tag. On every call it then sets the formatted date and the message text. The
 * constructor keeps the caller's list reference, so messages added to that list show once the
 * adapter is notified.
 */
package com.selsatia.schoolinhands.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsatia.schoolinhands.R;
import com.selsatia.schoolinhands.model.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Chat rows: robot messages on the left (item_from_msg), the user's on the right (item_to_msg)
 * under the user's nickname. Each row shows its date.
 */
public class ChatMessageAdapter extends BaseAdapter {
	private List<ChatMessage> mDatas;
	private LayoutInflater mInflater;
	private String nickName;
	/**
	 * One formatter serves all rows and gives 24-hour time with seconds; it is used only from
	 * getView.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public ChatMessageAdapter(Context context, List<ChatMessage> mDatas, String nickName) {
		this.mDatas = mDatas;
		this.nickName = nickName;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 0 for INCOMING rows, 1 for OUTCOMING rows, so recycled views keep their layout.
	 */
	@Override
	public int getItemViewType(int position) {
		// Any type other than INCOMING, null included, maps to 1 and gets the right-hand layout.
		return mDatas.get(position).getType() == ChatMessage.Type.INCOMING ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage chatMessage = mDatas.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			if (getItemViewType(position) == 0) {
				convertView = mInflater.inflate(R.layout.item_from_msg, parent, false);
				viewHolder.mDate = (TextView) convertView.findViewById(R.id.id_form_msg_date);
				viewHolder.mMsg = (TextView) convertView.findViewById(R.id.id_from_msg_info);
			} else {
				convertView = mInflater.inflate(R.layout.item_to_msg, parent, false);
				viewHolder.mDate = (TextView) convertView.findViewById(R.id.id_to_msg_date);
				viewHolder.mMsg = (TextView) convertView.findViewById(R.id.id_to_msg_info);
				TextView nickNameTv = (TextView) convertView.findViewById(R.id.chatNickName);
				// The nickname is set only when the row is inflated, because it is the same for
				// every outgoing row; recycled rows keep it.
				nickNameTv.setText(nickName);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Date and text are set on every call, because a recycled row still holds the previous
		// message.
		viewHolder.mDate.setText(dateFormat.format(chatMessage.getDate()));
		viewHolder.mMsg.setText(chatMessage.getMsg());
		return convertView;
	}

	private final class ViewHolder {
		TextView mDate;
		TextView mMsg;
	}
}
