/*
 * Turns XML documents from the server into model objects: case lists, a doctor's profile, case
 * event streams, lists of doctors, hospitals, units and reports, instant messages and version
 * info. Each method builds its own XmlPullParser and walks the events in a single loop. In most
 * methods the container is created on START_DOCUMENT and a record object is opened on its record
 * START_TAG. Each field START_TAG then advances once to read the following text into the open
 * record or the container, and the record's END_TAG appends the record to a local list and resets
 * the reference. After END_DOCUMENT the list is attached to the container and the container is
 * returned; no state is shared between calls except the encoding constant, so the methods can be
 * called in any order. Tag names are matched without regard to depth, so a given name always
 * writes to the same target.
 */
package com.JallaTec.xmlparser;

import android.util.Log;
import android.util.Xml;

import com.JallaTec.UpdateManager.Versioninfo;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 解析服务器返回的各类XML数据(病例列表、医师信息、病例事件、医师列表、机构列表、科室列表、报告列表、消息、版本信息)
 */
public class XMLParse {
	/**
	 * Charset passed to setInput by every method that reads a file, so those files must be GBK or
	 * non-ASCII text is decoded wrongly; parseStringXMLMessage does not use it and passes UTF-8
	 * instead.
	 */
	private final static String ENCODING = "GBK";// 编码格式指定GBK  
	
	/**
	 * 解析病例列表
	 * @param userCaseListFile	文件路径
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public UserCaseList parseUserCaseList(String userCaseListFile)
			throws XmlPullParserException, IOException {
		// A fresh parser for each call keeps the methods independent, so nothing from an earlier
		// parse carries over.
		XmlPullParser parser= Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例  
		// A missing or unreadable path throws FileNotFoundException, which is an IOException,
		// before any parsing starts.
		InputStream  inputStream = new FileInputStream(userCaseListFile);
		parser.setInput(inputStream, ENCODING); // 设置输入流 并指明编码方式  
		// Stays null until the START_DOCUMENT event, which is the event the parser reports right
		// after setInput, so it is created on the first pass of the loop.
		UserCaseList usercaselist  = null;
		// The case currently being filled, non-null only between a case start tag and its end tag;
		// field tags such as caseid must sit inside a case element because their branches call
		// setters on it directly.
		UserCase usercase = null;
		
		// Finished cases in document order; the list is attached to the container only after the
		// loop ends.
		List<UserCase> list = new ArrayList<UserCase>();
		
		int eventType = parser.getEventType();		//获得事件类型
		
		// The field branches call next() themselves to land on the text event, so the switch never
		// dispatches text; the field's own END_TAG arrives on the following pass and falls through
		// the END_TAG case without matching.
		while (eventType != XmlPullParser.END_DOCUMENT) {	//一直循环到解析完XML文件的所有标签----直到文档末尾END_DOCUMENT  
			
			switch (eventType) {  
			case XmlPullParser.START_DOCUMENT: //遇到文档开始处  创建用户列表对象  
				usercaselist=new UserCaseList();
				break;  
			case XmlPullParser.START_TAG: //判断当前元素标记  
				// Example: for <recordtotal>125</recordtotal>, next() moves from the start tag to
				// the TEXT event, getText returns "125" and setRecordtotal receives 125L. The null
				// and empty check leaves the field unset when no text is there; text that is not a
				// number makes Long.parseLong throw NumberFormatException, which is unchecked and
				// ends the method.
				if("recordtotal".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercaselist.setRecordtotal(Long.parseLong(parser.getText()));
					}
				}
				else if("pagetotal".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercaselist.setPagetotal(Long.parseLong(parser.getText()));
					}
				}
				else if("pagenow".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercaselist.setPagenow(Long.parseLong(parser.getText()));
					}
				}
				else if("pagesize".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercaselist.setPagesize(Long.parseLong(parser.getText()));
					}
				}
				else if("case".equals(parser.getName())){
					usercase = new UserCase();
				}
				else if("caseid".equals(parser.getName())){
					// String fields are stored exactly as getText returns them, without the empty
					// check that guards the numeric fields.
					parser.next();
					usercase.setCaseid(parser.getText());
				}
				else if("thirdid".equals(parser.getName())){
					parser.next();
					usercase.setThirdid(parser.getText());
				}
				else if("name".equals(parser.getName())){
					parser.next();
					usercase.setName(parser.getText());
				}
				else if("path".equals(parser.getName())){
					parser.next();
					usercase.setPath(parser.getText());
				}
				else if("size".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercase.setSize(Long.parseLong(parser.getText()));
					}
				}
				else if("description".equals(parser.getName())){
					parser.next();
					usercase.setDescription(parser.getText());
				}
				else if("casetype".equals(parser.getName())){
					// int fields use Integer.parseInt, so a value outside the int range throws
					// NumberFormatException rather than wrapping.
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercase.setCasetype(Integer.parseInt(parser.getText()));
					}
				}
				else if("casetypename".equals(parser.getName())){
					parser.next();
					usercase.setCasetypename(parser.getText());
				}
				else if("casesource".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercase.setCasesource(Integer.parseInt(parser.getText()));
					}
				}
				else if("casestate".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercase.setCasestate(Integer.parseInt(parser.getText()));
					}
				}
				else if("receiverid".equals(parser.getName())){
					parser.next();
					usercase.setReceiverid(parser.getText());
				}
				else if("receivername".equals(parser.getName())){
					parser.next();
					usercase.setReceivername(parser.getText());
				}
				else if("senderid".equals(parser.getName())){
					parser.next();
					usercase.setSenderid(parser.getText());
				}
				else if("sendername".equals(parser.getName())){
					parser.next();
					usercase.setSenderName(parser.getText());
				}
				else if("checktime".equals(parser.getName())){
					parser.next();
					usercase.setChecktime(parser.getText());
				}
				else if("createtime".equals(parser.getName())){
					parser.next();
					usercase.setCreatetime(parser.getText());
				}
				else if("deviceid".equals(parser.getName())){
					parser.next();
					usercase.setDeviceid(parser.getText());
				}
				else if("devicename".equals(parser.getName())){
					parser.next();
					usercase.setDevicename(parser.getText());
				}
				else if("otherparams".equals(parser.getName())){
					parser.next();
					usercase.setOtherparams(parser.getText());
				}
				else if("reports".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercase.setReports(Integer.parseInt(parser.getText()));
					}
				}
				else if("horgorder".equals(parser.getName())){
					parser.next();
					usercase.setHorgorder(parser.getText());
				}
				else if("unreadreports".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercase.setUnreadreports(Integer.parseInt(parser.getText()));
					}
				}
				else if("diagnostic".equals(parser.getName())){
					parser.next();
					usercase.setDiagnostic(parser.getText());
				}
				else if("caseorigin".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercase.setCaseorigin(Integer.parseInt(parser.getText()));
					}
				}
				else if("applicationno".equals(parser.getName())){
					parser.next();
					usercase.setApplicationno(parser.getText());
				}
				else if("yzlb".equals(parser.getName())){
					// Although yzlb is stored as a String, it is gated by the same null and empty
					// check as the numeric fields, so an empty element leaves it unset instead of
					// storing the returned text.
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercase.setYzlb(parser.getText());
					}
				}
				else if("sex".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercase.setSex(Integer.parseInt(parser.getText()));
					}
				}
				else if("isreview".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercase.setIsreview(Integer.parseInt(parser.getText()));
					}
				}
				else if("deductionstate".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercase.setDeductionstate(Integer.parseInt(parser.getText()));
					}
				}
				else if("isread".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						usercase.setIsread(Integer.parseInt(parser.getText()));
					}
				}
				break;  
			case XmlPullParser.END_TAG: //判断当前元素标记  
				
				// The null check ignores a case end tag with no open record, and clearing the
				// reference afterwards means no later tag can alter or re-add a case that is
				// already in the list.
				if("case".equals(parser.getName())&&usercase!=null){
					list.add(usercase);
					usercase = null;
				}
				break;  
			default:
				break; 
			}  
			//设置事件类型为下一个事件类型  
			eventType = parser.next(); 

		}  
		// True once START_DOCUMENT has been handled, so a document with no case element still
		// yields a container holding an empty list.
		if(usercaselist!=null){
			usercaselist.setCaseList(list);
		}

		// The stream is closed once END_DOCUMENT has been reached, just before the container is
		// returned.
		inputStream.close();
		return usercaselist;  
	}  


	/**
	 * 解析医师信息
	 * @param doctorInfoXML
	 * @return
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	public DoctorInfo parseDoctor(String doctorInfoXML) throws XmlPullParserException, IOException {
		// Same setup for each call as the case list; the file at the given path must be GBK.
		XmlPullParser parser= Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例  
		InputStream  inputStream = new FileInputStream(doctorInfoXML);
		parser.setInput(inputStream, ENCODING); // 设置输入流 并指明编码方式   

		// Created at START_DOCUMENT; this document has no record element, so every doctor field
		// tag writes straight into this one object.
		DoctorInfo doctorInfo = null;
		// The specialty list being collected; either a specialty or a speciality start tag creates
		// it, and either closing spelling hands it to doctorInfo.
		List<CaseType> specialty = null;
		// The CaseType open inside a casetype element, or null outside one; it decides where a
		// name tag's text goes and whether dataid is kept.
		CaseType specialtyname = null;

		int eventType = parser.getEventType();		//获得事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {	//一直循环到解析完XML文件的所有标签----直到文档末尾END_DOCUMENT  
			switch (eventType) {  
			case XmlPullParser.START_DOCUMENT: //遇到文档开始处  创建医师信息对象  
				doctorInfo=new DoctorInfo();
				break;  
			case XmlPullParser.START_TAG: //判断当前元素标记  
				// id, uid and senderid are three separate string fields here; in the doctor-list
				// parser, id belongs to a specialty instead.
				if("id".equals(parser.getName())){
					parser.next();
					doctorInfo.setId(parser.getText());
				}
				else if("uid".equals(parser.getName())){
					parser.next();
					doctorInfo.setUid(parser.getText());
				}
				else if("senderid".equals(parser.getName())){
					parser.next();
					doctorInfo.setSenderid(parser.getText());
				} 
				else if("name".equals(parser.getName())){
					// Example: with
					// <casetype><dataid>4</dataid><name>A</name></casetype><name>B</name>, A
					// becomes the specialty's dataname and B the doctor's name, because
					// specialtyname is reset to null at the closing casetype tag.
					parser.next();
					// 在casetype标签内时为专长名称，否则为医师姓名
					if(specialtyname==null){
						doctorInfo.setName(parser.getText());
					}else{
						specialtyname.setDataname(parser.getText());
					}
					
				} 
				else if("sex".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctorInfo.setSex(Integer.parseInt(parser.getText()));
					}
				}
				else if("phone".equals(parser.getName())){
					// The phone element is stored through setTel.
					parser.next();
					doctorInfo.setTel(parser.getText());
				} 
				else if("signature".equals(parser.getName())){
					parser.next();
					doctorInfo.setSignature(parser.getText());
				}
				else if("signsize".equals(parser.getName())){
					// signsize and photosize are parsed to long only when text is present.
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctorInfo.setSignsize(Long.parseLong(parser.getText()));
					}
				}
				else if("photo".equals(parser.getName())){
					parser.next();
					doctorInfo.setPhoto(parser.getText());
				}
				else if("photosize".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctorInfo.setPhotosize(Long.parseLong(parser.getText()));
					}
				}
				else if("state".equals(parser.getName())){
					parser.next();
					doctorInfo.setState(parser.getText());
				}
				else if("birthyear".equals(parser.getName())){
					parser.next();
					doctorInfo.setBirthyear(parser.getText());
				}
				else if("specialty".equals(parser.getName())){
					// Both spellings start a fresh list. A second specialty block replaces the
					// reference, and the earlier list has already been handed over at its own
					// closing tag.
					specialty = new ArrayList<CaseType>();
				}
				else if("speciality".equals(parser.getName())){
					specialty = new ArrayList<CaseType>();
				}
				else if("casetype".equals(parser.getName())){
					specialtyname = new CaseType();
				}
				else if("dataid".equals(parser.getName())){
					// dataid text is always consumed, but it is stored only while a casetype is
					// open; outside one it is dropped.
					parser.next();
					if(specialtyname!=null){
						if (parser.getText()!=null&&!"".equals(parser.getText())){
							specialtyname.setDataid(Integer.parseInt(parser.getText()));
						}
					}
				}
				else if("position".equals(parser.getName())){
					parser.next();
					doctorInfo.setPosition(parser.getText());
				}
				else if("notes".equals(parser.getName())){
					parser.next();
					doctorInfo.setNotes(parser.getText());
				}
				else if("createdate".equals(parser.getName())){
					parser.next();
					doctorInfo.setCreatedate(parser.getText());
				}
				else if("hospitalid".equals(parser.getName())){
					parser.next();
					doctorInfo.setHospitalid(parser.getText());
				}
				else if("hospitalname".equals(parser.getName())){
					parser.next();
					doctorInfo.setHospitalname(parser.getText());
				}
				else if("hgroupid".equals(parser.getName())){
					parser.next();
					doctorInfo.setHgroupid(parser.getText());
				}
				else if("hgroupname".equals(parser.getName())){
					parser.next();
					doctorInfo.setHgroupname(parser.getText());
				}
				else if("breview".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctorInfo.setBreview(Integer.parseInt(parser.getText()));
					}
				}
				else if("bhreview".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctorInfo.setBhreview(Integer.parseInt(parser.getText()));
					}
				}
				else if("sid".equals(parser.getName())){
					parser.next();
					doctorInfo.setSid(parser.getText());
				}
				else if("anotherlogininfo".equals(parser.getName())){
					parser.next();
					doctorInfo.setAnotherlogininfo(parser.getText());
				}
				else if("answertype".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctorInfo.setAnswertype(Integer.parseInt(parser.getText()));
					}
				}
				else if("suggesttype".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctorInfo.setSuggesttype(Integer.parseInt(parser.getText()));
					}
				}
				else if("groupid".equals(parser.getName())){
					parser.next();
					doctorInfo.setGroupid(parser.getText());
				}
				else if("groupname".equals(parser.getName())){
					parser.next();
					doctorInfo.setGroupname(parser.getText());
				}
				else if("doctortype".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctorInfo.setDoctortype(Integer.parseInt(parser.getText()));
					}
				}
				break;
			case XmlPullParser.END_TAG: //判断当前元素标记  

				// The specialty close is tested before casetype, and the reference is reset so
				// that a later specialty block builds its own list.
				if(("specialty".equals(parser.getName())||"speciality".equals(parser.getName()))&&specialty!=null){
					doctorInfo.setSpeciality(specialty);
					specialty = null;
				}
				else if("casetype".equals(parser.getName())&&specialtyname!=null){
					// Adds the finished CaseType to the open list, which relies on casetype being
					// nested inside a specialty element, since specialty is non-null only there.
					specialty.add(specialtyname);
					specialtyname = null;
				}
				break;  
			default:
				break;
			}  
			//设置事件类型为下一个事件类型  
			eventType = parser.next();
		}
		inputStream.close();
		// Returns the single DoctorInfo built from the whole document.
		return doctorInfo;
	}

	/**
	 * 解析病例事件列表
	 * @param eventStreamFile
	 * @return
	 */
	public EventStream parseEventStream(String eventStreamFile) throws XmlPullParserException, IOException {
		XmlPullParser parser= Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例  
		InputStream  inputStream = new FileInputStream(eventStreamFile);
		parser.setInput(inputStream, ENCODING); // 设置输入流 并指明编码方式  

		// Created at START_DOCUMENT; the events themselves go to the list below and are attached
		// after the loop.
		EventStream eventStream  = null;
		// The CaseEvent between an event start tag and its end tag; reportid and the other field
		// tags must appear inside an event element.
		CaseEvent event  = null;
		List<CaseEvent> list = new ArrayList<CaseEvent>();
		
		int eventType = parser.getEventType();		//获得事件类型
		while (eventType != XmlPullParser.END_DOCUMENT) {	//一直循环到解析完XML文件的所有标签----直到文档末尾END_DOCUMENT  
			switch (eventType) {  
			case XmlPullParser.START_DOCUMENT: //遇到文档开始处  创建事件列表对象  
				eventStream=new EventStream();
				break;  
			case XmlPullParser.START_TAG: //判断当前元素标记  
				if("event".equals(parser.getName())){
					event = new CaseEvent();
				}
				else if("reportid".equals(parser.getName())){
					parser.next();
					event.setReportid(parser.getText());
				}
				else if("starttime".equals(parser.getName())){
					parser.next();
					event.setStarttime(parser.getText());
				}
				else if("endtime".equals(parser.getName())){
					parser.next();
					event.setEndtime(parser.getText());
				}
				else if("opid".equals(parser.getName())){
					parser.next();
					event.setOpid(parser.getText());
				}
				else if("opname".equals(parser.getName())){
					parser.next();
					event.setOpname(parser.getText());
				}
				else if("hospitalid".equals(parser.getName())){
					parser.next();
					event.setHospitalid(parser.getText());
				}
				else if("hname".equals(parser.getName())){
					parser.next();
					event.setHname(parser.getText());
				}
				else if("tohid".equals(parser.getName())){
					parser.next();
					event.setTohid(parser.getText());
				}
				else if("tohname".equals(parser.getName())){
					parser.next();
					event.setTohname(parser.getText());
				}
				else if("todid".equals(parser.getName())){
					parser.next();
					event.setTodid(parser.getText());
				}
				else if("todname".equals(parser.getName())){
					parser.next();
					event.setTodname(parser.getText());
				}
				else if("type".equals(parser.getName())){
					// type is the only numeric field here: an empty element leaves it unset, and
					// text that is not a number throws NumberFormatException.
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						event.setType(Integer.parseInt(parser.getText()));
					}
				}
				break;  
			case XmlPullParser.END_TAG: //判断当前元素标记  
				// Append and reset, so each event element that closes adds one CaseEvent, in
				// document order.
				if("event".equals(parser.getName())&&event!=null){
					list.add(event);
					event = null;
				}
				break;  
			default:
				break; 
			}  
			//设置事件类型为下一个事件类型  
			eventType = parser.next(); 

		}
		// Even with no events, the container receives an empty list.
		if(eventStream!=null){
			eventStream.setEventStream(list);
		}
		inputStream.close();
		return eventStream;
	}

	/**
	 * 解析机构内医师列表
	 * @param doctorListOfHospitalFile
	 * @return
	 */
	public DoctorListOfHospital parseDoctorListOfHospital(String doctorListOfHospitalFile) throws XmlPullParserException, IOException {
		XmlPullParser parser= Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例  
		InputStream  inputStream = new FileInputStream(doctorListOfHospitalFile);
		parser.setInput(inputStream, ENCODING); // 设置输入流 并指明编码方式  

		// Holds the paging totals and, after the loop, the list of doctors.
		DoctorListOfHospital doctorlist  = null;
		DoctorInfo doctor = null;
		List<DoctorInfo> list = new ArrayList<DoctorInfo>();
		// Unlike the single-doctor parser, only the specialty spelling opens a list here; a
		// speciality element is ignored.
		List<CaseType> specialty = null;
		CaseType specialtyname = null;
		
		int eventType = parser.getEventType();		//获得事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {	//一直循环到解析完XML文件的所有标签----直到文档末尾END_DOCUMENT  
			switch (eventType) {  
			case XmlPullParser.START_DOCUMENT: //遇到文档开始处  创建医师列表对象  
				doctorlist=new DoctorListOfHospital();
				break;  
			case XmlPullParser.START_TAG: //判断当前元素标记  
				if("recordtotal".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctorlist.setRecordtotal(Long.parseLong(parser.getText()));
					}
				}
				else if("pagetotal".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctorlist.setPagetotal(Long.parseLong(parser.getText()));
					}
				}
				else if("pagenow".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctorlist.setPagenow(Long.parseLong(parser.getText()));
					}
				}
				else if("pagesize".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctorlist.setPagesize(Long.parseLong(parser.getText()));
					}
				}
				else if("doctor".equals(parser.getName())){
					doctor=new DoctorInfo();
				}
				else if("doctorid".equals(parser.getName())){
					// The doctorid element is stored as the doctor's senderid.
					parser.next();
					doctor.setSenderid(parser.getText());
				} 
				else if("name".equals(parser.getName())){
					parser.next();
					// 在casetype标签内时为专长名称，否则为医师姓名
					if(specialtyname==null){
						doctor.setName(parser.getText());
					}else{
						specialtyname.setDataname(parser.getText());
					}
				}
				else if("phone".equals(parser.getName())){
					parser.next();
					doctor.setTel(parser.getText());
				}
				else if("photo".equals(parser.getName())){
					parser.next();
					doctor.setPhoto(parser.getText());
				}
				else if("photosize".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctor.setPhotosize(Long.parseLong(parser.getText()));
					}
				}
				else if("age".equals(parser.getName())){
					parser.next();
					// age is parsed as an int when text is present.
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctor.setAge(Integer.parseInt(parser.getText()));
					}
				}
				else if("specialty".equals(parser.getName())){
					specialty = new ArrayList<CaseType>();
				}
				else if("casetype".equals(parser.getName())){
					specialtyname = new CaseType();
				}
				else if("id".equals(parser.getName())){
					// Here id is the specialty's identifier and goes into the open CaseType's
					// dataid, so it must appear inside a casetype element.
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						specialtyname.setDataid(Integer.parseInt(parser.getText()));
					}
				}
				else if("position".equals(parser.getName())){
					parser.next();
					doctor.setPosition(parser.getText());
				}
				else if("notes".equals(parser.getName())){
					parser.next();
					doctor.setNotes(parser.getText());
				}
				else if("online".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctor.setOnLine(Integer.parseInt(parser.getText()));
					}
				}
				else if("answertype".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctor.setAnswertype(Integer.parseInt(parser.getText()));
					}
				}
				else if("suggesttype".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						doctor.setSuggesttype(Integer.parseInt(parser.getText()));
					}
				}
				break;
			case XmlPullParser.END_TAG: //判断当前元素标记  
				// Checked in the order doctor, specialty, casetype. A specialty end tag gives the
				// list to the doctor that is still open, so specialty must close before its doctor
				// does.
				if("doctor".equals(parser.getName())&&doctor!=null){
					list.add(doctor);
					doctor = null;
				}
				else if("specialty".equals(parser.getName())&&specialty!=null){
					doctor.setSpeciality(specialty);
					specialty = null;
				}
				else if("casetype".equals(parser.getName())&&specialtyname!=null){
					specialty.add(specialtyname);
					specialtyname = null;
				}
				break;  
			default:
				break;
			}  
			//设置事件类型为下一个事件类型  
			eventType = parser.next();
		}
		// An empty list is attached when no doctor element exists.
		if(doctorlist!=null){
			doctorlist.setDoctorList(list);
		}
		inputStream.close();
		return doctorlist;
	}

	/**
	 * 解析机构下属
	 * @param hospitalListOfGroupFile
	 * @return
	 */
	public HospitalListOfGroup parseHospitalListOfGroup(String hospitalListOfGroupFile) throws XmlPullParserException, IOException {
		XmlPullParser parser= Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例  
		InputStream  inputStream = new FileInputStream(hospitalListOfGroupFile);
		parser.setInput(inputStream, ENCODING); // 设置输入流 并指明编码方式  

		// Holds the paging totals and, after the loop, the hospitals list.
		HospitalListOfGroup hospitallist  = null;
		Hospital hospital = null;
		List<Hospital> list = new ArrayList<Hospital>();


		int eventType = parser.getEventType();		//获得事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {	//一直循环到解析完XML文件的所有标签----直到文档末尾END_DOCUMENT  
			switch (eventType) {  
			case XmlPullParser.START_DOCUMENT: //遇到文档开始处  创建机构列表对象  
				hospitallist=new HospitalListOfGroup();
				break;  
			case XmlPullParser.START_TAG: //判断当前元素标记  
				if("recordtotal".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						hospitallist.setRecordtotal(Long.parseLong(parser.getText()));
					}
				}
				else if("pagetotal".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						hospitallist.setPagetotal(Long.parseLong(parser.getText()));
					}
				}
				else if("pagenow".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						hospitallist.setPagenow(Long.parseLong(parser.getText()));
					}
				}
				else if("pagesize".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						hospitallist.setPagesize(Long.parseLong(parser.getText()));
					}
				}
				else if("hospital".equals(parser.getName())){
					// Each hospital element becomes one Hospital; the field tags after it write
					// into this object until its end tag.
					hospital = new Hospital();
				}
				else if("hospitalid".equals(parser.getName())){
					parser.next();
					hospital.setHospitalid(parser.getText());
				}
				else if("name".equals(parser.getName())){
					parser.next();
					hospital.setName(parser.getText());
				}
				else if("photo".equals(parser.getName())){
					parser.next();
					hospital.setPhoto(parser.getText());
				}
				else if("photosize".equals(parser.getName())){
					parser.next();
					// photosize is kept as the raw text string here, whereas the doctor parsers
					// parse it to a long.
					hospital.setPhotosize(parser.getText());
				}
				else if("rank".equals(parser.getName())){
					parser.next();
					hospital.setRank(parser.getText());
				}
				else if("notes".equals(parser.getName())){
					parser.next();
					hospital.setNotes(parser.getText());
				}
				else if("areaid".equals(parser.getName())){
					parser.next();
					hospital.setAreaid(parser.getText());
				}
				else if("area".equals(parser.getName())){
					parser.next();
					hospital.setArea(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG: //判断当前元素标记  
				// Append and reset, so hospitals keep their document order and none is added
				// twice.
				if("hospital".equals(parser.getName())&&hospital!=null){	
					list.add(hospital);
					hospital = null;
				}
				break;  
			default:
				break;
			}  
			//设置事件类型为下一个事件类型  
			eventType = parser.next();
		}
		// A document with no hospital element still gets an empty list.
		if(hospitallist!=null){
			hospitallist.setHospitalList(list);
		}
		inputStream.close();
		return hospitallist;
	}
     /***
      * 科室列表
      * @param cliniqueListOfHospitalFile
      * @return
      */
	public CliniqueListOfHospital parseCliniqueListOfHospital(String cliniqueListOfHospitalFile) throws XmlPullParserException, IOException {
		XmlPullParser parser= Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例  
		InputStream  inputStream = new FileInputStream(cliniqueListOfHospitalFile);
		parser.setInput(inputStream, ENCODING); // 设置输入流 并指明编码方式  

		// This document has no paging fields, only unit records.
		CliniqueListOfHospital cliniquelist  = null;
		Clinique clinique = null;
		List<Clinique> list = new ArrayList<Clinique>();


		int eventType = parser.getEventType();		//获得事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {	//一直循环到解析完XML文件的所有标签----直到文档末尾END_DOCUMENT  
			switch (eventType) {  
			case XmlPullParser.START_DOCUMENT: //遇到文档开始处  创建科室列表对象  
				cliniquelist=new CliniqueListOfHospital();
				break;  
			case XmlPullParser.START_TAG: //判断当前元素标记  
				if("unit".equals(parser.getName())){
					// Each unit element becomes one Clinique; uid, senderid, name and phone must
					// appear inside a unit element.
					clinique = new Clinique();
				}
				else if("uid".equals(parser.getName())){
					parser.next();
					clinique.setUid(parser.getText());
				}
				else if("senderid".equals(parser.getName())){
					parser.next();
					clinique.setSenderid(parser.getText());
				}
				else if("name".equals(parser.getName())){
					parser.next();
					clinique.setName(parser.getText());
				}
				else if("phone".equals(parser.getName())){
					parser.next();
					// The phone element is stored through setTel.
					clinique.setTel(parser.getText());
				}
				
				break;  
			case XmlPullParser.END_TAG: //判断当前元素标记  
				// Append and reset when the unit closes.
				if("unit".equals(parser.getName())&&clinique!=null){	
					list.add(clinique);
					clinique = null;
				}
				break;  
			default:
				break;
			}  
			//设置事件类型为下一个事件类型  
			eventType = parser.next();
		}
		// An empty list is attached when no unit element exists.
		if(cliniquelist!=null){
			cliniquelist.setCliniqueList(list);
		}
		inputStream.close();
		return cliniquelist;
	}
	/**
	 * Parses a paged report list from a GBK file: the paging fields go to the ReviewReportList,
	 * and each report element becomes a Report that is added when its end tag arrives.
	 */
	public ReviewReportList parseReviewReportList(String reviewReportListFile) throws  XmlPullParserException, IOException {
		XmlPullParser parser= Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例  
		InputStream  inputStream = new FileInputStream(reviewReportListFile);
		parser.setInput(inputStream, ENCODING); // 设置输入流 并指明编码方式  

		ReviewReportList reportList  = null;
		Report report = null;
		List<Report> list = new ArrayList<Report>();


		int eventType = parser.getEventType();		//获得事件类型

		while (eventType != XmlPullParser.END_DOCUMENT) {	//一直循环到解析完XML文件的所有标签----直到文档末尾END_DOCUMENT  
			switch (eventType) {  
			case XmlPullParser.START_DOCUMENT: //遇到文档开始处  创建报告列表对象  
				reportList=new ReviewReportList();
				break;  
			case XmlPullParser.START_TAG: //判断当前元素标记  
				if("recordtotal".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						reportList.setRecordtotal(Long.parseLong(parser.getText()));
					}
				}
				else if("pagetotal".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						reportList.setPagetotal(Long.parseLong(parser.getText()));
					}
				}
				else if("pagenow".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						reportList.setPagenow(Long.parseLong(parser.getText()));
					}
				}
				else if("pagesize".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						reportList.setPagesize(Long.parseLong(parser.getText()));
					}
				}
				// The report chain starts with a separate if, so it also runs after a paging
				// branch; by then next() has moved to the text event, getName returns null for it,
				// and no report branch matches.
				if("report".equals(parser.getName())){
					report = new Report();
				}
				else if("caseid".equals(parser.getName())){
					parser.next();
					// caseid and the other field tags call the open Report directly, so they must
					// lie inside a report element.
					report.setCaseid(parser.getText());
				}
				else if("reportid".equals(parser.getName())){
					parser.next();
					report.setReportid(parser.getText());
				}
				else if("casetype".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						report.setCasetype(Integer.parseInt(parser.getText()));
					}
				}
				else if("casetypename".equals(parser.getName())){
					parser.next();
					report.setCasetypename(parser.getText());
				}
				else if("path".equals(parser.getName())){
					parser.next();
					report.setPath(parser.getText());
				}
				else if("size".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						report.setSize(Long.parseLong(parser.getText()));
					}
				}
				else if("createtime".equals(parser.getName())){
					parser.next();
					report.setCreatetime(parser.getText());
				}
				else if("handleseconds".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						// handleseconds is parsed as a long; bread, state and reviewstate below
						// are parsed as ints, each only when text is present.
						report.setHandleseconds(Long.parseLong(parser.getText()));
					}
				}	
				else if("doctorid".equals(parser.getName())){
					parser.next();
					report.setDoctorid(parser.getText());
				}
				else if("dname".equals(parser.getName())){
					parser.next();
					report.setDname(parser.getText());
				}
				else if("hospitalid".equals(parser.getName())){
					parser.next();
					report.setHospitalid(parser.getText());
				}
				else if("hname".equals(parser.getName())){
					parser.next();
					report.setHname(parser.getText());
				}
				else if("bread".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						report.setBread(Integer.parseInt(parser.getText()));
					}
				}
				else if("state".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						report.setState(Integer.parseInt(parser.getText()));
					}
				}
				else if("diagnostic".equals(parser.getName())){
					parser.next();
					report.setDiagnostic(parser.getText());
				}
				else if("reviewstate".equals(parser.getName())){
					parser.next();
					if (parser.getText()!=null&&!"".equals(parser.getText())){
						report.setReviewstate(Integer.parseInt(parser.getText()));
					}
				}
				else if("reviewerid".equals(parser.getName())){
					parser.next();
					report.setReviewerid(parser.getText());
				}	
				else if("reviewername".equals(parser.getName())){
					parser.next();
					report.setReviewername(parser.getText());
				}
				else if("reviewdate".equals(parser.getName())){
					parser.next();
					report.setReviewdate(parser.getText());
				}
				else if("cname".equals(parser.getName())){
					parser.next();
					report.setCname(parser.getText());

				}

				break;
			case XmlPullParser.END_TAG: //判断当前元素标记  
				// Append and reset on the report end tag.
				if("report".equals(parser.getName())&&report!=null){	
					list.add(report);
					report = null;
				}
				break;  
			default:
				break;
			}  
			//设置事件类型为下一个事件类型  
			eventType = parser.next();
		}
		// An empty report list is attached when the document has no report element.
		if(reportList!=null){
			reportList.setReportList(list);
		}
		inputStream.close();
		return reportList;
	}



	/**
	 * 解析XML字符串消息
	 * @param XmlStringMessage
	 * @return
	 */
	public Ims parseStringXMLMessage(String XmlStringMessage) throws XmlPullParserException, IOException {
		
		ArrayList<Im> list = new ArrayList<Im>();
		Ims messageIms = null;
		Im message = null;
		// Stays null for empty input, because the method returns before a parser is created in
		// that case.
		ByteArrayInputStream tInputStringStream = null;
		// Null, empty or whitespace-only input returns an Ims on which setImlist is never called,
		// so callers get null only when the byte conversion fails.
		if (XmlStringMessage != null && !XmlStringMessage.trim().equals("")) {
			try {
				// getBytes() uses the platform default charset, which is UTF-8 on Android, and
				// that matches the encoding passed to setInput below.
				tInputStringStream = new ByteArrayInputStream(
						XmlStringMessage.getBytes());
			} catch (Exception e) {
				// The error is logged under a fixed tag and null is returned instead of throwing.
				Log.e("parseMessage-error", e.getMessage());
				return null;
			}
		} else {
			// Nothing to parse: an empty message list.
			return new Ims();
		}
		XmlPullParser parser = Xml.newPullParser();
		// UTF-8 here rather than the GBK constant, because the bytes come from a Java String and
		// not from a server file.
		parser.setInput(tInputStringStream, "UTF-8");
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			// There is no default case; events other than START_DOCUMENT, START_TAG and END_TAG
			// simply fall out of the switch.
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				messageIms = new Ims();
				break;
			case XmlPullParser.START_TAG:
				// Same tag set as parseIMList, and every field is stored as text with no numeric
				// parsing.
				if ("msg".equals(parser.getName())) {
					message = new Im();
				} else if ("id".equals(parser.getName())) {
					parser.next();
					message.setId(parser.getText());
				} else if ("msgdirection".equals(parser.getName())) {
					parser.next();
					message.setMsgdirection(parser.getText());
				} else if ("sendername".equals(parser.getName())) {
					parser.next();
					message.setSendername(parser.getText());
				} else if ("casetype".equals(parser.getName())) {
					parser.next();
					message.setCasetype(parser.getText());
				} else if ("sendtime".equals(parser.getName())) {
					parser.next();
					message.setSendtime(parser.getText());
				} else if ("msgtype".equals(parser.getName())) {
					parser.next();
					message.setMsgtype(parser.getText());
				} else if ("caseid".equals(parser.getName())) {
					parser.next();
					message.setCaseid(parser.getText());
				} else if ("senderid".equals(parser.getName())) {
					parser.next();
					message.setSenderid(parser.getText());
				} else if ("msgcontent".equals(parser.getName())) {
					parser.next();
					message.setMsgcontent(parser.getText());
				} else if ("needack".equals(parser.getName())) {
					parser.next();
					message.setNeedack(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				// Append and reset, so each msg element that closes adds one Im.
				if ("msg".equals(parser.getName()) && message != null) {
					list.add(message);
					message = null;
				}
				break;

			}
			// 设置事件类型为下一个事件类型
			eventType = parser.next();

		}
		if (messageIms != null) {
			messageIms.setImlist(list);
		}

		// The source is an in-memory byte stream with no file handle, so nothing is closed before
		// returning.
		return messageIms;
	}

	/**
	 * Reads the same msg structure as parseStringXMLMessage, but from a GBK file at the given
	 * path.
	 */
	public Ims parseIMList(String imsfilename) throws XmlPullParserException, IOException {
		ArrayList<Im> list = new ArrayList<Im>();
		Ims messageIms = null;
		Im message = null;
		XmlPullParser parser= Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例  
		InputStream  inputStream = new FileInputStream(imsfilename);
		parser.setInput(inputStream, ENCODING); // 设置输入流 并指明编码方式  
		int eventType = parser.getEventType();      //获得事件类型

		while(eventType!=XmlPullParser.END_DOCUMENT){
			switch (eventType) {  
			case XmlPullParser.START_DOCUMENT: //遇到文档开始处  创建消息列表对象  
				messageIms=new Ims();
				break;  
			case XmlPullParser.START_TAG: //判断当前元素标记  
				// msg opens a new Im, and the field tags that follow must stay inside it because
				// they call setters on message directly.
				if("msg".equals(parser.getName())){
					message = new Im();
				}
				else if("id".equals(parser.getName())){
					parser.next();
					message.setId(parser.getText());
				}
				else if("msgdirection".equals(parser.getName())){
					parser.next();
					message.setMsgdirection(parser.getText());
				}
				else if("sendername".equals(parser.getName())){
					parser.next();
					message.setSendername(parser.getText());
				}
				else if("casetype".equals(parser.getName())){
					parser.next();
					message.setCasetype(parser.getText());
				}
				else if("sendtime".equals(parser.getName())){
					parser.next();
					message.setSendtime(parser.getText());
				}
				else if("msgtype".equals(parser.getName())){
					parser.next();
					message.setMsgtype(parser.getText());
				}
				else if("caseid".equals(parser.getName())){
					parser.next();
					message.setCaseid(parser.getText());
				}
				else if("senderid".equals(parser.getName())){
					parser.next();
					message.setSenderid(parser.getText());
				}
				else if("msgcontent".equals(parser.getName())){
					parser.next();
					message.setMsgcontent(parser.getText());
				}
				else if("needack".equals(parser.getName())){
					parser.next();
					message.setNeedack(parser.getText());
				}

				break;  
			case XmlPullParser.END_TAG: //判断当前元素标记  

				// Append and reset when the msg closes.
				if("msg".equals(parser.getName())&&message!=null){
					list.add(message);
					message = null;
				}
				break;  
			default:
				break;
			}  

			//设置事件类型为下一个事件类型  
			eventType = parser.next();  
		}
		// A file with no msg element yields an Ims holding an empty list.
		if(messageIms!=null){
			messageIms.setImlist(list);
		}
		inputStream.close();
		return messageIms;  
	}

	/**
	 * Reads a description of a file and its version. Unlike the list parsers, there is no
	 * START_DOCUMENT case and no list.
	 */
	public Versioninfo parseVersionXml(String versionXmlFile) throws XmlPullParserException, IOException {
		// Stays null unless a file element appears, so a document without one returns null.
		Versioninfo info = null;
		XmlPullParser parser= Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例  
		InputStream  inputStream = new FileInputStream(versionXmlFile);
		parser.setInput(inputStream, ENCODING); // 设置输入流 并指明编码方式  
		int eventType = parser.getEventType();      //获得事件类型
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_TAG: // 判断当前元素标记
				// Each file element replaces info with a new object, so with several file elements
				// only the last one's fields are returned.
				if ("file".equals(parser.getName())) {// 文件信息
					info=new Versioninfo();
				}
				else if ("fname".equals(parser.getName())) {// 文件名称
					parser.next();
					info.setFname(parser.getText());
				} else if ("path".equals(parser.getName())) {// 路径
					parser.next();
					info.setPath(parser.getText());
				} else if ("version".equals(parser.getName())) {// 版本号
					parser.next();
					info.setVersion(parser.getText());
				} else if ("type".equals(parser.getName())) {// 类型
					parser.next();
					info.setType(parser.getText());
				}
				break;
			default:
				break;
			}
			// 设置事件类型为下一个事件类型
			eventType = parser.next();
		}
		inputStream.close();
		// The stream is closed once END_DOCUMENT is reached, and the last Versioninfo built is
		// returned.
		return info;	
	}  

}
