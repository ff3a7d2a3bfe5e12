/*
 * Drives the app under Robolectric the way a person would. Each helper opens an activity from the
 * intent the previous screen started, then advances the paused main looper so posted and delayed
 * work runs. open builds and sets up an activity from an intent's component, and next takes a
 * screen's last started intent. launch, start and editor chain these to reach the splash, the
 * start screen and the editor. photo writes input JPEGs with a chosen EXIF orientation, so tests
 * control what the app decodes.
 */
package photo.edit.necklacephotoeditor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Walks the app as a person does: from the manifest's launcher, one started screen to the next.
 */
public class Screens {

	/** The activity the manifest names as the launcher. */
	public static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** The start screen, opened by the launcher's splash after its delay. */
	public static Activity start() throws Exception {
		Activity splash = launch();
		// Moves the clock well past the splash's delay, so the splash has already started the
		// start screen.
		idle(4000);
		return next(splash);
	}

	/** The editor on a 1600x1200 camera photo of one colour, skipped through the crop screen. */
	public static Activity editor(int color) throws Exception {
		Activity start = start();
		start.findViewById(R.id.rowStart_camera).performClick();
		Intent capture = shadowOf(start).getNextStartedActivity();
		// The camera intent names its output file in EXTRA_OUTPUT. Writing a photo there before
		// the result arrives gives the start screen something to read.
		photo(new File(((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 1600, 1200, color,
				ExifInterface.ORIENTATION_NORMAL);
		// Delivers RESULT_OK to the start screen as a finished capture, after which it starts the
		// crop screen.
		shadowOf(start).receiveResult(capture, Activity.RESULT_OK, null);
		Activity crop = next(start);
		crop.findViewById(R.id.CropSkip_Iv).performClick();
		return next(crop);
	}

	@SuppressWarnings("unchecked")
	public static Activity open(Intent intent) throws Exception {
		// Loads the class named by the intent's component. An intent with no component, or a null
		// one, throws here.
		Class<Activity> type = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
		// setup runs create, start and resume and makes the window visible, so views have their
		// laid-out sizes.
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		idle(1000);
		return activity;
	}

	public static Activity next(Activity from) throws Exception {
		// getNextStartedActivity removes the intent it returns. With nothing pending it returns
		// null and open fails.
		return open(shadowOf(from).getNextStartedActivity());
	}

	public static void idle(long millis) {
		// Robolectric's main looper is paused, so delayed work runs only when the clock is moved
		// here.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Writes a JPEG of one colour with the given EXIF orientation. */
	public static void photo(File file, int width, int height, int color, int orientation) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// compress writes no EXIF, so the orientation tag is added afterwards and saveAttributes
		// rewrites the file.
		ExifInterface exif = new ExifInterface(file.getAbsolutePath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
		exif.saveAttributes();
	}
}
