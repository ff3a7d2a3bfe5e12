/*
 * Tests Editor_Activity on the blue 1600x1200 camera photo that Screens.editor reaches before each
 * test. addSticker opens StickNeclace_Activity, taps a cell and hands the grid's result code back
 * to the editor. The new SingleFingerView is then the last entry of the editor's static viewsList.
 * touch sends events whose raw coordinates equal the given ones, so drag and handle results can be
 * worked out from screen positions found by centerOnScreen. Saving, an unreadable photo and
 * replacing the photo from the gallery are covered too.
 */
package photo.edit.necklacephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import photo.edit.necklacephotoeditor.R;
import photo.edit.necklacephotoeditor.Screens;
import photo.edit.necklacephotoeditor.stickers.SingleFingerView;
import photo.edit.necklacephotoeditor.utils.Necklace_utils;

/**
 * The editor on a blue camera photo: stickers from the grid, moving them, saving, a new photo.
 */
@RunWith(RobolectricTestRunner.class)
public class Editor_ActivityTest {

	Editor_Activity editor;

	@Before
	public void openEditor() throws Exception {
		editor = (Editor_Activity) Screens.editor(Color.BLUE);
	}

	private StickNeclace_Activity openGrid() throws Exception {
		editor.findViewById(R.id.EditorNecklace).performClick();
		return (StickNeclace_Activity) Screens.next(editor);
	}

	private SingleFingerView addSticker(int position) throws Exception {
		StickNeclace_Activity grid = openGrid();
		((GridView) grid.findViewById(R.id.StickNecklaceGrid_gd)).performItemClick(null, position, position);
		// Robolectric does not return the finished grid's result by itself, so the editor is given
		// the grid's intent and result code with no data intent.
		shadowOf(editor).receiveResult(grid.getIntent(), shadowOf(grid).getResultCode(), null);
		Screens.idle(100);
		// Relies on the editor appending each new sticker to the end of viewsList.
		return Editor_Activity.viewsList.get(Editor_Activity.viewsList.size() - 1);
	}

	private static void touch(View view, int action, float rawX, float rawY) {
		// Dispatch offsets the local coordinates for each child but leaves getRawX and getRawY at
		// the given values, which is what SingleFingerView reads.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, rawX, rawY, 0));
	}

	private static float[] centerOnScreen(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Before any turn or scale, this is the screen point where SingleFingerView's pivot lies.
		return new float[] { location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f };
	}

	private static Bitmap shown(Activity activity, int id) {
		return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
	}

	@Test
	public void editorShowsTheCroppedPhotoFromTemp() {
		// The skipped crop saved 750x562, and the editor shows temp.jpg at that size.
		assertEquals(750, shown(editor, R.id.EditorImage_Iv).getWidth());
		assertEquals(562, shown(editor, R.id.EditorImage_Iv).getHeight());
	}

	@Test
	public void necklaceGridListsAssetAndFileStickersAndHandsBackTheTappedOne() throws Exception {
		// A PNG under files/Stickers/necklace is listed after the asset stickers. The count of 4
		// with this file at position 3 means three asset stickers come first.
		File own = new File(editor.getFilesDir(), "Stickers/necklace/own.png");
		own.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(own);
		Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		StickNeclace_Activity grid = openGrid();
		// The editor's necklace control names the folder in the folderName extra.
		assertEquals("necklace", grid.getIntent().getStringExtra("folderName"));
		GridView gv = grid.findViewById(R.id.StickNecklaceGrid_gd);
		assertEquals(4, gv.getAdapter().getCount());

		gv.performItemClick(null, 3, 3);
		// The tapped sticker is handed over in the grid's static bmp, here 60 pixels wide as
		// written.
		assertEquals(60, StickNeclace_Activity.bmp.getWidth());
		assertEquals(Activity.RESULT_OK, shadowOf(grid).getResultCode());
		assertTrue(grid.isFinishing());
	}

	@Test
	public void stickerIsAddedThenDraggedAndTurnedAndSizedByItsHandle() throws Exception {
		SingleFingerView sticker = addSticker(0);
		View image = sticker.findViewById(R.id.StickerImage_Iv);
		View push = sticker.findViewById(R.id.StickerPush_Iv);
		assertSame(editor.findViewById(R.id.EditorFrame_fl), sticker.getParent());
		// The first asset sticker decodes 120 pixels wide.
		assertEquals(120, ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getWidth());
		// A newly added sticker is selected, so its handle shows.
		assertEquals(View.VISIBLE, push.getVisibility());

		touch(image, MotionEvent.ACTION_DOWN, 100, 100);
		touch(image, MotionEvent.ACTION_MOVE, 130, 80);
		// Moved (+30, -20) from the down point, so the translation equals that offset.
		assertEquals(30, sticker.getTranslationX(), 0.01);
		assertEquals(-20, sticker.getTranslationY(), 0.01);

		float[] center = centerOnScreen(image);
		// Pressed 40 px right of the centre, which is angle 0 and distance 40.
		touch(push, MotionEvent.ACTION_DOWN, center[0] + 40, center[1]);
		touch(push, MotionEvent.ACTION_MOVE, center[0], center[1] + 80);
		// Moved to 80 px below the centre, which is angle 90 and distance 80. Rotation is 0 + 90
		// and scale is 1 * 80 / 40 = 2.
		assertEquals(90, sticker.getRotation(), 0.01);
		assertEquals(2, sticker.getScaleX(), 0.01);
		touch(push, MotionEvent.ACTION_MOVE, center[0] - 20, center[1]);
		// Then 20 px left of the centre, which is angle 180 and distance 20. Both values are taken
		// from the press, not the last move, so rotation is 180 and scale is 20 / 40 = 0.5.
		assertEquals(180, sticker.getRotation(), 0.01);
		assertEquals(0.5, sticker.getScaleY(), 0.01);
		// Turned half round about its centre at half size, the image's first corner is now below right.
		int[] corner = new int[2];
		image.getLocationOnScreen(corner);
		// At half size each half-side shrinks to a quarter of the full size, and the half turn
		// puts the corner right of and below the centre.
		assertEquals(center[0] + image.getWidth() / 4f, corner[0], 1);
		assertEquals(center[1] + image.getHeight() / 4f, corner[1], 1);
	}

	@Test
	public void onlyTheTouchedStickerShowsItsHandle() throws Exception {
		SingleFingerView first = addSticker(0);
		SingleFingerView second = addSticker(1);
		// Adding the second sticker selected it and hid the first one's handle.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.StickerPush_Iv).getVisibility());
		assertEquals(View.VISIBLE, second.findViewById(R.id.StickerPush_Iv).getVisibility());

		touch(first.findViewById(R.id.StickerImage_Iv), MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(View.VISIBLE, first.findViewById(R.id.StickerPush_Iv).getVisibility());
		assertEquals(View.INVISIBLE, second.findViewById(R.id.StickerPush_Iv).getVisibility());
		// selectedPos takes the tag of the sticker just touched.
		assertEquals(first.getTag(), Editor_Activity.selectedPos);
	}

	@Test
	public void saveWritesTheTrimmedFrameWithTheMovedStickerAndOpensTheViewer() throws Exception {
		SingleFingerView sticker = addSticker(0);
		View image = sticker.findViewById(R.id.StickerImage_Iv);
		touch(image, MotionEvent.ACTION_DOWN, 0, 0);
		// Dragging 100 px right puts the sticker in a known new place in the saved image.
		touch(image, MotionEvent.ACTION_MOVE, 100, 0);
		View frame = editor.findViewById(R.id.EditorFrame_fl);
		float[] stickerAt = centerOnScreen(image);
		int[] frameAt = new int[2];
		frame.getLocationOnScreen(frameAt);

		// Save writes the frame and starts the viewer with the new file's path.
		editor.findViewById(R.id.EditorSave_Iv).performClick();
		Intent view = shadowOf(editor).getNextStartedActivity();
		assertEquals(ViewImage_Activity.class.getName(), view.getComponent().getClassName());
		File saved = new File(view.getStringExtra("imgPath"));
		assertEquals(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)), saved.getParentFile());
		// MyCreation_Activity lists files from this same folder.
		assertTrue(saved.getName().matches("MySnap_\\d+\\.jpg"));

		// The 4:3 photo fills the frame's width; the transparent bands above and below are trimmed.
		Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
		// Width within 2 pixels allows for rounding of the frame size.
		assertEquals(frame.getWidth(), jpeg.getWidth(), 2);
		assertEquals(frame.getWidth() * 3 / 4, jpeg.getHeight(), 2);
		int top = (frame.getHeight() - jpeg.getHeight()) / 2;
		// The sticker's frame coordinates, shifted up by the trimmed top band, land on the
		// sticker: red high, blue low.
		int gold = jpeg.getPixel((int) stickerAt[0] - frameAt[0], (int) stickerAt[1] - frameAt[1] - top);
		assertTrue(Color.red(gold) > 200 && Color.blue(gold) < 60);
		// A point 40 px left of centre, away from the moved sticker, shows the blue photo.
		int photo = jpeg.getPixel(jpeg.getWidth() / 2 - 40, jpeg.getHeight() / 2);
		assertTrue(Color.blue(photo) > 200 && Color.red(photo) < 60);
	}

	@Test
	public void saveThatCannotWriteOpensNoViewerAndStays() throws Exception {
		// With the app folder deleted, save must start no viewer and leave the editor open.
		new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).delete();
		editor.findViewById(R.id.EditorSave_Iv).performClick();
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertFalse(editor.isFinishing());
	}

	@Test
	public void unreadableSharedPhotoClosesTheEditor() throws Exception {
		// The shared Uri points at a file that does not exist, so the freshly opened editor is
		// already finishing.
		Necklace_utils.selectedImageUri = Uri.fromFile(new File(editor.getFilesDir(), "gone.jpg"));
		assertTrue(Screens.open(new Intent(editor, Editor_Activity.class)).isFinishing());
	}

	@Test
	public void galleryControlReplacesThePhotoAndItsCancelKeepsIt() throws Exception {
		editor.findViewById(R.id.EditorGallery_Iv).performClick();
		// Item 1 of the dialog starts nothing. Item 0, below, opens the gallery pick.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertNull(shadowOf(editor).getNextStartedActivity());

		editor.findViewById(R.id.EditorGallery_Iv).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent pick = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(editor.getFilesDir(), "picked.jpg");
		// A 300x400 photo marked ROTATE_90 must be shown turned, as 400x300.
		Screens.photo(picked, 300, 400, Color.GREEN, ExifInterface.ORIENTATION_ROTATE_90);
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertEquals(400, shown(editor, R.id.EditorImage_Iv).getWidth());
		assertEquals(300, shown(editor, R.id.EditorImage_Iv).getHeight());
	}
}
