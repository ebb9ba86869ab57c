package com.velnotra.healthcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velnotra.config.Configuration;
import com.velnotra.data.DataHelper_;
import com.velnotra.data.entity.MedicalReport;
import com.velnotra.data.entity.Result;
import com.velnotra.data.entity.UserInfo;
import com.velnotra.stubserver.Server;
import com.velnotra.stubserver.StubServer;
import com.velnotra.util.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Runs the app under Robolectric against the replacement server, started once on the port that urlService names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	public static StubServer server;
	private static Runnable stopper;

	/**
	 * Robolectric loads this class again for each sandbox (e.g. another graphics mode), so the port is
	 * handed from one sandbox's server to the next: the live one is stopped and this sandbox's started.
	 */
	@BeforeClass
	public static void serve() throws Exception {
		Object live = System.getProperties().get("stubserver.live");
		if (live != null && live == stopper)
			return;
		if (live != null)
			((Runnable) live).run();
		server = Server.create().start(java.net.URI.create(Configuration.getProperty("urlService")).getPort());
		stopper = server::stop;
		System.getProperties().put("stubserver.live", stopper);
	}

	/** DataHelper_ keeps its first context in a static field: each test's application gets a fresh one, as an app start would. */
	@Before
	public void freshDataHelper() throws Exception {
		Field f = DataHelper_.class.getDeclaredField("instance_");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Lets the main looper run until the condition holds, while background work and the server answer. */
	public static void waitFor(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the activity the app would open with this intent, resumed and visible. */
	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	public static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	/** The next activity the given one started, brought up as the system would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", i != null);
		try {
			return (T) start((Class<T>) Class.forName(i.getComponent().getClassName()), i);
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	public static DataHelper_ data() {
		return DataHelper_.getInstance_(RuntimeEnvironment.getApplication());
	}

	/** One DataHelper request as the app makes it, answered by the server. */
	public static Result call(Consumer<Handler> request) {
		Result[] out = new Result[1];
		request.accept(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				out[0] = (Result) msg.obj;
			}
		});
		waitFor(() -> out[0] != null);
		return out[0];
	}

	/** Logs a seeded account in and saves it as the login screen does (password 123456). */
	public static UserInfo login(String mobile) {
		UserInfo u = UserInfo.buildUserInfo(call(h -> data().login(mobile, StringUtil.encodeByMD5("123456"), h)).getData());
		u.setPassword(StringUtil.encodeByMD5("123456"));
		u.saveUserInfo();
		return u;
	}

	/** Logs in as above; each card is searched and its report saved, as the viewer's 保存 does, so it becomes the user's. */
	public static void login(String mobile, String... cardAndPassword) {
		login(mobile);
		for (int i = 0; i < cardAndPassword.length; i += 2) {
			String card = cardAndPassword[i], pwd = cardAndPassword[i + 1];
			String vid = MedicalReport.buildHealthReport(call(h -> data().reportMedicalSearch(card, pwd, h)).getData()).getrVid();
			assertEquals(200, call(h -> data().saveUserInfo(vid, h)).getStatus());
		}
	}

	public static void click(Activity a, int id) {
		waitFor(() -> a.findViewById(id) != null);
		a.findViewById(id).performClick();
		waitFor(() -> true);
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static void tap(ListView lv, int position) {
		lv.performItemClick(null, position, position);
		waitFor(() -> true);
	}

	/** The first view in the tree that matches, depth first. */
	public static View find(View v, Predicate<View> p) {
		if (p.test(v))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), p);
				if (f != null)
					return f;
			}
		return null;
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Every visible text on the screen, in layout order. */
	public static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v.getVisibility() != View.VISIBLE)
			return out;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}
}
