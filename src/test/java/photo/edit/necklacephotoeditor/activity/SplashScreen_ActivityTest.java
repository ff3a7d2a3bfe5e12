/*
 * Robolectric check that the launcher splash starts nothing at first and, once Screens.idle has
 * run, has started the start screen and finished itself.
 */
package photo.edit.necklacephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import photo.edit.necklacephotoeditor.Screens;

@RunWith(RobolectricTestRunner.class)
public class SplashScreen_ActivityTest {

	@Test
	public void launcherSplashOpensTheStartScreenAfterFourSeconds() throws Exception {
		Activity splash = Screens.launch();
		assertTrue(splash instanceof SplashScreen_Activity);
		// peek leaves the started intent in place, while the later getNextStartedActivity removes
		// the intent it returns.
		assertNull(shadowOf(splash).peekNextStartedActivity());
		assertFalse(splash.isFinishing());

		Screens.idle(3000);
		assertEquals(StartMain_Activity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
