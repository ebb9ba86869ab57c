package com.velnotra.healthcenter;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: Robolectric plays the host. It starts the launcher activity under the
 * application the manifest names, lets the splash hand over to the main screen, opens each of the four
 * tabs, prints the screen's visible texts and writes a PNG of it under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

	@Test
	public void run() throws Exception {
		LoadingActivity_ splash = start(LoadingActivity_.class);
		waitFor(splash::isFinishing);
		MainActivity_ main = next(splash);
		File dir = new File(System.getProperty("screens", "target/screens"));
		dir.mkdirs();
		int[] tabs = { R.id.rbHome, R.id.rbNews, R.id.rbEvluate, R.id.rbMine };
		for (int tab : tabs) {
			((RadioButton) main.findViewById(tab)).setChecked(true);
			waitFor(() -> true);
			Thread.sleep(1500);
			waitFor(() -> true);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // lets the frame that lays out the loaded pages run
			View root = main.getWindow().getDecorView();
			ViewGroup content = main.findViewById(R.id.flContent);
			View shown = null;
			for (int i = 0; i < content.getChildCount(); i++)
				if (content.getChildAt(i).getVisibility() == View.VISIBLE)
					shown = content.getChildAt(i);
			String title = ((TextView) main.findViewById(R.id.tvTitle)).getText().toString();
			System.out.println("== " + title + ": " + texts(shown));
			Bitmap bm = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(bm));
			File png = new File(dir, main.getResources().getResourceEntryName(tab) + ".png");
			try (FileOutputStream out = new FileOutputStream(png)) {
				bm.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   " + png);
		}
	}
}
