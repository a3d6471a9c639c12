/*
 * Builds a scrolling, modal dialog that shows a case's fields as one labeled line each, with a
 * title and a confirm button that closes it. The details text is fixed when the dialog is
 * constructed: either passed in ready-made or built by showCaseDetail from a UserCase, and kept in
 * detailsString. The title must be set through SetTitleName before the dialog is first shown,
 * because onCreate reads both strings once. showCaseDetail takes its labels from the context's
 * string resources, turns integer codes into text through lookup arrays, and pulls values out of
 * otherparams and diagnostic by searching for tag strings with indexOf.
 */
package com.JallaTec.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.JallaTec.R;
import com.JallaTec.xmlparser.UserCase;

import java.text.DecimalFormat;

/**
 * The dialog handles its own button clicks, so the confirm button is registered with this as its
 * listener in initViews.
 */
public class CaseDetailsDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * Starts as an empty string, so a dialog built without details shows a blank body rather than
     * failing on a null in setText.
     */
    private String detailsString = "";
    private TextView detailsTextView;
    private TextView titleTextView;

    public CaseDetailsDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * The context must be assigned before showCaseDetail runs, because that method reads every
     * label through context.getResources(). The text is built once, here, so later changes to the
     * UserCase object do not show in an open dialog.
     */
    public CaseDetailsDialog(Context context, UserCase userCase, int theme) {
        super(context, theme);
        this.context = context;
        detailsString = showCaseDetail(userCase).toString();
    }

    /**
     * Takes already formatted text, which is shown exactly as given, and skips showCaseDetail
     * entirely.
     */
    public CaseDetailsDialog(Context context, String details, int theme) {
        super(context, theme);
        this.context = context;
        detailsString = details;
    }

    /**
     * Leaves detailsString and TitleString at their empty defaults and does not set the context
     * field.
     */
    public CaseDetailsDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Read only by onCreate, so the value at that moment is what the title view shows.
     */
    private String getTitle() {
        return TitleString;
    }

    /**
     * Set by the first three constructors and used by showCaseDetail to look up localized labels.
     */
    Context context;
    /**
     * Empty by default, so the title view is blank unless SetTitleName is called.
     */
    private String TitleString = "";

    /**
     * Must be called before the dialog's first show(), because onCreate copies the title into its
     * view only once. A later call updates this field but not the view that is already on screen.
     */
    public void SetTitleName(String string) {
        TitleString = string;
    }

    /**
     * Can only run after setContentView, since findViewById searches the inflated
     * case_details_dialog layout and would find none of these ids before it.
     */
    private void initViews() {
        Button btnConfirm = (Button) findViewById(R.id.btn_details_confirm);
        btnConfirm.setOnClickListener(this);
        titleTextView = (TextView) findViewById(R.id.titlename);
        detailsTextView = (TextView) findViewById(R.id.details_textview);
    }

    private String getDetails() {
        return detailsString;
    }

    /**
     * Dialog calls this once, on the first show(). Layout inflation, view binding and text
     * assignment happen in that order because each step needs the one before it.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.case_details_dialog);
        initViews();
        // Touches outside the window no longer dismiss it, so the confirm button, or cancelling
        // the dialog, is the way to close it.
        setCanceledOnTouchOutside(false);
        // The stored text is copied into the view here, so the details can only be changed before
        // the dialog is first shown.
        detailsTextView.setText(getDetails());
        titleTextView.setText(getTitle());
        // 设置TextView的滚动
        detailsTextView.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    @Override
    public void onClick(View view) {

        // Only the confirm button is registered with this listener; any other id falls through the
        // switch and does nothing.
        switch (view.getId()) {
            case R.id.btn_details_confirm:
                dismiss();
                break;
        }

    }

    /**
     * Builds the text as label, two spaces, then value, one field per line ending in a newline.
     * Null string fields leave the value empty and keep the label. Integer codes index fixed
     * arrays of resource strings, so each code must be inside its array's range or an
     * ArrayIndexOutOfBoundsException ends the build. The fields from pid to hb are added only when
     * otherparams is non-empty.
     */
    public StringBuffer showCaseDetail(UserCase userCase) {
        int value;
        String label;
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_caseid)
                + "  ");
        if (userCase.getCaseid() != null) {
            stringbuffer.append(userCase.getCaseid());
        }
        stringbuffer.append("\n");
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Thirdid)
                + "  ");
        if (userCase.getThirdid() != null) {
            stringbuffer.append(userCase.getThirdid());
        }
        stringbuffer.append("\n");
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_name)
                + "  ");
        if (userCase.getName() != null) {
            stringbuffer.append(userCase.getName());
        }
        stringbuffer.append("\n");

        // Age comes from otherparams instead of its own getter. Its row is always written, with an
        // empty value if the tag cannot be found.
        String otherparam = userCase.getOtherparams();
        String strAge = "";
        if (otherparam != null && otherparam.length() > 0) {
            int start = otherparam.indexOf("<age>");
            int end = otherparam.indexOf("</age>");
            // Both tags must exist and the closing tag must come after the opening one. Otherwise
            // strAge stays empty. For example, a closing tag placed before the opening one leaves
            // the age blank.
            if (start > -1 && end > start) {
                // The 5 skips the length of "<age>". For "<age>42</age>", start is 0 and end is 7,
                // so substring(5, 7) gives "42".
                strAge = otherparam.substring(start + 5, end);
            }
        }

        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_age)
                + "  " + strAge);
        stringbuffer.append("\n");
        value = userCase.getSex();
        // getSex must return 0, 1 or 2. These pick the male, female and secrecy strings, and any
        // other value throws when it indexes the array.
        String sexes[] = new String[3];
        sexes[0] = context.getResources()
                .getString(R.string.CaseDetailsDialog_Detail_male);
        sexes[1] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_female);
        sexes[2] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_secrecy);

        label = sexes[value];

        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_sex)
                + "  " + label);
        stringbuffer.append("\n");
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Yzlb)
                + "  ");
        if (userCase.getYzlb() != null) {
            stringbuffer.append(userCase.getYzlb());
        }
        stringbuffer.append("\n");
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Applicationno)
                + "  ");
        if (userCase.getApplicationno() != null) {
            stringbuffer.append(userCase.getApplicationno());
        }
        stringbuffer.append("\n");
        // Only 0 and 1 are valid here: 0 maps to the fou string and 1 to shi. Unlike the isreview
        // and isread rows further down, where any non-zero value means shi, a 2 here throws.
        value = userCase.getDeductionstate();
        String deductionStates[] = new String[2];
        deductionStates[0] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_fou);
        deductionStates[1] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_shi);
        String deductionState = deductionStates[value];
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_deductionStates)
                + "  " + deductionState);
        stringbuffer.append("\n");
        // The byte count is divided by 1024.0, so the result is floating point and a fraction is
        // kept instead of being truncated.
        long size = userCase.getSize();

        DecimalFormat decimalformat = new DecimalFormat();
        // The pattern always shows at least one integer digit and exactly one decimal, without
        // grouping separators. For example, 2048 bytes gives "2.0", 1536 gives "1.5", 0 gives
        // "0.0" and 2000000 gives "1953.1".
        decimalformat.applyPattern("#0.0");

        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Size)
                + "  " + decimalformat.format(size / 1024.0)
                + "KB");
        stringbuffer.append("\n");
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Description)
                + "  ");
        if (userCase.getDescription() != null) {
            stringbuffer.append(userCase.getDescription());
        }
        stringbuffer.append("\n");

        // getCaseorigin must be in the range 0 to 5.
        value = userCase.getCaseorigin();
        String caseOrigins[] = new String[6];
        // Code 0 maps to an empty label, so the row shows its heading with nothing after it.
        caseOrigins[0] = "";
        caseOrigins[1] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_menzhen);
        caseOrigins[2] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_zhuyuan);
        caseOrigins[3] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_jizhen);
        caseOrigins[4] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_tijian);
        caseOrigins[5] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_shequ);
        label = caseOrigins[value];
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Caseorigin)
                + "  " + label);
        stringbuffer.append("\n");
        // The case type is joined as it is, with no lookup table and no null check, unlike the
        // fields around it.
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Casetype)
                + "  " + userCase.getCasetype());
        stringbuffer.append("\n");
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Casetypename)
                + "  ");
        if (userCase.getCasetypename() != null) {
            stringbuffer.append(userCase.getCasetypename());
        }
        stringbuffer.append("\n");
        // getCasesource must be in the range 0 to 5. Each code picks one of the six source strings
        // in this order.
        value = userCase.getCasesource();
        String caseSources[] = new String[6];
        caseSources[0] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_stoyy);
        caseSources[1] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_stoys);
        caseSources[2] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_ktoyy);
        caseSources[3] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_ktoys);
        caseSources[4] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_zftoyy);
        caseSources[5] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_zftoys);
        label = caseSources[value];
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Casesource)
                + "  " + label);
        stringbuffer.append("\n");
        // getCasestate must be in the range 0 to 9. The array order fixes which state string each
        // code shows, so reordering these entries changes the meaning of the stored codes.
        value = userCase.getCasestate();
        String caseStates[] = new String[10];
        caseStates[0] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_newcase);
        caseStates[1] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_uploading);
        caseStates[2] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_uploaded);
        caseStates[3] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_downloading);
        caseStates[4] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_downloaded);
        caseStates[5] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_analyseing);
        caseStates[6] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_invalid);
        caseStates[7] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_analysed);
        caseStates[8] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_transmiting);
        caseStates[9] = context.getResources().getString(
                R.string.CaseDetailsDialog_Detail_transmited);
        String caseState = caseStates[value];
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Casestate)
                + "  " + caseState);
        stringbuffer.append("\n");
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Senderid)
                + "  ");
        if (userCase.getSenderid() != null) {
            stringbuffer.append(userCase.getSenderid());
        }
        stringbuffer.append("\n");
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_SenderName)
                + "  ");
        if (userCase.getSenderName() != null) {
            stringbuffer.append(userCase.getSenderName());
        }
        stringbuffer.append("\n");
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Receiverid)
                + "  ");
        if (userCase.getReceiverid() != null) {
            stringbuffer.append(userCase.getReceiverid());
        }
        stringbuffer.append("\n");
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Receivername)
                + "  ");
        if (userCase.getReceivername() != null) {
            stringbuffer.append(userCase.getReceivername());
        }
        stringbuffer.append("\n");
        String checkTime = userCase.getChecktime();
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Checktime)
                + "  ");
        if (checkTime != null) {
            stringbuffer.append(checkTime);
        }
        stringbuffer.append("\n");
        String createTime = userCase.getCreatetime();
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Createtime)
                + "  ");
        if (createTime != null) {
            stringbuffer.append(createTime);
        }
        stringbuffer.append("\n");
        String deviceId = userCase.getDeviceid();
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Deviceid)
                + "  ");
        if (deviceId != null) {
            stringbuffer.append(deviceId);
        }
        stringbuffer.append("\n");
        String deviceName = userCase.getDevicename();
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Devicename)
                + "  ");
        if (deviceName != null) {
            stringbuffer.append(deviceName);
        }
        stringbuffer.append("\n");
        // The report count is appended as a decimal integer, so a count of zero shows as "0"
        // rather than an empty value.
        value = userCase.getReports();
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Reports)
                + "  ");
        stringbuffer.append(value);
        stringbuffer.append("\n");
        value = userCase.getIsreview();
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Isreview)
                + "  ");
        // Zero shows the fou string; every other value, including negative ones, shows shi.
        if (value == 0) {
            stringbuffer.append(context.getResources().getString(
                    R.string.CaseDetailsDialog_Detail_fou));
        } else {
            stringbuffer.append(context.getResources().getString(
                    R.string.CaseDetailsDialog_Detail_shi));
        }
        stringbuffer.append("\n");
        value = userCase.getIsread();
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Isread)
                + "  ");
        // Uses the same rule as isreview: 0 gives fou and any non-zero value gives shi.
        if (value == 0) {
            stringbuffer.append(context.getResources().getString(
                    R.string.CaseDetailsDialog_Detail_fou));
        } else {
            stringbuffer.append(context.getResources().getString(
                    R.string.CaseDetailsDialog_Detail_shi));
        }
        stringbuffer.append("\n");
        String horgOrder = userCase.getHorgorder();
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Horgorder)
                + "  ");
        if (horgOrder != null) {
            stringbuffer.append(horgOrder);
        }
        stringbuffer.append("\n");
        // When both content tags are present, only the text between them is shown. Otherwise the
        // whole diagnostic string is used as it stands.
        String diagnostic = userCase.getDiagnostic();
        stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_Diagnostic)
                + "  ");
        if (diagnostic != null) {
            if (diagnostic.contains("<content>") && diagnostic.contains("</content>")) {
                // indexOf finds the first occurrence, so if the tags repeat, only the first block
                // is kept. For "<content>ok</content>", startIndex is 9 and endIndex is 11, which
                // gives "ok".
                int startIndex = diagnostic.indexOf("<content>") + "<content>".length();
                int endIndex = diagnostic.indexOf("</content>");
                diagnostic = diagnostic.substring(startIndex, endIndex);
            }
            // The first line goes right after the label, and the rest go below it. For "a\nb", the
            // output is "a", then a line made of the indent followed by "b".
            String diagnostics[] = diagnostic.split("\n");

            if (diagnostics != null) {
                stringbuffer.append(diagnostics[0]).append("\n");
                // continuation lines are indented under the label
                for (int index = 1; index < diagnostics.length; index++) {
                    // The indent is eighteen spaces. Changing the label text or font does not
                    // adjust it.
                    stringbuffer.append("                  ")
                            .append(diagnostics[index]).append("\n");
                }

            }
        } else {
            // With no diagnostic, the line is closed straight after the label, so the next section
            // still starts on its own line.
            stringbuffer.append("\n");
        }

        // This whole block is skipped when otherparams is null or empty. In that case none of the
        // rows from pid to hb appear at all, whereas the age row above is always written.
        String otherParams = userCase.getOtherparams();
        if (otherParams != null && otherParams.length() > 0) {
            String pid = null;
            // Like the other tags in this block, this only checks that both tags are present; it
            // does not check their order, unlike the age lookup. The first occurrence of each tag
            // is used.
            if (otherParams.contains("<pid>") && otherParams.contains("</pid>")) {
                int startIndex = otherParams.indexOf("<pid>") + "<pid>".length();
                int endIndex = otherParams.indexOf("</pid>");
                // For "<pid>7</pid>", startIndex is 5 and endIndex is 6, which gives "7". A tag
                // that is missing leaves pid null, so the row shows its label with no value.
                pid = otherParams.substring(startIndex, endIndex);
            }
            stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_pid)
                    + "  ");
            if (pid != null) {
                stringbuffer.append(pid);
            }
            stringbuffer.append("\n");
            String height = null;

            // Same extraction pattern as pid: the text between the first opening and first closing
            // height tags, or nothing if either tag is absent.
            if (otherParams.contains("<height>") && otherParams.contains("</height>")) {
                int startIndex = otherParams.indexOf("<height>") + "<height>".length();

                int endIndex = otherParams.indexOf("</height>");
                height = otherParams.substring(startIndex, endIndex);
            }
            stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_height)
                    + "  ");
            if (height != null) {
                stringbuffer.append(height);
            }
            stringbuffer.append("\n");

            String weight = null;

            if (otherParams.contains("<weight>") && otherParams.contains("</weight>")) {
                int startIndex = otherParams.indexOf("<weight>") + "<weight>".length();
                int endIndex = otherParams.indexOf("</weight>");
                weight = otherParams.substring(startIndex, endIndex);
            }
            stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_weight)
                    + "  ");
            if (weight != null) {
                stringbuffer.append(weight);
            }
            stringbuffer.append("\n");
            String nation = null;
            if (otherParams.contains("<nation>") && otherParams.contains("</nation>")) {
                int startIndex = otherParams.indexOf("<nation>") + "<nation>".length();
                int endIndex = otherParams.indexOf("</nation>");
                nation = otherParams.substring(startIndex, endIndex);
            }
            stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_nation)
                    + "  ");
            if (nation != null) {
                stringbuffer.append(nation);
            }
            stringbuffer.append("\n");
            String caseAddr = null;
            // The tag name here is case-sensitive, so "<caseaddr>" would not match and the address
            // row would stay empty.
            if (otherParams.contains("<caseAddr>") && otherParams.contains("</caseAddr>")) {
                int startIndex = otherParams.indexOf("<caseAddr>") + "<caseAddr>".length();
                int endIndex = otherParams.indexOf("</caseAddr>");
                caseAddr = otherParams.substring(startIndex, endIndex);
            }
            stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_caseAddr)
                    + "  ");
            if (caseAddr != null) {
                stringbuffer.append(caseAddr);
            }
            stringbuffer.append("\n");
            String cop = null;
            if (otherParams.contains("<cop>") && otherParams.contains("</cop>")) {
                int startIndex = otherParams.indexOf("<cop>") + "<cop>".length();
                int endIndex = otherParams.indexOf("</cop>");
                cop = otherParams.substring(startIndex, endIndex);
            }
            stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_cop)
                    + "  ");
            if (cop != null) {
                stringbuffer.append(cop);
            }
            stringbuffer.append("\n");
            String comment = null;
            if (otherParams.contains("<comment>") && otherParams.contains("</comment>")) {
                int startIndex = otherParams.indexOf("<comment>") + "<comment>".length();
                int endIndex = otherParams.indexOf("</comment>");
                comment = otherParams.substring(startIndex, endIndex);
            }
            stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_comment)
                    + "  ");
            if (comment != null) {
                stringbuffer.append(comment);
            }
            stringbuffer.append("\n");
            String chief = null;
            if (otherParams.contains("<chief>") && otherParams.contains("</chief>")) {
                int startIndex = otherParams.indexOf("<chief>") + "<chief>".length();

                int endIndex = otherParams.indexOf("</chief>");
                chief = otherParams.substring(startIndex, endIndex);
            }
            stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_chief)
                    + "  ");
            if (chief != null) {
                stringbuffer.append(chief);
            }
            stringbuffer.append("\n");
            String appphy = null;
            if (otherParams.contains("<appphy>") && otherParams.contains("</appphy>")) {
                int startIndex = otherParams.indexOf("<appphy>") + "<appphy>".length();
                int endIndex = otherParams.indexOf("</appphy>");
                appphy = otherParams.substring(startIndex, endIndex);
            }
            stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_appphy)
                    + "  ");
            if (appphy != null) {
                stringbuffer.append(appphy);
            }
            stringbuffer.append("\n");
            String asection = null;
            if (otherParams.contains("<asection>") && otherParams.contains("</asection>")) {
                int startIndex = otherParams.indexOf("<asection>") + "<asection>".length();

                int endIndex = otherParams.indexOf("</asection>");
                asection = otherParams.substring(startIndex, endIndex);
            }
            stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_asection)
                    + "  ");
            if (asection != null) {
                stringbuffer.append(asection);
            }
            stringbuffer.append("\n");
            String atime = null;
            if (otherParams.contains("<atime>") && otherParams.contains("</atime>")) {
                int startIndex = otherParams.indexOf("<atime>") + "<atime>".length();
                int endIndex = otherParams.indexOf("</atime>");
                atime = otherParams.substring(startIndex, endIndex);
            }
            stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_atime)
                    + "  ");
            if (atime != null) {
                stringbuffer.append(atime);
            }
            stringbuffer.append("\n");

            String ha = null;
            // The two-letter tags are matched as whole strings including the angle brackets, so
            // "<ha>" and "<hb>" never match each other's values.
            if (otherParams.contains("<ha>") && otherParams.contains("</ha>")) {
                int startIndex = otherParams.indexOf("<ha>") + "<ha>".length();
                int endIndex = otherParams.indexOf("</ha>");
                ha = otherParams.substring(startIndex, endIndex);
            }
            stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_ha)
                    + "  ");
            if (ha != null) {
                stringbuffer.append(ha);
            }
            stringbuffer.append("\n");
            String hr = null;
            if (otherParams.contains("<hr>") && otherParams.contains("</hr>")) {
                int startIndex = otherParams.indexOf("<hr>") + "<hr>".length();
                int endIndex = otherParams.indexOf("</hr>");
                hr = otherParams.substring(startIndex, endIndex);
            }
            stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_hr)
                    + "  ");
            if (hr != null) {
                stringbuffer.append(hr);
            }
            stringbuffer.append("\n");

            String hb = null;
            if (otherParams.contains("<hb>") && otherParams.contains("</hb>")) {
                int startIndex = otherParams.indexOf("<hb>") + "<hb>".length();
                int endIndex = otherParams.indexOf("</hb>");
                hb = otherParams.substring(startIndex, endIndex);
            }
            stringbuffer.append(context.getResources().getString(R.string.CaseDetailsDialog_Detail_hb)
                    + "  ");
            if (hb != null) {
                stringbuffer.append(hb);
            }
            stringbuffer.append("\n");

        }

        // The result is returned as a StringBuffer; the constructor that takes a UserCase calls
        // toString() on it to fill detailsString.
        return stringbuffer;
    }

}
