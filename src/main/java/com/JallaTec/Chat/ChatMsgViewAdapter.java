/*
 * Adapts a list of ChatMessage objects to a ListView, inflating a send or a receive row layout per
 * message and filling in the time, sender and text. The list is held by reference, not copied, so
 * the caller must call notifyDataSetChanged after changing it.
 */
package com.JallaTec.Chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.JallaTec.Fragment.R;

import java.util.List;

/**
 * One row a chat message. Direction 0 is a received message (ChatDialog.insertNewMessage), 1 one
 * this doctor sent; each has its own row layout.
 */
public class ChatMsgViewAdapter extends BaseAdapter {
	private static final int MSG_COME = 0;
	private static final int MSG_SEND = 1;

	private List<ChatMessage> coll;
	private Context context;

	public ChatMsgViewAdapter(Context context, List<ChatMessage> coll) {
		this.context = context;
		this.coll = coll;
	}

	@Override
	public int getCount() {
		// A null list shows as empty; the other methods still assume a non-null list, but the
		// ListView only asks them for positions below this count.
		return coll == null ? 0 : coll.size();
	}

	@Override
	public Object getItem(int position) {
		return coll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// These two values also serve as view type ids, which ListView requires to lie in 0 to
		// getViewTypeCount() - 1.
		return coll.get(position).getDirection() == MSG_SEND ? MSG_SEND : MSG_COME;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage entity = coll.get(position);
		ViewHolder viewHolder;
		// ListView recycles views per view type, so a recycled convertView always has this row's
		// layout and a matching tagged holder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					getItemViewType(position) == MSG_SEND ? R.layout.chat_msg_item_send
							: R.layout.chat_msg_item_come, null);
			viewHolder = new ViewHolder();
			viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.chat_tv_sendtime);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.chat_tv_username);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.chat_tv_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// All three fields are set on every call, so a recycled row shows nothing left over from
		// its earlier message.
		viewHolder.tvSendTime.setText(entity.getLast_update_time());
		viewHolder.tvUserName.setText(entity.getSendername());
		viewHolder.tvContent.setText(entity.getMessages());
		return convertView;
	}

	static class ViewHolder {
		TextView tvSendTime;
		TextView tvUserName;
		TextView tvContent;
	}
}
