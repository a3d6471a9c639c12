/*
 * Aggregates one measurement record: seven scalar readings as doubles, a check-time string, and
 * eight nested holders for blood sugar, oxygen, pressure, fetal, lung, pedometer, urine and
 * heart-rate results. The no-argument constructor leaves every scalar at 0.0, the time at
 * 0000-00-00 and each nested field pointing at a fresh default object, so getters do not return
 * null unless a setter or the full constructor supplies null. Nested holders are shared by
 * reference: the constructor and setters store the caller's object and getters return that same
 * instance, so changing a returned holder changes this record.
 */
package com.valberia.phmsdatatype;

/**
 * 数据封装类
 */

public class RecordData {

    private double hr = 0.00d;    // 脉率值
    private double weight = 0.00d;    // 体重值
    private double height = 0.00d;    // 身高
    private double temp = 0.00d;    // 体温值
    private double resp = 0.00d;    // 呼吸率值
    private double chol = 0.00d;    // 胆固醇
    private double ua = 0.00d;                          // 尿酸
    /**
     * Each nested holder is created per instance at field initialisation, so two records built
     * with the no-argument constructor never share a sub-object.
     */
    private BloodSugerData bloodsugerData = new BloodSugerData();    //血糖数据
    private Spo2Data spo2Data = new Spo2Data();    // 血氧
    private BpData bpData = new BpData();    // 血压数据
    private FetalData fetalData = new FetalData();    // 胎儿数据
    private FvcData fvcData = new FvcData();    // 肺数据
    private PedometerData pedometerData = new PedometerData();    // 计步数据
    /**
     * Default date-shaped text kept until setCheckTime or the full constructor replaces it; no
     * format is enforced on replacements.
     */
    private String checkTime = "0000-00-00";    // 检测时间
    private UrineData urineData = new UrineData();              // 尿检数据
    private HrData hrConclusion = new HrData();    // 脉率结果

    public RecordData() {
    }

    /**
     * Argument order mixes types: seven doubles (hr, weight, height, temp, resp, chol, ua), then
     * the nested holders, with checkTime placed between pedometerData and urineData. Every
     * argument replaces the field initialiser's default, including null references, which only
     * surface later when a getter's result is used.
     */
    public RecordData(double hr, double weight, double height, double temp, double resp,
                      double chol, double ua, BloodSugerData bloodsugerData, Spo2Data spo2Data,
                      BpData bpData, FetalData fetalData, FvcData fvcData, PedometerData pedometerData,
                      String checkTime, UrineData urineData, HrData hrConclusion) {
        this.hr = hr;
        this.weight = weight;
        this.height = height;
        this.temp = temp;
        this.resp = resp;
        this.chol = chol;
        this.ua = ua;
        this.bloodsugerData = bloodsugerData;
        this.spo2Data = spo2Data;
        this.bpData = bpData;
        this.fetalData = fetalData;
        this.fvcData = fvcData;
        this.pedometerData = pedometerData;
        this.checkTime = checkTime;
        this.urineData = urineData;
        this.hrConclusion = hrConclusion;
    }


    public double getHr() {
        return hr;
    }

    public void setHr(double hr) {
        this.hr = hr;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public double getResp() {
        return resp;
    }

    public void setResp(double resp) {
        this.resp = resp;
    }

    public double getChol() {
        return chol;
    }

    public void setChol(double chol) {
        this.chol = chol;
    }

    public double getUa() {
        return ua;
    }

    public void setUa(double ua) {
        this.ua = ua;
    }

    public BloodSugerData getBloodsugerData() {
        return bloodsugerData;
    }

    /**
     * Like the other nested setters, keeps the caller's instance rather than copying it, and
     * accepts null.
     */
    public void setBloodsugerData(BloodSugerData bloodsugerData) {
        this.bloodsugerData = bloodsugerData;
    }

    public Spo2Data getSpo2Data() {
        return spo2Data;
    }

    public void setSpo2Data(Spo2Data spo2Data) {
        this.spo2Data = spo2Data;
    }

    public BpData getBpData() {
        return bpData;
    }

    public void setBpData(BpData bpData) {
        this.bpData = bpData;
    }


    public FvcData getFvcData() {
        return fvcData;
    }

    public void setFvcData(FvcData fvcData) {
        this.fvcData = fvcData;
    }

    public FetalData getFetalData() {
        return fetalData;
    }

    public void setFetalData(FetalData fetalData) {
        this.fetalData = fetalData;
    }

    public PedometerData getPedometerData() {
        return pedometerData;
    }

    public void setPedometerData(PedometerData pedometerData) {
        this.pedometerData = pedometerData;
    }

    /**
     * Returns the HrData holding a numeric value plus conclusion, kept apart from the scalar hr
     * field above.
     */
    public HrData getHrConclusion() {
        return hrConclusion;
    }

    public void setHrConclusion(HrData hrConclusion) {
        this.hrConclusion = hrConclusion;
    }

    public UrineData getUrineData() {
        return urineData;
    }

    public void setUrineData(UrineData urineData) {
        this.urineData = urineData;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }
}
