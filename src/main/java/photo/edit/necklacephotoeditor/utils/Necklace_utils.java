/*
 * Static fields pass the picked photos and the font path between activities instead of intents.
 * Their values last only as long as the process, and any screen may overwrite them.
 */
package photo.edit.necklacephotoeditor.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;

import photo.edit.necklacephotoeditor.activity.StartMain_Activity;

/**
 * Values shared between the screens: the picked photos, the title font, and the temp.jpg writer.
 */
public class Necklace_utils {

	/** Photo picked on the start screen; null when the camera wrote temp.jpg. */
	public static Uri selectedImageUri;
	/** Photo picked in the editor to replace the current one. */
	public static Uri selectedImageUri2;
	/** Asset path of the title font. */
	public static String appFontTitle = "fonts/DejaVuSans-Bold.ttf";

	/**
	 * Writes the bitmap as a JPEG to StartMain_Activity.mFileTemp, the temp.jpg the editor decodes.
	 */
	public static void saveBitmapImage(Bitmap bmp) {
		try {
			// Needs StartMain_Activity.mFileTemp to be non-null. Any earlier contents of the file
			// are overwritten.
			FileOutputStream fos = new FileOutputStream(StartMain_Activity.mFileTemp);
			// Quality 100 is the highest JPEG quality.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (IOException e) {
			// A failed write is only logged. The caller gets no signal and carries on.
			e.printStackTrace();
		}
	}
}
