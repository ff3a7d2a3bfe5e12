package photo.edit.necklacephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photo.edit.necklacephotoeditor.Screens;

@RunWith(RobolectricTestRunner.class)
public class SplashScreen_ActivityTest {

	@Test
	public void launcherSplashOpensTheStartScreenAfterFourSeconds() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Activity splash = Screens.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		assertTrue(splash instanceof SplashScreen_Activity);
		assertNull(shadowOf(splash).peekNextStartedActivity());
		assertFalse(splash.isFinishing());

		Screens.idle(3000);
		assertEquals(StartMain_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
