/*
 * A plain value pair with public mutable fields and no checks, so either can be changed after
 * construction.
 */
package photo.edit.necklacephotoeditor.stickers;

/**
 * One cell of the sticker grid: the image loader's path of a sticker and whether it can be used.
 */
public class HsItem {
	public String path;
	public boolean isAvailable;

	public HsItem(String path, boolean isAvailable) {
		this.path = path;
		this.isAvailable = isAvailable;
	}
}
