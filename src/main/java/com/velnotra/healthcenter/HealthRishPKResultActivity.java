/*
 * Shows the outcome of a health-score comparison between the signed-in user and a friend, and lets
 * the user share it. setupView fills in both avatars, both names and the friend's score; when
 * isFromMain is true the passed-in myScore decides the result at once, otherwise loadData requests
 * an evaluation for report. The Handler callback floors the returned score, shows the result and
 * then records the comparison through insertPKResult, whose reply returns to the same Handler. The
 * title-bar button shares a screenshot, while btnCompare offers a WeChat or Moments text share
 * whose link carries name, score, avatar and user id.
 */
package com.velnotra.healthcenter;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baoyz.actionsheet.ActionSheet;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velnotra.config.Configuration;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.HealthEvluate;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.Result;
import com.velnotra.util.BitmapUtils;
import com.velnotra.util.CommUtil;
import com.velnotra.util.StorageUtil;
import com.velnotra.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * <ul>
 * <li>Function: 健康状态PK结果页面</li>
 * </ul>
 */
@EActivity(R.layout.activity_health_rish_pk_result)
public class HealthRishPKResultActivity extends ActivityBase implements ImageLoadingListener, PlatformActionListener {

    /**
     * pk好友,非报告Id
     */
    @Extra
    String pkUid;

    /**
     * Must be non-null whenever isFromMain is false, because loadData reads its rVid; the share
     * listener also prefers its user name over the stored real name when present.
     */
    @Extra
    MedicalReport report;

    /**
     * pkHeader
     */
    @Extra
    String pkAvater;

    /**
     * pk好友名字
     */
    @Extra
    String pkName;

    /**
     * 为true时直接使用传入的自己的评分
     */
    @Extra
    boolean isFromMain = false;

    /**
     * 好友的评分
     */
    @Extra
    int pkScore;

    /**
     * 自己的评分
     */
    @Extra
    int myScore;

    @ViewById
    LinearLayout llContent;

    @ViewById
    RoundedImageView ivAvatarOther;

    @ViewById
    RoundedImageView ivAvatarMe;

    @ViewById
    TextView tvMe;
    @ViewById
    TextView tvTitle;
    @ViewById
    TextView tvInformation;

    @ViewById
    TextView tvMeScore;
    @ViewById
    TextView tvOther;
    @ViewById
    TextView tvOtherScore;
    @ViewById
    TextView tvResult;

    @ViewById
    Button btnRight;
    @Bean
    DataHelper dataHelper;

    @Pref
    InfoFile_ infoFile;

    /**
     * Stays null until an evaluation reply succeeds; while null, sharing falls back to myScore.
     */
    private HealthEvluate healthEvluate;

    /**
     * Message code posted from onError; it is handled in the same switch as the data reply ids.
     */
    private static final int MSG_AUTH_ERROR = 3;
    private static final String TAG="HealthRishPKResultActivity";
    @AfterViews
    void setupView() {
        tvTitle.setText(getString(R.string.title_healthpk));

        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("分享");

        CommUtil.logI(TAG, "PKnAME:" + pkName + " pkScore:" + pkScore + " pkAcater:" + pkAvater+" isFromMain:"+isFromMain);

        showAvater(pkAvater, ivAvatarOther);
        showAvater(infoFile.userAvater().get(), ivAvatarMe);

        tvOther.setText(StringUtil.nullToEmpty(pkName));
        tvMe.setText(StringUtil.nullToEmpty(infoFile.userRealname().get()));

        tvOtherScore.setText(pkScore + "分");
        // From the main screen both scores are already known, so no request is made and nothing is
        // recorded through insertPKResult.
        if (isFromMain) {

            tvMeScore.setText(myScore + "分");
            showResultTip(myScore, pkScore);
        } else {
            loadData();
        }

    }

    public void loadData() {
        showLoading("正在获取数据");
        // The reply reaches callback under R.id.data_healthEvluate, which also stops the loading
        // indicator.
        dataHelper.healthEvaluate(report.getrVid(), callback);
    }

    @Click
    void btnCompare() {
        // Applied before building the sheet so that the sheet is styled from this theme.
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet.createBuilder(this, getSupportFragmentManager()).setCancelButtonTitle("取消")
                .setOtherButtonTitles("微信", "朋友圈")
                .setCancelableOnTouchOutside(true).setListener(this.actionSheetListener)
                .show();
    }

    @Click
    void btnRight() {
        // Captures the current screen, so the shared image shows whatever result is displayed at
        // the moment of the tap. If compression yields null or no file path can be made, nothing
        // is shared.
        Bitmap jtBitmap =  BitmapUtils.shotActivity(this);
        jtBitmap= BitmapUtils.compressImage(jtBitmap);
        if(jtBitmap!=null ){
            CommUtil.logI("Test","jtBitmap != null");
            // Naming by current milliseconds gives each share its own file.
            String fileName=System.currentTimeMillis()+".jpg";
            String path= StorageUtil.createFilePath(this,fileName);
            if(StringUtil.isNotBlank(path)){
                BitmapUtils.saveBitmap(jtBitmap,path,null);
                CommUtil.logI("Test","save bitmap done !");
                CommUtil.onekeyShareImage(this,"http://www.share.example","健康谷-和你的好友PK一下吧","想知道自己的身体健康状况吗，自己和好友的身体差距吗，健康谷为你比较","想知道自己的身体健康状况吗，自己和好友的身体差距吗，健康谷为你比较",path);
            }

        }
    }

    private void showAvater(String avaterPath, RoundedImageView imageView) {
        if (StringUtil.isNotBlank(avaterPath) && imageView != null) {
            ImageLoader.getInstance().displayImage(avaterPath, imageView, this);
        }
    }

    private void showResultInfo() {

        // Floors the fractional score, e.g. 78.9 becomes 78, and overwrites the myScore field that
        // sharing also reads.
        myScore = (int) Math.floor(healthEvluate.getScore());

        tvMeScore.setText(myScore+"分");
        showResultTip(myScore,pkScore);
    }

    /**
     * The parameters shadow the fields of the same name. Equal scores are a draw; e.g. myScore 80
     * against pkScore 85 shows a loss.
     */
    private void showResultTip(int myScore,int pkScore){
        if(myScore==pkScore) {
            tvResult.setText("平局");
            tvInformation.setText("你俩棋逢对手");
        }else if(myScore<pkScore){
            tvResult.setText("失败");
            tvInformation.setText("败给你的好友"+ pkName +"了，需要努力啊!");
        }else{
            tvResult.setText("胜利");
            tvInformation.setText("完爆你的好友"+pkName+"，很满足");
        }
    }

    /**
     * Serves both data replies and the share-error message, so every UI update from them goes
     * through this one handler.
     */
    Handler callback=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case R.id.data_healthEvluate:
                    stopLoading();
                    Result result= (Result) msg.obj;
                    if(result.getStatus()==Result.STATUS_SUCCESS){
                        healthEvluate= HealthEvluate.buildJsonForEvluate(result.getData());
                        // Returning here means an empty evaluation is never recorded as a
                        // comparison.
                        if(healthEvluate==null){
                            showToastShort("没有数据");
                            return;
                        }
                        showResultInfo();
                        CommUtil.logI(TAG,"pkUid:"+pkUid+" pkScore:"+pkScore+" tUid:"+infoFile.userId().get()+" tScore:"+myScore);
                        // Sent only after the score is shown; its reply comes back as
                        // R.id.data_healthPk.
                        dataHelper.insertPKResult(pkUid,pkScore,infoFile.userId().get()+"",myScore,callback);

                    }else{
                        warningUnknow(result);
                    }
                    break;
                case R.id.data_healthPk:
                    stopLoading();
                     // Reuses the result variable declared in the previous case, since all cases
                     // share the switch's scope.
                     result= (Result) msg.obj;
                    if(result.getStatus()==Result.STATUS_SUCCESS){
                        CommUtil.logI(TAG, "insert pk success");
                    }else{
                        // A failed insert is only logged; the user still sees the result.
                        CommUtil.logI(TAG, "insert pk fail info:"+result.getMsg()+" "+result);
                    }
                    break;
                case MSG_AUTH_ERROR:
                    showToastShort("您尚未安装微信，请安装之后再使用此功能");
                    break;
            }
        }
    };

    private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {
        @Override
        public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
        }

        @Override
        public void onOtherButtonClick(ActionSheet actionSheet, int index) {

            Platform.ShareParams shareParams = new Platform.ShareParams();
            shareParams.setTitle("和我PK一下身体状况");
            // Uses the report owner's name when a report was passed in, otherwise the stored real
            // name.
            String name = StringUtil.nullToEmpty(report != null ? report.getUserInfo().getUsername() : infoFile.userRealname().get());
            CommUtil.logI("Test", "name:" + name);

            // If encoding fails, nameEncoder stays null and the name parameter becomes empty in
            // the link.
            String nameEncoder = null;
            try {
                nameEncoder = URLEncoder.encode(name, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                CommUtil.logE(TAG, "UnsupportedEncodingException nameEncoder:" + nameEncoder);
            }
            String avater = StringUtil.nullToEmpty(new InfoFile_(HealthRishPKResultActivity.this).userAvater().get());
            // Relative avatar paths are made absolute, e.g. "img/a.png" becomes
            // DataHelper.urlService followed by "img/a.png".
            if (!avater.startsWith("http://") && !avater.startsWith("https://"))
                avater = DataHelper.urlService + avater;
            int score;
            // Prefers the fetched evaluation; the cast truncates, which for positive scores
            // matches the floor in showResultInfo.
            if(healthEvluate!=null){
                score=(int)healthEvluate.getScore();
            }else{
                score=myScore;
            }

            //不对avater 进行encoder
            //?name=[发起人昵称]&score=[分数]&avater=[发起人头像] 用于微信分享链接的跳转地址
            String url = Configuration.getProperty("health_pk_url") + "?name=" + StringUtil.nullToEmpty(nameEncoder) + "&score=" + score + "&avater=" + avater+"&uid="+infoFile.userId().get();
            CommUtil.logI("Test", "final url:" + url);

            shareParams.setText("赶快使用优健康和我PK一身体状况 " + url);
            // The link is sent inside plain text rather than as a web-page share.
            shareParams.setShareType(Platform.SHARE_TEXT);

            // Indices follow the order of setOtherButtonTitles: 0 is 微信, 1 is 朋友圈.
            if (index == 0) {
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                wechat.setPlatformActionListener(HealthRishPKResultActivity.this);
                wechat.share(shareParams);
            } else if (index == 1) {
                Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                wechatMoments.setPlatformActionListener(HealthRishPKResultActivity.this); // 设置分享事件回调
                // 执行分享
                wechatMoments.share(shareParams);
            }
        }
    };

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Any avatar that fails to load falls back to the default avatar drawable.
        if (view instanceof RoundedImageView) {
            RoundedImageView imageView = (RoundedImageView) view;
            imageView.setImageResource(R.drawable.ic_avatar);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {

    }

    /**
     * Any share error, whatever its cause, ends in the "WeChat not installed" toast, which is
     * shown by posting MSG_AUTH_ERROR to callback.
     */
    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        CommUtil.logI("HealthRishPKResultActivity","onError action "+action);
        callback.sendEmptyMessage(MSG_AUTH_ERROR);
    }

    @Override
    public void onCancel(Platform platform, int action) {

    }
}
