/*
 * Backs a list of local cases with the same row-binding scheme as the history list: getView reads
 * the UserCase at a position, reuses rows through a ViewHolder in the row tag, and fills origin,
 * state and type through the helpers below, which use string resources from the stored context. It
 * also shows each case's size in KB. Eight action buttons per row receive the row position as
 * their tag and one shared click listener, which SetLocalClickListener has to supply before rows
 * are drawn.
 */
package com.JallaTec.Fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.JallaTec.xmlparser.UserCase;

import java.text.DecimalFormat;
import java.util.List;

public class LocalWaitingAdapter extends BaseAdapter {

	/**
	 * Kept as given by the constructor; a null list is reported as zero rows by getCount, so
	 * nothing else reads it then.
	 */
	private List<UserCase> mUserCases;
	/**
	 * Overwritten at the start of each getView call and only meaningful during that call.
	 */
	private UserCase usercase;
	/**
	 * Needed for inflating rows and for every resource lookup in the label helpers.
	 */
	Context context;
	/**
	 * Shared by all buttons of all rows. Rows bound before this is set get a null listener and
	 * stay that way until they are bound again.
	 */
	private LocalWaitingFragment.LocalClickListener MyClickListener;
	public LocalWaitingAdapter(Context context,List<UserCase> mUserCases) {
		this.mUserCases = mUserCases;
		this.context = context;
	}
	public void SetLocalClickListener(LocalWaitingFragment.LocalClickListener l) {
		MyClickListener = l;
	}
	
	@Override
	public int getCount() {
		// Returning 0 for a null list is what keeps getItem and getView from being called on it.
		return mUserCases == null ? 0 : mUserCases.size();
	}
	@Override
	public Object getItem(int position) {
		// Positions outside 0..getCount()-1 throw from List.get; there is no check here.
		return mUserCases.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so it is not stable when items are added or removed.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		usercase = (UserCase) getItem(position);
		ViewHolder mViewHolder = null;
		
		// First use of a row inflates it and caches its views in the tag; later uses reuse them.
		// Holder fields do not match the layout ids (typeText is the sex1 view, sendername the
		// diagnosis1 view), so go by field.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.localwaitingadapter, null);
			mViewHolder = new ViewHolder();
			mViewHolder.name = (TextView) convertView.findViewById(R.id.name1);
			mViewHolder.patientfrom = (TextView) convertView.findViewById(R.id.age1);
			mViewHolder.typeText = (TextView) convertView.findViewById(R.id.sex1);
			mViewHolder.checktime = (TextView) convertView.findViewById(R.id.checktime1);
			mViewHolder.casestate = (TextView) convertView.findViewById(R.id.patientfrom1);
			mViewHolder.sendername = (TextView) convertView.findViewById(R.id.diagnosis1);
			mViewHolder.imageView =(ImageView)convertView.findViewById(R.id.Imgcasetype);
			mViewHolder.casesize = (TextView)convertView.findViewById(R.id.casesize);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// All text views are rewritten on every bind, so a recycled row never keeps values from
		// its earlier case.
		mViewHolder.name.setText(usercase.getName());
		// Integer origin and state codes become labels through the helpers; for example state 4
		// shows the downloaded label.
		mViewHolder.patientfrom.setText(GetCasesourceFromIndex(usercase.getCaseorigin()));
		mViewHolder.checktime.setText(usercase.getChecktime());
		mViewHolder.casestate.setText(GetCaseStateFromIndex(usercase.getCasestate()));
		mViewHolder.sendername.setText(usercase.getSenderName());
		// The size is treated as bytes and shown in KB with one decimal, e.g. 2048 gives "2.0KB".
		mViewHolder.casesize.setText(CalcuateDataSizeToKB(usercase.getSize()));
	
			// Type code chooses icon and label together. Codes 11, 12, 19 and 21 set fixed text,
			// 10, 19 and 21 reuse the same icon, and 4 and 24 share an icon with different text.
			// Code 13 has no case and takes the default branch.
			switch (usercase.getCasetype()) {
			case 1:
				mViewHolder.imageView.setImageResource(R.drawable.zhinengtijian);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.zhinengtijian));
				break;
			case 2:
				mViewHolder.imageView.setImageResource(R.drawable.dongtaixueya);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.dongtaixueya));
				break;
			case 3:
				mViewHolder.imageView.setImageResource(R.drawable.dongtaixueyang);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.dongtaixueyang));
				break;
			case 4:
				mViewHolder.imageView.setImageResource(R.drawable.xindiangongzuozhan);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.xindiangongzuozhan));
				break;
			case 5:
				mViewHolder.imageView.setImageResource(R.drawable.feigongneng);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.feigongneng));
				break;
			case 6:
				mViewHolder.imageView.setImageResource(R.drawable.shuimian);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.shuimian));
				break;
			
			case 7:
				mViewHolder.imageView.setImageResource(R.drawable.dongtaixindian);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.dongtaixindian));
			break;
			case 8:
				mViewHolder.imageView.setImageResource(R.drawable.naodian);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.naodian));
			break;
			case 9:
				mViewHolder.imageView.setImageResource(R.drawable.xindiantuji);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.xindiantuji));
			break;
			case 10:
				mViewHolder.imageView.setImageResource(R.drawable.pianduanxindiantu);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.pianduanxindiantu));
			break;
			
			case 11:
				mViewHolder.imageView.setImageResource(R.drawable.pmbawu);
				mViewHolder.typeText.setText("PM85");
			break;	
			case 12:
				mViewHolder.imageView.setImageResource(R.drawable.pmbaling);
				mViewHolder.typeText.setText("PM80");
			break;	
			case 14:
				mViewHolder.imageView.setImageResource(R.drawable.taijian);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.taijian));
			break;
			case 15:
				mViewHolder.imageView.setImageResource(R.drawable.hongwairuxian);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.hongwairuxian));
			break;
			case 16:
				mViewHolder.imageView.setImageResource(R.drawable.yindaojing);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.yindaojing));
			break;
			case 17:
				mViewHolder.imageView.setImageResource(R.drawable.yingxiang);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.yingxiang));
			break;
			case 18:
				mViewHolder.imageView.setImageResource(R.drawable.dongmaiyinghua);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.dongmaiyinghua));
			break;
			case 19:
				mViewHolder.imageView.setImageResource(R.drawable.pianduanxindiantu);
				mViewHolder.typeText.setText("PM10");
			break;	
			case 20:
				mViewHolder.imageView.setImageResource(R.drawable.cms50k);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.cms50k));
			break;	
			case 21:
				mViewHolder.imageView.setImageResource(R.drawable.pianduanxindiantu);
				mViewHolder.typeText.setText("HolterGenius");
			break;
			case 22:
				mViewHolder.imageView.setImageResource(R.drawable.xindianjianhupianduan);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.xindianjianhupianduan));
			break;
			case 23:
				mViewHolder.imageView.setImageResource(R.drawable.tuwenzixun);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.tuwenzixun));
			break;
			case 24:
				mViewHolder.imageView.setImageResource(R.drawable.xindiangongzuozhan);
				mViewHolder.typeText.setText(context.getResources().getString(R.string.xindiangongzuozhan18));
			break;		
				
			// Resetting the icon and clearing the text here stops a recycled row from showing the
			// previous case's type.
			default:
				mViewHolder.imageView.setImageResource(R.drawable.article);
				mViewHolder.typeText.setText("");
			break;
			}
			// Buttons are found on each bind instead of through the holder. Their tags get the
			// current position every time, so the shared listener reads the row's present position
			// even after the row has been recycled.
			Button Local_analyse = (Button)convertView.findViewById(R.id.local_btn_analyze); 
			 Local_analyse.setTag(position); 
			 Local_analyse.setOnClickListener(MyClickListener);
			 
			 Button Local_transmit = (Button)convertView.findViewById(R.id.local_btn_transmit); 
			 Local_transmit.setTag(position); 
			 Local_transmit.setOnClickListener(MyClickListener);
			 
			 Button cancellation = (Button)convertView.findViewById(R.id.local_btn_cancellation); 
			 cancellation.setTag(position); 
			 cancellation.setOnClickListener(MyClickListener);
			 
			 Button Local_delete = (Button)convertView.findViewById(R.id.local_delete); 
			 Local_delete.setTag(position); 
			 Local_delete.setOnClickListener(MyClickListener);
			 
			 Button Local_details = (Button)convertView.findViewById(R.id.local_btn_details); 
			 Local_details.setTag(position); 
			 Local_details.setOnClickListener(MyClickListener);
			 
			 Button Local_flow = (Button)convertView.findViewById(R.id.local_btn_flow); 
			 Local_flow.setTag(position); 
			 Local_flow.setOnClickListener(MyClickListener);
			 
			 Button Local_rollback = (Button)convertView.findViewById(R.id.local_btn_rollback); 
			 Local_rollback.setTag(position); 
			 Local_rollback.setOnClickListener(MyClickListener);
			 
			 Button Local_msg = (Button)convertView.findViewById(R.id.local_btn_msg); 
			 Local_msg.setTag(position); 
			 Local_msg.setOnClickListener(MyClickListener); 
			
		// Returning true marks the long press as consumed at the row view.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				return true;
			}
		});
		return convertView;
	}
	/**
	 * Codes 0 and 1 give the two sex labels; 2 and every other value give the unknown label, so
	 * null is never returned.
	 */
	public String GetSexFromIndex(int i) {
		String RetSex = null;
		switch (i) {
		case 0:
			RetSex = context.getResources().getString(R.string.DownloadingAdapter_GetSexFromIndex_male);
			break;
		case 1:
			RetSex = context.getResources().getString(R.string.DownloadingAdapter_GetSexFromIndex_female);
			break;
		case 2:
			RetSex = context.getResources().getString(R.string.DownloadingAdapter_GetSexFromIndex_unknown);
			break;
		default:
			RetSex = context.getResources().getString(R.string.DownloadingAdapter_GetSexFromIndex_unknown);
			break;
		}
		return RetSex;
	}

	// 返回（病例来源：住院）
	public String GetCasesourceFromIndex(int i) {
		
		// Codes 1 to 5 select a source label and all others the unknown label; the label is then
		// wrapped in brackets, e.g. code 5 returns the shequ label inside them.
		String casesource = null;
		switch (i) {

		case 1:
			casesource = context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_menzhen);
			break;
		case 2:
			casesource = context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_zhuyuan);
			break;
		case 3:
			casesource = context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_jizhen);
			break;
		case 4:
			casesource = context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_tijian);
			break;
		case 5:
			casesource = context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_shequ);
			break;
		default:
			casesource = context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_unknown);
			break;
		}
		return "( " + casesource + "）";
	}

	/**
	 * 计算数据单位——最小单位为KB
	 */
	public String CalcuateDataSizeToKB(Long datasize) {

		// A null datasize throws on unboxing. The #0.0 pattern keeps one decimal with no grouping
		// and uses default-locale symbols: 1536 gives "1.5KB", 0 gives "0.0KB", and 100 gives
		// "0.1KB" after rounding 0.0977.
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("#0.0");
		String casesize = df.format(datasize / 1024.0);
		return casesize + "KB";
	}

	// Get Case State From Index
	public String GetCaseStateFromIndex(final int i) {

		// Codes 0 to 9 each have their own state label; any other code falls to the unknown label,
		// so RetSate is always set before return.
		String RetSate;
		switch (i) {
		case 0:
			RetSate = context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_newcase);
			break;
		case 1:
			RetSate = context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_uploading);
			break;
		case 2:
			RetSate = context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_uploaded);
			break;
		case 3:
			RetSate = context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_downloading);
			break;
		case 4:
			RetSate = context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_downloaded);
			break;
		case 5:
			RetSate = context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_analyseing);
			break;
		case 6:
			RetSate = context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_invalid);
			break;
		case 7:
			RetSate = context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_analysed);
			break;
		case 8:
			RetSate = context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_transmiting);
			break;
		case 9:
			RetSate = context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_transmited);
			break;
		default:
			RetSate = context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_unknown);
			break;

		}
		return RetSate;
	}
	/**
	 * Caches one row's child views in its tag, created once per inflated row; casesize is the only
	 * field the history list's holder lacks.
	 */
	public class ViewHolder{
		TextView name;
		TextView patientfrom;
		TextView typeText;
		TextView checktime;
		TextView casestate;
		TextView sendername;
		ImageView imageView;
		TextView casesize;
	}
}
