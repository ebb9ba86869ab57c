/*
 * Declares the persisted user and app preferences: each method name becomes a key, and its
 * annotation gives the value returned while that key has never been written. With Scope.UNIQUE the
 * store is a single file named after the interface, which InfoFile_ opens as "InfoFile". The
 * values cover login account data, news, PK and physical evaluation state.
 */
package com.velnotra.data;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultInt;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

// 用户信息文件
@SharedPref(SharedPref.Scope.UNIQUE)
public interface InfoFile {

    /**
     * Each int default here stays paired with int reads and writes in InfoFile_, and changing a
     * type would break the reading of values already stored.
     */
    @DefaultInt(0)
    int userId();

    @DefaultString("")
    String username();

    @DefaultString("")
    String userPassword();

    @DefaultString("")
    String userToken();

    @DefaultString("")
    String userRealname();

    @DefaultString("")
    String userNickname();

    @DefaultString("")
    String userAvater();

    @DefaultString("")
    String userIdCard();

    @DefaultString("")
    String openId();

    @DefaultInt(0)

    int userSex();

    @DefaultInt(0)

    int userMarital();

    /**
     * The default of 0 lies outside the 1 to 4 range of the LOGIN_TYPE values in Constants.
     */
    @DefaultInt(0)
    int loginType();

    @DefaultString("")
    String userMobile();

    @DefaultBoolean(false)
    boolean userAutoLogin();

    @DefaultBoolean(false)
    boolean userLogined();

    @DefaultBoolean(false)
    boolean userNewsSubscribed();

    //是否自动定位
    @DefaultBoolean(false)
    boolean autoLocate();

    //第一次使用
    @DefaultBoolean(false)
    boolean isAlreadyUse();

    @DefaultString("")
    String userNewsSubscribedContent();

    @DefaultString("")
    String userNewsCollect();

    @DefaultString("")
    String pkName();

    @DefaultInt(0)
    int pkScore();

    @DefaultString("")
    String pkAvater();

    @DefaultBoolean(false)
    boolean pkFinish();

    @DefaultString("")
    String bpUserId();

    @DefaultString("")
    String bpChannelId();

    @DefaultString("")
    String reserveRealname();

    @DefaultString("")
    String reserveIdcard();

    @DefaultString("")
    String urlService();

    @DefaultString("")
    String uVids();

    @DefaultString("")
    String uPwd();

    /**
     * This is stored as a string, unlike questionSex, which is an int.
     */
    @DefaultString("")
    String qestionAge();

    @DefaultInt(0)
    int questionSex();

    @DefaultString("")
    String physicalEvaluateResult();

    @DefaultString("")
    String physicalEvaluateJson();

    @DefaultString("")
    String physicalEvaluateTime();

    @DefaultString("")
    String vid();

    @DefaultString("")
    String collects();
}
