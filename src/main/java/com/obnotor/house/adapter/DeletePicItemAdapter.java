/*
 * Shows picked pictures in a grid, followed by one extra cell that offers to add a picture. The
 * bitmap list and the id list are parallel. A delete click removes the same index from both,
 * passes the removed id to the hosting EditCustomerActivity's doDelete, and redraws. The add cell
 * calls the PicListener's takePhoto.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnotor.house.R;
import com.obnotor.house.listener.PicListener;
import com.obnotor.house.ui.publish.EditCustomerActivity;
import com.obnotor.house.widget.DownloadImageView;

import java.util.List;

public class DeletePicItemAdapter extends BaseAdapter{
	private List<Bitmap> list;
	private List<String> id_list;
	private List<String> upload_list;
	private Context mContext;
	private LayoutInflater inflater;
	private PicListener picListener;
	private EditCustomerActivity activity;

	/**
	 * id_list must hold an id at every index the bitmap list has, because deletion reads the id at
	 * the same position.
	 */
	public DeletePicItemAdapter(List<Bitmap> list, Context mContext, PicListener picListener, List<String> id_list, List<String> upload_list, EditCustomerActivity activity){
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		this.list = list;
		this.id_list = id_list;
		this.upload_list = upload_list;
		this.picListener = picListener;
		this.activity = activity;
	}
	
	public List<Bitmap> getList(){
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.upload_pic_item, null);
		DownloadImageView picIv = (DownloadImageView)view.findViewById(R.id.pic_iv);
		Button addPicBt = (Button)view.findViewById(R.id.add_pic_bt);
		LinearLayout deletePicLl = (LinearLayout)view.findViewById(R.id.delete_pic_ll);
		// the extra last cell is the "add picture" button, hidden once eight pictures are shown
		if(position == list.size()){
			picIv.setVisibility(View.GONE);
			deletePicLl.setVisibility(View.GONE);
			// For example, three pictures give four cells: positions 0 to 2 show bitmaps and
			// position 3 shows the add button. With eight pictures, position 8 is reached and the
			// button is hidden.
			if(position == 8){
				addPicBt.setVisibility(View.GONE);
			}else {
				addPicBt.setVisibility(View.VISIBLE);
				addPicBt.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						if(picListener != null){
							picListener.takePhoto();
						}
					}
				});
			}
		}else{
			addPicBt.setVisibility(View.GONE);
			picIv.setVisibility(View.VISIBLE);
			picIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			picIv.setImageBitmap(list.get(position));
			deletePicLl.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// The id is read before either removal, because each remove shifts later
					// entries down by one index.
					String id = id_list.get(position);
					list.remove(position);
					id_list.remove(position);
					
					activity.doDelete(id);
					// Redrawing rebuilds every cell, so the positions captured by older click
					// listeners are replaced with current ones.
					notifyDataSetChanged();
				}
				
			});
		}
		return view;
	}

	@Override
	public int getCount() {
		// This is one more than the number of pictures, for the trailing add cell; an empty list
		// still yields that one cell.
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
