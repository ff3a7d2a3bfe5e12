/*
 * Robolectric check that the start screen's privacy image opens a screen whose web view loads the
 * packaged privacy page, and that this screen's back image finishes it.
 */
package photo.edit.necklacephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import photo.edit.necklacephotoeditor.R;
import photo.edit.necklacephotoeditor.Screens;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest {

	@Test
	public void startScreenOpensTheBundledPageAndTheBackImageClosesIt() throws Exception {
		Activity start = Screens.start();
		start.findViewById(R.id.StartMainPrivacy_Iv).performClick();
		Activity privacy = Screens.next(start);

		WebView web = privacy.findViewById(R.id.privacypolicyweb);
		assertEquals("file:///android_asset/html/privacypolicy.html", shadowOf(web).getLastLoadedUrl());
		// open throws if the asset is absent, and a first byte above zero shows that the file has
		// content.
		assertTrue(privacy.getAssets().open("html/privacypolicy.html").read() > 0);

		privacy.findViewById(R.id.imageViewBack).performClick();
		assertTrue(privacy.isFinishing());
	}
}
