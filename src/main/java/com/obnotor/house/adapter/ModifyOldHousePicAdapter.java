/*
 * Shows the pictures of a listing being edited plus one trailing add cell, which is why the count
 * is the list size plus one. Each picture is either a server picture with a URL and id, or a local
 * bitmap. Deleting a local picture just removes it from the list. Deleting a server picture posts
 * DELETE_USER_PIC and removes it only when the reply code is "200". The hosting
 * ModifyOldHouseActivity supplies the progress dialog, and PicListener handles taking new photos.
 */
package com.obnotor.house.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.UploadPicInfo;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.listener.PicListener;
import com.obnotor.house.ui.oldhouse.ModifyOldHouseActivity;
import com.obnotor.house.widget.DownloadImageView;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class ModifyOldHousePicAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ModifyOldHouseActivity mContext;
	private List<UploadPicInfo> list;
	private PicListener picListener;
	private String type;
	// 得到用户的id
	private String uid;

	public ModifyOldHousePicAdapter(List<UploadPicInfo> list,
			ModifyOldHouseActivity mContext, String type, PicListener picListener) {
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(this.mContext);
		this.list = list;
		this.type = type;
		this.picListener = picListener;
		// Read once at construction from the "user_id" setting; later changes to that setting are
		// not seen here.
		uid = SharedPreferencesUtil.getSetting(mContext, "user_id");
	}

	public List<UploadPicInfo> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// For example, 3 pictures give 4 cells, and the cell at index 3 is the add cell.
		return list.size() + 1;
	}

	@Override
	public Object getItem(int arg0) {
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}

	/** 删除图片失败 */
	private void doFailedDeletePic(String msg) {
		// Dismisses the dialog that deletePic opened before the request.
		CommonUtil.sendToast(mContext, msg);
		mContext.progressDialog.dismiss();
	}

	/** 删除图片成功 */
	private void doSucessDeletePic(String data, int index) {
		// index is the position captured when the row was bound; notifyDataSetChanged redraws the
		// rows so later positions shift down.
		list.remove(index);
		notifyDataSetChanged();
	}

	/** 删除图片 */
	private void deletePic(final String id, final int position) {
		// Without a network nothing happens: no dialog, no toast and no removal.
		if (CommonUtil.checkNetwork(mContext)) {
			mContext.showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject paramsData = new JSONObject();
			paramsData.put("userid", uid);
			paramsData.put("type", type);
			paramsData.put("id", id);
			// The request carries a single form field "data" holding JSON with userid, type and
			// id.
			params.put("data", paramsData.toString());
			HttpUtil.post(Protocol.DELETE_USER_PIC, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1,
								byte[] arg2) {
							// Dismissed before parsing, so the dialog closes whatever the reply
							// contains.
							mContext.progressDialog.dismiss();
							try {
								String str = new String(arg2, "UTF-8");
								org.json.JSONObject obj = new org.json.JSONObject(str);
								// Only the string code "200" removes the picture. Any other code
								// toasts the server's msg and leaves the list unchanged. Parse
								// errors are only printed.
								if (obj.getString("code").equals("200")) {
									String data = obj.getString("data");
									doSucessDeletePic(data, position);
								} else {
									String msg = obj.getString("msg");
									CommonUtil.sendToast(mContext, msg);
								}
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
								System.out.println("e1>>" + e);
							} catch (JSONException e) {
								e.printStackTrace();
								System.out.println("e2>>" + e);
							}
						}

						@Override
						public void onFailure(int arg0, Header[] arg1,
								byte[] arg2, Throwable arg3) {
							doFailedDeletePic("删除图片失败");
							System.out.println("code>>" + arg0 + ">>error>>"
									+ arg3);
						}
					});
		}
	}

	public View getView(final int position, View arg1, ViewGroup arg2) {
		View view = inflater.inflate(R.layout.upload_pic_item, null);
		final DownloadImageView picIv = (DownloadImageView) view
				.findViewById(R.id.pic_iv);
		final LinearLayout deleteLayout = (LinearLayout) view
				.findViewById(R.id.delete_pic_ll);
		Button addBtn = (Button) view.findViewById(R.id.add_pic_bt);
		// The cell after the last picture is the add cell.
		if (position == list.size()) {
			picIv.setVisibility(View.GONE);
			deleteLayout.setVisibility(View.GONE);
			// At five pictures the add cell is hidden, so this cell allows no more than five.
			if (position == 5) {
				addBtn.setVisibility(View.GONE);
			} else {
				addBtn.setVisibility(View.VISIBLE);
				addBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (picListener != null) {
							picListener.takePhoto();
						}
					}
				});
			}
		} else {
			final UploadPicInfo bean = list.get(position);
			picIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The first picture never gets a delete control.
			if (position == 0) {
				deleteLayout.setVisibility(View.GONE);
			} else {
				deleteLayout.setVisibility(View.VISIBLE);
			}
			addBtn.setVisibility(View.GONE);
			picIv.setVisibility(View.VISIBLE);
			// A server URL takes precedence over a local bitmap. With neither, the image view
			// keeps whatever the layout sets.
			if (StringUtils.isNotEmpty(bean.getUrl())) {
				picIv.loadPic(bean.getUrl());
			} else {
				if (bean.getBitmap() != null) {
					picIv.setImageBitmap(bean.getBitmap());
				}
			}

			deleteLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A local bitmap is removed without any request. Otherwise a non-empty id is
					// needed for the server call, so a bean with neither does nothing.
					if (bean.getBitmap() != null) {
						list.remove(position);
						notifyDataSetChanged();
					} else {
						if (StringUtils.isNotEmpty(bean.getId())) {
							deletePic(bean.getId(), position);
						}
					}
				}
			});
		}
		return view;
	}
}
