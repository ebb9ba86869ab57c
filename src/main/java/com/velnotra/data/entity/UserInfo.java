/*
 * Holds the user's profile and moves it between server JSON, this object and the app's InfoFile_
 * preferences store. buildUserInfo parses a response carrying a token and a nested "user" object,
 * and buildPartInfo parses a flat profile object. saveUserInfo and savePartInfo write the fields
 * to InfoFile_, getUserInfo reads a subset back with defaults, and clearUserInfo removes them.
 * Each storage method opens its own InfoFile_ on the AppBase_ instance, so the stored values, not
 * any UserInfo object, are the state shared between calls. The save methods also rewrite avater in
 * place into an absolute URL before storing it.
 */
package com.velnotra.data.entity;

import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.healthcenter.AppBase_;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StringUtil;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo implements Serializable {
    /**
     * The simple class name, used to label log lines.
     */
    private static final String TAG = UserInfo.class.getSimpleName();
    private static final long serialVersionUID = -583091344010265363L;

    /**
     * SEX_MALE and MARITAL_NO are the defaults getUserInfo uses when nothing is stored.
     */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;
    public static final int MARITAL_YES = 1;
    public static final int MARITAL_NO = 0;

    private String username;
    private String password;//密码的 MD5
    private int userId;
    private String userToken;
    private String realname;
    private String nickname;
    private String idCard;
    private String avater;
    private String mobile;
    private int sex;
    private int marital;
    private int loginType;

    /**
     * firstLogin, tjCode, tjDate, medicalCenter and the company fields are not written by either
     * save method, so they do not survive a round trip through getUserInfo.
     */
    private int firstLogin;
    private String tjCode;
    private String tjDate;

    private MedicalCenter medicalCenter;
    private String companyCode;
    private String companyName;
    private String employeeCode;


    public UserInfo() {
    }

    public UserInfo(String realname, String idcard, String mobile) {
        this.realname = realname;
        this.idCard = idcard;
        this.mobile = mobile;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Includes every field, password among them, and medicalCenter through its own toString.
     */
    @Override
    public String toString() {
        return "UserInfo{" +
                "username='" + username + '\'' +
                ", password='" + password + '\'' +
                ", userId=" + userId +
                ", userToken='" + userToken + '\'' +
                ", realname='" + realname + '\'' +
                ", nickname='" + nickname + '\'' +
                ", idCard='" + idCard + '\'' +
                ", avater='" + avater + '\'' +
                ", mobile='" + mobile + '\'' +
                ", sex=" + sex +
                ", marital=" + marital +
                ", loginType=" + loginType +
                ", firstLogin=" + firstLogin +
                ", tjCode='" + tjCode + '\'' +
                ", tjDate='" + tjDate + '\'' +
                ", medicalCenter=" + medicalCenter +
                ", companyCode='" + companyCode + '\'' +
                ", companyName='" + companyName + '\'' +
                ", employeeCode='" + employeeCode + '\'' +
                '}';
    }

    public String getUserToken() {
        return userToken;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getMarital() {
        return marital;
    }

    public void setMarital(int marital) {
        this.marital = marital;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public int getFirstLogin() {
        return firstLogin;
    }

    public void setFirstLogin(int firstLogin) {
        this.firstLogin = firstLogin;
    }

    public String getTjCode() {
        return tjCode;
    }

    public void setTjCode(String tjCode) {
        this.tjCode = tjCode;
    }

    public String getTjDate() {
        return tjDate;
    }

    public void setTjDate(String tjDate) {
        this.tjDate = tjDate;
    }

    public MedicalCenter getMedicalCenter() {
        return medicalCenter;
    }

    public void setMedicalCenter(MedicalCenter medicalCenter) {
        this.medicalCenter = medicalCenter;
    }

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    /**
     * username and mobile both come from the top-level "mobile" key and the token from
     * "userToken"; everything else comes from the nested "user" object. If "user" is absent,
     * optJSONObject returns null and the next read throws, which the broad catch turns into a null
     * result. password is not set here, so saveUserInfo afterwards writes whatever password holds,
     * null unless setPassword was called.
     */
    public static UserInfo buildUserInfo(String content) {
        UserInfo info;
        JSONObject jsonObj = null;
        JSONObject userObj = null;
        try {
            jsonObj = new JSONObject(content);
            info = new UserInfo();
            info.setUsername(jsonObj.optString("mobile"));
            info.setMobile(info.getUsername());
            info.setUserToken(jsonObj.optString("userToken"));
            userObj = jsonObj.optJSONObject("user");
            info.setUserId(userObj.optInt("userId"));
            info.setRealname(userObj.optString("userName"));
            info.setSex(userObj.optInt("gender"));
            info.setMarital(userObj.optInt("maritalStatus"));
            info.setIdCard(userObj.optString("identifyCard"));
            info.setNickname(userObj.optString("nickName"));
            info.setAvater(userObj.optString("photo"));

            CommUtil.logI(TAG, "firstLogin:" + userObj.optInt("firstLogin"));
            info.setFirstLogin(userObj.optInt("firstLogin"));
        } catch (Exception e) {
            info = null;
        }
        return info;
    }

    /**
     * Uses no instance state and writes only the loginType key, which clearUserInfo removes only
     * on logout.
     */
    public void saveLoginType(int type) {
        InfoFile_ infoFile = new InfoFile_(AppBase_.getInstance());
        infoFile.edit().loginType().put(type).apply();
    }
    /**
     * Like saveLoginType, this touches only the openId key.
     */
    public void saveOpenId(String openId) {
        InfoFile_ infoFile = new InfoFile_(AppBase_.getInstance());
        infoFile.edit().openId().put(openId).apply();
    }

    public void saveUserInfo() {
        InfoFile_ infoFile = new InfoFile_(AppBase_.getInstance());
        CommUtil.logI(TAG, "saveUserInfo called avater:" + avater);
        avater = (StringUtil.isBlank(avater) || avater.startsWith("http://") || avater.startsWith("https://")) ? avater : DataHelper.urlService + avater;
        CommUtil.logI(TAG, "saveUserInfo called final avater:"+ avater);
        // Writes the profile plus the token and password, and sets the logged-in and auto-login
        // flags to true; clearUserInfo removes exactly these keys.
        infoFile.edit()
                .userId().put(userId)
                .username().put(username)
                .userPassword().put(password)
                .userToken().put(userToken)
                .userRealname().put(realname)
                .userAvater().put(avater)
                .userNickname().put(nickname)
                .userIdCard().put(idCard)
                .userSex().put(sex)
                .userMarital().put(marital)
                .userMobile().put(mobile)
                .userLogined().put(true)
                .userAutoLogin().put(true)
                .apply();
    }

    /**
     * Reads a flat object without a token: fields sit at the top level rather than under "user",
     * and username is left unset. Only JSONException is caught, so any other runtime exception
     * propagates to the caller instead of producing null.
     */
    public static UserInfo buildPartInfo(String content) {
        UserInfo info;
        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(content);
            info = new UserInfo();
            info.setMobile(jsonObj.optString("mobile"));
            info.setUserId(jsonObj.optInt("userId"));
            info.setRealname(jsonObj.optString("userName"));
            info.setSex(jsonObj.optInt("gender"));
            info.setMarital(jsonObj.optInt("maritalStatus"));
            info.setIdCard(jsonObj.optString("identifyCard"));
            info.setNickname(jsonObj.optString("nickName"));
            info.setAvater(jsonObj.optString("photo"));
        } catch (JSONException e) {
            info = null;
        }
        return info;
    }

    public void savePartInfo() {
        InfoFile_ infoFile = new InfoFile_(AppBase_.getInstance());
        CommUtil.logI(TAG, "savePartUserInfo called avater:" + avater);
        avater = (StringUtil.isBlank(avater) || avater.startsWith("http://") || avater.startsWith("https://")) ? avater : DataHelper.urlService + avater;
        CommUtil.logI(TAG, "savePartUserInfo called final avater:"+ avater);
        // Stores mobile under both userMobile and username, and does not touch token, password or
        // the login flags, so those keep their earlier stored values.
        infoFile.edit()
                .userId().put(userId)
                .userRealname().put(realname)
                .userIdCard().put(idCard)
                .userSex().put(sex)
                .userAvater().put(avater)
                .userNickname().put(nickname)
                .userMarital().put(marital)
                .userMobile().put(mobile)
                .username().put(mobile)
                .apply();
    }

    /**
     * With isLogout false, openId and loginType remain after the profile is cleared; with true,
     * they are removed as well.
     */
    public static void clearUserInfo(boolean isLogout) {
        InfoFile_ infoFile = new InfoFile_(AppBase_.getInstance());
        infoFile.userId().remove();
        infoFile.username().remove();
        infoFile.userPassword().remove();
        infoFile.userToken().remove();
        infoFile.userRealname().remove();
        infoFile.userNickname().remove();
        infoFile.userAvater().remove();
        infoFile.userIdCard().remove();
        infoFile.userSex().remove();
        infoFile.userMarital().remove();
        infoFile.userMobile().remove();
        infoFile.userLogined().remove();
        infoFile.userAutoLogin().remove();
        if(isLogout) {
            infoFile.openId().remove();
            infoFile.loginType().remove();
        }
    }

    /**
     * Always returns a new object, never null; absent keys fall back to 0, empty strings, SEX_MALE
     * and MARITAL_NO. username, the login flags, loginType and openId are not read back, so
     * getUsername() is null on the result.
     */
    public static UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        InfoFile_ infoFile = new InfoFile_(AppBase_.getInstance());
        info.setUserId(infoFile.userId().getOr(0));
        info.setPassword(infoFile.userPassword().getOr(""));
        info.setUserToken(infoFile.userToken().getOr(""));
        info.setRealname(infoFile.userRealname().getOr(""));
        info.setIdCard(infoFile.userIdCard().getOr(""));
        info.setSex(infoFile.userSex().getOr(SEX_MALE));
        info.setMarital(infoFile.userMarital().getOr(MARITAL_NO));
        info.setMobile(infoFile.userMobile().getOr(""));
        info.setNickname(infoFile.userNickname().getOr(""));
        info.setAvater(infoFile.userAvater().getOr(""));
        return info;
    }
}
