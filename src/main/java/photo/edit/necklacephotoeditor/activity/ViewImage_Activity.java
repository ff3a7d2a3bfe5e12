/*
 * Shows one saved image full screen, with a banner ad, a back control and the title font. The path
 * comes from the imgPath extra.
 */
package photo.edit.necklacephotoeditor.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import photo.edit.necklacephotoeditor.R;
import photo.edit.necklacephotoeditor.utils.Necklace_utils;

/**
 * Shows one saved creation, the image at the path in the "imgPath" extra.
 */
public class ViewImage_Activity extends Activity {
	ImageView ivImage, back;
	TextView tvtitle;
	Typeface typefaceTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_image_);

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);

		ivImage = findViewById(R.id.ViewImage_Iv);
		// Decodes the whole file with no sampling. MyCreation_ActivityTest relies on this when it
		// expects the shown width to equal the file's decoded width.
		ivImage.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("imgPath")));

		back = findViewById(R.id.ViewImageBack_Iv);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back icon leaves this screen the same way the system back key does.
				onBackPressed();
			}
		});

		tvtitle = findViewById(R.id.ViewImageText_Tv);
		typefaceTitle = Typeface.createFromAsset(getAssets(), Necklace_utils.appFontTitle);
		tvtitle.setTypeface(typefaceTitle);
	}
}
