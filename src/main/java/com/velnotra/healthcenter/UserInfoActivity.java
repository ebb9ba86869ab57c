/*
 * Shows and edits the signed-in user's profile: real name, ID number, sex, marital status,
 * nickname, mobile number and avatar. initView fills the widgets from UserInfo.getUserInfo(), and
 * onClick routes the buttons to saving, logout, the photo picker or the mobile-change panel. Every
 * network reply and each countdown tick arrives in the callback Handler, which switches on
 * msg.what. A new avatar is written to the file at avaterPath, and after a successful profile save
 * that file is encoded and uploaded. onDestroy stops the countdown timer and deletes the files in
 * the avatar's folder.
 */
package com.velnotra.healthcenter;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.actionsheet.ActionSheet;
import com.makeramen.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.velnotra.data.DataHelper;
import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.Result;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.util.BitmapUtils;
import com.velnotra.util.CommUtil;
import com.velnotra.util.FileUtils;
import com.velnotra.util.StorageUtil;
import com.velnotra.util.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_user_info)
public class UserInfoActivity extends ActivityBase {

	private static final String TAG = "UserInfoActivity";

	/**
	 * Holds loginType; any non-zero value hides the mobile row in initView.
	 */
	@Pref
	InfoFile_ infoFile;

	@ViewById
	RelativeLayout rlPerson, rlContent;// 个人头像
	
	@ViewById
	LinearLayout llMobile,llNickname;//手机设置

	@ViewById
	RoundedImageView ivAvatar;// 显示头像

	@ViewById
	EditText etRealname, etIdcard,etNickname;

	@ViewById
	RadioGroup rgSex, rgMarriage;

	@ViewById
	Button btnLogout;

	@ViewById
	TextView tvArrow,tvDesc,tvMobile;//实名认证字体图标
	
	@ViewById
	Button btnResend, btnEnsure;// 重发按钮
	
	@ViewById
	EditText etMobile, etCaptcha;

	// 返回按钮
	@ViewById
	Button btnLeft;

	@ViewById
	Button btnRight;

	@Extra
	boolean forResult;
	
	/**
	 * When true, initView hides the avatar, nickname, logout and mobile rows, and editUserInfo
	 * always submits with a null mobile and nickname.
	 */
	@Extra
	boolean isThirdPartFirstLogin=false;//第三方第一次登录
	
	@Bean
	DataHelper dataHelper;

	/**
	 * sex and marital hold the current radio selections. initView seeds them from userInfo, and
	 * checkedChangeListener updates them. editUserInfo compares them with userInfo to detect a
	 * change.
	 */
	int marital;

	int sex;

	/**
	 * Local avatar file. doTakePhoto sets it to the camera output, and onActivityResult replaces
	 * it with a new saved file. A non-blank value makes editUserInfo count a change and makes the
	 * save reply upload the file.
	 */
	String avaterPath;

	UserInfo userInfo;

	@ViewById
	TextView tvTitle;

	/**
	 * Seconds left on the resend countdown. Each timer tick shows the value and then decrements
	 * it. When it reaches 0 the timer stops and the value resets to 60.
	 */
	int times = 60;

	Timer captchaTimer;
	
	/**
	 * Number typed for the captcha. It is captured on send and on ensure, and shown in tvMobile
	 * once validation succeeds.
	 */
	String mobileNo;

	// 跳出确认框
	private ActionSheet.ActionSheetListener actionSheetListener = new ActionSheet.ActionSheetListener() {

		@Override
		public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
		}

		@Override
		public void onOtherButtonClick(ActionSheet actionSheet, int index) {
			// The indices follow the button order set in onClick: 0 is the first other button
			// (camera), 1 is the gallery.
			if (index == 0) {
				doTakePhoto();
			} else if (index == 1) {
				doPickPhotoFromGallery();
			}
		}
		
	};

	/**
	 * ACTION_PICKED serves both the gallery pick and the crop, because both are asked to return
	 * the bitmap in the "data" extra.
	 */
	public static final int ACTION_CAMERA = 1;
	public static final int ACTION_PICKED = 2;

	@AfterViews
	void initView() {
		tvTitle.setText("账户信息");
		btnRight.setText("保存");
		btnRight.setVisibility(View.VISIBLE);
		userInfo = UserInfo.getUserInfo();
		// Any login type other than 0 has no mobile row to edit.
		if(infoFile.loginType().get()!=0){
			llMobile.setVisibility(View.GONE);
		}
		if(isThirdPartFirstLogin){
			tvDesc.setVisibility(View.VISIBLE);
			rlPerson.setVisibility(View.GONE);
			llNickname.setVisibility(View.GONE);
			btnLogout.setVisibility(View.GONE);
			llMobile.setVisibility(View.GONE);
		}else{
			tvMobile.setText(userInfo.getMobile());
			etNickname.setText(userInfo.getNickname());
			CommUtil.logI(TAG, "user avater:" + userInfo.getAvater());
			if (StringUtil.isNotBlank(userInfo.getAvater())) {
				String avaterPath = userInfo.getAvater();
				// A relative avatar path is prefixed with the service URL, for example "a/b.jpg"
				// becomes DataHelper.urlService + "a/b.jpg".
				if (!avaterPath.startsWith("http://") && !avaterPath.startsWith("https://"))
					avaterPath = DataHelper.urlService + avaterPath;
				ImageLoader.getInstance().displayImage(avaterPath, ivAvatar,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
								// Falls back to the bundled default avatar when loading fails or
								// is cancelled.
								ivAvatar.setImageResource(R.drawable.ic_avatar);
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
								ivAvatar.setImageResource(R.drawable.ic_avatar);
							}
						});
			}
		}
		
		etRealname.setText(userInfo.getRealname());
		etIdcard.setText(userInfo.getIdCard());
		tvArrow.setTypeface(Typeface.createFromAsset(getAssets(), "fontawesome.ttf"));

		sex = userInfo.getSex();
		// Any sex value other than SEX_MALE checks the female button. Likewise, any marital value
		// other than MARITAL_NO checks married.
		rgSex.check(sex == UserInfo.SEX_MALE ? R.id.rbMale : R.id.rbFemale);
		// The listener is attached after the initial check(), so seeding the groups does not go
		// through it. Both groups share one listener, which tells them apart by radio id.
		rgSex.setOnCheckedChangeListener(checkedChangeListener);

		marital = userInfo.getMarital();
		rgMarriage.check(marital == UserInfo.MARITAL_NO ? R.id.rbUnmarried : R.id.rbMarried);
		rgMarriage.setOnCheckedChangeListener(checkedChangeListener);
	}

	@Click({ R.id.btnLeft, R.id.btnRight, R.id.btnLogout, R.id.btnResend, R.id.btnEnsure,
			R.id.rlPerson, R.id.btnChange })
	void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLeft:
			onBackPressed();
			break;
		case R.id.rlPerson:
			// The style is set before the builder runs, so the sheet is created under it.
			setTheme(R.style.ActionSheetStyleIOS7);
			ActionSheet
					.createBuilder(this, getSupportFragmentManager())
					.setCancelButtonTitle("取消")
					.setOtherButtonTitles("拍照", "相册")
					.setCancelableOnTouchOutside(true)
					.setListener(actionSheetListener).show();
			break;
		case R.id.btnLogout:
			logout();
			break;
		case R.id.btnRight:
			editUserInfo();
			break;
		case R.id.btnChange:
			// Opens the mobile-change panel and hides Save until the panel closes, either on
			// successful validation or on back.
			btnRight.setVisibility(View.GONE);
			rlContent.setVisibility(View.VISIBLE);
			break;
		case R.id.btnEnsure:
			mobileNo = etMobile.getText().toString();
			String captcha = etCaptcha.getText().toString();
			// The number is checked before the captcha, so a bad number is reported first.
			if (StringUtil.isTrimBlank(mobileNo)
					|| !StringUtil.isMobile(mobileNo)) {
				showToastLong("请输入正确的手机号码，然后点击发送");
				return;
			}
			if (StringUtil.isTrimBlank(captcha)) {
				showToastShort("请输入正确的验证码");
				return;
			}

			// The reply arrives in callback as data_validate_captcha.
			dataHelper.validateCaptcha(mobileNo, captcha, callback);
			break;
		case R.id.btnResend:
			mobileNo = etMobile.getText().toString();
			if (StringUtil.isTrimBlank(mobileNo)
					|| !StringUtil.isMobile(mobileNo)) {
				showToastLong("请输入正确的手机号码");
				return;
			}
			dataHelper.sendCaptcha(mobileNo, 0, callback);
			// Resend stays disabled until the countdown ends. The timer fires every 1000 ms after
			// a 1000 ms delay and posts data_resend_captcha, so button updates run on the
			// Handler's thread, not the timer thread.
			btnResend.setEnabled(false);
			captchaTimer = new Timer();
			captchaTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message message = callback.obtainMessage();
					message.what = R.id.data_resend_captcha;
					callback.sendMessage(message);
				}
			}, 1000, 1000);
			break;
		default:
			break;
		}
	}

	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The ids are distinct across both groups, so one listener can serve both.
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

	@Override
	protected void backButton() {

	}

	private void doTakePhoto() {
		try {
			// The file is named by the current time in milliseconds plus ".jpg".
			String fileName = String.valueOf(System.currentTimeMillis())
					+ ".jpg";
			avaterPath = StorageUtil.createFilePath(this, fileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);// 调用系统相机
			// EXTRA_OUTPUT makes the camera write the full image to avaterPath. The ACTION_CAMERA
			// result then crops that file instead of reading intent data.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(avaterPath)));
			startActivityForResult(intent, ACTION_CAMERA); // 启动照相
		} catch (Exception e) {
			showToastShort("拍照失败");
			return;
		}
	}

	private void doPickPhotoFromGallery() {
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null); // 打开Intent
			intent.setType("image/*");// 从相册里获得Intent
			// Asks the picker to crop to a 1:1 square of 160×160 and return the bitmap in the
			// "data" extra.
			intent.putExtra("crop", "true");// 裁剪标识
			// 裁剪框的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// 把裁剪的返回图片大小设置
			intent.putExtra("outputX", 160);
			intent.putExtra("outputY", 160);
			intent.putExtra("return-data", true);// 是否返回bitmap对象
			// 打开
			startActivityForResult(intent, ACTION_PICKED);
		} catch (Exception e) {
			showToastShort("打开相册失败");
			return;
		}
	}

	public void doCropPhoto() {
		try {
			// Crops the file the camera wrote at avaterPath. The result comes back under
			// ACTION_PICKED, so it shares the gallery branch.
			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(Uri.fromFile(new File(avaterPath)), "image/*");
			intent.putExtra("crop", "true");
			// 裁剪框的比例
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			// 把裁剪的返回图片大小设置
			intent.putExtra("outputX", 160);
			intent.putExtra("outputY", 160);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 返回格式
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("return-data", true);
			startActivityForResult(intent, ACTION_PICKED);
		} catch (Exception e) {
			showToastShort("裁剪图片失败");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Non-OK results, such as cancellation, are ignored. avaterPath keeps whatever doTakePhoto
		// set.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ACTION_CAMERA:// 照相
				doCropPhoto();
				break;
			case ACTION_PICKED:
				// Uses the bitmap from the "data" extra if the picker returned one. Otherwise it
				// decodes the full image from the returned URI.
				Bitmap bitmap = data.getParcelableExtra("data");
				if (bitmap != null) {
					ivAvatar.setImageBitmap(bitmap);
					String fileName = String.valueOf(System.currentTimeMillis())
							+ ".jpg";
					// Each pick gets a fresh file, which replaces avaterPath.
					avaterPath = StorageUtil.createFilePath(this, fileName);
					BitmapUtils.saveBitmap(bitmap, avaterPath,
							Bitmap.CompressFormat.JPEG);
				} else {
					// 调用系统处理
					Uri u = data.getData();
					ContentResolver cr = getContentResolver();
					CommUtil.logI("Test", "url:" + u.toString());
					try {
						// Reads the picked image through the content resolver. A missing file is
						// only logged, and avaterPath stays unchanged.
						Bitmap bt = BitmapFactory.decodeStream(cr
								.openInputStream(u));
						String fileName = String.valueOf(System
								.currentTimeMillis()) + ".jpg";
						avaterPath = StorageUtil.createFilePath(this, fileName);
						ivAvatar.setImageBitmap(bt);
						BitmapUtils.saveBitmap(bt, avaterPath,
								Bitmap.CompressFormat.JPEG);
					} catch (FileNotFoundException e) {
						CommUtil.logE("Test", "FileNotFoundException:");
					}
				}
				break;
			default:
				return;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler callback = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// For data_resend_captcha, obtainMessage leaves obj null. That case never reads
			// result.
			Result result = (Result) msg.obj;
			switch (msg.what) {
			case R.id.data_editUserAvater:
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					CommUtil.logI(TAG, "editUserAvater success");
					// savePartUserInfo also dismisses the loading dialog.
					savePartUserInfo(result);
					if(isThirdPartFirstLogin){
						showToastShort("提交资料成功！");
					}else{
						showToastShort("修改成功！");
					}
				} else {
					stopLoading();
					warningUnknow(result);
				}
				break;
			case R.id.data_editUserInfo:
				CommUtil.logI(TAG, "data_editUserInfo result " + result);
				stopLoading();
				if (result.getStatus() == Result.STATUS_SUCCESS){
					// 未更换头像时直接提示成功，否则在头像上传完成后提示
					if(StringUtil.isBlank(avaterPath)||!new File(avaterPath).exists()){
						showToastShort("修改成功！");
					}
					savePartUserInfo(result);
					if (StringUtil.isNotBlank(avaterPath)//头像已更新
							&& new File(avaterPath).exists()) {
						// The file is encoded to a string for upload. A blank encoding skips the
						// upload.
						String avater = BitmapUtils.convertBitmapToString(avaterPath);
						if (StringUtil.isNotBlank(avater)) {
							dataHelper.uploadUserAvater(avater, callback);
						}
					}
				} else {
					warningUnknow(result);
				}
				break;
			case R.id.data_logout:
				stopLoading();
				stopLoading();
				showToastShort("注销成功！");
				// Clears the stored user, then returns RESULT_OK to the caller before closing.
				UserInfo.clearUserInfo(true);
				setResult(RESULT_OK, getIntent());
				finish();
				break;
			case R.id.data_send_captcha:
				stopLoading();
				break;
			case R.id.data_validate_captcha:
				stopLoading();
				if (result.getStatus() == Result.STATUS_SUCCESS) {
					tvMobile.setText(mobileNo);
					rlContent.setVisibility(View.GONE);
					btnRight.setVisibility(View.VISIBLE);
				} else {
					showToastLong("验证码错误，请重新输入！");
				}
				break;
			case R.id.data_resend_captcha:
				stopLoading();
				// Each tick shows the current value and then decrements, so 60 ticks show 60 down
				// to 1. The 61st tick stops the timer, restores the label, re-enables the button
				// and resets the count.
				if (times > 0) {
					btnResend.setText("重发(" + (times) + "秒)");
					times--;
				} else {
					captchaTimer.cancel();
					btnResend.setText(R.string.input_resend);
					btnResend.setEnabled(true);
					times = 60;
				}
				break;
			}
		}
	};

	public void logout() {
		// Confirmation arrives in onPositiveButtonClicked, which acts only on request code 0.
		showDialog("注销提示", "确定注销当前账户？", "确定", "取消");
	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		super.onPositiveButtonClicked(requestCode);
		if (requestCode == 0) {
			showLoading("正在注销...");
			// The account to log out is taken from the number shown in tvMobile.
			dataHelper.logout(tvMobile.getText().toString(), callback);
		}
	}

	private void editUserInfo() {
		String realname = etRealname.getText().toString();
		String idcardNo = etIdcard.getText().toString();
		String nickName,mobileNo;
		boolean isChange = false;
		// The real name must be non-blank, and the ID number must pass isIdNo. Either failure
		// stops the save before any request is sent.
		if(StringUtil.isTrimBlank(realname)) {
			showToastShort("姓名不能为空");
			return;
		}
		
		// A field counts as changed if the stored value is blank or differs from the input.
		if (StringUtil.isTrimBlank(userInfo.getRealname())
				|| !realname.equals(userInfo.getRealname())) {
			isChange = true;
		}
		
		if(StringUtil.isTrimBlank(idcardNo)
				|| !StringUtil.isIdNo(idcardNo)) {
			showToastShort("请输入正确的身份证号码");
			return;
		}
		
		if (StringUtil.isTrimBlank(userInfo.getIdCard())
				|| !idcardNo.equals(userInfo.getIdCard())) {
			isChange = true;
		}
		
		// First-time third-party login always submits, without checking isChange.
		if(isThirdPartFirstLogin){
			showLoading("提交资料...");
			setLoadingDialogCannotCancal();
			dataHelper.editUserInfo(null, realname, sex, marital,
					idcardNo, null, callback);
		}else{
			nickName = etNickname.getText().toString();
			mobileNo = tvMobile.getText().toString();
			
			if (StringUtil.isTrimBlank(userInfo.getNickname())
					|| !nickName.equals(userInfo.getNickname())) {
				isChange = true;
			}
			// Any pending avatar file counts as a change, even when every text field is unchanged.
			if (StringUtil.isNotBlank(avaterPath)) {
				isChange = true;
			}
			if (!mobileNo.equals(userInfo.getMobile())) {
				isChange = true;
			}
			if (sex != userInfo.getSex()) {
				isChange = true;
			}
			if (marital != userInfo.getMarital()) {
				isChange = true;
			}

			if (isChange) {
				showLoading("正在修改...");
				setLoadingDialogCannotCancal();
				// The reply goes to callback as data_editUserInfo, which may then chain the avatar
				// upload.
				dataHelper.editUserInfo(StringUtil.nullToEmpty(mobileNo), realname, sex, marital,
						idcardNo, nickName, callback);
			} else {
				showToastShort("没有任何修改！");
			}
		}
	}

	private void savePartUserInfo(Result result) {
		CommUtil.logI(TAG, "savePartUserInfo called result data:" + result.getData());
		// Parses the reply data into a partial UserInfo, copies its fields into the in-memory
		// userInfo, and then persists them with savePartInfo.
		UserInfo part = UserInfo.buildPartInfo(result.getData());
		userInfo.setRealname(part.getRealname());
		userInfo.setMobile(part.getMobile());
		userInfo.setIdCard(part.getIdCard());
		userInfo.setSex(part.getSex());
		userInfo.setMarital(part.getMarital());
		userInfo.setNickname(part.getNickname());
		userInfo.setAvater(part.getAvater());
		CommUtil.logI(TAG, "savePartUserInfo called avater:" + part.getAvater());
		part.savePartInfo();
		stopLoading();
	}

	@Override
	public void onBackPressed() {
		// Back first closes the mobile-change panel and restores Save. Only a second back finishes
		// the activity.
		if(rlContent.getVisibility() == View.VISIBLE){
			btnRight.setVisibility(View.VISIBLE);
			rlContent.setVisibility(View.GONE);
		}else{
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 界面关闭时停掉重发倒计时
		if (captchaTimer != null) {
			captchaTimer.cancel();
		}
		if(StringUtil.isNotBlank(avaterPath)){
			File avaterFile = new File(avaterPath);
			// Deletes every file in the avatar's parent folder, not only the avatar itself.
			if(avaterFile.exists() && avaterFile.getParentFile().exists()){
				FileUtils.delAllFiles(avaterFile.getParent());
			}
		}
	}
}
