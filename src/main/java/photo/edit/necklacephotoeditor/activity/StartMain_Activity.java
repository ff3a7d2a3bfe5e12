/*
 * Start screen that lets the user take a camera photo, pick an image from the gallery, or open the
 * creations and privacy screens. A camera photo is written to the public static temp file. A
 * gallery pick is stored in Necklace_utils.selectedImageUri, and a camera result clears that
 * field. Either way, a successful result opens the crop screen with the isFromMain flag set.
 */
package photo.edit.necklacephotoeditor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ActionMode;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;

import java.io.File;

import photo.edit.necklacephotoeditor.R;
import photo.edit.necklacephotoeditor.utils.Necklace_utils;

public class StartMain_Activity extends Activity implements OnClickListener {
	String Tag = StartMain_Activity.class.getSimpleName();
	private ImageView ivmyCreation, ivCamera, ivGallery;
	private ImageView ivPrivacy;
	Context ctx;
	Uri selectedImageUri;
	/**
	 * Public and static, so it can be read outside this activity; onCreate assigns it before any
	 * capture can start.
	 */
	public static File mFileTemp;
	Bitmap OrientationImage = null;

	/**
	 * Request codes that let onActivityResult tell a camera result (1) from a gallery result (2).
	 */
	public static final int RESULT_FROM_CAMERA = 1;
	public static final int RESULT_FROM_GALLERY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_main_);
		Log.d(Tag, "Name Of Tag is : " + Tag);
		ctx = this;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// When external storage is mounted, the photo goes to that storage's root; otherwise it
		// goes to the app's private files directory. The fixed name temp.jpg means each capture
		// overwrites the previous one.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(
					Environment.getExternalStorageDirectory(),
					"temp.jpg");
		} else {
			mFileTemp = new File(getFilesDir(),
					"temp.jpg");
		}

		findviewByid();

		ivmyCreation.setOnClickListener(this);
		ivCamera.setOnClickListener(this);
		ivGallery.setOnClickListener(this);
		ivPrivacy.setOnClickListener(this);

	}

	private void findviewByid() {
		ivmyCreation = findViewById(R.id.StartMainMyCreation_Iv);
		ivCamera = findViewById(R.id.rowStart_camera);
		ivGallery = findViewById(R.id.rowGallery_Iv);
		ivPrivacy = findViewById(R.id.StartMainPrivacy_Iv);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rowStart_camera:
			try {
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera app writes the full image into mFileTemp, so the camera branch of
			// onActivityResult reads only resultCode and never the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mFileTemp));

			startActivityForResult(intent,
					RESULT_FROM_CAMERA);
			break;

		case R.id.rowGallery_Iv:
			Intent it_gallary = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(it_gallary, RESULT_FROM_GALLERY);
			break;

		case R.id.StartMainMyCreation_Iv:
			Intent i_mycreation = new Intent(this, MyCreation_Activity.class);
			startActivity(i_mycreation);
			break;

		case R.id.StartMainPrivacy_Iv:
			startActivity(new Intent(this, PrivacyPolicyActivity.class));
			break;

		default:
			break;
		}

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed requests return here without opening the crop screen.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RESULT_FROM_CAMERA:

				// Cleared so that no earlier gallery URI stays set alongside this camera result.
				Necklace_utils.selectedImageUri = null;
				Intent newIntent1 = new Intent(this, Crop_Activity.class);
				newIntent1.putExtra("isFromMain", true);

				startActivity(newIntent1);
				break;

			case RESULT_FROM_GALLERY:
				selectedImageUri = data.getData();

				Necklace_utils.selectedImageUri = selectedImageUri;
				Intent newIntent2 = new Intent(this, Crop_Activity.class);
				newIntent2.putExtra("isFromMain", true);

				startActivity(newIntent2);
				break;

			}
		}
	}

	public void onActionModeFinished(ActionMode mode) {
		finish();
	};

	public void onBackPressed() {
		super.onBackPressed();
		finish();
	};

	@Override
	protected void onStop() {
		getWindow()
				.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		getWindow()
				.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

}
