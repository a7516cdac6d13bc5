/*
 * Lets the user pick several gallery pictures for a listing. initData reads image paths
 * newest-first into photoPaths and computes maxNum, the slots still free. Taps toggle paths in
 * selectedPaths, and PhotoAdapter draws the check marks from that set after each
 * notifyDataSetChanged. OK decodes every selected path, scaled down, into the shared
 * add_photo_list and returns result code 1.
 */
package com.obnotor.house.ui.publish.choosephoto;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 从手机图库多选图片。extra photoNum 为已选张数，房源最多 8 张图片；
 * 选中的图片放入 AppContext 的 add_photo_list，以结果码 1 返回
 */
public class ChoosePhotoActivity extends BaseActivity {

	private static final int MAX_PHOTO_NUM = 8;
	/** 解码后图片的最长边 */
	private static final int MAX_PHOTO_SIDE = 1024;

	private Context context;
	private Button backBt;
	private GridView photoGv;
	private TextView photoCountTv;
	private Button okBt;
	private View noDataView;
	private List<String> photoPaths = new ArrayList<String>();
	/**
	 * A LinkedHashSet rejects duplicates and keeps tap order, which becomes the order of the
	 * bitmaps handed back.
	 */
	private Set<String> selectedPaths = new LinkedHashSet<String>();
	private int maxNum;
	private PhotoAdapter photoAdapter;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_choose_photo;
	}

	@Override
	protected void initViews() {
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("选择图片");
		photoGv = (GridView) findViewById(R.id.photo_gv);
		photoCountTv = (TextView) findViewById(R.id.photo_count_tv);
		okBt = (Button) findViewById(R.id.ok_bt);
		noDataView = findViewById(R.id.no_data_view);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		// Example: photoNum 5 gives maxNum 3. A photoNum above 8 gives a negative value: showCount
		// displays it as 0, and every add is refused.
		maxNum = MAX_PHOTO_NUM - getIntent().getIntExtra("photoNum", 0);
		// Only the file path column is read, sorted by modification date descending, so the newest
		// pictures come first.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				photoPaths.add(cursor.getString(0));
			}
			cursor.close();
		}
		// The empty-state view shows only when the query returned no rows or no cursor.
		noDataView.setVisibility(photoPaths.isEmpty() ? View.VISIBLE : View.GONE);
		photoAdapter = new PhotoAdapter();
		photoGv.setAdapter(photoAdapter);
		showCount();
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		photoGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photoPaths.get(position);
				// A selected picture is always deselectable, even when the limit is reached.
				if (selectedPaths.contains(path)) {
					selectedPaths.remove(path);
				} else if (selectedPaths.size() >= maxNum) {
					CommonUtil.sendToast(context, "最多选择" + MAX_PHOTO_NUM + "张图片");
				} else {
					selectedPaths.add(path);
				}
				photoAdapter.notifyDataSetChanged();
				showCount();
			}
		});
		okBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a selection the screen stays open and the shared list is left untouched.
				if (selectedPaths.isEmpty()) {
					CommonUtil.sendToast(context, "请选择图片");
					return;
				}
				List<Bitmap> photoList = AppContext.getInstance().getAdd_photo_list();
				photoList.clear();
				for (String path : selectedPaths) {
					Bitmap bitmap = decodePhoto(path);
					// BitmapFactory returns null for files it cannot decode. Such files are
					// skipped, so the list can hold fewer bitmaps than were selected.
					if (bitmap != null) {
						photoList.add(bitmap);
					}
				}
				setResult(1);
				back();
			}
		});
	}

	private void showCount() {
		// Math.max keeps a negative maxNum from being displayed.
		photoCountTv.setText("已选" + selectedPaths.size() + "/" + Math.max(maxNum, 0) + "张");
	}

	/**
	 * 按比例缩小读取，最长边不超过 MAX_PHOTO_SIDE
	 */
	private Bitmap decodePhoto(String path) {
		// A first pass with inJustDecodeBounds reads only the dimensions. The sample size then
		// doubles until the longest side divided by it is at most 1024. Example: 4000x3000 takes
		// sample sizes 1 (4000), 2 (2000), 4 (1000), so the image decodes at about 1000x750.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_PHOTO_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	private class PhotoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return photoPaths.size();
		}

		@Override
		public Object getItem(int position) {
			return photoPaths.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = ViewHolder.get(ChoosePhotoActivity.this, convertView, parent,
					R.layout.choose_photo_item, position);
			String path = photoPaths.get(position);
			// The placeholder is set before the path is loaded, so a reused cell does not keep
			// showing its previous picture meanwhile.
			holder.setImageResource(R.id.photo_iv, R.drawable.pic);
			holder.setImageByUrl(R.id.photo_iv, path);
			holder.setImageResource(R.id.photo_select_iv,
					selectedPaths.contains(path) ? R.drawable.check_true : R.drawable.check_false);
			return holder.getConvertView();
		}
	}
}
