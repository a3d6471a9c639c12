/*
 * Checks DBManager's message, case and report-queue tables through Robolectric's application
 * context. Each test opens a manager as user "doc" and closes it afterwards. Midway through, each
 * test switches the username to show that queries and deletes see only the current user's rows.
 */
package com.JallaTec.SQlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.JallaTec.Chat.ChatMessage;
import com.JallaTec.PhmsNetTestRunner;
import com.JallaTec.xmlparser.UserCase;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** DBManager's three tables on a real SQLite database. */
@RunWith(PhmsNetTestRunner.class)
public class DBManagerTest {
	private DBManager db;

	@Before
	public void open() {
		db = new DBManager(RuntimeEnvironment.getApplication());
		// Every insert, query and delete below is scoped to this username, and the tests switch it
		// on purpose.
		db.setUsername("doc");
	}

	@After
	public void close() {
		db.closeDB();
	}

	@Test
	public void messagesCountUnreadAndPageNewestLast() {
		// Twelve messages, m1 to m12, whose times differ only in the seconds (01 to 12), so their
		// order is fixed.
		for (int i = 1; i <= 12; i++) {
			db.InsertNewMsg("p1", "病人", 1, 0, String.format("2024-01-01 10:00:%02d", i), "消息" + i, 0, "病人", "m" + i);
		}
		// A second insert with message id m5 is not stored again: the unread count below stays 12,
		// and the two pages together still hold 12.
		db.InsertNewMsg("p1", "病人", 1, 0, "2024-01-01 10:00:13", "重复", 0, "病人", "m5");
		db.InsertNewMsg("p2", "王", 0, 0, "2024-01-01 09:00:00", "已读", 1, "我", "x1");
		assertEquals(12, db.GetAccountUnreadMsgNumbers("p1"));
		// The count covers all contacts, but p2's one message is the read one, so the total equals
		// p1's 12.
		assertEquals(12, db.GetUnreadMsgAccount());
		assertEquals(2, db.getAccountContacts().size());

		// Offset 0 gives the newest ten in ascending order: of m1..m12 that is 消息3 through 消息12.
		// Offset 10 gives the two older ones, oldest first.
		List<ChatMessage> page = db.GetMessageList("p1", 0);
		assertEquals(10, page.size());
		assertEquals("消息3", page.get(0).getMessages());
		assertEquals("消息12", page.get(9).getMessages());
		List<ChatMessage> older = db.GetMessageList("p1", 10);
		assertEquals(2, older.size());
		assertEquals("消息1", older.get(0).getMessages());
		assertEquals("消息12", db.getContactlastMsg("p1").getMessages());
		// The summary's unread value is 1 here, not the count of 12.
		assertEquals(1, db.getContactlastMsg("p1").getUnread_msg());

		// State 0 for p1 clears all of its unread messages, so the total over every contact drops
		// to 0.
		db.updateMsgState("p1", 0);
		assertEquals(0, db.GetUnreadMsgAccount());

		// Under another user the contact list is empty, and deleting p1 leaves doc's twelve
		// messages in place.
		db.setUsername("other");
		assertTrue(db.getAccountContacts().isEmpty());
		db.DeletecontactMessage("p1");
		db.setUsername("doc");
		assertEquals(12, db.GetMessageList("p1", 0).size() + db.GetMessageList("p1", 10).size());
	}

	@Test
	public void casesByDownloadStatusOncePerCaseid() {
		UserCase c = new UserCase();
		c.setCaseid("c1");
		c.setName("张三");
		c.setCasetype(2);
		c.setSize(1024);
		db.add(c);
		// Adding the same caseid twice leaves a single row.
		db.add(c);
		assertEquals(1, db.queryCaseCountByCaseid("c1"));

		// A newly added case sits under download status -1, and its name, type and size come back
		// as they were set.
		List<UserCase> stored = db.queryCasesByDownloadStatus(-1);
		assertEquals(1, stored.size());
		assertEquals("张三", stored.get(0).getName());
		assertEquals(2, stored.get(0).getCasetype());
		assertEquals(1024, stored.get(0).getSize());

		// Moving the case to status 0 removes it from the -1 list.
		db.updateDownloadStatus(c, 0);
		assertTrue(db.queryCasesByDownloadStatus(-1).isEmpty());
		assertEquals("c1", db.queryCasesByDownloadStatus(0).get(0).getCaseid());

		db.setUsername("other");
		assertTrue(db.queryCasesByDownloadStatus(0).isEmpty());
		db.add(c);
		// DeleteAssignCase under the other user removes none of doc's cases.
		db.DeleteAssignCase();
		db.setUsername("doc");
		assertEquals(1, db.queryCasesByDownloadStatus(0).size());
	}

	@Test
	public void reportQueueKeepsEachUsersReports() {
		UploadReportParam p = new UploadReportParam();
		p.setCaseid("c1");
		p.setReceiverId("r1");
		p.setDiagnosis("窦性心律");
		p.setReportpath("/sd/r1.pdf");
		p.setExceptioncase(1);
		p.setKey("k1");
		db.InsertNewReport(p);
		// This six-argument form stores the same fields as the UploadReportParam form above.
		db.InsertNewReport("c2", "r1", "正常", "/sd/r2.pdf", 0, "k2");

		List<UploadReportParam> queue = db.queryReportlist();
		assertEquals(2, queue.size());
		// The queue comes back newest first: k2, inserted last, is at index 0.
		assertEquals("k2", queue.get(0).getKey());
		UploadReportParam first = queue.get(1);
		assertEquals("c1", first.getCaseid());
		assertEquals("窦性心律", first.getDiagnosis());
		assertEquals(1, first.getExceptioncase());
		// Each queued report carries the username that was set when it was inserted.
		assertEquals("doc", first.getUsername());

		db.setUsername("other");
		assertTrue(db.queryReportlist().isEmpty());
		// A delete made while another user is set leaves doc's report; only the second delete,
		// made as doc, removes it.
		db.DeleteAssignReport(first);
		db.setUsername("doc");
		db.DeleteAssignReport(first);
		assertEquals("c2", db.queryReportlist().get(0).getCaseid());
		assertEquals(1, db.queryReportlist().size());
	}
}
