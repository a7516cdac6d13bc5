/*
 * Binds second-hand listing entries into adapter_home_mirco rows. Recycled rows are reused through
 * a holder kept in the view tag, so the findViewById lookups run once per inflated row. Each field
 * is filled from its entry or cleared when the value is empty.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.R;
import com.obnotor.house.bean.SecondHandListInfo;
import com.obnotor.house.widget.DownloadImageView;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class MicroListAdapter extends BaseAdapter {
	private List<SecondHandListInfo.SecondHandList> ll;
	private Context context;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;

	public MicroListAdapter(Context context,
			List<SecondHandListInfo.SecondHandList> ll) {
		this.ll = ll;
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic)
				// 解码错误或者图片不存在
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is never asked for one.
		return ll == null ? 0 : ll.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Unlike getItemId, this returns the entry itself rather than its position.
		return ll.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {

		return arg0;
	}

	public View getView(int arg0, View arg1, ViewGroup arg2) {
		ViewHoudler houdler;
		// A new row is inflated and its holder stored as the tag; a recycled row gets its holder
		// back via getTag. The cast holds because every tag is set here.
		if (arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(
					R.layout.adapter_home_mirco, null);
			houdler = new ViewHoudler();
			houdler.image = (DownloadImageView) arg1
					.findViewById(R.id.property_pic_iv);
			houdler.title = (TextView) arg1.findViewById(R.id.title);
			houdler.price = (TextView) arg1.findViewById(R.id.price);
			houdler.region = (TextView) arg1.findViewById(R.id.region);
			houdler.area = (TextView) arg1.findViewById(R.id.area);
			houdler.update = (TextView) arg1.findViewById(R.id.update);
			houdler.browse = (TextView) arg1.findViewById(R.id.browse);
			arg1.setTag(houdler);
		} else {
			houdler = (ViewHoudler) arg1.getTag();
		}
		// On a recycled row, every field is reset when empty so no previous item's text or image
		// remains.
		if (StringUtils.isNotEmpty(ll.get(arg0).getPic())) {
			imageLoader.displayImage(ll.get(arg0).getPic(), houdler.image,
					imageOptions);
		} else {
			// A null URI makes the loader show the R.drawable.pic placeholder from
			// showImageForEmptyUri, which replaces the recycled row's previous picture.
			imageLoader.displayImage(null, houdler.image, imageOptions);
		}
		if (StringUtils.isNotEmpty(ll.get(arg0).getTitle())) {
			houdler.title.setText(ll.get(arg0).getTitle());
		} else {
			houdler.title.setText("");
		}
		if (StringUtils.isNotEmpty(ll.get(arg0).getAddress())) {
			houdler.region.setText(ll.get(arg0).getAddress());
		} else {
			houdler.region.setText("");
		}
		if (StringUtils.isNotEmpty(ll.get(arg0).getArea())) {
			// The area and room count are joined with two spaces. For example, "89" and "3" become
			// "89  3".
			houdler.area.setText(ll.get(arg0).getArea() + "  "
					+ ll.get(arg0).getShi());
		} else {
			houdler.area.setText("");
		}
		if (StringUtils.isNotEmpty(ll.get(arg0).getPrice())) {
			houdler.price.setText(ll.get(arg0).getPrice());
		} else {
			houdler.price.setText("");
		}
		if (StringUtils.isNotEmpty(ll.get(arg0).getUpdatetime())) {
			// A time such as "2 days ago" is shown with the 更新 suffix appended.
			houdler.update.setText(ll.get(arg0).getUpdatetime() + "更新");
		} else {
			houdler.update.setText("");
		}
		if (StringUtils.isNotEmpty(ll.get(arg0).getClicks())) {
			houdler.browse.setText(ll.get(arg0).getClicks());
		} else {
			houdler.browse.setText("");
		}
		return arg1;

	}

	/**
	 * Its fields are private but still reachable from the enclosing adapter, because it is a
	 * nested class.
	 */
	public static class ViewHoudler {
		private ImageView image;
		private TextView title;
		private TextView area;
		private TextView price;
		private TextView browse;
		private TextView update;
		private TextView region;
	}
}
