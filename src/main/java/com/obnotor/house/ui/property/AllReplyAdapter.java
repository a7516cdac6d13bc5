/*
 * Renders a list of replies, each row showing its author, text, time, like count and comment
 * count, and beneath them a nested list of that reply's sub-replies. The nested list is sized by
 * setListViewHeightBasedOnChildren, which also stores the height in the static myHeight. getView
 * then broadcasts that height as "setHeight", at most once per entry until notifyDataSetChanged
 * resets the static count. A row's like area posts a like request and shows the returned count.
 * Its comment area opens an EditPopuWindow whose button posts the typed reply and then calls
 * PropertyAllReplyDetailActivity.reloadCurrent().
 */
package com.obnotor.house.ui.property;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppConfig;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.property.ReplyList;
import com.obnotor.house.bean.property.Reply_PostList;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.popu.EditPopuWindow;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class AllReplyAdapter extends BaseAdapter {

	/**
	 * Backing data; getCount and every row binding read it directly by position.
	 */
	public List<ReplyList> list;
	/**
	 * Static, so it is shared by all instances and each new adapter replaces it for the others.
	 */
	private static Context context;
	/**
	 * Overwritten on every getView call, so it holds only the sub-replies of the row bound most
	 * recently.
	 */
	private List<Reply_PostList> postlist;
	private OtherReplyAdapter adapter;
	/**
	 * The reply button's listener reads this field when clicked, so it takes its text from the
	 * popup opened most recently.
	 */
	private EditPopuWindow popu;
	/**
	 * Static and shared by all instances; it counts the broadcasts sent since the last
	 * notifyDataSetChanged.
	 */
	private static int count = 0;
	/**
	 * Written by setListViewHeightBasedOnChildren and read in getView, so the broadcast carries
	 * the nested-list height of the row just bound.
	 */
	private static int myHeight;
	/**
	 * Sent as "id" in both the like and the reply requests.
	 */
	private String id;

	public AllReplyAdapter(Context context, List<ReplyList> list, String id) {
		this.list = list;
		AllReplyAdapter.context = context;
		this.id = id;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void notifyDataSetChanged() {
		// A changed or rebuilt list sends the heights of its entries again.
		count = 0;
		super.notifyDataSetChanged();
	}

	/**
	 * Rows are read from list by position, so these two methods return no entry and no id.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup group) {


		final ViewHolder holder;
		// A recycled row reuses the views cached in its tag, and only a new row is inflated and
		// looked up.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.all_reply, null);
			holder.name = (TextView) convertView.findViewById(R.id.author_name_tv);
			holder.time = (TextView) convertView.findViewById(R.id.publish_time_tv);
			holder.content = (TextView) convertView.findViewById(R.id.bbs_subject_tv);
			holder.zan_txt = (TextView) convertView.findViewById(R.id.zan_txt);
			holder.pinglun_txt = (TextView) convertView.findViewById(R.id.tv_pinglun);
			holder.reply_other = (ListView) convertView.findViewById(R.id.reply_other);
			holder.zan = (LinearLayout) convertView.findViewById(R.id.zan);
			holder.pinglun_layout = (LinearLayout) convertView.findViewById(R.id.pinglun_layout);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		// Each field is set from this entry, so a recycled row keeps none of the previous entry's
		// text: an empty text stays empty, and an empty count shows 0.
		if (StringUtils.isNotEmpty(list.get(position).getAuthor())) {
			holder.name.setText(list.get(position).getAuthor() + "：");
		} else {
			holder.name.setText("");
		}
		if (StringUtils.isNotEmpty(list.get(position).getMessage())) {
			holder.content.setText(list.get(position).getMessage());
		} else {
			holder.content.setText("");
		}
		if (StringUtils.isNotEmpty(list.get(position).getDateline())) {

			holder.time.setText(list.get(position).getDateline());
		} else {
			holder.time.setText("");
		}
		if (StringUtils.isNotEmpty(list.get(position).getZannum())) {
			holder.zan_txt.setText(list.get(position).getZannum());
		} else {
			holder.zan_txt.setText("0");
		}
		if (StringUtils.isNotEmpty(list.get(position).getPostcount())) {
			holder.pinglun_txt.setText(list.get(position).getPostcount());
		} else {
			holder.pinglun_txt.setText("0");
		}
		// A new adapter is built on every bind, so a recycled row's nested list always shows this
		// entry's sub-replies.
		postlist = list.get(position).getReply().getPostlist();
		adapter = new OtherReplyAdapter(context, postlist);
		holder.reply_other.setAdapter(adapter);
		setListViewHeightBasedOnChildren(holder.reply_other);

		// The static count caps the "setHeight" broadcast at one per list entry until the list
		// next changes, and because getView also runs again on scroll and relayout, later calls
		// send nothing once the cap is reached.
		if (count < list.size()) {
			// myHeight was set by the measuring call just above, so this row's nested-list height
			// is sent.
			Intent intent = new Intent("setHeight");
			intent.putExtra("height", myHeight);
			System.out.println("height>>"+myHeight);
			context.sendBroadcast(intent);
			count++;
		}

		holder.zan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request is sent only when the user is logged in and the network check
				// passes; otherwise the click does nothing.
				if (AppConfig.getInstance().isLogin()) {
					String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
					if (CommonUtil.checkNetwork(context)) {
						RequestParams params = new RequestParams();
						JSONObject body = new JSONObject();
						body.put("pid", list.get(position).getPid());
						body.put("uid", user_id);
						body.put("id", id
						);
						params.put("data", body.toString());
						HttpUtil.post(Protocol.zantie, params, new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
								try {
									String result = new String(responseBody, "UTF-8");
									org.json.JSONObject json = new org.json.JSONObject(result);
									// getString throws JSONException when "code" or "msg" is
									// missing, and the catch below only logs it.
									if (json.getString("code").equals("200")) {
										String data = json.getString("data");
										Log.d("点赞json", data);
										try {
											org.json.JSONObject object = new org.json.JSONObject(data);
											// optInt gives 0 when "num" is absent, so the like
											// count then shows 0.
											int num = object.optInt("num");
											holder.zan_txt.setText(num + "");
											CommonUtil.sendToast(context, "点赞成功");
										} catch (org.json.JSONException e) {
											e.printStackTrace();
										}

									} else {
										String msg = json.getString("msg");
										CommonUtil.sendToast(context, msg);
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
									System.out.println("e1>>" + e);
								} catch (org.json.JSONException e) {
									e.printStackTrace();
									System.out.println("e2>>" + e);
								}

							}

							@Override
							public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
									Throwable error) {
								System.out.println("code>>" + statusCode + ">>error>>" + error);

							}
						});
					}
				}
			}
		});

		holder.pinglun_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener passed here runs when the popup's button is pressed and sends the
				// reply.
				popu = new EditPopuWindow(context, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
						// The typed text is read at click time, so an empty field is sent as empty
						// content.
						String content = popu.edit_content.getText().toString();
						if (CommonUtil.checkNetwork(context)) {
							RequestParams params = new RequestParams();
							JSONObject body = new JSONObject();
							// Besides the typed text, the reply carries the page id, this entry's
							// pid, tid, fid and authorid, and the stored user id.
							body.put("id", id);
							body.put("pid", list.get(position).getPid());
							body.put("tid", list.get(position).getTid());
							body.put("fid", list.get(position).getFid());

							body.put("authorid", list.get(position).getAuthorid());
							body.put("uid", user_id);
							body.put("content", content);
							params.put("data", body.toString());
							HttpUtil.post(Protocol.BBS_REPLY, params, new AsyncHttpResponseHandler() {

								@Override
								public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
									try {
										String result = new String(responseBody, "UTF-8");
										org.json.JSONObject json = new org.json.JSONObject(result);
										if (json.getString("code").equals("200")) {
											// On success the popup is closed before reloadCurrent
											// is called; on a non-200 code it stays open with the
											// server's message shown.
											popu.dismiss();
											CommonUtil.sendToast(context, "回复成功");
											PropertyAllReplyDetailActivity.reloadCurrent();
										} else {
											String msg = json.getString("msg");
											CommonUtil.sendToast(context, msg);
										}
									} catch (UnsupportedEncodingException e) {
										e.printStackTrace();
										System.out.println("e1>>" + e);
									} catch (org.json.JSONException e) {
										e.printStackTrace();
										System.out.println("e2>>" + e);
									}

								}

								@Override
								public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
										Throwable error) {
									System.out.println("code>>" + statusCode + ">>error>>" + error);

								}
							});
						}
					}
				});
				// The popup spans the full width and resizes for the soft keyboard, so the input
				// stays above it.
				popu.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
				popu.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
				// 显示窗口
				popu.showAtLocation(holder.pinglun_layout, Gravity.BOTTOM, 0, 0);
			}
		});

		return convertView;
	}

	private void doFailedPropertyDetail(String message) {
		CommonUtil.sendToast(context, message);
	}

	class ViewHolder {
		TextView name;
		TextView time;
		TextView content;
		TextView zan_txt;
		TextView pinglun_txt;
		ListView reply_other;
		LinearLayout zan;
		LinearLayout pinglun_layout;
	}

	/**
	 * Gives the ListView one fixed height so it shows all its rows inside the outer row without
	 * scrolling its own content.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter, neither the height nor myHeight is changed.
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// measure(0, 0) passes an UNSPECIFIED spec in both directions, so each row reports its
			// natural size.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The height is the summed measured row heights plus one divider between each pair of
		// rows, so rows of 40, 50 and 30 with a divider of 2 give 120 + 4 = 124; with no rows the
		// divider term is negative.
		params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// A side effect read by getView for the "setHeight" broadcast.
		myHeight = params.height;
		// listView.getDividerHeight()获取子项间分隔符占用的高度

		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
