/*
 * Tests the power-of-two sampling in decodeFile, the EXIF turns in adjustImageOrientation and the
 * Uri path of getCorrectlyOrientedImage. Each test first writes a fresh JPEG into the app files
 * folder through Screens.photo and then decodes it.
 */
package photo.edit.necklacephotoeditor.bitmap;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photo.edit.necklacephotoeditor.Screens;

/**
 * The sampling and orientation rules that the crop screen and the editor decode photos by.
 */
@RunWith(RobolectricTestRunner.class)
public class SlicingBitmapCompressionTest {

	Context context = RuntimeEnvironment.getApplication();
	/**
	 * Every test and every helper call overwrites this one file.
	 */
	File file = new File(context.getFilesDir(), "photo.jpg");

	private Bitmap photo(int orientation) throws Exception {
		Screens.photo(file, 400, 200, Color.BLUE, orientation);
		// The 200 meets the 200 height and the 400 meets the 400 width, so no halving happens and
		// the bitmap stays 400x200.
		return SlicingBitmapCompression.decodeFile(file, 200, 400);
	}

	@Test
	public void decodeHalvesWhileBothSidesStayAtLeastTheRequestedSize() throws Exception {
		Screens.photo(file, 1600, 1200, Color.BLUE, ExifInterface.ORIENTATION_NORMAL);
		// Quartering gives 400x300, which still meets 400 and 300, while an eighth would not. With
		// 301 only half size, 800x600, qualifies. With 2000 even the full 1200 height falls short,
		// so nothing is sampled.
		assertEquals(400, SlicingBitmapCompression.decodeFile(file, 300, 400).getWidth());
		assertEquals(800, SlicingBitmapCompression.decodeFile(file, 301, 400).getWidth());
		assertEquals(1600, SlicingBitmapCompression.decodeFile(file, 2000, 10).getWidth());
	}

	@Test
	public void exifOrientationTurnsTheBitmap() throws Exception {
		// A 90 or 270 degree turn swaps the sides, so the 400x200 bitmap becomes 200 wide, while a
		// 180 degree turn keeps it 400 wide.
		int[][] cases = { { ExifInterface.ORIENTATION_NORMAL, 400 }, { ExifInterface.ORIENTATION_ROTATE_90, 200 },
				{ ExifInterface.ORIENTATION_ROTATE_180, 400 }, { ExifInterface.ORIENTATION_ROTATE_270, 200 } };
		for (int[] c : cases) {
			Bitmap photo = photo(c[0]);
			assertEquals(400, photo.getWidth());
			assertEquals(c[1], SlicingBitmapCompression.adjustImageOrientation(file, photo).getWidth());
		}
		Bitmap photo = photo(ExifInterface.ORIENTATION_ROTATE_90);
		// A file that cannot be read makes the method return the input bitmap unturned.
		assertEquals(photo, SlicingBitmapCompression.adjustImageOrientation(new File("missing.jpg"), photo));
	}

	@Test
	public void uriPhotoIsSampledToMaxSizeAndTurned() throws Exception {
		Screens.photo(file, 1600, 1000, Color.BLUE, ExifInterface.ORIENTATION_ROTATE_270);
		Bitmap photo = SlicingBitmapCompression.getCorrectlyOrientedImage(context, Uri.fromFile(file), 700);
		// The photo is decoded at half size, 800x500, and then turned 270 degrees to 500x800.
		assertEquals(500, photo.getWidth());
		assertEquals(800, photo.getHeight());
	}
}
