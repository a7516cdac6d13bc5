/*
 * Shows one forum thread inside a WebView and turns taps on links in that page into native
 * actions: replying, rating, liking, saving to favorites and sharing. initData reads the thread id
 * from the launching Intent, sets up the WebView, asks the server for thread metadata (used for
 * the header title and the share card), builds the emoticon list and then loads the page. The
 * WebViewClient reads an action and ids from each tapped URL and routes to a popup or a POST.
 * Every POST sends one JSON string under the form key data and, on code 200, reloads the page so
 * the server-rendered thread shows the change. Pictures from the gallery or camera come back
 * through onActivityResult into bitmap_list, which the reply popup shows and addHuitie encodes
 * into the reply.
 */
package com.obnotor.house.ui.bbs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.obnotor.house.AppConfig;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.adapter.CameraGridAdapter2;
import com.obnotor.house.adapter.bbs.FaceAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.bbs.BbsDetail;
import com.obnotor.house.bean.bbs.Face;
import com.obnotor.house.bean.bbs.Topics;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.user.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * The layout id, view lookup, data setup and listener wiring are supplied through BaseActivity
 * hooks. The progress dialog, keyboard, share, back and slide-in start helpers used throughout
 * also come from that base class.
 */
public class NewBBsDetailActivity extends BaseActivity {
    /**
     * Set to the application context in initData. It is used for toasts, preference reads and
     * adapters. Popups and window dimming use the activity itself, because they need its window.
     */
    private Context context;
    private Button head_back_bt;
    private TextView head_title_tv;

    /**
     * Thread id from the Intent extra bbs_tid. It goes into the page URL, the detail request, the
     * thread like, favorite, rating and reply requests, and the share start report.
     */
    private String tid;
    /**
     * Overwritten from the query of every tapped URL, so it holds the value from the last tap, or
     * null when that URL had no fid parameter.
     */
    private String fid;
    /**
     * Like fid, replaced on every tapped URL. It is the floor id for hf replies, floor likes and
     * ratings.
     */
    private String pid;
    /**
     * Starts as the bbs_fname extra and is replaced by the forum name from the detail response,
     * which is also written to the header.
     */
    private String catName;

    /**
     * Stays null until loadBbsDetail succeeds, so the share button does nothing before the
     * metadata arrives.
     */
    private BbsDetail bbsDetail;
    /**
     * The order of this list must match the grid positions, because a grid tap looks up the face
     * by its index.
     */
    private List<Face> faceList;

    /**
     * Comment id for the rating like request. It is only set by a dpdz tap from a logged-in user.
     */
    private String cid;
    private WebView webview;

    private RelativeLayout share;

    /**
     * Id returned by the share start report. reportShareResult sends it back so the server can
     * link the outcome to that start.
     */
    private String shareID;
    private String ImageUrl;

    //post reply
    private String rid;

    /**
     * Rebuilt each time the reply popup is built. addImageView notifies whichever adapter was
     * created last.
     */
    private CameraGridAdapter2 photo_adapter;
    private static final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request codes passed to startActivityForResult. onActivityResult switches on them to tell
     * camera results from gallery results.
     */
    private static final int CAMERA = 1;
    private static final int GALLERY = 2;
    private static final int CAMERA_ZOOM = 3;
    private static final int GALLERY_ZOOM = 4;
    /**
     * The most recently decoded picture. It is recycled and cleared after a reply posts
     * successfully.
     */
    private Bitmap bitmap;
    /**
     * Pictures attached to the next reply. The list outlives each popup, so pictures picked
     * earlier remain after the popup closes until a reply succeeds. The picker buttons stop adding
     * at 5 entries.
     */
    private List<Bitmap> bitmap_list;

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            back();
        }
    };

    /**
     * Intercepts every navigation in the thread page and treats the URL as a command, not a page
     * to open.
     */
    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String postUrl) {
            System.out.println("url>>" + postUrl);
            try {
                // The URL is parsed once per parameter. fid and pid are assigned before the action
                // check, so even a URL with no action replaces them.
                String action = Uri.parse(postUrl).getQueryParameter("action");
                fid = Uri.parse(postUrl).getQueryParameter("fid");
                pid = Uri.parse(postUrl).getQueryParameter("pid");

                if (StringUtils.isNotEmpty(action)) {
                    System.out.println("action>>" + action);
                    // fbht is a reply to the thread itself, so rid is "0". hf replies to the floor
                    // whose id just arrived in pid.
                    if (action.equals("fbht")) {
                        rid = "0";
                        CommentReply(true);
                    } else if (action.equals("hf")) {
                        rid = pid;
                        CommentReply(false);
                    } else if (action.equals("dp")) {
                        CommentDianPing();
                    } else if (action.equals("sc")) {
                        // The favorite title comes from the tapped URL, not from bbsDetail, so
                        // saving works even before the metadata has loaded.
                        String title = Uri.parse(postUrl).getQueryParameter("title");
                        // sc, ztdz, lcdz and dpdz check login here. fbht, hf and dp check it
                        // inside CommentReply and CommentDianPing.
                        if (!AppConfig.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityLeft(intent);
                        } else {
                            CollectTie(title);
                        }
                    } else if (action.equals("ztdz")) {
                        if (!AppConfig.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityLeft(intent);
                        } else {
                            ZanZhuTi();
                        }
                    } else if (action.equals("lcdz")) {
                        if (!AppConfig.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityLeft(intent);
                        } else {
                            zanComment();
                        }
                    } else if (action.equals("dpdz")) {
                        if (!AppConfig.getInstance().isLogin()) {
                            Intent intent = new Intent(context, LoginActivity.class);
                            startActivityLeft(intent);
                        } else {
                            // cid is read only after the login check passes, so an anonymous tap
                            // leaves the earlier value untouched.
                            cid = Uri.parse(postUrl).getQueryParameter("cid");
                            dianpingZanComment();
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("error>>" + e);
            }
            // Returning true keeps the WebView from navigating, for known and unknown actions
            // alike. Any exception while parsing is only printed.
            return true;
        }
    };

    private View.OnClickListener shareListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // Sharing needs the loaded metadata and a non-empty share text. Otherwise the tap has
            // no effect.
            if (bbsDetail != null && bbsDetail.getFirst() != null) {
                Topics topics = bbsDetail.getFirst();
                if(StringUtils.isNotEmpty(topics.getShareContent())){
                    UMImage image;
                    // Uses the server's share picture when one is given, otherwise the bundled app
                    // logo as the thumbnail.
                    if(StringUtils.isNotEmpty(topics.getSharePic())){
                         image = new UMImage(NewBBsDetailActivity.this, topics.getSharePic());
                    }else {
                         image = new UMImage(NewBBsDetailActivity.this, R.drawable.app_logo);
                    }
                    UMWeb web = new UMWeb(topics.getShareUrl());
                    web.setTitle(topics.getShareTitle());//标题
                    web.setThumb(image);  //缩略图
                    web.setDescription(topics.getShareContent());//描述
                    share(NewBBsDetailActivity.this, umShareListener, topics.getShareContent(), image, web);
                }
            }
        }
    };

    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // Maps the share target to the numeric channel the server expects: QZONE 1, QQ 2,
            // WEIXIN_CIRCLE 3, WEIXIN 4, and 0 for any other target.
            int channel = 0;
            if (share_media == SHARE_MEDIA.QZONE) {
                channel = 1;
            } else if (share_media == SHARE_MEDIA.QQ) {
                channel = 2;
            } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                channel = 3;
            } else if (share_media == SHARE_MEDIA.WEIXIN) {
                channel = 4;
            }
            reportShareStart(channel);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // A success reports status 1. Errors and cancels below both report 0.
            Toast.makeText(NewBBsDetailActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            reportShareResult(1);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(NewBBsDetailActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            reportShareResult(0);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(NewBBsDetailActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
            reportShareResult(0);
        }
    };


    /**
     * Builds the 24 emoticons in the grid order. Each description is the literal text appended to
     * the reply when that face is tapped.
     */
    private void initFaceData() {
        faceList = new ArrayList<>();
        Face face1 = new Face();
        face1.setFaceResId(R.drawable.biggrin);
        face1.setFaceDescription(":D");
        faceList.add(face1);

        Face face2 = new Face();
        face2.setFaceResId(R.drawable.call);
        face2.setFaceDescription(":call:");
        faceList.add(face2);

        Face face3 = new Face();
        face3.setFaceResId(R.drawable.cry);
        face3.setFaceDescription(":'(");
        faceList.add(face3);

        Face face4 = new Face();
        face4.setFaceResId(R.drawable.curse);
        face4.setFaceDescription(":curse:");
        faceList.add(face4);

        Face face5 = new Face();
        face5.setFaceResId(R.drawable.dizzy);
        face5.setFaceDescription(":dizzy:");
        faceList.add(face5);

        Face face6 = new Face();
        face6.setFaceResId(R.drawable.funk);
        face6.setFaceDescription(":funk:");
        faceList.add(face6);

        Face face7 = new Face();
        face7.setFaceResId(R.drawable.handshake);
        face7.setFaceDescription(":handshake");
        faceList.add(face7);

        Face face8 = new Face();
        face8.setFaceResId(R.drawable.huffy);
        face8.setFaceDescription(":@");
        faceList.add(face8);

        Face face9 = new Face();
        face9.setFaceResId(R.drawable.kiss);
        face9.setFaceDescription(":kiss:");
        faceList.add(face9);

        Face face10 = new Face();
        face10.setFaceResId(R.drawable.lol);
        face10.setFaceDescription(":lol");
        faceList.add(face10);

        Face face11 = new Face();
        face11.setFaceResId(R.drawable.loveliness);
        face11.setFaceDescription(":loveliness:");
        faceList.add(face11);

        Face face12 = new Face();
        face12.setFaceResId(R.drawable.mad);
        face12.setFaceDescription(":Q");
        faceList.add(face12);

        Face face13 = new Face();
        face13.setFaceResId(R.drawable.sad);
        face13.setFaceDescription(":(");
        faceList.add(face13);

        Face face14 = new Face();
        face14.setFaceResId(R.drawable.shocked);
        face14.setFaceDescription(":o");
        faceList.add(face14);

        Face face15 = new Face();
        face15.setFaceResId(R.drawable.shutup);
        face15.setFaceDescription(":shutup:");
        faceList.add(face15);

        Face face16 = new Face();
        face16.setFaceResId(R.drawable.hug);
        face16.setFaceDescription(":hug:");
        faceList.add(face16);

        Face face17 = new Face();
        face17.setFaceResId(R.drawable.shy);
        face17.setFaceDescription(":$");
        faceList.add(face17);

        Face face18 = new Face();
        face18.setFaceResId(R.drawable.sleepy);
        face18.setFaceDescription(":sleepy:");
        faceList.add(face18);

        Face face19 = new Face();
        face19.setFaceResId(R.drawable.smile);
        face19.setFaceDescription(":)");
        faceList.add(face19);

        Face face20 = new Face();
        face20.setFaceResId(R.drawable.sweat);
        face20.setFaceDescription(":L");
        faceList.add(face20);

        Face face21 = new Face();
        face21.setFaceResId(R.drawable.time);
        face21.setFaceDescription(":time:");
        faceList.add(face21);

        Face face22 = new Face();
        face22.setFaceResId(R.drawable.titter);
        face22.setFaceDescription(";P");
        faceList.add(face22);

        Face face23 = new Face();
        face23.setFaceResId(R.drawable.tongue);
        face23.setFaceDescription(":P");
        faceList.add(face23);

        Face face24 = new Face();
        face24.setFaceResId(R.drawable.victory);
        face24.setFaceDescription(":victory:");
        faceList.add(face24);

    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.new_bbs_detail;
    }

    @Override
    protected void initViews() {
        head_back_bt = (Button) findViewById(R.id.head_back_bt);
        head_title_tv = (TextView) findViewById(R.id.head_title_tv);
        webview = (WebView) findViewById(R.id.webview);
        share = (RelativeLayout) findViewById(R.id.share);

    }

    @Override
    protected void initData() {
        // The context has to be assigned first, since every step below reads preferences or checks
        // the network through it.
        context = getApplicationContext();

        tid = getIntent().getStringExtra("bbs_tid");
        catName = getIntent().getStringExtra("bbs_fname");
        ImageUrl = getIntent().getStringExtra("ImageUrl");

        // A reply defaults to the thread level until an hf tap sets rid to a floor id.
        rid = "0";

        // The settings must be applied before loadDetail calls loadUrl, so the first load already
        // runs with JavaScript and DOM storage enabled.
        Webview();

        // This request is asynchronous, so the header title and share data may arrive before or
        // after the page finishes loading.
        loadBbsDetail();
        initFaceData();

        // Created before any popup can open, because the popup's photo adapter and the picker
        // limit both read this list.
        bitmap_list = new ArrayList<Bitmap>();

        loadDetail();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void Webview() {
        WebSettings webSettings = webview.getSettings();
        // 设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(true);
        //支持html页面的存储功能
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * Builds the thread page address from the city code in preferences, the thread id and the
     * stored user id, then loads it into the WebView.
     */
    private void loadDetail() {
        String city = SharedPreferencesUtil.getSetting(AppContext.getInstance(), "city_code");
        String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
        // Without a stored city the request falls back to this fixed code.
        if (StringUtils.isEmpty(city)) {
            city = "0518";
        }
        // The system property house.bbs.url replaces the whole base, city prefix included. The
        // thread path with tid and uid is always appended to whichever base is used.
        String webUrl = System.getProperty("house.bbs.url", "http://" + city + ".bbs-host.example/") + "h5bbs/thread2.html?tid=" + tid + "&uid=" + user_id;
        System.out.println("webUrl>>" + webUrl);
        webview.loadUrl(webUrl);
    }

    @JavascriptInterface
    public void save() {
        webview.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl("javascript:aaaa()");
            }
        });

    }

    /*点评点赞*/
    private void dianpingZanComment() {
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams requestParams = new RequestParams();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("cid", cid);
            jsonObject.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
            requestParams.put("data", jsonObject.toString());

            HttpUtil.post(Protocol.DIANZAN_DIANPING, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        // The body is decoded as UTF-8 and code is read as a string, so a numeric
                        // 200 and a string "200" both match.
                        String json = new String(responseBody, "UTF-8");
                        org.json.JSONObject jObject = new org.json.JSONObject(json);
                        String code = jObject.getString("code");

                        if (code.equals("200")) {
                            CommonUtil.sendToast(context, "点赞成功");
                            webview.reload();
                        } else {
                            String error = jObject.getString("msg");
                            CommonUtil.sendToast(context, error);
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
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }
    /*楼层点赞*/
    private void zanComment() {
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams requestParams = new RequestParams();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pid", pid);
            requestParams.put("data", jsonObject.toString());

            HttpUtil.post("bbs.zanPost", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        String json = new String(responseBody, "UTF-8");
                        org.json.JSONObject jObject = new org.json.JSONObject(json);
                        String code = jObject.getString("code");

                        if (code.equals("200")) {
                            CommonUtil.sendToast(context, "赞论坛成功");
                            webview.reload();
                        } else {
                            String error = jObject.getString("msg");
                            CommonUtil.sendToast(context, error);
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
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    /*赞主题*/
    private void ZanZhuTi() {
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams requestParams = new RequestParams();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", SharedPreferencesUtil.getSetting(context, "user_id"));
            jsonObject.put("tid", tid);
            requestParams.put("data", jsonObject.toString());

            HttpUtil.post("bbs.zanThread", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        String json = new String(responseBody, "UTF-8");
                        org.json.JSONObject jObject = new org.json.JSONObject(json);
                        String code = jObject.getString("code");

                        if (code.equals("200")) {
                            CommonUtil.sendToast(context, "点赞成功");
                            webview.reload();
                        } else {
                            String error = jObject.getString("msg");
                            CommonUtil.sendToast(context, error);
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
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * Saves the thread to the user's favorites with the title taken from the tapped URL. On
     * success the server's own msg is shown instead of a fixed text.
     */
    private void CollectTie(String title) {
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams requestParams = new RequestParams();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", title);
            jsonObject.put("id", tid);
            jsonObject.put("userid", SharedPreferencesUtil.getSetting(context, "user_id"));
            requestParams.put("data", jsonObject.toString());

            HttpUtil.post("bbs.favorite", requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        String json = new String(responseBody, "UTF-8");
                        org.json.JSONObject jObject = new org.json.JSONObject(json);
                        String code = jObject.getString("code");

                        if (code.equals("200")) {
                            String msg = jObject.getString("msg");
                            CommonUtil.sendToast(context, msg);
                            webview.reload();
                        } else {
                            String error = jObject.getString("msg");
                            CommonUtil.sendToast(context, error);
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
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * Posts a rating comment on floor pid of thread tid, with the stored user id and name. Success
     * goes through doSucessCommentHuitie.
     */
    private void dianPingComment(String content) {
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams requestParams = new RequestParams();
            JSONObject jsonObject = new JSONObject();

            jsonObject.put("pid", pid);
            jsonObject.put("tid", tid);
            jsonObject.put("userid", SharedPreferencesUtil.getSetting(context, "user_id"));
            jsonObject.put("username", SharedPreferencesUtil.getSetting(context, "user_name"));
            jsonObject.put("content", content);
            requestParams.put("data", jsonObject.toString());

            HttpUtil.post(Protocol.COMMENT_HUITIE, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        String json = new String(responseBody, "UTF-8");
                        org.json.JSONObject jObject = new org.json.JSONObject(json);
                        String code = jObject.getString("code");

                        if (code.equals("200")) {
                            String data = jObject.getString("data");
                            doSucessCommentHuitie(data);
                        } else {
                            String error = jObject.getString("msg");
                            CommonUtil.sendToast(context, error);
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
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * Hides the keyboard opened with the popup and reloads so the new rating shows. The response
     * data is not read.
     */
    private void doSucessCommentHuitie(String data) {
        CommonUtil.sendToast(context, "点评成功");
        hideKeyboard();
        webview.reload();
    }


    /**
     * Guards replying behind login, then builds and shows the reply popup at the bottom of the
     * screen. isChuTi is true for a thread-level reply.
     */
    private void CommentReply(boolean isChuTi) {
        if (!AppConfig.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityLeft(intent);
        } else {
            final PopupWindow pop_reply = replyPopupWindow(isChuTi);
            if (pop_reply.isShowing()) {
                pop_reply.dismiss();
            } else {
                pop_reply.showAtLocation(webview, Gravity.BOTTOM, 0, 0);
                showKeyboard();
            }
            // Building the popup dimmed the window to 0.5. Every dismissal, by post, cancel or an
            // outside touch, restores full opacity here.
            pop_reply.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(NewBBsDetailActivity.this, 1f);
                }
            });
        }
    }

    /**
     * Same flow as CommentReply, but with the rating popup, which has no pictures or emoticons.
     */
    private void CommentDianPing() {
        if (!AppConfig.getInstance().isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            startActivityLeft(intent);
        } else {
            final PopupWindow pop_dianping = dianpingPopupWindow();
            if (pop_dianping.isShowing()) {
                pop_dianping.dismiss();
            } else {
                pop_dianping.showAtLocation(webview, Gravity.BOTTOM, 0, 0);
                showKeyboard();
            }
            pop_dianping.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(NewBBsDetailActivity.this, 1f);
                }
            });
        }
    }

    @Override
    public void backgroundAlpha(Activity context, float alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = alpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Inflates a new reply popup on each call and wires its post, cancel, emoticon and photo
     * controls. The text box is the only state local to the popup; pictures stay in bitmap_list.
     */
    private PopupWindow replyPopupWindow(boolean isChuTi) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View pop_view = inflater.inflate(R.layout.popu_bbs_reply, null);

        Display display = getWindowManager().getDefaultDisplay();
        // The popup is focusable so its EditText can take keyboard input, and outside touches
        // close it.
        final PopupWindow pop_reply = new PopupWindow(pop_view, display.getWidth() * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT, false);
        pop_reply.setOutsideTouchable(true);
        pop_reply.setFocusable(true);
        pop_reply.setAnimationStyle(R.style.timepopwindow_anim_style);
        pop_reply.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        pop_reply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        pop_reply.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        pop_reply.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        backgroundAlpha(NewBBsDetailActivity.this, 0.5f);

        TextView title_tv = (TextView) pop_view.findViewById(R.id.title);
        Button post_btn = (Button) pop_view.findViewById(R.id.post_btn);
        Button cancel_btn = (Button) pop_view.findViewById(R.id.cancel_btn);
        final EditText edit_content = (EditText) pop_view.findViewById(R.id.edit_content);

        // Only a thread-level reply changes the title and hint. A floor reply keeps the layout's
        // own text.
        if (isChuTi) {
            title_tv.setText("发表回复");
            edit_content.setHint("请输入回复内容");
        }

        ImageView choose_photo_iv = (ImageView) pop_view.findViewById(R.id.choose_photo);
        ImageView take_photo_iv = (ImageView) pop_view.findViewById(R.id.take_photo);

        ImageView add_face_iv = (ImageView) pop_view.findViewById(R.id.add_face);
        GridView photo_gv = (GridView) pop_view.findViewById(R.id.photo_gv);

        final GridView face_gv = (GridView) pop_view.findViewById(R.id.face_gv);
        FaceAdapter faceAdapter = new FaceAdapter(faceList, context);
        face_gv.setAdapter(faceAdapter);

        // The adapter is bound to the same bitmap_list instance, so addImageView's additions
        // appear after notifyDataSetChanged.
        photo_adapter = new CameraGridAdapter2(context, bitmap_list);
        photo_gv.setAdapter(photo_adapter);


        post_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = edit_content.getText().toString();
                // Only an exactly empty box is refused. Text made only of spaces is posted.
                if (content.equals("")) {
                    CommonUtil.sendToast(context, "评论内容不能为空");
                } else {
                    // The reply is sent before the popup closes. Closing it restores the window
                    // alpha through the dismiss listener.
                    addHuitie(content);
                    pop_reply.dismiss();
                }
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_reply.dismiss();
            }
        });

        add_face_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the emoticon icon toggles the face grid between visible and gone.
                if (face_gv.getVisibility() == View.GONE) {
                    face_gv.setVisibility(View.VISIBLE);
                } else {
                    face_gv.setVisibility(View.GONE);
                }
            }
        });

        face_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Face face = faceList.get(i);
                if (edit_content != null) {
                    // The face text is added at the end, not at the cursor, and the caret is moved
                    // to the end afterward. For example, "hi" plus ":)" becomes "hi:)" with the
                    // caret at 4.
                    String content = edit_content.getText().toString() + face.getFaceDescription();
                    edit_content.setText(content);
                    edit_content.setSelection(content.length());
                }
            }
        });

        choose_photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is checked before the picker opens. With 5 pictures already attached,
                // a toast is shown and nothing is launched.
                if (bitmap_list.size() >= 5) {
                    CommonUtil.sendToast(context, "最多5张图片");
                } else {
                    // Asks for an image from external media storage. The result comes back under
                    // the GALLERY code.
                    Intent mIntent = new Intent("android.intent.action.PICK", null);
                    mIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                    startActivityForResult(mIntent, GALLERY);
                }
            }
        });

        take_photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (bitmap_list.size() >= 5) {
                    CommonUtil.sendToast(context, "最多5张图片");
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The camera writes the full photo to temp.jpg in external storage, and
                    // onActivityResult reads back from that same path.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
                    startActivityForResult(intent, CAMERA);
                }
            }
        });

        return pop_reply;
    }

    /**
     * Builds the rating popup with the same size, dimming and focus rules as the reply popup, but
     * only text input.
     */
    private PopupWindow dianpingPopupWindow() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View pop_view = inflater.inflate(R.layout.popu_house_news, null);

        Display display = getWindowManager().getDefaultDisplay();
        final PopupWindow pop_dianping = new PopupWindow(pop_view, display.getWidth() * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT, false);
        pop_dianping.setOutsideTouchable(true);
        pop_dianping.setFocusable(true);
        pop_dianping.setAnimationStyle(R.style.timepopwindow_anim_style);
        pop_dianping.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        pop_dianping.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        pop_dianping.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        pop_dianping.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        backgroundAlpha(NewBBsDetailActivity.this, 0.5f);

        Button post_btn = (Button) pop_view.findViewById(R.id.post_btn);
        Button cancel_btn = (Button) pop_view.findViewById(R.id.cancel_btn);
        final EditText edit_content = (EditText) pop_view.findViewById(R.id.edit_content);

        post_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = edit_content.getText().toString();
                // As with replies, only an exactly empty string is refused. The text is read from
                // the box a second time when it is sent.
                if (content.equals("")) {
                    CommonUtil.sendToast(context, "评论内容不能为空");
                } else {
                    dianPingComment(edit_content.getText().toString());
                    pop_dianping.dismiss();
                }
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop_dianping.dismiss();
            }
        });

        return pop_dianping;
    }

    /**
     * Sends a reply to thread tid in forum fid. rid is "0" for a thread-level reply or the floor
     * id for a floor reply. Attached pictures go in one pic field.
     */
    private void addHuitie(String content) {
        if (CommonUtil.checkNetwork(context)) {
            showProgressDialog();
            RequestParams requestParams = new RequestParams();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("tid", tid);
            jsonObject.put("fid", fid);
            jsonObject.put("rid", rid);
            jsonObject.put("userid", SharedPreferencesUtil.getSetting(context, "user_id"));
            jsonObject.put("username", SharedPreferencesUtil.getSetting(context, "user_name"));
            jsonObject.put("content", content);
            // Each bitmap is Base64-encoded and joined with "|" and no trailing separator. For
            // example, three pictures give "A|B|C". With no pictures, pic is left out.
            if (bitmap_list.size() > 0) {
                List<Bitmap> bitmaps = bitmap_list;
                StringBuffer buffer = new StringBuffer();
                int i = 0;
                for (Bitmap bitmap : bitmaps) {
                    String str = CommonUtil.Bitmap2StrByBase64(bitmap);
                    if (i != bitmaps.size() - 1) {
                        str = str + "|";
                    }
                    buffer.append(str);
                    i++;
                }
                jsonObject.put("pic", buffer.toString());
            }
            requestParams.put("data", jsonObject.toString());

            HttpUtil.post(Protocol.ADD_HUITIE, requestParams, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The dialog is dismissed inside the try, and before parsing, so a parse
                    // failure still closes it.
                    try {
                        progressDialog.dismiss();
                        String json = new String(responseBody, "UTF-8");
                        org.json.JSONObject jObject = new org.json.JSONObject(json);
                        String code = jObject.getString("code");
                        if (code.equals("200")) {
                            String data = jObject.getString("data");
                            doSucessAddHuitie(data);
                        } else {
                            String error = jObject.getString("msg");
                            CommonUtil.sendToast(context, error);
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
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressDialog.dismiss();
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * Clears the attached pictures so the next reply starts empty. Only the most recent bitmap
     * field is recycled. The keyboard is hidden and the page reloads to show the new floor.
     */
    private void doSucessAddHuitie(String result) {

        CommonUtil.sendToast(context, "回复成功");
        if (bitmap_list.size() > 0) {
            bitmap_list.clear();
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        hideKeyboard();
        webview.reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share SDK results are forwarded first, so they reach UMShareAPI whatever the request
        // code.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CAMERA:
                if (resultCode == RESULT_OK) {
                    //相机页面返回
                    File tempFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at one quarter of the width and height, so a 4000x3000 photo becomes
                    // a 1000x750 bitmap, one sixteenth of the pixels.
                    options.inSampleSize = 4;
                    Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temp.jpg", options);
                    // Flag 0 tells the helper to use the bitmap decoded here from temp.jpg, not
                    // the Intent extras.
                    getImageFromCameraOrGallery(data, bitmap, 0);
                }
                break;
            case GALLERY:
                //图库页面返回
                if (resultCode == RESULT_OK) {
                    // Flag 1 makes the helper try the Intent's data extra first and fall back to
                    // its content URI.
                    getImageFromCameraOrGallery(data, null, 1);
                }
                break;
        }
    }

    /**
     * Sets the bitmap field from the given bitmap (flag 0) or from the Intent's data extra
     * (otherwise), then adds it to the reply grid. If any of that throws, the picture is decoded
     * again from the Intent's URI at a quarter scale.
     */
    private void getImageFromCameraOrGallery(Intent intent, Bitmap bitmap0, int flag) {
        try {
            if (flag == 1) {
                Bundle extras = intent.getExtras();
                bitmap = (Bitmap) extras.get("data");
            } else {
                bitmap = bitmap0;
            }
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);

            addImageView(bitmap);
        } catch (Exception e) {
            // Reached when the first path throws, for example when the extras hold no data entry.
            // The picture is then read through the content resolver from intent.getData().
            try {
                Uri uri = intent.getData();
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 4;
                InputStream inputStream = getContentResolver().openInputStream(uri);
                try {
                    // The stream is closed in finally, so it is released even if decoding throws.
                    // That error is then only printed by the outer catch.
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } finally {
                    inputStream.close();
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);

                addImageView(bitmap);

            } catch (Exception er) {
                er.printStackTrace();
            }
        }

    }

    /**
     * Does not check the five-picture cap, which is applied before a picker is launched. The
     * latest reply popup's adapter is refreshed.
     */
    public void addImageView(Bitmap bm) {
        bitmap_list.add(bm);

        photo_adapter.notifyDataSetChanged();
    }

    //分享
    private void reportShareStart(int channel_id) {
        if (CommonUtil.checkNetwork(context)) {
            RequestParams params = new RequestParams();
            JSONObject jsonObject = new JSONObject();
            String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
            if (StringUtils.isNotEmpty(user_id)) {
                jsonObject.put("uid", user_id);
            } else {
                // A user who is not logged in is reported as uid "0".
                jsonObject.put("uid", "0");
            }
            jsonObject.put("id", tid);
            jsonObject.put("channel", "bbs");
            jsonObject.put("shareChannel", channel_id);

            params.put("data", jsonObject.toString());

            HttpUtil.post(Protocol.SHARE_ONE, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String json = new String(responseBody, "UTF-8");
                        org.json.JSONObject jObject = new org.json.JSONObject(json);
                        String code = jObject.getString("code");
                        if (code.equals("200")) {
                            String data = jObject.getString("data");
                            org.json.JSONObject dataObject = new org.json.JSONObject(data);
                            // The id is nested inside data, which is parsed again as its own JSON
                            // object.
                            shareID = dataObject.getString("id");
                            System.out.println("shareId>" + shareID);
                        } else {
                            String error = jObject.getString("msg");
                            CommonUtil.sendToast(context, error);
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
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * Reports the share outcome under the id stored by reportShareStart: status 1 for success, 0
     * for error or cancel. The id sent is whatever shareID holds when this runs, null until a
     * start report has succeeded.
     */
    private void reportShareResult(int status) {
        if (CommonUtil.checkNetwork(context)) {
            RequestParams params = new RequestParams();
            JSONObject jsonObject = new JSONObject();
            String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
            if (StringUtils.isNotEmpty(user_id)) {
                jsonObject.put("uid", user_id);
            } else {
                jsonObject.put("uid", "0");
            }
            jsonObject.put("id", shareID);
            jsonObject.put("sharestatus", status);

            params.put("data", jsonObject.toString());

            HttpUtil.post(Protocol.SHARE_TWO, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String json = new String(responseBody, "UTF-8");
                        org.json.JSONObject jObject = new org.json.JSONObject(json);
                        String code = jObject.getString("code");
                        if (code.equals("200")) {
                            String msg = jObject.getString("msg");
                            System.out.println("share msg>" + msg);
                        } else {
                            String error = jObject.getString("msg");
                            CommonUtil.sendToast(context, error);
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
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    /**
     * Fetches thread metadata to fill bbsDetail (used for sharing) and the header title. The page
     * content itself comes from the WebView.
     */
    private void loadBbsDetail() {
        if (CommonUtil.checkNetwork(context)) {
            RequestParams params = new RequestParams();
            JSONObject jsonObject = new JSONObject();
            String user_id = SharedPreferencesUtil.getSetting(context, "user_id");
            if (StringUtils.isNotEmpty(user_id)) {
                // Unlike the share reports, the uid key is left out entirely when no user is
                // stored.
                jsonObject.put("uid", user_id);
            }
            jsonObject.put("tid", tid);
            // Asks for the first page of 10. Only the first topic's fields are read from the
            // result.
            jsonObject.put("pagesize", "10");
            jsonObject.put("page", 1);

            params.put("data", jsonObject.toString());

            HttpUtil.post(Protocol.BBS_DETAIL, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String json = new String(responseBody, "UTF-8");
                        org.json.JSONObject jObject = new org.json.JSONObject(json);
                        String code = jObject.getString("code");
                        if (code.equals("200")) {
                            String data = jObject.getString("data");
                            bbsDetail = JSON.parseObject(data, BbsDetail.class);
                            // The header keeps the Intent's forum name unless the response has a
                            // non-empty one.
                            if (StringUtils.isNotEmpty(bbsDetail.getFirst().getFname())) {
                                catName = bbsDetail.getFirst().getFname();
                                head_title_tv.setText(catName);
                            }
                        } else {
                            String error = jObject.getString("msg");
                            CommonUtil.sendToast(context, error);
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
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    System.out.println("code>>" + statusCode + ">>error>>" + error);
                }
            });
        }
    }

    @Override
    protected void addListeners() {

        head_back_bt.setOnClickListener(backClickListener);
        // Attaching this client is what turns taps in the page into actions. Without it, taps
        // would load the links inside the WebView.
        webview.setWebViewClient(webViewClient);

        share.setOnClickListener(shareListener);
    }

}
