/*
 * Plays an animated splash layout while an interstitial ad loads in the background. After four
 * seconds the splash closes itself, opens the start screen, and shows the ad only if it has
 * finished loading. The screen is kept on from creation until the activity stops or is destroyed.
 */
package photo.edit.necklacephotoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import photo.edit.necklacephotoeditor.R;

public class SplashScreen_Activity extends Activity {

	/**
	 * Delay in milliseconds before the start screen opens, so 4000 means four seconds.
	 */
	private static int SPLASH_TIME_OUT = 4000;
	private RelativeLayout splash_relative;
	InterstitialAd mInterstitialAd;

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Back finishes the splash and then ends the process, so the pending delayed task never opens
	 * the start screen.
	 */
	@Override
	public void onBackPressed() {
		finish();
		System.exit(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen_);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(this.getString(R.string.full_ad_unit_id));

		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		splash_relative = findViewById(R.id.Spalsh_relative);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.splash_anim);
		splash_relative.startAnimation(anim);

		new Handler().postDelayed(new Runnable() {

			/*
			 * Showing splash screen with a timer.
			 */

			@Override
			public void run() {
				// This method will be executed once the timer is over
				// Start your app main activity

				finish();

				Intent i = new Intent(SplashScreen_Activity.this,
						StartMain_Activity.class);
				startActivity(i);

				// The ad appears only if loading finished within the delay; otherwise the start
				// screen opens without it.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}

			}
		}, SPLASH_TIME_OUT);

	}

	@Override
	protected void onStop() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		System.gc();
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

}
