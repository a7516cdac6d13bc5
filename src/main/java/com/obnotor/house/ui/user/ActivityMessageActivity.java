/*
 * Shows a paged, pull-to-refresh list of one kind of message, chosen by the "type" intent extra,
 * and lets the user select and delete messages in bulk. initData sets the title and the first
 * page, then calls loadMessage, which posts a page request; its reply goes to doSucessLoadMessage,
 * which fills messageList (the list the adapter renders) and sets the next page and the allowed
 * pull directions. The delete toggle flips adapter.isCheck into a selection mode, and the
 * select-all and confirm buttons only act in that mode. A confirmed delete sends the joined ids
 * through loadDelete, which leaves selection mode and reloads from page one. Outside selection
 * mode, tapping a row opens a detail screen chosen by type.
 */
package com.obnotor.house.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.adapter.ActivityMessageAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.ActivityMessageBean;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.activity.ActivityDetailActivity;
import com.obnotor.house.ui.bbs.NewBBsDetailActivity;
import com.obnotor.house.ui.discount.YouHuiDetailActivity;
import com.obnotor.house.ui.housenews.HouseNewsDetailActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class ActivityMessageActivity extends BaseActivity
{
	private PullToRefreshListView activity_list;
	private Button topbar_left_bt;
	private List<ActivityMessageBean.ActivityMessageList> messageList;
	private ActivityMessageAdapter adapter;
	private TextView delete;
	private TextView choose_all;
	private Context context;
	private TextView delete_btn;
	private TextView title_txt;
	private View no_data_view;
	/**
	 * Rows per page; sent to the server and used to turn its total count into a page count.
	 */
	private int pageSize;
	/**
	 * Next page to request, starting at 1; it goes up by one after each successful load.
	 */
	private int cutPage;
	/**
	 * Page count worked out from the server's total in doSucessLoadMessage; it decides whether
	 * pull-up loading stays enabled.
	 */
	private int totalPage;
	/**
	 * Load mode read by doSucessLoadMessage: 1 is the first load, 2 is a pull-down refresh and 3
	 * is a pull-up load-more; 1 and 2 replace the list, 3 appends to it.
	 */
	private int loadPropertyFlag;
	private String type;
	/**
	 * Select-all state: 1 means the next press checks every row, 2 means it unchecks them.
	 */
	private int chooseFlag = 1;

	/**
	 * Resets paging to page 1 with 10 rows per page; callers run it before any load that should
	 * replace the list rather than add to it.
	 */
	private void initDefaultData()
	{
		cutPage = 1;
		totalPage = 0;
		pageSize = 10;
	}

	@Override
	protected void initViews()
	{
		topbar_left_bt = (Button) this.findViewById(R.id.topbar_left_bt);
		activity_list = (PullToRefreshListView) this.findViewById(R.id.activity_list);
		delete = (TextView) this.findViewById(R.id.delete);
		choose_all = (TextView) this.findViewById(R.id.choose_all);
		no_data_view = this.findViewById(R.id.no_data_view);
		delete_btn = (TextView) this.findViewById(R.id.delete_btn);
		title_txt = (TextView) this.findViewById(R.id.title_txt);
	}

	@Override
	protected void initData()
	{
		context = this.getApplicationContext();
		type = getIntent().getStringExtra("type");
		// type is read once here and compared with equals in later branches, so the extra must be
		// present when the screen opens.
		if (type.equals("activity"))
		{
			title_txt.setText("活动提醒");
		}else if(type.equals("coupon")){
			title_txt.setText("优惠提醒");
		}else if(type.equals("information")){
			title_txt.setText("最新资讯");
		}else{
			title_txt.setText("消息提醒");
		}
		
		// Messages of type "information" hide the delete toggle, so selection mode cannot be
		// entered for them.
		if (type.equals("information")) {
			delete.setVisibility(View.GONE);
		}else {
			delete.setVisibility(View.VISIBLE);
		}
		
		loadPropertyFlag = 1;
		initDefaultData();
		// The adapter keeps this same list, so later loads change it in place and then call
		// notifyDataSetChanged instead of replacing it.
		messageList = new ArrayList<ActivityMessageBean.ActivityMessageList>();
		adapter = new ActivityMessageAdapter(context, messageList);
		activity_list.setAdapter(adapter);
		loadMessage(type);
	}

	private void loadMessage(String type)
	{
		// With no network no request is sent, but the refresh indicator is still closed so a pull
		// gesture does not keep spinning.
		if (CommonUtil.checkNetwork(context))
		{
			RequestParams params = new RequestParams();
			JSONObject dataJson = new JSONObject();
			String uid = SharedPreferencesUtil.getSetting(context, "user_id");
			// uid is only sent when one is stored and non-empty.
			if(StringUtils.isNotEmpty(uid)){
				dataJson.put("uid", uid);
			}
			dataJson.put("type", type);
			dataJson.put("pagesize", pageSize + "");
			dataJson.put("page", cutPage);
			params.put("data", dataJson.toString());
			HttpUtil.post(Protocol.MESSAGE_DETAIL, params, new AsyncHttpResponseHandler()
			{

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
				{
					try
					{
						String data = new String(responseBody, "UTF-8");
						org.json.JSONObject json = new org.json.JSONObject(data);
						String code = json.getString("code");
						// Only the string code "200" counts as success; for any other code the
						// server's msg is shown and the refresh indicator is closed.
						if (code.equals("200"))
						{
							String jsonData = json.getString("data");
							doSucessLoadMessage(jsonData);
						} else
						{
							String msg = json.getString("msg");
							CommonUtil.sendToast(context, msg);
							activity_list.onRefreshComplete();
						}
					} catch (UnsupportedEncodingException e1)
					{
						e1.printStackTrace();
						System.out.println("e1>>" + e1);
					} catch (JSONException e)
					{
						e.printStackTrace();
						System.out.println("e2>>" + e);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
				{
					System.out.println("code>>" + statusCode + ">>error>>" + error);
					activity_list.onRefreshComplete();
				}
			});
		} else
		{
			activity_list.onRefreshComplete();
		}
	}

	private void doSucessLoadMessage(String jsonData)
	{
		ActivityMessageBean bean = JSON.parseObject(jsonData, ActivityMessageBean.class);
		// A null list hides the list and shows the empty view; an empty but non-null list still
		// takes this path and shows an empty list.
		if (bean.getList() != null)
		{
			activity_list.setVisibility(View.VISIBLE);
			no_data_view.setVisibility(View.GONE);
			switch (loadPropertyFlag)
			{
				// Flags 1 and 2 both clear the rows before adding, so a refresh never duplicates
				// rows already shown.
				case 1:
				case 2:
					// 刷新
					messageList.clear();
					messageList.addAll(bean.getList());
					break;

				case 3:
					// 加载
					messageList.addAll(bean.getList());
					break;

				default:
					break;
			}
			adapter.notifyDataSetChanged();
			activity_list.onRefreshComplete();
			int count = bean.getCount();
			// Example: count 23 with pageSize 10 gives 23 % 10 = 3, so totalPage = 2 + 1 = 3;
			// after page 1 cutPage becomes 2, pull-up stays on, and after page 3 cutPage is 4 > 3,
			// so only pull-down remains. A count of 0 gives totalPage 0, which also turns pull-up
			// off.
			cutPage++;
			totalPage = count % pageSize == 0 ? count / pageSize : count / pageSize + 1;
			if (cutPage > totalPage)
			{
				activity_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else
			{
				activity_list.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else
		{
			activity_list.setVisibility(View.GONE);
			no_data_view.setVisibility(View.VISIBLE);
			activity_list.onRefreshComplete();
		}
	}

	/**
	 * Posts one delete request for a comma-joined id string and shows the progress dialog until
	 * the reply or the failure arrives.
	 */
	private void loadDelete(String id)
	{
		if (CommonUtil.checkNetwork(context))
		{
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject dataJson = new JSONObject();
			String uid = SharedPreferencesUtil.getSetting(context, "user_id");
			if (StringUtils.isNotEmpty(uid))
			{
				dataJson.put("uid", uid);
			}
			dataJson.put("id", id);
			params.put("data", dataJson.toString());
			HttpUtil.post(Protocol.MESSAGE_DELETE, params, new AsyncHttpResponseHandler()
			{

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
				{
					progressDialog.dismiss();
					try
					{
						String data = new String(responseBody, "UTF-8");
						org.json.JSONObject json = new org.json.JSONObject(data);
						String code = json.getString("code");
						if (code.equals("200"))
						{
							// On success, leaves selection mode the same way the cancel branch of
							// deleteClickListener does, then shows the server message.
							adapter.isCheck = false;
							delete.setText("删除");
							choose_all.setVisibility(View.GONE);
							delete_btn.setVisibility(View.GONE);
							topbar_left_bt.setVisibility(View.VISIBLE);
							adapter.notifyDataSetChanged();
							String msg = json.getString("msg");
							CommonUtil.sendToast(context, msg);
							// reload from the first page
							loadPropertyFlag = 2;
							// Reloading with flag 2 and paging reset replaces the rows, so deleted
							// messages and their check marks drop out of the list.
							initDefaultData();
							loadMessage(type);
						} else
						{
							String msg = json.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e1)
					{
						e1.printStackTrace();
						System.out.println("e1>>" + e1);
					} catch (JSONException e)
					{
						e.printStackTrace();
						System.out.println("e2>>" + e);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
				{
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}
	}

	@Override
	protected void addListeners()
	{
		topbar_left_bt.setOnClickListener(backClickListener);
		delete.setOnClickListener(deleteClickListener);
		choose_all.setOnClickListener(chooseAllClickListener);
		activity_list.setOnRefreshListener(loadPropertyListener);
		delete_btn.setOnClickListener(deleteTrueClickListener);
		activity_list.setOnItemClickListener(itemClickListener);
	}

	@Override
	protected int getContentLayoutId()
	{
		return R.layout.activity_user_message_activity;
	}

	private View.OnClickListener backClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			back();
		}
	};

	private View.OnClickListener deleteClickListener = new View.OnClickListener()
	{
		public void onClick(View v)
		{
			// Each press toggles selection mode; the adapter reads isCheck to decide how rows are
			// drawn.
			adapter.isCheck = !adapter.isCheck;
			if (adapter.isCheck)
			{
				delete.setText("取消");
				choose_all.setVisibility(View.VISIBLE);
				topbar_left_bt.setVisibility(View.GONE);
				delete_btn.setVisibility(View.VISIBLE);
				// Entering selection mode always resets select-all to its "check all" state.
				chooseFlag = 1;
				choose_all.setText("全选");
			} else
			{
				delete.setText("删除");
				choose_all.setVisibility(View.GONE);
				delete_btn.setVisibility(View.GONE);
				topbar_left_bt.setVisibility(View.VISIBLE);
				// Leaving selection mode unchecks every row, so old selections do not return the
				// next time the mode is entered.
				for (int i = 0; i < messageList.size(); i++)
				{
					messageList.get(i).setCheck(false);
				}
			}
			adapter.notifyDataSetChanged();
		}
	};
	private View.OnClickListener chooseAllClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Both branches do nothing outside selection mode; otherwise they set every row's
			// check and flip chooseFlag and the button label.
			switch (chooseFlag)
			{
				case 1:
					if (adapter.isCheck)
					{
						for (int i = 0; i < messageList.size(); i++)
						{
							messageList.get(i).setCheck(true);
						}
						adapter.notifyDataSetChanged();
						choose_all.setText("全不选");
						chooseFlag = 2;
					}
					break;
				case 2:
					if (adapter.isCheck)
					{
						for (int i = 0; i < messageList.size(); i++)
						{
							messageList.get(i).setCheck(false);
						}
						adapter.notifyDataSetChanged();
						choose_all.setText("全选");
						chooseFlag = 1;
					}
					break;
				default:
					break;
			}
		}
	};
	private PullToRefreshBase.OnRefreshListener2<ListView> loadPropertyListener = new PullToRefreshBase.OnRefreshListener2<ListView>()
	{

		// Pull-down sets flag 2 and resets paging, so page 1 replaces the current rows.
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// 刷新
			loadPropertyFlag = 2;
			initDefaultData();
			loadMessage(type);
		}

		// Pull-up keeps cutPage as the last load left it, so the next page is appended.
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
		{
			// 加载
			loadPropertyFlag = 3;
			loadMessage(type);
		}

	};
	private View.OnClickListener deleteTrueClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// Collects the ids of checked rows in list order; nothing is sent unless selection
			// mode is on.
			List<String> idList = new ArrayList<String>();
			if (adapter.isCheck)
			{
				for (int i = 0; i < messageList.size(); i++)
				{
					if (messageList.get(i).isCheck())
					{
						idList.add(messageList.get(i).getId());
					}
				}
				// List.toString gives "[a, b]"; removing the brackets and spaces leaves "a,b".
				// With no checked rows it gives "[]", which becomes an empty string, so no request
				// is made.
				String id = idList.toString();
				id = id.substring(1, id.length()-1).replace(" ", "");
				if (StringUtils.isNotEmpty(id))
				{
					loadDelete(id);
				}
			}
		}
	};
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Taps only navigate outside selection mode.
			if (!adapter.isCheck)
			{
				if (type.equals("activity"))
				{
					Intent intent = new Intent(context, ActivityDetailActivity.class);
					// Indexes messageList at the clicked position minus one, so position 1 maps to
					// the first message.
					intent.putExtra("activity_id", messageList.get(position-1).getCid());
					startActivityLeft(intent);
				} else if (type.equals("coupon"))
				{
					Intent intent = new Intent(context, YouHuiDetailActivity.class);
					intent.putExtra("discount_id", messageList.get(position-1).getCid());
					startActivityLeft(intent);
				} else if (type.equals("information"))
				{
					Intent intent = new Intent(context, HouseNewsDetailActivity.class);
					intent.putExtra("house_news_id", messageList.get(position-1).getCid());
					startActivityLeft(intent);
				} else if (type.equals("other"))
				{
					// For type "other", the row's own type picks the screen: "floor" opens a
					// property detail, "bbs" a forum detail, and any other value does nothing.
					if (messageList.get(position-1).getType().equals("floor"))
					{
						Intent intent = new Intent(context, NewPropertyDetailActivity.class);
						intent.putExtra("property_id", messageList.get(position-1).getCid());
						startActivityLeft(intent);
					}else if (messageList.get(position-1).getType().equals("bbs")) {
						System.out.println("here>>" + messageList.get(position-1).getId());
						Intent intent = new Intent(context, NewBBsDetailActivity.class);
						intent.putExtra("bbs_tid", messageList.get(position-1).getCid());
						startActivityLeft(intent);
					}
				}
			}
		}

	};
}
