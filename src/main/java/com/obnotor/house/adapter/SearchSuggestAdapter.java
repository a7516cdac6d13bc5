/*
 * Binds search suggestion rows: each row shows an entry's name, with every literal occurrence of
 * the query string given at construction painted red, above its bottom-line text. getView reuses
 * recycled rows through a holder stored as the view tag, and passes each non-empty name through
 * setKeyWordColor.
 */
package com.obnotor.house.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.SearchSuggestInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

public class SearchSuggestAdapter extends BaseAdapter {
	/**
	 * May be null, in which case the list shows no rows; getItem and getView index it directly.
	 */
	private List<SearchSuggestInfo.SuggestList> list;
	private Context mContext;
	/**
	 * Query text searched for in each name; the same value is used for every row.
	 */
	private String suggest;

	public SearchSuggestAdapter(Context context,
								List<SearchSuggestInfo.SuggestList> list,String suggest) {
		this.list = list;
		this.mContext = context;
		this.suggest=suggest;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHoudler holder = null;
			if ( convertView == null ) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_suggest_search, null);
				holder = new ViewHoudler();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.address = (TextView) convertView.findViewById(R.id.address);
				convertView.setTag(holder);
			} else {
				holder = (ViewHoudler) convertView.getTag();
			}
			// Rows are recycled, so when a name or bottom line is empty the text left by whatever
			// row last used the view is cleared.
			if(StringUtils.isNotEmpty(list.get(position).getName())){
				holder.title.setText(list.get(position).getName());
				// Replaces the plain name with a spannable in which the query matches are colored.
				holder.title.setText(setKeyWordColor(list.get(position).getName(),suggest));

			} else {
				holder.title.setText("");
			}
			if (StringUtils.isNotEmpty(list.get(position).getBottomShow())){
				holder.address.setText(list.get(position).getBottomShow());
			} else {
				holder.address.setText("");
			}

		return convertView;
	}
	/**
	 * Each non-overlapping match gets its own red foreground span over start to end, end
	 * exclusive. For example, content "green park garden" with key "gar" yields one span over
	 * characters 11 to 14. A name without the key comes back uncolored.
	 */
	private SpannableString setKeyWordColor(String content, String key) {
		SpannableString spannableString = new SpannableString(content);

		// the keyword is matched literally, not as a regular expression
		Pattern p = Pattern.compile(Pattern.quote(key));
		Matcher m = p.matcher(spannableString);

		while (m.find()) {
			int start = m.start();
			int end = m.end();

			spannableString.setSpan(new ForegroundColorSpan(Color.RED), start,
					end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}
	public static class ViewHoudler {
		private TextView title;
		private TextView address;
	}

}
