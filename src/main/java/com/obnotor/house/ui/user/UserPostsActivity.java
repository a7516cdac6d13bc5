/*
 * Shows the signed-in user's forum profile and three tabbed lists of their posts: topics (type 0),
 * replies (type 1) and collected posts (type 2). initData builds one list and adapter per tab and
 * fetches type 0. Each tab click hides all three lists, records the tab in postsType, shows its
 * own list, and fetches only while that list is still empty. loadUserBbs posts the type and uid to
 * the forum endpoint, and a successful reply is parsed into UserBbs. That result fills the profile
 * header, the medal grid and the list of the tab that made the request, and tapping a post opens
 * its detail screen by thread id.
 */
package com.obnotor.house.ui.user;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.adapter.bbs.LevelItemAdapter;
import com.obnotor.house.adapter.bbs.RepliesPostsAdapter;
import com.obnotor.house.adapter.bbs.TopicPostsAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.bbs.Posts;
import com.obnotor.house.bean.bbs.UserBbs;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.db.HouseDao;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.bbs.CommunityBbsActivity;
import com.obnotor.house.ui.bbs.GrassEngageBoxListActivity;
import com.obnotor.house.ui.bbs.NewBBsDetailActivity;
import com.obnotor.house.widget.MyListView;
import com.obnotor.house.widget.Topbar;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class UserPostsActivity extends BaseActivity {

    private TextView grassEngageBoxTv;
    private TextView userNameTv;
    private TextView pointNameTv;
    private TextView topicCountTv;
    private TextView repliesCountTv;
    private LinearLayout communityLl;
    private TextView communityNameTv;
    private TextView registerTimeTv;
    private TextView userLevelTv;
    private Button backBt;
    private MyListView topicsPostsLv;
    private RelativeLayout topicsPostsRl;
    private TextView topicsPostsTv;
    private RelativeLayout repliesPostsRl;
    private TextView repliesPostsTv;
    private RelativeLayout collectPostsRl;
    private TextView collectPostsTv;
    private MyListView replesPostsLv;
    private MyListView collectPostsLv;
    private GridView levelGv;
    private TopicPostsAdapter topicsPostsAdapter;
    private RepliesPostsAdapter repliesPostsAdapter;
    private RepliesPostsAdapter collectPostsAdapter;
    /**
     * Application context, set in initData and used for toasts, preferences, adapters and intents.
     */
    private Context context;
    private List<Posts> repliesPostsList;
    /**
     * Selected tab: 0 topics, 1 replies, 2 collected. It starts at 0, so the first load in
     * initData fetches topics, and every later request sends whichever tab is current.
     */
    private int postsType;
    private List<Posts> collectPostsList;
    private List<Posts> topicPostsList;
    /**
     * User id read from preferences in initData and sent with every load request.
     */
    private String uid;
    private LinearLayout grassEngageBoxLl;
    /**
     * Null until a response carrying user info arrives, which is why the community click checks it
     * before use.
     */
    private UserBbs.UserInfo userInfo;


    private OnClickListener backListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            back();
        }
    };
    private OnClickListener grassEngageBoxListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            startActivityLeft(new Intent(context,GrassEngageBoxListActivity.class));

        }
    };
    /**
     * postsType must be set before loadUserBbs runs, because loadUserBbs reads it to choose which
     * posts to request.
     */
    private OnClickListener replesPostsTabListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            initPostView();
            postsType = 1;
            replesPostsLv.setVisibility(View.VISIBLE);

            // An empty list is taken to mean not yet loaded, so a tab whose server result was
            // empty is requested again on every visit.
            if (repliesPostsList.size() == 0) {
                loadUserBbs();
            }
        }
    };
    private OnClickListener collectPostsTabListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            initPostView();
            postsType = 2;
            collectPostsLv.setVisibility(View.VISIBLE);

            if (collectPostsList.size() == 0) {
                loadUserBbs();
            }
        }
    };
    private OnClickListener topicPostsTabListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            initPostView();
            postsType = 0;
            topicsPostsLv.setVisibility(View.VISIBLE);

            if (topicPostsList.size() == 0) {
                loadUserBbs();
            }
        }
    };
    private OnItemClickListener collectPostsListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            // The clicked position indexes straight into the backing list, which the adapter shows
            // in the same order.
            Posts posts = collectPostsList.get(arg2);
            Intent intent = new Intent(context, NewBBsDetailActivity.class);
            // The detail screen gets the thread id under the key bbs_tid; the other two item
            // listeners pass it the same way.
            intent.putExtra("bbs_tid", posts.getTid());
            startActivity(intent);

        }


    };
    private OnItemClickListener topicPostsListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            Posts posts = topicPostsList.get(arg2);
            Intent intent = new Intent(context, NewBBsDetailActivity.class);
            intent.putExtra("bbs_tid", posts.getTid());
            startActivity(intent);

        }
    };
    private OnItemClickListener replesPostsListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            Posts posts = repliesPostsList.get(arg2);
            Intent intent = new Intent(context, NewBBsDetailActivity.class);
            intent.putExtra("bbs_tid", posts.getTid());
            startActivity(intent);
        }
    };
    private OnClickListener communityIndexListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // user info is only set once the forum data has loaded
            if (userInfo != null && StringUtils.isNotEmpty(userInfo.getCommunity())) {
                Intent intent = new Intent(context, CommunityBbsActivity.class);
                // The community screen gets both the forum id and the forum name from the loaded
                // user info.
                intent.putExtra("bbs_fid", userInfo.getCommunityId());
                intent.putExtra("bbs_fname", userInfo.getCommunity());
                startActivity(intent);
            }
        }
    };


    @Override
    protected void initViews() {
        TextView rightTitleTv = (TextView) findViewById(R.id.topbar_right_title_tv);
        // The shared top bar's right-hand title is not used on this screen.
        rightTitleTv.setVisibility(View.GONE);
        Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
        backBt = topbar.getLeftBt();
        topbar.setToolbarCentreText("我的论坛");

        userNameTv = (TextView) findViewById(R.id.user_name_tv);
        pointNameTv = (TextView) findViewById(R.id.point_name_tv);
        topicCountTv = (TextView) findViewById(R.id.topic_count_tv);
        repliesCountTv = (TextView) findViewById(R.id.replies_count_tv);
        communityLl = (LinearLayout) findViewById(R.id.community_ll);
        communityNameTv = (TextView) findViewById(R.id.community_name_tv);
        registerTimeTv = (TextView) findViewById(R.id.register_time_tv);
        grassEngageBoxLl = (LinearLayout) findViewById(R.id.grass_engage_box_ll);
        grassEngageBoxTv = (TextView) findViewById(R.id.grass_engage_box_count_tv);
        userLevelTv = (TextView) findViewById(R.id.user_level_tv);
        topicsPostsRl = (RelativeLayout) findViewById(R.id.topics_posts_rl);
        topicsPostsTv = (TextView) findViewById(R.id.topics_posts_tv);
        repliesPostsRl = (RelativeLayout) findViewById(R.id.replies_posts_rl);
        repliesPostsTv = (TextView) findViewById(R.id.replies_posts_tv);
        collectPostsRl = (RelativeLayout) findViewById(R.id.collect_posts_rl);
        collectPostsTv = (TextView) findViewById(R.id.collect_posts_tv);
        topicsPostsLv = (MyListView) findViewById(R.id.topics_posts_lv);
        replesPostsLv = (MyListView) findViewById(R.id.replies_posts_lv);
        collectPostsLv = (MyListView) findViewById(R.id.collect_posts_lv);
        levelGv = (GridView) findViewById(R.id.level_gv);

    }

    @Override
    protected void initData() {
        // initData writes to views such as grassEngageBoxTv, so it relies on initViews having
        // bound them first.
        context = getApplicationContext();

        // A count from the local database is shown as the number on the box entry.
        int count = HouseDao.getInstance().getCount();
        grassEngageBoxTv.setText("" + count);

        uid = SharedPreferencesUtil.getSetting(context, "user_id");

        // Each tab owns one list wrapped by its adapter; setUserBbsInfo refills these same
        // instances in place and notifies the adapter, so the list objects are never replaced.
        topicPostsList = new ArrayList<Posts>();
        topicsPostsAdapter = new TopicPostsAdapter(topicPostsList, context);
        topicsPostsLv.setAdapter(topicsPostsAdapter);

        repliesPostsList = new ArrayList<Posts>();
        repliesPostsAdapter = new RepliesPostsAdapter(repliesPostsList, context, this);
        replesPostsLv.setAdapter(repliesPostsAdapter);


        collectPostsList = new ArrayList<Posts>();
        // Collected posts reuse the replies adapter class, each with its own list.
        collectPostsAdapter = new RepliesPostsAdapter(collectPostsList, context, this);
        collectPostsLv.setAdapter(collectPostsAdapter);

        // The initial fetch uses postsType 0, the topics tab.
        loadUserBbs();
    }

    /**
     * Tab listeners call this and then show only their own list, so exactly one list is visible
     * after a tab click.
     */
    private void initPostView() {
        topicsPostsLv.setVisibility(View.GONE);
        replesPostsLv.setVisibility(View.GONE);
        collectPostsLv.setVisibility(View.GONE);
    }

    @Override
    protected void addListeners() {
        grassEngageBoxLl.setOnClickListener(grassEngageBoxListener);
        backBt.setOnClickListener(backListener);
        topicsPostsRl.setOnClickListener(topicPostsTabListener);
        repliesPostsRl.setOnClickListener(replesPostsTabListener);
        collectPostsRl.setOnClickListener(collectPostsTabListener);
        topicsPostsLv.setOnItemClickListener(topicPostsListener);
        replesPostsLv.setOnItemClickListener(replesPostsListener);
        collectPostsLv.setOnItemClickListener(collectPostsListener);
        communityLl.setOnClickListener(communityIndexListener);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.my_posts;
    }

    /**
     * Shows the message and closes the progress dialog that loadUserBbs opened.
     */
    private void doFailedLoadUserBbs(String msg) {
        CommonUtil.sendToast(context, msg);
        progressDialog.dismiss();
    }

    /**
     * Each header field is written only when its response value is non-empty, so missing fields
     * keep whatever the views already showed.
     */
    private void setUserBbsInfo(UserBbs userBbs, int type) {
        if (userBbs.getUserInfo() != null) {
            userInfo = userBbs.getUserInfo();
            if (StringUtils.isNotEmpty(userInfo.getThreads())) {
                topicCountTv.setText("主题 : " + userInfo.getThreads());
            }
            if (StringUtils.isNotEmpty(userInfo.getPosts())) {
                repliesCountTv.setText("回贴 : " + userInfo.getPosts());
            }
            if (StringUtils.isNotEmpty(userInfo.getUserName())) {
                userNameTv.setText(userInfo.getUserName());
            }
            if (StringUtils.isNotEmpty(userInfo.getCommunity())) {
                communityNameTv.setText(userInfo.getCommunity());
                // Community id and name are stored per city; the city comes from preferences and
                // falls back to a fixed default when none is saved.
                String city = SharedPreferencesUtil
                        .getSetting(context, "city_name");
                if (StringUtils.isEmpty(city)) {
                    city = "连云港";
                }
                SharedPreferencesUtil.setCommunityIdSetting(context, city, userInfo.getCommunityId());
                SharedPreferencesUtil.setCommunityNameSetting(context, city, userInfo.getCommunity());
            }
            if (StringUtils.isNotEmpty(userInfo.getRegTime())) {
                registerTimeTv.setText(userInfo.getRegTime());
            }
            if (StringUtils.isNotEmpty(userInfo.getUserRate())) {
                userLevelTv.setText(userInfo.getUserRate());
            }
            if (userInfo.getMedals() != null) {
                List<String> medals = userInfo.getMedals();

                // Grid width is medal count × (column width + spacing); for example, if these
                // resolve to 136 px and 16 px, three medals give 3 × 152 = 456 px.
                int spacing = (int) getResources().getDimension(R.dimen.dimen_8_dip);
                int columnWidth = (int) getResources().getDimension(R.dimen.dimen_68_dip);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(medals.size()
                        * (columnWidth + spacing), LinearLayout.LayoutParams.WRAP_CONTENT);
                levelGv.setLayoutParams(params);
                levelGv.setColumnWidth(columnWidth);
                levelGv.setHorizontalSpacing(spacing);
                levelGv.setStretchMode(GridView.NO_STRETCH);
                // One column per medal keeps all medals in a single row.
                levelGv.setNumColumns(medals.size());
                LevelItemAdapter adapter = new LevelItemAdapter(medals, context);
                levelGv.setAdapter(adapter);
            }
        }

        // A null list leaves every tab untouched, while a present list fully replaces the contents
        // of the requesting tab.
        if (userBbs.getList() != null) {
            // The type is the one the request was sent with, so the posts land in the list of the
            // tab that asked for them.
            switch (type) {
                case 0:
                    topicPostsList.clear();
                    topicPostsList.addAll(userBbs.getList());
                    topicsPostsAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    repliesPostsList.clear();
                    repliesPostsList.addAll(userBbs.getList());
                    repliesPostsAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    collectPostsList.clear();
                    collectPostsList.addAll(userBbs.getList());
                    collectPostsAdapter.notifyDataSetChanged();
                    break;

            }

        }
    }

    private void doSucessLoadUserBbs(String data, int type) {
        // The data field's text is mapped onto UserBbs and passed on with the tab type that made
        // the request.
        UserBbs userBbs = JSON.parseObject(data, UserBbs.class);
        setUserBbsInfo(userBbs, type);
    }

    private void loadUserBbs() {
        // Without a network connection nothing is sent, and no dialog or message is shown.
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();

            RequestParams params = new RequestParams();
            JSONObject object = new JSONObject();
            // The body is one form field, data, holding JSON such as {"type":1,"uid":"42"} for the
            // replies tab.
            object.put("type", postsType);
            object.put("uid", uid);
            params.put("data", object.toString());
            // The type is copied now because postsType changes if the user switches tabs before
            // the reply arrives, and the posts must go to the requesting tab.
            final int requestType = postsType;
            HttpUtil.post(Protocol.USER_BBS, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int code, Header[] arg1, byte[] arg2) {
                    // Dismissed before parsing, so the dialog closes even if decoding or JSON
                    // parsing fails below.
                    progressDialog.dismiss();
                    try {
                        String result = new String(arg2, "UTF-8");
                        org.json.JSONObject object = new org.json.JSONObject(result);
                        // Only a code field equal to the string 200 counts as success; any other
                        // value shows the server's msg as a toast.
                        if (object.getString("code").equals("200")) {
                            String data = object.getString("data");
                            doSucessLoadUserBbs(data, requestType);
                        } else {
                            String msg = object.getString("msg");
                            CommonUtil.sendToast(context, msg);
                        }
                    } catch (UnsupportedEncodingException e1) {
                        // Errors here are only logged, so no message reaches the user and the
                        // lists stay as they were.
                        e1.printStackTrace();
                        System.out.println("e1>>" + e1);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                        System.out.println("e2>>" + e2);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] arg1, byte[] arg2, Throwable arg3) {
                    // Transport-level failures, which include non-2xx responses, show a generic
                    // toast and close the dialog.
                    doFailedLoadUserBbs("网络请求失败");
                    System.out.println("code>>" + statusCode + ">>error>>" + arg3);
                }

            });
        }
    }
}
