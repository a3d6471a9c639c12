/*
 * Text-valued twin of RecordData: the same seven scalar readings are strings defaulting to empty,
 * the check time defaults to 0000-00-00, and each of the eight nested fields holds a fresh text
 * holder. Nothing in this class converts to or from RecordData, so code filling one from the other
 * must map each field itself. As in RecordData, nested holders are stored and returned by
 * reference, so a holder obtained from a getter stays linked to this record, and null passed to
 * the constructor or a setter is kept.
 */
package com.valberia.phmsdatatype;

/**
 * 记录数据转为String数据类型
 */

public class RecordDataString {
    /**
     * Scalars default to empty strings, not null, so string methods can be called on a fresh
     * record without a null check.
     */
    private String hr = "";// 脉率值
    private String weight = "";// 体重值
    private String height = "";// 身高值
    private String temp = "";// 体温值
    private String resp = "";// 呼吸率值
    private String chol = "";// 胆固醇值
    private String ua = "";  // 尿酸值
    /**
     * Nested text holders are allocated per instance, so default records never share them.
     */
    private BloodSugerDataString bloodsugerData = new BloodSugerDataString();//血糖数据
    private Spo2DataString spo2Data = new Spo2DataString();// 血氧
    private BpDataString bpData = new BpDataString();// 血压数据
    private FetalDataString fetalData = new FetalDataString();// 胎心数据
    private FvcDataString fvcData = new FvcDataString();// 肺数据
    private PedometerDataString pedometerData = new PedometerDataString();// 计步数据
    private String checkTime = "0000-00-00";// 检测时间
    private UrineDataString urineData = new UrineDataString();     //尿液数据
    private HrDataString hrConclusion = new HrDataString();// 脉率结果

    public RecordDataString() {
    }

    /**
     * Same argument order as RecordData's full constructor: seven scalar strings, the nested
     * holders, checkTime, then the urine and heart-rate holders. The urine holder arrives as
     * urineDataString and is stored in urineData.
     */
    public RecordDataString(String hr, String weight, String height,
                            String temp, String resp, String chol,
                            String ua, BloodSugerDataString bloodsugerData, Spo2DataString spo2Data,
                            BpDataString bpData, FetalDataString fetalData, FvcDataString fvcData,
                            PedometerDataString pedometerData,
                            String checkTime, UrineDataString urineDataString, HrDataString hrConclusion) {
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
        this.urineData = urineDataString;
        this.hrConclusion = hrConclusion;
    }

    public String getHr() {
        return hr;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getResp() {
        return resp;
    }

    public void setResp(String resp) {
        this.resp = resp;
    }

    public String getChol() {
        return chol;
    }

    public void setChol(String chol) {
        this.chol = chol;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public BloodSugerDataString getBloodsugerData() {
        return bloodsugerData;
    }

    public void setBloodsugerData(BloodSugerDataString bloodsugerData) {
        this.bloodsugerData = bloodsugerData;
    }

    public Spo2DataString getSpo2Data() {
        return spo2Data;
    }

    public void setSpo2Data(Spo2DataString spo2Data) {
        this.spo2Data = spo2Data;
    }

    public BpDataString getBpData() {
        return bpData;
    }

    public void setBpData(BpDataString bpData) {
        this.bpData = bpData;
    }

    public FvcDataString getFvcData() {
        return fvcData;
    }

    public void setFvcData(FvcDataString fvcData) {
        this.fvcData = fvcData;
    }

    public FetalDataString getFetalData() {
        return fetalData;
    }

    public void setFetalData(FetalDataString fetalData) {
        this.fetalData = fetalData;
    }

    public PedometerDataString getPedometerData() {
        return pedometerData;
    }

    public void setPedometerData(PedometerDataString pedometerData) {
        this.pedometerData = pedometerData;
    }

    public HrDataString getHrConclusion() {
        return hrConclusion;
    }

    public void setHrConclusion(HrDataString hrConclusion) {
        this.hrConclusion = hrConclusion;
    }

    public UrineDataString getUrineData() {
        return urineData;
    }

    /**
     * Replaces the urine holder by reference; the parameter is named urineDataString but fills the
     * same slot read by getUrineData.
     */
    public void setUrineData(UrineDataString urineDataString) {
        this.urineData = urineDataString;
    }

    public String getCheckTime() {
        return checkTime;
    }

    /**
     * Stores any text; the default date shape is neither checked nor preserved.
     */
    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }
}
