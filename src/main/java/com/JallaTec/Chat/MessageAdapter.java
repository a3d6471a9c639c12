/*
 * Turns a list of ChatMessage rows into conversation rows showing contact name, update time, last
 * message text and an unread badge that is hidden at zero. The list is held by reference, so the
 * owner changes it and then calls notifyDataSetChanged. Row views are reused through ViewHolder.
 * The chat, details and delete buttons are looked up on every call, tagged with their row position
 * and given the listener set by SetMessageClickListener.
 */
package com.JallaTec.Chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.JallaTec.Fragment.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	private List<ChatMessage> unreadMsgInfos;
	Context context;
    /**
     * Overwritten by every getView call; it holds only the row currently being drawn.
     */
    private ChatMessage uInfo;
	/**
	 * Must be set before rows are drawn; until then the buttons receive a null listener.
	 */
	private MessageFragment.MessageClickListener MyClickListener;

	public MessageAdapter(Context context,
			List<ChatMessage> unreadMsgInfo) {
		this.unreadMsgInfos = unreadMsgInfo;

		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return unreadMsgInfos == null ? 0 : unreadMsgInfos.size();

	}

    public void SetMessageClickListener (MessageFragment.MessageClickListener messageClickListener) {
        this.MyClickListener = messageClickListener;
	}

	@Override
	public Object getItem(int position) {
		return unreadMsgInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they shift when rows are removed.
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		uInfo = (ChatMessage) getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.messageadapter, null);

			viewHolder = new ViewHolder();
			viewHolder.contact_name = (TextView) convertView
					.findViewById(R.id.message_contact_name);
			viewHolder.messagecontent = (TextView) convertView
					.findViewById(R.id.message_last_msg);
			viewHolder.message_update_time = (TextView) convertView
					.findViewById(R.id.message_update_time);
			viewHolder.unread_no = (TextView) convertView
					.findViewById(R.id.message_unread_no);
            viewHolder.imageView = (ImageView)convertView.findViewById(R.id.Imgcasetype);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.contact_name.setText(uInfo.getContact_name());
		viewHolder.message_update_time.setText(uInfo.getLast_update_time());
		int unreadNumber = uInfo.getUnread_msg();
        if (unreadNumber == 0) {
			viewHolder.unread_no.setVisibility(View.GONE);
		} else {
			viewHolder.unread_no.setVisibility(View.VISIBLE);
			viewHolder.unread_no
					.setText( String.valueOf(uInfo.getUnread_msg()));
		}
        // Every row gets the same icon, whatever the message.
        viewHolder.imageView.setImageResource(R.drawable.instant_message);
        viewHolder.messagecontent.setText(uInfo.getMessages());
        Button chat = (Button)convertView.findViewById(R.id.message_chat);
        // The position tags let the one shared listener find the row in the owner's list.
        chat.setTag(position);
        chat.setOnClickListener(MyClickListener);
        Button details = (Button)convertView.findViewById(R.id.message_details);
        details.setTag(position);
        details.setOnClickListener(MyClickListener);
        Button delete = (Button)convertView.findViewById(R.id.message_delete);
        delete.setTag(position);
        delete.setOnClickListener(MyClickListener);
		// The empty click listener and the long-click listener that returns true consume those
		// events on the row itself.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		return convertView;
	}

	public class ViewHolder {
		TextView contact_name;
		TextView messagecontent;
		TextView message_update_time;
		TextView unread_no;
        ImageView imageView;
    }
}
