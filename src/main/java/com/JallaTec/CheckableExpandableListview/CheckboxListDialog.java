/*
 * Shows a dialog holding an expandable list of checkable groups, drawn by EListAdapter and seeded
 * with the previous selection. On confirm, it hands the checked entries to a static setter chosen
 * by the id of the button that opened it. Only the five-argument constructor sets groups and
 * btn_id. The other two constructors leave them unset before onCreate builds the adapter. All
 * groups stay expanded, and cancel only dismisses.
 */
package com.JallaTec.CheckableExpandableListview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;

import com.JallaTec.Fragment.R;
import com.JallaTec.Fragment.ReviewReportFragment;
import com.JallaTec.Fragment.SearchCaseDialog;

import java.util.ArrayList;

public class CheckboxListDialog extends Dialog implements android.view.View.OnClickListener {
    View view;
    EListAdapter adapter;
    ExpandableListView listView;
    /**
     * Starts as an empty list. The five-argument constructor replaces it with the caller's list,
     * which onCreate passes to the adapter before the list is shown.
     */
    ArrayList<String> casefromindex = new ArrayList<String>();//传进来上次记录的选中信息
    /**
     * View id of the button that opened the dialog. onClick compares it with five layout ids to
     * decide which screen receives the checked result.
     */
    int btn_id;

    Context context;
    ArrayList<Group> groups;

    public CheckboxListDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CheckboxListDialog(Context context, ArrayList<Group> groups, ArrayList<String> casefromindex, int btn_id, int theme) {
        super(context, theme);
        this.context = context;
        this.groups = groups;
        this.casefromindex = casefromindex;
        this.btn_id = btn_id;
    }

    public CheckboxListDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.checkbox_list_dialog_lauoyt);
        listView = (ExpandableListView) findViewById(R.id.listView);
        //带有CheckBox的ExpandableListView
        adapter = new EListAdapter(getContext(), groups);
        adapter.setCasefromindex(casefromindex);
        listView.setAdapter(adapter);
        // The adapter also handles child clicks, so checking or unchecking a row happens there,
        // not in this dialog.
        listView.setOnChildClickListener(adapter);
        listView.setGroupIndicator(null); //去掉默认带的箭头
        // 遍历所有group,将所有项设置成默认展开
        listView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

            @Override
            public void onGroupCollapse(int groupPosition) {
                // Re-expanding on every collapse keeps each group open, so tapping a group header
                // has no visible effect.
                listView.expandGroup(groupPosition);
            }
        });

        // This runs after setAdapter so that getGroupCount and expandGroup see the adapter's
        // groups.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }

        // Touching outside no longer closes the dialog, so the two buttons below are the normal
        // way out.
        setCanceledOnTouchOutside(false);

        Button btnSearchCancle = (Button) findViewById(R.id.btn_sracrh_cancel);
        Button btnSearchConfirm = (Button) findViewById(R.id.btn_search_confirm);

        btnSearchCancle.setOnClickListener(this);
        btnSearchConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the dialog without reporting anything. Confirm reports the selection first
        // and then closes.
        switch (v.getId()) {
            case R.id.btn_sracrh_cancel:
                dismiss();
                break;
            //搜索对话框赋值
            case R.id.btn_search_confirm:
                switch (btn_id){
                    case R.id.dropdown_filter_casefrom_content:
                        // Each confirm case passes the adapter's checked labels and their indexes.
                        // The dialog closes only when btn_id matches one of these cases.
                        SearchCaseDialog.setCaseFromTitle(adapter.getCheckedResult(),adapter.getCheckedIndex());
                        dismiss();
                        break;
                    case R.id.dropdown_filter_condition_case_type_content:
                        SearchCaseDialog.setCaseTypeTitle(adapter.getCheckedResult(),adapter.getCheckedIndex());
                        dismiss();
                        break;
                    case R.id.dropdown_filter_condition_case_state_content:
                        SearchCaseDialog.setCaseStateTitle(adapter.getCheckedResult(),adapter.getCheckedIndex());
                        dismiss();
                        break;
                    case R.id.reviewreport_btn_casetype:
                        ReviewReportFragment.setCaseFromTitle(adapter.getCheckedResult(),adapter.getCheckedIndex());
                        dismiss();
                        break;
                    case R.id.dropdown_filter_condition_case_uploadfrom_content:
                        // The upload-source filter is the only target that also receives the
                        // checked sender ids.
                        SearchCaseDialog.setCaseUploadFromTitle(adapter.getCheckedResult(),adapter.getCheckedIndex(),adapter.getCheckedSenderIds());
                        dismiss();
                        break;
                    // When btn_id matches no case, nothing is reported and confirm leaves the
                    // dialog open.
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
