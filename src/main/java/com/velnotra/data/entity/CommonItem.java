/*
 * Shared list-item model whose fields are reused with different meanings by three org.json
 * parsers. buildHomePanel turns an array of home panels into items with a count, visibility and a
 * panel type from the HOME_ constants. For the HOME_HEALTH_PK panel it also attaches a
 * PKResultInfo with two users and their scores. buildUserEvaluate maps evaluation history entries,
 * and buildMedicalReportItemHistory maps report items and derives a type of 2, 5 or 10 from each
 * item's age. Each parser returns null when any exception occurs, discarding the items already
 * built.
 */
package com.velnotra.data.entity;

import com.velnotra.util.CommUtil;
import com.velnotra.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/* 统一的实体类，用户存储一个item的条目
*/
public class CommonItem implements Serializable{

    /**
     * Public flag for list UI state. The parsers here never set it or deletable.
     */
    public boolean checked;
    //长按属性
    public boolean deletable;
    private static final long serialVersionUID = -6007646868684978445L;
    //序号
    private int id;
    //代码
    private String code;
    //名字
    private String name;
    //健康问题
    private int count;
    //上传时间
    private String time;
    private String memo;
    /**
     * Set only by buildHomePanel for HOME_HEALTH_PK items and null on every other item.
     */
    private PKResultInfo pkResultInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public PKResultInfo getPkResultInfo() {
        return pkResultInfo;
    }

    public void setPkResultInfo(PKResultInfo pkResultInfo) {
        this.pkResultInfo = pkResultInfo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }



    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The meaning depends on the parser: a HOME_ constant for home panels, the server "type" for
     * evaluations, and 2, 5 or 10 for report history.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }


    //图标
    private String iconUrl;
    //健康评估， 体检报告等按钮
    private int type;
    //按钮的默认开关
    private boolean isOn;


    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean isOn) {
        this.isOn = isOn;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }


    /**
     * Compared against each home panel's "type" value. Only HOME_HEALTH_PK changes how an entry is
     * parsed.
     */
    public static final int HOME_HEALTH_EVALUATE = 1;//调查问卷
    public static final int HOME_DISEASE_EVALUATE =2;//疾病评估
    public static final int HOME_BODY_EVALUATE = 3;//体质辨识
    public static final int HOME_EXAMINE_KNOW = 4;//指标查询
    public static final int HOME_HEALTH_PK = 5;//擂台

    public static List<CommonItem> buildHomePanel(String jsonString) {
        List<CommonItem> commonItems = null;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            commonItems = new ArrayList<CommonItem>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                CommonItem info = new CommonItem();
                JSONObject data = jsonArray.optJSONObject(i);
                // "num" goes into count. A "show" value of 1 turns the panel on; 0, any other
                // number or a missing key turns it off.
                info.setCount(data.optInt("num"));
                //这个字段表示首页需要显示哪个面板
                info.setOn(data.optInt("show") == 1 ? true : false);
                int type = data.optInt("type");
                info.setType(type);

                // getJSONObject throws when pkResponse, sUser or tUser is missing, which makes the
                // entire panel list null.
                if(type==HOME_HEALTH_PK){
                    JSONObject pkResponse = data.getJSONObject("pkResponse");
                  if(pkResponse!=null){
                      int sScore = pkResponse.optInt("sScore");
                      int tScore = pkResponse.optInt("tScore");

                      JSONObject sUser = pkResponse.getJSONObject("sUser");
                      JSONObject tUser = pkResponse.getJSONObject("tUser");

                      String sName = sUser.optString("userName");
                      String sAvater = sUser.optString("photo");
                      int sUserId = sUser.optInt("userId");

                      String tName = tUser.optString("userName");
                      String tAvater = tUser.optString("photo");
                      int tUserId = tUser.optInt("userId");


                      // The constructor takes sName, sAvater, sUserId, tUserId, tName, tAvater,
                      // sScore, tScore in that order, which differs from the field order. Swapping
                      // two of the ints or two of the strings still compiles.
                      PKResultInfo pkResultInfo = new PKResultInfo(sName,sAvater,sUserId,tUserId,tName,tAvater,sScore,tScore);
                      // Logs under tag "Test" through PKResultInfo.toString, which leaves out the
                      // user ids.
                      CommUtil.logI("Test","buildHomePanel called pkResultInfo "+pkResultInfo);
                      info.setPkResultInfo(pkResultInfo);
                  }
                }

                commonItems.add(info);
            }

        } catch (Exception e) {
            commonItems = null;
        }
        return commonItems;
    }

    public static List<CommonItem> buildUserEvaluate(String jsonString){
        List<CommonItem> commonItems = null;
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            commonItems = new ArrayList<CommonItem>(jsonArray.length());
            for (int i = 0; i < jsonArray.length(); i++) {
                CommonItem info = new CommonItem();
                JSONObject data = jsonArray.optJSONObject(i);
                // Each entry maps answerId to id, title to name, type to type, modifyTime to time,
                // and vid to memo as text. Missing keys give 0 or an empty string.
                info.setId(data.optInt("answerId"));
                info.setName(data.optString("title"));
                info.setType(data.optInt("type"));
                info.setTime(data.optString("modifyTime"));
                info.setMemo(data.optString("vid"));
                commonItems.add(info);
            }
        } catch (Exception e) {
            commonItems = null;
        }
        return commonItems;
    }

    public static List<CommonItem> buildMedicalReportItemHistory(String jsonString){
        List<CommonItem> commonItems = null;
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            // optJSONArray gives null when "list" is missing or not an array, so length() throws
            // and the method returns null.
            JSONArray jsonArray = jsonObject.optJSONArray("list");
            commonItems = new ArrayList<CommonItem>(jsonArray.length());
            //比较两个时间，判断是高级知道是初级了
            Calendar calendar = Calendar.getInstance();
            // Both cutoffs come from one Calendar moved back in steps: 2 years for beforeTwo, then
            // 3 more, so beforeFive is 5 years before now.
            calendar.add(Calendar.YEAR,-2);
            Date beforeTwo =  calendar.getTime();
            calendar.add(Calendar.YEAR,-3);
            Date beforeFive =  calendar.getTime();
            for (int i = 0; i < jsonArray.length(); i++) {
                CommonItem info = new CommonItem();
                 JSONObject data = jsonArray.optJSONObject(i);
                String date = data.optString("date");
                String[] datearr = date.split(" ");
                // Keeps the text before the first space as the display date, so "yyyy-MM-dd
                // HH:mm:ss" becomes "yyyy-MM-dd". A date with no space is kept whole.
                info.setTime(datearr[0]);

                info.setName(data.optString("itemName"));
                // range is stored in memo and result in code, reusing those fields for this view.
                info.setMemo(data.optString("range"));
                info.setCode(data.optString("result"));
                //根据时间判断类型
               Date newDate = DateUtil.str2Date(date, "yyyy-MM-dd HH:mm:ss");

                // An item older than five years gets 10, one newer than two years gets 2, and
                // anything in between gets 5. For example, an item from 3 years ago gets 5, and
                // one exactly at beforeTwo also gets 5 because after() is strict.
                if(newDate.before(beforeFive)){
                    info.setType(10);
                }else if(newDate.after(beforeTwo)){
                    info.setType(2);
                }else{
                    info.setType(5);
                }

                commonItems.add(info);
            }
        } catch (Exception e) {
            commonItems = null;
        }
        return commonItems;
    }

    /**
     * Two-sided PK result. For each side, s and t, it stores the user id, display name, avatar and
     * score, which buildHomePanel fills from sUser, tUser, sScore and tScore.
     */
    public static class PKResultInfo implements Serializable{
        //id
        private int sUserId;
        private int tUserId;

        //显示名称
        private String sName;
        //头像
        private String sAvater;
        private String tName;
        private String tAvater;
        //得分
        private int sScore;
        private int tScore;

        public PKResultInfo(String sName, String sAvater, int sUserId, int tUserId,String tName, String tAvater, int sScore, int tScore) {
            this.sName = sName;
            this.sAvater = sAvater;
            this.tName = tName;
            this.tAvater = tAvater;
            this.sScore = sScore;
            this.tScore = tScore;

            this.sUserId = sUserId;
            this.tUserId = tUserId;
        }

        /**
         * Leaves names and avatars null and ids and scores 0, for callers that fill the fields
         * through setters.
         */
        public PKResultInfo(){
        }

        public String getsName() {
            return sName;
        }

        public int getsUserId() {
            return sUserId;
        }

        public void setsUserId(int sUserId) {
            this.sUserId = sUserId;
        }

        public int gettUserId() {
            return tUserId;
        }

        public void settUserId(int tUserId) {
            this.tUserId = tUserId;
        }

        public void setsName(String sName) {
            this.sName = sName;
        }

        public String getsAvater() {
            return sAvater;
        }

        public void setsAvater(String sAvater) {
            this.sAvater = sAvater;
        }

        public String gettName() {
            return tName;
        }

        public void settName(String tName) {
            this.tName = tName;
        }

        public String gettAvater() {
            return tAvater;
        }

        public void settAvater(String tAvater) {
            this.tAvater = tAvater;
        }

        public int getsScore() {
            return sScore;
        }

        public void setsScore(int sScore) {
            this.sScore = sScore;
        }

        public int gettScore() {
            return tScore;
        }

        public void settScore(int tScore) {
            this.tScore = tScore;
        }

        @Override
        public String toString() {
            // Leaves out sUserId and tUserId, so logged values show only names, avatars and
            // scores.
            return "PKResultInfo{" +
                    "sName='" + sName + '\'' +
                    ", sAvater='" + sAvater + '\'' +
                    ", tName='" + tName + '\'' +
                    ", tAvater='" + tAvater + '\'' +
                    ", sScore=" + sScore +
                    ", tScore=" + tScore +
                    '}';
        }
    }
}
