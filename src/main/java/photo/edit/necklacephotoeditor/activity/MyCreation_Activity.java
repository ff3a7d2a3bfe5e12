/*
 * Lists every .jpg in the app's folder on external storage as a two-column grid of square
 * thumbnails, and a tap sends that file's path to ViewImage_Activity. onCreate fills the path list
 * once, before FindViewById sets the adapter. The grid, the adapter and the click handler all
 * index that same list by position. A file saved while this screen is open only appears once the
 * screen is created again. The image loader is initialised before the adapter exists, because
 * getView draws through its shared instance.
 */
package photo.edit.necklacephotoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import photo.edit.necklacephotoeditor.R;
import photo.edit.necklacephotoeditor.utils.Necklace_utils;

/**
 * Grid of the JPEGs the editor saved in the app folder, oldest first; a tap opens one in
 * ViewImage_Activity.
 */
public class MyCreation_Activity extends Activity implements OnItemClickListener {
	GridView gv;
	/**
	 * Absolute paths in sorted order. Entry i is grid cell i and is the path sent when cell i is
	 * tapped.
	 */
	ArrayList<String> list = new ArrayList<String>();
	ImageView back;
	TextView tvtitle;
	Typeface typefaceTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_creation_);

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);

		// The same folder as Editor_Activity's getOutPutPath; it is missing until the first save.
		File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
		// listFiles returns null when the folder does not exist, so before any save the grid is
		// simply empty.
		if (files != null) {
			// File sorts by path name, which is what the grid's order rests on.
			Arrays.sort(files);
			for (File file : files) {
				// Anything in the folder not ending in .jpg is left out of the grid.
				if (file.getName().endsWith(".jpg")) {
					list.add(file.getAbsolutePath());
				}
			}
		}

		// Must run before the adapter is set, since getView calls ImageLoader.getInstance() for
		// every cell.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		FindViewById();
	}

	private void FindViewById() {
		back = findViewById(R.id.MyCreationBack_Iv);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		gv = findViewById(R.id.MyCreationGrid_gd);
		gv.setAdapter(new ImageAdapter());
		gv.setOnItemClickListener(this);

		tvtitle = findViewById(R.id.MyCreationText_Tv);
		typefaceTitle = Typeface.createFromAsset(getAssets(), Necklace_utils.appFontTitle);
		tvtitle.setTypeface(typefaceTitle);
	}

	// ImageAdapter
	private class ImageAdapter extends BaseAdapter {

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.row_stickers, null);
				// Two columns: half the screen width less 14 pixels. A 1080-pixel-wide screen
				// gives 540 - 14 = 526-pixel squares.
				int width = getResources().getDisplayMetrics().widthPixels / 2 - 14;
				convertView.setLayoutParams(new GridView.LayoutParams(width, width));
			}
			ImageLoader.getInstance().displayImage("file://" + list.get(position), (ImageView) convertView);
			return convertView;
		}
	}

	// onItemClick

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, ViewImage_Activity.class);
		// ViewImage_Activity reads this path from the same imgPath extra.
		intent.putExtra("imgPath", list.get(position));
		startActivity(intent);
	}
}
