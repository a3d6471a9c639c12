/*
 * Carries one row of the Report table as a plain bean. Its seven fields match the table's columns
 * from caseId to key, leaving out _id and the reserve columns.
 */
package com.JallaTec.SQlite;

/**
 * 待上传报告表中的一条报告
 */
public class UploadReportParam {
    private String caseid;//调阅号
    private String receiverId;//接收者ID
    private String diagnosis;//诊断
    private String reportpath;//报告文件路径
    /**
     * An int flag for the INTEGER column exceptioncase; it reads 0 when never set.
     */
    private int exceptioncase;//是否异常病例
    private String username;//用户名
    /**
     * Goes into the Report table's key column; nothing here sets or checks its format.
     */
    private String key;

    public String getCaseid() {
        return caseid;
    }
    public void setCaseid(String caseid) {
        this.caseid = caseid;
    }
    public String getReceiverId() {
        return receiverId;
    }
    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }
    public String getDiagnosis() {
        return diagnosis;
    }
    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }
    public String getReportpath() {
        return reportpath;
    }
    public void setReportpath(String reportpath) {
        this.reportpath = reportpath;
    }
    public int getExceptioncase() {
        return exceptioncase;
    }
    public void setExceptioncase(int exceptioncase) {
        this.exceptioncase = exceptioncase;
    }
    public String getUsername() {
        return username;
    }
    public void setUsername(String username) {
        this.username = username;
    }
    public String getKey() {
        return key;
    }
    public void setKey(String key) {
        this.key = key;
    }
}
