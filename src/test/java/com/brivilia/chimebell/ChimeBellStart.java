package com.brivilia.chimebell;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: does the host's part, launching ChimeBell as Android would, and renders its window to
 * target/chimebell.png. Run it with mvn -B test -Dtest=ChimeBellStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChimeBellStart {
	@Test
	public void start() throws Exception {
		// setup() runs through resume and attaches the window, so the decor view has a size; a
		// zero width or height would make createBitmap throw.
		ChimeBell activity = Robolectric.buildActivity(ChimeBell.class).setup().get();
		View window = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		// Resolved against the working directory, which is the project root under Maven.
		File png = new File("target/chimebell.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("ChimeBell's screen written to " + png.getAbsolutePath());
	}
}
