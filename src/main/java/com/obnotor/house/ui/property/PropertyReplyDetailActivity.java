/*
 * Shows one property review passed as the serializable extra BBSList, then fetches its current
 * like count, reply count and replies. All three requests go through the private post helper. It
 * checks the network, shows the progress dialog and passes the data string to a ResultListener
 * only on code "200". loadReply asks REPLY_ONLIY for the property's reviews and picks the one
 * whose pid matches. zanTie and reply send to zantie and BBS_REPLY; a successful reply clears the
 * input and calls loadReply again.
 */
package com.obnotor.house.ui.property;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.Bbs;
import com.obnotor.house.bean.property.PropertyReplyOne;
import com.obnotor.house.bean.property.ReplyList;
import com.obnotor.house.bean.property.Reply_PostList;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 一条楼盘点评及其回复（bundle BBSList 为点评，extra property_id），可点赞、回复
 */
public class PropertyReplyDetailActivity extends BaseActivity {

	private Context context;
	private Button backBt;
	private ImageView headIv;
	private TextView authorNameTv;
	private TextView publishTimeTv;
	private TextView subjectTv;
	private View zanLl;
	private TextView zanTv;
	private TextView replyCountTv;
	private ListView replyLv;
	private EditText replyEt;
	private Button sendBt;
	/**
	 * The review being shown. Its pid, and for replies also tid, fid and authorid, identify it in
	 * the requests.
	 */
	private Bbs bbs;
	private String propertyId;
	/**
	 * Shared with OtherReplyAdapter and refilled in place by loadReply.
	 */
	private List<Reply_PostList> postList = new ArrayList<Reply_PostList>();
	private OtherReplyAdapter replyAdapter;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_property_reply_detail;
	}

	@Override
	protected void initViews() {
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		backBt = topbar.getLeftBt();
		topbar.setToolbarCentreText("点评详情");
		headIv = (ImageView) findViewById(R.id.head_iv);
		authorNameTv = (TextView) findViewById(R.id.author_name_tv);
		publishTimeTv = (TextView) findViewById(R.id.publish_time_tv);
		subjectTv = (TextView) findViewById(R.id.bbs_subject_tv);
		zanLl = findViewById(R.id.zan);
		zanTv = (TextView) findViewById(R.id.zan_txt);
		replyCountTv = (TextView) findViewById(R.id.tv_pinglun);
		replyLv = (ListView) findViewById(R.id.reply_lv);
		replyEt = (EditText) findViewById(R.id.reply_et);
		sendBt = (Button) findViewById(R.id.send_bt);
	}

	@Override
	protected void initData() {
		context = getApplicationContext();
		// Every later step reads bbs, so the BBSList extra must be present.
		bbs = (Bbs) getIntent().getExtras().getSerializable("BBSList");
		propertyId = getIntent().getStringExtra("property_id");
		// The head image loads only when a URL is set; otherwise the layout's image stays.
		if (StringUtils.isNotEmpty(bbs.getHeaderImg())) {
			imageLoader.displayImage(bbs.getHeaderImg(), headIv, imageOptions);
		}
		// These values come from the passed review until loadReply finds the matching review and
		// overwrites the counts.
		authorNameTv.setText(bbs.getAuthor());
		publishTimeTv.setText(bbs.getDateline());
		subjectTv.setText(bbs.getMessage());
		zanTv.setText(bbs.getZan() + "");
		replyCountTv.setText(bbs.getReplies());
		replyAdapter = new OtherReplyAdapter(context, postList);
		replyLv.setAdapter(replyAdapter);
		loadReply();
	}

	@Override
	protected void addListeners() {
		backBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		zanLl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				zanTie();
			}
		});
		sendBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so whitespace-only input gets the prompt instead of a
				// request.
				String content = replyEt.getText().toString().trim();
				if (StringUtils.isEmpty(content)) {
					CommonUtil.sendToast(context, "请输入回复内容");
				} else {
					reply(content);
				}
			}
		});
	}

	/**
	 * Read on every request, so a change of stored user applies without reopening the screen.
	 */
	private String getUid() {
		return SharedPreferencesUtil.getSetting(context, "user_id");
	}

	/**
	 * 楼盘点评列表中取这条点评的回复
	 */
	private void loadReply() {
		// pid is sent, but the result is still scanned for the review with the same pid.
		RequestParams params = new RequestParams();
		JSONObject data = new JSONObject();
		data.put("id", propertyId);
		data.put("pid", bbs.getPid());
		data.put("uid", getUid());
		params.put("data", data.toString());
		post(Protocol.REPLY_ONLIY, params, new ResultListener() {
			@Override
			public void onResult(String data) {
				PropertyReplyOne replyOne = JSON.parseObject(data, PropertyReplyOne.class);
				// A response without a list leaves the counts and replies as they were.
				if (replyOne.getList() == null) {
					return;
				}
				for (ReplyList reply : replyOne.getList()) {
					// Only the review with the same pid updates the screen; if none matches,
					// nothing changes.
					if (bbs.getPid().equals(reply.getPid())) {
						zanTv.setText(reply.getZannum());
						replyCountTv.setText(reply.getPostcount());
						postList.clear();
						// A missing reply block or post list leaves the replies empty after the
						// clear.
						if (reply.getReply() != null && reply.getReply().getPostlist() != null) {
							postList.addAll(reply.getReply().getPostlist());
						}
						replyAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	private void zanTie() {
		RequestParams params = new RequestParams();
		JSONObject data = new JSONObject();
		data.put("pid", bbs.getPid());
		data.put("uid", getUid());
		data.put("id", propertyId);
		params.put("data", data.toString());
		post(Protocol.zantie, params, new ResultListener() {
			@Override
			public void onResult(String data) throws JSONException {
				// The count is read from num in data, and a missing num shows 0. If data is not a
				// JSON object, the exception reaches post and is only printed, so no success toast
				// appears.
				zanTv.setText(new org.json.JSONObject(data).optInt("num") + "");
				CommonUtil.sendToast(context, "点赞成功");
			}
		});
	}

	private void reply(String content) {
		RequestParams params = new RequestParams();
		JSONObject data = new JSONObject();
		data.put("id", propertyId);
		data.put("pid", bbs.getPid());
		// Besides the review's pid, its tid, fid and authorid go along with the user and the
		// trimmed content.
		data.put("tid", bbs.getTid());
		data.put("fid", bbs.getFid());
		data.put("authorid", bbs.getAuthorid());
		data.put("uid", getUid());
		data.put("content", content);
		params.put("data", data.toString());
		post(Protocol.BBS_REPLY, params, new ResultListener() {
			@Override
			public void onResult(String data) {
				CommonUtil.sendToast(context, "回复成功");
				// The input is cleared and the replies reloaded, so the new reply and the updated
				// counts show.
				replyEt.setText("");
				hideKeyboard();
				loadReply();
			}
		});
	}

	/**
	 * Callbacks may throw JSONException, so post catches parse failures in one place.
	 */
	private interface ResultListener {
		void onResult(String data) throws JSONException;
	}

	/**
	 * 发送请求；code 为 200 时把 data 交给 listener，否则提示 msg
	 */
	private void post(String method, RequestParams params, final ResultListener listener) {
		// Without network nothing is sent and no message is shown.
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			HttpUtil.post(method, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int code, Header[] headers, byte[] responseBody) {
					dissmissProgressDialog();
					try {
						org.json.JSONObject json = new org.json.JSONObject(new String(responseBody, "UTF-8"));
						if (json.getString("code").equals("200")) {
							// optString gives "" when data is missing, so listeners get an empty
							// string rather than an exception here.
							listener.onResult(json.optString("data"));
						} else {
							CommonUtil.sendToast(context, json.getString("msg"));
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int code, Header[] headers, byte[] responseBody, Throwable error) {
					// A failure only dismisses the dialog and prints; the listener is not called.
					dissmissProgressDialog();
					System.out.println("code>>" + code + ">>error>>" + error);
				}
			});
		}
	}
}
