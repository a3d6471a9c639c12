/*
 * Binds a list of Report objects to list rows. getCount and getItem read the list, and getView
 * inflates or recycles a row, fills its text views from the report at that position, and picks an
 * icon and label by case type. It also gives four buttons in each row one shared click listener.
 * SetReviewReportClickListener stores that listener and getView reads it at bind time, so it has
 * to be set before rows are drawn. GetReviewState turns the numeric review state into a string
 * resource for the row.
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

import com.JallaTec.R;
import com.JallaTec.xmlparser.Report;

import java.util.List;

public class ReviewReportAdapter extends BaseAdapter {
	private List<Report> reportList;
	/**
	 * Holds the report of the row most recently bound; getView reassigns it on every call, so it
	 * only reflects the last position drawn.
	 */
	private Report reviewreport;
	/**
	 * Shared by all four buttons of every row; null until SetReviewReportClickListener is called.
	 */
	private ReviewReportFragment.ReviewReportClickListener reviewReportClickListener;
	Context context;
	
	public ReviewReportAdapter(Context context, List<Report> reportList) {
		super();
		this.reportList = reportList;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so a list view never asks getItem for a position in that
		// case.
		return reportList == null ? 0 : reportList.size();
	}

	@Override
	public Object getItem(int position) {
		return reportList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed ahead of
		// a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		reviewreport = (Report) getItem(position);
		ViewHolder viewHolder;
		// A recycled view already carries its ViewHolder in its tag, so the findViewById lookups
		// run only when a row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.reviewreportadapter, null);
			viewHolder = new ViewHolder();

			viewHolder.csaetype = (TextView) convertView
					.findViewById(R.id.reviewreport_casetype);

			viewHolder.doctorname = (TextView) convertView
					.findViewById(R.id.reviewreport_doctorname);

			viewHolder.uploadtime = (TextView) convertView
					.findViewById(R.id.reviewreport_uploadtime);
			
			viewHolder.reviewstate=(TextView) convertView
					.findViewById(R.id.reviewreport_reviewstate);
			
			viewHolder.reviewname=(TextView) convertView
					.findViewById(R.id.reviewreport_reviewname);
			
			viewHolder.reviewtime =(TextView) convertView
					.findViewById(R.id.reviewreport_reviewtime);

			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.reviewreport_Imgcasetype);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Text fields are set on every bind, recycled or not, so a reused row never keeps the
		// previous report's values.
		viewHolder.doctorname.setText(reviewreport.getDname());
		viewHolder.uploadtime.setText(reviewreport.getCreatetime());
		// The numeric review state goes through GetReviewState; for example 1 becomes the pass
		// string.
		viewHolder.reviewstate.setText(GetReviewState(reviewreport.getReviewstate()));
		viewHolder.reviewname.setText(reviewreport.getReviewername());
		viewHolder.reviewtime.setText(reviewreport.getReviewdate());
		

		// Each case type from 1 to 17 except 13 gets its own icon and label, and 11 and 12 use
		// fixed text instead of a string resource. Any other value, such as 13 or 0, takes the
		// default branch: a generic icon and an empty label, which also clears a label left on a
		// recycled row.
		switch (reviewreport.getCasetype()) {
		case 1:
			viewHolder.imageView.setImageResource(R.drawable.zhinengtijian);
			viewHolder.csaetype.setText(context.getResources().getString(R.string.zhinengtijian));

			break;
		case 2:
			viewHolder.imageView.setImageResource(R.drawable.dongtaixueya);
			viewHolder.csaetype.setText(context.getResources().getString(R.string.dongtaixueya));

			break;
		case 3:
			viewHolder.imageView.setImageResource(R.drawable.dongtaixueyang);
			viewHolder.csaetype.setText(context.getResources().getString(R.string.dongtaixueyang));

			break;
		case 4:
			viewHolder.imageView.setImageResource(R.drawable.xindiangongzuozhan);
			viewHolder.csaetype.setText(context.getResources().getString(R.string.xindiangongzuozhan));

			break;
		case 5:
			viewHolder.imageView.setImageResource(R.drawable.feigongneng);
			viewHolder.csaetype.setText(context.getResources().getString(R.string.feigongneng));

			break;
		case 6:
			viewHolder.imageView.setImageResource(R.drawable.shuimian);
			viewHolder.csaetype.setText(context.getResources().getString(R.string.shuimian));

			break;
		case 7:
			viewHolder.imageView.setImageResource(R.drawable.dongtaixindian);
			viewHolder.csaetype.setText(context.getResources().getString(R.string.dongtaixindian));

			break;
		case 8:
			viewHolder.imageView.setImageResource(R.drawable.naodian);
			viewHolder.csaetype.setText(context.getResources().getString(R.string.naodian));

			break;
		case 9:
			viewHolder.imageView.setImageResource(R.drawable.xindiantuji);
			viewHolder.csaetype.setText(context.getResources().getString(R.string.xindiantuji));

			break;
		case 10:
			viewHolder.imageView.setImageResource(R.drawable.pianduanxindiantu);
			viewHolder.csaetype.setText(context.getResources().getString(R.string.pianduanxindiantu));

			break;
		case 11:
			viewHolder.imageView.setImageResource(R.drawable.pmbawu);
			viewHolder.csaetype.setText("PM85");

			break;
		case 12:
			viewHolder.imageView.setImageResource(R.drawable.pmbaling);
			viewHolder.csaetype.setText("PM80");

			break;
		case 14:
			viewHolder.imageView.setImageResource(R.drawable.taijian);
			viewHolder.csaetype.setText(context.getResources().getString(R.string.taijian));

			break;
		case 15:
			viewHolder.imageView.setImageResource(R.drawable.hongwairuxian);
			viewHolder.csaetype.setText(context.getResources().getString(R.string.hongwairuxian));

			break;
		case 16:
			viewHolder.imageView.setImageResource(R.drawable.yindaojing);
			viewHolder.csaetype.setText(context.getResources().getString(R.string.yindaojing));

			break;
		case 17:
			viewHolder.imageView.setImageResource(R.drawable.yingxiang);
			viewHolder.csaetype.setText(context.getResources().getString(R.string.yingxiang));

			break;
		default:
			viewHolder.imageView.setImageResource(R.drawable.article);
			viewHolder.csaetype.setText("");
			break;
		}

		// The buttons are looked up on each bind rather than cached in the ViewHolder. Each
		// button's tag holds the row position so the shared listener can tell which report was
		// acted on; the tag is rewritten on every bind because recycled rows move to new
		// positions.
		Button viewReport = (Button) convertView
				.findViewById(R.id.reviewreport_viewreport);
		viewReport.setTag(position);
		viewReport.setOnClickListener(reviewReportClickListener);

		Button details = (Button) convertView
				.findViewById(R.id.reviewreport_details);
		details.setTag(position);
		details.setOnClickListener(reviewReportClickListener);

		Button pass = (Button) convertView
				.findViewById(R.id.reviewreport_pass);
		pass.setTag(position);
		pass.setOnClickListener(reviewReportClickListener);

		Button unpass = (Button) convertView
				.findViewById(R.id.reviewreport_unpass);
		unpass.setTag(position);
		unpass.setOnClickListener(reviewReportClickListener);

		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		convertView.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				return false;
			}
		});

		return convertView;

	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById; it is stored as the row's
	 * tag.
	 */
	public class ViewHolder {
		TextView doctorname;
		TextView reviewstate;
		TextView reviewname;
		TextView reviewtime;
		TextView uploadtime;
		ImageView imageView;
		TextView csaetype;
	}

	/**
	 * set ClickListener
	 */
	public void SetReviewReportClickListener(
			ReviewReportFragment.ReviewReportClickListener reviewReportClickListener) {
		// Only rows bound after this call pick up the new listener; rows already on screen keep
		// the one they had until they are rebound.
		this.reviewReportClickListener = reviewReportClickListener;
	}
	
	/**
	 * Maps a review state to text: 1 gives the pass string, 2 the not-pass string, and 0 or any
	 * other value, such as 5 or -1, the not-checked string.
	 */
	public String GetReviewState(int index){
		String strText = "";
		switch(index){
		case 0:
			strText = context.getResources().getString(R.string.ReportactivityAdapter_GetReviewState_no_check);
			break;
		case 1:
			strText =  context.getResources().getString(R.string.ReportactivityAdapter_GetReviewState_pass);
				break;
		case 2:
			strText =  context.getResources().getString(R.string.ReportactivityAdapter_GetReviewState_no_pass);
				break;
		default:
				strText =  context.getResources().getString(R.string.ReportactivityAdapter_GetReviewState_no_check);
		break;
		}
		return strText;
	}

}
