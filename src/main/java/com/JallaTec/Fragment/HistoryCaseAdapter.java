/*
 * Backs a list of history cases. getView turns the UserCase at each position into a row, reusing
 * inflated rows through a ViewHolder kept in the row tag. It fills the row's text through the
 * index-to-label helpers below, which read string resources from the stored context. The case type
 * picks both an icon and a label in one switch. Five action buttons per row get the row position
 * as their tag and one shared click listener, so SetHistoryClickListener has to run before rows
 * are drawn for those buttons to respond.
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

public class HistoryCaseAdapter extends BaseAdapter {
	/**
	 * The list passed to the constructor is kept as is. getCount treats null as an empty list, so
	 * getItem and getView are then never asked for a row.
	 */
	private List<UserCase> mUserCases;
	/**
	 * Scratch slot overwritten at the start of each getView call; it only holds the case being
	 * bound during that call.
	 */
	private UserCase usercase;
	/**
	 * Used both to inflate rows and for every string resource lookup in the helpers.
	 */
	Context context;
	/**
	 * Handed to every row button inside getView. It stays null until SetHistoryClickListener runs,
	 * and rows bound while it is null keep no button listener until they are bound again.
	 */
	private HistorySwipeListFragment.HistoryClickListener MyClickListener;
	
	public HistoryCaseAdapter(Context context,List<UserCase> mUserCases) {
			this.mUserCases = mUserCases;
			this.context = context;
			
		}
	@Override
	public int getCount() {
		return mUserCases == null ? 0 : mUserCases.size();
	}
	
	public void SetHistoryClickListener(HistorySwipeListFragment.HistoryClickListener l)
	{
			MyClickListener = l;
		}
	@Override
	public Object getItem(int position) {
		// No bounds check here; a position outside 0..getCount()-1 throws from List.get.
		return mUserCases.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it changes whenever items move in the list.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cast is safe only because getItem returns list elements, which are UserCase objects.
		usercase = (UserCase) getItem(position);
		ViewHolder mViewHolder = null;
		// A null convertView means no recycled row is available, so the layout is inflated once
		// and its child views are cached in the tag. A recycled row brings its holder back through
		// getTag, which avoids repeating findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.historycaseadapter, null);
		
			mViewHolder = new ViewHolder();
			// Holder fields do not follow the layout id names: patientfrom is the age1 view,
			// casetype sex1, casestate patientfrom1 and sendername diagnosis1, so edits should go
			// by field.
			mViewHolder.name = (TextView) convertView.findViewById(R.id.name1);
			mViewHolder.patientfrom = (TextView) convertView.findViewById(R.id.age1);
			mViewHolder.casetype = (TextView) convertView.findViewById(R.id.sex1);
			mViewHolder.checktime = (TextView) convertView.findViewById(R.id.checktime1);
			mViewHolder.casestate = (TextView) convertView.findViewById(R.id.patientfrom1);
			mViewHolder.sendername =(TextView) convertView.findViewById(R.id.diagnosis1);
			mViewHolder.imageView =(ImageView)convertView.findViewById(R.id.Imgcasetype);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
			
			// Every field is set on each bind, reused rows included, so no text from the case
			// previously shown in that row can remain.
			mViewHolder.name.setText(usercase.getName());
			// Origin and state are integer codes turned into labels by the helpers below; for
			// example origin 3 shows the jizhen source label in brackets.
			mViewHolder.patientfrom.setText(GetCasesourceFromIndex(usercase.getCaseorigin()));
			mViewHolder.checktime.setText(usercase.getChecktime());
			mViewHolder.casestate.setText(GetCaseStateFromIndex(usercase.getCasestate()));
			mViewHolder.sendername.setText(usercase.getSenderName());
			// Each known type code sets both the icon and the type text. Codes 11, 12, 19 and 21
			// use fixed text instead of a resource, 10, 19 and 21 share one icon, and 4 and 24
			// share an icon but use different text. Code 13 has no case and falls to default like
			// any other unlisted value.
			switch (usercase.getCasetype()) {
			case 1:
				mViewHolder.imageView.setImageResource(R.drawable.zhinengtijian);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.zhinengtijian));
				break;
			case 2:
				mViewHolder.imageView.setImageResource(R.drawable.dongtaixueya);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.dongtaixueya));
				break;
			case 3:
				mViewHolder.imageView.setImageResource(R.drawable.dongtaixueyang);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.dongtaixueyang));
				break;
			case 4:
				mViewHolder.imageView.setImageResource(R.drawable.xindiangongzuozhan);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.xindiangongzuozhan));
				break;
			case 5:
				mViewHolder.imageView.setImageResource(R.drawable.feigongneng);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.feigongneng));
				break;
			case 6:
				mViewHolder.imageView.setImageResource(R.drawable.shuimian);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.shuimian));
				break;
			case 7:
				mViewHolder.imageView.setImageResource(R.drawable.dongtaixindian);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.dongtaixindian));
				break;
			case 8:
				mViewHolder.imageView.setImageResource(R.drawable.naodian);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.naodian));
				break;
			case 9:
				mViewHolder.imageView.setImageResource(R.drawable.xindiantuji);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.xindiantuji));
				break;
			case 10:
				mViewHolder.imageView.setImageResource(R.drawable.pianduanxindiantu);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.pianduanxindiantu));
			break;
				
			case 11:
				mViewHolder.imageView.setImageResource(R.drawable.pmbawu);
				mViewHolder.casetype.setText("PM85");
			break;	
			case 12:
				mViewHolder.imageView.setImageResource(R.drawable.pmbaling);
				mViewHolder.casetype.setText("PM80");
			break;	
			
			case 14:
				mViewHolder.imageView.setImageResource(R.drawable.taijian);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.taijian));
				break;
			case 15:
				mViewHolder.imageView.setImageResource(R.drawable.hongwairuxian);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.hongwairuxian));
				break;
			case 16:
				mViewHolder.imageView.setImageResource(R.drawable.yindaojing);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.yindaojing));
				break;
			case 17:
				mViewHolder.imageView.setImageResource(R.drawable.yingxiang);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.yingxiang));
				break;
			case 18:
				mViewHolder.imageView.setImageResource(R.drawable.dongmaiyinghua);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.dongmaiyinghua));
				break;
			case 19:
				mViewHolder.imageView.setImageResource(R.drawable.pianduanxindiantu);
				mViewHolder.casetype.setText("PM10");
			break;	
			case 20:
				mViewHolder.imageView.setImageResource(R.drawable.cms50k);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.cms50k));
			break;	
			case 21:
				mViewHolder.imageView.setImageResource(R.drawable.pianduanxindiantu);
				mViewHolder.casetype.setText("HolterGenius");
			break;
			case 22:
				mViewHolder.imageView.setImageResource(R.drawable.xindianjianhupianduan);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.xindianjianhupianduan));
			break;
			case 23:
				mViewHolder.imageView.setImageResource(R.drawable.tuwenzixun);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.tuwenzixun));
			break;
			case 24:
				mViewHolder.imageView.setImageResource(R.drawable.xindiangongzuozhan);
				mViewHolder.casetype.setText(context.getResources().getString(R.string.xindiangongzuozhan18));
			break;		
				
			// Both views are reset here too, since a recycled row would otherwise keep the
			// previous case's icon and label.
			default:
				mViewHolder.imageView.setImageResource(R.drawable.article);
				mViewHolder.casetype.setText("");
			break;
			}
	
		// Buttons are looked up on every bind rather than cached in the holder. Each tag is
		// overwritten with the current position, so after recycling the shared listener sees the
		// position the row now shows.
		Button history_download = (Button)convertView.findViewById(R.id.history_download);
		history_download.setTag(position);
		history_download.setOnClickListener(MyClickListener);
		

		Button history_details = (Button)convertView.findViewById(R.id.history_details);
		history_details.setTag(position);
		history_details.setOnClickListener(MyClickListener);
		
		Button history_stream= (Button)convertView.findViewById(R.id.history_stream);
		history_stream.setTag(position);
		history_stream.setOnClickListener(MyClickListener);
		
		Button history_msg= (Button)convertView.findViewById(R.id.history_msg);
		history_msg.setTag(position);
		history_msg.setOnClickListener(MyClickListener);
		
		Button history_report = (Button)convertView.findViewById(R.id.history_report);
		history_report.setTag(position);
		history_report.setOnClickListener(MyClickListener);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// Returning true marks the long press as consumed, so it goes no further than this row
		// view.
		convertView.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				return true;
			}
		});
		return convertView;
	}
	/**
	 * Codes 0 and 1 give the two sex labels; 2 and any other value give the unknown label, so the
	 * result is never null.
	 */
	public String GetSexFromIndex( int i) {
    	String  RetSex = null;
    	switch (i) {
			
	    	case 0 :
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
public	String GetCasesourceFromIndex(int i) { 
		
			  // Codes 1 to 5 each select a source label and anything else gives the unknown label,
			  // so the switch always assigns a value; the label is then wrapped in brackets, e.g.
			  // code 1 returns the menzhen label inside them.
			  String casesource = null;
				switch (i){
				
	    		case 1:
	    			casesource=context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_menzhen);
	    			break;
	    		case 2:
	    			casesource=context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_zhuyuan);
	    			break;
	    		case 3:
	    			casesource=context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_jizhen);
	    			break;
	    		case 4:
	    			casesource=context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_tijian);
	    			break;
	    		case 5:
	    			casesource=context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_shequ);
	    			break;
	    		default:
	    			casesource=context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_unknown);
	    			break;
				}
				return "( "+casesource+"）";
	}
	/**
     * 计算数据单位——最小单位为KB
     */
	public	String CalcuateDataSizeToKB(Long datasize) { 
    	
    	// A null datasize would throw on unboxing in the division. Pattern #0.0 gives at least one
    	// whole digit, exactly one decimal and no grouping, with separators from the default
    	// locale: 1536 gives "1.5KB", 0 gives "0.0KB", 10485760 gives "10240.0KB".
    	DecimalFormat df=new DecimalFormat(); 
    	df.applyPattern("#0.0"); 
    	String casesize = df.format(datasize/1024.0);
    	return casesize+"KB";
    } 
	//Get Case State From Index
	public	String GetCaseStateFromIndex(final int i) {
		
		// Codes 0 to 9 each map to their own state label and any other code gives the unknown
		// label, so RetSate is always assigned.
		String RetSate;
		switch(i){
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
	 * Holds the child views of one row so recycled rows skip findViewById; one holder is created
	 * per inflated row and lives in its tag.
	 */
	public class ViewHolder{
		TextView name;
		TextView patientfrom;
		TextView casetype;
		TextView checktime;
		TextView casestate;
		TextView sendername;
		ImageView imageView;
	}
}
