/*
 * Lists sticker images in a grid. When an available item is tapped, it decodes that image into the
 * static bmp field, sets RESULT_OK and finishes. The list starts with every file in the first
 * subfolder of assets/stickers, followed by any files saved under the app's Stickers directory for
 * the folderName extra. Universal Image Loader is configured here and draws each cell, using
 * full-size options for items marked available and thumbnail options for the rest.
 */
package photo.edit.necklacephotoeditor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import photo.edit.necklacephotoeditor.R;
import photo.edit.necklacephotoeditor.stickers.HsItem;
import photo.edit.necklacephotoeditor.utils.Necklace_utils;

public class StickNeclace_Activity extends Activity implements
		OnItemClickListener {
	GridView gv;
	String[] folders;
	ArrayList<HsItem> stickerList = new ArrayList<HsItem>();
	String[] names;
	ImageAdapter adapter;
	int pos = 0;
	private ImageLoader imageLoader;
	DisplayMetrics dm;
	int w, h;
	DisplayImageOptions optsFull;
	DisplayImageOptions optsThumb;
	/**
	 * Static hand-off of the chosen sticker; it still holds the last decoded image after this
	 * activity finishes.
	 */
	public static Bitmap bmp;
	String folderName;
	int width;
	ImageView back;
	private TextView tvtitle;
	Typeface typefaceTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_stick_neclace_);

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		w = dm.widthPixels;
		h = dm.heightPixels;
		try {
			folders = getAssets().list("stickers");
		} catch (IOException e) {
		}

		folderName = getIntent().getStringExtra("folderName");
		back = findViewById(R.id.StickNecklaceBack_Iv);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		stickerList.clear();
		names = getNames("stickers/" + folders[0]);
		for (String name : names) {
			stickerList.add(new HsItem("assets://" + name, true));
		}
		File root = new File(getFilesDir() + "/Stickers/" + folderName);
		if (!root.exists()) {
			root.mkdirs();
		}

		for (File file : root.listFiles()) {
			stickerList.add(new HsItem("file://" + file.getAbsolutePath(), true));
		}
		// The loader is initialised before the adapter is attached, because getView calls
		// displayImage on the shared singleton, and an uninitialised ImageLoader cannot display
		// images.
		initImageLoader();
		imageLoader = ImageLoader.getInstance();
		gv = findViewById(R.id.StickNecklaceGrid_gd);

		adapter = new ImageAdapter(this);
		gv.setAdapter(adapter);
		gv.setOnItemClickListener(this);

		tvtitle = findViewById(R.id.StickNecklaceText_Tv);
		typefaceTitle = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), Necklace_utils.appFontTitle);
		tvtitle.setTypeface(typefaceTitle);

	}

	// onPause

	@Override
	protected void onPause() {
		super.onPause();
	}

	// getNames
	private String[] getNames(String folderPath) {
		// Prefixes each entry with its folder so the result can be passed straight to
		// getAssets().open; for example, x.png in stickers/a becomes stickers/a/x.png.
		String[] names = null;
		try {
			names = this.getAssets().list(folderPath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < names.length; i++) {
			names[i] = folderPath + "/" + names[i];
		}
		return names;
	}

	// initImageLoader

	private void initImageLoader() {
		// Full options leave the image unscaled; thumbnail options scale it exactly to the view
		// and are the loader's default. Both decode at ARGB_4444, which uses half the bytes per
		// pixel of ARGB_8888, and the memory cache holds weak references that the system can
		// reclaim.
		optsFull = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE)
				.showImageOnLoading(0)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();
		optsThumb = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(optsThumb).memoryCache(
				new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
	}

	// ImageAdapter
	private class ImageAdapter extends BaseAdapter {
		int width;
		public Activity activity;
		private LayoutInflater inflater = null;

		public ImageAdapter(Activity a) {
			activity = a;
			inflater = LayoutInflater.from(activity);
			inflater = activity.getLayoutInflater();
			DisplayMetrics displaymetrics = activity.getResources()
					.getDisplayMetrics();
			int screen_width = displaymetrics.widthPixels;

			// Cells are square, at half the screen width minus 14 pixels; on a 1080-pixel-wide
			// screen that is 540 - 14 = 526 pixels per side.
			width = screen_width / 2 - 14;
		}

		public int getCount() {
			return stickerList.size();
		}

		public Object getItem(int position) {
			return stickerList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when no recycled view is offered; the holder stored as the
			// tag avoids repeating findViewById when a view is reused.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.row_stickers, null);
				convertView
						.setLayoutParams(new GridView.LayoutParams(width, width));

				holder.iv = convertView
						.findViewById(R.id.rowSticker_iv);
				holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			HsItem item = stickerList.get(position);

			if (item.isAvailable) {
				imageLoader.displayImage(item.path, holder.iv, optsFull);
			} else {
				imageLoader.displayImage(item.path, holder.iv, optsThumb);
			}

			return convertView;
		}

		public class ViewHolder {
			ImageView iv;

		}

	}

	// onItemClick

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		HsItem item = stickerList.get(position);
		pos = position;
		adapter.notifyDataSetChanged();

		// Taps on items not marked available leave the screen open and change nothing else.
		if (item.isAvailable) {
			// Asset stickers come first; positions past them fall back to local files
			try {
				InputStream is = getAssets().open(names[position]);
				bmp = BitmapFactory.decodeStream(is);
				is.close();
				Log.i(">>NAmes>>>>",
						""
								+ bmp.toString());
			} catch (Exception e) {
				bmp = BitmapFactory.decodeFile(item.path.replace("file://", ""));

			}
			// The result intent carries no data, so the chosen image reaches the caller only
			// through the static bmp field.
			setResult(RESULT_OK);
			finish();
		}
	}

}
