/*
 * Shows a privacy policy page bundled in the app's assets inside a web view, with a back image
 * that returns to the previous screen.
 */
package photo.edit.necklacephotoeditor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import photo.edit.necklacephotoeditor.R;

public class PrivacyPolicyActivity extends Activity {

	WebView wbPrivacyPolicy;
	ImageView imageViewBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);

		wbPrivacyPolicy = findViewById(R.id.privacypolicyweb);
		imageViewBack = findViewById(R.id.imageViewBack);

		wbPrivacyPolicy.getSettings().setJavaScriptEnabled(true);
		wbPrivacyPolicy.loadUrl("file:///android_asset/html/privacypolicy.html");

		imageViewBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

	}

}
