/*
 * Drives a two- or three-step account flow inside one ViewAnimator: phone number, then SMS code
 * plus password, then optional profile details. The isForgetPassword extra decides the path:
 * resetting a password ends after the code page, while registering moves on to the profile page
 * and returns the new credentials to the caller. Each step calls DataHelper with the shared
 * callback Handler, which routes replies by message id and moves the animator forward. The code
 * and profile pages are ViewStubs inflated on first use, and a Timer drives the resend countdown.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.velnotra.data.DataHelper;
import com.velnotra.data.entity.Result;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 注册界面
 */
@EActivity(R.layout.activity_register)
public class RegisterActivity extends ActivityBase {
    @Bean
    DataHelper dataHelper;

    @ViewById
    EditText etMobile;

    @ViewById
    ViewAnimator vaContent;

    @ViewById
    ViewStub vsCaptcha;

    @ViewById
    ViewStub vsInfo;

    @ViewById
    TextView tvTitle;

    /**
     * Views inside the captcha stub; they stay null until initRLCaptcha inflates it after the
     * first successful send.
     */
    private EditText etCaptcha;
    private EditText etPassword;
    private CheckBox cbDisplay;
    private Button btnResend;
    private Button btnNext2;

    /**
     * Views inside the profile stub; they stay null until initLLInfo runs after a successful code
     * check, which happens only when registering.
     */
    private LinearLayout llInfo;
    private EditText etRealname;
    private EditText etNickname;
    private EditText etIdcard;
    private RadioGroup rgSex;
    private RadioGroup rgMarriage;
    private Button btnEnsure;
    private TextView tvSkip;

    /**
     * Captured at earlier steps and sent again by commitUserInfo, so the register call uses the
     * number and code the user entered before.
     */
    private String mobileNo;
    private String smsCode;
    private String password;
    private Timer captchaTimer;
    /**
     * Decremented once per timer tick; the handler puts it back to 60 when it reaches zero.
     */
    private int times = 60;                 // 重发验证码间隔时间
    /**
     * Set in initView: 0 for password reset, 1 for registration.
     */
    private int captchaType;                // 发送短信的类型
    private RelativeLayout rlCaptcha;

    /**
     * Set by checkedChangeListener; they keep the int default 0 until a radio button is chosen.
     */
    private int sex;
    private int marital;

    public void initRLCaptcha() {
        // A ViewStub can be inflated only once, so the caller guards this with rlCaptcha == null.
        rlCaptcha = (RelativeLayout) vsCaptcha.inflate();
        etCaptcha = (EditText) rlCaptcha.findViewById(R.id.etCaptcha);
        etPassword = (EditText) rlCaptcha.findViewById(R.id.etPassword);
        btnResend = (Button) rlCaptcha.findViewById(R.id.btnResend);
        btnResend.setOnClickListener(clickListener);
        cbDisplay = (CheckBox) rlCaptcha.findViewById(R.id.cbDisplay);
        cbDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        btnNext2 = (Button) rlCaptcha.findViewById(R.id.btnNext2);
        // In the reset flow this button submits the new password directly, so it is relabelled as
        // a finish button.
        if (isForgetPassword) btnNext2.setText("完成");
        btnNext2.setOnClickListener(clickListener);
    }

    public void initLLInfo() {
        // Guarded by llInfo == null for the same one-shot stub reason.
        llInfo = (LinearLayout) vsInfo.inflate();
        etRealname = (EditText) llInfo.findViewById(R.id.etRealname);
        etNickname = (EditText) llInfo.findViewById(R.id.etNickname);
        etIdcard = (EditText) llInfo.findViewById(R.id.etIdcard);
        rgSex = (RadioGroup) llInfo.findViewById(R.id.rgSex);
        rgSex.setOnCheckedChangeListener(checkedChangeListener);
        rgMarriage = (RadioGroup) llInfo.findViewById(R.id.rgMarriage);
        rgMarriage.setOnCheckedChangeListener(checkedChangeListener);
        btnEnsure = (Button) llInfo.findViewById(R.id.btnEnsure);
        btnEnsure.setOnClickListener(clickListener);
        tvSkip = (TextView) llInfo.findViewById(R.id.tvSkip);
        tvSkip.setOnClickListener(clickListener);
    }

    @SuppressLint("HandlerLeak")
    private Handler callback = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Also runs for countdown ticks, which never show loading.
            stopLoading();
            // For countdown ticks msg.obj is null; that branch never reads result.
            Result result = (Result) msg.obj;
            switch (msg.what) {
                case R.id.data_editUserPassword:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        showToastShort("密码修改成功!");
                        finish();
                    } else {
                        warningUnknow(result);
                    }
                    break;
                case R.id.data_register:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        showToastShort("注册成功，正在自动登录...");
                        // The credentials go back through the launching intent so the caller can
                        // log in with them.
                        Intent intent = getIntent();
                        intent.putExtra("username", mobileNo);
                        intent.putExtra("password", password);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        warningUnknow(result);
                    }
                    break;
                case R.id.data_send_captcha:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        showToastShort("发送成功！");
                        if (rlCaptcha == null) initRLCaptcha();
                        // Advances only from the phone page, so a resend from the code page does
                        // not skip to the profile page.
                        if (vaContent.getDisplayedChild() == 0) vaContent.showNext();
                        // Resend stays disabled until the countdown below finishes.
                        btnResend.setEnabled(false);
                        executeCaptchaTask();
                    } else {
                        warningUnknow(result);
                    }
                    break;
                case R.id.data_resend_captcha:
                    // Trace: the first tick shows 60 and leaves 59, and the tick that shows 1
                    // leaves 0. The next tick cancels the timer and re-enables the button, so the
                    // wait is about 61 seconds before times returns to 60.
                    if (times > 0) {
                        btnResend.setText("重发(" + times + "秒)");
                        times -= 1;
                    } else {
                        captchaTimer.cancel();
                        btnResend.setText(R.string.input_resend);
                        btnResend.setEnabled(true);
                        times = 60;
                    }
                    break;
                case R.id.data_validate_captcha:
                    if (result.getStatus() == Result.STATUS_SUCCESS) {
                        if (llInfo == null) initLLInfo();
                        vaContent.showNext();
                    } else {
                        warningUnknow(result);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @AfterViews
    void initView() {
        // Runs after view and extra injection, so isForgetPassword already holds the caller's
        // value here.
        if (isForgetPassword) {
            tvTitle.setText("找回密码");
            captchaType = 0;
        } else {
            tvTitle.setText("注册");
            captchaType = 1;
        }
        // Both directions use the same pair, so each showNext slides the old page out to the right
        // and the new one in from the left.
        vaContent.setInAnimation(this, android.R.anim.slide_in_left);
        vaContent.setOutAnimation(this, android.R.anim.slide_out_right);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears any loading indicator before handling a click.
            stopLoading();
            switch (v.getId()) {
                // Resend reuses btnNext, which reads the number field again and sends with the
                // same captchaType.
                case R.id.btnResend:
                    btnNext();
                    break;
                case R.id.btnNext2:
                    smsCode = etCaptcha.getText().toString();
                    if (StringUtil.isTrimBlank(smsCode)) {
                        showToastLong("请输入正确的短信验证码！");
                        break;
                    }
                    password = etPassword.getText().toString();
                    // Empty or out-of-range passwords stop here, with 6 and 16 as bounds as
                    // StringUtil.isLengthBetween judges them.
                    if (!StringUtil.isLengthBetween(password, 6, 16)) {
                        showToastLong("密码不能为空，6~16位");
                        break;
                    }
                    showLoading("正在验证...");
                    // A reset sends the code and new password in one call; registration only
                    // validates the code here and sends the password later through commitUserInfo.
                    if (isForgetPassword) {
                        dataHelper.editUserPassword(mobileNo, password, smsCode, callback);
                    } else {
                        dataHelper.validateCaptcha(mobileNo, smsCode, callback);
                    }

                    break;
                case R.id.btnEnsure:
                    commitUserInfo();
                    break;
                // Skipping blanks real name and ID card but keeps the nickname field and the radio
                // choices as they are.
                case R.id.tvSkip:
                    // 设置为空，传入的就是“”
                    etRealname.setText("");
                    etIdcard.setText("");
                    commitUserInfo();
                    break;
                default:
                    break;
            }
        }
    };

    @Click
    void btnNext() {
        // Stored in the field because every later request reuses this number.
        mobileNo = etMobile.getText().toString();
        if (!StringUtil.isMobile(mobileNo)) {
            showToastLong("请正确输入11位手机号码！");
        } else {
            showLoading("正在发送验证码...");
            dataHelper.sendCaptcha(mobileNo, captchaType, callback);
        }
    }

    /**
     * Shared by both radio groups; it tells them apart by the checked button id, so sex and
     * marital update independently.
     */
    RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId == R.id.rbMale) {
                sex = UserInfo.SEX_MALE;
            } else if (checkedId == R.id.rbFemale) {
                sex = UserInfo.SEX_FEMALE;
            } else if (checkedId == R.id.rbMarried) {
                marital = UserInfo.MARITAL_YES;
            } else if (checkedId == R.id.rbUnmarried) {
                marital = UserInfo.MARITAL_NO;
            }
        }
    };

    /**
     * Injected before initView runs and read again by initRLCaptcha for the button label.
     */
    @Extra
    boolean isForgetPassword;

    private void executeCaptchaTask() {
        captchaTimer = new Timer();
        // The TimerTask runs off the main thread, so it only posts a message; the Handler updates
        // the button on the main thread. The first tick comes after one second, then one every
        // second.
        captchaTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = callback.obtainMessage();
                message.what = R.id.data_resend_captcha;
                callback.sendMessage(message);
            }
        }, 1000, 1000);
    }

    private void commitUserInfo() {
        String realName = etRealname.getText().toString();
        String idCardNo = etIdcard.getText().toString();
        String nickName = etNickname.getText().toString();
        // The ID card is optional: it is checked only when not blank, so an empty value is sent as
        // is.
        if (StringUtil.isNotTrimBlank(idCardNo) && !StringUtil.isIdNo(idCardNo)) {
            showToastLong("请输入正确的身份证号码！");
        } else {
            showLoading("正在注册，请稍等...");
            // Uses the password and code captured on the captcha page.
            dataHelper.register(mobileNo, password, smsCode, realName, sex, marital, idCardNo, nickName, callback);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 界面关闭时停掉重发倒计时
        if (captchaTimer != null) {
            captchaTimer.cancel();
        }
    }
}
