package com.velnotra.healthcenter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

public class StartTest extends AppTestBase {

	@Test
	public void splashHandsOverToMainWhoseFourTabsOpen() {
		LoadingActivity_ splash = start(LoadingActivity_.class);
		waitFor(splash::isFinishing);
		MainActivity_ main = next(splash);
		int[] tabs = { R.id.rbHome, R.id.rbNews, R.id.rbEvluate, R.id.rbMine };
		String[] titles = { main.getString(R.string.app_name), "健康资讯", "社区", "我的" };
		for (int i = 0; i < tabs.length; i++) {
			((RadioButton) main.findViewById(tabs[i])).setChecked(true);
			waitFor(() -> true);
			assertEquals(titles[i], ((android.widget.TextView) main.findViewById(R.id.tvTitle)).getText().toString());
			// Only the chosen tab shows, also on its first selection.
			android.view.ViewGroup content = main.findViewById(R.id.flContent);
			int shown = 0;
			for (int c = 0; c < content.getChildCount(); c++)
				shown += content.getChildAt(c).getVisibility() == View.VISIBLE ? 1 : 0;
			assertEquals(1, shown);
		}
		assertEquals(4, ((android.view.ViewGroup) main.findViewById(R.id.flContent)).getChildCount());
		// The maintenance notice over the main screen keeps its 280dp width.
		ShadowWindowManagerImpl wm = Shadow.extract(main.getWindowManager());
		View notice = wm.getViews().stream().filter(v -> v.findViewById(R.id.CustomDlgButtonOk) != null).findFirst().get();
		assertEquals(Math.round(280 * main.getResources().getDisplayMetrics().density), notice.getWidth());
		// Recreated, the main screen takes its notice away with it: one notice shows, not two.
		main.recreate();
		waitFor(() -> true);
		assertEquals(1, wm.getViews().stream().filter(v -> v.findViewById(R.id.CustomDlgButtonOk) != null).count());
	}
}
