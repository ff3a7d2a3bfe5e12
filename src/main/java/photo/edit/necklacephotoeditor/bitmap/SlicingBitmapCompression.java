/*
 * Decodes images in two passes: the first reads only their bounds, the second decodes at a
 * power-of-two sample size from calculateInSampleSize. The result is then turned upright by its
 * EXIF orientation through the private rotate helper. decodeFile and adjustImageOrientation work
 * on a File and are meant to be called one after the other. getCorrectlyOrientedImage does both
 * steps for a content Uri. No state is kept between calls.
 */
package photo.edit.necklacephotoeditor.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos sampled down to the size they are shown at, and turns them upright by their EXIF
 * orientation.
 */
public class SlicingBitmapCompression {

	/**
	 * Decodes the file with the largest power-of-two sample size that keeps both sides at least
	 * reqHeight and reqWidth.
	 */
	public static Bitmap decodeFile(File f, int reqHeight, int reqWidth) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), options);

		options.inSampleSize = calculateInSampleSize(options.outHeight, options.outWidth, reqHeight, reqWidth);
		// Must be cleared, or the second decode would again return no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
	}

	// Example: 4000x3000 asked for 800x600 halves twice, to 1000x750; once more would go below.
	static int calculateInSampleSize(int height, int width, int reqHeight, int reqWidth) {
		int inSampleSize = 1;
		// Doubles while one more halving still leaves both sides at or above the request. An image
		// already at or below the requested size gets 1.
		while (height / (inSampleSize * 2) >= reqHeight && width / (inSampleSize * 2) >= reqWidth) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * Turns the bitmap by the file's EXIF orientation; an unreadable file leaves it as it is.
	 */
	public static Bitmap adjustImageOrientation(File f, Bitmap image) {
		try {
			// rotate reads TAG_ORIENTATION from the file's EXIF and may return the same bitmap.
			return rotate(image, new ExifInterface(f.getAbsolutePath()));
		} catch (IOException e) {
			e.printStackTrace();
			return image;
		}
	}

	/**
	 * Reads a content Uri sampled so its longer side stays at least maxSize, turned by its EXIF
	 * orientation.
	 */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri photoUri, int maxSize) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The stream is opened three times, once for bounds, once for pixels and once for EXIF,
		// because each read consumes it.
		InputStream is = context.getContentResolver().openInputStream(photoUri);
		BitmapFactory.decodeStream(is, null, options);
		is.close();

		int longer = Math.max(options.outHeight, options.outWidth);
		// Passing the longer side for both dimensions makes only that side count. For 1600x1200
		// with maxSize 750: 800 ≥ 750 but 400 < 750, so the sample size is 2, giving 800x600.
		options.inSampleSize = calculateInSampleSize(longer, longer, maxSize, maxSize);
		options.inJustDecodeBounds = false;
		is = context.getContentResolver().openInputStream(photoUri);
		Bitmap image = BitmapFactory.decodeStream(is, null, options);
		is.close();

		is = context.getContentResolver().openInputStream(photoUri);
		ExifInterface exif = new ExifInterface(is);
		is.close();
		return rotate(image, exif);
	}

	private static Bitmap rotate(Bitmap image, ExifInterface exif) {
		int degrees;
		// A missing tag, and any other value including the mirrored ones, falls to default and
		// returns the input bitmap unchanged.
		switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
		case ExifInterface.ORIENTATION_ROTATE_90:
			degrees = 90;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			degrees = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_270:
			degrees = 270;
			break;
		default:
			return image;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// For a 90 or 270 turn, width and height swap, so 800x600 becomes 600x800. The filter flag
		// smooths the resampling.
		return Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
	}
}
