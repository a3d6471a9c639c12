/*
 * Tests the transmit screen that forwards a waiting case to another doctor, opened with the intent
 * a waiting row builds through CaseActions.transpondIntent. The in-hospital doctor list and the
 * outside hospital tree load in background tasks, which the tests flush with waitForLoads. With
 * paused AsyncTasks run inline, the tests also check that shown data change only when the UI side
 * applies them. Picking a doctor fills the contact field with a profile, and the OK button sends
 * the transfer, whose outcome is read from toasts, the activity result and the server's case file.
 */
package com.JallaTec.Fragment;

import static com.JallaTec.Fragment.MainActivityTest.startMain;
import static com.JallaTec.Fragment.MainActivityTest.waitFor;
import static com.JallaTec.Fragment.MainActivityTest.waitForLoads;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.JallaTec.PhmsNetTestRunner;
import com.JallaTec.xmlparser.DoctorInfo;
import com.JallaTec.xmlparser.UserCase;
import com.valberia.phmsnet.server.ServerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(PhmsNetTestRunner.class)
public class TranspondActivityTest {

	/** Opens the screen as a waiting row does, for a case of type 4 that waits for 1001. */
	private static Transpond_Activity open(String caseId) throws Exception {
		// Resets server data before the main screen starts, so each test opens on the sample set.
		ServerData.copySample();
		UserCase userCase = new UserCase();
		userCase.setCaseid(caseId);
		userCase.setCasetype(4);
		userCase.setReceiverid("1001");
		Transpond_Activity activity = Robolectric.buildActivity(Transpond_Activity.class,
				CaseActions.transpondIntent(startMain(), userCase)).setup().get();
		waitForLoads();
		return activity;
	}

	private static String profile(Transpond_Activity activity) {
		return ((EditText) activity.findViewById(R.id.et_contact)).getText().toString();
	}

	@Test
	public void aDoctorOfTheOwnHospitalGetsTheCase() throws Exception {
		Transpond_Activity activity = open("5001");
		ListView doctors = (ListView) activity.findViewById(R.id.Simple_ListView);
		assertEquals(2, doctors.getAdapter().getCount());
		// a reload changes the shown doctors on the UI thread, when the list is told
		Object first = doctors.getAdapter().getItem(0);
		// From here each AsyncTask's background work runs inline when executed; the assertSame
		// below shows the list keeps its old items until the posted UI update is run.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity.findViewById(R.id.btn_out).performClick();
		waitForLoads();
		activity.findViewById(R.id.btn_in).performClick();
		assertSame(first, doctors.getAdapter().getItem(0));
		waitForLoads();

		// Pressing OK with no doctor picked shows an alert asking to select one.
		activity.findViewById(R.id.transpond_ok).performClick();
		assertEquals(activity.getString(R.string.Transpond_Activity_select_doctor),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// Position 1 is the second doctor; the same number is passed as its id.
		doctors.performItemClick(null, 1, 1);
		waitForLoads();
		assertTrue(profile(activity).contains("李华"));
		// a code of no listed meaning still ends the wait, as a general error
		ServerData.write("session.properties", "doctor=9999");
		activity.findViewById(R.id.transpond_ok).performClick();
		waitForLoads();
		assertEquals(activity.getString(R.string.Transpond_Activity_transmit_error), ShadowToast.getTextOfLatestToast());
		// With the session back on doctor 1001 the transfer succeeds: the activity finishes with
		// 101400, and the server case moves to receiver 1002 in state 8.
		ServerData.write("session.properties", "doctor=1001");
		activity.findViewById(R.id.transpond_ok).performClick();
		waitFor(activity::isFinishing);
		assertEquals(101400, shadowOf(activity).getResultCode());
		assertEquals("1002", ServerData.get("cases/5001.properties", "receiverid"));
		assertEquals("8", ServerData.get("cases/5001.properties", "casestate"));
	}

	@Test
	public void outsideHospitalsListTheirDoctorsAndAnErrorCodeToasts() throws Exception {
		Transpond_Activity activity = open("5005");
		// the hospitals and their doctors reach the shown tree on the UI thread, when it is told
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity.findViewById(R.id.btn_out).performClick();
		ExpandableListView tree = (ExpandableListView) activity.findViewById(R.id.ExpandableListView01);
		ExpandableListAdapter hospitals = tree.getExpandableListAdapter();
		// No groups just after the click; the two hospitals appear only once the loads are
		// flushed.
		assertEquals(0, hospitals.getGroupCount());
		waitForLoads();
		assertEquals(2, hospitals.getGroupCount());

		// The second hospital before the first
		tree.expandGroup(1);
		// A group's doctors load only when it is expanded, so the count is zero until the loads
		// are flushed.
		assertEquals(0, hospitals.getChildrenCount(1));
		waitForLoads();
		assertEquals("王芳", ((DoctorInfo) hospitals.getChild(1, 0)).getName());
		tree.expandGroup(0);
		waitForLoads();
		assertEquals(2, hospitals.getChildrenCount(0));

		tree.expandGroup(1);
		// getFlatListPosition maps group 1 child 0 to its row in the flattened list, which depends
		// on which groups are expanded.
		tree.performItemClick(null, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
		waitForLoads();
		assertTrue(profile(activity).contains("王芳"));
		// 5005 is invalid: 101405
		activity.findViewById(R.id.transpond_ok).performClick();
		waitForLoads();
		assertEquals(activity.getString(R.string.Transpond_Activity_casestate_conflict), ShadowToast.getTextOfLatestToast());
		// The refused transfer leaves the case with receiver 1001 on the server.
		assertEquals("1001", ServerData.get("cases/5005.properties", "receiverid"));
	}
}
