/*
 * Shows one report's fields as a scrollable block of text in a dialog with a title and a confirm
 * button that dismisses it. The three-argument constructor builds the text at once through
 * ShowReviewReportDetail, which calls FormatTime for the handling time. The one-argument
 * constructor leaves the text empty. onCreate runs when the dialog is first shown and copies the
 * stored title and text into the views, so SetTitleName has to be called before then to take
 * effect.
 */
package com.JallaTec.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.JallaTec.R;
import com.JallaTec.xmlparser.Report;

import java.text.DecimalFormat;

public class ReviewReportDetailsDialog extends Dialog implements
		View.OnClickListener {
	private TextView detailsTextView;
	private TextView titleTextView;
	private String detailsString = "";
	private String TitleString = "";
	Context context;

	public ReviewReportDetailsDialog(Context context) {
        super(context);
        this.context = context;
    }
	
	public ReviewReportDetailsDialog(Context context,Report ReviewReport, int theme) {
		super(context, theme);
		// context must be assigned before ShowReviewReportDetail runs, since that method reads
		// every label from context's resources.
		this.context = context;
		detailsString = ShowReviewReportDetail(ReviewReport).toString();
	}
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.case_details_dialog);
		// initViews has to come before the setText calls, because it is what assigns the two text
		// view fields.
		initViews();
		setCanceledOnTouchOutside(false);
		detailsTextView.setTextSize(18);
		detailsTextView.setText(getDetails());
		titleTextView .setText(getTitle()); 
		// Lets the details text scroll inside its view when the report has more lines than fit.
		detailsTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		
	}
	
	private void initViews() {
		Button btnConfirm = (Button) findViewById(R.id.btn_details_confirm);
		btnConfirm.setOnClickListener(this);
		titleTextView = (TextView)findViewById(R.id.titlename);
		detailsTextView = (TextView)findViewById(R.id.details_textview);

	}
	
	private String getTitle() {
		return TitleString;
	}
	
	private String getDetails() {
		return detailsString;
	}
	
	public void SetTitleName(String str){
		TitleString = str;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_details_confirm:
			dismiss();
			break;
		default:
			break;
		}
	}
	

	/**
	 * Builds one line per field as label, two spaces, then value. A null string value leaves the
	 * label with nothing after it, and the line still ends with a newline.
	 */
	public StringBuffer ShowReviewReportDetail(Report ReviewReport){
		StringBuffer stb = new StringBuffer();
		
		stb.append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_caseid)).append("  ");
		if(ReviewReport.getCaseid() != null)
			stb.append(ReviewReport.getCaseid());
		stb.append("\n");
		
		stb.append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_report_no)).append("  ");
		if(ReviewReport.getReportid() != null)
			stb.append(ReviewReport.getReportid());
		stb.append("\n");

		// The numeric case type is appended as is, so it needs no null check.
		stb.append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_casetype_no)).append("  ").append(ReviewReport.getCasetype()).append("\n");
		stb.append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_casetype)).append("  ");
		if(ReviewReport.getCasetypename() != null)
			stb.append(ReviewReport.getCasetypename());
			
		stb.append("\n");
		
		
		// Size is taken as bytes and shown in kilobytes with one decimal: 1536 gives 1.5KB and 0
		// gives 0.0KB. DecimalFormat follows the default locale, so the decimal separator may
		// differ.
		long size = ReviewReport.getSize();
		DecimalFormat r=new DecimalFormat(); 
		r.applyPattern("#0.0");
		stb.append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_data_size)).append("  ").append(r.format(size/1024.0) + "KB").append("\n");

		stb.append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_upload_time)).append("  ");
		if(ReviewReport.getCreatetime() != null)
			stb.append(ReviewReport.getCreatetime());
		stb.append("\n");
		
		
		stb.append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_operate_time)).append("  ");
		stb.append(FormatTime(ReviewReport.getHandleseconds()).toString()).append("\n");
		
		stb.append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_doctor_no)).append("  ");
		if(ReviewReport.getDoctorid() != null)
			stb.append(ReviewReport.getDoctorid());
		stb.append("\n");
		
		stb.append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_doctor_name)).append("  ");
		if(ReviewReport.getDname() != null)
			stb.append(ReviewReport.getDname());
		stb.append("\n");

		
		// The array order matches the state values: index 0 is not checked, 1 is pass, 2 is not
		// pass.
		int nState = ReviewReport.getReviewstate();
		String[] States = {	context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_no_check),
				context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_pass),
				context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_no_pass)};
		// Any state other than 1 or 2 shows as not checked, as in the adapter.
		stb.append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_check_state)).append("  ").append(States[nState == 1 || nState == 2 ? nState : 0]).append("\n");
		
		stb.append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_checker_no)).append("  ");
		if(ReviewReport.getReviewerid() != null)
			stb.append(ReviewReport.getReviewerid());
		stb.append("\n");
		
		stb.append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_checker)).append("  ");
		if(ReviewReport.getReviewername() != null)
			stb.append(ReviewReport.getReviewername());
		stb.append("\n");
		
		stb.append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_check_time)).append("  ");
		if(ReviewReport.getReviewdate() != null)
			stb.append(ReviewReport.getReviewdate());
		stb.append("\n");
		
		String diagnostic = ReviewReport.getDiagnostic();

		stb.append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_diagnosis)).append("  ");
		if(diagnostic != null){
			// keep only the text between <content> and </content>
			if(diagnostic.contains("<content>") && diagnostic.contains("</content>")){
				int startIndex = diagnostic.indexOf("<content>") + "<content>".length();
				int endIndex = diagnostic.indexOf("</content>");
				diagnostic = diagnostic.substring(startIndex, endIndex);
			}
			// The first line follows the label and each later line is indented by 18 spaces, so A
			// and B on two lines give A, then the spaces and B. An empty diagnostic still splits
			// into one empty element, so diagnostics[0] always exists.
			String[] diagnostics = diagnostic.split("\n");
			
			if(diagnostics != null)
			{
				stb.append(diagnostics[0]).append("\n");
				for(int i=1;i<diagnostics.length;i++)
				{
					stb.append("                  ").append(diagnostics[i]).append("\n");
				}
			}

		}else{

			// With no diagnostic the label line just ends.
			stb.append("\n");
		}
		return stb;
	}
	
	/**
	 * Splits a count of seconds into hours, minutes and seconds and writes only the nonzero parts,
	 * each followed by its unit string. For 3725, dH is 1, dM is (3725-3600)/60 = 2 and dS is 5.
	 * For 3600 only the hour part appears, and 0 gives an empty result.
	 */
	public StringBuffer FormatTime(long nSeconds)
	{
		StringBuffer strTime = new StringBuffer();
		int dH = (int)(nSeconds / 60 / 60);
		int dM = (int)((nSeconds - dH*60*60) / 60);
		int dS = (int)(nSeconds - dH*60*60 - dM*60);
		
		if(dH >0)
			strTime.append(dH).append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_hour));
		if(dM >0)
			strTime.append(dM).append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_minute));
		if(dS >0)
			strTime.append(dS).append(context.getResources().getString(R.string.ReviewReportDetailsDialog_ShowReviewReportDetail_second));

		return strTime;
	}
}
