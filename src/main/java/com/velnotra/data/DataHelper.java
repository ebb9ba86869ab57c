/*
 * Sends the app's requests to an HTTP backend and hands each reply back through an Android
 * Handler. Each public request method builds a HashMap of form fields and passes it to one of the
 * two background post methods, together with an R.id value as the message code and a path relative
 * to urlService. Every map holds an "action" string and the call's own values, and most also hold
 * the user token read from preferences. The post methods check connectivity, call HttpUtil.doPost,
 * and send a Message whose what is the code and whose obj is a Result. AndroidAnnotations builds
 * the single instance, injects preferences and context, then runs init to load urlService.
 */
package com.velnotra.data;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.velnotra.config.Configuration;
import com.velnotra.data.entity.Result;
import com.velnotra.healthcenter.R;
import com.velnotra.util.CommUtil;
import com.velnotra.util.HttpUtil;
import com.velnotra.util.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Singleton scope means one shared instance per application, so the injected Context and the
 * static urlService serve every caller; for a singleton bean the RootContext is the application
 * context.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DataHelper {

    /**
     * Generated preferences accessor. userToken().get() is read each time a request map is built,
     * so a token stored after login is picked up by the next call without rebuilding this bean.
     */
    @Pref
    InfoFile_ infoFile;
    /**
     * Used by the connectivity check in both post methods and for the telephony system service in
     * bindDevice.
     */
    @RootContext
    Context context;

    /**
     * Base URL that HttpUtil.doPost combines with each relative path; it stays null until init has
     * run.
     */
    public static String urlService;

    /**
     * Tag for CommUtil.logI here; a few methods log under "Test" instead.
     */
    public static final String TAG = "DataHelper";

    @AfterInject
    void init() {
        // Loaded once after injection; a request sent before this would pass a null base URL to
        // HttpUtil.
        urlService = Configuration.getProperty("urlService");
    }

    /**
     * AndroidAnnotations runs this body on a background thread, so the blocking post stays off the
     * caller's thread and the call returns at once; the reply comes only through callback.
     */
    @Background
    public void httpPostInBackground(final int flag, final String urlPath,
                                     final Map<String, Object> params, final Handler callback) {

        // obtainMessage returns a pooled Message already targeted at callback, so sendMessage
        // below delivers it on the thread of that Handler's Looper.
        Message msg = callback.obtainMessage();
        // flag is the R.id chosen by the public wrapper so one Handler can tell replies apart;
        // some wrappers use the same flag, and their replies then look alike.
        msg.what = flag;

        // With no network no request is made and a Result carrying STATUS_NO_NETWORK is sent
        // instead, so handlers must check the status rather than assume a server reply.
        if (CommUtil.isNetworkOk(context)) {
            // doPost gets the base URL, the relative path and the field map; whatever Result it
            // returns, including its failure states, is passed through untouched.
            Result result = HttpUtil.doPost(urlService, urlPath, params);
            msg.obj = result;
        } else {
            // no network connection
            msg.obj = new Result(Result.STATUS_NO_NETWORK);
        }

        // Both branches reach this send, so a call that throws nothing yields one message per
        // request.
        callback.sendMessage(msg);
    }

    /**
     * Same flow as httpPostInBackground, except it uses the doPost overload that takes timeOut;
     * the evaluation and PK calls below pass 60 * 1000 = 60000.
     */
    @Background
    public void httpPostWithTimeout(final int flag, final String urlPath,
                                    final Map<String, Object> params, final Handler callback, int timeOut) {

        Message msg = callback.obtainMessage();
        msg.what = flag;

        if (CommUtil.isNetworkOk(context)) {
            Result result = HttpUtil.doPost(urlService, urlPath, params, timeOut);
            msg.obj = result;
        } else {
            // no network connection
            msg.obj = new Result(Result.STATUS_NO_NETWORK);
        }

        callback.sendMessage(msg);
    }

    /**
     * 首页动态模块
     *
     * @param callback
     */
    public void homeDynamicPanel(Handler callback) {
        // Home page request: the INDEX action plus the stored token; the reply arrives under
        // data_homeDynamic.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "INDEX");
        params.put("user_token", infoFile.userToken().get());
        httpPostInBackground(R.id.data_homeDynamic, "service/index.do", params, callback);
    }

    /**
     * 登录
     *
     * @param username
     * @param password 密码的 MD5，与保存的登录信息相同
     * @param callback
     */
    public void login(String username, String password, Handler callback) {
        // No token is sent because the user is not yet logged in. The password goes in unchanged,
        // so the caller must pass the MD5 form, unlike register and editUserPassword, which hash
        // it here.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "LOGIN");
        params.put("mobile", username);
        params.put("password", password);
        httpPostInBackground(R.id.data_login, "service/doLogin.do", params, callback);
    }

    public void loginThirdPart(String userId, String nickName, int gender, String avater, int logintype, Handler callback) {
        // Third-party login sends no token and no password; gender and logintype are autoboxed to
        // Integer in the map, and avater is sent under head_img.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "THIRDPARTY-LOGIN");
        params.put("open_id", userId);
        params.put("nick_name", nickName);
        params.put("gender", gender);
        params.put("head_img", avater);
        params.put("type", logintype);
        httpPostInBackground(R.id.data_login_thirdPart, "service/thirdPartyLogin.do", params, callback);
    }

    /**
     * 注销
     *
     * @param username
     * @param callback
     */
    public void logout(String username, Handler callback) {
        // Sends both mobile and the current token; the token stored in preferences is left as it
        // is here, so clearing it is up to the caller.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "LOGOUT");
        params.put("mobile", username);
        params.put("user_token", infoFile.userToken().get());
        httpPostInBackground(R.id.data_logout, "service/doLogout.do", params, callback);
    }

    /**
     * 发送验证码
     *
     * @param mobileNo mobile no which to record
     * @param type     captcha type
     * @param callback reply message
     */
    public void sendCaptcha(String mobileNo, int type, Handler callback) {
        // No token is needed, so this works before login; the int type selects which kind of SMS
        // code the server sends.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "GETSMSCODE");
        params.put("mobile", mobileNo);
        params.put("type", type);
        httpPostInBackground(R.id.data_send_captcha, "service/getSMSCode.do", params, callback);
    }

    /**
     * 校验短信验证码
     *
     * @param mobileNo mobile no which to record
     * @param smsCode  captcha which to validate
     * @param callback reply message
     */
    public void validateCaptcha(String mobileNo, String smsCode, Handler callback) {
        // Checks the SMS code for mobileNo without a token; registration and password change send
        // the code again themselves.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "CODEVERIFY");
        params.put("mobile", mobileNo);
        params.put("code", smsCode);
        httpPostInBackground(R.id.data_validate_captcha, "service/codeverify.do", params, callback);
    }

    /**
     * The password is hashed with StringUtil.encodeByMD5 before sending, so the caller passes
     * plain text; smsCode is the code obtained through sendCaptcha.
     */
    public void register(String mobileNo, String password, String smsCode, String realname,
                         int sex, int marital, String idcard, String nickName, Handler callback) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "REGISTER");
        params.put("mobile", mobileNo);
        params.put("password", StringUtil.encodeByMD5(password));
        params.put("code", smsCode);
        params.put("user_name", realname);
        params.put("gender", sex);
        params.put("marital", marital);
        params.put("identify_card", idcard);
        // nick_name is optional: a null or blank nickName leaves the key out of the request
        // entirely rather than sending an empty value.
        if (StringUtil.isNotBlank(nickName))
            params.put("nick_name", nickName);
        httpPostInBackground(R.id.data_register, "service/register.do", params, callback);

    }

    /**
     * Profile update keyed by the stored token. mobile and nick_name are added only when not
     * blank, while user_name, gender, marital and identify_card are always put, even when they are
     * null.
     */
    public void editUserInfo(String mobileNo, String realname, int sex, int marital, String idcard, String nickName, Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "USER-UPDATE");
        if (StringUtil.isNotBlank(mobileNo))
            params.put("mobile", mobileNo);
        if (StringUtil.isNotBlank(nickName))
            params.put("nick_name", nickName);
        params.put("user_name", realname);
        params.put("gender", sex);
        params.put("marital", marital);
        params.put("identify_card", idcard);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_editUserInfo, "service/userupdate.do", params, callback);
    }

    /**
     * image is sent as given under "image" with a fixed suffix of "jpg"; the log line below writes
     * the whole image string.
     */
    public void uploadUserAvater(String image, Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "UPLOAD-USERPHOTO");
        params.put("user_token", infoFile.userToken().get());
        params.put("image", image);
        params.put("suffix", "jpg");
        CommUtil.logI(TAG, "uploadUserAvater called ,image:" + image);
        httpPostInBackground(R.id.data_editUserAvater, "service/uploadUserPhoto.do", params, callback);
    }

    /**
     * Password reset is authorised by mobile plus SMS code rather than the token; newPassword is
     * MD5-hashed here, so pass plain text.
     */
    public void editUserPassword(String mobileNo, String newPassword, String smsCode, Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "PASSWORD-UPDATE");
        params.put("mobile", mobileNo);
        params.put("password", StringUtil.encodeByMD5(newPassword));
        params.put("code", smsCode);

        httpPostInBackground(R.id.data_editUserPassword, "service/passwordupdate.do", params, callback);
    }

    /**
     * Identity check against real name and ID card; this path lives under "company/", unlike most
     * calls, which use "service/".
     */
    public void validateIdentity(String realname, String idcard, Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "USERVERIFY");
        params.put("identify_card", idcard);
        params.put("user_name", realname);
        params.put("user_token", infoFile.userToken().get());
        httpPostInBackground(R.id.data_validateIdentity, "company/userVerify.do", params, callback);
    }

    /**
     * Enters a company record: every value is sent under a revert_ key except pecCode, which uses
     * the shared pec_code key, and the stored token.
     */
    public void companyEnterData(String company, String realname, String idcard, String mobile, int sex, int marital,
                                 String date, String pecCode, Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "REVERTINSERT");
        params.put("revert_company", company);
        params.put("revert_name", realname);
        params.put("revert_idcard", idcard);
        params.put("revert_mobile", mobile);
        params.put("revert_sex", sex);
        params.put("revert_marital", marital);
        params.put("revert_date", date);
        params.put("pec_code", pecCode);
        params.put("user_token", infoFile.userToken().get());
        httpPostInBackground(R.id.data_companyEnterData, "service/revertInsert.do", params, callback);
    }

    /**
     * City list for booking: only the action is sent, with no token, so it can be called before
     * login.
     */
    public void reservableCitys(Handler callback) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "GETALLPECCITY");

        httpPostInBackground(R.id.data_reservableCitys, "service/getAllPecCity.do", params, callback);
    }

    /**
     * city is sent in both branches; examineNo decides which endpoint is used and whether it is
     * sent at all.
     */
    public void medicalCentersByCity(String examineNo, String city, Handler callback) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("city", city);

        // isTrimBlank routes null, "" or whitespace-only examineNo such as "  " to the personal
        // endpoint; a value such as "E01" takes the company branch and is sent as user_point.
        if (StringUtil.isTrimBlank(examineNo)) {
            //个人
            params.put("action", "LISTPECBYCITY");
            httpPostInBackground(R.id.data_medicalCentersByCity, "person/listPecByCity.do", params, callback);

        } else {
            //公司
            params.put("action", "LISTAVAILABLEPECBYCITY");
            params.put("user_point", examineNo);
            httpPostInBackground(R.id.data_medicalCentersByCity, "company/listAvailablePecByCity.do", params, callback);
        }

    }

    /**
     * Personal combos for a centre, filtered by the sex and marital ints sent under gender and
     * marital.
     */
    public void medicalCombos(String centerCode, int sex, int marital, Handler callback) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "GETPERSONCOMBO");
        params.put("pec_code", centerCode);
        params.put("gender", sex);
        params.put("marital", marital);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_medicalCombos, "person/getCombo.do", params, callback);
    }

    /**
     * The meaning of the arguments depends on examineNo: the personal branch uses comboCode, sex
     * and marital and ignores centerCode, while the company branch uses centerCode and examineNo
     * and ignores the other three.
     */
    public void medicalPackagesOfCombo(String examineNo, String centerCode, String comboCode, int sex, int marital, Handler callback) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_token", infoFile.userToken().get());

        // Both branches reply under data_medicalPackages, so the handler does not learn from what
        // which endpoint answered.
        if (StringUtil.isTrimBlank(examineNo)) {
            //个人
            params.put("action", "GETPERSONPACKAGE");
            params.put("combo_code", comboCode);
            params.put("gender", sex);
            params.put("marital", marital);
            httpPostInBackground(R.id.data_medicalPackages, "person/getPackage.do",
                    params, callback);
        } else {
            //企业
            params.put("action", "GETCOMPANYPACKAGE");
            params.put("user_point", examineNo);
            params.put("pec_code", centerCode);
            httpPostInBackground(R.id.data_medicalPackages, "company/getPackage.do",
                    params, callback);
        }

    }

    /**
     * Same personal/company split as medicalPackagesOfCombo, here for add-on packages; both
     * branches reply under data_medicalPackagesOfAddable.
     */
    public void medicalPackagesOfAddable(String examineNo, String centerCode, String comboCode, int sex, int marital,
                                         Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_token", infoFile.userToken().get());
        if (StringUtil.isTrimBlank(examineNo)) {
            //个人
            params.put("action", "GETPERSONADDABLEPACKAGE");
            params.put("combo_code", comboCode);
            params.put("gender", sex);
            params.put("marital", marital);
            httpPostInBackground(R.id.data_medicalPackagesOfAddable, "person/getAddablePackage.do",
                    params, callback);
        } else {
            //企业
            params.put("action", "GETADDABLEPACKAGE");
            params.put("user_point", examineNo);
            params.put("pec_code", centerCode);
            httpPostInBackground(R.id.data_medicalPackagesOfAddable, "company/getAddablePackage.do",
                    params, callback);
        }

    }

    /**
     * Items of one package; gender and marital go along with the package code and token.
     */
    public void medicalPackageItems(String packageCode, int sex, int marital, Handler callback) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "GETPEITEM");
        params.put("package_code", packageCode);
        params.put("gender", sex);
        params.put("marital", marital);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_medicalPackageItems, "service/getPeItem.do", params, callback);
    }

    public void medicalDates(String centerCode, Handler callback) {
        // Logs centerCode, then asks for the bookable dates of that centre.
        CommUtil.logI(TAG, "centerCode:" + centerCode);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "LISTAVAILABLEDATE");
        params.put("pec_code", centerCode);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_medicalDates, "service/listAvailableDate.do", params, callback);
    }

    /**
     * Booking request. price is autoboxed to Double, and comboPackageCodes and extraPackageCodes
     * are each sent as one string under package_item and jx_item; any joining of several codes
     * happens before this call.
     */
    public void medicalReserve(int type, String centerCode, String comboCode, String date, double price,
                               String comboPackageCodes, String extraPackageCodes, String realname,
                               String idcard, String mobile, int sex, int marital, Handler callback) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "ADDRESERVE");
        params.put("type", type);
        params.put("pec_code", centerCode);
        params.put("combo_code", comboCode);
        params.put("order_date", date);
        params.put("price", price);
        params.put("package_item", comboPackageCodes);
        params.put("jx_item", extraPackageCodes);
        params.put("user_name", realname);
        params.put("identify_card", idcard);
        params.put("mobile", mobile);
        params.put("gender", sex);
        params.put("marital", marital);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_medicalReserve, "service/addReserve.do", params, callback);
    }

    /**
     * Invoice details for an existing order; the long orderId comes from an earlier booking reply,
     * and type is sent as receipt_type.
     */
    public void buildInvoice(long orderId, int type, String title, String content, String address,
                             String consignee, String phoneNo, Handler callback) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RECEIPTUPDATE");
        params.put("order_id", orderId);
        params.put("receipt_title", title);
        params.put("receipt_content", content);
        params.put("receipt_type", type);
        params.put("receipt_address", address);
        params.put("receipt_name", consignee);
        params.put("receipt_mobile", phoneNo);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_buildInvoice, "service/receiptUpdate.do", params, callback);
    }

    /**
     * Asks the server for payment data for orderId; alipaySuccess below reports completion for the
     * same id.
     */
    public void buildAlipayOrderInfo(long orderId, Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "PAYORDERRESERVE");
        params.put("order_id", orderId);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_buildAlipayOrder, "service/payOrderReserve.do", params, callback);
    }

    /**
     * Reports a finished payment for orderId; it uses its own flag, so the handler can tell it
     * from the order-info reply.
     */
    public void alipaySuccess(long orderId, Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "SUCPAYRESERVE");
        params.put("order_id", orderId);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_alipaySuccess, "service/sucPayReserve.do", params, callback);
    }


    /**
     * pageIndex is sent unchanged under "start" with page_size; no offset is computed here, so
     * callers must match the server's paging rule.
     */
    public void userReserveRecords(int pageIndex, int pageSize, Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVEORDERBYPAGE");
        params.put("start", pageIndex);
        params.put("page_size", pageSize);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_userReserveRecords, "service/retriveOrderByPage.do", params, callback);
    }

    /**
     * Cancels one booking by identity fields (type, ID card, dwdm, cid, date and centre); it
     * shares data_deleteReserveRecord with the batch overload below.
     */
    public void deleteReserveRecords(int type, String idcard, String companyCode, String employeeCode,
                                     String reserveDate, String centerCode, Handler callback) {

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "CANCELORDER");
        params.put("type", type);
        params.put("identify_card", idcard);
        params.put("dwdm", companyCode);
        params.put("cid", employeeCode);
        params.put("order_date", reserveDate);
        params.put("pec_code", centerCode);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_deleteReserveRecord, "service/cancelOrder.do", params, callback);
    }

    /**
     * Batch cancel: orderIds is one string under order_ids, and the reply uses the same flag as
     * the single-record overload.
     */
    public void deleteReserveRecords(String orderIds, Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "BATCHCANCELORDER");
        params.put("order_ids", orderIds);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_deleteReserveRecord, "service/batchCancelOrder.do", params, callback);
    }

    /**
     * All report summaries for the token's user; no paging values are sent.
     */
    public void userMedicalReports(Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVEALLREPORTDESCRIPTION");
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_userMedicalReports, "service/retriveAllReportDescription.do", params, callback);
    }

    /**
     * reportIds is sent as one string under report_id, so several ids must already be combined by
     * the caller.
     */
    public void deleteMedicalReports(String reportIds, Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "DELETEREPORT");
        params.put("report_id", reportIds);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_deleteMedicalReport, "service/deleteReport.do", params, callback);
    }

    /**
     * Answer history of the questionnaires; the path is under "question/".
     */
    public void userEvaluates(Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVEANSWERHISTORY");
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_userEvaluates, "question/retriveAnswerHistory.do", params, callback);
    }

    /**
     * evaluateIds is passed through as one string under answer_ids.
     */
    public void deleteEvaluate(String evaluateIds, Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "DELETEANSWERS");
        params.put("answer_ids", evaluateIds);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_deleteEvaluate, "question/deleteAnswers.do", params, callback);
    }

    /**
     * 获取未评估报告列表
     *
     * @param callback
     */
    public void getNoEvluateReportList(Handler callback) {
        // Reports not yet evaluated, listed for the stored token only.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVENOTESTIMATEREPORTS");
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_getNoevluateReport, "service/retriveNotEstimateReports.do", params, callback);
    }


    /**
     * 获取历史体检报告
     *
     * @param tjcard
     * @param callback
     */
    public void getCollectHistroyReport(String tjcard, Handler callback) {
        // Fetches history reports for one exam card number sent under tjcard.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVEHISTORYREPORTS");
        params.put("user_token", infoFile.userToken().get());
        params.put("tjcard", tjcard);

        httpPostInBackground(R.id.data_getHistoryList, "service/retriveHistoryReports.do", params, callback);
    }

    public void getHealthEvluateInfo(String answer, String vid, int type, Handler callback) {
        // Submits questionnaire answers: answer is the serialized answer string, type is an int
        // and vid links the answers to a report record.
        CommUtil.logI("Test", "getHealthEvluateInfo called ,vid:" + vid);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "SUBMITANSWER");
        params.put("user_token", infoFile.userToken().get());
        params.put("subject_answer", answer);
        params.put("type", type);
        params.put("vid", vid);
        httpPostInBackground(R.id.data_riskHealthEvluate, "question/submitAnswer.do", params, callback);
    }

    public void riskIHDEvluate(String assessment, Handler callback) {
        // assessment is sent as one string under assessment_data; this path begins with "/",
        // unlike the others.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "ASSESSMENTSUBMIT");
        params.put("user_token", infoFile.userToken().get());
        params.put("assessment_data", assessment);
        httpPostInBackground(R.id.data_riskIHDEvluate, "/question/assessmentSubmitData.do", params, callback);
    }

    /**
     * 报告评估
     *
     * @param vid      vid，报告对应报告记录
     * @param callback
     */
    public void healthEvaluate(String vid, Handler callback) {
        // Uses the timeout variant with 60 * 1000 = 60000; it replies under data_healthEvluate,
        // the same flag as reportEstimate.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "REPORTESTIMATE");
        params.put("user_token", infoFile.userToken().get());
        params.put("vid", vid);
        httpPostWithTimeout(R.id.data_healthEvluate, "service/reportEstimate.do", params, callback, 60 * 1000);
    }

    /**
     * 获取报告评估数据
     *
     * @param vid
     * @param callback
     */
    public void reportEstimate(String vid, Handler callback) {
        // Also replies under data_healthEvluate, so a handler that sends both requests cannot tell
        // the replies apart by what.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "REPORTESTIMATENEW");
        params.put("user_token", infoFile.userToken().get());
        params.put("vid", vid);
        httpPostWithTimeout(R.id.data_healthEvluate, "service/reportEstimateData.do", params, callback, 60 * 1000);
    }

    public void insertPKResult(String sUid, int sScore, String tUid, int tScore, Handler callback) {
        // Logs both sides, then sends the scores of a source and a target user with the 60 * 1000
        // timeout, under data_healthPk.
        CommUtil.logI(TAG, "sUid:" + sUid + " sScore:" + sScore + " tUid:" + tUid + " tScore:" + tScore);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "INSERT-PK-RESULT");
        params.put("user_token", infoFile.userToken().get());
        params.put("s_uid", sUid);
        params.put("s_score", sScore);
        params.put("t_uid", tUid);
        params.put("t_score", tScore);
        httpPostWithTimeout(R.id.data_healthPk, "service/insertPKResult.do", params, callback, 60 * 1000);
    }

    public void healthEvaluteForID(String answerID, Handler callback) {
        // One stored answer record looked up by its id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVEANSWERBYID");
        params.put("user_token", infoFile.userToken().get());
        params.put("answer_id", answerID);

        httpPostInBackground(R.id.data_getRiskReportForID, "question/retriveAnswerById.do", params, callback);
    }

    public void healthExamineForRisk(String type, String gender, String category, Handler callback) {
        // type, gender and category are Strings here, not the ints used by the other calls that
        // send gender.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVESUBJECTS");
        params.put("user_token", infoFile.userToken().get());
        params.put("type", type);
        params.put("gender", gender);
        params.put("category", category);
        httpPostInBackground(R.id.data_healthExamine, "question/retriveSubjects.do", params, callback);
    }

    public void healthPhysicalExamine(String physique, Handler callback) {
        // physique is passed as one string; the reply comes under data_healthPhysicalEvluate.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "PHYSIQUEESTIMATE");
        params.put("user_token", infoFile.userToken().get());
        params.put("physique", physique);
        httpPostInBackground(R.id.data_healthPhysicalEvluate, "service/physiqueEstimate.do", params, callback);
    }


    /**
     * 医检报告检索
     *
     * @param uName
     * @param uPwd
     * @param callback
     */
    public void reportMedicalSearch(String uName, String uPwd, Handler callback) {
        // The report login sends uName as tjcard and uPwd as password unchanged; no hashing is
        // done for this call.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVECURRENTREPORT");
        params.put("user_token", infoFile.userToken().get());
        params.put("tjcard", uName);
        params.put("password", uPwd);

        httpPostInBackground(R.id.data_reportMedical, "service/retriveCurrentReport.do", params, callback);
    }

    /**
     * 获取医检历史报告
     *
     * @param vid
     * @param callback
     */
    public void getMedicalReportForVid(String vid, Handler callback) {
        // Full report for one vid, as opposed to the summaries from userMedicalReports.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVEREPORT");
        params.put("user_token", infoFile.userToken().get());
        params.put("vid", vid);

        httpPostInBackground(R.id.data_getReportForVid, "service/retriveReport.do", params, callback);
    }

    /**
     * 医检报告指标
     *
     * @param reportVID
     * @param itemName
     * @param callback
     */
    public void medicalReportItemHistory(String reportVID, String itemName, Handler callback) {
        // History of one indicator: itemName is sent under norm along with the report vid.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "PHYSIQUEHISTORY");
        params.put("user_token", infoFile.userToken().get());
        params.put("vid", reportVID);
        params.put("norm", itemName);

        httpPostInBackground(R.id.data_medicalReportItemHistory, "service/physiqueHistory.do", params, callback);
    }

    /**
     * 保存当前记录
     *
     * @param vid
     * @param callback
     */
    public void saveUserInfo(String vid, Handler callback) {
        // Despite its name, this saves the current report identified by vid, using the
        // SAVECURRENTREPORT action.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "SAVECURRENTREPORT");
        params.put("user_token", infoFile.userToken().get());
        params.put("vid", vid);

        httpPostInBackground(R.id.data_saveCurrentHistory, "service/saveCurrentReport.do", params, callback);
    }

    /**
     * 保存历史记录
     *
     * @param tjcard
     * @param callback
     */
    public void saveHistoryReport(String tjcard, Handler callback) {
        // Saves the history reports tied to the exam card tjcard.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "SAVEHISTORYREPORT");
        params.put("user_token", infoFile.userToken().get());
        params.put("tjcard", tjcard);

        httpPostInBackground(R.id.data_saveHistoryCode, "service/saveHistoryReport.do", params, callback);
    }

    public void newsRecent(int pageIndex, int pageSize, Handler callback) {
        // Latest articles page; start and page_size follow the same rule as userReserveRecords.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVELATESTARTICLES");
        params.put("start", pageIndex);
        params.put("page_size", pageSize);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_newsRecent, "information/retriveLatestArticles.do", params, callback);
    }

    /**
     * 资讯详情主体文本
     *
     * @param newsId
     * @param callback
     */
    public void newsDetail(int newsId, Handler callback) {
        // Article body looked up by newsId under category_aid.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVEARTICLESBYAID");
        params.put("category_aid", newsId);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_newsDetail, "information/retriveArticlesByAid.do", params, callback);
    }

    /**
     * 获取评论列表
     *
     * @param newsId
     * @param callback
     */
    public void getNewsCommentList(int newsId, Handler callback) {
        // Comments of one article, using the same category_aid key; no paging values are sent.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVECOMMENTSBYAID");
        params.put("category_aid", newsId);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_newsCommentList, "information/retriveCommentsByAid.do", params, callback);
    }

    /**
     * 提交评论
     *
     * @param newsId
     * @param commentContent
     * @param callback
     */
    public void commitComment(int newsId, String commentContent, Handler callback) {
        // New comment on article newsId; the token identifies the author.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "INSERTCOMMENT");
        params.put("comment_content", commentContent);
        params.put("category_aid", newsId);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_newsCommentCommit, "information/insertComment.do", params, callback);
    }

    public void newsSubject(int pageIndex, int pageSize, Handler callback) {
        // Latest topics page, sent with the same start and page_size keys.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVELATESTCATEGORYS");
        params.put("start", pageIndex);
        params.put("page_size", pageSize);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_newsSubject, "information/retriveLatestCategorys.do", params, callback);
    }

    /**
     * 资讯列表--专题
     *
     * @param subjectId
     * @param callback
     */
    public void newsListOfSubject(int subjectId, Handler callback) {
        // Articles of one topic, keyed by category_cid; no paging values are sent.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVEARTICLESBYCID");
        params.put("category_cid", subjectId);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_newsListOfSubject, "information/retriveArticlesByCid.do", params, callback);
    }

    /**
     * 资讯列表--频道
     *
     * @param channelId channel id
     * @param pageIndex 页码
     * @param pageSize  每页数目
     * @param callback  call back
     */
    public void newsListOfChannel(int channelId, int pageIndex, int pageSize, Handler callback) {
        // Channel articles keyed by category_pid, with paging.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVEARTICLESBYPID");
        params.put("category_pid", channelId);
        params.put("start", pageIndex);
        params.put("page_size", pageSize);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_newsListOfChannel, "information/retriveArticlesByPid.do", params, callback);
    }

    /**
     * banner数据检索
     *
     * @param callback
     */
    public void retriveBanners(Handler callback) {
        // Banner list: the action only, with no token.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVE-PROMOTE-ARTICLE");

        httpPostInBackground(R.id.data_retriveBanners, "service/retrivePromoteArticle.do", params, callback);
    }

    /**
     * 获取动态列表
     *
     * @param pageIndex
     * @param callback
     */
    public void retriveSnsList(int pageIndex, Handler callback) {
        // Social feed page; only start is sent, with no page size and no token, so the server
        // decides the page length.
        CommUtil.logI("Test", "retriveSnsList called pageIndex:" + pageIndex);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVE-SNSLIST");
        params.put("start", pageIndex);

        httpPostInBackground(R.id.data_retriveSnsList, "service/retriveSnsList.do", params, callback);
    }

    /**
     * 获取频道列表
     */
    public void newsChannels(Handler callback) {
        // Top-level channels; the reply shares data_newsChannelList with newsChannelList, so the
        // handler cannot tell them apart.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVETOPCATEGORY");
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_newsChannelList, "information/retriveTopCategory.do", params, callback);
    }


    public void newsChannelList(Handler callback) {
        // The user's saved channel order, under the same flag as newsChannels.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("action", "RETRIVECATEGORYORDER");
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_newsChannelList, "information/retriveCategoryOrder.do", params, callback);
    }

    /**
     * channelIds is the whole order as one string; isFirst chooses between inserting a first order
     * and updating an existing one.
     */
    public void newsChannelUpdate(boolean isFirst, String channelIds, Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("category_orders", channelIds);
        params.put("user_token", infoFile.userToken().get());

        // Both branches reply under data_newsChannelUpdate, so the caller must track isFirst
        // itself to know which endpoint it used.
        if (isFirst) {
            params.put("action", "INSERTCATEGORYORDER");
            httpPostInBackground(R.id.data_newsChannelUpdate, "information/insertCategoryOrder.do", params, callback);
        } else {
            params.put("action", "UPDATECATEGORYORDER");
            httpPostInBackground(R.id.data_newsChannelUpdate, "information/updateCategoryOrder.do", params, callback);
        }

    }

    public void bindDevice(String channelId, Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();

        // Fetched on the caller's thread, because this wrapper is not a background method; only
        // the post itself runs in the background.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        params.put("action", "ANDROIDDEVICEPUSH");
        params.put("channel_id", channelId);
        // The device id from TelephonyManager is sent as device_token along with brand, OS
        // release, model and the default locale's language and country.
        params.put("device_token", tm.getDeviceId());
        params.put("device_name", android.os.Build.BRAND);
        params.put("device_sys_name", "android");
        params.put("device_sys_version", android.os.Build.VERSION.RELEASE);
        params.put("phone_model", android.os.Build.MODEL);
        params.put("lang", Locale.getDefault().getLanguage());
        params.put("locale", Locale.getDefault().getCountry());
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_bindDevice, "service/androidDevicePush.do", params, callback);
    }

    /**
     * Exam category list; no token.
     */
    public void getRetriveExamCategory(Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVE-EXAM-CATEGORY");
        httpPostInBackground(R.id.data_medical_category, "service/retriveExamCategory.do", params, callback);
    }

    /**
     * Items of one exam category; the int category is sent under exam_category_id.
     */
    public void getRetriveExamItem(int category, Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVE-EXAM-ITEM");
        params.put("exam_category_id", category);
        httpPostInBackground(R.id.data_medical_examte, "service/retriveExamItem.do", params, callback);
    }

    /**
     * Manually entered report content, sent as one string.
     */
    public void addMedicalReport(String reprotContent, Handler callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "INSERT-REPORT");
        params.put("report_content", reprotContent);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_medical_report, "service/insertReport.do", params, callback);
    }

    /**
     * 添加动态
     *
     * @param title
     * @param content
     * @param pic
     * @param jsonArrayReport
     * @param callback
     */
    public void addSnSContent(String title, String content, String pic, String jsonArrayReport, Handler callback) {
        // Same action and path as insertSns, but pic is always put as a single string, even when
        // null, and jsonArrayReport is always put.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "INSERT-SNS");
        params.put("sns_title", title);
        params.put("sns_content", content);
        params.put("sns_pic", pic);
        params.put("sns_report", jsonArrayReport);
        params.put("user_token", infoFile.userToken().get());

        httpPostInBackground(R.id.data_add_snsReport, "service/sns/insertSns.do", params, callback);
    }

    /**
     * 动态详情
     *
     * @param snsId
     * @param callback
     */
    public void getSNSDetailById(long snsId, Handler callback) {
        // Post details by snsId; no token is sent.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVE-SNSINFO");
        params.put("sns_id", snsId);

        httpPostInBackground(R.id.data_sns_detail, "service/retriveSnsInfo.do", params, callback);
    }

    /**
     * 发表评论
     *
     * @param snsId
     * @param content
     * @param callback
     */
    public void sendSnsComment(String snsId, String content, String parentId, Handler callback) {
        // Comment on a post. snsId is a String here, unlike the long used by getSNSDetailById.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "INSERT-SNS-COMMENT");
        params.put("sns_id", snsId);
        params.put("comment_content", content);
        params.put("user_token", infoFile.userToken().get());
        // A reply sends comment_parent_id; a blank parentId leaves it out, which makes a top-level
        // comment.
        if (StringUtil.isNotBlank(parentId)) {
            params.put("comment_parent_id", parentId);
        }
        httpPostInBackground(R.id.data_sns_comment, "service/sns/insertSnsComment.do", params, callback);
    }

    /**
     * 评论列表
     *
     * @param snsId
     * @param start
     * @param callback
     */
    public void getSnsCommentById(String snsId, int start, Handler callback) {
        // Logs the call, then pages the comments of a post by start; no token and no page size are
        // sent.
        CommUtil.logI("Test", "  getSnsCommentById called snsId:" + snsId + " start:" + start);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "RETRIVE-SNS-COMMENTS");
        params.put("sns_id", snsId);
        params.put("start", start);
        httpPostInBackground(R.id.data_sns_comment_detail, "service/sns/retriveSnsComments.do", params, callback);
    }

    /**
     * 提交动态图文
     *
     * @param title
     * @param content
     * @param pics
     * @param repoerJson
     * @param callback
     */
    public void insertSns(String title, String content, List<String> pics, String repoerJson, Handler callback) {
        // Same endpoint as addSnSContent, but pictures go as a String[] array and the optional
        // fields are skipped when empty.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", "INSERT-SNS");
        params.put("user_token", infoFile.userToken().get());
        params.put("sns_title", title);
        params.put("sns_content", content);
        // A null or empty list leaves sns_pic out; otherwise toArray copies the list into a new
        // String[] of the same size.
        if (pics != null && !pics.isEmpty())
            params.put("sns_pic", pics.toArray(new String[0]));
        if (StringUtil.isNotBlank(repoerJson))
            params.put("sns_report", repoerJson);
        CommUtil.logI("Test", "title:" + title + " content:" + content + " reportJson:" + repoerJson);
        httpPostInBackground(R.id.data_insert_sns, "service/sns/insertSns.do", params, callback);
    }
}
