package photo.edit.necklacephotoeditor.bitmap;

/**
 * The name the crop screen decodes and turns temp.jpg by; the work is SlicingBitmapCompression's.
 */
public class SlicingAdjustBitmap extends SlicingBitmapCompression {
}
