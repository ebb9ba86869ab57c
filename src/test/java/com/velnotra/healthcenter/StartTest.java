package com.velnotra.healthcenter;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;

import org.junit.Test;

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
		}
		assertEquals(4, ((android.view.ViewGroup) main.findViewById(R.id.flContent)).getChildCount());
	}
}
