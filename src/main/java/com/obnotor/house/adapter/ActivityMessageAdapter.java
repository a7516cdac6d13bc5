/*
 * Binds activity messages into recycled rows through the ViewHoudler tag pattern. Every field is
 * rewritten on each call, so no text or visibility carries over from the row's previous message. A
 * timestamp is shown only when it differs from the message before it, which groups consecutive
 * messages under one time. The public isCheck flag, set through setCheck, shows or hides the
 * selection boxes on every row, and each box reads and flips the check flag stored on its message.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnotor.house.R;
import com.obnotor.house.bean.ActivityMessageBean.ActivityMessageList;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 活动Adapter
 */
public class ActivityMessageAdapter extends BaseAdapter {

	private List<ActivityMessageList> ll;

	private Context context;
	public ImageLoader imageLoader;
	public DisplayImageOptions imageOptions;

	/**
	 * Applies to all rows at once; a change shows on screen only when rows are bound again.
	 */
	public boolean isCheck = false;

	public ActivityMessageAdapter(Context context,
			List<ActivityMessageList> ll) {
		this.ll = ll;
		this.context = context;

		this.imageLoader = ImageLoader.getInstance();
		this.imageOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.pic)
				.showImageOnFail(R.drawable.pic).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return ll == null ? 0 : ll.size();
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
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
	public View getView(int position, View converView, ViewGroup parent) {

		ViewHoudler holder = null;
		// A new row is inflated only when no recycled view is offered; otherwise its ViewHoudler
		// comes from the tag set here.
		if (converView == null) {
			converView = LayoutInflater.from(context).inflate(
					R.layout.adapter_message_activity, null);
			holder = new ViewHoudler();
			holder.is_check = (CheckBox) converView.findViewById(R.id.is_check);
			holder.title = (TextView) converView.findViewById(R.id.title);
			holder.time = (TextView) converView.findViewById(R.id.time);
			holder.content = (TextView) converView.findViewById(R.id.content);
			holder.pic = (ImageView) converView.findViewById(R.id.pic);
			converView.setTag(holder);
		} else {
			holder = (ViewHoudler) converView.getTag();
		}

		final ActivityMessageList messageBean = ll.get(position);
		// A null entry returns the view without binding, so it shows whatever it held before.
		if (messageBean != null) {
			if (StringUtils.isNotEmpty(messageBean.getSendtime())) {
				holder.time.setText(messageBean.getSendtime());
				// Compares with the previous entry's send time. Send times "10:00", "10:00",
				// "11:00" show, hide and show the time.
				if (position != 0) {
					if (messageBean.getSendtime().equals(
							ll.get(position - 1).getSendtime())) {
						holder.time.setVisibility(View.GONE);
					} else {
						holder.time.setVisibility(View.VISIBLE);
					}
				} else {
					holder.time.setVisibility(View.VISIBLE);
				}
			} else {
				holder.time.setVisibility(View.GONE);
			}
			if (StringUtils.isNotEmpty(messageBean.getTitle())) {
				holder.title.setText(messageBean.getTitle());
			} else {
				// Empty text is written rather than skipped, because a recycled view still holds
				// the last message's title.
				holder.title.setText("");
			}

			if (StringUtils.isNotEmpty(messageBean.getContent())) {
				holder.content.setText(messageBean.getContent());
			} else {
				// Cleared for the same reason as the title.
				holder.content.setText("");
			}

			if (StringUtils.isNotEmpty(messageBean.getImg())) {
				holder.pic.setVisibility(View.VISIBLE);
				imageLoader
						.displayImage(messageBean.getImg(), holder.pic, imageOptions);
			} else {
				holder.pic.setVisibility(View.GONE);
			}
			if (isCheck) {
				holder.is_check.setVisibility(View.VISIBLE);
			} else {
				holder.is_check.setVisibility(View.GONE);
			}
			// The check state lives on the message bean, so a row scrolled away and back is
			// restored from the bean, not from the recycled CheckBox.
			holder.is_check.setChecked(messageBean.isCheck());
			// The listener is replaced on each bind, so it always flips the bean of the row now
			// shown. setChecked above does not fire an OnClickListener.
			holder.is_check.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (messageBean.isCheck()) {
						messageBean.setCheck(false);
					}else {
						messageBean.setCheck(true);
					}
				}
			});
		}

		return converView;
	}

	/**
	 * Holds the row's child views, so findViewById runs only when a row is inflated.
	 */
	public static class ViewHoudler {
		private CheckBox is_check;
		private TextView time;
		private TextView title;
		private TextView content;
		private ImageView pic;
	}
}
