/*
 * Tests the creations grid against files written by the editor's own save, each made through a
 * fresh editor on a one-colour photo, and the viewer opened by a tap. save returns the imgPath of
 * the viewer intent, so the test can match it with the path listed at a grid position. openGrid
 * reaches the grid from the start screen's my-creation control.
 */
package photo.edit.necklacephotoeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import photo.edit.necklacephotoeditor.R;
import photo.edit.necklacephotoeditor.Screens;

@RunWith(RobolectricTestRunner.class)
public class MyCreation_ActivityTest {

	private static String save(int color) throws Exception {
		Activity editor = Screens.editor(color);
		editor.findViewById(R.id.EditorSave_Iv).performClick();
		return shadowOf(editor).getNextStartedActivity().getStringExtra("imgPath");
	}

	private static GridView openGrid() throws Exception {
		Activity start = Screens.start();
		start.findViewById(R.id.StartMainMyCreation_Iv).performClick();
		return (GridView) Screens.next(start).findViewById(R.id.MyCreationGrid_gd);
	}

	@Test
	public void savedCreationsAreListedAndATapShowsOneInTheViewer() throws Exception {
		save(Color.BLUE);
		// The grid must list this red save at position 1, after the blue one.
		String second = save(Color.RED);
		GridView grid = openGrid();
		assertEquals(2, grid.getAdapter().getCount());

		grid.performItemClick(null, 1, 1);
		Activity viewer = Screens.next((Activity) grid.getContext());
		assertEquals(second, viewer.getIntent().getStringExtra("imgPath"));
		Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.ViewImage_Iv)).getDrawable()).getBitmap();
		// The viewer decodes without sampling, so its width matches a plain decode of the file.
		assertEquals(BitmapFactory.decodeFile(second).getWidth(), shown.getWidth());
		int photo = shown.getPixel(shown.getWidth() / 2 - 60, shown.getHeight() / 2);
		// No sticker was added, so a point inside the photo must be the red of the second save.
		assertTrue(Color.red(photo) > 200 && Color.blue(photo) < 60);
	}

	@Test
	public void withNothingSavedTheGridIsEmpty() throws Exception {
		// Nothing is saved in this test, so the folder is missing or empty and the adapter has no
		// items.
		assertEquals(0, openGrid().getAdapter().getCount());
	}
}
