/*
 * Loads a photo, scales it so its longer side is 750 pixels, and shows it in a cropping view whose
 * box is given the screen's width-to-height ratio. The photo comes from the shared
 * Necklace_utils.selectedImageUri when that is set, otherwise from a temp.jpg file. Done saves the
 * cropped region and Skip saves the whole bitmap, both through Necklace_utils.saveBitmapImage.
 * After saving, a start from the main screen (isFromMain) clears the shared uri and opens
 * Editor_Activity; any other start returns RESULT_OK to the caller. An interstitial ad is loaded
 * in onCreate and shown on either path if it has loaded by then.
 */
package photo.edit.necklacephotoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.InputStream;

import photo.edit.necklacephotoeditor.R;
import photo.edit.necklacephotoeditor.bitmap.SlicingAdjustBitmap;
import photo.edit.necklacephotoeditor.utils.Necklace_utils;

public class Crop_Activity extends Activity {


	/**
	 * Read only when no shared uri is set; it lives on external storage when that is mounted,
	 * otherwise in the app's private files directory.
	 */
	private File mFileTemp;
	Uri selectedImageUri;
	Bitmap bmp;
	CropImageView cropImageView;
	String ImagePath;

	/**
	 * Screen size in pixels. It bounds the decode of the temp file and supplies the crop box's
	 * aspect ratio.
	 */
	int screenWidth, screenHeight;

	ImageView btnDone, iv_Skip, imageViewBack;
	/**
	 * Read from the isFromMain extra, defaulting to false. It decides whether saving opens the
	 * editor and whether hardware back reopens the start screen.
	 */
	Boolean isFromMain=false;

	InterstitialAd mInterstitialAd;
	TextView textViewTitle;
	Typeface typefaceTitle;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The keep-screen-on flag set here is cleared in onDestroy.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_crop_);
		/*******************************************Google Add code*********************************************************************/
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);

		/*************************************Google Interestial Ad****************************************************************/

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
		AdRequest adRequest = new AdRequest.Builder().build();
		// Load ads into Interstitial Ads
		mInterstitialAd.loadAd(adRequest);

		FindViewById();
		DisplayMetrics displaymetrics = this.getApplicationContext().getResources().getDisplayMetrics();
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		isFromMain=getIntent().getBooleanExtra("isFromMain", false);

		textViewTitle = findViewById(R.id.CropText_tv);
		typefaceTitle = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), Necklace_utils.appFontTitle);
		textViewTitle.setTypeface(typefaceTitle);


		// A shared uri means the photo is read through the content resolver; otherwise the file
		// written as temp.jpg is used.
		if(Necklace_utils.selectedImageUri!=null)          
		{
			selectedImageUri= Necklace_utils.selectedImageUri;

			try {
				InputStream is = getContentResolver()
						.openInputStream(selectedImageUri);
				BitmapFactory.Options options = new BitmapFactory.Options();
				bmp = BitmapFactory.decodeStream(is, null, options);
				is.close();
				// The copy gives a mutable ARGB_8888 bitmap; by default BitmapFactory returns an
				// immutable one.
				bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);     

			} catch (Exception e) {

				// An unreadable or undecodable photo leaves nothing to crop, so the screen closes.
				e.printStackTrace();
				finish();
				return;
			}
		}else
		{
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
			} else {
				mFileTemp = new File(getFilesDir(), "temp.jpg");
			}

			// Decoded with the screen height and width as arguments, then passed, together with
			// its file, to adjustImageOrientation before being copied as mutable ARGB_8888.
			bmp = SlicingAdjustBitmap.decodeFile(mFileTemp, screenHeight, screenWidth);
			bmp = SlicingAdjustBitmap.adjustImageOrientation(mFileTemp, bmp); 
			bmp = bmp.copy(Bitmap.Config.ARGB_8888, true);

		}

		// Both sources end up at 750 pixels on the longer side, so the crop and the saved image
		// are taken from this resized bitmap.
		bmp = getResizedBitmap(bmp, 750);
		cropImageView.setImageBitmap(bmp);
	}


	/**
	 * Scales the bitmap so that its longer side equals maxSize, keeping the aspect ratio.
	 */

	private Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int height = image.getHeight();
		int width = image.getWidth();

		// Example: 3000x2000 gives a ratio of 1.5, so the result is 750x500. A square image takes
		// the else branch and becomes 750x750. Images smaller than 750 are scaled up.
		float bitmapRatio = (float) width / (float) height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}




	//**************************** On Back Pressed ****************************************************//
	@Override
	public void onBackPressed() {

		// From the start screen, back reopens StartMain_Activity with CLEAR_TOP and NEW_TASK so
		// that it becomes the top of the task; otherwise the activity simply finishes to its
		// caller.
		if(isFromMain)
		{
			finish();
			Intent newIntent = new Intent(Crop_Activity.this,
					StartMain_Activity.class);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(newIntent);
		}

		else
			finish();


	}



	//************************************ Method For Find view by id and setOnClickListener ****************************************//

	@SuppressWarnings("deprecation")
	private void FindViewById()
	{

		cropImageView = findViewById(R.id.CropImage_Iv);
		// The box starts free-form. The runnable posted below sets the screen's width-to-height
		// ratio on the view 500 ms later.
		cropImageView.setFixedAspectRatio(false);

		final Handler handler=new Handler();		
		handler.postDelayed(new Runnable() {

			public void run() {
				cropImageView.setAspectRatio(screenWidth, screenHeight);
			}
		}, 500);

		btnDone = findViewById(R.id.cropOk_Iv);
		iv_Skip = findViewById(R.id.CropSkip_Iv);
		imageViewBack = findViewById(R.id.CropBack_iv);

		// The on-screen back icon always just finishes: it saves nothing and sets no result.
		imageViewBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		iv_Skip.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Skip saves the whole resized bitmap without cropping.
				Necklace_utils.saveBitmapImage(bmp);

				if(isFromMain)
				{
					// With the shared uri cleared, Editor_Activity takes its else branch and
					// decodes temp.jpg instead of the original photo.
					Necklace_utils.selectedImageUri=null;
					finish();
					Intent newIntent = new Intent(Crop_Activity.this,
							Editor_Activity.class);
					newIntent.putExtra("isFromMain", true);
					startActivity(newIntent);

					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}	

				}

				else
				{
					Intent returnIntent = new Intent();
					// The result intent carries no data, so the caller must read the saved image
					// by itself.
					setResult(RESULT_OK,returnIntent);
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
					finish();
				}

			}
		});

		btnDone.setOnClickListener(new OnClickListener() {


			@Override
			public void onClick(View v) {

				// The cropped region is taken from the 750-pixel bitmap shown in the view, not
				// from the original photo.
				Bitmap finalBitmap = cropImageView.getCroppedImage();	      
				Necklace_utils.saveBitmapImage(finalBitmap);


				if(isFromMain)
				{
					Necklace_utils.selectedImageUri=null;
					finish();
					Intent newIntent = new Intent(Crop_Activity.this,
							Editor_Activity.class);
					newIntent.putExtra("isFromMain", true);
					startActivity(newIntent);

					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}	

				}

				else
				{
					Intent returnIntent = new Intent();
					setResult(RESULT_OK,returnIntent);
					if (mInterstitialAd.isLoaded()) {
						mInterstitialAd.show();
					}
					finish();
				}


			}
		});    	
	}


	//******************************** On Destroy Method *****************************************//
	@Override
	protected void onDestroy() 
	{
		// Removes the flag added in onCreate.
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();

	}
}
