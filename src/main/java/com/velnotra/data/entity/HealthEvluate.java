/*
 * Turns a JSON health-score report into a tree of objects: an overall result, a list of per-organ
 * results, and for each organ a list of checked items. buildJsonForEvluate does all the reading in
 * one pass. It creates each organ and item through the outer instance, because both are inner
 * classes, and appends them with the add-style setters setOrganses and setItemEvluates. Any
 * exception while parsing makes the method return null rather than a partly filled object, so
 * callers must check for null. Serializing an organ or an item also serializes the outer object,
 * since inner-class instances keep a reference to it.
 */
package com.velnotra.data.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:健康评分
 */
public class HealthEvluate implements Serializable {
    /**
     * With a fixed id, adding or removing fields does not by itself make older serialized copies
     * unreadable, as a computed default id would.
     */
    private static final long serialVersionUID = 4653301111506532040L;

    private int age;
    private int ageRanking;//年龄比例
    private int distinctRanking;//地区比例
    private String idCard;
    /**
     * Stays null until setOrganses adds the first organ, so a report whose organs array is empty
     * leaves getOrganses returning null, not an empty list.
     */
    private List<Organs> organses;
    private String province;//所在省
    private int ranking;//总排名
    private int sex;
    private int sexRanking;
    private String tjCard;//体检卡号
    private String tjDate;//体检日期
    private String vid;
    /**
     * Read as a double with a default of 0, while each organ's score is read as an int.
     */
    private double score;//得分

    /**
     * 解析健康评的json数据
     * @param json
     */
    public static HealthEvluate buildJsonForEvluate(String json) {
        // The object is created before the try so fields can be filled one by one; the catch swaps
        // it for null, so one bad field throws away everything read so far.
        HealthEvluate hEvluate = new HealthEvluate();
        try {
            JSONObject obj = new JSONObject(json);
            hEvluate.setAge(obj.optInt("age"));
            hEvluate.setAgeRanking(obj.optInt("ageRanking"));
            hEvluate.setDistinctRanking(obj.optInt("distinctRanking"));
            hEvluate.setIdCard(obj.optString("idCard"));
            // Unlike the opt calls around it, getString throws when province is absent, so a
            // report without it parses to null as a whole.
            hEvluate.setProvince(obj.getString("province"));
            hEvluate.setRanking(obj.optInt("ranking"));
            // For example, a score of 87.5 stays 87.5, and a report with no score key gives 0.0.
            hEvluate.setScore(obj.optDouble("score", 0));
            hEvluate.setSex(obj.optInt("sex"));
            hEvluate.setSexRanking(obj.optInt("sexRanking"));
            hEvluate.setTjCard(obj.optString("tjCard"));
            hEvluate.setTjDate(obj.optString("tjDate"));
            hEvluate.setVid(obj.optString("vid"));
            // The organs array is required: getJSONArray throws when it is missing, which ends in
            // a null result.
            JSONArray jsonArr = obj.getJSONArray("organs");
            for (int i = 0; i<jsonArr.length(); i++){
                JSONObject organsObj = jsonArr.getJSONObject(i);
                // Organs is an inner class, so it can only be created from an outer instance, and
                // each new organ is tied to hEvluate.
                Organs organs = hEvluate.new Organs();
                organs.setAgeRanking(organsObj.optInt("ageRanking"));
                organs.setDistinctRanking(organsObj.optInt("distinctRanking"));
                organs.setOrganId(organsObj.optInt("organId"));
                organs.setOrganName(organsObj.optString("organName"));
                organs.setOrganPicPath(organsObj.optString("organPicPath"));
                organs.setRanking(organsObj.optInt("ranking"));
                // optInt keeps only the whole part of a fractional value, so a score of 72.9
                // becomes 72.
                organs.setScore(organsObj.optInt("score"));
                // sexRanking is required here: getInt throws if it is missing or not numeric,
                // which fails the whole parse.
                organs.setSexRanking(organsObj.getInt("sexRanking"));
                // The organ is added before its items are read. This works because the list holds
                // the same object, so items appended below still show up through getOrganses.
                hEvluate.setOrganses(organs);
                // Each organ must carry an items array; a missing one throws and the whole report
                // becomes null.
                JSONArray itemsArr = organsObj.getJSONArray("items");
                //解析器官维护的doctor，name，range，result，flag，unit数组
                for (int j = 0; j<itemsArr.length(); j++){
                    ItemEvluate iEvluate = hEvluate.new ItemEvluate();
                    JSONObject object = itemsArr.getJSONObject(j);
                    iEvluate.setDoctor(object.optString("doctor"));
                    iEvluate.setName(object.optString("name"));
                    iEvluate.setRange(object.optString("range"));
                    // optDouble without a default stores NaN when result is missing or not
                    // numeric, and NaN compares unequal to every number, itself included.
                    iEvluate.setResult(object.optDouble("result"));
                    // A missing flag is stored as 0.
                    iEvluate.setFlag(object.optInt("flag"));
                    iEvluate.setUnit(object.optString("unit"));
                    organs.setItemEvluates(iEvluate);
                }
            }
        }catch (Exception e){
            // Catching Exception covers malformed text, missing required keys and wrong types
            // alike, so the caller only sees null and cannot tell these cases apart.
            hEvluate = null;
        }
        return hEvluate;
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

    public String getTjDate() {
        return tjDate;
    }

    public void setTjDate(String tjDate) {
        this.tjDate = tjDate;
    }

    public String getTjCard() {
        return tjCard;
    }

    public void setTjCard(String tjCard) {
        this.tjCard = tjCard;
    }

    public int getSexRanking() {
        return sexRanking;
    }

    public void setSexRanking(int sexRanking) {
        this.sexRanking = sexRanking;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getDistinctRanking() {
        return distinctRanking;
    }

    public void setDistinctRanking(int distinctRanking) {
        this.distinctRanking = distinctRanking;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getAgeRanking() {
        return ageRanking;
    }

    public void setAgeRanking(int ageRanking) {
        this.ageRanking = ageRanking;
    }

    public List<Organs> getOrganses() {
        return organses;
    }

    /**
     * Despite its name, this appends one organ and creates the list on first use; calling it twice
     * with the same organ stores that organ twice.
     */
    public void setOrganses(Organs organ) {
        if (organses == null){
            organses = new ArrayList<Organs>();
        }
        organses.add(organ);
    }

    /**
     * 器官
     */
    public class Organs implements Serializable{
        private int ageRanking;//年龄比例
        private int distinctRanking;//地区比例
        /**
         * Created on first use by setItemEvluates, so it is null for an organ whose items array
         * was empty.
         */
        private List<ItemEvluate> itemEvluates;
        private int organId;//器官id
        private String organName;//器官名称
        private String organPicPath;//器官图片url
        private int ranking;
        private int score;
        private int sexRanking;//在同性别中总比例

        public int getAgeRanking() {
            return ageRanking;
        }

        public void setAgeRanking(int ageRanking) {
            this.ageRanking = ageRanking;
        }

        public int getDistinctRanking() {
            return distinctRanking;
        }

        public void setDistinctRanking(int distinctRanking) {
            this.distinctRanking = distinctRanking;
        }

        public int getOrganId() {
            return organId;
        }

        public void setOrganId(int organId) {
            this.organId = organId;
        }

        public String getOrganName() {
            return organName;
        }

        public void setOrganName(String organName) {
            this.organName = organName;
        }

        public String getOrganPicPath() {
            return organPicPath;
        }

        public void setOrganPicPath(String organPicPath) {
            this.organPicPath = organPicPath;
        }

        public int getRanking() {
            return ranking;
        }

        public void setRanking(int ranking) {
            this.ranking = ranking;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getSexRanking() {
            return sexRanking;
        }

        public void setSexRanking(int sexRanking) {
            this.sexRanking = sexRanking;
        }

        public List<ItemEvluate> getItemEvluates() {
            return itemEvluates;
        }

        /**
         * Appends rather than replaces, like setOrganses, so items keep the order they had in the
         * JSON array.
         */
        public void setItemEvluates(ItemEvluate itemEvluate) {
            if (itemEvluates == null){
                itemEvluates = new ArrayList<ItemEvluate>();
            }
            itemEvluates.add(itemEvluate);
        }

        private ItemEvluate item;

        public ItemEvluate getItem() {
            return item;
        }

        public void setItem(ItemEvluate item) {
            this.item = item;
        }


    }

    /**
     * 维护
     */
    public class ItemEvluate implements Serializable{
        private String doctor;//指导
        private String name;//名称
        /**
         * Kept as raw text; the parser does not split it into bounds.
         */
        private String range;
        /**
         * Filled with optDouble in the parser, so it is NaN when the item had no numeric result.
         */
        private double result;
        private int flag;//异常标识
        private String unit;//单位

        public String getDoctor() {
            return doctor;
        }

        public void setDoctor(String doctor) {
            this.doctor = doctor;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRange() {
            return range;
        }

        public void setRange(String range) {
            this.range = range;
        }

        public double getResult() {
            return result;
        }

        public void setResult(double result) {
            this.result = result;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

}
