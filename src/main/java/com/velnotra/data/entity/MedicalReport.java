/*
 * Holds one medical examination record and parses server JSON into it with org.json. Three static
 * builders are the entry points. buildReportArray turns a "list" array into light reports carrying
 * user, centre code, id, card number, vid and date. buildHealthReport fills one detailed report
 * with its summary, abnormal items and indicators, per-category item results and the report user,
 * and buildReportHistoryArray turns a "list" array into ReportHistory rows. The nested result
 * types are inner classes, so each one is created through a MedicalReport instance, and every
 * builder catches all exceptions and returns null instead of a partly built result.
 */
package com.velnotra.data.entity;

import com.velnotra.util.CommUtil;
import com.velnotra.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implemented through the raw Comparable interface, so sorting a list of reports with compareTo
 * orders them by examineDate as parsed by DateUtil.str2Date, earliest first.
 */
public class MedicalReport implements Serializable, Comparable {

    private static final long serialVersionUID = -3886798705602492197L;
    private int id;//接口返回的体检记录id
    private int isDiabetes;    //是否糖尿病患者,1 已患,0 未患

    private UserInfo userInfo;
    private MedicalCenter medicalCenter;
    /**
     * Only filled by buildHealthReport when the reply has an "abnormals" array; otherwise it stays
     * null, so callers must check before iterating.
     */
    private List<AbnormalIndicator> abnormalIndicator;
    /**
     * Only filled by buildHealthReport when the reply has a "ycs" array; an absent key leaves it
     * null, while an empty array gives an empty list.
     */
    private List<String> abnormalItems;

    private String medicalNo;
    private String examineCode;//vid
    /**
     * Kept as the raw reply string; compareTo parses it again on every comparison.
     */
    private String examineDate;//tjDate

    /**
     * Count of earlier examinations, copied from the detailed reply's "historyCount"; 0 when the
     * key is absent.
     */
    private int rHisCount;
    /**
     * vid of the detailed reply; buildReportArray stores the list-level vid in examineCode
     * instead.
     */
    private String rVid;
    private Summary rSumary;
    /**
     * One Extmine per category of the detailed reply, in reply order; null until setExtmines first
     * runs.
     */
    private List<Extmine> extmines;
    /**
     * Held separately from extmines and replaced, not appended, by its setter; no builder here
     * sets it.
     */
    private Extmine extmine;

    //历史体检汇总
    public class Summary implements Serializable {
        private String sCategory;
        private String sDoctor;
        /**
         * Created with the object, so getSumaryItems returns an empty list rather than null before
         * any item is added.
         */
        private List<SumaryItem> sumaryItems = new ArrayList<SumaryItem>();

        public String getsCategory() {
            return sCategory;
        }

        public void setsCategory(String sCategory) {
            this.sCategory = sCategory;
        }

        public String getsDoctor() {
            return sDoctor;
        }

        public void setsDoctor(String sDoctor) {
            this.sDoctor = sDoctor;
        }

        /** 最后加入的一项，没有时为 null */
        public SumaryItem getSumaryItem() {
            return sumaryItems.isEmpty() ? null : sumaryItems.get(sumaryItems.size() - 1);
        }

        /** 总检结论的每一项，按回复的顺序 */
        public List<SumaryItem> getSumaryItems() {
            return sumaryItems;
        }

        /** 追加一项 */
        public void setSumaryItem(SumaryItem sumaryItem) {
            sumaryItems.add(sumaryItem);
        }

    }


    //历史体检某一医生检查详情
    public class Extmine implements Serializable {
        private String ecategory;
        private String edoctor;

        /**
         * Created on the first setItemsList call, so a category whose reply has an empty items
         * array keeps it null and getItemsList returns null for it.
         */
        private List<Items> itemsList;
        private Items items;


        public String getEcategory() {
            return ecategory;
        }

        public void setEcategory(String ecategory) {
            this.ecategory = ecategory;
        }

        public String getEdoctor() {
            return edoctor;
        }

        public void setEdoctor(String edoctor) {
            this.edoctor = edoctor;
        }

        public List<Items> getItemsList() {
            return itemsList;
        }

        /**
         * Appends one item despite the setter name, creating the list on first use; repeated calls
         * keep every item in call order.
         */
        public void setItemsList(Items items) {
            if (itemsList == null) {
                itemsList = new ArrayList<>();
            }
            itemsList.add(items);
        }

    }


    //历史体检:每一项汇总
    public class Items implements Serializable {
        private String iunit; //项目:类似Kg
        private String iresult;//结果
        private String irange; //参考范围
        /**
         * Public and also reachable through the accessors; no builder sets it, so parsed items
         * start with it false.
         */
        public boolean isSelected;
        private String iname;//检查项:类似体重
        private String idoctor;//医生
        /**
         * Read from "flag" by buildHealthReport but from "iflag" by buildItems; 0 when the key is
         * absent.
         */
        public int iflag;

        public String getIunit() {
            return iunit;
        }

        public void setIunit(String iunit) {
            this.iunit = iunit;
        }

        public String getIresult() {
            return iresult;
        }

        public void setIresult(String iresult) {
            this.iresult = iresult;
        }

        public String getIrange() {
            return irange;
        }

        public void setIrange(String irange) {
            this.irange = irange;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }

        public String getIname() {
            return iname;
        }

        public void setIname(String iname) {
            this.iname = iname;
        }

        public String getIdoctor() {
            return idoctor;
        }

        public void setIdoctor(String idoctor) {
            this.idoctor = idoctor;
        }

        public int getIflag() {
            return iflag;
        }

        public void setIflag(int iflag) {
            this.iflag = iflag;
        }

        @Override
        public String toString() {
            return "Items{" +
                    "iunit='" + iunit + '\'' +
                    ", iresult='" + iresult + '\'' +
                    ", irange='" + irange + '\'' +
                    ", iname='" + iname + '\'' +
                    ", idoctor='" + idoctor + '\'' +
                    ", iflag=" + iflag +
                    ", isSelected=" + isSelected +
                    '}';
        }

        /**
         * Parses a top-level JSON array of flat objects keyed iname, idoctor, irange, iunit,
         * iresult and iflag, unlike the unprefixed keys buildHealthReport reads. Each element
         * becomes a new Items bound to this item's enclosing report, and missing keys become empty
         * strings or 0. If the text is not an array, or any element is not an object
         * (optJSONObject then gives null and the next read throws), the catch returns null instead
         * of a partial list. Example: [{"iname":"w"}] gives one Items with iname "w" and iflag 0.
         */
        public List<Items> buildItems(String json) {
            List<Items> list = null;
            try {
                JSONArray jsonArr = new JSONArray(json);
                list = new ArrayList<Items>(jsonArr.length());
                for (int i = 0; i < jsonArr.length(); i++) {
                    JSONObject jsonObj = jsonArr.optJSONObject(i);
                    Items item = new Items();
                    item.setIname(jsonObj.optString("iname"));
                    item.setIdoctor(jsonObj.optString("idoctor"));
                    item.setIrange(jsonObj.optString("irange"));
                    item.setIunit(jsonObj.optString("iunit"));
                    item.setIresult(jsonObj.optString("iresult"));
                    item.setIflag(jsonObj.optInt("iflag"));
                    list.add(item);
                }
            } catch (Exception e) {
                list = null;
            }

            return list;
        }

    }

    //历史体检:汇总主项
    public class SumaryItem implements Serializable {
        private String iunit; //项目:类似Kg
        private String iresult;//结果
        private String irange; //参考范围
        private String iname;//检查项:类似体重
        private String idoctor;//医生


        public String getIunit() {
            return iunit;
        }

        public void setIunit(String iunit) {
            this.iunit = iunit;
        }

        public String getIresult() {
            return iresult;
        }

        public void setIresult(String iresult) {
            this.iresult = iresult;
        }

        public String getIrange() {
            return irange;
        }

        public void setIrange(String irange) {
            this.irange = irange;
        }

        public String getIname() {
            return iname;
        }

        public void setIname(String iname) {
            this.iname = iname;
        }

        public String getIdoctor() {
            return idoctor;
        }

        public void setIdoctor(String idoctor) {
            this.idoctor = idoctor;
        }

    }

    //体检历史记录
    public class ReportHistory implements Serializable {

        private int id;// id:体检记录id
        private String dwmc;//单位名称
        private int sex;//<0：男，1：女>
        private String idCard;//身份证号
        private String tjDates;//体检日期
        private String tjCards;//体检卡号
        private String dwdm; //单位代码
        private int status;//体检状态
        private int userId;//用户id
        private String name; //姓名
        private String vid;
        private String pecCode;//中心代码

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDwmc() {
            return dwmc;
        }

        public void setDwmc(String dwmc) {
            this.dwmc = dwmc;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getTjDates() {
            return tjDates;
        }

        public void setTjDates(String tjDates) {
            this.tjDates = tjDates;
        }

        public String getTjCards() {
            return tjCards;
        }

        public void setTjCards(String tjCards) {
            this.tjCards = tjCards;
        }

        public String getDwdm() {
            return dwdm;
        }

        public void setDwdm(String dwdm) {
            this.dwdm = dwdm;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public String getPecCode() {
            return pecCode;
        }

        public void setPecCode(String pecCode) {
            this.pecCode = pecCode;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsDiabetes() {
        return isDiabetes;
    }

    public void setIsDiabetes(int isDiabetes) {
        this.isDiabetes = isDiabetes;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public MedicalCenter getMedicalCenter() {
        return medicalCenter;
    }

    public void setMedicalCenter(MedicalCenter medicalCenter) {
        this.medicalCenter = medicalCenter;
    }

    public List<AbnormalIndicator> getAbnormalIndicator() {
        return abnormalIndicator;
    }

    public void setAbnormalIndicator(
            List<AbnormalIndicator> abnormalIndicator) {
        this.abnormalIndicator = abnormalIndicator;
    }

    public List<String> getAbnormalItems() {
        return abnormalItems;
    }

    public void setAbnormalItems(List<String> abnormalItems) {
        this.abnormalItems = abnormalItems;
    }

    public String getMedicalNo() {
        return medicalNo;
    }

    public void setMedicalNo(String medicalNo) {
        this.medicalNo = medicalNo;
    }

    public String getExamineCode() {
        return examineCode;
    }

    public void setExamineCode(String examineCode) {
        this.examineCode = examineCode;
    }

    public String getExamineDate() {
        return examineDate;
    }

    public void setExamineDate(String examineDate) {
        this.examineDate = examineDate;
    }

    public int getrHisCount() {
        return rHisCount;
    }

    public void setrHisCount(int rHisCount) {
        this.rHisCount = rHisCount;
    }

    public String getrVid() {
        return rVid;
    }

    public void setrVid(String rVid) {
        this.rVid = rVid;
    }

    public Summary getrSumary() {
        return rSumary;
    }

    public void setrSumary(Summary rSumary) {
        this.rSumary = rSumary;
    }

    public List<Extmine> getExtmines() {
        return extmines;
    }

    /**
     * Appends rather than replaces, creating the list on first call; buildHealthReport calls it
     * once per category, so the list order follows the reply's top-level "items" array.
     */
    public void setExtmines(Extmine extmine) {
        if (extmines == null) {
            extmines = new ArrayList<Extmine>();
        }
        extmines.add(extmine);
    }

    public Extmine getExtmine() {
        return extmine;
    }

    public void setExtmine(Extmine extmine) {
        this.extmine = extmine;

    }

    /**
     * Parses both examineDate strings with DateUtil.str2Date and compares the resulting Dates, so
     * a report examined earlier sorts before a later one.
     */
    @Override
    public int compareTo(Object another) {
        Date anotherDate = DateUtil.str2Date(((MedicalReport) another).getExamineDate());
        if (another instanceof MedicalReport) {
            return DateUtil.str2Date(this.getExamineDate()).compareTo(anotherDate);
        } else {
            return 0;
        }
    }

    /**
     * Reads the "list" array of a reply object and builds one MedicalReport per element with only
     * list-level fields; summary, extmines and rHisCount stay unset. Every field uses an opt read,
     * so missing keys become empty strings or 0. A missing "list" leaves jsonArr null, the length
     * call throws and the catch returns null, while an empty array returns an empty list.
     */
    public static List<MedicalReport> buildReportArray(String json) {
        List<MedicalReport> list = null;
        try {
            JSONObject jsonParent = new JSONObject(json);
            JSONArray jsonArr = jsonParent.optJSONArray("list");
            list = new ArrayList<MedicalReport>(jsonArr.length());
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.optJSONObject(i);
                MedicalReport medicalReport = new MedicalReport();

                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(jsonObj.optInt("userId"));
                userInfo.setIdCard(jsonObj.optString("idCard"));
                userInfo.setSex(jsonObj.optInt("sex"));

                // The single "name" field fills both realname and username.
                userInfo.setRealname(jsonObj.optString("name"));
                userInfo.setUsername(userInfo.getRealname());
                userInfo.setCompanyCode(jsonObj.optString("dwdm"));
                userInfo.setCompanyName(jsonObj.optString("dwmc"));

                medicalReport.setUserInfo(userInfo);

                // Only the centre code is known at list level; the rest of this MedicalCenter
                // keeps its defaults.
                MedicalCenter medicalCenter = new MedicalCenter();

                medicalCenter.setCode(jsonObj.optString("pecCode"));
                medicalReport.setMedicalCenter(medicalCenter);
                medicalReport.setId(jsonObj.optInt("id"));
                // tjCard becomes medicalNo, vid becomes examineCode and tjDate becomes
                // examineDate, the value compareTo sorts on.
                medicalReport.setMedicalNo(jsonObj.optString("tjCard"));
                medicalReport.setExamineCode(jsonObj.optString("vid"));
                medicalReport.setExamineDate(jsonObj.optString("tjDate"));

                list.add(medicalReport);
            }
        } catch (Exception e) {
            list = null;
        }

        return list;
    }


    /**
     * Fills one detailed report from a reply object. Parts read with get calls must be present or
     * the call throws: "summary" with its "items" array, the top-level "items" array with an
     * "items" array inside each category, and "reportUser" with its "pec" object. "ycs" and
     * "abnormals" are optional and set only when present. Any throw discards the partly filled
     * report and returns null.
     */
    public static MedicalReport buildHealthReport(String json) {
        // Logs the raw reply before parsing, so even text that fails to parse reaches the log.
        CommUtil.logI("Test", "buildHealthReport  json:" + json);
        MedicalReport medicalReport = new MedicalReport();
        try {
            JSONObject jsonObject = new JSONObject(json);

            medicalReport.setrHisCount(jsonObject.optInt("historyCount"));
            medicalReport.setrVid(jsonObject.optString("vid"));
            medicalReport.setIsDiabetes(jsonObject.optInt("isDiabetes"));

            JSONObject contentObject = jsonObject.getJSONObject("summary");

            //sumary:诊断结果摘要
            MedicalReport.Summary sumary = medicalReport.new Summary();
            sumary.setsCategory(contentObject.optString("category"));
            sumary.setsDoctor(contentObject.optString("doctor"));
            medicalReport.setrSumary(sumary);

            //异常项
            if (jsonObject.has("ycs")) {
                JSONArray ycsArray = jsonObject.getJSONArray("ycs");
                List<String> ycData = new ArrayList<String>();
                for (int i = 0; i < ycsArray.length(); i++) {
                    ycData.add(ycsArray.getString(i));
                }
                medicalReport.setAbnormalItems(ycData);
            }

            //异常指标
            if (jsonObject.has("abnormals")) {
                JSONArray yczbArray = jsonObject.getJSONArray("abnormals");
                List<AbnormalIndicator> abnormalIndicators = new ArrayList<AbnormalIndicator>();
                for (int i = 0; i < yczbArray.length(); i++) {
                    JSONObject item = yczbArray.getJSONObject(i);
                    AbnormalIndicator ai = new AbnormalIndicator();
                    ai.setAbnormalPlace(item.optString("jybt"));// 异常部位
                    ai.setAdvice(item.optString("yxjy"));
                    ai.setConsequences(item.optString("yyhq"));
                    ai.setExplain(item.optString("yxjs"));
                    ai.setRange(item.optString("fw"));// 范围
                    ai.setResult(item.optString("result"));// 检查结果
                    abnormalIndicators.add(ai);
                }
                medicalReport.setAbnormalIndicator(abnormalIndicators);
            }

            //--体检项目结果--
            JSONArray contentArray = contentObject.getJSONArray("items");
            for (int i = 0; i < contentArray.length(); i++) {
                JSONObject items = contentArray.getJSONObject(i);
                MedicalReport.SumaryItem sumaryItem = medicalReport.new SumaryItem();
                sumaryItem.setIunit(items.optString("unit"));
                sumaryItem.setIresult(items.optString("result"));
                sumaryItem.setIrange(items.optString("range"));
                sumaryItem.setIname(items.optString("name"));
                sumaryItem.setIdoctor(items.optString("doctor"));
                sumary.setSumaryItem(sumaryItem);
            }

            //体检项目
            MedicalReport.Extmine newExtmine;
            // Each top-level category becomes one Extmine appended to extmines. Example: category
            // A with items by doctors X then Y, and category B with an empty items array, give two
            // Extmines. A holds two Items and doctor Y. B has an empty doctor and a null
            // itemsList, because setItemsList never ran for it.
            JSONArray extaimeArray = jsonObject.getJSONArray("items");
            for (int j = 0; j < extaimeArray.length(); j++) {
                // 每个分类重新取医生，没有项目的分类没有医生
                String doctor = "";

                // A new Extmine on each pass keeps one category's items out of the next category.
                newExtmine = medicalReport.new Extmine();
                JSONObject eObj = extaimeArray.getJSONObject(j);
                newExtmine.setEcategory(eObj.optString("category"));
                JSONArray itemses = eObj.getJSONArray("items");
                for (int k = 0; k < itemses.length(); k++) {// 创建并设置实体类MedicalReport的Items项
                    Items items = medicalReport.new Items();
                    JSONObject itemObj = itemses.getJSONObject(k);
                    items.setIunit(itemObj.optString("unit"));
                    items.setIresult(itemObj.optString("result"));
                    items.setIrange(itemObj.optString("range"));
                    items.setIname(itemObj.optString("name"));
                    items.setIdoctor(itemObj.optString("doctor"));
                    // flag may come as a number or as text: "1" gives 1, and a missing or
                    // non-numeric flag gives 0.
                    items.setIflag(itemObj.optInt("flag"));

                    doctor = itemObj.optString("doctor");

                    newExtmine.setItemsList(items);
                }
                // 分类的医生取自最后一项
                newExtmine.setEdoctor(doctor);

                medicalReport.setExtmines(newExtmine);
            }

            // The report user comes from "reportUser" and replaces any earlier UserInfo; its
            // medical centre is put on this UserInfo, so the report's own medicalCenter field
            // stays unset.
            JSONObject userObj = jsonObject.getJSONObject("reportUser");
            UserInfo uInfo = new UserInfo();
            uInfo.setUsername(userObj.optString("userName"));
            uInfo.setTjCode(userObj.optString("tjCode"));
            uInfo.setTjDate(userObj.optString("tjDate"));
            uInfo.setSex(userObj.optInt("sex"));
            uInfo.setIdCard(userObj.optString("idCard"));

//--中心
            JSONObject hCenter = userObj.getJSONObject("pec");
            MedicalCenter mCenter = new MedicalCenter();
            mCenter.setId(hCenter.optInt("id"));
            mCenter.setZip(hCenter.optString("zip"));
            mCenter.setAddress(hCenter.optString("address"));
            // optDouble gives NaN, not 0, when lon or lat is missing.
            mCenter.setLongitude(hCenter.optDouble("lon"));
            mCenter.setLatitude(hCenter.optDouble("lat"));
            mCenter.setTitle(hCenter.optString("title"));
            mCenter.setPtId(hCenter.optInt("ptId"));
            mCenter.setCode(hCenter.optString("code"));
            mCenter.setCity(hCenter.optString("province"));
            uInfo.setMedicalCenter(mCenter);

            medicalReport.setrSumary(sumary);


            medicalReport.setUserInfo(uInfo);
        } catch (Exception e) {
            medicalReport = null;
        }

        return medicalReport;
    }

    /**
     * Builds ReportHistory rows from the reply's "list" array. Unlike buildReportArray it reads
     * every field with a get call, so one element missing any of its twelve keys makes the whole
     * call return null rather than a list filled with defaults. A new MedicalReport per element
     * serves only as the enclosing instance each inner ReportHistory needs.
     */
    public static List<ReportHistory> buildReportHistoryArray(String json) {
        List<ReportHistory> list = null;
        try {
            JSONObject jsonParent = new JSONObject(json);
            JSONArray jsonArr = jsonParent.optJSONArray("list");
            list = new ArrayList<ReportHistory>(jsonArr.length());
            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.optJSONObject(i);
                MedicalReport medicalReport = new MedicalReport();

                MedicalReport.ReportHistory reportHistory = medicalReport.new ReportHistory();
                reportHistory.setId(jsonObj.getInt("id"));
                reportHistory.setDwmc(jsonObj.getString("dwmc"));
                reportHistory.setDwdm(jsonObj.getString("dwdm"));
                reportHistory.setSex(jsonObj.getInt("sex"));
                reportHistory.setIdCard(jsonObj.getString("idCard"));
                // The reply keys tjDate and tjCard are stored in the fields tjDates and tjCards.
                reportHistory.setTjDates(jsonObj.getString("tjDate"));
                reportHistory.setTjCards(jsonObj.getString("tjCard"));
                reportHistory.setStatus(jsonObj.getInt("status"));
                reportHistory.setUserId(jsonObj.getInt("userId"));
                reportHistory.setName(jsonObj.getString("name"));
                reportHistory.setVid(jsonObj.getString("vid"));
                reportHistory.setPecCode(jsonObj.getString("pecCode"));

                list.add(reportHistory);
            }
        } catch (Exception e) {
            list = null;
        }

        return list;
    }


    /**
     * Public flags that no builder here touches, so parsed reports start with both false.
     */
    public boolean checked;
    public boolean deletable;


}
