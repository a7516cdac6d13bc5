/*
 * Shows the bitmaps from AppContext's see-image list in a swipeable pager with a dot indicator and
 * a "第n张(共m张)" title, starting at the intent's currentItem. initData copies the list references
 * into its own ArrayList, so later changes to the shared list do not change the page count. Each
 * page wraps its bitmap in a PhotoView, and a tap on the photo closes the screen.
 */
package com.obnotor.house.ui.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnotor.house.AppContext;
import com.obnotor.house.R;
import com.obnotor.house.photoview.PhotoView;
import com.obnotor.house.photoview.PhotoViewAttacher;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.IconPageIndicator;
import com.obnotor.house.widget.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SeeImageActivity extends BaseActivity {
    private Button topbar_left_bt;
    private ViewPager welcomePicVp;
    private List<Bitmap> bitmap_list;
    private AppContext myContext;
    private IconPageIndicator circlePageIndicator;
    private TextView title;
    private int currentItem;
    private Context context;
    private RelativeLayout top;
    /**
     * Replaced every time a page is created, so it only ever refers to the attacher of the most
     * recently created page.
     */
    private PhotoViewAttacher mAttacher;

    @Override
    protected void initViews() {
        welcomePicVp = (ViewPager) findViewById(R.id.welcome_pic_vp);
        circlePageIndicator = (IconPageIndicator) findViewById(R.id.circle_indicator);
        title = (TextView) findViewById(R.id.title);
        top = (RelativeLayout) findViewById(R.id.top);
        topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
    }

    @Override
    protected void addListeners() {
        welcomePicVp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based: the third of five pages shows "第3张(共5张)".
                title.setText("第" + (position + 1) + "张" + "(共" + bitmap_list.size() + "张)");
                circlePageIndicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        topbar_left_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_second_hand_see_image;
    }

    @Override
    protected void initData() {
        context = getApplicationContext();
        myContext = (AppContext) getApplication();
        // With no extra, the viewer opens on the first image.
        currentItem = getIntent().getIntExtra("currentItem", 0);
        bitmap_list = new ArrayList<Bitmap>();
        bitmap_list.addAll(myContext.getSee_image_list());
        circlePageIndicator.setVisibility(View.VISIBLE);
        welcomePicVp.setAdapter(new AdPagerAdapter());
        circlePageIndicator.setViewPager(welcomePicVp);
        // The title is also set here because, when currentItem is 0, the pager is already on that
        // page and onPageSelected is not called.
        welcomePicVp.setCurrentItem(currentItem);
        title.setText("第" + (currentItem + 1) + "张" + "(共" + bitmap_list.size() + "张)");
    }

    /**
     * Each page is a fresh inflated view that instantiateItem adds to the container and returns;
     * destroyItem removes the same view, and isViewFromObject compares by identity because the
     * page object is the view itself.
     */
    public class AdPagerAdapter extends PagerAdapter implements IconPagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            return bitmap_list.size();
        }

        @Override
        public int getIconResId(int index) {
            // Every page uses the same indicator drawable.
            return R.drawable.circle_indicator;
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Object instantiateItem(View container, final int position) {
            View view = View.inflate(context, R.layout.see_image_item, null);
            ((ViewPager) container).addView(view);
            final PhotoView photoView = (PhotoView) view.findViewById(R.id.ad_iv);
            photoView.setImageBitmap(bitmap_list.get(position));
            mAttacher = new PhotoViewAttacher(photoView);
            // A tap on the photo closes the viewer; zooming and panning are left to the attacher.
            mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                @Override
                public void onPhotoTap(View arg0, float arg1, float arg2) {
                    back();
                }
            });
            photoView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            return view;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }

    }
}
