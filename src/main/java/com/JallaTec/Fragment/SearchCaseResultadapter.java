/*
 * Adapter that turns a list of UserCase records into list rows. getView inflates a row, or reuses
 * a recycled one through the ViewHolder kept in its tag. It then fills the row's text and icon
 * from the case, using GetCasesourceFromIndex and GetCaseStateFromIndex and an inline switch to
 * turn numeric codes into display strings and drawables. Every row button, and the left-side
 * image, gets the row position as its tag and shares the one listener passed to SetClickListener,
 * so that listener reads the tag to learn which case was tapped. The listener is attached while a
 * row is bound, so SetClickListener must be called before rows are drawn for them to receive it.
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

public class SearchCaseResultadapter extends BaseAdapter
{

	Context context;
	private List<UserCase> mUserCases;
	/**
	 * Case bound by the latest getView call; each call overwrites it, so it only holds the row
	 * currently being bound.
	 */
	private UserCase usercase;
	/**
	 * Shared by every clickable child of every row; stays null until SetClickListener is called.
	 */
	private SearchCaseResultActivity.ClickListener MyClickListener;
	public SearchCaseResultadapter(Context context, List<UserCase> userCaseList)
	{
		mUserCases = userCaseList;
		this.context = context;
	}

	/**
	 * Only rows bound after this call get the new listener, because getView attaches it while
	 * binding.
	 */
	public void SetClickListener(SearchCaseResultActivity.ClickListener onClickListener)
    {
        MyClickListener = onClickListener;
    }

	

	@Override
	 public int getCount()
	 {
		// A null list reports zero rows, so the list never asks getItem for a position in that
		// case.
		return mUserCases == null ? 0 : mUserCases.size();
	 }

	@Override
	 public Object getItem(int location)
	 {
		// No bounds or null check here; callers rely on getCount to keep positions within
		// 0..size-1.
		return mUserCases.get(location);
	 }

	@Override
	 public long getItemId(int position)
	 {
		// The position doubles as the id, so ids follow list order rather than the case itself.
		return position;
	 }

	@Override
	 public View getView(final int position, View convertView, ViewGroup parent)
	 {
		 ViewHolder holder = null;
		 // Looked up before the view is prepared, so the fields set below always come from the
		 // case at this position.
		 usercase = (UserCase) getItem(position);
		 // A null convertView means there is no recycled row, so the layout is inflated and its
		 // child views are looked up once.
		 if (convertView == null)
		 {
			 convertView = LayoutInflater.from(context).inflate(R.layout.search_case_activity_adapter_layout, null);
			 holder = new ViewHolder();
			 holder.name = (TextView) convertView.findViewById(R.id.name1);	 
			 holder.patientfrom= (TextView) convertView.findViewById(R.id.age1);
			 holder.caseType= (TextView) convertView.findViewById(R.id.sex1);
			 holder.checktime= (TextView) convertView.findViewById(R.id.checktime1);
			 holder.casestate= (TextView) convertView.findViewById(R.id.patientfrom1);
			 holder.sendername= (TextView) convertView.findViewById(R.id.diagnosis1);
			 holder.imageView = (ImageView) convertView.findViewById(R.id.Imgcasetype);	
			 
			 // Storing the holder in the tag lets later recycled calls skip every findViewById for
			 // these fields.
			 convertView.setTag(holder);
		 }
		 
		 else
				holder = (ViewHolder) convertView.getTag();

		 holder.name.setText(usercase.getName());	
		 holder.patientfrom.setText(GetCasesourceFromIndex(usercase.getCaseorigin()));	
		 holder.checktime.setText(usercase.getChecktime());	
		 holder.casestate.setText(GetCaseStateFromIndex(usercase.getCasestate()));	
		 holder.sendername.setText(usercase.getSenderName());		

    	// Maps the case type code to an icon and label. For example, 12 gives the pmbaling
    	// drawable and the literal "PM80". Codes 10, 19 and 21 share one icon with different
    	// labels, and 24 reuses the icon of 4 with another string.
    	switch (usercase.getCasetype())
   
		
		{
			case 4:
				holder.imageView.setImageResource(R.drawable.xindiangongzuozhan);
				holder.caseType.setText(context.getResources().getString(R.string.xindiangongzuozhan));	
			    break;
		    case 7:
				holder.imageView.setImageResource(R.drawable.dongtaixindian);	
				holder.caseType.setText(context.getResources().getString(R.string.dongtaixindian));
			    break;
			case 12:
				holder.imageView.setImageResource(R.drawable.pmbaling);
				holder.caseType.setText("PM80");	
				break;
			case 8:
				holder.imageView.setImageResource(R.drawable.naodian);	
				holder.caseType.setText(context.getResources().getString(R.string.naodian));
				break;
			case 9:
				holder.imageView.setImageResource(R.drawable.xindiantuji);
				holder.caseType.setText(context.getResources().getString(R.string.xindiantuji));	
				break;	
			case 18:
				holder.imageView.setImageResource(R.drawable.dongmaiyinghua);
				holder.caseType.setText(context.getResources().getString(R.string.dongmaiyinghua));	
				break;
			case 17:
				holder.imageView.setImageResource(R.drawable.yingxiang);
				holder.caseType.setText(context.getResources().getString(R.string.yingxiang));	
				break;
			case 14:
				holder.imageView.setImageResource(R.drawable.taijian);
				holder.caseType.setText(context.getResources().getString(R.string.taijian));	
				break;
		    case 19:
				holder.imageView.setImageResource(R.drawable.pianduanxindiantu);
				holder.caseType.setText("PM10");	
				break;
		    case 11:
				holder.imageView.setImageResource(R.drawable.pmbawu);
				holder.caseType.setText("PM85");	
				break;
			 case 5:
				holder.imageView.setImageResource(R.drawable.feigongneng);
				holder.caseType.setText(context.getResources().getString(R.string.feigongneng));	
				break;
			 case 6:
				holder.imageView.setImageResource(R.drawable.shuimian);
				holder.caseType.setText(context.getResources().getString(R.string.shuimian));	
				break;
			 case 1:
				holder.imageView.setImageResource(R.drawable.zhinengtijian);
				holder.caseType.setText(context.getResources().getString(R.string.zhinengtijian));	
				break;
			 case 2:
				holder.imageView.setImageResource(R.drawable.dongtaixueya);
				holder.caseType.setText(context.getResources().getString(R.string.dongtaixueya));	
				break;
		
			 case 3:
				holder.imageView.setImageResource(R.drawable.dongtaixueyang);
				holder.caseType.setText(context.getResources().getString(R.string.dongtaixueyang));	
				break;
			 case 20:
				holder.imageView.setImageResource(R.drawable.cms50k);
				holder.caseType.setText(context.getResources().getString(R.string.cms50k));	
				break;
			 case 21:
					holder.imageView.setImageResource(R.drawable.pianduanxindiantu);
					holder.caseType.setText("HolterGenius");	
					break;
			case 10:
				holder.imageView.setImageResource(R.drawable.pianduanxindiantu);
				holder.caseType.setText(context.getResources().getString(R.string.pianduanxindiantu));	
				break;
		    case 15:
				holder.imageView.setImageResource(R.drawable.hongwairuxian);
				holder.caseType.setText(context.getResources().getString(R.string.hongwairuxian));	
				break;
			 case 22:
				holder.imageView.setImageResource(R.drawable.xindianjianhupianduan);
				holder.caseType.setText(context.getResources().getString(R.string.xindianjianhupianduan));	
				break;
		
			 case 16:
				holder.imageView.setImageResource(R.drawable.yindaojing);
				holder.caseType.setText(context.getResources().getString(R.string.yindaojing));	
				break;
			case 23:
				holder.imageView.setImageResource(R.drawable.tuwenzixun);
				holder.caseType.setText(context.getResources().getString(R.string.tuwenzixun));	
				break;
			case 24:
			holder.imageView.setImageResource(R.drawable.xindiangongzuozhan);
			holder.caseType.setText(context.getResources().getString(R.string.xindiangongzuozhan18));	
			break;
			 // Unlisted codes, e.g. 13, show the article icon and an empty label; setting "" also
			 // clears a label left over from a recycled row.
			 default:
				holder.imageView.setImageResource(R.drawable.article);
				holder.caseType.setText("");
				break;
		}

        // 滑动项目中的按钮
        Button net_download = (Button) convertView
                .findViewById(R.id.netwait_download);
        // The tag is reset on every bind, because a recycled button still carries the position of
        // the row it showed before.
        net_download.setTag(position);
        net_download.setOnClickListener(MyClickListener);

        Button net_transpond = (Button) convertView
                .findViewById(R.id.netwait_transpond);
        net_transpond.setTag(position);
        net_transpond.setOnClickListener(MyClickListener);

        Button net_report = (Button) convertView
                .findViewById(R.id.netwait_report);
        net_report.setTag(position);
        net_report.setOnClickListener(MyClickListener);

        Button net_invalid = (Button) convertView
                .findViewById(R.id.netwait_invalid);
        net_invalid.setTag(position);
        net_invalid.setOnClickListener(MyClickListener);

        Button net_detail = (Button) convertView
                .findViewById(R.id.netwait_detail);
        net_detail.setTag(position);
        net_detail.setOnClickListener(MyClickListener);
        
        Button net_stream = (Button) convertView
                .findViewById(R.id.netwait_stream);
        net_stream.setTag(position);
        net_stream.setOnClickListener(MyClickListener);
        
        
        Button net_msg = (Button) convertView
                .findViewById(R.id.netwait_msg);
        net_msg.setTag(position);
        net_msg.setOnClickListener(MyClickListener);

        
        // 左侧项目中的btn按钮
        ImageView btn_download = (ImageView) convertView
                .findViewById(R.id.net_btn_download);
        // The left image follows the same position-tag scheme as the swipe buttons, so the shared
        // listener can handle it the same way.
        btn_download.setTag(position);
        btn_download.setOnClickListener(MyClickListener);

        // 整个Item被点中的事件
        convertView.setOnClickListener(new View.OnClickListener()
        {

            public void onClick(View view)
            {
            }
        });

        // 整个Item被长案的事件
        convertView.setOnLongClickListener(new View.OnLongClickListener()
        {
            public boolean onLongClick(View view)
            {
                // Returning true marks the long press as handled, so it is not also treated as a
                // click.
                return true;
            }
        });
		
		
		 return convertView;
    }

    /**
     * Codes 0 and 1 pick the male and female strings; 2 and any other value fall back to the
     * unknown string.
     */
    public String GetSexFromIndex(int nSexIndex)
	{
		String stringRet;
		switch (nSexIndex)
		{
			case 0:
				stringRet=context.getResources().getString(R.string.DownloadingAdapter_GetSexFromIndex_male);
				break;
			case 1:
				stringRet=context.getResources().getString(R.string.DownloadingAdapter_GetSexFromIndex_female);
				break;
			case 2:
				stringRet=context.getResources().getString(R.string.DownloadingAdapter_GetSexFromIndex_unknown);
				break;
			default:
				stringRet=context.getResources().getString(R.string.DownloadingAdapter_GetSexFromIndex_unknown);
				break;
		}
		return stringRet;
	}

	/**
	 * Codes 1 to 5 select a source string and anything else selects the unknown one. The result is
	 * wrapped as "( " plus the text plus a full-width closing parenthesis, e.g. code 2 gives "( "
	 * + that string + "）".
	 */
	public String GetCasesourceFromIndex(int nIndex)
	{
		String stringRet;

		switch (nIndex)
		{
			case 1:
				stringRet=context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_menzhen);
				break;
			case 2:
				stringRet= context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_zhuyuan);
				break;
			case 3:
				stringRet=context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_jizhen);
				break;
			case 4:
				stringRet= context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_tijian);
				break;
			case 5:
				stringRet= context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_shequ);
				break;
			default:
				stringRet= context.getResources().getString(R.string.DownloadingAdapter_GetCasesourceFromIndex_unknown);
				break;
		}
		stringRet="( "+ stringRet+"）";
		return stringRet;
	}


	/**
	 * Divides by 1024.0 so the result keeps its fraction, then formats it with at least one
	 * integer digit and one decimal. For example, 1536 gives "1.5KB" and 500 gives "0.5KB".
	 */
	public String CalcuateDataSizeToKB(Long nSize)
	{
		DecimalFormat df = new DecimalFormat();
		String style = "#0.0";
		df.applyPattern(style);
		return df.format(nSize/1024.0)+"KB";
	}

	 /**
	  * Codes 0 to 9 map to the ten case-state strings; any other value shows the unknown state.
	  */
	 public String GetCaseStateFromIndex(int nCaseStateIndex)
	{
		String stringRet;
		switch (nCaseStateIndex)
		{
			case 0:
				stringRet=context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_newcase);
				break;
			case 1:
				stringRet=context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_uploading);
				break;
			case 2:
				stringRet= context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_uploaded);
				break;
			case 3:
				stringRet= context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_downloading);
				break;
			case 4:
				stringRet=context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_downloaded);
				break;
			case 5:
				stringRet=context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_analyseing);
				break;
			case 6:
				stringRet=context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_invalid);
				break;
			case 7:
				stringRet=context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_analysed);
				break;
			case 8:
				stringRet=context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_transmiting);
				break;
			case 9:
				stringRet=context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_transmited);
				break;
			default:
				stringRet=context.getResources().getString(R.string.DownloadingAdapter_GetCaseStateFromIndex_unknown);
				break;
		}
		return stringRet;
	}

	/**
	 * Caches one row's child views; getView stores it as the row's tag so recycled rows reuse the
	 * lookups.
	 */
	public class ViewHolder
	{
		TextView name;
		TextView patientfrom;
		TextView sendername;
		TextView caseType;
		TextView casestate;
		TextView checktime;
		ImageView  imageView;
	}
}
