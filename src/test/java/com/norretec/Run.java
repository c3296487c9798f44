package com.norretec;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the program as its host would (mvn test -Dtest=Run): launches VendamaisActivity, follows
 * the activities it starts to the screen in front, prints that screen's class and texts, and
 * saves a picture of it to target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Run extends AppTest {

	@Test
	public void run() throws Exception {
		Activity front = start();
		View screen = front.getWindow().getDecorView();
		System.out.println("Screen: " + front.getClass().getName());
		System.out.print(Nav.texts(screen));

		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
