/*
 * Starts the app from its launcher and saves the splash and the following start screen as PNGs for
 * viewing. It asserts nothing beyond both screens opening.
 */
package photo.edit.necklacephotoeditor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric: the launcher named by the manifest, the splash waited
 * out, then the start screen. Both screens are saved as PNGs under target/.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity splash = Screens.launch();
		Screens.idle(1000);
		save(splash, "target/splash.png");
		// Together with the 1000 ms idled inside open, this moves the clock 4000 ms from launch,
		// so next finds the splash's started intent.
		Screens.idle(2000);
		save(Screens.next(splash), "target/start.png");
	}

	static void save(Activity activity, String path) throws Exception {
		View view = activity.getWindow().getDecorView();
		// Uses the decor view's laid-out size from setup. A zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(path);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Saved " + activity.getLocalClassName() + " as " + path);
	}
}
