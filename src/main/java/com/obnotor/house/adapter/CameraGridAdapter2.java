/*
 * Shows a grid of bitmaps from the activity_camera_grid2 layout, each with a delete area. Clicking
 * the delete area removes that bitmap from the caller's list object and refreshes the grid.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnotor.house.R;

import java.util.List;

/**
 * 问答预览删除图片适配器
 * @ClassName:CameraGridAdapter2
 */
public class CameraGridAdapter2 extends BaseAdapter {

	private Context context;
	private List<Bitmap> ll;

	public CameraGridAdapter2(Context context, List<Bitmap> ll) {
		this.ll = ll;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells, so getItem and getView are not reached.
		return ll == null ? 0 : ll.size();
	}

	@Override
	public Object getItem(int position) {
		return ll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        // A new cell keeps its holder in the view tag, so a reused cell finds its children without
        // searching the layout again.
        ViewHoudler houdler = null;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_camera_grid2, null);
			houdler = new ViewHoudler();
			 houdler.image = (ImageView) convertView.findViewById(R.id.image);
			 houdler.delete_pic_ll = (LinearLayout) convertView.findViewById(R.id.delete_pic_ll);
			 convertView.setTag(houdler);
		}else{
			houdler = (ViewHoudler) convertView.getTag();
		}
		houdler.image.setImageBitmap(ll.get(position));
		// The listener is set again on each bind, so it removes the position the cell shows now.
		// After removing index 0 of 2, the remaining bitmap rebinds at index 0.
		houdler.delete_pic_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll.remove(position);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
    /**
     * Holds the image view and the delete area of one cell.
     */
    public static class ViewHoudler{
    	private ImageView image;
    	private LinearLayout delete_pic_ll;
    }
}
