/*
 * Builds the home screen: a pull-to-refresh page with an advert carousel, news, coupon and
 * property lists, and a grid of shortcuts the user can rearrange. onActivityCreated binds views,
 * sets up the status-bar spacer, then starts two server requests. loadSystemConfig fills newsList,
 * couponList and floorsList and caches the parsed config in AppContext, so onResume can rebuild
 * the lists without a network call. loadDiy fills diyInfo and serverDiyInfo. The first successful
 * load builds the grid through setRecycle, and later loads only swap the adapter's list. A drag or
 * a confirmed dialog posts the new order through addDiy, which calls loadDiy again when the server
 * accepts it.
 */
package com.obnotor.house.ui.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.adapter.FloorsItemIndexAdapter;
import com.obnotor.house.adapter.RecommendNewsItemAdapter;
import com.obnotor.house.adapter.YouHuiIndexAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.Advertise;
import com.obnotor.house.bean.CouponBean;
import com.obnotor.house.bean.FloorsBean;
import com.obnotor.house.bean.HomeDiyInfo;
import com.obnotor.house.bean.HomeMenu;
import com.obnotor.house.bean.SystemConfig;
import com.obnotor.house.bean.news.HouseNews;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.dialog.HomeDiyDialog;
import com.obnotor.house.dragrecycleview.DividerGridItemDecoration;
import com.obnotor.house.dragrecycleview.MyItemTouchCallback;
import com.obnotor.house.dragrecycleview.OnRecyclerItemClickListener;
import com.obnotor.house.dragrecycleview.RecyclerAdapter;
import com.obnotor.house.dragrecycleview.VibratorUtil;
import com.obnotor.house.popu.IsFirstPopuWindow;
import com.obnotor.house.popu.IsSecondPopuWindow;
import com.obnotor.house.ui.activity.ActivityListActivity;
import com.obnotor.house.ui.discount.YouHuiDetailActivity;
import com.obnotor.house.ui.discount.YouHuiQuanListActivity;
import com.obnotor.house.ui.housenews.HouseNewsDetailActivity;
import com.obnotor.house.ui.housenews.HouseNewsListActivity;
import com.obnotor.house.ui.oldhouse.OldHouseListActivity;
import com.obnotor.house.ui.property.CalculatedActivity;
import com.obnotor.house.ui.property.NewHouseMapActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.ui.property.NewPropertyListActivity;
import com.obnotor.house.ui.property.PropertyListActivity;
import com.obnotor.house.widget.DownloadImageView;
import com.obnotor.house.widget.IconPageIndicator;
import com.obnotor.house.widget.IconPagerAdapter;
import com.obnotor.house.widget.MyListView;
import com.obnotor.house.widget.MyListenerScrollView;
import com.obnotor.house.widget.SetPermission;
import com.obnotor.house.widget.pullrefresh.PullToRefreshBase;
import com.obnotor.house.widget.pullrefresh.PullToRefreshScrollView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * Implements the drag listener so MyItemTouchCallback can report the end of a drag through
 * onFinishDrag, which saves the new shortcut order.
 */
public class HomeFragment extends Fragment implements MyItemTouchCallback.OnDragListener {
    /**
     * Kept across view recreation: onCreateView inflates the layout only while this is null and
     * otherwise hands back the same view.
     */
    View rootView;
    private RelativeLayout top_bar;
    private TextView view_top;
    private LinearLayout youhuiquan;
    private ViewPager adVp;
    private LinearLayout rel_search;
    private RelativeLayout saomiao;
    private MyListView newsLv;
    private MyListView coupon_lv;
    private MyListView floors_lv;
    private Context context;
    private PullToRefreshScrollView scrollview;
    private IconPageIndicator circlePageIndicator;
    /**
     * Holds the config parsed by the latest successful loadSystemConfig. onResume does not read
     * this field; it reads the copy cached in AppContext.
     */
    private SystemConfig result;
    private IsFirstPopuWindow firstpopuWindow;
    private AppContext appContext;
    private SetPermission setPermission;
    private List<HomeMenu> menuList;
    private List<HouseNews> newsList;
    private List<CouponBean> couponList;
    private List<FloorsBean> floorsList;

    /**
     * Loaded from the "isFirstHome" preferences, defaulting to true, each time the config loads.
     * It is set to false, and saved, when the second guide popup is dismissed.
     */
    private boolean isFirstInHome;
    /**
     * 自动循环时间
     */
    private int autoScrollTime;
    /**
     * 当前广告位置
     */
    private int currentItem;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the container adds the returned view itself.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_new_home, container, false);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: initViews must fill the view fields first, because initData resizes
        // view_top and sets the scroll mode, and addListeners registers on those same fields.
        initViews();
        initData();
        addListeners();
    }

    protected void initViews() {
        // These lookups run through the activity's hierarchy, which contains this fragment's view
        // by the time onActivityCreated runs.
        top_bar = (RelativeLayout) getActivity().findViewById(R.id.top_bar);
        view_top = (TextView) getActivity().findViewById(R.id.view_top);
        youhuiquan = (LinearLayout) getActivity().findViewById(R.id.youhuiquan);

        adVp = (ViewPager) getActivity().findViewById(R.id.ad_vp);
        circlePageIndicator = (IconPageIndicator) getActivity().findViewById(R.id.circle_indicator);
        newsLv = (MyListView) getActivity().findViewById(R.id.news_lv);
        // The item-click listeners are field initializers, so they already exist when the fragment
        // is constructed, even though they are declared further down.
        newsLv.setOnItemClickListener(houseNewsListener);

        coupon_lv = (MyListView) getActivity().findViewById(R.id.coupon_lv);
        coupon_lv.setOnItemClickListener(youhuiListener);
        floors_lv = (MyListView) getActivity().findViewById(R.id.floors_lv);
        floors_lv.setOnItemClickListener(floorsListener);
        // This view alone is looked up through getView(), that is, within the fragment's own view.
        scrollview = (PullToRefreshScrollView) getView().findViewById(R.id.scrollview);
        rel_search = (LinearLayout) getActivity().findViewById(R.id.rel_search);
        saomiao = (RelativeLayout) getActivity().findViewById(R.id.saomiao);
        // Holds the shortcut grid. It also anchors both first-run guide popups.
        recyclerview = (RecyclerView) getActivity().findViewById(R.id.recyclerview);
    }

    protected void addListeners() {
        // The page listener is registered on the indicator. setViewPager, called once an advert
        // adapter is set, ties the indicator to adVp.
        circlePageIndicator.setOnPageChangeListener(circlePageChangeListener);
        rel_search.setOnClickListener(searchClickListener);
        saomiao.setOnClickListener(saomiaoClickListener);
        scrollview.setOnRefreshListener(onRefreshListener2);
    }

    /**
     * Each page selection removes any pending autoScroll before posting a new one. This keeps at
     * most one advance queued, so the next advance comes 2000 ms after the latest selection,
     * however quickly pages change.
     */
    private ViewPager.OnPageChangeListener circlePageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mHandler.removeCallbacks(autoScroll);
            mHandler.postDelayed(autoScroll, 2000);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Gesture state for btnOnTouchListener: y1 is the raw Y of the first MOVE while isCan is true,
     * and y2 is the raw Y at UP. isCan returns to true only when the bar's visibility actually
     * changes, so after a gesture that changes nothing, y1 keeps its earlier start point.
     */
    float y1 = 0;
    float y2 = 0;
    boolean isCan = true;

    private View.OnTouchListener btnOnTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Only the first MOVE after isCan is set records the start point; later MOVE events in
            // the same gesture are ignored.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                if (isCan) {
                    y1 = event.getRawY();
                    isCan = false;
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP) {
                y2 = event.getRawY();
                // A swipe counts only beyond 10 raw pixels. For example, y1 = 500 and y2 = 480
                // give 20, an upward swipe, which shows a hidden bar; y2 = 505 moves only 5 and
                // changes nothing.
                if (y1 - y2 > 10) {
                    //y1>y2向上滑动
                    if (top_bar.getVisibility() == View.GONE) {
                        // Relative to its own height, the bar starts one full height above its
                        // place and slides down to 0 over 500 ms. The view is made visible right
                        // after the animation starts.
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                                Animation.RELATIVE_TO_SELF, 0.0f);
                        animation.setDuration(500);
                        top_bar.startAnimation(animation);
                        top_bar.setVisibility(View.VISIBLE);
                        view_top.setVisibility(View.VISIBLE);
                        isCan = true;
                    }
                } else if (y2 - y1 > 10) {
                    //y1<y2向下滑动
                    if (top_bar.getVisibility() == View.VISIBLE) {
                        // The reverse slide moves the bar from its place to one full height above
                        // it. The bar and the status spacer are then set to GONE.
                        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                                Animation.RELATIVE_TO_SELF, -1.0f);
                        animation.setDuration(500);
                        top_bar.startAnimation(animation);
                        top_bar.setVisibility(View.GONE);
                        view_top.setVisibility(View.GONE);
                        isCan = true;
                    }

                }

            }

            // Returning false leaves the event unconsumed, so the touched view still gets its
            // normal handling.
            return false;
        }
    };

    /**
     * Only pull-down is enabled, by setMode in initData, so onPullUpToRefresh has an empty body.
     */
    PullToRefreshBase.OnRefreshListener2 onRefreshListener2 = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // A pull-down reloads both the page config and the custom shortcut grid. The refresh
            // spinner is stopped by loadSystemConfig whatever the outcome of the config request.
            loadSystemConfig();
            loadDiy();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }
    };

    /**
     * Shared by all three requests: it only shows the server's msg text as a toast, and it does
     * not stop the refresh spinner.
     */
    private void doFailedSystemConfig(String msg) {
        CommonUtil.sendToast(context, msg);
    }

    private View.OnClickListener saomiaoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // From API 23 the camera permission is checked at run time; below that, the else
            // branch opens the scanner directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //判断是否需要动态申请权限
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //权限不允许   询问
                    //判断是否询问过
                    if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                        // This branch runs when the user has denied the permission before. Instead
                        // of asking again, a dialog offers to open the app's settings page.
                        CommonUtil.sendToast(getActivity(), "您已禁止该权限，需要重新开启。");

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle("提示");
                        builder.setMessage("是否前往开启权限?");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                                // Opens this package's app-details settings screen. context is the
                                // application context set in initData, and starting an activity
                                // from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }

                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }

                        });
                        Dialog dialog = builder.create();
                        // Taps outside the dialog do not close it, so it ends only through one of
                        // its two buttons.
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();


                    } else {
                        //开始申请
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);

                    }
                } else {
                    //权限允许
                    Intent openCameraIntent = new Intent(context,
                            MipcaActivityCapture.class);
                    startActivity(openCameraIntent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

            } else {
                //版本号不够
                Intent openCameraIntent = new Intent(context,
                        MipcaActivityCapture.class);
                startActivity(openCameraIntent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }


        }
    };
    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passing 0 for both animations switches off the transition for the search screen.
            startActivity(new Intent(context, HomeSearchActivity.class));
            getActivity().overridePendingTransition(0, 0);
        }
    };

    /**
     * Shows or hides the top bar depending on how far the content has scrolled. getDimension
     * returns pixels, truncated here by the int cast. top_bar animates only when its visibility
     * changes, while view_top's visibility is set again on every scroll callback.
     */
    MyListenerScrollView.ScrollViewListener scrollViewListener = new MyListenerScrollView.ScrollViewListener() {
        @Override
        public void onScrollChanged(View scrollView, int x, int y, int oldX, int oldY) {
            System.out.println("y>>" + y + ">>oldy>>" + oldY);
            // Scroll positions at or past the threshold show the bar, and anything below hides it,
            // so the bar toggles only when the scroll crosses that line.
            if (y >= (int) getResources().getDimension(
                    R.dimen.dimen_150_dip)) {
                System.out.println("y>>" + y);
                if (top_bar.getVisibility() != View.VISIBLE) {
                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                    animation.setDuration(500);
                    top_bar.startAnimation(animation);
                    top_bar.setVisibility(View.VISIBLE);
                }
                view_top.setVisibility(View.VISIBLE);
            } else {
                System.out.println("y>>" + y);
                if (top_bar.getVisibility() == View.VISIBLE) {
                    TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, -1.0f);
                    animation.setDuration(500);
                    top_bar.startAnimation(animation);
                    top_bar.setVisibility(View.GONE);
                }

                view_top.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // An empty grantResults array means the request was cancelled, and it is treated
                // like a denial; in both cases only a log line is printed.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //同意授权
                    System.out.println("同意授权》》》");
                    Intent openCameraIntent = new Intent(context,
                            MipcaActivityCapture.class);
                    startActivity(openCameraIntent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    //不同意授权
                    System.out.println("不同意授权》》》");
                }
                // Any other request code falls out of the switch and nothing happens.
                return;
            }
        }
    }

    private AdapterView.OnItemClickListener houseNewsListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // If newsList is null or the position is out of range, the exception is caught and
            // printed, and no screen opens.
            try {
                Intent intent = new Intent(context, HouseNewsDetailActivity.class);
                // The detail screen receives the news item's id, thumbnail and category name under
                // these three keys.
                intent.putExtra("house_news_id", newsList.get(position).getId());
                intent.putExtra("ImageUrl", newsList.get(position).getThumb());
                intent.putExtra("house_news_category", newsList.get(position).getCatname());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private AdapterView.OnItemClickListener youhuiListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Intent intent = new Intent(context, YouHuiDetailActivity.class);
                // Opens the coupon detail for the clicked row, keyed by the coupon's id.
                intent.putExtra("discount_id", couponList.get(position).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private AdapterView.OnItemClickListener floorsListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Intent intent = new Intent(context, NewPropertyDetailActivity.class);
                // Opens the property detail for the clicked row; the adverts use the same
                // "property_id" key.
                intent.putExtra("property_id", floorsList.get(position).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    private View.OnClickListener houseCalculatedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(context, CalculatedActivity.class));
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
    };
    /**
     * Used only to post and remove autoScroll; handleMessage just delegates. A no-argument Handler
     * binds to the creating thread's Looper, which here is the main thread, so autoScroll can
     * touch views.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    /**
     * Advances the carousel by one page and wraps at the end. With 4 adverts, page 3 equals count
     * minus 1 and goes to 0, while page 1 goes to 2. It does not repost itself; the next advance
     * depends on the page-change listener reposting it.
     */
    Runnable autoScroll = new Runnable() {

        @Override
        public void run() {
            // Without an adapter the run does nothing, which also avoids calling getCount on null.
            if (adVp.getAdapter() != null) {
                if (adVp.getCurrentItem() == adVp.getAdapter().getCount() - 1) {
                    currentItem = 0;
                } else {
                    currentItem = adVp.getCurrentItem() + 1;
                }
                adVp.setCurrentItem(currentItem);
            }
        }
    };

    /**
     * The first-run guide is a chain of two popups: a click on the first closes it and shows the
     * second, centred over the grid. Only when the second is dismissed is the flag saved as false,
     * so leaving before that shows the guide again on the next config load.
     */
    private View.OnClickListener firstClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            firstpopuWindow.dismiss();
            IsSecondPopuWindow isSecond = new IsSecondPopuWindow(context);
            isSecond.showAtLocation(recyclerview, Gravity.CENTER, 0, 0);
            isSecond.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    SharedPreferences preferences = context.getSharedPreferences("isFirstHome",
                            Context.MODE_PRIVATE);
                    // 存入数据
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("isFirstInHome", false);
                    // commit writes the preference synchronously before isFirstInHome is cleared
                    // in memory.
                    editor.commit();
                    isFirstInHome = false;

                }
            });
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the lists from the config cached by the last successful load, so returning to
        // the screen shows data without a request. Unlike doSucessSystemConfig, a null coupon list
        // hides the coupon section here.
        if (appContext.getSystemConfig() != null) {
            SystemConfig result = appContext.getSystemConfig();
            if (result.getNews() != null) {
                newsList = result.getNews();
                newsLv.setAdapter(new RecommendNewsItemAdapter(newsList, context, getActivity()));
            }

            if (result.getAds() != null) {
                adVp.setAdapter(new AdPagerAdapter(result.getAds()));
                circlePageIndicator.setViewPager(adVp);
                // Starts the carousel again on each resume. onPause removes every pending
                // autoScroll, so a pause clears what this posts.
                mHandler.postDelayed(autoScroll, autoScrollTime);
            }
            if (result.getCoupon() != null) {
                couponList = result.getCoupon();
                coupon_lv.setAdapter(new YouHuiIndexAdapter(context, couponList));
                youhuiquan.setVisibility(View.VISIBLE);
            } else {
                youhuiquan.setVisibility(View.GONE);
            }
            if (result.getFloors() != null) {
                floorsList = result.getFloors();
                floors_lv.setAdapter(new FloorsItemIndexAdapter(floorsList, context, getActivity()));
            }

        }
        // Moves focus to the scroll container itself rather than to one of its child lists.
        scrollview.setFocusable(true);
        scrollview.setFocusableInTouchMode(true);
        scrollview.requestFocus();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops auto-advance while the fragment is not in the foreground; onDestroy removes it
        // again.
        mHandler.removeCallbacks(autoScroll);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(autoScroll);
    }

    /**
     * 实现设置控件透明度的效果
     */
    private void setAlphaForView(View view, float alpha) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
        alphaAnimation.setDuration(0);
        alphaAnimation.setFillAfter(true);
        view.startAnimation(alphaAnimation);
    }


    private void doSucessSystemConfig(String data) {
        // Stops the spinner before parsing, so a pull-to-refresh ends on every successful
        // response.
        scrollview.onRefreshComplete();
        result = JSON.parseObject(data, SystemConfig.class);
        // Caches the config so onResume can rebuild the lists without a network call.
        appContext.setSystemConfig(result);
        if (result.getNews() != null) {
            newsList = result.getNews();
            newsLv.setAdapter(new RecommendNewsItemAdapter(newsList, context, getActivity()));
        }

        if (result.getAds() != null) {
            adVp.setAdapter(new AdPagerAdapter(result.getAds()));
            circlePageIndicator.setViewPager(adVp);
            // The first advance comes autoScrollTime, 5000 ms, after the new adapter is set.
            mHandler.postDelayed(autoScroll, autoScrollTime);
        }
        // A null coupon list leaves the section's visibility as it was, whereas onResume hides it.
        if (result.getCoupon() != null) {
            couponList = result.getCoupon();
            coupon_lv.setAdapter(new YouHuiIndexAdapter(context, couponList));
            youhuiquan.setVisibility(View.VISIBLE);
        }
        if (result.getFloors() != null) {
            floorsList = result.getFloors();
            floors_lv.setAdapter(new FloorsItemIndexAdapter(floorsList, context, getActivity()));
        }
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("isFirstHome", Activity.MODE_PRIVATE);
        // A missing key counts as a first visit, so the guide appears after the first successful
        // config load.
        isFirstInHome = sharedPreferences.getBoolean("isFirstInHome", true);
        if (isFirstInHome) {
            firstpopuWindow = new IsFirstPopuWindow(getActivity(), firstClickListener);
            // showAtLocation uses the grid's window token, so the popup appears over the home
            // screen and is centred with zero offsets.
            firstpopuWindow.showAtLocation(recyclerview, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Inner, non-static pager adapter that creates one page per Advertise. It uses the fragment's
     * context and startActivity to load images and handle clicks.
     */
    public class AdPagerAdapter extends PagerAdapter implements IconPagerAdapter {
        public List<Advertise> _adList;

        public AdPagerAdapter(List<Advertise> adList) {
            _adList = adList;
        }

        @Override
        public int getCount() {
            // A null list gives a carousel with no pages rather than an exception.
            return _adList != null ? _adList.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as its key, so identity is enough to
            // match them.
            return arg0 == arg1;
        }

        /**
         * Pages are removed and never reused; instantiateItem inflates a fresh view every time.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }

        @Override
        public int getIconResId(int index) {
            return R.drawable.circle_indicator;
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            // The view is inflated with no parent and then added to the pager by hand, since this
            // older overload receives the container as a plain View.
            View view = View.inflate(context, R.layout.ad_item, null);
            ((ViewPager) arg0).addView(view);
            DownloadImageView adIv = (DownloadImageView) view.findViewById(R.id.ad_iv);
            final Advertise ads = _adList.get(arg1);
            // The image loads only when a URL is present, but the click handler is attached either
            // way.
            if (StringUtils.isNotEmpty(ads.getAdUrl())) {
                adIv.loadPic(ads.getAdUrl());
            }
            adIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (StringUtils.isNotEmpty(ads.getId())) {
                        // Clicks do nothing when the id is empty. Type 0 opens a property detail
                        // unless the id is "0"; type 1 opens the link URL with ACTION_VIEW. Any
                        // other type is ignored.
                        switch (ads.getType()) {
                            case 0://"floors",
                                if (!ads.getId().equals("0")) {
                                    Intent intent = new Intent(context, NewPropertyDetailActivity.class);
                                    intent.putExtra("property_id", ads.getId());
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                }
                                break;
                            case 1://url
                                if (StringUtils.isNotEmpty(ads.getLinkUrl())) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ads.getLinkUrl()));
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                }
                                break;
                        }
                    }
                }
            });
            return view;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(View arg0) {
        }
    }

    /**
     * 获取系统配置信息
     */
    private void loadSystemConfig() {
        // Offline, the spinner stops and no request is made, with no toast shown.
        if (!CommonUtil.checkNetwork(context)) {
            scrollview.onRefreshComplete();
            return;
        }
        RequestParams params = new RequestParams();
        JSONObject obj = new JSONObject();
        // The request body is one form field, "data", holding the JSON text {"defaultIndex":1}.
        obj.put("defaultIndex", 1);
        params.put("data", obj.toString());
        HttpUtil.post(Protocol.SYSTEM_CONFIG, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                        try {
                            // The reply is decoded as UTF-8 and parsed with org.json, not the JSON
                            // library used to build requests. Only a "code" of "200" counts as
                            // success.
                            String result = new String(responseBody, "UTF-8");
                            org.json.JSONObject json = new org.json.JSONObject(result);
                            if (json.getString("code").equals("200")) {
                                //获取成功
                                String data = json.getString("data");
                                // On success, doSucessSystemConfig stops the spinner itself, so
                                // this branch does not.
                                doSucessSystemConfig(data);

                            } else {
                                // Every other branch, including the failure callback, stops the
                                // spinner so a pull-to-refresh never stays open.
                                scrollview.onRefreshComplete();
                                String msg = json.getString("msg");
                                doFailedSystemConfig(msg);
                            }
                        } catch (UnsupportedEncodingException e) {
                            scrollview.onRefreshComplete();
                            e.printStackTrace();
                            System.out.println("e1>>" + e);
                        } catch (JSONException e) {
                            scrollview.onRefreshComplete();
                            e.printStackTrace();
                            System.out.println("e2>>" + e);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                        scrollview.onRefreshComplete();
                        System.out.println("code>>" + statusCode + ">>error>>" + e);
                    }
                });
    }

    /**
     * Saves the shortcut order as comma-separated ids, for example "3,1,5", together with the
     * stored user_id and Protocol.macheID. Offline it returns silently, and the grid keeps its
     * local order unsaved. A success reloads the grid so it shows the server's saved order.
     */
    private void addDiy(String list) {
        if (!CommonUtil.checkNetwork(context)) {
            return;
        }
        RequestParams params = new RequestParams();
        JSONObject obj = new JSONObject();
        obj.put("uid", SharedPreferencesUtil.getSetting(
                AppContext.getInstance(), "user_id"));
        obj.put("macheId", Protocol.macheID);
        obj.put("customized", list);
        params.put("data", obj.toString());
        HttpUtil.post(Protocol.ADD_DIY, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                        try {
                            String result = new String(responseBody, "UTF-8");
                            org.json.JSONObject json = new org.json.JSONObject(result);
                            if (json.getString("code").equals("200")) {
                                //获取成功
                                loadDiy();
                            } else {
                                String msg = json.getString("msg");
                                doFailedSystemConfig(msg);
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
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                        System.out.println("code>>" + statusCode + ">>error>>" + e);
                    }
                });
    }

    /**
     * Fetches the user's shortcuts and any that can still be added. Unlike loadSystemConfig it
     * never touches the refresh spinner; failures are only printed or shown as a toast.
     */
    private void loadDiy() {
        if (!CommonUtil.checkNetwork(context)) {
            return;
        }
        RequestParams params = new RequestParams();
        JSONObject obj = new JSONObject();
        obj.put("uid", SharedPreferencesUtil.getSetting(
                AppContext.getInstance(), "user_id"));
        obj.put("macheId", Protocol.macheID);
        params.put("data", obj.toString());
        HttpUtil.post(Protocol.HOME_DIY, params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,byte[] responseBody) {
                        try {
                            String result = new String(responseBody, "UTF-8");
                            org.json.JSONObject json = new org.json.JSONObject(result);
                            if (json.getString("code").equals("200")) {
                                //获取成功
                                String data = json.getString("data");
                                // Only the "data" string goes on to be parsed into HomeDiyInfo.
                                doSuccessloadDiy(data);

                            } else {
                                String msg = json.getString("msg");
                                doFailedSystemConfig(msg);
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
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable e) {
                        System.out.println("code>>" + statusCode + ">>error>>" + e);
                    }
                });
    }

    private HomeDiyInfo diyInfo;
    private HomeDiyInfo serverDiyInfo;

    private void doSuccessloadDiy(String data) {
        // The same data is parsed twice into separate objects. diyInfo.getDiy() is given to the
        // adapter, while serverDiyInfo keeps the server's order and size, which the click handlers use
        // to find the add cell.
        diyInfo = JSON.parseObject(data, HomeDiyInfo.class);
        serverDiyInfo = JSON.parseObject(data, HomeDiyInfo.class);
        // The first successful load builds the RecyclerView set-up; later loads only replace the
        // adapter's list, so the decoration, touch helper and click listener are not added twice.
        if (isFirstAdd) {
            setRecycle();
            isFirstAdd = false;
        } else {
            recycleradapter.updateList(diyInfo.getDiy());
            isFirstAdd = false;
        }


    }

    /**
     * Cleared after the first grid build; the drag and dialog paths also clear it before saving.
     */
    private boolean isFirstAdd = true;
    //盛放数据
    private RecyclerView recyclerview;
    //适配器
    private RecyclerAdapter recycleradapter;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Builds a 3-column grid over diyInfo.getDiy() and attaches an ItemTouchHelper, driven by
     * MyItemTouchCallback, that reports back through onFinishDrag. A position equal to the size of
     * serverDiyInfo's list is treated as the add cell; every other position is a shortcut.
     */
    private void setRecycle() {
        //适配器
        recycleradapter = new RecyclerAdapter(R.layout.home_diy_item, diyInfo.getDiy());
        // The grid's own size does not depend on its items, so item changes can skip a full
        // relayout of the RecyclerView.
        recyclerview.setHasFixedSize(true);
        recyclerview.setAdapter(recycleradapter);
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recyclerview.addItemDecoration(new DividerGridItemDecoration(getActivity()));
        itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(recycleradapter).setOnDragListener(this));
        itemTouchHelper.attachToRecyclerView(recyclerview);
        recyclerview.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerview) {

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                // Long-pressing the add cell does nothing. Any other cell starts a drag and
                // triggers a vibration with an argument of 70.
                if (vh.getLayoutPosition() != serverDiyInfo.getDiy().size()) {
                    itemTouchHelper.startDrag(vh);
                    VibratorUtil.Vibrate(getActivity(), 70);
                }
            }

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The position is compared with serverDiyInfo's size, so the add cell is found from the
                // server count and not from the list the adapter reorders.
                if (vh.getLayoutPosition() == serverDiyInfo.getDiy().size()) {
                    //待选
                    List<HomeDiyInfo.AllBean> all = diyInfo.getAll();
                    for (int i = 0; i < all.size(); i++) {
                        for (int j = 0; j < diyInfo.getDiy().size(); j++) {
                            if (all.get(i).getId() == (diyInfo.getDiy().get(j).getId())) {
                                //不能添加
                                all.remove(i);
                                i--;
                                break;

                            }

                        }

                    }

                    // Copies are handed to the dialog, so its edits do not reach diyInfo's lists
                    // directly.
                    List<HomeDiyInfo.DiyBean> diy = new ArrayList<HomeDiyInfo.DiyBean>(diyInfo.getDiy());
                    HomeDiyDialog homedialog = new HomeDiyDialog(getActivity(), "待选", diy, new ArrayList<HomeDiyInfo.AllBean>(all), new HomeDiyDialog.OnClickListener() {
                        @Override
                        public void onCancel() {
                            System.out.println("onCancel>>");

                        }

                        @Override
                        public void onConfirm(boolean confirm, List<HomeDiyInfo.DiyBean> diybean) {
                            System.out.println("onConfirm>>");
                            if (confirm) {
                                // Joins the chosen ids with commas and no trailing comma: ids 1, 5
                                // and 7 give "1,5,7", and an empty list gives "".
                                StringBuffer sb = new StringBuffer();
                                for (int i = 0; i < diybean.size(); i++) {
                                    if (i < (diybean.size() - 1)) {
                                        sb.append(diybean.get(i).getId() + ",");
                                    } else {
                                        sb.append(diybean.get(i).getId());
                                    }
                                }
                                System.out.println(">>>" + sb.toString());
                                isFirstAdd = false;
                                addDiy(sb.toString());
                            }
                        }
                    });
                    homedialog.show();

                } else {
                    // The clicked shortcut is read from diyInfo's list, the one the adapter shows.
                    // Some ids share a screen and differ only by an extra: 2 and 3 set
                    // search_house_flag to 1 or 2, 4 and 9 set iszx to false or true, and 10 and
                    // 11 do the same for ActivityListActivity.
                    HomeDiyInfo.DiyBean diyBean = diyInfo.getDiy().get(vh.getLayoutPosition());
                    System.out.println("click>" + diyBean.getId());
                    Intent intent = null;
                    if (diyBean.getId() == 1) {
                        intent = new Intent(context, PropertyListActivity.class);
                    } else if (diyBean.getId() == 2) {
                        intent = new Intent(context, OldHouseListActivity.class);
                        intent.putExtra("search_house_flag", 1);
                    } else if (diyBean.getId() == 3) {
                        intent = new Intent(context, OldHouseListActivity.class);
                        intent.putExtra("search_house_flag", 2);
                    } else if (diyBean.getId() == 4) {
                        intent = new Intent(context, YouHuiQuanListActivity.class);
                        intent.putExtra("iszx", false);
                    } else if (diyBean.getId() == 5) {
                        intent = new Intent(context, CalculatedActivity.class);
                    } else if (diyBean.getId() == 6) {
                        intent = new Intent(context, NewPropertyListActivity.class);
                    } else if (diyBean.getId() == 7) {
                        intent = new Intent(context, HouseNewsListActivity.class);
                    } else if (diyBean.getId() == 8) {
                        intent = new Intent(context, NewHouseMapActivity.class);
                    } else if (diyBean.getId() == 9) {
                        intent = new Intent(context, YouHuiQuanListActivity.class);
                        intent.putExtra("iszx", true);
                    } else if (diyBean.getId() == 10) {
                        intent = new Intent(context, ActivityListActivity.class);
                        intent.putExtra("iszx", false);
                    }  else if (diyBean.getId() == 11) {
                        intent = new Intent(context, ActivityListActivity.class);
                        intent.putExtra("iszx", true);
                    }
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                }
            }
        });
    }


    @Override
    public void onFinishDrag() {
        String newCollection = recycleradapter.getNewCollection();
        isFirstAdd = false;
        addDiy(newCollection);


    }

    protected void initData() {
        // The application context is kept so toasts, network checks and intents outlive this
        // activity instance. Intents built from it still open through the fragment's own
        // startActivity.
        context = getActivity().getApplicationContext();
        appContext = AppContext.getInstance();
        setPermission = new SetPermission(getActivity(), context);
        JPushInterface.init(getActivity().getApplicationContext());
        // Sets the first-advance delay and the starting index before any config load can post
        // autoScroll.
        autoScrollTime = 5000;
        currentItem = 0;

        scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        AppContext.getInstance();
        // Sizes the view_top spacer to the status-bar height from the framework's
        // "status_bar_height" dimen. If that resource is missing, the height stays -1, the value
        // of ViewGroup.LayoutParams.MATCH_PARENT.
        int statusBarHeights = -1;//默认为-1
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeights = getResources().getDimensionPixelSize(resourceId);
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view_top.getLayoutParams();
        layoutParams.height = statusBarHeights;
        view_top.setLayoutParams(layoutParams);

        // Both requests start together and their replies can arrive in either order. The handlers
        // are created here on the main thread, so their callbacks run there and may update views.
        loadSystemConfig();
        loadDiy();

    }
}
