/*
 * Robolectric tests that drive the login, splash auto-login, registration, password reset and
 * stale-token flows against a fake server from AppTestBase. They check toasts, started activities,
 * result codes, saved preferences and server-side records. Helpers read the saved preferences, map
 * the saved token back to a user id on the server, and start the splash again to show that saved
 * credentials log in. The tests share the fake server's store, so one of them first removes an
 * existing third-party user before relying on first-login behavior.
 */
package com.velnotra.healthcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.velnotra.data.InfoFile_;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.util.StringUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AccountLoginTest extends AppTestBase {

	/**
	 * A fresh preferences wrapper over the test application, so each read sees what the app last
	 * saved.
	 */
	static InfoFile_ prefs() {
		return new InfoFile_(RuntimeEnvironment.getApplication());
	}

	/** The user the app is logged in as, by the token the server gave it. */
	static Integer loggedInUser() {
		assertTrue(prefs().userLogined().get());
		return server.store.userIdForToken(prefs().userToken().get());
	}

	/** Starts the app again: the splash logs in with what the last login saved. */
	static Integer restart() {
		// Waits for the splash to finish, then checks which user the saved token now belongs to.
		LoadingActivity_ splash = start(LoadingActivity_.class);
		waitFor(splash::isFinishing);
		return loggedInUser();
	}

	static String startedClass(Activity a) {
		// getNextStartedActivity removes the intent it returns, so a second call sees the activity
		// started after it.
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void splashLogsInAgainByPhoneOrThirdPartyAndBindsDevice() {
		// The saved credentials hold the password MD5, the same form that a phone login stores.
		prefs().edit().username().put("13800000001").userPassword().put(StringUtil.encodeByMD5("123456")).apply();
		LoadingActivity_ splash = start(LoadingActivity_.class);
		waitFor(splash::isFinishing);
		assertEquals(MainActivity_.class.getName(), startedClass(splash));
		int userId = server.store.userByMobile("13800000001").userId;
		assertEquals((Integer) userId, loggedInUser());
		assertEquals(StringUtil.encodeByMD5("123456"), prefs().userPassword().get());
		// The push channel id must be non-empty and must be the one bound to this user on the
		// server.
		assertTrue(prefs().bpChannelId().get().length() > 0);
		assertEquals(prefs().bpChannelId().get(), server.store.devices.get(userId).get("channel_id"));

		// Login type 3 plus an open id makes the splash log in through the third-party path
		// instead of the saved phone number.
		prefs().edit().loginType().put(3).openId().put("splash-qq-id").userNickname().put("小Q").apply();
		splash = start(LoadingActivity_.class);
		waitFor(splash::isFinishing);
		assertEquals(MainActivity_.class.getName(), startedClass(splash));
		assertEquals("splash-qq-id", server.store.users.get(loggedInUser()).openId);
		assertEquals(prefs().bpChannelId().get(), server.store.devices.get(loggedInUser()).get("channel_id"));
	}

	@Test
	public void phoneLoginChecksInputThenReturnsOk() {
		LoginActivity_ login = start(LoginActivity_.class);
		// An empty number, then a 10-digit one, are rejected before any request is sent; a
		// 5-character password is then rejected as too short.
		click(login, R.id.btnEnsure);
		assertEquals("请输入11位的手机号码！", toast());
		type(login, R.id.etUsername, "1380000000");
		click(login, R.id.btnEnsure);
		assertEquals("请输入11位的手机号码！", toast());
		type(login, R.id.etUsername, "13800000000");
		type(login, R.id.etPassword, "12345");
		click(login, R.id.btnEnsure);
		assertEquals("密码不能为空，长度6~16位！", toast());
		type(login, R.id.etPassword, "654321");
		click(login, R.id.btnEnsure);
		// A wrong password reaches the server, and the activity stays open after the error toast.
		waitFor(() -> "手机号或密码错误".equals(toast()));
		assertTrue(!login.isFinishing());

		// Push ids and a third-party login type are already stored; the successful phone login
		// below must still bind login-channel to the phone user.
		prefs().edit().bpUserId().put("push-user").bpChannelId().put("login-channel").loginType().put(2).openId().put("Wechat-user").apply();
		type(login, R.id.etPassword, "123456");
		click(login, R.id.btnEnsure);
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("登录成功！", toast());
		int userId = server.store.userByMobile("13800000000").userId;
		assertEquals((Integer) userId, loggedInUser());
		assertEquals("login-channel", server.store.devices.get(userId).get("channel_id"));
		assertEquals("保存的是密码的 MD5，不是明文", StringUtil.encodeByMD5("123456"), prefs().userPassword().get());
		// Starting the splash again logs in with what this login saved.
		assertEquals((Integer) userId, restart());
		// A reply with no user object parses to null rather than to an empty user.
		assertNull("没有 user 的回复不是用户", UserInfo.buildUserInfo("{\"mobile\":\"13800000000\"}"));
	}

	@Test
	public void thirdPartyLoginFirstFillsInfoThenReturnsOk() {
		// Removes any user with this open id so the tap below counts as a first third-party login.
		server.store.users.values().removeIf(u -> "SinaWeibo-user".equals(u.openId));
		LoginActivity_ login = start(LoginActivity_.class);
		click(login, R.id.tvWeibo);
		waitFor(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(UserInfoActivity_.class.getName(), next.getComponent().getClassName());
		// A first login opens user info with the first-login flag set, and stores login type 4 and
		// the open id.
		assertTrue(next.getBooleanExtra("isThirdPartFirstLogin", false));
		assertEquals(4, (int) prefs().loginType().get());
		assertEquals("SinaWeibo-user", prefs().openId().get());
		assertEquals("SinaWeibo-user", server.store.users.get(loggedInUser()).openId);

		// On the second tap the user already exists, so the login screen just returns OK.
		login = start(LoginActivity_.class);
		click(login, R.id.tvWeibo);
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void registerOnThreePagesThenResetPassword() {
		String mobile = "13712340007";
		LoginActivity_ login = start(LoginActivity_.class);
		click(login, R.id.btnRight);
		// Peeked rather than taken, so next() below still finds it. The same intent is later used
		// as the request when the register result is delivered.
		Intent regIntent = shadowOf(login).peekNextStartedActivity();
		RegisterActivity_ reg = next(login);
		ViewAnimator pages = (ViewAnimator) reg.findViewById(R.id.vaContent);
		type(reg, R.id.etMobile, "123");
		click(reg, R.id.btnNext);
		assertEquals("请正确输入11位手机号码！", toast());
		type(reg, R.id.etMobile, mobile);
		click(reg, R.id.btnNext);
		waitFor(() -> pages.getDisplayedChild() == 1);
		// The fake server keeps the SMS code sent to each number; appending a digit makes the code
		// wrong.
		String code = server.store.smsCodes.get(mobile);
		type(reg, R.id.etCaptcha, code + "9");
		type(reg, R.id.etPassword, "abc123");
		click(reg, R.id.btnNext2);
		waitFor(() -> "验证码错误".equals(toast()));
		// A wrong code keeps the form on the second page.
		assertEquals(1, pages.getDisplayedChild());
		type(reg, R.id.etCaptcha, code);
		click(reg, R.id.btnNext2);
		waitFor(() -> pages.getDisplayedChild() == 2);
		type(reg, R.id.etNickname, "新用户");
		click(reg, R.id.tvSkip);
		waitFor(reg::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(reg).getResultCode());
		Intent data = shadowOf(reg).getResultIntent();
		assertEquals(mobile, data.getStringExtra("username"));
		assertEquals("abc123", data.getStringExtra("password"));
		// Hands the register result to the login screen as if register had returned. The screen
		// then fills in the number and logs in.
		shadowOf(login).receiveResult(regIntent, Activity.RESULT_OK, data);
		waitFor(login::isFinishing);
		assertEquals(mobile, text(login, R.id.etUsername));
		assertEquals(server.store.userByMobile(mobile).userId, (int) restart());

		login = start(LoginActivity_.class);
		// The notice link opens the same register activity in password-reset mode, with a
		// different title and button text.
		click(login, R.id.tvNotice);
		reg = next(login);
		ViewAnimator resetPages = (ViewAnimator) reg.findViewById(R.id.vaContent);
		assertEquals("找回密码", ((TextView) reg.findViewById(R.id.tvTitle)).getText().toString());
		type(reg, R.id.etMobile, mobile);
		click(reg, R.id.btnNext);
		waitFor(() -> resetPages.getDisplayedChild() == 1);
		assertEquals("完成", ((TextView) reg.findViewById(R.id.btnNext2)).getText().toString());
		type(reg, R.id.etCaptcha, server.store.smsCodes.get(mobile));
		type(reg, R.id.etPassword, "xyz789");
		click(reg, R.id.btnNext2);
		waitFor(reg::isFinishing);
		assertEquals("密码修改成功!", toast());
		// The login screen started for the reset now accepts the new password.
		type(login, R.id.etUsername, mobile);
		type(login, R.id.etPassword, "xyz789");
		click(login, R.id.btnEnsure);
		waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	@Test
	public void staleTokenAsksToLogInAgain() {
		// A token the fake server does not know, while the app's preferences say it is logged in.
		prefs().edit().userLogined().put(true).userToken().put("stale-token").userMobile().put("13800000000").apply();
		UserInfoActivity_ info = start(UserInfoActivity_.class);
		type(info, R.id.etRealname, "张三");
		type(info, R.id.etIdcard, "110101199001011234");
		click(info, R.id.btnRight);
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("异地登录", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Called with an always-true condition before checking which activity the dialog's button
		// started.
		waitFor(() -> true);
		assertEquals(LoginActivity_.class.getName(), startedClass(info));
	}
}
