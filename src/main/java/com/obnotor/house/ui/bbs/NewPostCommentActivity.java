/*
 * Lets a user write a new forum topic post with a title, body text, emoticon codes and any number
 * of pictures, each with an optional caption. Pictures come from the camera or the gallery through
 * a popup and are decoded to bitmaps. They are kept in bitmapList, whose indices match the picture
 * slot views in container_ll, with one empty slot always at the end. Posting sends the fields and
 * the pictures, encoded by getPic, as one JSON string to the topic endpoint. Cancelling with both
 * title and body filled offers to save a draft through HouseDao. initData uses views found by
 * initViews, so it must run after it.
 */
package com.obnotor.house.ui.bbs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.adapter.bbs.FaceAdapter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.bbs.Face;
import com.obnotor.house.bean.bbs.GrassEngageBox;
import com.obnotor.house.bean.bbs.UploadPic;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.db.HouseDao;
import com.obnotor.house.popu.CameraPopuWindow;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.SetPermission;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class NewPostCommentActivity extends BaseActivity {
	private EditText title_et;
	private EditText content_et;
	private Button cancel_btn;
	private Button post_btn;
	private ImageView face_iv;
	private GridView faceGv;

	/**
	 * Read from shared preferences in initData and sent with the post as userid and username.
	 */
	private String userId;
	private String userName;
	private Context context;
	/**
	 * Emoticon table built once by initFaceData; grid positions index straight into it.
	 */
	private List<Face> faceList;
	/**
	 * Always points at the image view of the most recently inflated slot, which is the trailing
	 * empty slot where the next picture is shown.
	 */
	private ImageView picIv;
	private RelativeLayout top;
	private CameraPopuWindow cameraPopuWindow;
	private static final String IMAGE_UNSPECIFIED = "image/*";

	private static final int CAMERA = 1;
	private static final int GALLERY = 2;

	private static final int CAMERA_ZOOM = 3;
	private static final int GALLERY_ZOOM = 4;
	private Bitmap bitmap;
	private LinearLayout container_ll;
	/**
	 * One entry per filled picture slot, in the same order as the slot views in container_ll.
	 */
	private List<UploadPic> bitmapList;
	private RelativeLayout face_layout;
	/**
	 * Forum id and name passed in by the launching intent; fid is sent with the post and both are
	 * stored in drafts.
	 */
	private String fid;
	private String fname;
	private SetPermission setPermission;

	@Override
	protected void initViews() {
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		container_ll = (LinearLayout) findViewById(R.id.container_ll);
		top = (RelativeLayout) findViewById(R.id.top);
		post_btn = (Button) findViewById(R.id.post_btn);
		title_et = (EditText) findViewById(R.id.title_et);
		content_et = (EditText) findViewById(R.id.content_et);
		face_iv = (ImageView) findViewById(R.id.face_iv);
		faceGv = (GridView) findViewById(R.id.face_gv);
		face_layout = (RelativeLayout) findViewById(R.id.face_layout);
	}


	@Override
	protected void initData() {
		context = getApplicationContext();
		setPermission = new SetPermission(this, context);
		fid = getIntent().getStringExtra("bbs_fid");
		fname = getIntent().getStringExtra("bbs_fname");
		userId = SharedPreferencesUtil.getSetting(context, "user_id");
		userName = SharedPreferencesUtil.getSetting(context, "user_name");
		initFaceData();
		bitmapList = new ArrayList<UploadPic>();
		// Adds the first, empty picture slot at index 0 while bitmapList is still empty, so slot
		// index and list index start out aligned.
		container_ll.addView(getView(0), 0);
	}

	/**
	 * 初始化表情列表
	 */
	private void initFaceData() {
		// Each Face pairs a drawable with the text code that is appended to the body when it is
		// tapped; list order is grid order.
		faceList = new ArrayList<Face>();
		Face face = new Face();
		face.setFaceResId(R.drawable.biggrin);
		face.setFaceDescription(":D");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.call);
		face.setFaceDescription(":call:");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.cry);
		face.setFaceDescription(":'(");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.curse);
		face.setFaceDescription(":curse:");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.dizzy);
		face.setFaceDescription(":dizzy:");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.funk);
		face.setFaceDescription(":funk:");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.handshake);
		face.setFaceDescription(":handshake");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.huffy);
		face.setFaceDescription(":@");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.kiss);
		face.setFaceDescription(":kiss:");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.lol);
		face.setFaceDescription(":lol");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.loveliness);
		face.setFaceDescription(":loveliness:");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.mad);
		face.setFaceDescription(":Q");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.sad);
		face.setFaceDescription(":(");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.shocked);
		face.setFaceDescription(":o");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.shutup);
		face.setFaceDescription(":shutup:");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.hug);
		face.setFaceDescription(":hug:");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.shy);
		face.setFaceDescription(":$");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.sleepy);
		face.setFaceDescription(":sleepy:");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.smile);
		face.setFaceDescription(":)");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.sweat);
		face.setFaceDescription(":L");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.time);
		face.setFaceDescription(":time:");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.titter);
		face.setFaceDescription(";P");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.tongue);
		face.setFaceDescription(":P");
		faceList.add(face);

		face = new Face();
		face.setFaceResId(R.drawable.victory);
		face.setFaceDescription(":victory:");
		faceList.add(face);
		// The adapter shows faceList in its order, so faceItemListener can look up the tapped
		// position directly.
		FaceAdapter adapter = new FaceAdapter(faceList, context);
		faceGv.setAdapter(adapter);

	}

	// 弹出选择图片来源的窗口
	private void showPicSourcePopup(ImageView view) {
		cameraPopuWindow = new CameraPopuWindow(context, itemsOnClick);
		// The popup is two thirds the width of the top bar; for example, a 900 px bar gives a 600
		// px popup.
		cameraPopuWindow.setWidth(top.getWidth() * 2 / 3);
		cameraPopuWindow.showAtLocation(top, Gravity.BOTTOM, 0, 10);
	}

	/**
	 * 拍照
	 */
	private void takePictureFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the full photo to temp.jpg in the external storage root, and the
		// CAMERA branch of onActivityResult reads it back from there.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
				Environment.getExternalStorageDirectory(), "temp.jpg")));
		startActivityForResult(intent, CAMERA);
	}

	/**
	 * 从相册中取图片
	 */
	private void pickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK,
				null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent, GALLERY);
	}

	/**
	 * Handles results from both picture sources; a cancelled pick (any result other than
	 * RESULT_OK) is ignored and adds no slot.
	 */
	@Override
	/**
	 * 处理拍照或相册返回的数据
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CAMERA:
			if (resultCode == RESULT_OK) {
				File file = new File(
						Environment.getExternalStorageDirectory()
								+ "/temp.jpg");
				// Decodes the saved temp.jpg at a quarter of its width and height and passes it in
				// as bm, since the photo is read from the file rather than from the returned intent.
				BitmapFactory.Options camOpts = new BitmapFactory.Options();
				camOpts.inSampleSize = 4;
				Bitmap bm = BitmapFactory.decodeFile(
						Environment.getExternalStorageDirectory()
								+ "/temp.jpg", camOpts);
				getImageFromCameraOrGallery(data, bm, 0);
			}
			break;

		case GALLERY:
			if (resultCode == RESULT_OK) {
				getImageFromCameraOrGallery(data, null, 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 相关操作
	 * 
	 * @param data
	 * @param bm
	 * @param source
	 *            0是照相机，1是相册
	 */
	private void getImageFromCameraOrGallery(Intent data, Bitmap bm, int source) {
		// For the gallery, the "data" extra is tried first; if reading it or compressing the
		// result throws, the catch decodes the picked URI instead.
		try {
			if (source == 1) {
				bitmap = (Bitmap) data.getExtras().get("data");
			} else {
				bitmap = bm;
			}
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The compressed bytes in baos are not used afterwards; this call only fails when
			// bitmap is null, which sends control to the catch.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			addImageView(bitmap);
		} catch (Exception e) {
			try {
				Uri originalUri = data.getData();
				BitmapFactory.Options opts = new BitmapFactory.Options();
				// Fallback decode at a quarter of the width and height (one sixteenth of the
				// pixels), which keeps large gallery images from taking too much memory.
				opts.inSampleSize = 4;
				InputStream in = getContentResolver().openInputStream(originalUri);
				try {
					bitmap = BitmapFactory.decodeStream(in, null, opts);
				} finally {
					in.close();
				}
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
				addImageView(bitmap);
			} catch (Exception e1) {
				// If the fallback also fails, the error is only printed and no picture or slot is
				// added.
				e1.printStackTrace();
			}
		}
	}
	
	/**
	 * Shows the picture in the current trailing slot, records it, then appends a new empty slot.
	 * Example: with one picture stored, the second goes into slot 1, the list size becomes 2, and
	 * a new empty slot is inserted at index 2.
	 */
	public void addImageView(Bitmap bitmap) {
		picIv.setImageBitmap(bitmap);
		UploadPic uploadPic = new UploadPic();
		uploadPic.setBitmap(bitmap);
		bitmapList.add(uploadPic);
		int i = bitmapList.size();
		container_ll.addView(getView(i), i);
	}
	
	/**
	 * Builds one picture slot. Its delete and caption handlers act on the slot's current index in
	 * container_ll, which matches its index in bitmapList.
	 */
	public View getView(final int position) {
		final View view = View.inflate(context, R.layout.post_comment_add_pic_item,
				null);
		// Reassigns the shared picIv field, so the slot built last becomes the one that
		// addImageView fills.
		picIv = (ImageView) view.findViewById(R.id.upload_pic_iv);
		final EditText picDescriptionEt = (EditText) view
				.findViewById(R.id.pic_description_et);
		ImageView deletePicIv = (ImageView) view.findViewById(R.id.delete_pic_iv);
		picIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideKeyboard();
				// picIv is read when the click happens, so the chosen picture always goes to the
				// newest slot, whichever slot was tapped.
				showPicSourcePopup(picIv);
			}
		});
		deletePicIv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Deletion only happens when this index holds a stored picture, so the empty
				// trailing slot cannot be removed this way.
				int index = container_ll.indexOfChild(view);
				if (index >= 0 && index + 1 <= bitmapList.size()) {
					bitmapList.remove(index);
					container_ll.removeViewAt(index);
				}
			}
		});
		class MyTextWatcher implements TextWatcher {
			@Override
			public void afterTextChanged(Editable arg0) {
				System.out.println("here>>"+position);
				// Only non-empty text is written; clearing the caption field leaves the last
				// non-empty caption stored.
				if (StringUtils
						.isNotEmpty(picDescriptionEt.getText().toString())) {
					// The caption is dropped when this slot has no stored picture yet, for example
					// when typing in the empty trailing slot.
					int index = container_ll.indexOfChild(view);
					if (index >= 0 && index + 1 <= bitmapList.size()) {
						bitmapList.get(index).setBitmapDescription(
								picDescriptionEt.getText().toString());
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}
		}
		picDescriptionEt.addTextChangedListener(new MyTextWatcher());
		return view;
	}

	@Override
	protected int getContentLayoutId() {
		return  R.layout.activity_bbs_post_comment;
	}


	/**
	 * Shown only when both title and body are filled. Confirm saves a draft and leaves, cancel
	 * leaves without saving, and touching outside the dialog does not close it.
	 */
	private void confirmSavePostsDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("尚未发送,是否保存到草搞箱?");
		alert.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						saveDataToGrassEngageBox();
					}
				});
		alert.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						back();
					}
				});
		AlertDialog alertDialog = alert.create();
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}
	

	/**
	 * Stores title, body, forum name and id, the save date and the serialized pictures in a
	 * GrassEngageBox through HouseDao, then leaves the screen.
	 */
	private void saveDataToGrassEngageBox() {
		HouseDao houseDao = HouseDao.getInstance();
		GrassEngageBox grassEngageBox = new GrassEngageBox();
		String title = title_et.getText().toString();
		grassEngageBox.setPic(getPostsData());
		grassEngageBox.setContent(content_et.getText().toString());
		grassEngageBox.setTitle(title);
		grassEngageBox.setPostsType(fname);
		grassEngageBox.setPostId(fid);
		grassEngageBox.setSaveDate(CommonUtil.getCurrentDate());
		houseDao.saveGrassEngageBox(grassEngageBox);
		back();
	}
	
	/**
	 * Serializes bitmapList for a draft as comma-separated items. A picture becomes its
	 * URL-encoded Base64 text plus "|" and the URL-encoded caption when it has a caption, as
	 * ModifyPostsActivity decodes them; an entry without a bitmap but with content becomes
	 * "content:" followed by that content.
	 */
	public String getPostsData() {
		StringBuffer sb = new StringBuffer();
		int i=0;
		String data = null;
		for(UploadPic uploadPic : bitmapList){
			if(uploadPic.getBitmap()!=null){
				data =  Uri.encode(CommonUtil.Bitmap2StrByBase64(uploadPic.getBitmap()));
				if(StringUtils.isNotEmpty(uploadPic.getBitmapDescription())){
					data =data+"|"+Uri.encode(uploadPic.getBitmapDescription()); 
				}
			} else {
				if(StringUtils.isNotEmpty(uploadPic.getContent())){
					data = "content:"+uploadPic.getContent();
				}
			}
			// Adds no comma after the final item, so two pictures where only the second has
			// caption "a" give "B1,B2|a".
			if(i==bitmapList.size()-1){
				sb.append(data);
			} else {
				sb.append(data+",");
			}
			i++;
		}
		return sb.toString();
	}
	
	
	/**
	 * True only when both title and body are non-empty; whitespace counts as text.
	 */
	private boolean checkTitleContent() {
		String title = title_et.getText().toString();
		String content = content_et.getText().toString();
		if(!title.equals("")&&!content.equals("")){
			return true;
		}
		return false;
	}
 
	
	/**
	 * Builds the pic field for posting. Entries without a bitmap are skipped, and the comma test
	 * uses list indices, so each stored picture except the last is followed by a comma.
	 */
	public String getPic(){
		StringBuffer sb = new StringBuffer();
		int i =0;
		for(UploadPic uploadPic : bitmapList){
			if(uploadPic.getBitmap()!=null){
				String data =  CommonUtil.Bitmap2StrByBase64(uploadPic.getBitmap());
				if(StringUtils.isNotEmpty(uploadPic.getBitmapDescription())){
					data =data+"|"+uploadPic.getBitmapDescription(); 
				}
				if(i!=bitmapList.size()-1){
					data = data+",";
				}
				sb.append(data);
			}
			i++;
		}
		return sb.toString();
	}


	/**
	 * 添加主题贴
	 */
	private void addTopicPosts(String content, String title, String pic) {
		// Without a network connection nothing is sent and no dialog appears.
		if (CommonUtil.checkNetwork(context)) {
			showProgressDialog();
			RequestParams params = new RequestParams();
			JSONObject jsonobject = new JSONObject();
			jsonobject.put("fid", fid);
			jsonobject.put("userid", userId);
			jsonobject.put("username", userName);
			jsonobject.put("content", content);
			jsonobject.put("title", title);
			// The pic key is left out entirely when there are no pictures.
			if (StringUtils.isNotEmpty(pic)) {
				jsonobject.put("pic", pic);
			}
			params.put("data", jsonobject.toString());
			HttpUtil.post(Protocol.ADD_TOPICS_POSTS, params,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							progressDialog.dismiss();
							try {
								String result = new String(responseBody, "UTF-8");
								org.json.JSONObject jsonObject = new org.json.JSONObject(
										result);
								// Only a code of "200" counts as success. Any other code shows the
								// server msg as a toast, except the no-data message, which is also
								// treated as success.
								if (jsonObject.getString("code").equals("200")) {
									String data = jsonObject.getString("data");
									doSucessAddTopicPosts(data);
								} else {
										String msg = jsonObject.getString("msg");
										if(msg.equals("没有数据")){
											doSucessAddTopicPosts(msg);
										} else {
											CommonUtil.sendToast(context, msg);
										}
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
							// Dismisses the progress dialog on network failure so the screen stays
							// usable; nothing is shown to the user.
							progressDialog.dismiss();
							System.out.println("code>>" + statusCode
									+ ">>error>>" + error);
						}
					});
		}
	}

	/**
	 * data is not used; setResult(2) lets the launching screen tell that a topic was posted before
	 * this one closes.
	 */
	private void doSucessAddTopicPosts(String data) {
		CommonUtil.sendToast(context, "添加主题贴成功");
		setResult(2);
		back();
	}
	
	
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				cameraPopuWindow.dismiss();
				break;
			case R.id.paizhao:
                // The camera opens and the popup closes only when SetCamera(CAMERA) returns true;
                // otherwise the popup stays open.
                if(setPermission.SetCamera(CAMERA)){
                	takePictureFromCamera();
    				cameraPopuWindow.dismiss();
                }
				break;
			case R.id.tuku:
				pickPhotoFromGallery();
				cameraPopuWindow.dismiss();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void addListeners() {
		cancel_btn.setOnClickListener(cancelClickListener);
		post_btn.setOnClickListener(fabiaoClickListener);
		face_layout.setOnClickListener(faceListener);
		faceGv.setOnItemClickListener(faceItemListener);
	}
	

	/**
	 * Leaving with a title or body still empty skips the save prompt and closes at once.
	 */
	private OnClickListener cancelClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(checkTitleContent()){
				confirmSavePostsDialog();
			} else {
				back();
			}
		    
		}
	};

	/**
	 * 发表帖子
	 */
	private OnClickListener fabiaoClickListener = new OnClickListener() {

		// Checks the body before the title, so with both empty only the body message is shown.
		@Override
		public void onClick(View v) {
			String content = content_et.getText().toString();
			if (content.equals("")) {
				CommonUtil.sendToast(context, "帖子内容不能为空");
			} else {
				String title = title_et.getText().toString();
				if (title.equals("")) {
					CommonUtil.sendToast(context, "帖子主题不能为空");
				} else {
					addTopicPosts(content, title, getPic());
				}
			}
		}

	};

	private OnClickListener faceListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each tap on the face layout shows or hides the emoticon grid.
			if(faceGv.getVisibility()==View.GONE){
				faceGv.setVisibility(View.VISIBLE);
			} else {
				faceGv.setVisibility(View.GONE);
			}
		}
	};

	private OnItemClickListener faceItemListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Appends the emoticon's text code to the end of the body, whatever the cursor
			// position, then moves the cursor to the end.
			Face face = faceList.get(position);
			if (content_et != null) {
				String text = content_et.getText().toString();
				String newText = text + face.getFaceDescription();
				content_et.setText(newText);
				content_et.setSelection(newText.length());
			}
		}
	};

}
