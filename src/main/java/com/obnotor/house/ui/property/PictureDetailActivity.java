/*
 * Shows the floor-plan pictures of a property in a ViewPager, one page per HouseApartment passed
 * in the intent as "pic_list", starting at "pic_index". The adapter inflates each page and loads
 * its picture URL. Swipes and the previous/next buttons both end in onPageSelected, which stores
 * index and calls freshPictureData to update the text and the button visibility. After initData,
 * only onPageSelected changes index.
 */
package com.obnotor.house.ui.property;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnotor.house.R;
import com.obnotor.house.bean.HouseApartment;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.DownloadImageView;
import com.obnotor.house.widget.Topbar;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 户型图列表以及户型图的显示
 *
 */
public class PictureDetailActivity extends BaseActivity {

	private LinearLayout nextPicLl,lastPicLl;
	private ViewPager picVp;
	private Topbar topbar;
	private Button backBt;
	private List<HouseApartment> list;
	private TextView buildAreaTv,useAreaTv,detailTv,forwardTv,titleTv;
	private Context context;
	/**
	 * index is the position of the picture currently shown, and freshPictureData reads it to
	 * decide which buttons are visible.
	 */
	private int index;

	@Override
	protected void initViews() {
		topbar=new Topbar(findViewById(R.id.house_topbar));

		backBt=topbar.getLeftBt();

		picVp=(ViewPager)findViewById(R.id.pic_vp);

		buildAreaTv=(TextView)findViewById(R.id.build_area_tv);
		useAreaTv=(TextView)findViewById(R.id.use_area_tv);
		detailTv=(TextView)findViewById(R.id.detail_tv);
		forwardTv=(TextView)findViewById(R.id.forward_tv);
		titleTv=(TextView)findViewById(R.id.title_tv);
		lastPicLl=(LinearLayout)findViewById(R.id.last_pic_ll);
		nextPicLl=(LinearLayout)findViewById(R.id.next_pic_ll);
	}

	@Override
	protected void initData() {
		context=getApplicationContext();
		String propertyName=getIntent().getStringExtra("property_name");//项目名称
		// The list must contain an element at index, because list.get(index) reads it below.
		list=getIntent().getParcelableArrayListExtra("pic_list");//户型图数据
		index=getIntent().getIntExtra("pic_index", 0);//当前户型图位置
		topbar.setToolbarCentreText(propertyName);
		PictureDetailAdapter picAdapter=new PictureDetailAdapter();
		picVp.setAdapter(picAdapter);
		picVp.setCurrentItem(index, true);
		// freshPictureData is called directly so that the starting picture's text and buttons are
		// set without waiting for a page change.
		freshPictureData(list.get(index));
	}
	/**
	 * viewpager的adapter
	 * 
	 */
	public class PictureDetailAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View viewPager, int index, Object arg2) {
			((ViewPager) viewPager).removeView((View) arg2);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			// A null list gives zero pages.
			if(list!=null){
				return list.size();
			}else {
				return 0;
			}
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			// Each page is inflated fresh and inserted at child position 0, and its picture is
			// loaded only when the URL is non-empty.
			View rootView=View.inflate(context, R.layout.picture_detail_item, null);
			((ViewPager) arg0).addView(rootView,0);
			DownloadImageView photoIv=(DownloadImageView)rootView.findViewById(R.id.pic_iv);
			HouseApartment type=list.get(arg1);
			if(StringUtils.isNotEmpty(type.getPicUrl())){
				photoIv.loadPic(type.getPicUrl());
			}
			return rootView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page's key is its own root view, so an identity check is enough.
			return arg0 == arg1;
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
	}
	/**
	 * 切换户型图数据
	 * @param data 当前显示的户型图
	 */
	private void freshPictureData(HouseApartment data) {
		// With a single picture only the first branch runs, so it also hides the next button when
		// there is no next page.
		if(index==0){
			// With three pictures, index 0 shows only next, index 1 shows both buttons and index 2
			// shows only previous.
			lastPicLl.setVisibility(View.INVISIBLE);
			nextPicLl.setVisibility(list.size()>1?View.VISIBLE:View.INVISIBLE);
		}else if(index==list.size()-1){
			nextPicLl.setVisibility(View.INVISIBLE);
			lastPicLl.setVisibility(View.VISIBLE);
		}else {
			lastPicLl.setVisibility(View.VISIBLE);
			nextPicLl.setVisibility(View.VISIBLE);
		}
		// Empty fields clear the previously shown text, so switching pictures does not leave the old
		// picture's values on screen.
		if(StringUtils.isNotEmpty(data.getArea())){
			buildAreaTv.setText(data.getArea());
		}else{
			buildAreaTv.setText("");
		}
		if(StringUtils.isNotEmpty(data.getShiyongarea())){
			useAreaTv.setText(data.getShiyongarea());
		}else{
			useAreaTv.setText("");
		}
		if(StringUtils.isNotEmpty(data.getHx_toward())){
			forwardTv.setText(data.getHx_toward());
		}else{
			forwardTv.setText("");
		}
		if(StringUtils.isNotEmpty(data.getIntroduction())){
			detailTv.setText(data.getIntroduction());
		}else{
			detailTv.setText("");
		}
		if(StringUtils.isNotEmpty(data.getName())){
			titleTv.setText(data.getName());
		}else{
			titleTv.setText("");
		}
	}
	/**
	 * 上一张
	 */
	private View.OnClickListener lastPicListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The pager moves one page, and onPageSelected then updates index and the text. At the
			// ends this button is hidden.
			picVp.setCurrentItem(index-1, true);
		}
	};
	/**
	 * 下一张
	 */
	private View.OnClickListener nextPicListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			picVp.setCurrentItem(index+1, true);
		}
	};
	private View.OnClickListener backListener=new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};
	private ViewPager.OnPageChangeListener pictureSelectListener=new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// index is updated before freshPictureData, which reads it for the button visibility.
			index=arg0;
			HouseApartment data=list.get(arg0);
			freshPictureData(data);
		}
	};
	@Override
	protected void addListeners() {
		lastPicLl.setOnClickListener(lastPicListener);
		nextPicLl.setOnClickListener(nextPicListener);
		picVp.setOnPageChangeListener(pictureSelectListener);
		backBt.setOnClickListener(backListener);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.picture_detail;
	}
}
