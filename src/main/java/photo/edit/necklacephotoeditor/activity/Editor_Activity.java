/*
 * Shows a photo, lets the user lay necklace stickers over it, and saves the composed frame as a
 * JPEG. The photo comes from Necklace_utils.selectedImageUri when that is set, otherwise from
 * temp.jpg. The gallery button and onActivityResult can later replace it with a picked photo or
 * with temp2.jpg. Each sticker is a SingleFingerView inflated into flEditor and recorded in the
 * static viewsList, and its image is the static StickNeclace_Activity.bmp. Saving hides every
 * sticker's push view, captures flEditor as one bitmap, trims its transparent border, writes the
 * file into the app folder, asks the media scanner to index it, and then opens ViewImage_Activity.
 */
package photo.edit.necklacephotoeditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import photo.edit.necklacephotoeditor.R;
import photo.edit.necklacephotoeditor.bitmap.SlicingBitmapCompression;
import photo.edit.necklacephotoeditor.stickers.SingleFingerView;
import photo.edit.necklacephotoeditor.utils.Necklace_utils;

public class Editor_Activity extends Activity
{

	String Tag=Editor_Activity.class.getSimpleName();	

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult.
	 */
	public static final int RESULT_FROM_GALLERY= 2;
	public static final int RESULT_FROM_CAMERA= 1;
	public static final int BACK_FROM_ACTIVITY= 98;
	public static final int RESULT_FROM_BACK_GRID = 7;
	public static final int RESULT_FROM_STICKER =4;
	
	/**
	 * croppedImage is the photo on screen. croppedEditImage holds a replacement loaded in
	 * onActivityResult, which is then assigned to croppedImage.
	 */
	Bitmap croppedImage, croppedEditImage;
	
	FrameLayout flEditor;
	ImageView ivPhotoImages,ivbtnGallery, ivbtnNecklace, ivbtnEraser,btnSave,btnback;
	FrameLayout.LayoutParams params;
	
	String[] StickerFolder;
	
	LinearLayout editorMainLinear;
	ZoomControls ZoomControls;
	
	private Typeface  typefaceTitle;
	TextView textViewTitle;
	
	DisplayMetrics Dm;
	/**
	 * h and w are the screen height and width in pixels. BitWidth/BitHeight give the size of the
	 * first photo, and BitWidth2/BitHeight2 the size of the replacement photo.
	 */
	int h,w, BitWidth, BitHeight, BitWidth2, BitHeight2;
	
	Uri selectedImageUri,screenshotUri;
	Uri selectedImageUri2;
	Uri mImageUri;
	
	Animation Anim;

	private ProgressDialog pd;
	
	/***Last image saved from the editor***/
	public static Bitmap selectedImg;



	Matrix matrix = new Matrix();
	
	/**
	 * The stickers of the open editor, cleared when it is destroyed; each sticker's tag is its
	 * index in this list.
	 */
	public static ArrayList<SingleFingerView> viewsList = new ArrayList<SingleFingerView>();
	/**
	 * Index in viewsList of the sticker added most recently.
	 */
	public static int selectedPos;
	
	/******For Stickers******/
	
	SingleFingerView sfv;
	public ImageView mPushView, mPushDelete;	

	
	/*******For Save Image******/
	private Uri mImageSavedUri;
	File file;
	String path;
	
	/**
	 * mFileTemp is read when no shared uri is set at startup; mFileTemp2 is read on
	 * BACK_FROM_ACTIVITY when selectedImageUri2 is null.
	 */
	File mFileTemp,mFileTemp2, mGalleryFolder;
	String FOLDER_NAME, applicationName,pathsign;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editor_);
		
		/*******************************************Google Add code*********************************************************************/
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);
		Log.d(Tag,"Name Of Tag is : "+Tag);
		// The flag is cleared again in both onStop and onDestroy.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		

		
		
		/***************For get screen width & height*****************/
		
		Dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(Dm);

		h = Dm.heightPixels;
		w = Dm.widthPixels;
		
		applicationName = getResources().getString(R.string.app_name);
		// Ensures that the app-name folder exists under external storage, because getOutPutPath
		// writes the saved image there.
		mGalleryFolder = createFolders();
		
	      
	      String state2 = Environment.getExternalStorageState();
			// Each temp file goes to external storage when it is mounted, otherwise to the app's
			// private files directory.
			if (Environment.MEDIA_MOUNTED.equals(state2)) {
				mFileTemp2 = new File(Environment.getExternalStorageDirectory(), "temp2.jpg");
			} else {
				mFileTemp2 = new File(getFilesDir(), "temp2.jpg");
			}

	      
	      
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		} else {
			mFileTemp = new File(getFilesDir(), "temp.jpg");
		}
		
			
		textViewTitle = findViewById(R.id.EditorText_tv);
		typefaceTitle = Typeface.createFromAsset(getApplicationContext().getAssets(), Necklace_utils.appFontTitle);
		textViewTitle.setTypeface(typefaceTitle);
		
		if(Necklace_utils.selectedImageUri!=null)	
		{
			selectedImageUri=Necklace_utils.selectedImageUri;

			try {

				// Screen height h is passed as the bound for loading the photo.
				croppedImage = SlicingBitmapCompression.getCorrectlyOrientedImage(getApplicationContext(), selectedImageUri, h);
				
				BitWidth=croppedImage.getWidth();
				BitHeight=croppedImage.getHeight();

				Log.d(Tag,"bit width"+BitWidth);
				Log.d(Tag,"bit height"+BitHeight);
				// Scaling to the bitmap's own size keeps its dimensions; the copy that follows
				// gives a mutable ARGB_8888 bitmap.
				croppedImage = Bitmap.createScaledBitmap(croppedImage, BitWidth, BitHeight, false);
				croppedImage = croppedImage.copy(Config.ARGB_8888, true);

			} catch (IOException e) {

				e.printStackTrace();
				// An unreadable photo leaves nothing to edit, so the editor closes.
				finish();
				return;
			}
		} else {
			croppedImage = SlicingBitmapCompression.decodeFile(mFileTemp, h, w);
			croppedImage = SlicingBitmapCompression.adjustImageOrientation(mFileTemp, croppedImage);

		}

		
		// Both branches join here, so a photo loaded from the uri goes through the scale-and-copy
		// a second time.
		BitWidth=croppedImage.getWidth();
		BitHeight=croppedImage.getHeight();

		croppedImage = Bitmap.createScaledBitmap(croppedImage, BitWidth, BitHeight, false);
		croppedImage = croppedImage.copy(Config.ARGB_8888, true);
				
		try {
			
			// The names of the entries under the stickers assets folder. The necklace button sends
			// only the first name.
			StickerFolder = getAssets().list("stickers");
			
		} catch (IOException e1) {

		}
		
		//********************** For find view by Id and setting click **********************//
		
		FIND_VIEW_BY_ID();
		
		
	}


	//******************** Method for Find view By Id and OnClick ***************************//
	
	private void FIND_VIEW_BY_ID()
	{
		
		editorMainLinear = findViewById(R.id.EditorTop_linear);
		flEditor = findViewById(R.id.EditorFrame_fl);
		ivPhotoImages = findViewById(R.id.EditorImage_Iv);
		
		// croppedImage is shown here because FIND_VIEW_BY_ID runs after the photo has been loaded.
		ivPhotoImages.setImageBitmap(croppedImage);
		
		Log.d(Tag,"ivPhotoImages width"+ivPhotoImages.getWidth());
		Log.d(Tag,"ivPhotoImages height"+ivPhotoImages.getHeight());
		
		
		btnSave = findViewById(R.id.EditorSave_Iv);
		btnSave.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Every sticker's push view is hidden before saveEditorImage captures the frame.
				for(int i=0; i<viewsList.size();i++){
					viewsList.get(i).hidePushView();
				}

				// The viewer opens only on a written file; a failed save keeps the editor open.
				if (saveEditorImage()) {
					Intent intent=new Intent(Editor_Activity.this, ViewImage_Activity.class);
					intent.putExtra("imgPath", file.getAbsolutePath());
					startActivity(intent);
					finish();
				} else {
					Toast.makeText(Editor_Activity.this, "Image not saved", Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});

		btnback = findViewById(R.id.EditorBack_Iv);
		btnback.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				onBackPressed();	
			}
		});	
		
		ivbtnNecklace = findViewById(R.id.EditorNecklace);
		ivbtnNecklace.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
					Intent intent1 = new Intent(Editor_Activity.this, StickNeclace_Activity.class);
					// The sticker screen gets the first asset folder, and its result comes back
					// under RESULT_FROM_STICKER.
					intent1.putExtra("folderName",StickerFolder[0]);
					startActivityForResult(intent1, RESULT_FROM_STICKER);	
			}
		});

		ivbtnGallery = findViewById(R.id.EditorGallery_Iv);
		ivbtnGallery.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				SelectPhotosFromGallery();
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode==RESULT_OK)
		{
			switch(requestCode)
			{
			
			case RESULT_FROM_STICKER:
				
				// Inflating with flEditor as root attaches the layout to flEditor and returns
				// flEditor, so the new sticker is its last child.
				LayoutInflater inflater = LayoutInflater.from(this);
				FrameLayout frame = (FrameLayout) inflater.inflate(R.layout.raw_imagesticker, flEditor);
				sfv = (SingleFingerView) frame.getChildAt(frame.getChildCount() - 1);
				// The tag is set from the list size before the add, so it equals the sticker's
				// index. Example: with two stickers present, the new one gets tag 2 and
				// selectedPos becomes 2.
				sfv.setTag(viewsList.size());
				viewsList.add(sfv);
				selectedPos = viewsList.size() - 1;

				if (requestCode == RESULT_FROM_STICKER) {
					// The sticker takes the static bitmap left in StickNeclace_Activity.bmp, and
					// setGravity receives half the screen height.
					sfv.setDrawable(new BitmapDrawable(
							StickNeclace_Activity.bmp));
					sfv.setGravity(h/2);
				} else {
					StickNeclace_Activity.bmp = null;
				}

				// All push views are hidden first, and then only the new sticker's is shown.
				for (int i = 0; i < viewsList.size(); i++) {
					viewsList.get(i).hidePushView();
				}

				if (sfv != null)
					sfv.hidePushView();

				sfv.showPushView();

				break;

			case RESULT_FROM_GALLERY:
				// The picked photo goes on into BACK_FROM_ACTIVITY, which loads it.
				Necklace_utils.selectedImageUri2 = data.getData();

			case BACK_FROM_ACTIVITY: 

				Log.d(Tag,"In BACK_FROM_ACTIVITY Yes*****");
				
				// A photo uri is loaded through the orientation-aware loader; without one,
				// temp2.jpg is decoded. Either way the result replaces croppedImage on screen,
				// while the stickers in flEditor stay where they are.
				if(Necklace_utils.selectedImageUri2!=null)	
				{	
					Log.d(Tag,"Utils.selectedImageUri2 "+Necklace_utils.selectedImageUri2);
					selectedImageUri2 = Necklace_utils.selectedImageUri2;
					Log.d(Tag,"selectedImageUri2 "+selectedImageUri2);

					try {

						
						croppedEditImage = SlicingBitmapCompression.getCorrectlyOrientedImage(getApplicationContext(), selectedImageUri2, h);

						BitWidth2=croppedEditImage.getWidth();
						BitHeight2=croppedEditImage.getHeight();

						croppedEditImage = Bitmap.createScaledBitmap(croppedEditImage, BitWidth2, BitHeight2, false);
						croppedEditImage = croppedEditImage.copy(Config.ARGB_8888, true);
						croppedImage = croppedEditImage;

						Log.d(Tag,"croppedEditImage "+croppedEditImage);

						ivPhotoImages.setImageBitmap(null);
						ivPhotoImages.setImageBitmap(croppedImage);

					} catch (Exception e) {

					}
				} else {
					
					croppedEditImage = SlicingBitmapCompression.decodeFile(mFileTemp2, h, w);
					croppedEditImage = SlicingBitmapCompression.adjustImageOrientation(mFileTemp2, croppedEditImage);
					
					BitWidth2=croppedEditImage.getWidth();
					BitHeight2=croppedEditImage.getHeight();

					croppedEditImage = Bitmap.createScaledBitmap(croppedEditImage, BitWidth2, BitHeight2, false);
					croppedEditImage = croppedEditImage.copy(Config.ARGB_8888, true);
					croppedImage = croppedEditImage;
					ivPhotoImages.setImageBitmap(croppedImage);
				}	

				break;
			
			}
		}
	}
	
	protected void SelectPhotosFromGallery() 
	{
		// The choice is found by comparing the option's text, so the label string and the check
		// below must match.
		final CharSequence[] options = {"Choose from Gallery","Cancel"}; // create a menuOption Array
		AlertDialog.Builder  builder = new AlertDialog.Builder(this);// create a dialog 
		builder.setTitle("Select Image From...!"); // set title
		builder.setItems(options, new DialogInterface.OnClickListener() {// set the items in builder 

			@Override
			public void onClick(DialogInterface dialog, int item) {
				if(options[item].equals("Choose from Gallery"))
				{
					// Picks from the external images collection; the chosen uri returns in data
					// under RESULT_FROM_GALLERY.
					Intent it_gallary = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					it_gallary.setType("image/*");
					startActivityForResult(it_gallary, RESULT_FROM_GALLERY);
					Log.d(Tag,"RESULT_FROM_GALLERY");
				}
				else
				{
					dialog.dismiss(); // if the select cancel option then dialog is dismiss;
				}
			}
		});
		builder.show(); // builder is show here
	}	

	//******************* For Save Image in the app folder ****************************//

	protected boolean saveEditorImage()
	{
		// The path is external storage root, then the app-name folder, then MySnap_ plus the
		// current time in milliseconds and .jpg, so each save gets a new name unless two saves
		// fall in the same millisecond.
		path = getOutPutPath();     // for Selecting path for image Saving
		file = new File(path);

		// Any failure while capturing, trimming or writing returns false; file is still set to the
		// new path.
		// The stream is closed on every path, failures included.
		try (FileOutputStream fos = new FileOutputStream(file)) {     // For create object FileoutputStream for write Image

			// The order is capture, trim, then compress. The static selectedImg keeps the trimmed
			// bitmap after the editor closes.
			selectedImg=getFrameBitmap();   
			mImageSavedUri = Uri.parse("file://" + file.getPath()); // path for Save file Uri;

			selectedImg = TrimBitmap(selectedImg);
			
			// JPEG at quality 80.
			selectedImg.compress(Bitmap.CompressFormat.JPEG, 80, fos);// (Image type) & (Image quality)
		
			fos.flush();
			// Closing before the scan ensures the file is complete when it is indexed; the close
			// made afterwards by try-with-resources has no further effect.
			fos.close();

			// First of the index requests; refreshGallery submits the same file twice more.
			MediaScannerConnection.scanFile(Editor_Activity.this, new String[] {
					file.getAbsolutePath() }, new String[] { "image/jpg" }, null);

			refreshGallery(file);		//For refresh gallery so we can see image in our gallery

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		return true;
	}	
	
	

	/**
	 * Submits the file both through MediaScannerConnection, with an empty completion callback, and
	 * through an ACTION_MEDIA_SCANNER_SCAN_FILE broadcast carrying its file uri.
	 */
	private void refreshGallery(File imageFile) {
		/*For refresh Gallery*/
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		MediaScannerConnection.scanFile(getApplicationContext(), 
				new String[] { imageFile.getAbsolutePath() }, null, 
				new MediaScannerConnection.OnScanCompletedListener() {
			public void onScanCompleted(String path, Uri uri) {
			}
		});
		mediaScanIntent.setData(Uri.fromFile(imageFile));
		sendBroadcast(mediaScanIntent);
	}	

	
	private Bitmap TrimBitmap(Bitmap bmp) {

		// Crops away the fully transparent border on each side

		int imgHeight = bmp.getHeight();
		int imgWidth  = bmp.getWidth();

		//          LEFT
		int smallX = -1;
		// A pixel counts as content when its color int is not 0, that is, anything other than
		// fully transparent black. Each outer loop stops at the first column or row that holds
		// content.
		for(int x=0; x<imgWidth && smallX == -1; x++){
			for(int y=0; y<imgHeight; y++){
				if(bmp.getPixel(x, y) != 0){
					smallX = x;
					break;
				}
			}
		}

		//         RIGHT
		int bigX = -1;
		for(int x=imgWidth-1; x>=0 && bigX == -1; x--){
			for(int y=0; y<imgHeight; y++){
				if(bmp.getPixel(x, y) != 0){
					bigX = x;
					break;
				}
			}
		}

		//         TOP
		int smallY = -1;
		for(int y=0; y<imgHeight && smallY == -1; y++){
			for(int x=0; x<imgWidth; x++){
				if(bmp.getPixel(x, y) != 0){
					smallY = y;
					break;
				}
			}
		}

		//         BOTTOM
		int bigY = -1;
		for(int y=imgHeight-1; y>=0 && bigY == -1; y--){
			for(int x=0; x<imgWidth; x++){
				if(bmp.getPixel(x, y) != 0){
					bigY = y;
					break;
				}
			}
		}

		// The edges are inclusive. Example: content spanning x 10..89 and y 5..74 gives
		// createBitmap(bmp, 10, 5, 80, 70).
		bmp = Bitmap.createBitmap(bmp, smallX, smallY, (bigX-smallX+1), (bigY-smallY+1));
		return bmp;
	}
	
	/**
	 * Draws flEditor, with the photo and every sticker at its current position, into one bitmap
	 * through its drawing cache. The cache is enabled, built, copied and then destroyed, in that
	 * order.
	 */
	private Bitmap getFrameBitmap()
	{
		flEditor.postInvalidate();       //will redraw it again
		if (sfv != null)
			sfv.hidePushView();
		
	
	
			flEditor.setDrawingCacheEnabled(true);
			flEditor.buildDrawingCache();
			Bitmap bm = Bitmap.createBitmap(flEditor.getDrawingCache());
			flEditor.destroyDrawingCache();
	
		
		return bm;
	}
	

	
	/**
	 * Built from applicationName, which onCreate must set before any save.
	 */
	public String getOutPutPath()
	{
		return Environment.getExternalStorageDirectory() + "/" + applicationName+ "/" + "MySnap_" + System.currentTimeMillis() + ".jpg";
	}	

	/**
	 * Returns the app folder under external storage, creating it if it is missing. If the base is
	 * null or mkdirs fails, the storage root is returned instead.
	 */
	private File createFolders()
	{
		File baseDir;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			baseDir = Environment.getExternalStorageDirectory();
		}
		else {
			baseDir = Environment.getExternalStorageDirectory();
		}

		if (baseDir == null)
			return Environment.getExternalStorageDirectory();

		File appFolder = new File(baseDir, applicationName);

		if (appFolder.exists())
			return appFolder;
		if (appFolder.mkdirs())
			return appFolder;

		return Environment.getExternalStorageDirectory();
	}
	
	
	/********** Backkey of the phone click open main activity **************/
	@Override
	public void onBackPressed() {
		
		// Back always goes to StartMain_Activity with CLEAR_TOP and NEW_TASK, however the editor
		// was opened, and any unsaved stickers are dropped.
		Intent newIntent = new Intent(Editor_Activity.this, StartMain_Activity.class);
		newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(newIntent);
		finish();
	}

	//***************************** For Pause State ***********************************//
	@Override
	protected void onPause() {
		super.onPause();
	}

	
	//************************ OnStop Of activyt clearflage Keep Screen ON **************//
		@Override
		protected void onStop() {
			// Leaving the screen stops keeping it on. Only onCreate sets the flag, so it is not
			// set again when the activity returns to the foreground.
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			super.onStop();
		}
		
		//************************** For Destroy state ************************************//
		
		@Override
		protected void onDestroy() {
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			// viewsList is static, so it is cleared here so that the next editor starts with an
			// empty list and tags numbered from 0.
			viewsList.clear();
			super.onDestroy();
		}
	
}
