/*
 * Shows a property's picture gallery. It posts the property id to the gallery endpoint and reads
 * the grouped reply, then flattens every picture type into one list that a ViewPager pages
 * through. A tab bar holds one tab per type. Each tab carries its type's start index, so tapping a
 * tab jumps the pager to that type's first picture. Turning pages works the other way: each
 * picture's type index highlights its tab, and the horizontal scroll view moves to keep that tab
 * in view. The list, pictureTypeList and the tab list are filled when the reply arrives and are
 * read later by the adapter and both listeners.
 */
package com.obnotor.house.ui.property;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.PictureInfo;
import com.obnotor.house.bean.PictureTypeInfo;
import com.obnotor.house.bean.PictureTypeResult;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.LogUtil;
import com.obnotor.house.common.SoftAsyncImageLoader;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.DownloadImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class NewHouseImageActivity extends BaseActivity
{
	private Context				 context;
	private ViewPager				 picGv;
    private String                   id;
    private List<PictureTypeInfo>    pictureTypeList;
    private List<PictureInfo>	list;
	private LayoutInflater			  m_Inflater = null;
	private ArrayList<TextView>	      m_tabList  = new ArrayList<TextView>();	
	private TextView	              m_currentTab;
	private LinearLayout		         m_tabBar    = null;
	private HorizontalScrollView     m_tabScroll = null;
	private Button head_back_bt;
	
	@Override
	protected void initViews()
	{
		picGv = (ViewPager) findViewById(R.id.pic_gv);
		m_tabBar = (LinearLayout) this.findViewById(R.id.tab_bar);
		m_tabScroll = (HorizontalScrollView) this.findViewById(R.id.picture_type_hv);
		head_back_bt = (Button) findViewById(R.id.head_back_bt);
	}

	@Override
	protected void initData()
	{
		context = getApplicationContext();
        // The id comes from the "property_id" extra and is sent unchanged, null included, in the
        // request.
        id  =  getIntent().getStringExtra("property_id");
        loadPropertyGallery();
	}
	
	private void loadPropertyGallery()
	{
		// With no network the method returns without showing the progress dialog or sending a
		// request.
		if(CommonUtil.checkNetwork(context))
		{
			 showProgressDialog();
		     RequestParams params = new RequestParams();
		     JSONObject reqParams = new JSONObject();
		     reqParams.put("id", id);
		     // The server gets a single "data" form field whose value is JSON text such as
		     // {"id":"12"}.
		     params.put("data", reqParams.toString());
		     HttpUtil.post(Protocol.PROPERTY_GALLERY, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					progressDialog.dismiss();
					try {
						String result = new String(responseBody,"UTF-8");
						org.json.JSONObject jsonObject = new org.json.JSONObject(result);
						String code = jsonObject.getString("code");
						// The code is compared as the string "200". Any other code shows the
						// server's msg field as a toast, and the pages and tabs stay empty.
						if (code.equals("200")) {
							String data = jsonObject.getString("data");
							doSucessLoadPropertyGallery(data);
						} else {
							String msg = jsonObject.getString("msg");
							CommonUtil.sendToast(context, msg);
						}
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
						System.out.println("e1>>"+e1);
					} catch (JSONException e2) {
						e2.printStackTrace();
						System.out.println("e2>>"+e2);
						CommonUtil.sendToast(context, "加载图片失败");
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					progressDialog.dismiss();
					System.out.println("code>>"+statusCode+">>error>>"+error);
				}
				});
		}
	}
	
	
	private void doSucessLoadPropertyGallery(String result)
	{
		// The data string is parsed a second time with fastjson into typed objects, separate from
		// the org.json envelope above.
		PictureTypeResult propertyGalleryResult = JSON.parseObject(result, PictureTypeResult.class);
		pictureTypeList = propertyGalleryResult.getList();
		list = new ArrayList<PictureInfo>();
		// flatten all pictures into one list, remembering where each type starts
		int start_index = 0;
		// With three types holding 3, 2 and 4 pictures, the start indices come out as 0, 3 and 5,
		// and the flat list holds 9 pictures. The picture at flat index 4 gets type index 1.
		for(int type_index=0;type_index<pictureTypeList.size();type_index++){
			LogUtil.log(pictureTypeList.get(type_index).getName()+" start_index"+start_index+" type_index"+type_index );
			pictureTypeList.get(type_index).setStartIndex(start_index);
			start_index+=pictureTypeList.get(type_index).getList().size();
			for(PictureInfo pictureInfo:pictureTypeList.get(type_index).getList()){
				pictureInfo.setTypeIndex(type_index);
				list.add(pictureInfo);
			}
			LogUtil.log("list_size"+list.size());
		}
		// The pager adapter is set before the tabs are built, and both read the list and
		// pictureTypeList just filled.
		setPictureData();
		addTab();
	}
	

	private void doFailedLoadPropertyGallery(String msg)
	{
		progressDialog.dismiss();
		CommonUtil.sendToast(context, msg);
	}

	private void setPictureData()
	{	
		PictureDetailAdapter adapter = new PictureDetailAdapter();
		picGv.setAdapter(adapter);
	}

	class TabOnClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			CheckTab(v);
		}
	}

	private void addTab()
	{
		if (m_Inflater == null)
			m_Inflater = getLayoutInflater();
		
		for(PictureTypeInfo pictureTypeInfo:pictureTypeList)
		{
			TextView tab = new TextView(this);
			m_tabList.add(tab);
			// Tabs are appended in type order, so a tab's position in m_tabList equals the type
			// index that onPageSelected looks up. The view id is that position plus one.
			tab.setId(m_tabList.size());
			tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
			tab.setGravity(Gravity.CENTER);
			tab.setText(pictureTypeInfo.getName()+"("+pictureTypeInfo.getCount()+")");
			// The Integer tag is unboxed in CheckTab as the pager index of the type's first
			// picture.
			tab.setTag(pictureTypeInfo.getStartIndex());
			tab.setOnClickListener(new TabOnClickListener());
			tab.setBackgroundResource(R.drawable.tab_normal_shape);
			m_tabBar.addView(tab);
			
		}
	}

	/**
	 * Moves the selected background from the previous tab to the tapped one and jumps the pager.
	 * It then scrolls the bar so the tab is fully visible. For example, with scrollX 100 and width
	 * 300 the visible span is 100 to 400. A tab at left 50 gives scrollTo(50), and a tab at right
	 * 450 gives scrollBy(50).
	 */
	private void CheckTab(View view)
	{
		if (m_currentTab != null)
		{
			m_currentTab
					.setBackgroundResource(R.drawable.tab_normal_shape);
		}
		m_currentTab = (TextView) view;
		m_currentTab
				.setBackgroundResource(R.drawable.tab_selected_shape);
		int pictureIndex = (Integer)(m_currentTab.getTag());
		// When this changes the page, onPageSelected runs as well and selects the same tab again.
		picGv.setCurrentItem(pictureIndex);
		int left = view.getLeft();
		int right = view.getRight();

		int scrollX = m_tabScroll.getScrollX();
		int width = m_tabScroll.getWidth();

		int newX = scrollX + width;

		if (left < scrollX)
		{
			m_tabScroll.scrollTo(left, 0);
		} else if (right > newX)
		{
			m_tabScroll.scrollBy(right - newX, 0);
		}
	}

	private ViewPager.OnPageChangeListener pictureSelectListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			LogUtil.log("pic_index:"+position);
			if (m_currentTab != null)
			{
				m_currentTab
						.setBackgroundResource(R.drawable.tab_normal_shape);
			}
			
			// The flat position maps back to its type through the type index set during
			// flattening. The scroll logic below is the same as in CheckTab.
			PictureInfo currentPicture = list.get(position);
			LogUtil.log("tab_index:"+currentPicture.getTypeIndex());
		    View view = m_tabList.get(currentPicture.getTypeIndex());
			m_currentTab = (TextView) view;
			m_currentTab
					.setBackgroundResource(R.drawable.tab_selected_shape);
			
			int left = view.getLeft();
			int right = view.getRight();

			int scrollX = m_tabScroll.getScrollX();
			int width = m_tabScroll.getWidth();

			int newX = scrollX + width;

			if (left < scrollX)
			{
				m_tabScroll.scrollTo(left, 0);
			} else if (right > newX)
			{
				m_tabScroll.scrollBy(right - newX, 0);
			}

		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		
		}
	};
	
	
	
	private View.OnClickListener backClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			back();
		}
	};

	/**
	 * Builds one page per flat picture and adds each page to the pager directly, removing it again
	 * in destroyItem.
	 */
	public class PictureDetailAdapter extends PagerAdapter
	{
		private SoftAsyncImageLoader imageLoader;
		
		public PictureDetailAdapter()
		{
			imageLoader = SoftAsyncImageLoader.getImageLoaderInstance();
		}
		
		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container)
		{
			
		}

		@Override
		public int getCount()
		{
			// Before the gallery reply arrives, list is null and the pager shows zero pages.
			return (list != null) ? list.size() : 0;
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			// A page's title is only set when the picture has a name.
			View picture = View.inflate(context, R.layout.picture_detail_item, null);
			final DownloadImageView picIv = (DownloadImageView) picture.findViewById(R.id.pic_iv);
			TextView titleTv = (TextView) picture.findViewById(R.id.pic_title_tv);
			
			PictureInfo pictureInfo = list.get(position);
			if(StringUtils.isNotEmpty(pictureInfo.getName()))
			{
				titleTv.setText(pictureInfo.getName());
			}
			if(StringUtils.isNotEmpty(pictureInfo.getUrl()))
			{
				// The image loads asynchronously and becomes the view's background. A null
				// drawable leaves the page blank.
				imageLoader.loadDrawable(pictureInfo.getUrl(), new SoftAsyncImageLoader.ImageCallback()
				{
					@Override
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if(imageDrawable != null)
						{
							picIv.setBackgroundDrawable(imageDrawable);
						}
					}
				});
			}
			((ViewPager) container).addView(picture);
			return picture;
		}

		@Override
		public boolean isViewFromObject(View view, Object object)
		{
			// Each page is keyed by its own view, which instantiateItem returns.
			return view == object;
		}
		
		@Override
		public void restoreState(Parcelable state, ClassLoader loader)
		{

		}

		@Override
		public Parcelable saveState()
		{
			// No pager state is saved, so restoreState receives nothing to apply.
			return null;
		}

		@Override
		public void startUpdate(View container)
		{
			
		}
	}

   @Override
   protected void addListeners()
   {
	   // These listeners use the views looked up in initViews, so those fields must already be
	   // set.
	   picGv.setOnPageChangeListener(pictureSelectListener);
	   head_back_bt.setOnClickListener(backClickListener);
   }

   @Override
   protected int getContentLayoutId()
   {
	   return R.layout.activity_new_house_image;
   }
   
}
