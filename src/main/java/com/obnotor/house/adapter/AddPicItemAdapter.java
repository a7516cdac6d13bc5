/*
 * Shows the picked bitmaps followed by one add slot, which calls PicListener.takePhoto and is
 * hidden once 8 pictures are present. Deleting a picture removes the same index from the bitmap
 * list and id_list and moves that id into upload_list, so those two lists must keep the same
 * length and order. Every getView inflates a new view, so listeners always hold the current
 * position.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnotor.house.R;
import com.obnotor.house.listener.PicListener;
import com.obnotor.house.widget.DownloadImageView;

import java.util.List;

public class AddPicItemAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Bitmap> list;
	private List<String> id_list;
	private List<String> upload_list;
	private Context mContext;
	private PicListener picListener;

	public AddPicItemAdapter(List<Bitmap> list, Context context,
			PicListener listener, List<String> id_list, List<String> ul) {
		this.mContext = context;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		this.id_list = id_list;
		this.upload_list = ul;
		this.picListener = listener;
	}

	/**
	 * Returns the same list the adapter edits, not a copy.
	 */
	public List<Bitmap> getList() {
		return list;
	}
	
	public List<String> getIdList(){
		return id_list;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		View convertView;
		convertView = inflater.inflate(R.layout.upload_pic_item, null);
		DownloadImageView picIv = (DownloadImageView) convertView
				.findViewById(R.id.pic_iv);
		Button addPicBt = (Button) convertView.findViewById(R.id.add_pic_bt);
		LinearLayout ll = (LinearLayout) convertView
				.findViewById(R.id.delete_pic_ll);

		// The extra index equal to list.size() is the add slot. With 3 pictures getCount is 4, and
		// position 3 holds the button.
		if (position == list.size()) {
			picIv.setVisibility(View.GONE);
			ll.setVisibility(View.GONE);
			
			// At 8 pictures the slot remains but its button is hidden, so no more can be added
			// from it.
			if (position == 8) {
				addPicBt.setVisibility(View.GONE);
			}else {
				addPicBt.setVisibility(View.VISIBLE);
				addPicBt.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (picListener != null) {
							picListener.takePhoto();
						}
					}
				});
			}
			
		} else {
			addPicBt.setVisibility(View.GONE);
			picIv.setVisibility(View.VISIBLE);
			picIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			picIv.setImageBitmap(list.get(position));

			ll.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The id is read before id_list.remove shifts the indexes.
					// notifyDataSetChanged then redraws, so every row gets its new position.
					list.remove(position);
					upload_list.add(id_list.get(position));
					id_list.remove(position);
					notifyDataSetChanged();
				}
			});

		}
		return convertView;
	}

	@Override
	public int getCount() {
		// One more than the number of pictures, for the add slot.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
