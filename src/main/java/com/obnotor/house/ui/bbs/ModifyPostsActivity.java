/*
 * Lets the user edit a saved draft post and publish it. The draft passed in the intent is split
 * into an ordered list of UploadPic items: pictures with optional descriptions, and text blocks.
 * Each item gets a row at the same index in containerLl, and addImageView, getView and the delete
 * dialog keep the list and the rows in step. Photos from the camera or gallery go through a crop
 * step and are then added by addImageView. Row fields write their edits back to their items, and
 * publishing flattens the list with getContent and getPic, posts it as JSON, and deletes the draft
 * when the server returns code "200".
 */
package com.obnotor.house.ui.bbs;

import android.app.Activity;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.obnotor.house.R;
import com.obnotor.house.adapter.bbs.FaceAdapter;
import com.obnotor.house.api.DatatypeConverter;
import com.obnotor.house.api.HttpUtil;
import com.obnotor.house.api.Protocol;
import com.obnotor.house.bean.bbs.Face;
import com.obnotor.house.bean.bbs.GrassEngageBox;
import com.obnotor.house.bean.bbs.UploadPic;
import com.obnotor.house.common.CommonUtil;
import com.obnotor.house.common.SharedPreferencesUtil;
import com.obnotor.house.db.HouseDao;
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.SetPermission;
import com.obnotor.house.widget.Topbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

/**
 * 草稿箱修改发帖章节
 */

public class ModifyPostsActivity extends BaseActivity {
	/**
	 * Set to this in initData and used for the adapters, toasts, dialogs and row inflation, so
	 * initData must assign it before any rows are built.
	 */
	private Context context;
	/** 开启_相机_图片 */
	private final static int CAMERA = 1;
	/** 开启_图库_图片 */
	private final static int GALLERY = 2;
	/** 调用照相机返回图片文件 */
	private final static int CAMERA_ZOOM = 3;
	/** 调用图库返回图片文件 */
	private final static int GALLERY_ZOOM = 4;

	/** 设置Intent Type类型 */
	private static final String IMAGE_UNSPECIFIED = "image/*";

	private GridView faceGv;
	private Button cancelBt;
	private TextView postTv;
	private LinearLayout faceLl;
	private EditText titleEt;
	LinearLayout containerLl;
	/**
	 * Holds whichever picture was decoded last; each decode overwrites it, and the items in
	 * bitmapList keep their own references.
	 */
	private Bitmap bitmap;
	private LinearLayout cameraLl;
	private LinearLayout galleryLl;
	/**
	 * Ordered post items; the item at index i is always shown by child i of containerLl, which the
	 * add and delete paths depend on.
	 */
	private List<UploadPic> bitmapList;
	/**
	 * Draft read from the intent; it supplies the title, pictures and content for editing, the
	 * post id sent as "fid", and the id deleted after a successful publish.
	 */
	private GrassEngageBox grassEngageBox;
	private String userId;
	private String userName;
	/**
	 * The grid position of a face equals its index here, because faceItemListener looks faces up
	 * with the clicked position.
	 */
	private List<Face> faceList;

	@Override
	protected void initViews() {
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		// The left topbar button is turned into a plain white "取消" text button with its background
		// removed.
		cancelBt = topbar.getLeftBt();
		cancelBt.setBackgroundDrawable(null);
		cancelBt.setText("取消");
		cancelBt.setVisibility(View.VISIBLE);
		cancelBt.setTextColor(getResources().getColor(R.color.white));

		// The right button is hidden and the right title TextView acts as the publish control
		// instead.
		topbar.getRightBt().setVisibility(View.GONE);
		postTv = (TextView) findViewById(R.id.topbar_right_title_tv);
		postTv.setText("发表");
		postTv.setTextColor(getResources().getColor(R.color.white));

		topbar.setToolbarCentreText("发表主题");

		titleEt = (EditText) findViewById(R.id.title_et);
		cameraLl = (LinearLayout) findViewById(R.id.camera_ll);
		galleryLl = (LinearLayout) findViewById(R.id.gallery_ll);
		faceGv = (GridView) findViewById(R.id.face_gv);
		faceLl = (LinearLayout) findViewById(R.id.face_ll);

		containerLl = (LinearLayout) findViewById(R.id.container_ll);
	}

	/**
	 * 初始化表情包数据
	 */
	private void initFaceData() {
		// Each description is the literal text appended to the focused field when that face is
		// tapped in the grid.
		faceList = new ArrayList<Face>();
		Face face0 = new Face();
		face0.setFaceResId(R.drawable.biggrin);
		face0.setFaceDescription(":D");
		faceList.add(face0);

		Face face1 = new Face();
		face1.setFaceResId(R.drawable.call);
		face1.setFaceDescription(":call:");
		faceList.add(face1);

		Face face2 = new Face();
		face2.setFaceResId(R.drawable.cry);
		face2.setFaceDescription(":'(");
		faceList.add(face2);

		Face face3 = new Face();
		face3.setFaceResId(R.drawable.curse);
		face3.setFaceDescription(":curse:");
		faceList.add(face3);

		Face face4 = new Face();
		face4.setFaceResId(R.drawable.dizzy);
		face4.setFaceDescription(":dizzy:");
		faceList.add(face4);

		Face face5 = new Face();
		face5.setFaceResId(R.drawable.funk);
		face5.setFaceDescription(":funk:");
		faceList.add(face5);

		Face face6 = new Face();
		face6.setFaceResId(R.drawable.handshake);
		face6.setFaceDescription(":handshake");
		faceList.add(face6);

		Face face7 = new Face();
		face7.setFaceResId(R.drawable.huffy);
		face7.setFaceDescription(":@");
		faceList.add(face7);

		Face face8 = new Face();
		face8.setFaceResId(R.drawable.kiss);
		face8.setFaceDescription(":kiss:");
		faceList.add(face8);

		Face face9 = new Face();
		face9.setFaceResId(R.drawable.lol);
		face9.setFaceDescription(":lol");
		faceList.add(face9);

		Face face10 = new Face();
		face10.setFaceResId(R.drawable.loveliness);
		face10.setFaceDescription(":loveliness:");
		faceList.add(face10);

		Face face11 = new Face();
		face11.setFaceResId(R.drawable.mad);
		face11.setFaceDescription(":Q");
		faceList.add(face11);

		Face face12 = new Face();
		face12.setFaceResId(R.drawable.sad);
		face12.setFaceDescription(":(");
		faceList.add(face12);

		Face face13 = new Face();
		face13.setFaceResId(R.drawable.shocked);
		face13.setFaceDescription(":o");
		faceList.add(face13);

		Face face14 = new Face();
		face14.setFaceResId(R.drawable.shutup);
		face14.setFaceDescription(":shutup:");
		faceList.add(face14);

		Face face15 = new Face();
		face15.setFaceResId(R.drawable.shy);
		face15.setFaceDescription(":$");
		faceList.add(face15);

		Face face16 = new Face();
		face16.setFaceResId(R.drawable.sleepy);
		face16.setFaceDescription(":sleepy:");
		faceList.add(face16);

		Face face17 = new Face();
		face17.setFaceResId(R.drawable.smile);
		face17.setFaceDescription(":)");
		faceList.add(face17);

		Face face18 = new Face();
		face18.setFaceResId(R.drawable.sweat);
		face18.setFaceDescription(":L");
		faceList.add(face18);

		Face face19 = new Face();
		face19.setFaceResId(R.drawable.time);
		face19.setFaceDescription(":time:");
		faceList.add(face19);

		Face face20 = new Face();
		face20.setFaceResId(R.drawable.titter);
		face20.setFaceDescription(";P");
		faceList.add(face20);

		Face face21 = new Face();
		face21.setFaceResId(R.drawable.tongue);
		face21.setFaceDescription(":P");
		faceList.add(face21);

		Face face22 = new Face();
		face22.setFaceResId(R.drawable.victory);
		face22.setFaceDescription(":victory:");
		faceList.add(face22);

		// The adapter gets the same list, so adapter positions map directly to faceList indices.
		FaceAdapter faceAdapter = new FaceAdapter(faceList, context);
		faceGv.setAdapter(faceAdapter);
	}

	/**
	 * 初始化帖子数据
	 */
	private void initPostsData() {
		// Draft pictures are a comma-separated list of entries in one of three forms:
		// "base64|description", "content:" followed by text, or base64 alone. Each entry becomes
		// one item, in order. For example, "A|x,content:hi" gives a picture described "x", then a
		// text item "hi".
		bitmapList = new ArrayList<UploadPic>();
		titleEt.setText(grassEngageBox.getTitle());
		try {
			// A null or empty pic string adds no items here, and the list can still receive the
			// body text below.
			if (StringUtils.isNotEmpty(grassEngageBox.getPic())) {
				String[] picArr = grassEngageBox.getPic().split(",");
				for (String pic : picArr) {
					byte[] base64;
					UploadPic upPic = new UploadPic();
					if (pic.contains("|")) {
						// split takes a regex, so the pipe is escaped; only the first two parts
						// are read.
						String[] picsDescription = pic.split("\\|");
						// The picture part is URL-decoded before base64 decoding. decodeByteArray
						// returns null for bytes that are not an image, and such an item is then
						// shown by getView as a text row.
						base64 = DatatypeConverter.parseBase64Binary(URLDecoder
								.decode(picsDescription[0], "UTF-8"));
						bitmap = BitmapFactory.decodeByteArray(base64, 0,
								base64.length);
						upPic.setBitmap(bitmap);
						upPic.setBitmapDescription(URLDecoder.decode(
								picsDescription[1], "UTF-8"));
					} else {
						if (pic.startsWith("content:")) {
							// "content:" is 8 characters long, so substring(8) keeps only the text
							// after the prefix.
							String text = pic.substring(8);
							upPic.setContent(text);
						} else {
							base64 = DatatypeConverter.parseBase64Binary(URLDecoder
									.decode(pic, "UTF-8"));
							bitmap = BitmapFactory.decodeByteArray(base64, 0,
									base64.length);
							upPic.setBitmap(bitmap);
						}
					}

					bitmapList.add(upPic);
				}
			}

			// The draft body is appended last, after every entry taken from the pic string.
			if (StringUtils.isNotEmpty(grassEngageBox.getContent())) {
				UploadPic body = new UploadPic();
				body.setContent(grassEngageBox.getContent());
				bitmapList.add(body);
			}
			// Rows are added in list order, so child index matches list index from the start.
			int i = 0;
			for (UploadPic bean : bitmapList) {
				View view1 = getView(i);
				containerLl.addView(view1);
				i++;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拍照片
	 */
	private void takePictureFromCamera() {
		// The camera writes the full-size photo to temp.jpg in the external storage root, and the
		// CAMERA result branch rebuilds that same path to crop it.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		/** 将拍照片所得到的图片以原图的方式保存在sdcard中 */
		Uri imageUri = Uri.fromFile(new File(Environment
				.getExternalStorageDirectory(), "temp.jpg"));
		/** 直接将原图保存 */
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(intent, CAMERA);
	}

	/**
	 * 剪切图片跳转
	 * 
	 * @param uri
	 * @param requestCode
	 */
	public void startPhotoZoom(Uri uri, int requestCode) {
		// The crop asks for a 1:1, 130x130 result with return-data true, so the cropped bitmap
		// comes back in the "data" extra that getImageFromCameraOrGallery reads first.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);

		intent.putExtra("crop", "true");
		/** aspectX , aspectY 是宽高的比例 */
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		/** outputX , outputY 是裁剪图片宽高 */
		intent.putExtra("outputX", 130);
		intent.putExtra("outputY", 130);

		intent.putExtra("return-data", true);

		// The request code is remapped so the crop result reaches the zoom branch of
		// onActivityResult. For example, CAMERA (1) becomes CAMERA_ZOOM (3) and GALLERY (2)
		// becomes GALLERY_ZOOM (4); any other code passes through unchanged.
		if (requestCode == CAMERA) {
			requestCode = CAMERA_ZOOM;
		} else if (requestCode == GALLERY) {
			requestCode = GALLERY_ZOOM;
		}
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 从图库中选择照片
	 */
	private void pickPhotoFromGallery() {
		// Picks from the external MediaStore images collection; the chosen URI comes back in the
		// GALLERY branch.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		/** 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型" */
		intent.setDataAndType(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		startActivityForResult(intent, GALLERY);
	}

	/**
	 * 从照相机，图库中获取图片 实现照片压缩加载<br>
	 * 
	 * @param data
	 */
	private void getImageFromCameraOrGallery(Intent data) {
		try {
			// The first attempt reads the bitmap from the "data" extra. Any exception, such as
			// missing extras, falls back to decoding the URI returned by the crop.
			bitmap = (Bitmap) data.getExtras().get("data");
			ByteArrayOutputStream baos;
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
			addImageView(bitmap);
		} catch (Exception e) {
			Uri u = data.getData();
			InputStream is = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inSampleSize 4 decodes at a quarter of the width and height. For example, a
				// 4000x3000 image loads as 1000x750, one sixteenth of the pixels.
				options.inSampleSize = 4;
				is = getContentResolver().openInputStream(u);
				bitmap = BitmapFactory.decodeStream(is, null, options);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
				addImageView(bitmap);
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				// The stream is closed in finally whether or not decoding succeeded.
				if (is != null) {
					try {
						is.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The flow is CAMERA to crop to CAMERA_ZOOM, or GALLERY to crop to GALLERY_ZOOM, and only
		// then is the image added. Results other than RESULT_OK are ignored in every branch.
		switch (requestCode) {
		case CAMERA:// 拍照
			if (resultCode == Activity.RESULT_OK) {
				Uri cameraUri = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory()
						+ "/" + "temp.jpg"));
				/** 通过getImageFromCameraOrGallery处理 */
				startPhotoZoom(cameraUri, CAMERA);
			}
			;
			break;
		case CAMERA_ZOOM:
		case GALLERY_ZOOM:
			if (resultCode == Activity.RESULT_OK) {
				getImageFromCameraOrGallery(data);
			}
			;
			break;
		case GALLERY:// 从图库中选择图片
			if (resultCode == Activity.RESULT_OK) {
				Uri galleryUri = data.getData();
				startPhotoZoom(galleryUri, GALLERY);
			}
			;
			break;
		}

	}

	/**
	 * 添加图片项；若末项为空文本则追加图片和新的文本项，否则插入到末项之前
	 */
	public void addImageView(Bitmap bitmap) {
		// Keeps a text item after the pictures. If the last item's text is empty, the picture and
		// a new empty text item are appended, for example [pic, ""] becomes [pic, "", pic, ""].
		// Otherwise the picture is inserted before the last item, for example ["hi"] becomes [pic,
		// "hi"].
		UploadPic upPic = new UploadPic();
		upPic.setBitmap(bitmap);
		// An empty bitmapList is treated like one ending with an empty text item.
		int last = bitmapList.size() - 1;
		if (last < 0 || bitmapList.get(last).isTextEmpty()) {
			bitmapList.add(upPic);
			UploadPic textPic = new UploadPic();
			bitmapList.add(textPic);
			int newLast = bitmapList.size() - 1;
			// The two new rows are appended at indices size-2 and size-1, matching the two list
			// items just added.
			containerLl.addView(getView(newLast - 1));
			containerLl.addView(getView(newLast));
		} else {
			bitmapList.add(last, upPic);
			// The view goes in at the same index as the list item, so every later row shifts by
			// one in both the list and the container.
			containerLl.addView(getView(last), last);
		}
	}

	@Override
	protected void initData() {
		// Must run before SetPermission is built and before initPostsData inflates rows with it.
		context = this;
		setPermission = new SetPermission(this, context);

		// The activity relies on the "grass_engage_box" extra, because initPostsData reads from
		// the draft straight away.
		grassEngageBox = (GrassEngageBox) getIntent().getSerializableExtra(
				"grass_engage_box");

		// Stored user id and name are sent with the post in addTopicPosts.
		userId = SharedPreferencesUtil.getSetting(context, "user_id");
		userName = SharedPreferencesUtil.getSetting(context, "user_name");

		// Both calls use views bound in initViews, so those views must already be found.
		initPostsData();
		initFaceData();
	}

	@Override
	protected void addListeners() {
		cancelBt.setOnClickListener(cancelListener);
		postTv.setOnClickListener(postCommentListener);

		cameraLl.setOnTouchListener(takePhoneListener);
		galleryLl.setOnTouchListener(galleryListener);

		faceGv.setOnItemClickListener(faceItemListener);

		faceLl.setOnTouchListener(faceListener);
	}

	private SetPermission setPermission;
	/**
	 * Appends the face text to the field that last gained focus and moves the cursor to the end.
	 * For example, "hi" plus ":D" gives "hi:D" with the cursor at 4. Nothing happens until some
	 * row field has had focus.
	 */
	private AdapterView.OnItemClickListener faceItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Face face = faceList.get(position);
			if (postContentEt != null) {
				String content = postContentEt.getText().toString()
						+ face.getFaceDescription();
				postContentEt.setText(content);
				postContentEt.setSelection(content.length());
			}
		}
	};
	private View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			back();
		}
	};

	private View.OnTouchListener takePhoneListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The camera is opened only when SetCamera returns true for this request code.
			if (setPermission.SetCamera(CAMERA)) {
				takePictureFromCamera();
			}
			return false;
		}
	};

	private View.OnTouchListener galleryListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			pickPhotoFromGallery();
			return false;
		}
	};

	private View.OnTouchListener faceListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Showing the face grid hides the keyboard, and hiding the grid brings the keyboard
			// back, so only one of them is shown at a time.
			if (faceGv.getVisibility() == View.GONE) {
				hideKeyboard();
				faceGv.setVisibility(View.VISIBLE);
			} else {
				showKeyboard();
				faceGv.setVisibility(View.GONE);
			}
			return false;
		}
	};

	private View.OnClickListener postCommentListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Content is checked before the title, and pictures alone do not count as content. A
			// post with only pictures gets an empty result here and is refused with a toast.
			String postContent = getContent();
			if (postContent.equals("")) {
				CommonUtil.sendToast(context, "帖子内容不能为空");
				return;
			} else {
				String postTitle = titleEt.getText().toString();
				if (postTitle.equals("")) {
					CommonUtil.sendToast(context, "帖子主题不能为空");
					return;
				} else {
					String postPic = getPic();
					addTopicPosts(postContent, postTitle, postPic);
					return;
				}
			}
		}
	};

	@Override
	protected int getContentLayoutId() {
		return R.layout.post_comment;
	}

	/**
	 * 成功添加主题帖
	 */
	private void doSucessAddTopicPosts(String data) {
		// On success the draft is deleted by its id, so it no longer appears among saved drafts,
		// and then the screen closes.
		CommonUtil.sendToast(context, "添加主题贴成功");
		/** 删除草稿 */
		HouseDao.getInstance().deleteGrassEngageBox(grassEngageBox.getId());
		back();
	}

	/**
	 * 添加主题帖(主要用于草稿箱发帖)
	 * 
	 * @param content
	 *            帖子内容
	 */
	private void addTopicPosts(final String content, String title, String pic) {
		// Without a network connection nothing is sent and no dialog is shown.
		boolean isConnected = CommonUtil.checkNetwork(context);
		if (isConnected) {
			showProgressDialog();

			RequestParams params = new RequestParams();
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("fid", grassEngageBox.getPostId());
			jsonObject.put("userid", userId);
			jsonObject.put("username", userName);
			jsonObject.put("content", content);
			jsonObject.put("title", title);
			// The pic key is added only when at least one picture exists.
			if (StringUtils.isNotEmpty(pic)) {
				jsonObject.put("pic", pic);
			}
			params.put("data", jsonObject.toString());

			HttpUtil.post(Protocol.ADD_TOPICS_POSTS, params,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int code, Header[] headers,
								byte[] responseBody) {
							// The progress dialog is dismissed first in both callbacks, so it
							// closes even if parsing the response fails.
							progressDialog.dismiss();
							try {
								String str = new String(responseBody, "UTF-8");
								org.json.JSONObject jo = new org.json.JSONObject(str);
								// The code field is compared as the string "200". Any other value
								// shows the server's msg field as a toast and leaves the draft in
								// place.
								if (jo.getString("code").equals("200")) {
									String data = jo.getString("data");
									doSucessAddTopicPosts(data);
								} else {
									String msg = jo.getString("msg");
									CommonUtil.sendToast(context, msg);
								}
							} catch (UnsupportedEncodingException e1) {
								e1.printStackTrace();
								System.out.println("e1>>" + e1);
							} catch (JSONException e2) {
								e2.printStackTrace();
								System.out.println("e2>>" + e2);
							}
						}

						@Override
						public void onFailure(int code, Header[] headers,
								byte[] responseBody, Throwable error) {
							progressDialog.dismiss();
							System.out.println("code>>" + code + ">>error>>"
									+ error);
						}
					});
		}
	}

	/**
	 * The EditText that last gained focus; the focus listeners in getView set it, and face taps
	 * append to it. It stays null until a row field is focused.
	 */
	private EditText postContentEt;

	/**
	 * "确认" is attached to the negative button and performs the delete, "取消" is the neutral button
	 * and only dismisses. Cancel-on-outside is disabled, so one of the two must be chosen.
	 */
	private void confirmDeletePicDialog(final int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("是否确认删除?");
		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The list item and the child view are removed at the same index so the two stay
				// aligned; position is the index of the row at the time of the click.
				bitmapList.remove(position);
				containerLl.removeViewAt(position);
			}
		});

		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setCancelable(false);
		builder.create().show();
	}

	public View getView(final int position) {
		final UploadPic bean = bitmapList.get(position);
		final View view;
		// An item with a bitmap gets a picture row with a description field. Any other item gets a
		// text row. For example, a "content:" entry from the draft has no bitmap, so it becomes a
		// text row.
		if (bean.getBitmap() != null) {
			view = View.inflate(context, R.layout.post_comment_add_pic_item,
					null);
			ImageView uploadPicIv = (ImageView) view
					.findViewById(R.id.upload_pic_iv);
			uploadPicIv.setImageBitmap(bean.getBitmap());

			final EditText picDescriptionEt = (EditText) view
					.findViewById(R.id.pic_description_et);
			if (StringUtils.isNotEmpty(bean.getBitmapDescription())) {
				picDescriptionEt.setText(bean.getBitmapDescription());
			}
			ImageView deletePicIv = (ImageView) view
					.findViewById(R.id.delete_pic_iv);
			deletePicIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The index is looked up at click time, so earlier inserts and removals are
					// taken into account.
					confirmDeletePicDialog(containerLl.indexOfChild(view));
				}
			});

			// Focusing the description makes it the target for face taps.
			picDescriptionEt
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (hasFocus) {
								postContentEt = picDescriptionEt;
							}
						}
					});

			picDescriptionEt
					.addTextChangedListener(new TextWatcher()
					{

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
						}

						@Override
						public void beforeTextChanged(CharSequence s,
								int start, int count, int after) {
						}

						@Override
						public void afterTextChanged(Editable s) {
							// The item is updated after every edit, so getPic reads the current
							// description without consulting the view.
							bean.setBitmapDescription(picDescriptionEt
									.getText().toString());
						}

					});
		} else {
			view = View.inflate(context,
					R.layout.post_comment_add_content_item, null);
			final EditText contentEt = (EditText) view
					.findViewById(R.id.content_et);
			if (StringUtils.isNotEmpty(bean.getContent())) {
				contentEt.setText(bean.getContent());
			}
			ImageView deleteContentIv = (ImageView) view
					.findViewById(R.id.delete_content_iv);
			deleteContentIv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing only empties the text; the row and its item stay. The watcher then
					// stores "", which getContent skips.
					contentEt.setText("");
				}
			});

			contentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// Focusing a text row makes it the target for face taps.
						postContentEt = contentEt;
					}
				}
			});

			contentEt.addTextChangedListener(new TextWatcher()
			{

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Keeps the item's content in step with the field, so getContent always reads
					// the latest text.
					bean.setContent(contentEt.getText().toString());
				}
			});
		}

		return view;
	}

	/**
	 * Joins the non-empty text items with commas. A comma is placed only between items, so an empty
	 * result means no text was entered.
	 */
	public String getContent() {
		StringBuffer content = new StringBuffer();
		int i = 0;
		for (UploadPic bean : bitmapList) {
			// Items are skipped when their content is empty. For example, items "a", "", a
			// picture, and "b" give "a,b".
			if (StringUtils.isNotEmpty(bean.getContent())) {
				String str = bean.getContent();
				if (content.length() > 0) {
					content.append(",");
				}
				content.append(str);
			}
			i++;
		}
		return content.toString();
	}

	/**
	 * Encodes each picture as base64, followed by "|description" when a description is set, with a
	 * comma between pictures.
	 */
	public String getPic() {
		StringBuffer content = new StringBuffer();
		int i = 0;
		for (UploadPic bean : bitmapList) {
			if (bean.getBitmap() != null) {
				// For example, two pictures where only the first is described "cat" give
				// "B64A|cat,B64B", with B64A and B64B standing for each picture's base64 text.
				String pic = CommonUtil.Bitmap2StrByBase64(bean.getBitmap());
				if (StringUtils.isNotEmpty(bean.getBitmapDescription())) {
					pic += "|" + bean.getBitmapDescription();
				}
				if (content.length() > 0) {
					content.append(",");
				}
				content.append(pic);
			}
			i++;
		}
		return content.toString();
	}
}
