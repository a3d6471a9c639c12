/*
 * Defines the local SQLite database: a single file at version 1 with tables for messages, cases
 * and reports. Each table is keyed by an autoincrement _id and also has a username column and two
 * reserve columns.
 */
package com.JallaTec.SQlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the three tables of DBManager. DBManager inserts by position, so each column list
 * follows its INSERT's value order exactly; the names are the ones its queries read.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper opens this file in the app's database directory and creates it on first
     * use.
     */
    private static final String DATABASE_NAME = "doctor.db";
    /**
     * onUpgrade does nothing, so a higher number here would leave existing tables exactly as they
     * are.
     */
    private static final int DATABASE_VERSION = 1;

    public static final String CASE_TABLE_NAME = "UserCase";
    public static final String MESSAGE_TABLE_NAME = "Messages";
    public static final String REPORT_TABLE_NAME = "Report";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS means a table that already exists doesn't make onCreate fail.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + MESSAGE_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " ContactNo TEXT, ContactName TEXT, UnRead INTEGER, type INTEGER, LastContactTime TEXT,"
                + " message TEXT, username TEXT, direction INTEGER, sendername TEXT, MsgId TEXT,"
                + " reserve1 TEXT, reserve2 TEXT)");
        // DownloadStatus: -1 stored, 0 downloading (DownloadingFragment.DOWNLOADING), 1 downloaded
        db.execSQL("CREATE TABLE IF NOT EXISTS " + CASE_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " caseid TEXT, thirdid TEXT, name TEXT, path TEXT, description TEXT,"
                + " size INTEGER, casetype INTEGER, casetypename TEXT, casestate INTEGER, casesource INTEGER,"
                + " senderid TEXT, sendername TEXT, receiverid TEXT, receivername TEXT, checktime TEXT,"
                + " createtime TEXT, otherparams TEXT, deviceid TEXT, devicename TEXT, reports INTEGER,"
                + " horgorder TEXT, diagnostic TEXT, caseorigin INTEGER, applicationno TEXT, yzlb TEXT,"
                + " sex INTEGER, isreview INTEGER, deductionstate INTEGER, isread INTEGER, DownloadStatus INTEGER,"
                + " username TEXT, reserve1 TEXT, reserve2 TEXT)");
        // The columns from caseId to key are the same seven fields that UploadReportParam carries.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + REPORT_TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " caseId TEXT, receiverId TEXT, diagnosis TEXT, reportpath TEXT, exceptioncase INTEGER,"
                + " username TEXT, key TEXT, reserve1 TEXT, reserve2 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
