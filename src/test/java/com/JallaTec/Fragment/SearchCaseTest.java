/*
 * Drives the main screen's search dialog from filters to results. Cases are seeded on the server
 * with creation days counted back from now, and the filter widgets are set. Confirming the dialog
 * starts SearchCaseResultActivity, which the test builds from the started intent and reads through
 * NetworkWaitingFragmentTest's adapter helpers. The helpers follow the order a user would take:
 * openSearch, then choose or customRange, then search. The tests cover combined filters, an empty
 * search with paging, and the custom range longer than a year.
 */
package com.JallaTec.Fragment;

import static com.JallaTec.Fragment.NetworkWaitingFragmentTest.adapterOf;
import static com.JallaTec.Fragment.NetworkWaitingFragmentTest.caseAt;
import static com.JallaTec.Fragment.NetworkWaitingFragmentTest.startMain;
import static com.JallaTec.Fragment.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.JallaTec.CheckableExpandableListview.Child;
import com.JallaTec.CheckableExpandableListview.EListAdapter;
import com.JallaTec.PhmsNetTestRunner;
import com.valberia.phmsnet.server.ServerData;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(PhmsNetTestRunner.class)
public class SearchCaseTest {

	/**
	 * SimpleDateFormat is not thread-safe; here it is used only on the test thread, in the JVM's
	 * default time zone.
	 */
	private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Computed once when the class loads.
	 */
	private static final String TODAY = DAY.format(new Date());

	private static void seedCase(String id, String name, int sex, int type, String sender, int daysAgo) throws Exception {
		// 86400000 ms is one day; the long suffix keeps the product from overflowing int, for
		// example 120 days is 10,368,000,000 ms, far beyond int range.
		String created = DAY.format(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
		// Every seeded case waits, in state 2, for doctor 1001 with origin 1, so only name, sex,
		// type, sender and day vary between cases.
		ServerData.write("cases/" + id + ".properties", "name=" + name, "sex=" + sex, "casetype=" + type,
				"senderid=" + sender, "caseorigin=1", "casestate=2", "receiverid=1001", "createtime=" + created + " 08:00:00");
	}

	private static Dialog openSearch(MainActivity main) {
		main.findViewById(R.id.main_search).performClick();
		// Idling the main looper runs the work the click posted, so the dialog is shown before it
		// is fetched.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	/** Opens a check-list dropdown, sets each child as given and confirms. */
	private static void choose(Dialog search, int dropdownId, boolean... checked) {
		search.findViewById(dropdownId).performClick();
		Dialog list = ShadowDialog.getLatestDialog();
		ExpandableListView listView = (ExpandableListView) list.findViewById(R.id.listView);
		EListAdapter adapter = (EListAdapter) listView.getExpandableListAdapter();
		for (int i = 0; i < adapter.getChildrenCount(0); i++) {
			// Clicks a child only when its checked state differs from the wanted one, so each
			// click toggles it into place; children past the end of checked are wanted unchecked,
			// so choose(d, id, true) leaves only the first child checked.
			if (((Child) adapter.getChild(0, i)).getChecked() != (i < checked.length && checked[i])) {
				// Only group 0 is walked, and the child index is passed again as the id.
				adapter.onChildClick(listView, adapter.getChildView(0, i, false, null, listView), 0, i, i);
			}
		}
		list.findViewById(R.id.btn_search_confirm).performClick();
	}

	private static void customRange(Dialog search, String start, String end) {
		Spinner time = (Spinner) search.findViewById(R.id.dropdown_filter_condition_time_upload_content);
		// The helper treats spinner index 5 as the custom range; idling lets the selection
		// listener run before the date buttons get their text.
		time.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		((Button) search.findViewById(R.id.btn_start_date)).setText(start);
		((Button) search.findViewById(R.id.btn_end_date)).setText(end);
	}

	/** Confirms the search and opens the result screen that it starts. */
	private static SearchCaseResultActivity search(final MainActivity main, Dialog search) throws Exception {
		search.findViewById(R.id.btn_search_confirm).performClick();
		// The result screen is started asynchronously, so the intent is peeked at without being
		// consumed until it appears, then taken.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Robolectric does not launch started activities, so the result screen is built from that
		// intent and taken through setup.
		return Robolectric.buildActivity(SearchCaseResultActivity.class, intent).setup().get();
	}

	@Test
	public void filtersShowMatchingCases() throws Exception {
		ServerData.copySample();
		// Of these cases only 6002 meets every filter; each of the others fails one: sex, type 7,
		// sender 302, a name without the searched character, or a day 40 days back, outside the
		// 30-day range.
		seedCase("6001", "王红", 1, 4, "301", 0);
		seedCase("6002", "王刚", 0, 4, "301", 0);
		seedCase("6003", "王五", 0, 7, "301", 0);
		seedCase("6004", "王六", 0, 4, "302", 0);
		seedCase("6005", "李明", 0, 4, "301", 0);
		seedCase("6006", "王军", 0, 4, "301", 40);
		MainActivity main = startMain();
		Dialog search = openSearch(main);
		((EditText) search.findViewById(R.id.edt_filter_condition_patient_name_content)).setText("王");
		((Spinner) search.findViewById(R.id.SpinnerSex)).setSelection(1);
		// every type but 7 (the seventh), the first unit (senderid 301)
		choose(search, R.id.dropdown_filter_condition_case_type_content,
				true, true, true, true, true, true, false, true, true, true, true, true,
				true, true, true, true, true, true, true, true, true, true, true, true);
		// every unit of the hospital is chosen at first
		assertEquals("东城社区卫生服务站/第一医院体检中心/",
				((Button) search.findViewById(R.id.dropdown_filter_condition_case_uploadfrom_content)).getText().toString());
		// Leaves only the first unit checked, the one that senderid 301 belongs to.
		choose(search, R.id.dropdown_filter_condition_case_uploadfrom_content, true, false);
		// 门诊 only, 未分析 only
		choose(search, R.id.dropdown_filter_casefrom_content, true);
		choose(search, R.id.dropdown_filter_condition_case_state_content, true);
		// Custom range from 30 days back to today, so the 40-day-old case falls outside it.
		customRange(search, DAY.format(new Date(System.currentTimeMillis() - 30 * 86400000L)), TODAY);

		SearchCaseResultadapter result = adapterOf(search(main, search), R.id.search_result_ptr_swipelist);
		assertEquals(1, result.getCount());
		assertEquals("6002", caseAt(result, 0));
	}

	@Test
	public void emptySearchShowsTheYearAndPagesOn() throws Exception {
		ServerData.copySample();
		// Seeds 21 cases 100 to 120 days old, all within a year, one of them from sender 302.
		for (int i = 0; i < 21; i++) {
			seedCase(String.valueOf(6100 + i), "病人" + i, 0, 4, i == 0 ? "302" : "301", 100 + i);
		}
		MainActivity main = startMain();
		// an upload-from choice left in a cancelled search does not narrow the next one
		Dialog cancelled = openSearch(main);
		choose(cancelled, R.id.dropdown_filter_condition_case_uploadfrom_content, true, false);
		cancelled.findViewById(R.id.btn_sracrh_cancel).performClick();
		final SearchCaseResultActivity activity = search(main, openSearch(main));
		// the sample's own cases are older than a year
		final SearchCaseResultadapter result = adapterOf(activity, R.id.search_result_ptr_swipelist);
		// Twenty rows means the cancelled dialog's unit choice was not applied and results are
		// paged: the first page holds 20, the 21st comes on refresh.
		assertEquals(20, result.getCount());

		// A refresh with a null view loads the next page; the second refresh finds nothing more,
		// shows the toast and keeps 21 rows.
		activity.onRefresh(null);
		waitFor(() -> result.getCount() == 21);
		activity.onRefresh(null);
		final String noMore = main.getString(R.string.no_more_news);
		waitFor(() -> noMore.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(21, result.getCount());
	}

	@Test
	public void customRangeOverAYearAlertsAndSendsNothing() throws Exception {
		ServerData.copySample();
		MainActivity main = startMain();
		// made with a cancel listener, the dialog shows as well
		Dialog withListener = new SearchCaseDialog(main, true, null);
		withListener.show();
		assertTrue(withListener.isShowing());
		withListener.dismiss();
		Dialog search = openSearch(main);
		// The given range spans more than a year, so confirming shows the overflow alert.
		customRange(search, "2024-01-01", "2025-01-01");
		search.findViewById(R.id.btn_search_confirm).performClick();
		assertEquals(main.getString(R.string.SearchCaseDialog_custom_search_data_overflow),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// No activity was started, so no search request was sent.
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
