/*
 * Fills a list with reply rows, each showing the author followed by a full-width colon, and then
 * the message. getView reuses convertView and keeps both TextViews in a ViewHolder stored as the
 * view's tag. getCount reports the list size, while getItem and getItemId return null and 0.
 */
package com.obnotor.house.ui.property;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.property.Reply_PostList;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 他人回复的adapter
 */
public class OtherReplyAdapter extends BaseAdapter{

	/**
	 * getCount and getView read the list on every call, so it must be non-null.
	 */
	public List<Reply_PostList> list;
	private Context context;
	class ViewHolder{
		TextView name,content;
	}
	public OtherReplyAdapter(Context context,List<Reply_PostList> list){
		this.list=list;
		this.context=context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder=null;
		View view=null;
		// A row is inflated only when no recycled view is passed in; otherwise its holder comes
		// from the tag set here.
		if(convertView==null){
			holder=new ViewHolder();
			view=LayoutInflater.from(context).inflate(R.layout.other_reply, null);
			holder.name=(TextView)view.findViewById(R.id.name);
			holder.content=(TextView)view.findViewById(R.id.content);
			view.setTag(holder);
		}else {
			view=convertView;
			holder=(ViewHolder)convertView.getTag();
		}
		// Empty fields clear the recycled view's previous text, so a row does not show another
		// row's author or message.
		if(StringUtils.isNotEmpty(list.get(position).getAuthor())){
			holder.name.setText(list.get(position).getAuthor()+"：");
		}else{
			holder.name.setText("");
		}
		if(StringUtils.isNotEmpty(list.get(position).getMessage())){
			holder.content.setText(list.get(position).getMessage());
		}else{
			holder.content.setText("");
		}
		return view;
	}
}
