/*
 * Lets a user rate one property on ten aspects, one to five stars each, and send the ratings with
 * a written review. initViews reads the property id and user id from the launching Intent and
 * binds the views. initData starts a request for the property detail, which fills the title and a
 * five-star summary row, and gives each rating grid a five-entry Boolean list of unset stars.
 * addListeners makes a tap on star n of a grid set that row's score to n+1, and the post button
 * sends all ten scores only once every one is nonzero. The activity sets result 1 after a
 * successful post and 2 when left by the top-bar button.
 */
package com.obnotor.house.ui.property;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.property.KoubeiBean;
import com.obnotor.house.bean.property.PropertyDetail;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.ui.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;

/**
 * Screen logic is split across the BaseActivity hooks it overrides. initViews must have run before
 * initData and addListeners, because both use the views it looks up.
 */
public class LouPanDianPingActivity extends BaseActivity {

	@Override
	protected void initViews() {
		super.initViews();
		// uid and property_id are read as String extras with no check for absence. Both values go
		// unchanged into the request bodies built later.
		Intent intent=getIntent();
		uid=intent.getStringExtra("uid");
		id=intent.getStringExtra("property_id");
		System.out.println("id>"+id+">uid>"+uid);
		// context is set here, before any request starts, because the network checks and toasts in
		// the response callbacks all use it.
		context=this;
		line_star=(LinearLayout)findViewById(R.id.line_star);
		tv_startScore=(TextView)findViewById(R.id.tv_startScore);
		title=(TextView)findViewById(R.id.title);
		grid_diduanStars=(GridView)findViewById(R.id.grid_diduanStars);
		tv_diduanFen=(TextView)findViewById(R.id.tv_diduanFen);
		grid_jiaotongStars=(GridView)findViewById(R.id.grid_jiaotong);
		tv_jiaotongFen=(TextView)findViewById(R.id.tv_jiaotong);
		grid_guihuaStars=(GridView)findViewById(R.id.grid_guihua);
		tv_guihuaFen=(TextView)findViewById(R.id.tv_guihuaFen);
		grid_chanpinStars=(GridView)findViewById(R.id.grid_chanpin);
		tv_chanpinFen=(TextView)findViewById(R.id.tv_chanpinFen);
		grid_huxingStars=(GridView)findViewById(R.id.grid_huxing);
		tv_huxingFen=(TextView)findViewById(R.id.tv_huxingFen);
		grid_jingguanStars=(GridView)findViewById(R.id.grid_jingguan);
		tv_jingguanFen=(TextView)findViewById(R.id.tv_jingguanFen);
		grid_wuyeStars=(GridView)findViewById(R.id.grid_wuye);
		tv_wuyeFen=(TextView)findViewById(R.id.tv_wuyeFen);
		grid_kaifaStars=(GridView)findViewById(R.id.grid_kaifa);
		tv_kaifaFen=(TextView)findViewById(R.id.tv_kaifaFen);
		grid_xingjiaStars=(GridView)findViewById(R.id.grid_xingjiabi);
		tv_xingjiaFen=(TextView)findViewById(R.id.tv_xingjiabiFen);
		grid_peitaoStars=(GridView)findViewById(R.id.grid_peitao);
		tv_peitaoFen=(TextView)findViewById(R.id.tv_peitaoFen);
		dianping_post=(RelativeLayout)findViewById(R.id.dianping_post);
		edit_content=(EditText)findViewById(R.id.edit_content);
		topbar_left_bt = (Button) findViewById(R.id.topbar_left_bt);
	}
	/**
	 * 加载数据
	 */

	private void loadPropertyDetail() {
		// When checkNetwork returns false nothing is requested, so the title and the summary stars
		// stay as the layout defines them.
		if(CommonUtil.checkNetwork(context)){
			showProgressDialog();
			RequestParams params=new RequestParams();
			// The request body is a single form field named data whose value is JSON text carrying
			// the property id. The review post in dianping_postListener uses the same data-field
			// shape.
			JSONObject object=new JSONObject();
			object.put("id",id);
			params.put("data",object.toString());
			HttpUtil.post(Protocol.PROPERTY_DETAIL, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
										  byte[] responseBody) {
					// The dialog is dismissed before parsing, so a non-200 code or a body that
					// fails to parse still clears it.
					progressDialog.dismiss();
					try {
						String str = new String(responseBody, "UTF-8");
						org.json.JSONObject json = new org.json.JSONObject(str);
						// Any code other than the string 200 shows the server's msg as a toast and
						// leaves the screen unfilled.
						if(json.getString("code").equals("200")){
							String data = json.getString("data");
							propertyDetail=JSON.parseObject(data,PropertyDetail.class);
							title.setText(propertyDetail.getFloorName());
							KoubeiBean koubei=propertyDetail.getKoubei();
							// The koubei index is shown as text with 分 appended, then parsed as an
							// int to decide how many of the five summary stars are filled.
							tv_startScore.setText(koubei.getIndex()+"分");
							int score =Integer.parseInt(koubei.getIndex());
							// Example: index "3" gives score 3, so positions 0 to 2 inflate
							// R.layout.star and positions 3 and 4 inflate R.layout.star_bai. A
							// score of 5 or more fills all five, and 0 or less fills none. Each
							// view is appended to line_star, so one successful load adds five
							// stars.
							for(int i=0;i<5;i++){
								View view =null;
								if(i<score){
									view=LayoutInflater.from(context).inflate(R.layout.star, null);
								}else{
									view=LayoutInflater.from(context).inflate(R.layout.star_bai, null);
								}

								line_star.addView(view);
							}


						}else{
							String msg=json.getString("msg");
							CommonUtil.sendToast(context, msg);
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
					// A failed request only closes the dialog and prints the status and error; the
					// user sees no message from this handler.
					progressDialog.dismiss();
					System.out.println("code>>" + statusCode + ">>error>>" + error);
				}
			});
		}

	}
	@Override
	protected void back() {
		// overridePendingTransition is called right after finish, so the back_push_left animations
		// replace the default exit transition for this activity.
		this.finish();
		super.overridePendingTransition(R.anim.back_push_left_in, R.anim.back_push_left_out);
	}
	@Override
	protected void initData() {
		// The detail request is only started here. Its callbacks run later, when the response
		// arrives, so the rating rows below are set up without waiting for it.
		loadPropertyDetail();
		// Each of the ten rating rows gets its own list of five false entries and a StarAdapter
		// built over that list. The row's click handler in addListeners clears and refills this
		// same list object, so the field must not be reassigned to a new list.
		diduanList= new ArrayList<Boolean>();
		for (int i=0;i<5;i++) {
			diduanList.add(false);
		}
		diduanAdapter =new StarAdapter(this,diduanList);
		grid_diduanStars.setAdapter(diduanAdapter);
		jiaotongList=new ArrayList<Boolean>();	
		for (int i=0;i<5;i++) {
			jiaotongList.add(false);
		}
		jiaotongAdapter =new StarAdapter(this,jiaotongList);
		grid_jiaotongStars.setAdapter(jiaotongAdapter);
		guihuaList= new ArrayList<Boolean>();
		for (int i=0;i<5;i++) {
			guihuaList.add(false);
		}
		guihuaAdapter =new StarAdapter(this,guihuaList);
		grid_guihuaStars.setAdapter(guihuaAdapter);

		chanpinList=new ArrayList<Boolean>();
		for (int i=0;i<5;i++) {
			chanpinList.add(false);
		}
		chanpinAdapter =new StarAdapter(this,chanpinList);
		grid_chanpinStars.setAdapter(chanpinAdapter);
		
		huxingList=new ArrayList<Boolean>();
		for (int i=0;i<5;i++) {
			huxingList.add(false);
		}
		huxingAdapter =new StarAdapter(this,huxingList);
		grid_huxingStars.setAdapter(huxingAdapter);
		jingguanList=new ArrayList<Boolean>();
		for (int i=0;i<5;i++) {
			jingguanList.add(false);
		}
		jingguanAdapter =new StarAdapter(this,jingguanList);
		grid_jingguanStars.setAdapter(jingguanAdapter);

		wuyeList=new ArrayList<Boolean>();
		for (int i=0;i<5;i++) {
			wuyeList.add(false);
		}
		wuyeAdapter =new StarAdapter(this,wuyeList);
		grid_wuyeStars.setAdapter(wuyeAdapter);
		kaifaList=new ArrayList<Boolean>();
		for (int i=0;i<5;i++) {
			kaifaList.add(false);
		}
		kaifaAdapter =new StarAdapter(this,kaifaList);
		grid_kaifaStars.setAdapter(kaifaAdapter);
		xingjiaList=new ArrayList<Boolean>();
		for (int i=0;i<5;i++) {
			xingjiaList.add(false);
		}
		xingjiaAdapter =new StarAdapter(this,xingjiaList);
		grid_xingjiaStars.setAdapter(xingjiaAdapter);

		peitaoList=new ArrayList<Boolean>();
		for (int i=0;i<5;i++) {
			peitaoList.add(false);
		}
		peitaoAdapter =new StarAdapter(this,peitaoList);
		grid_peitaoStars.setAdapter(peitaoAdapter);
	}

	/**
	 * Shows obj as a toast, then closes the dialog, so progressDialog must already have been
	 * created by showProgressDialog.
	 */
	private void doFailedPropertyDetail(String obj) {
		CommonUtil.sendToast(context, obj);
		progressDialog.dismiss();
	}
	@Override
	protected int getContentLayoutId() {
		// The layout returned here must contain every id looked up in initViews.
		return (R.layout.dianping_loupan);
	}
	/**
	 * Each row's score is 0 until its star grid is tapped and 1 to 5 after that. The post listener
	 * treats 0 as unrated.
	 */
	private int diduanPingfen=0;
	private int jiaotongPingfen=0;
	private int guihuaPingfen=0;
	private int chanpinPingfen=0;
	private int huxingPingfen=0;
	private int jingguanPingfen=0;
	private int wuyePingfen=0;
	private int kaifaPingfen=0;
	private int xingjiaPingfen=0;
	private int peitaoPingfen=0;
	private List<Boolean> diduanList;
	private StarAdapter diduanAdapter;
	public List<Boolean> list;
	private GridView grid_diduanStars;
	private TextView tv_diduanFen;
	private GridView grid_jiaotongStars;
	private TextView tv_jiaotongFen;
	private StarAdapter jiaotongAdapter;
	private List<Boolean> jiaotongList;
	private GridView grid_guihuaStars;
	private TextView tv_guihuaFen;
	private StarAdapter guihuaAdapter;
	private List<Boolean> guihuaList;
	private GridView grid_chanpinStars;
	private TextView tv_chanpinFen;
	private StarAdapter chanpinAdapter;
	private List<Boolean> chanpinList;
	private GridView grid_huxingStars;
	private TextView tv_huxingFen;
	private StarAdapter huxingAdapter;
	private List<Boolean> huxingList;
	private GridView grid_jingguanStars;
	private TextView tv_jingguanFen;
	private StarAdapter jingguanAdapter;
	private List<Boolean> jingguanList;
	private GridView grid_wuyeStars;
	private TextView tv_wuyeFen;
	private StarAdapter wuyeAdapter;
	private List<Boolean> wuyeList;
	private GridView grid_kaifaStars;
	private TextView tv_kaifaFen; 
	private StarAdapter kaifaAdapter;
	private List<Boolean> kaifaList;
	private GridView grid_xingjiaStars;
	private TextView tv_xingjiaFen;
	private StarAdapter xingjiaAdapter;
	private List<Boolean> xingjiaList;
	private GridView grid_peitaoStars;
	/**
	 * Receives the five summary star views added by the detail response.
	 */
	private LinearLayout line_star;
	private TextView tv_startScore;
	private TextView tv_peitaoFen;
	private StarAdapter peitaoAdapter;
	private List<Boolean> peitaoList;
	private RelativeLayout  dianping_post;
	private EditText edit_content;
	private Context context;
	private String id;
	private String uid;
	private TextView title;
	private Button topbar_left_bt;
	/**
	 * Set only from a detail response whose code is 200; null until then.
	 */
	private PropertyDetail propertyDetail;

	@Override
	protected void addListeners() {


		// Tapping star pos rebuilds the row's list so entries 0 to pos are true and the rest
		// false, and the score becomes pos+1. Example: tapping the third star (pos 2) gives true,
		// true, true, false, false and a score of 3, shown as "3  分". The nine handlers below
		// repeat this scheme for their own rows.
		grid_diduanStars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long itemId) {
				// After clear, add(i, ...) with i counting up from 0 always appends, so the list
				// ends with exactly five entries. Resetting the score first lets a lower tap
				// replace a higher earlier one.
				diduanList.clear();
				diduanPingfen=0;
				for (int i=0;i<5;i++) {
					if (i<=pos) {
						diduanList.add(i, true);
						diduanPingfen++;
					}else {
						diduanList.add(i, false);
					}
				}
				tv_diduanFen.setText(diduanPingfen+"  分");

				// The grid redraws from the refilled list only after this notification.
				diduanAdapter.notifyDataSetChanged();
			}

		});



		// Same scheme as the diduan row, writing jiaotongList and jiaotongPingfen.
		grid_jiaotongStars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long itemId) {
				jiaotongList.clear();
				jiaotongPingfen=0;
				for (int i=0;i<5;i++) {
					if (i<=pos) {
						jiaotongList.add(i, true);
						jiaotongPingfen++;
					}else {
						jiaotongList.add(i, false);
					}
				}
				tv_jiaotongFen.setText(jiaotongPingfen+"  分");
				jiaotongAdapter.notifyDataSetChanged();
			}

		});

		grid_guihuaStars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long itemId) {
				guihuaList.clear();
				guihuaPingfen=0;
				for (int i=0;i<5;i++) {
					if (i<=pos) {
						guihuaList.add(i, true);
						guihuaPingfen++;
					}else {
						guihuaList.add(i, false);
					}
				}
				tv_guihuaFen.setText(guihuaPingfen+"  分");
				guihuaAdapter.notifyDataSetChanged();
			}

		});

		grid_chanpinStars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long itemId) {
				chanpinList.clear();
				chanpinPingfen=0;
				for (int i=0;i<5;i++) {
					if (i<=pos) {
						chanpinList.add(i, true);
						chanpinPingfen++;
					}else {
						chanpinList.add(i, false);
					}
				}
				tv_chanpinFen.setText(chanpinPingfen+"  分");
				chanpinAdapter.notifyDataSetChanged();
			}

		});

		grid_huxingStars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long itemId) {
				huxingList.clear();
				huxingPingfen=0;
				for (int i=0;i<5;i++) {
					if (i<=pos) {
						huxingList.add(i, true);
						huxingPingfen++;
					}else {
						huxingList.add(i, false);
					}
				}
				tv_huxingFen.setText(huxingPingfen+"  分");
				huxingAdapter.notifyDataSetChanged();
			}

		});

		grid_jingguanStars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long itemId) {
				jingguanList.clear();
				jingguanPingfen=0;
				for (int i=0;i<5;i++) {
					if (i<=pos) {
						jingguanList.add(i, true);
						jingguanPingfen++;
					}else {
						jingguanList.add(i, false);
					}
				}
				tv_jingguanFen.setText(jingguanPingfen+"  分");
				jingguanAdapter.notifyDataSetChanged();
			}

		});

		grid_wuyeStars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long itemId) {
				wuyeList.clear();
				wuyePingfen=0;
				for (int i=0;i<5;i++) {
					if (i<=pos) {
						wuyeList.add(i, true);
						wuyePingfen++;
					}else {
						wuyeList.add(i, false);
					}
				}
				tv_wuyeFen.setText(wuyePingfen+"  分");
				wuyeAdapter.notifyDataSetChanged();
			}

		});

		grid_kaifaStars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long itemId) {
				kaifaList.clear();
				kaifaPingfen=0;
				for (int i=0;i<5;i++) {
					if (i<=pos) {
						kaifaList.add(i, true);
						kaifaPingfen++;
					}else {
						kaifaList.add(i, false);
					}
				}
				tv_kaifaFen.setText(kaifaPingfen+"  分");
				kaifaAdapter.notifyDataSetChanged();
			}

		});

		grid_xingjiaStars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long itemId) {
				xingjiaList.clear();
				xingjiaPingfen=0;
				for (int i=0;i<5;i++) {
					if (i<=pos) {
						xingjiaList.add(i, true);
						xingjiaPingfen++;
					}else {
						xingjiaList.add(i, false);
					}
				}
				tv_xingjiaFen.setText(xingjiaPingfen+"  分");
				xingjiaAdapter.notifyDataSetChanged();
			}

		});

		// Last of the ten rows, writing peitaoList and peitaoPingfen, which the post sends under
		// the zhoubian key.
		grid_peitaoStars.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long itemId) {
				peitaoList.clear();
				peitaoPingfen=0;
				for (int i=0;i<5;i++) {
					if (i<=pos) {
						peitaoList.add(i, true);
						peitaoPingfen++;
					}else {
						peitaoList.add(i, false);
					}
				}
				tv_peitaoFen.setText(peitaoPingfen+"  分");
				peitaoAdapter.notifyDataSetChanged();

			}
		});

		// dianping_postListener is a field initialised when the activity object is constructed, so
		// it already exists when addListeners attaches it.
		dianping_post.setOnClickListener(dianping_postListener);
		topbar_left_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Result 2 marks leaving through the top-bar button, distinct from result 1, which
				// is set after a successful post.
				setResult(2);
				back();
			}
		});

	}
	private View.OnClickListener dianping_postListener  = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// When checkNetwork returns false this listener does nothing further, and the entered
			// scores and text are kept.
			if(CommonUtil.checkNetwork(context)){
				// All ten scores must be nonzero. That only happens after every row has been
				// tapped at least once, because scores start at 0 and a tap always sets 1 to 5.
				// Otherwise a toast says some items are still unrated.
				if(diduanPingfen!=0&&jiaotongPingfen!=0&&guihuaPingfen!=0&&chanpinPingfen!=0&&huxingPingfen!=0
						&&jingguanPingfen!=0&&wuyePingfen!=0&&kaifaPingfen!=0&&xingjiaPingfen!=0&&peitaoPingfen!=0){
					showProgressDialog();
					final RequestParams params =new RequestParams();
					JSONObject object=new JSONObject();
					object.put("id",id);
					object.put("uid",uid);
					// The JSON keys do not all follow the row names. diduanPingfen (diduan row)
					// goes out as quwei, peitaoPingfen (peitao row) as zhoubian, wuyePingfen (wuye) as
					// wuye and kaifaPingfen (kaifa) as kaifa. Keep this mapping in step with the rows
					// in addListeners when reordering.
					object.put("quwei",diduanPingfen);
					object.put("zhoubian",peitaoPingfen);
					object.put("jiaotong",jiaotongPingfen);
					object.put("xiangmu",guihuaPingfen);
					object.put("jianzhu",chanpinPingfen);
					object.put("neibu",huxingPingfen);
					object.put("jingguan",jingguanPingfen);
					object.put("kaifa",kaifaPingfen);
					object.put("wuye",wuyePingfen);
					object.put("xingjia",xingjiaPingfen);
					// The review text is sent as typed; no minimum length is checked, so an empty
					// review is posted as an empty string.
					object.put("content",edit_content.getText().toString());
					params.put("data",object.toString());
					// The endpoint is passed as a literal string here, while loadPropertyDetail
					// takes its endpoint from Protocol.
					HttpUtil.post("house.dianpingpost", params, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
												  byte[] responseBody) {
							progressDialog.dismiss();
							try {
								String str = new String(responseBody, "UTF-8");
							
								org.json.JSONObject json = new org.json.JSONObject(str);
								// On code 200 the activity shows a success toast, sets result 1
								// and finishes, without the back animation applied in back(). Any
								// other code shows the server's msg and leaves the form as it is.
								if(json.getString("code").equals("200")){
									CommonUtil.sendToast(context, "提交成功");
									setResult(1);
									finish();
								}else {
									String msg=json.getString("msg");
									CommonUtil.sendToast(context, msg);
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
						public void onFailure(int statusCode, Header[] headers,
												  byte[] responseBody, Throwable error) {
							// A failed post only closes the dialog and prints the error. The
							// scores and text stay, so the user can press post again.
							progressDialog.dismiss();
							System.out.println("code>>" + statusCode + ">>error>>" + error);
						}
					});

				}else {
					CommonUtil.sendToast(context, "还有未评分的选项！");
				}
			}

		}
	};

}
