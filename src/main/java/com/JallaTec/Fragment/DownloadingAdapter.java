/*
 * Shows each UserCase in a list row, reusing inflated rows through a ViewHolder kept in the row's
 * tag. getView reads the item for a position, fills the text views through the helpers below, and
 * picks an icon from the case type code. The helpers turn integer codes into localized strings, or
 * a byte count into KB text, and fall back to an unknown label for codes they don't map.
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
import com.JallaTec.xmlparser.UserCase;

import java.text.DecimalFormat;
import java.util.List;

public class DownloadingAdapter extends BaseAdapter {
	Context context;
	private List<UserCase> mUserCases;
	/**
	 * Holds the item of the latest getView call and is reassigned at the start of each call, so it
	 * only means something during one bind.
	 */
	private UserCase usercase;
	private Button BtnAnalyze;

	/**
	 * Caches a row's child views; it is stored in the row's tag when the row is first inflated, so
	 * recycled rows skip the findViewById lookups.
	 */
	public class ViewHolder {
		TextView name; 
		TextView casesize;
		TextView patientfrom;
		TextView checktime;
		TextView casestate;
		TextView sendername;
		ImageView imageView;
	}

	public DownloadingAdapter(Context context, List<UserCase> mlist) {
		this.mUserCases = mlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list shows nothing instead of failing on size().
		return (mUserCases == null) ? 0 : mUserCases.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserCases.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		usercase = (UserCase) getItem(position);
		ViewHolder viewHolder = null;
		// Only a fresh row is inflated; a recycled convertView already carries its holder in its
		// tag.
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(context);
			convertView = layoutInflater.inflate(
					R.layout.downloadingadapter, null);
			viewHolder = new ViewHolder();
			// Several ids differ from the fields they fill: origin goes to age1, size to sex1,
			// state to patientfrom1 and sender name to diagnosis1, so layout ids must be kept in
			// step with these lookups.
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.name1);
			viewHolder.patientfrom = (TextView) convertView
					.findViewById(R.id.age1);
			viewHolder.casesize = (TextView) convertView
					.findViewById(R.id.sex1);
			viewHolder.checktime = (TextView) convertView
					.findViewById(R.id.checktime1);
			viewHolder.casestate = (TextView) convertView
					.findViewById(R.id.patientfrom1);
			viewHolder.sendername = (TextView) convertView
					.findViewById(R.id.diagnosis1);
			viewHolder.imageView = (ImageView) convertView
					.findViewById(R.id.Imgcasetype);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every field is rewritten on each bind, because a recycled row still shows the previous
		// item's values.
		viewHolder.name.setText(usercase.getName());
		viewHolder.casesize.setText(CalcuateDataSizeToKB(usercase.getSize()));
		viewHolder.patientfrom.setText(GetCasesourceFromIndex(usercase
				.getCaseorigin()));
		viewHolder.checktime.setText(usercase.getChecktime());
		viewHolder.casestate.setText(GetCaseStateFromIndex(usercase
				.getCasestate()));
		viewHolder.sendername.setText(usercase.getSenderName());

		// Picks the row icon from the case type code; 13 and any value outside 1 to 17 fall
		// through to the default, so a type of 13 shows the article icon.
		switch (usercase.getCasetype()) {
		case 1:
			viewHolder.imageView.setImageResource(R.drawable.zhinengtijian);
			break;
		case 2:
			viewHolder.imageView.setImageResource(R.drawable.dongtaixueya);
			break;
		case 3:
			viewHolder.imageView.setImageResource(R.drawable.dongtaixueyang);
			break;
		case 4:
			viewHolder.imageView.setImageResource(R.drawable.xindiangongzuozhan);
			break;
		case 5:
			viewHolder.imageView.setImageResource(R.drawable.feigongneng);
			break;
		case 6:
			viewHolder.imageView.setImageResource(R.drawable.shuimian);
			break;
		case 7:
			viewHolder.imageView.setImageResource(R.drawable.dongtaixindian);
			break;
		case 8:
			viewHolder.imageView.setImageResource(R.drawable.naodian);
			break;
		case 9:
			viewHolder.imageView.setImageResource(R.drawable.xindiantuji);
			break;
		case 10:
			viewHolder.imageView.setImageResource(R.drawable.pianduanxindiantu);
			break;
		case 11:
			viewHolder.imageView.setImageResource(R.drawable.pmbawu);
			break;
		case 12:
			viewHolder.imageView.setImageResource(R.drawable.pmbaling);
			break;
		case 14:
			viewHolder.imageView.setImageResource(R.drawable.taijian);
			break;
		case 15:
			viewHolder.imageView.setImageResource(R.drawable.hongwairuxian);
			break;
		case 16:
			viewHolder.imageView.setImageResource(R.drawable.yindaojing);
			break;
		case 17:
			viewHolder.imageView.setImageResource(R.drawable.yingxiang);
			break;
		default:
			viewHolder.imageView.setImageResource(R.drawable.article);
			break;
		}

		BtnAnalyze = (Button) convertView.findViewById(R.id.action_analyze);

		// set the click function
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

	/**
	 * Maps 0 and 1 to the male and female strings; 2 and every other value share the unknown
	 * string.
	 */
	public String GetSexFromIndex(int nIndex) {
		String strSex = "";
		switch (nIndex) {
		case 0:
			strSex = context.getResources().getString(R.string.DownloadingAdapter_GetSexFromIndex_male);
			break;
		case 1:
			strSex = context.getResources().getString(R.string.DownloadingAdapter_GetSexFromIndex_female);
			break;
		case 2:
			strSex = context.getResources().getString(R.string.DownloadingAdapter_GetSexFromIndex_unknown);
			break;
		default:
			strSex = context.getResources().getString(R.string.DownloadingAdapter_GetSexFromIndex_unknown);
			break;
		}

		return strSex;
	}

	/**
	 * Maps origin codes 1 to 5 to their localized labels; 0, negatives and anything above 5 get
	 * the unknown label.
	 */
	public String GetCasesourceFromIndex(int nIndex) {
		String strData = "";
		switch (nIndex) {
		case 1:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCasesourceFromIndex_menzhen);
			break;
		case 2:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCasesourceFromIndex_zhuyuan);
			break;
		case 3:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCasesourceFromIndex_jizhen);
			break;
		case 4:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCasesourceFromIndex_tijian);
			break;
		case 5:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCasesourceFromIndex_shequ);
			break;
		default:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCasesourceFromIndex_unknown);
			break;
		}
		return strData;
	}

	/**
	 * Divides the byte count by 1024 and formats it with one decimal and at least one integer
	 * digit, then appends KB: 2560 gives 2.5KB and 0 gives 0.0KB. The size must be non-null
	 * because it is unboxed for the division, and the decimal separator follows the default
	 * locale, so some locales show 2,5KB.
	 */
	public String CalcuateDataSizeToKB(Long size) {
		DecimalFormat df = new DecimalFormat();
		df.applyPattern("#0.0");

		double fSize = size / 1024.0;
		String strSize = df.format(fSize);

		strSize = strSize + "KB";

		return strSize;
	}

	/**
	 * Maps state codes 0 to 9 to labels in the order new, uploading, uploaded, downloading,
	 * downloaded, analysing, invalid, analysed, transmitting, transmitted; any other code gets the
	 * unknown label.
	 */
	public String GetCaseStateFromIndex(int nIndex) {
		String strData = "";
		switch (nIndex) {
		case 0:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCaseStateFromIndex_newcase);
			break;
		case 1:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCaseStateFromIndex_uploading);
			break;
		case 2:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCaseStateFromIndex_uploaded);
			break;
		case 3:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCaseStateFromIndex_downloading);
			break;
		case 4:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCaseStateFromIndex_downloaded);
			break;
		case 5:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCaseStateFromIndex_analyseing);
			break;
		case 6:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCaseStateFromIndex_invalid);
			break;
		case 7:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCaseStateFromIndex_analysed);
			break;
		case 8:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCaseStateFromIndex_transmiting);
			break;
		case 9:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCaseStateFromIndex_transmited);
			break;
		default:
			strData = context.getResources().getString(
					R.string.DownloadingAdapter_GetCaseStateFromIndex_unknown);
			break;
		}
		return strData;
	}
}
