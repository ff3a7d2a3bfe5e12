/*
 * Tests the path from the start screen's camera and gallery controls into Crop_Activity, and from
 * its done, skip and back controls onward. fromCamera keeps the start screen and the capture
 * request in fields. It writes a 1600x1200 blue JPEG at the requested output and delivers the
 * result, so each camera test begins on a crop screen with a known photo. temp decodes temp.jpg,
 * the file the crop controls write for the editor.
 */
package photo.edit.necklacephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import photo.edit.necklacephotoeditor.R;
import photo.edit.necklacephotoeditor.Screens;
import photo.edit.necklacephotoeditor.utils.Necklace_utils;

/**
 * Camera and gallery photos reach the crop screen, and its controls save temp.jpg for the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class Crop_ActivityTest {

	Activity start;
	Intent request;

	/**
	 * The orientation goes into the photo's EXIF, so the crop screen's turning can be checked.
	 */
	private Crop_Activity fromCamera(int orientation) throws Exception {
		start = Screens.start();
		start.findViewById(R.id.rowStart_camera).performClick();
		request = shadowOf(start).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
		Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Screens.photo(new File(output.getPath()), 1600, 1200, Color.BLUE, orientation);
		shadowOf(start).receiveResult(request, Activity.RESULT_OK, null);
		return (Crop_Activity) Screens.next(start);
	}

	private static Bitmap temp() {
		return BitmapFactory.decodeFile(StartMain_Activity.mFileTemp.getPath());
	}

	@Test
	public void cameraPhotoIsTurnedByItsExifAndCappedAt750() throws Exception {
		Crop_Activity crop = fromCamera(ExifInterface.ORIENTATION_ROTATE_90);
		// 1600x1200 turned 90 degrees is 1200x1600. Scaled so the longer side is 750, the width is
		// 1200 * 750 / 1600 = 562.5, truncated to 562.
		assertEquals(750, crop.bmp.getHeight());
		assertEquals(562, crop.bmp.getWidth());
	}

	@Test
	public void cancelledCaptureOpensNothing() throws Exception {
		start = Screens.start();
		start.findViewById(R.id.rowStart_camera).performClick();
		// A cancelled capture must start nothing, so no intent is left pending.
		shadowOf(start).receiveResult(shadowOf(start).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void galleryPickIsReadFromItsUri() throws Exception {
		start = Screens.start();
		start.findViewById(R.id.rowGallery_Iv).performClick();
		request = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, request.getAction());
		// A file Uri in the app's own files folder is delivered as the picked gallery item.
		File picked = new File(start.getFilesDir(), "picked.jpg");
		Screens.photo(picked, 900, 300, Color.RED, ExifInterface.ORIENTATION_NORMAL);
		shadowOf(start).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

		// The start screen stores the pick in the shared static before it opens the crop screen.
		assertEquals(Uri.fromFile(picked), Necklace_utils.selectedImageUri);
		Crop_Activity crop = (Crop_Activity) Screens.next(start);
		// 900x300 with its longer side capped at 750 gives a height of 300 * 750 / 900 = 250.
		assertEquals(750, crop.bmp.getWidth());
		assertEquals(250, crop.bmp.getHeight());
	}

	@Test
	public void doneSavesTheSelectedRegionAndOpensTheEditor() throws Exception {
		Crop_Activity crop = fromCamera(ExifInterface.ORIENTATION_NORMAL);
		crop.findViewById(R.id.cropOk_Iv).performClick();
		Bitmap saved = temp();
		// Only bounds are checked: the saved region is smaller than the 750x562 photo and wider
		// than 300 pixels, without fixing an exact size.
		assertTrue(saved.getWidth() < 750 && saved.getHeight() < 562 && saved.getWidth() > 300);
		assertEquals(Editor_Activity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
		assertTrue(crop.isFinishing());
	}

	@Test
	public void skipSavesTheWholePhotoAndOpensTheEditor() throws Exception {
		Crop_Activity crop = fromCamera(ExifInterface.ORIENTATION_NORMAL);
		crop.findViewById(R.id.CropSkip_Iv).performClick();
		// Skip saves the photo at the size shown, 750x562.
		assertEquals(750, temp().getWidth());
		assertEquals(562, temp().getHeight());
		assertEquals(Editor_Activity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backIconFinishesAndBackKeyReturnsToTheStartScreen() throws Exception {
		Crop_Activity crop = fromCamera(ExifInterface.ORIENTATION_NORMAL);
		crop.findViewById(R.id.CropBack_iv).performClick();
		// The back icon only finishes the screen and starts nothing.
		assertTrue(crop.isFinishing());
		assertNull(shadowOf(crop).getNextStartedActivity());

		crop = fromCamera(ExifInterface.ORIENTATION_NORMAL);
		// The back key, unlike the icon, starts the start screen again with CLEAR_TOP.
		crop.onBackPressed();
		Intent back = shadowOf(crop).getNextStartedActivity();
		assertEquals(StartMain_Activity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
