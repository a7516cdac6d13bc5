/*
 * Runs a search screen for listings in three categories, held in SearchFlag as "house", "rent" or
 * "sell". Setup reads saved history from shared preferences and asks the server for hot terms of
 * the current category. Typing sends suggestion requests. Enter, a history row or a hot term opens
 * SearchResultActivity, while a suggestion row opens a detail screen picked by category.
 * SearchFlag, searchInfo, suggestInfo and history are shared by the request callbacks and click
 * handlers. initData relies on the views looked up in initViews.
 */
package com.obnotor.house.ui.main;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.adapter.SearchGridAdapter;
import com.obnotor.house.adapter.SearchHistoryAdapter;
import com.obnotor.house.adapter.SearchSuggestAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.HomeSearchInfo;
import com.obnotor.house.bean.SearchSuggestInfo;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.popu.SearchPopuWindow;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.ui.oldhouse.OldHouseDetailActivity;
import com.obnotor.house.ui.property.NewPropertyDetailActivity;
import com.obnotor.house.widget.MyGridView;
import com.obnotor.house.widget.MyListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class HomeSearchActivity extends BaseActivity {
	private Button cancel_btn;
	private LinearLayout choose_search;
	private EditText search_edit;
	private TextView choose_txt;
	private MyGridView grid_search;
	private MyListView history_list;
	private Button remove_all;
	private TextView search_txt;
	private MyListView search_suggest;
	private SearchPopuWindow searchPopuWindow;
	private LinearLayout search_layout,history_layout;
	/**
	 * Last hot-term reply applied to the grid; hotSearchItemClickListener indexes into its data by
	 * grid position.
	 */
	private HomeSearchInfo searchInfo;
	/**
	 * Last suggestion reply applied to the list; suggestItemClickListener indexes into it by row
	 * position.
	 */
	private SearchSuggestInfo suggestInfo;
	private Context context;
	private String SearchFlag="house";//默认搜索新房
	private SearchHistoryAdapter historyAdapter; 
	/**
	 * The same list instance backs historyAdapter, so in-place add and clear followed by
	 * notifyDataSetChanged keep the history rows in step.
	 */
	private List<String> history;
	private SearchGridAdapter searchGridAdapter;
	@Override
	protected void initViews() {
		cancel_btn=(Button)findViewById(R.id.cancel_btn);
		choose_search=(LinearLayout)findViewById(R.id.choose_search);
		search_edit=(EditText)findViewById(R.id.search_edit);
		choose_txt=(TextView)findViewById(R.id.choose_txt);
		grid_search=(MyGridView)findViewById(R.id.grid_search);
		history_list=(MyListView)findViewById(R.id.history_list);
		remove_all=(Button)findViewById(R.id.remove_all);
		search_txt=(TextView)findViewById(R.id.search_txt);
		search_layout=(LinearLayout)findViewById(R.id.search_layout);
		search_suggest=(MyListView)findViewById(R.id.search_suggest);
		history_layout=(LinearLayout)findViewById(R.id.history_layout);
	}

	@Override
	protected void initData() {
		// The application context is used for requests, toasts, adapters and intents throughout
		// this screen.
		context=HomeSearchActivity.this.getApplicationContext();
		setSwipeBackEnable(false);
		history=new ArrayList<String>();
		// Replaces the empty list made above. The returned list is later changed in place by add
		// and clear, so it must be mutable.
		history=SharedPreferencesUtil.getStrListValue(context, "SerachListHistory");
	    historyAdapter=new SearchHistoryAdapter(context, history);
		history_list.setAdapter(historyAdapter);
		// First load uses the default category "house".
		loadHotSearch(SearchFlag);
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_home_search;
	}
	private void loadHotSearch(final String search_flag){
		// With no network nothing is sent and no message is shown, so the grid stays as it was.
		if(CommonUtil.checkNetwork(context)){
			RequestParams params=new RequestParams();
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("searchKey", search_flag);
			// The server gets one form field, "data", holding a JSON string such as
			// {"searchKey":"rent"}.
			params.put("data", jsonObject.toString());
			HttpUtil.post(Protocol.Home_SEARCH, params, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String result;
					try {
						result = new String(responseBody,"UTF-8");
						org.json.JSONObject object1=new org.json.JSONObject(result);
						// The code is compared as a string. getString throws JSONException when
						// "data" is absent, so such a reply is only logged.
						if(object1.getString("code").equals("200")){
							object1.getString("data");
							// The whole body, not only "data", is handed on for bean mapping.
							doSucessLoadHotSearch(result);
						}else{
							String error_msg=object1.getString("msg");
							CommonUtil.sendToast(context, error_msg);
						}
					
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>"+e);
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>"+e);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Failures are only logged, so hot terms from the previous category stay
					// shown.
					System.out.println("code>>"+statusCode+">>error>>"+error);
				}});
		}
}
	private void doSucessLoadHotSearch(String data){
		// fastjson maps the full reply body onto HomeSearchInfo, whose getData list feeds the
		// grid.
		searchInfo=JSON.parseObject(data, HomeSearchInfo.class);
		// An empty or missing list clears the grid, so no hot terms of another category stay
		// on screen.
		if(searchInfo.getData()!=null&&searchInfo.getData().size()>0){
		searchGridAdapter=new SearchGridAdapter(context, searchInfo.getData());
		grid_search.setAdapter(searchGridAdapter);}else{grid_search.setAdapter(null);}
	}
	private void loadSearchSuggest(final String search_flag,final String Keywords){
		if(CommonUtil.checkNetwork(context)){
			RequestParams params=new RequestParams();
			JSONObject jsonObject=new JSONObject();
			jsonObject.put("searchKey", search_flag);
			jsonObject.put("keywords", Keywords);
			// Body example: {"searchKey":"house","keywords":"ab"}.
			params.put("data", jsonObject.toString());
			HttpUtil.post(Protocol.SEARCH_SUGGEST, params, new AsyncHttpResponseHandler(){

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					String result;
					try {
						result = new String(responseBody,"UTF-8");
						org.json.JSONObject object1=new org.json.JSONObject(result);
						if(object1.getString("code").equals("200")){
							object1.getString("data");
							// The reply is applied only if category and text still match what is
							// on screen. Example: text goes "ab" then "abc", and the "ab" reply
							// arriving later fails the keyword check and is dropped.
							if(search_flag.equals(SearchFlag)&&Keywords.equals(search_edit.getText().toString())){
								doSuccessloadSearchSuggest(result,Keywords);
							}
						}else{
							String error_msg=object1.getString("msg");
							CommonUtil.sendToast(context, error_msg);
						}
					
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
						System.out.println("e1>>"+e);
					} catch (JSONException e) {
						e.printStackTrace();
						System.out.println("e2>>"+e);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					System.out.println("code>>"+statusCode+">>error>>"+error);
				}});
		}
	}
	/**
	 * The keywords passed in are the ones already checked against the current text, and they go to
	 * the adapter with the rows.
	 */
	private  void doSuccessloadSearchSuggest(String data,String keywords) {
		suggestInfo=JSON.parseObject(data, SearchSuggestInfo.class);
		// With no suggestions the list is cleared, so earlier suggestions do not remain
		// visible.
		if(suggestInfo.getData()!=null&&suggestInfo.getData().size()>0){
		SearchSuggestAdapter suggestAdapter=new SearchSuggestAdapter(context, suggestInfo.getData(),keywords);
		search_suggest.setAdapter(suggestAdapter);}else{search_suggest.setAdapter(null);}
		
	}
	@Override
	protected void addListeners() {
		cancel_btn.setOnClickListener(cancelClickListener);
		choose_search.setOnClickListener(chooseSearchClickListener);
		search_edit.setOnKeyListener(searchKeyListener);
		search_edit.addTextChangedListener(editWatcher);
		remove_all.setOnClickListener(removeAllClickListener);
		history_list.setOnItemClickListener(historyItemClickListener);
		grid_search.setOnItemClickListener(hotSearchItemClickListener);
		search_suggest.setOnItemClickListener(suggestItemClickListener);
	}
	/**
	 * Closes with no exit animation, because transitions 0,0 are set right after finish.
	 */
	private OnClickListener cancelClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			HomeSearchActivity.this.finish();
			overridePendingTransition(0, 0);
		}
	};
	 private OnClickListener chooseSearchClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// A new popup is built on each click and kept in searchPopuWindow, which the popup's
			// item handler dismisses. That handler therefore depends on this one having run first.
			searchPopuWindow=new SearchPopuWindow(context,searchPopuClickListener);
			// Matches the dropdown width to the selector it hangs from.
			searchPopuWindow.setWidth(choose_search.getWidth());
			searchPopuWindow.showAsDropDown(choose_search);
		}
	};
	private OnClickListener searchPopuClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Kept so a real change can be detected after the switch. Choosing the current
			// category only dismisses the popup.
			String oldFlag=SearchFlag;
			switch (v.getId()) {
			case R.id.zufang:
				if(!SearchFlag.equals("rent")){
					choose_txt.setText("租房");
					SearchFlag="rent";
					loadHotSearch(SearchFlag);
				}
				break;
			case R.id.xinfang:
				if(!SearchFlag.equals("house")){
					choose_txt.setText("新房");SearchFlag="house";
					loadHotSearch(SearchFlag);
				}				
				break;
			case R.id.ershoufang:
				if(!SearchFlag.equals("sell")){
					choose_txt.setText("二手房");SearchFlag="sell";
					loadHotSearch(SearchFlag);
				}
			break;
			
			default:
				break;
			}
			if(!oldFlag.equals(SearchFlag)){
				// Old suggestions are cleared at once, because a row tap reads the new SearchFlag
				// to pick the detail screen and would pair old rows with the wrong category.
				search_suggest.setAdapter(null);
				if(StringUtils.isNotEmpty(search_edit.getText().toString())){
					// Suggestions are requested again for the same text under the new category.
					loadSearchSuggest(SearchFlag, search_edit.getText().toString());
				}
			}
			searchPopuWindow.dismiss();
		}
	};
	//键盘回车事件处理
	 OnKeyListener searchKeyListener=new OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-down of Enter is handled and consumed, even when the text is empty.
			// Other keys and the key-up fall through with false.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) { 
		    	   if(StringUtils.isNotEmpty(search_edit.getText().toString())){
		    		   String keyword=search_edit.getText().toString();
		    		   boolean isSave=true;
		    		   // Skips keywords already saved, and an existing one is not moved to the
		    		   // front. Example: history [b,a]; entering "a" leaves [b,a], entering "c"
		    		   // gives [c,b,a].
		    		   for(int i=0;i<history.size();i++){
		    			   if(keyword.equals(history.get(i))){
		    				   isSave=false;
		    			   }
		    		   }
		    		   if(isSave){history.add(0, keyword);}
		    		   // The list is written back on every search, even when it did not change.
		    		   SharedPreferencesUtil.putStrListValue(context, "SerachListHistory", history);
		    		   historyAdapter.notifyDataSetChanged();
		    		   Intent intent=new Intent(context,SearchResultActivity.class);
		    		   intent.putExtra("SearchFlag", SearchFlag);
		    		   // The typed keyword serves as both the result title and the query.
		    		   intent.putExtra("title", keyword);
		    		   intent.putExtra("keywords", keyword);
		    		   startActivityLeft(intent);	
		    	   }else{
		    		   CommonUtil.sendToast(context, "请输入搜索关键字");
		    	   }
		    	      return true; 
		    	    }
			return false;
		}
	};
	private OnClickListener removeAllClickListener=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			 // Clears both the stored list and the in-memory one the adapter holds, so the screen
			 // and storage agree.
			 SharedPreferencesUtil.removeStrList(context, "SerachListHistory"); 
			 history.clear();
				historyAdapter.notifyDataSetChanged();
		}
	};
	private TextWatcher   editWatcher=   new   TextWatcher()   {            
	        @Override            
	        public   void   beforeTextChanged(CharSequence   s,  int   start,  int   count,  int   after)   {                          
	        }           
	        @Override            
	        public   void   onTextChanged(CharSequence   s,  int   start,  int   before,  int   count)   {                          
	        }             
	        @Override            
	        public   void   afterTextChanged(Editable   s)   {    
	        	// Every text change fires a suggestion request with no delay, so typing "abc"
	        	// sends three requests; replies may arrive out of order, and only one matching the
	        	// current text and category is shown.
	        	if(StringUtils.isNotEmpty(search_edit.getText().toString())){
	        		// Any text swaps the history panel for the search panel. Clearing the field
	        		// swaps them back.
	        		history_layout.setVisibility(View.GONE);
	    			search_layout.setVisibility(View.VISIBLE);
	    			// The search row echoes the current text between quotation marks.
	    			search_txt.setText("搜索 “ "+search_edit.getText().toString()+" ”");
		        	 loadSearchSuggest(SearchFlag, search_edit.getText().toString());
	        	}else{
	        		search_layout.setVisibility(View.GONE);
	        		history_layout.setVisibility(View.VISIBLE);
	        	}
	        }  
	    };
	    private OnItemClickListener historyItemClickListener=new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
	    		   Intent intent=new Intent(context,SearchResultActivity.class);
	    		   intent.putExtra("SearchFlag", SearchFlag);
	    		   // A history row searches by its text, under whichever category is selected now
	    		   // rather than the one it was saved under.
	    		   intent.putExtra("title", history.get(position));
	    		   intent.putExtra("keywords", history.get(position));
	    		   startActivityLeft(intent);
			}
		};
		private OnItemClickListener hotSearchItemClickListener=new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(context,SearchResultActivity.class);
				intent.putExtra("SearchFlag", SearchFlag);
				// searchInfo is read at click time; a reply with no data clears the grid, so
				// the items shown come from it.
				intent.putExtra("title", searchInfo.getData().get(position).getName());
				intent.putExtra("type", searchInfo.getData().get(position).getType());
				intent.putExtra("id", searchInfo.getData().get(position).getId());
				startActivityLeft(intent);
			}
		};
		private OnItemClickListener suggestItemClickListener=new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				 // "house" opens the new-property detail with property_id. "sell" opens the
				 // old-house detail with flag 1, and any other category, in practice "rent", opens
				 // it with flag 2.
				 if(SearchFlag.equals("house")){
			    		Intent intent2=new Intent(context,NewPropertyDetailActivity.class);
			    		// suggestInfo is the latest reply applied; an empty reply clears the list,
			    		// so the rows on screen come from it.
			    		intent2.putExtra("property_id", suggestInfo.getData().get(position).getId());
			    		startActivityLeft(intent2);
			    	}else if(SearchFlag.equals("sell")){
						Intent intent1 = new Intent(context,OldHouseDetailActivity.class);
			    		intent1.putExtra("search_house_flag", 1); 
			    		intent1.putExtra("old_house_id", suggestInfo.getData().get(position).getId());	
			    		startActivityLeft(intent1);
			    	}else{
						Intent intent1 = new Intent(context,OldHouseDetailActivity.class);
			    		intent1.putExtra("search_house_flag", 2); 
			    		intent1.putExtra("old_house_id", suggestInfo.getData().get(position).getId());	
			    		startActivityLeft(intent1);
			    	}
			}
		};
		@Override  
		public boolean onKeyDown(int keyCode, KeyEvent event) {  
		       // Back finishes without a transition, then the event still goes on to the base
		       // class.
		       if (keyCode == KeyEvent.KEYCODE_BACK) {  
		    	   finish();
		    	   overridePendingTransition(0, 0);
		       }  
		       return super.onKeyDown(keyCode, event);  
		   }   
		 
}
