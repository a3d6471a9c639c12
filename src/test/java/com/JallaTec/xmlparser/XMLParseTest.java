/*
 * Writes small GBK-encoded XML replies to temporary files and passes their paths to XMLParse. The
 * tests cover the case, doctor, hospital, unit, review-report, event, message and version parsers.
 * The assertions pin down the parsers' rules: numeric elements that are empty or self-closed read
 * as 0, text elements that are absent stay null, names are trimmed, and repeated elements become
 * list entries in document order. Only the message list can also be parsed from a string, and a
 * null or blank string gives an empty list.
 */
package com.JallaTec.xmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.JallaTec.PhmsNetTestRunner;
import com.JallaTec.UpdateManager.Versioninfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

/** The parsers on GBK reply files, as the native library writes them. */
@RunWith(PhmsNetTestRunner.class)
public class XMLParseTest {
	/**
	 * TemporaryFolder makes a new folder for each test and deletes it afterwards, so every reply
	 * file lasts only as long as its test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * JUnit creates a new instance for each test method, so each test gets its own parser.
	 */
	private final XMLParse parse = new XMLParse();

	private String gbk(String xml) throws Exception {
		File f = tmp.newFile();
		FileOutputStream out = new FileOutputStream(f);
		// Both the declaration and the bytes are GBK, so the Chinese text reads back only if the
		// parser follows the declared encoding.
		out.write(("<?xml version=\"1.0\" encoding=\"GBK\"?>" + xml).getBytes("GBK"));
		// The stream is closed before the path is returned, so the whole file is on disk when the
		// parser opens it.
		out.close();
		return f.getPath();
	}

	@Test
	public void caseListKeepsPagingAndLeavesEmptyNumbersAtZero() throws Exception {
		// The first case has a padded name and an empty size. The second has no name, and its
		// state and sex are empty.
		UserCaseList l = parse.parseUserCaseList(gbk("<root><recordtotal>2</recordtotal><pagenow></pagenow>"
				+ "<case><caseid>c1</caseid><name> 张三 </name><size/><casetype>1</casetype><casestate>0</casestate><sex>1</sex></case>"
				+ "<case><caseid>c2</caseid><size>42</size><casestate/><sex></sex></case></root>"));
		assertEquals(2, l.getRecordtotal());
		// An empty pagenow reads as 0 instead of failing.
		assertEquals(0, l.getPagenow());
		assertEquals(2, l.getCaseList().size());
		UserCase c = l.getCaseList().get(0);
		// The spaces around " 张三 " are trimmed.
		assertEquals("张三", c.getName());
		assertEquals(0, c.getSize());
		assertEquals(1, c.getCasetype());
		// A missing name stays null, while missing numbers below read as 0.
		assertNull(l.getCaseList().get(1).getName());
		assertEquals(42, l.getCaseList().get(1).getSize());
		assertEquals(0, l.getCaseList().get(1).getCasestate());
		assertEquals(0, l.getCaseList().get(1).getSex());
	}

	@Test
	public void specialityNameStaysOffTheDoctor() throws Exception {
		// The casetype inside specialty has its own name element, and it must not overwrite the
		// doctor's name 李医生, which comes later.
		DoctorInfo d = parse.parseDoctor(gbk("<doctor><id>7</id><specialty><casetype><dataid>3</dataid><name>心电</name>"
				+ "</casetype></specialty><name>李医生</name><photosize/><breview>1</breview><hgroupname>一院</hgroupname></doctor>"));
		assertEquals("7", d.getId());
		assertEquals("李医生", d.getName());
		assertEquals(0, d.getPhotosize());
		assertEquals(1, d.getBreview());
		assertEquals("一院", d.getHgroupname());
		assertEquals(1, d.getSpeciality().size());
		// The speciality entry keeps dataid 3 and the name 心电.
		assertEquals(3, d.getSpeciality().get(0).getDataid());
		assertEquals("心电", d.getSpeciality().get(0).getDataname());
		// the other spelling of the list's element keeps its types too
		d = parse.parseDoctor(gbk("<doctor><speciality><casetype><dataid>4</dataid></casetype></speciality></doctor>"));
		assertEquals(4, d.getSpeciality().get(0).getDataid());

		List<DoctorInfo> doctors = parse.parseDoctorListOfHospital(gbk("<root><recordtotal>1</recordtotal><doctor>"
				+ "<doctorid>d1</doctorid><specialty><casetype><id>2</id><name>血压</name></casetype></specialty>"
				+ "<name>王医生</name><age>40</age><online>1</online></doctor></root>")).getDoctorList();
		assertEquals(1, doctors.size());
		// The list's doctorid element is read into senderid.
		assertEquals("d1", doctors.get(0).getSenderid());
		assertEquals("王医生", doctors.get(0).getName());
		assertEquals(40, doctors.get(0).getAge());
		assertEquals(1, doctors.get(0).getOnLine());
		assertEquals("血压", doctors.get(0).getSpeciality().get(0).getDataname());
	}

	@Test
	public void hospitalsUnitsReportsAndEvents() throws Exception {
		List<Hospital> h = parse.parseHospitalListOfGroup(gbk("<root><pagesize>10</pagesize><hospital><hospitalid>h1</hospitalid>"
				+ "<name>二院</name><photosize>12</photosize></hospital></root>")).getHospitalList();
		assertEquals("二院", h.get(0).getName());
		// Hospital keeps photosize as the string "12", while DoctorInfo's photosize is a number.
		assertEquals("12", h.get(0).getPhotosize());

		List<Clinique> u = parse.parseCliniqueListOfHospital(gbk("<root><unit><uid>u1</uid><senderid>s1</senderid>"
				+ "<name>心内科</name><phone>123</phone></unit><unit><name>儿科</name></unit></root>")).getCliniqueList();
		assertEquals(2, u.size());
		assertEquals("s1", u.get(0).getSenderid());
		assertEquals("心内科", u.get(0).getName());
		assertEquals("儿科", u.get(1).getName());

		ReviewReportList r = parse.parseReviewReportList(gbk("<root><pagetotal>3</pagetotal><report><reportid>r1</reportid>"
				+ "<cname>赵六</cname><reviewstate>2</reviewstate><size/></report><report><reviewstate/></report></root>"));
		assertEquals(3, r.getPagetotal());
		assertEquals("赵六", r.getReportList().get(0).getCname());
		assertEquals(2, r.getReportList().get(0).getReviewstate());
		// The second report's self-closed reviewstate reads as 0.
		assertEquals(0, r.getReportList().get(1).getReviewstate());

		List<CaseEvent> e = parse.parseEventStream(gbk("<root><event><opname>周医生</opname><type>3</type></event>"
				+ "<event><type/></event></root>")).getEventStream();
		assertEquals("周医生", e.get(0).getOpname());
		assertEquals(3, e.get(0).getType());
		assertEquals(0, e.get(1).getType());
	}

	@Test
	public void messagesFromStringAndFileAndVersion() throws Exception {
		String msg = "<msg><id>m1</id><senderid>p1</senderid><sendername>病人</sendername><msgcontent>你好</msgcontent></msg>";
		// The string form takes UTF-8 text with its own declaration, and two identical msg
		// elements give two entries.
		List<Im> fromString = parse.parseStringXMLMessage("<?xml version=\"1.0\" encoding=\"UTF-8\"?><ims>" + msg + msg + "</ims>").getImlist();
		assertEquals(2, fromString.size());
		assertEquals("你好", fromString.get(0).getMsgcontent());
		assertEquals("病人", fromString.get(1).getSendername());
		// Null and a single space both give an empty list, not null and not an exception.
		assertEquals(0, parse.parseStringXMLMessage(null).getImlist().size());
		assertEquals(0, parse.parseStringXMLMessage(" ").getImlist().size());

		// The file form reads the same message layout from a GBK file.
		List<Im> fromFile = parse.parseIMList(gbk("<ims>" + msg + "</ims>")).getImlist();
		assertEquals("m1", fromFile.get(0).getId());
		assertEquals("你好", fromFile.get(0).getMsgcontent());

		Versioninfo v = parse.parseVersionXml(gbk("<root><file><fname>a.apk</fname><version>2.1</version></file></root>"));
		assertEquals("a.apk", v.getFname());
		assertEquals("2.1", v.getVersion());
	}
}
