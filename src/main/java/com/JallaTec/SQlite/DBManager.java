/*
 * Keeps one writable SQLite connection, opened through DatabaseHelper, and offers insert, update,
 * delete and query helpers for three tables: chat messages, user cases and upload reports. Every
 * row written is stamped with the username field, and most reads, updates and deletes filter on
 * it, so setUsername has to run before the other calls and changing it changes which rows are
 * visible. Inserts bind values by position into a full VALUES list inside a transaction. Queries
 * map cursor columns by name into ChatMessage, UserCase or UploadReportParam objects. The
 * single-message and single-case inserts first look for an existing row and skip the insert when
 * one is found.
 */
package com.JallaTec.SQlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.JallaTec.Chat.ChatMessage;
import com.JallaTec.xmlparser.UserCase;

import java.util.ArrayList;
import java.util.List;

public class DBManager {
    /**
     * Held for the lifetime of the manager; the database handle below is taken from it once and
     * shared by every method.
     */
    private DatabaseHelper helper;
    private SQLiteDatabase db;
    /**
     * Owner value written into the username column of each inserted row and used as a filter in
     * most queries; it stays null until setUsername is called.
     */
    private String username;
    public DBManager(Context context) {
        helper = new DatabaseHelper(context);
        // The handle is opened once here and reused until closeDB, so no method opens or closes a
        // connection of its own.
        db = helper.getWritableDatabase();
    }

    public static final String CASE_TABLE_NAME = "UserCase";
    public static final String MESSAGE_TABLE_NAME = "Messages";
    /**
     * Unlike the two constants above it is not final, and ClearDatabase builds its DROP statement
     * from it, so reassigning it changes which table that method drops.
     */
    public static String REPORT_TABLE_NAME = "Report";

    //插入新的单条消息数据
    public void InsertNewMsg(String contact_no,String contact_name,int unread,int type,String LastContactTime,String message,int direction,String sendername,String msgid) {
        Log.d("===============接收新消息插入数据库insert", "DBManager --> InsertMsg");
        // The duplicate check is scoped to the current user, so a msgid already stored for this
        // username makes the call a no-op, while the same msgid under another username is still
        // inserted.
        if (!IsExistMsg(msgid)){
            db.beginTransaction();    //开始事务
            try {
                // The row is laid out as a null id, ten bound values and two trailing nulls,
                // thirteen columns in all; username sits between message and direction, so the
                // array order must match the table's column order exactly.
                db.execSQL("INSERT INTO " + DatabaseHelper.MESSAGE_TABLE_NAME + " VALUES(null, ?, ?, ?, ?, ?, ?, ?, ?" +
                                ",?,?, null, null)", new Object[]{contact_no, contact_name, unread, type, LastContactTime,message,username,direction,sendername,msgid});
                db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
            } finally {
                db.endTransaction();    //处理完成
            }
        }
    }

    //更新指定消息的已读状态
    public void updateMsgState(int read_state,int id) {
        // This overload identifies one row by its _id and, unlike the other message updates, does
        // not filter on username.
        Log.d("数据库更新消息状态", "UnRead = "+String.valueOf(read_state));
        ContentValues cv = new ContentValues();
        cv.put("UnRead", read_state);
        // The id is concatenated into the where text, so the argument array is empty; for id 42
        // the clause becomes "_id = 42".
        db.update(DatabaseHelper.MESSAGE_TABLE_NAME, cv, "_id = "+id+"  ", new String[]{});
    }

    //------------------------------
    //查询
    //------------------------------
    public  ArrayList<ChatMessage>  getAccountContacts() {
        Log.d("数据库更新消息状态", "统计消息有几个人发来的");
        ArrayList<ChatMessage>  groupbyaccountArrayList = new ArrayList<ChatMessage> ();

        // GROUP BY ContactNo gives one row per contact. ContactName is not aggregated, so when a
        // contact's rows hold different names, SQLite takes the name from one row of the group.
        String tempString = " SELECT ContactNo,ContactName FROM " + DatabaseHelper.MESSAGE_TABLE_NAME + " where 1 = 1 "+" and username = ?  GROUP BY ContactNo ";
        Cursor c = db.rawQuery(tempString, new String[]{String.valueOf(username)});
        // An empty result leaves the list empty; the list is never null.
        while (c.moveToNext()) {
            ChatMessage message=new ChatMessage();
            message.setContact_no(c.getString(c.getColumnIndex("ContactNo")));
            message.setContact_name(c.getString(c.getColumnIndex("ContactName")));
            groupbyaccountArrayList.add(message);
        }
        c.close();
        return groupbyaccountArrayList;
    }
    //--------------------------
    //查询联系人最后的一次记录
    //--------------------------
    public ChatMessage getContactlastMsg(String contact_no){
        Log.d("数据库查询消息", "查询指定联系人最后一条消息");
        // The ordering compares the stored LastContactTime values, so the first row is the latest
        // only when times are written in a form that sorts correctly.
        String tempString = " SELECT * FROM " + DatabaseHelper.MESSAGE_TABLE_NAME + " where ContactNo = ? and username = ?  ORDER BY  LastContactTime desc ";
        Cursor c = db.rawQuery(tempString, new String[]{String.valueOf(contact_no), String.valueOf(username)});
        // A ChatMessage is returned even when the contact has no rows, with its fields left at
        // their defaults, so callers cannot get null here.
        ChatMessage message=new ChatMessage();
        // Only the first, most recent row is read; the rest of the cursor is ignored.
        if (c.moveToNext()) {
            message.setContact_no(c.getString(c.getColumnIndex("ContactNo")));
            message.setContact_name(c.getString(c.getColumnIndex("ContactName")));
            message.setContact_type(c.getString(c.getColumnIndex("type")));
            message.setUnread_msg(c.getInt(c.getColumnIndex("UnRead")));
            message.setLast_update_time(c.getString(c.getColumnIndex("LastContactTime")));
            message.setMessages(c.getString(c.getColumnIndex("message")));
            message.setDirection(c.getInt(c.getColumnIndex("direction")));
            message.setSendername(c.getString(c.getColumnIndex("sendername")));
        }
        c.close();
        return message;
    }
    //----------------------------
    //查询新消息
    //----------------------------
    public int GetAccountUnreadMsgNumbers(String contact_no) {
        Log.d("数据库统计消息个数", "统计当前用户指定的联系人-----"+contact_no+"-----有多少个未读消息");
        // UnRead = 1 marks unread rows, and the count is the number of matching rows; for example
        // three unread messages from one contact give 3.
        String tempString = " SELECT * FROM " + DatabaseHelper.MESSAGE_TABLE_NAME + " where UnRead = 1 and ContactNo = ? and username = ? ";
        Cursor c = db.rawQuery(tempString, new String[]{String.valueOf(contact_no), String.valueOf(username)});
        int count = c.getCount();
        c.close();
        return count;
    }

    //----------------------------
    //查询当前用户共有多少未读消息
    //----------------------------
    public int GetUnreadMsgAccount() {
        Log.d("数据库统计消息个数", "统计当前用户有多少个未读消息");
        // Same count as above but across every contact of the current user.
        String tempString = " SELECT * FROM " + DatabaseHelper.MESSAGE_TABLE_NAME + " where UnRead = 1 and username = ? ";
        Cursor c = db.rawQuery(tempString, new String[]{String.valueOf(username)});
        int count = c.getCount();
        c.close();
        return count;
    }
    //---------------------
    //查看传送信息是否已经存在
    //----------------------
    public Boolean IsExistMsg(String MsgId) {
        Log.d("数据库统计消息个数", "统计当前用户有多少个未读消息");
        String tempString = " SELECT * FROM " + DatabaseHelper.MESSAGE_TABLE_NAME + " where MsgId = ?  and username = ? ";
        Cursor c = db.rawQuery(tempString, new String[]{String.valueOf(MsgId), String.valueOf(username)});
        // Any matching row counts as existing, so one or more rows give true and zero rows give
        // false.
        Boolean exist = c.getCount()>0?true:false;
        c.close();
        return exist;
    }

    //更新指定联系人未读消息的状态
    public void updateMsgState(String contact_no,int read_state) {
        Log.d("数据库更新指定病历号的接收者ID", "contact_no = "+contact_no);
        ContentValues cv = new ContentValues();
        cv.put("UnRead", read_state);
        // Only rows still marked UnRead = 1 are touched, so passing 0 marks every unread message
        // from this contact as read and leaves the other rows unchanged.
        db.update(DatabaseHelper.MESSAGE_TABLE_NAME, cv, " UnRead = 1 and ContactNo = ? and username = ?", new String[]{contact_no,username});

    }
    //----------------------------
    //查询同样联系人尚未读的消息个数
    //----------------------------
    public int GetContactUnreads(String contact_no){
        Log.d("数据库统计消息个数", "统计当前用户指定联系人有多少个未读消息");
        // Uses the same filter as GetAccountUnreadMsgNumbers, so both return the same count for
        // the same contact.
        String tempString = " SELECT * FROM " + DatabaseHelper.MESSAGE_TABLE_NAME + " where UnRead = 1 and ContactNo = ?  and username = ? ";
        Cursor c = db.rawQuery(tempString, new String[]{String.valueOf(contact_no), String.valueOf(username)});
        int count = c.getCount();
        c.close();
        return count;
    }

    //----------------------
    //根据联系人分页查询聊天记录
    //---------------------
    public ArrayList<ChatMessage> GetMessageList(String contact_no,int start){
        ArrayList<ChatMessage> alist=new ArrayList<ChatMessage>();
        // The limit clause skips start rows and returns at most ten, newest first; start 20
        // returns the 21st to 30th newest messages, and a start past the end returns an empty
        // list.
        String tempString = " SELECT * FROM " + DatabaseHelper.MESSAGE_TABLE_NAME + " where  1 = 1 "+" and ContactNo = ?  and username = ? " +" ORDER  BY LastContactTime DESC limit " + start+",10";
        Cursor c = db.rawQuery(tempString, new String[]{String.valueOf(contact_no), String.valueOf(username)});
        while (c.moveToNext()) {
            ChatMessage message=new ChatMessage();
            message.setContact_no(c.getString(c.getColumnIndex("ContactNo")));
            message.setContact_name(c.getString(c.getColumnIndex("ContactName")));
            message.setContact_type(c.getString(c.getColumnIndex("type")));
            message.setUnread_msg(c.getInt(c.getColumnIndex("UnRead")));
            message.setLast_update_time(c.getString(c.getColumnIndex("LastContactTime")));
            message.setMessages(c.getString(c.getColumnIndex("message")));
            message.setDirection(c.getInt(c.getColumnIndex("direction")));
            message.setSendername(c.getString(c.getColumnIndex("sendername")));

            // Inserting at index 0 reverses the newest-first cursor, so each page comes back
            // oldest to newest.
            alist.add(0,message);
        }
        c.close();
        return alist;

    }

    public void DeletecontactMessage(String contact_no) {
        Log.d("数据库删除指定联系人的历史消息", "DBManager --> DeletecontactMessage");
        // Removes the whole history with this contact for the current user; other users' rows with
        // the same ContactNo remain.
        db.delete(DatabaseHelper.MESSAGE_TABLE_NAME, " ContactNo = ? and username = ?", new String[]{contact_no,username});
    }
    //---------------
    //插入病例数据
    //---------------
    //插入多条病例列表
    public void add(List<UserCase> UserCases) {
        Log.d("===============多条插入数据库add", "DBManager --> add");
        // All rows share one transaction: if any insert throws, setTransactionSuccessful is never
        // reached and endTransaction rolls back the whole batch.
        db.beginTransaction();    //开始事务
        try {
            // Unlike the single-case add, this loop does not check for an existing caseid, so each
            // call writes every case in the list.
            for (UserCase userCase : UserCases) {
                // Layout is a null id, thirty-one bound values and two trailing nulls, thirty-four
                // columns; the thirtieth value is the fixed -1 and username comes last.
                db.execSQL("INSERT INTO " + DatabaseHelper.CASE_TABLE_NAME + " VALUES(null, ?, ?, ?, ?, ?," +
                                " ?, ?, ?, ?, ?," +
                                " ?, ?, ?, ?, ?," +
                                " ?, ?, ?, ?, ?," +
                                " ?, ?, ?, ?, ?," +
                                " ?, ?, ?, ?, ?," +
                                " ?, null, null)",
                        new Object[]{userCase.getCaseid(), userCase.getThirdid(), userCase.getName(),userCase.getPath(), userCase.getDescription(),
                                userCase.getSize(), userCase.getCasetype(), userCase.getCasetypename(), userCase.getCasestate(), userCase.getCasesource(),
                                userCase.getSenderid(), userCase.getSenderName(), userCase.getReceiverid(), userCase.getReceivername(), userCase.getChecktime(),
                                userCase.getCreatetime(), userCase.getOtherparams(), userCase.getDeviceid(), userCase.getDevicename(), userCase.getReports(),
                                userCase.getHorgorder(), userCase.getDiagnostic(),userCase.getCaseorigin(),userCase.getApplicationno(),userCase.getYzlb(),
                                userCase.getSex(), userCase.getIsreview(), userCase.getDeductionstate(), userCase.getIsread(), -1,
                                username} );
            }
            db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction();    //处理完成
        }
    }
    //插入新的单条病例数据
    public void add(UserCase userCase) {
        Log.d("===============单条插入数据库add", "DBManager --> add");
        // The insert runs only when no row with this caseid exists for the current user; a count
        // of 1 or more skips it without error.
        if (1 > queryCaseCountByCaseid(userCase.getCaseid())) {
            db.beginTransaction();    //开始事务
            try {
                db.execSQL("INSERT INTO " + DatabaseHelper.CASE_TABLE_NAME + " VALUES(null, ?, ?, ?, ?, ?," +
                                " ?, ?, ?, ?, ?," +
                                " ?, ?, ?, ?, ?," +
                                " ?, ?, ?, ?, ?," +
                                " ?, ?, ?, ?, ?," +
                                " ?, ?, ?, ?, ?," +
                                " ?, null, null)",
                        new Object[]{userCase.getCaseid(), userCase.getThirdid(), userCase.getName(), userCase.getPath(), userCase.getDescription(),
                                userCase.getSize(), userCase.getCasetype(), userCase.getCasetypename(), userCase.getCasestate(), userCase.getCasesource(),
                                userCase.getSenderid(), userCase.getSenderName(), userCase.getReceiverid(), userCase.getReceivername(), userCase.getChecktime(),
                                userCase.getCreatetime(), userCase.getOtherparams(), userCase.getDeviceid(), userCase.getDevicename(), userCase.getReports(),
                                userCase.getHorgorder(), userCase.getDiagnostic(),userCase.getCaseorigin(),userCase.getApplicationno(),userCase.getYzlb(),
                                userCase.getSex(), userCase.getIsreview(), userCase.getDeductionstate(), userCase.getIsread(), -1,
                                username});
                db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
            } finally {
                db.endTransaction();    //处理完成
            }
        }
    }

    //---------------
    //删除病例数据
    //---------------
    public void DeleteAssignCase(UserCase userCase) {
        Log.d("数据库删除指定病历号的病例", "DBManager --> DeleteAssignCase");
        // Matches on caseid and username, so the same case stored for another user is kept.
        db.delete(DatabaseHelper.CASE_TABLE_NAME, " caseid = ? and username = ?", new String[]{userCase.getCaseid(),username});
    }
    public void DeleteAssignCase() {
        Log.d("数据库删除当前用户本地列表的病例", "DBManager --> DeleteAssignCase");
        // Deletes every case belonging to the current user, leaving other users' cases in place.
        db.delete(DatabaseHelper.CASE_TABLE_NAME, "  username = ?", new String[]{username});
    }
    //---------------
    //更新病例数据
    //---------------
    //更新指定病例的接收者ID
    public void updateReceiverid(UserCase userCase, String receiverid) {
        Log.d("数据库更新指定病历号的接收者ID", "receiverid = "+receiverid);
        ContentValues cv = new ContentValues();
        cv.put("receiverid", receiverid);
        // When no row matches the caseid for this user, nothing is updated and no error is raised.
        db.update(DatabaseHelper.CASE_TABLE_NAME, cv, "caseid = ? and username = ?", new String[]{userCase.getCaseid(),username});
    }
    //更新指定病例的下载状态
    public void updateDownloadStatus(UserCase userCase, Integer Download_Status) {
        Log.d("数据库更新指定病历号的下载状态", "Download_Status = "+Download_Status);
        ContentValues cv = new ContentValues();
        cv.put("DownloadStatus", Download_Status);
        db.update(DatabaseHelper.CASE_TABLE_NAME, cv, "caseid = ? and username = ?", new String[]{userCase.getCaseid(),username});
    }
    /**
     * Same update as updateDownloadStatus, but it takes the caseid string directly instead of
     * reading it from a UserCase.
     */
    public void updateStatus(String caseid, Integer Download_Status) {
        Log.d("数据库更新指定病历号的下载状态", "Download_Status = "+Download_Status);
        ContentValues cv = new ContentValues();
        cv.put("DownloadStatus", Download_Status);
        db.update(DatabaseHelper.CASE_TABLE_NAME, cv, "caseid = ? and username = ?", new String[]{caseid,username});
    }
    //----------------------
    //查询指定病历号的病例条数
    //---------------------
   public int queryCaseCountByCaseid( String caseid) {
        // Counts rows with this caseid for the current user. The result is 0 when the case is
        // absent, which add(UserCase) relies on.
        Cursor c = db.rawQuery("SELECT * FROM " +DatabaseHelper.CASE_TABLE_NAME + " where caseid = ? and username = ?", new String[]{caseid,username});
        // The comparison only chooses which log line is written; the returned value is the row
        // count either way.
        if ( 1 > c.getCount()) {
            Log.d("根据caseid查询结果(病例不存在)-0", "DBManager --> queryCasesByStatus-- 根据caseid查询病例caseid =" +caseid);
        } else {
            Log.d("根据caseid查询结果(病例已存在)-1", "DBManager --> queryCasesByStatus-- 根据caseid查询病例caseid =" +caseid);
        }
        int count = c.getCount();
        c.close();
        return count;
    }

    //根据下载状态查询病例
    public List<UserCase> queryCasesByDownloadStatus(Integer Download_Status) {
        List<UserCase> UserCases = new ArrayList<UserCase>();
        Log.d("数据库查询-- 根据下载状态查询病例", "DBManager --> queryCasesByStatus");
        // The status value is concatenated into the where text; a null Integer becomes
        // "DownloadStatus = null", which in SQL matches no row, so an empty list comes back.
        String tempString =" SELECT * FROM "+DatabaseHelper.CASE_TABLE_NAME+" where DownloadStatus = " + Download_Status +" and username = ? ";
        Cursor c = db.rawQuery(tempString, new String[]{String.valueOf(username)});
        Log.i("-----------------Cursor----------", String.valueOf(c.getCount()));
        // Every column is read by name into a fresh UserCase, so column order in the table does
        // not matter here, only the names.
        while (c.moveToNext()) {
            UserCase userCase = new UserCase();

            userCase.setCaseid(c.getString(c.getColumnIndex("caseid")));
            userCase.setThirdid(c.getString(c.getColumnIndex("thirdid")));
            userCase.setName(c.getString(c.getColumnIndex("name")));
            userCase.setPath(c.getString(c.getColumnIndex("path")));
            userCase.setDescription(c.getString(c.getColumnIndex("description")));
            userCase.setSize(c.getInt(c.getColumnIndex("size")));
            userCase.setCasetype(c.getInt(c.getColumnIndex("casetype")));
            userCase.setCasetypename(c.getString(c.getColumnIndex("casetypename")));
            userCase.setCasestate(c.getInt(c.getColumnIndex("casestate")));
            userCase.setCasesource(c.getInt(c.getColumnIndex("casesource")));
            userCase.setSenderid(c.getString(c.getColumnIndex("senderid")));
            userCase.setSenderName(c.getString(c.getColumnIndex("sendername")));

            userCase.setReceiverid(c.getString(c.getColumnIndex("receiverid")));
            userCase.setReceivername(c.getString(c.getColumnIndex("receivername")));
            userCase.setChecktime(c.getString(c.getColumnIndex("checktime")));
            userCase.setCreatetime(c.getString(c.getColumnIndex("createtime")));
            userCase.setOtherparams(c.getString(c.getColumnIndex("otherparams")));
            userCase.setDeviceid(c.getString(c.getColumnIndex("deviceid")));
            userCase.setDevicename(c.getString(c.getColumnIndex("devicename")));
            userCase.setReports(c.getInt(c.getColumnIndex("reports")));
            userCase.setHorgorder(c.getString(c.getColumnIndex("horgorder")));
            userCase.setDiagnostic(c.getString(c.getColumnIndex("diagnostic")));
            userCase.setCaseorigin(c.getInt(c.getColumnIndex("caseorigin")));
            userCase.setApplicationno(c.getString(c.getColumnIndex("applicationno")));
            userCase.setYzlb(c.getString(c.getColumnIndex("yzlb")));
            userCase.setSex(c.getInt(c.getColumnIndex("sex")));
            userCase.setIsreview(c.getInt(c.getColumnIndex("isreview")));
            userCase.setDeductionstate(c.getInt(c.getColumnIndex("deductionstate")));
            userCase.setIsread(c.getInt(c.getColumnIndex("isread")));
            userCase.setDownloadStatus(c.getInt(c.getColumnIndex("DownloadStatus")));
            // The query has no ORDER BY, and adding at index 0 reverses whatever order SQLite
            // returns the rows in.
            UserCases.add(0,userCase);
        }
        c.close();
        return UserCases;
    }

    //---------------
    //关闭连接
    //---------------
    public void closeDB() {
        Log.d("关闭数据库", "DBManager --> closeDB");
        // Closes the connection shared by every method, so later calls on this manager go through
        // the closed handle.
        db.close();
    }
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        // Set this before any insert or query; it decides which rows the other methods read,
        // update and delete.
        this.username = username;
    }


    //-------------------
    //上传报告表
    //-------------------
    //插入新的单条上传报告消息
    public void InsertNewReport(String caseId,String receiverId,String diagnosis,String reportpath,int exceptioncase,String key) {
        Log.d("===============新报告插入数据库insert", "DBManager --> InsertNewReport");
        db.beginTransaction();    //开始事务
        try {
            // Layout is a null id, seven bound values and two trailing nulls, ten columns;
            // username is bound sixth and key seventh.
            db.execSQL("INSERT INTO " + DatabaseHelper.REPORT_TABLE_NAME + " VALUES(null, ?, ?, ?, ?, ?, ?, ?" +
                            ", null, null)",
                    new Object[]{caseId,receiverId,diagnosis,reportpath,exceptioncase,username,key});

            db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction();    //处理完成
        }
    }
    //插入新的单条上传报告消息
    public void InsertNewReport(UploadReportParam uploadReportParam) {
        Log.d("===============新报告插入数据库insert", "DBManager --> InsertNewReport");
        db.beginTransaction();    //开始事务
        try {
            // Same ten-column layout as the overload above, with the values taken from the
            // UploadReportParam instead of separate arguments.
            db.execSQL("INSERT INTO " + DatabaseHelper.REPORT_TABLE_NAME + " VALUES(null, ?, ?, ?, ?, ?, ?" +
                            ",?, null, null)",
                    new Object[]{uploadReportParam.getCaseid(),uploadReportParam.getReceiverId(),uploadReportParam.getDiagnosis()
                            ,uploadReportParam.getReportpath(),uploadReportParam.getExceptioncase(),username,uploadReportParam.getKey()});
            db.setTransactionSuccessful();    //设置事务处理成功，不设置会自动回滚不提交
        } finally {
            db.endTransaction();    //处理完成
        }
    }

    /**
     * 查询报告列表
     * @return list
     */
    public   List<UploadReportParam> queryReportlist() {
        List<UploadReportParam>  uploadReportParams = new ArrayList<UploadReportParam> ();
        Log.d("数据库查询-- 查询报告列表", "DBManager --> queryReportlist");
        // Returns every report stored for the current user, with no ordering in the query.
        String tempString =" SELECT * FROM "+DatabaseHelper.REPORT_TABLE_NAME+" where  " +" username = ? ";
        Cursor c = db.rawQuery(tempString, new String[]{String.valueOf(username)});
        Log.i("-----------------report_count----------", String.valueOf(c.getCount()));
        while (c.moveToNext()) {
            UploadReportParam uploadReportParam= new UploadReportParam();

            uploadReportParam.setCaseid(c.getString(c.getColumnIndex("caseId")));
            uploadReportParam.setReceiverId(c.getString(c.getColumnIndex("receiverId")));
            uploadReportParam.setDiagnosis(c.getString(c.getColumnIndex("diagnosis")));
            uploadReportParam.setReportpath(c.getString(c.getColumnIndex("reportpath")));
            uploadReportParam.setExceptioncase(c.getInt(c.getColumnIndex("exceptioncase")));
            uploadReportParam.setUsername(c.getString(c.getColumnIndex("username")));
            // The key read back here is what DeleteAssignReport matches on when it removes the
            // report.
            uploadReportParam.setKey(c.getString(c.getColumnIndex("key")));


            // Adding at index 0 reverses the cursor order, as in the case query.
            uploadReportParams.add(0, uploadReportParam);
        }
        c.close();
        return uploadReportParams;
    }


    //---------------
    //删除上传报告数据
    //---------------
    public void DeleteAssignReport(UploadReportParam uploadReportParam) {
        Log.d("数据库删除指定报告", "DBManager --> DeleteAssignReport");
        // Identifies a report by its key and the current user; several rows sharing that key are
        // all removed.
        db.delete(DatabaseHelper.REPORT_TABLE_NAME, " key = ? and username = ?", new String[]{uploadReportParam.getKey(),username});
    }
    /**
     * Drops all three tables for every user, not just the current one. The first two use literal
     * names, while the third uses REPORT_TABLE_NAME. Nothing here recreates the tables, so later
     * queries through this manager need them to exist again.
     */
    public  void ClearDatabase(){
        db.execSQL("DROP TABLE IF EXISTS UserCase");
        db.execSQL("DROP TABLE IF EXISTS Messages");
        db.execSQL("DROP TABLE IF EXISTS " + REPORT_TABLE_NAME);
    }
}
