/*
 * Lets the user compose a forum topic from a title and an ordered list of text and picture
 * entries, then posts it to the server or saves it as a local draft. bitmapList holds the entries,
 * and containerLl holds one child view per entry at the same index. getView builds each child and
 * wires its editors back into the matching UploadPic through TextWatchers. Camera and gallery
 * results pass through onActivityResult and getImageFromCameraOrGallery to addImageView, which
 * grows both lists together. On posting, getContent and getPic flatten the list into strings; on
 * leaving, getPostsData flattens it for the draft box.
 */
package com.obnotor.house.ui.bbs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.obnotor.house.ui.BaseActivity;
import com.obnotor.house.widget.Topbar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.json.JSONException;

public class PostCommentActivity extends BaseActivity {

	/**
	 * Topic title; posting requires it to be non-empty, and a draft is offered only when it is.
	 */
	private EditText titleEt;
	/**
	 * Forum id read from the "bbs_fid" intent extra; it is sent as "fid" and stored as the draft's
	 * post id.
	 */
	private String fid;
	/**
	 * Forum name from the "bbs_fname" extra; it is used only as the draft's posts type.
	 */
	private String fname;
	private Context context;
	private GridView faceGv;
	/**
	 * Whichever entry editor last gained focus, set by the focus listeners in getView. It stays
	 * null until one is focused, so face taps before that do nothing.
	 */
	private EditText postContentEt;
	private List<Face> faceList;
	/**
	 * Editable entries in display order. Index i always matches child i of containerLl, because
	 * every add and remove here changes both at the same index.
	 */
	private List<UploadPic> bitmapList;
	private Button cancelBt;
	private TextView postTv;
	private LinearLayout cameraLl;
	private LinearLayout galleryLl;
	private RelativeLayout titleRl;
	private ImageView faceIv;
	private LinearLayout faceLl;
	/**
	 * Vertical container holding one inflated item view per bitmapList entry.
	 */
	LinearLayout containerLl;
	private String userName;
	private String userId;

	public interface FaceListener {

		public void setFace(String faceDescription);
	}

	/**
	 * Appends the tapped face's description to the focused editor and moves the cursor to the end.
	 * Setting the text fires that editor's TextWatcher, so the change also reaches its UploadPic.
	 */
	private AdapterView.OnItemClickListener faceItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Face face = faceList.get(position);
			if (postContentEt!=null) {
				String content = postContentEt.getText().toString() + face.getFaceDescription();
				postContentEt.setText(content);
				int length = content.length();
				postContentEt.setSelection(length);
			}
		}
	};

	

	// 从相机获取照片
	private View.OnTouchListener takePhoneListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			takePictureFromCamera();
			return false;
		}
	};

	// 从相册获取照片
	private View.OnTouchListener galleryListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			pickPhotoFromGallery();
			return false;
		}
	};

	/**
	 * Toggles between the face grid and the soft keyboard and swaps the icon to match. Returning
	 * false leaves the touch unconsumed.
	 */
	private View.OnTouchListener faceListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (faceGv.getVisibility() == View.GONE) {
				hideKeyboard();
				faceGv.setVisibility(View.VISIBLE);
				faceIv.setImageDrawable(getResources().getDrawable(R.drawable.close_keyboard));
			} else {
				showKeyboard();
				faceGv.setVisibility(View.GONE);
				faceIv.setImageDrawable(getResources().getDrawable(R.drawable.open_keyboard));
			}
			return false;
		}
	};

	/**
	 * Validates content before title, so with both empty only the content toast appears.
	 * getContent counts only text entries, so a post made only of pictures is rejected here.
	 */
	private View.OnClickListener postCommentListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String content = getContent();
			if (content.equals("")) {
				CommonUtil.sendToast(context, "帖子内容不能为空");
			} else {
				String title = titleEt.getText().toString();
				if (title.equals("")) {
					CommonUtil.sendToast(context, "帖子主题不能为空");
				} else {
					addTopicPosts(content, title, getPic());
				}
			}
		}
	};

	/**
	 * Most recently decoded image, overwritten by each camera or gallery result.
	 */
	private Bitmap bitmap;
	/**
	 * Offers the draft dialog only when checkTitleContent finds both a title and some text;
	 * otherwise it leaves at once.
	 */
	private View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			boolean isSave = checkTitleContent();
			if (isSave) {
				confirmSavePostsDialog();
			} else {
				back();
			}
		}
	};

	/**
	 * Request codes for startActivityForResult; only CAMERA and GALLERY are handled in
	 * onActivityResult.
	 */
	private static final String IMAGE_UNSPECIFIED = "image/*";
	private static final int CAMERA = 1;
	private static final int GALLERY = 2;

	private static final int GALLERY_ZOOM = 4;
	private static final int CAMERA_ZOOM = 3;

	/**
	 * 拍照获取图片
	 */
	private void takePictureFromCamera() {
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the full image to temp.jpg on external storage, and
		// onActivityResult decodes that same path.
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
		startActivityForResult(camera, CAMERA);
	}

	/**
	 * Constructs an intent for image cropping. 调用图片剪辑程序
	 */
	public void startPhotoZoom(Uri uri, int requestCode) {
		// Builds a square 130 by 130 crop request that returns the image in the result data.
		// Camera and gallery request codes map to CAMERA_ZOOM and GALLERY_ZOOM; any other code is
		// passed through unchanged.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);// 输出是Y方向的比例
		intent.putExtra("outputX", 130);
		intent.putExtra("outputY", 130);
		intent.putExtra("return-data", true);
		if (requestCode == CAMERA) {
			startActivityForResult(intent, CAMERA_ZOOM);
		} else if (requestCode == GALLERY) {
			startActivityForResult(intent, GALLERY_ZOOM);
		} else {
			startActivityForResult(intent, requestCode);
		}
	}

	// 请求Gallery程序
	private void pickPhotoFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		startActivityForResult(intent, GALLERY);
	}

	/**
	 * Type 1 takes the bitmap from the result's "data" extra; any other type uses resizeBitmap. If
	 * that first path throws, for example because the extras or the bitmap are null, the fallback
	 * decodes data.getData() at inSampleSize 4. That is a quarter of the width and height, so a
	 * 4000 by 3000 photo loads as 1000 by 750. A failure in the fallback is only printed, and no
	 * entry is added.
	 */
	private void getImageFromCameraOrGallery(Intent data, Bitmap resizeBitmap, int type) {
		try {
			if (type == 1) {
				Bundle extras = data.getExtras();
				bitmap = (Bitmap) extras.get("data");
			} else {
				bitmap = resizeBitmap;
			}
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
			addImageView(bitmap);
		} catch (Exception e) {
			try {
				Uri originalUri = data.getData();
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				InputStream in = getContentResolver().openInputStream(originalUri);
				try {
					bitmap = BitmapFactory.decodeStream(in, null, options);
				} finally {
					in.close();
				}
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
				addImageView(bitmap);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled results and unknown request codes are ignored, so nothing is added to the
		// lists.
		switch (requestCode) {
		case CAMERA:
			if (resultCode == RESULT_OK) {
				File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
				// The camera path passes the file decoded from temp.jpg with type 0, and the
				// gallery path passes null with type 1.
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 4;
				Bitmap b = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/temp.jpg", options);
				getImageFromCameraOrGallery(data, b, 0);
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
	 * Precondition: bitmapList holds at least one entry, as initData ensures; otherwise get(last)
	 * throws. When the last entry's isTextEmpty() is true, the picture is appended and a fresh
	 * empty text entry follows it, with both views added at the end. Otherwise the picture is
	 * inserted before the last entry. For example, with one entry, last is 0: the first case gives
	 * [text, picture, text], and the second gives [picture, text] with the view inserted at index
	 * 0.
	 */
	public void addImageView(Bitmap bitmap2) {
		UploadPic uploadPic = new UploadPic();
		uploadPic.setBitmap(bitmap2);
		int last = bitmapList.size() - 1;
		System.out.println("111>>"+last+ ">>>"+bitmapList.size());
		if (bitmapList.get(last).isTextEmpty()) {
			System.out.println("222>>");
			bitmapList.add(uploadPic);
			UploadPic uploadPic2 = new UploadPic();
			bitmapList.add(uploadPic2);
			int newLast = bitmapList.size() - 1;
			containerLl.addView(getView(newLast-1));
			containerLl.addView(getView(newLast));
		} else {
			System.out.println("333>>");
			bitmapList.add(last,uploadPic);
			containerLl.addView(getView(last),last);
		}
	}

	@Override
	protected void initViews() {
		// The topbar's left button becomes the cancel action and its right button is hidden. The
		// right title text view acts as the post button.
		Topbar topbar = new Topbar(findViewById(R.id.house_topbar));
		
		cancelBt = topbar.getLeftBt();
		cancelBt.setBackgroundDrawable(null);
		cancelBt.setText("取消");
		cancelBt.setVisibility(View.VISIBLE);
		cancelBt.setTextColor(this.getResources().getColor(R.color.white));
		
		
		Button rightBt = topbar.getRightBt();
		rightBt.setVisibility(View.GONE);
		
		postTv= (TextView) findViewById(R.id.topbar_right_title_tv);
		postTv.setText("发表");
		postTv.setTextColor(this.getResources().getColor(R.color.white));
		
		topbar.setToolbarCentreText("发表主题");
		
		titleRl = (RelativeLayout) findViewById(R.id.title_rl);
		titleEt = (EditText) findViewById(R.id.title_et);

		// 拍摄照片上传
		cameraLl = (LinearLayout) findViewById(R.id.camera_ll);

		// 从手机相册选择上传
		galleryLl = (LinearLayout) findViewById(R.id.gallery_ll);

		// @表情
		faceIv = (ImageView) findViewById(R.id.face_iv);
		faceGv = (GridView) findViewById(R.id.face_gv);
		faceLl = (LinearLayout) findViewById(R.id.face_ll);

		// initData uses containerLl and faceGv, so they must already be looked up here before
		// initData runs.
		containerLl = (LinearLayout) findViewById(R.id.container_ll);
	}

	/**
	 * Builds the fixed face palette in grid order; each description is the text inserted into the
	 * editor when that face is tapped.
	 */
	private void initFaceData() {
		faceList = new ArrayList<Face>();
		Face faceBeanOne = new Face();
		faceBeanOne.setFaceResId(R.drawable.biggrin);
		faceBeanOne.setFaceDescription(":D");
		faceList.add(faceBeanOne);

		Face faceBeanTwo = new Face();
		faceBeanTwo.setFaceResId(R.drawable.call);
		faceBeanTwo.setFaceDescription(":call:");
		faceList.add(faceBeanTwo);

		Face faceBeanThree = new Face();
		faceBeanThree.setFaceResId(R.drawable.cry);
		faceBeanThree.setFaceDescription(":'(");
		faceList.add(faceBeanThree);

		Face faceBeanFour = new Face();
		faceBeanFour.setFaceResId(R.drawable.curse);
		faceBeanFour.setFaceDescription(":curse:");
		faceList.add(faceBeanFour);

		Face faceBeanFive = new Face();
		faceBeanFive.setFaceResId(R.drawable.dizzy);
		faceBeanFive.setFaceDescription(":dizzy:");
		faceList.add(faceBeanFive);

		Face faceBeanSix = new Face();
		faceBeanSix.setFaceResId(R.drawable.funk);
		faceBeanSix.setFaceDescription(":funk:");
		faceList.add(faceBeanSix);

		Face faceBeanSeven = new Face();
		faceBeanSeven.setFaceResId(R.drawable.handshake);
		faceBeanSeven.setFaceDescription(":handshake");
		faceList.add(faceBeanSeven);

		Face faceBeanEight = new Face();
		faceBeanEight.setFaceResId(R.drawable.huffy);
		faceBeanEight.setFaceDescription(":@");
		faceList.add(faceBeanEight);

		Face faceBeanNine = new Face();
		faceBeanNine.setFaceResId(R.drawable.kiss);
		faceBeanNine.setFaceDescription(":kiss:");
		faceList.add(faceBeanNine);

		Face faceBeanTen = new Face();
		faceBeanTen.setFaceResId(R.drawable.lol);
		faceBeanTen.setFaceDescription(":lol");
		faceList.add(faceBeanTen);

		Face faceBeanEleven = new Face();
		faceBeanEleven.setFaceResId(R.drawable.loveliness);
		faceBeanEleven.setFaceDescription(":loveliness:");
		faceList.add(faceBeanEleven);

		Face faceBeanTwelve = new Face();
		faceBeanTwelve.setFaceResId(R.drawable.mad);
		faceBeanTwelve.setFaceDescription(":Q");
		faceList.add(faceBeanTwelve);

		Face faceBeanThirteen = new Face();
		faceBeanThirteen.setFaceResId(R.drawable.sad);
		faceBeanThirteen.setFaceDescription(":(");
		faceList.add(faceBeanThirteen);

		Face faceBeanFourteen = new Face();
		faceBeanFourteen.setFaceResId(R.drawable.shocked);
		faceBeanFourteen.setFaceDescription(":o");
		faceList.add(faceBeanFourteen);

		Face faceBeanFifteen = new Face();
		faceBeanFifteen.setFaceResId(R.drawable.shutup);
		faceBeanFifteen.setFaceDescription(":shutup:");
		faceList.add(faceBeanFifteen);

		Face faceBeanSixteen = new Face();
		faceBeanSixteen.setFaceResId(R.drawable.hug);
		faceBeanSixteen.setFaceDescription(":hug:");
		faceList.add(faceBeanSixteen);

		Face faceBeanSeventeen = new Face();
		faceBeanSeventeen.setFaceResId(R.drawable.shy);
		faceBeanSeventeen.setFaceDescription(":$");
		faceList.add(faceBeanSeventeen);

		Face faceBeanEighteen = new Face();
		faceBeanEighteen.setFaceResId(R.drawable.sleepy);
		faceBeanEighteen.setFaceDescription(":sleepy:");
		faceList.add(faceBeanEighteen);

		Face faceBeanNineteen = new Face();
		faceBeanNineteen.setFaceResId(R.drawable.smile);
		faceBeanNineteen.setFaceDescription(":)");
		faceList.add(faceBeanNineteen);

		Face faceBeanTwenty = new Face();
		faceBeanTwenty.setFaceResId(R.drawable.sweat);
		faceBeanTwenty.setFaceDescription(":L");
		faceList.add(faceBeanTwenty);

		Face faceBeanTwentyOne = new Face();
		faceBeanTwentyOne.setFaceResId(R.drawable.time);
		faceBeanTwentyOne.setFaceDescription(":time:");
		faceList.add(faceBeanTwentyOne);

		Face faceBeanTwentyTwo = new Face();
		faceBeanTwentyTwo.setFaceResId(R.drawable.titter);
		faceBeanTwentyTwo.setFaceDescription(";P");
		faceList.add(faceBeanTwentyTwo);

		Face faceBeanTwenstThree = new Face();
		faceBeanTwenstThree.setFaceResId(R.drawable.tongue);
		faceBeanTwenstThree.setFaceDescription(":P");
		faceList.add(faceBeanTwenstThree);

		Face faceBeanTwentyFour = new Face();
		faceBeanTwentyFour.setFaceResId(R.drawable.victory);
		faceBeanTwentyFour.setFaceDescription(":victory:");
		faceList.add(faceBeanTwentyFour);

		FaceAdapter adapter = new FaceAdapter(faceList, context);
		faceGv.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		context = PostCommentActivity.this;
		bitmapList = new ArrayList<UploadPic>();
		Intent intent = getIntent();
		fid = intent.getStringExtra("bbs_fid");
		fname = intent.getStringExtra("bbs_fname");
		
		userId = SharedPreferencesUtil.getSetting(context, "user_id");
		userName = SharedPreferencesUtil.getSetting(context, "user_name");
		// initFaceData needs context and faceGv, so it must follow the context assignment above.
		initFaceData();
		
		// Seeds one empty text entry and its view so the list is never empty; addImageView depends
		// on this.
		UploadPic uploadPic = new UploadPic();
		bitmapList.add(uploadPic);
		containerLl.addView(getView(0));

	}

	@Override
	protected void addListeners() {
		cancelBt.setOnClickListener(cancelListener);
		postTv.setOnClickListener(postCommentListener);
		cameraLl.setOnTouchListener(takePhoneListener);
		galleryLl.setOnTouchListener(galleryListener);

		faceGv.setOnItemClickListener(faceItemListener);
		// The face toggle is attached to faceLl, not to faceIv, whose icon it changes.
		faceLl.setOnTouchListener(faceListener);

	}
	
	/**
	 * The result string is ignored; success only shows a toast and leaves the screen.
	 */
	private void doSucessAddTopicPosts(String result) {
		CommonUtil.sendToast(context, "添加主题贴成功");
		back();
	}

	private void addTopicPosts(String content,String title,String pic) {
		// Without a network the method returns quietly and shows no progress dialog.
		if (!CommonUtil.checkNetwork(context)) {
			return;
		}
		showProgressDialog();
		RequestParams requestParams = new RequestParams();
		// Every field goes into one JSON object sent as the single form parameter "data". "pic" is
		// left out when no entry has a picture.
		JSONObject obj = new JSONObject();
		obj.put("fid", fid);
		obj.put("userid", userId);
		obj.put("username", userName);
		obj.put("content", content);
		obj.put("title", title);
		if (StringUtils.isNotEmpty(pic)) {
			obj.put("pic", pic);
		}
		requestParams.put("data", obj.toString());
		String url = Protocol.ADD_TOPICS_POSTS;
		HttpUtil.post(url, requestParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int code, Header[] headers, byte[] responseBody) {
				// Dismissed first in both callbacks, so the dialog closes even if parsing fails.
				progressDialog.dismiss();
				try {
					String result = new String(responseBody, "UTF-8");
					org.json.JSONObject jsonObject = new org.json.JSONObject(result);
					String retCode = jsonObject.getString("code");
					// Only the string "200" counts as success. Any other code shows the server's
					// msg, except the one msg value compared below, which is also handled as a
					// success.
					if (retCode.equals("200")) {
						result = jsonObject.getString("data");
						doSucessAddTopicPosts(result);
					} else {
						String msg = jsonObject.getString("msg");
						if (msg.equals("没有数据")) {
							doSucessAddTopicPosts(msg);
						} else {
							CommonUtil.sendToast(context, msg);
						}
					}
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					System.out.println("e1>>"+e1);
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("e2>>"+e);
				}

			}

			@Override
			public void onFailure(int code, Header[] headers, byte[] responseBody, Throwable error) {
				progressDialog.dismiss();
				System.out.println("code>>"+code+">>error>>"+error);
			}
		});
	}

	/**
	 * Joins non-empty text entries with commas and skips picture entries: ["a", picture, "b"]
	 * gives "a,b", and ["a", picture] gives "a".
	 */
	public String getContent() {
		StringBuffer buffer = new StringBuffer();
		int index = 0;
		for (UploadPic uploadPic : bitmapList) {
			String content = uploadPic.getContent();
			if (StringUtils.isNotEmpty(content)) {
				if (buffer.length() > 0) {
					buffer.append(",");
				}
				buffer.append(content);
			}
			index += 1;
		}

		return buffer.toString();
	}

	/**
	 * Encodes each picture as Base64, adding "|" and its description when one is set, and joins
	 * them with commas, with no comma after the last picture. Text entries add nothing
	 * here.
	 */
	public String getPic() {
		StringBuffer buffer = new StringBuffer();
		int index = 0;
		for (UploadPic uploadPic : bitmapList) {
			Bitmap bitmap = uploadPic.getBitmap();
			if (bitmap!=null) {
				String pic = CommonUtil.Bitmap2StrByBase64(bitmap);
				String content = uploadPic.getBitmapDescription();
				if (StringUtils.isNotEmpty(content)) {
					pic += "|" + content;
				}
				if (buffer.length() > 0) {
					buffer.append(",");
				}
				buffer.append(pic);
			}
			index += 1;
		}

		return buffer.toString();
	}
	

	/**
	 * Serializes every entry in order for the draft box. Pictures use the getPic format with the
	 * Base64 text and the description each URL-encoded, as ModifyPostsActivity decodes them, and
	 * text is prefixed with "content:". If an entry has neither, content is null,
	 * and the string "null" is appended.
	 */
	public String getPostsData() {
		StringBuffer buffer = new StringBuffer();
		int index = 0;
		for (UploadPic uploadPic : bitmapList) {
			// an entry with neither picture nor text is written as null
			String content = null;
			Bitmap bitmap = uploadPic.getBitmap();
			if (bitmap!=null) {
				content = Uri.encode(CommonUtil.Bitmap2StrByBase64(bitmap));
				String bitmapDescription = uploadPic.getBitmapDescription();
				if (StringUtils.isNotEmpty(bitmapDescription)) {
					content+= "|" + Uri.encode(bitmapDescription);
				}
			} else if (StringUtils.isNotEmpty(uploadPic.getContent())) {
				content = "content:" + uploadPic.getContent();
			}
			buffer.append((index == bitmapList.size() - 1) ? content : content + ",");
			index += 1;
		}

		return buffer.toString();
	}

	/**
	 * The draft keeps the title separately and all entries inside its pic field. Each save adds
	 * one GrassEngageBox record through the HouseDao instance and then leaves the screen.
	 */
	private void saveDataToGrassEngageBox() {
		HouseDao dao = HouseDao.getInstance();
		GrassEngageBox grassEngageBox = new GrassEngageBox();
		String title = titleEt.getText().toString();
		grassEngageBox.setPic(getPostsData());
		grassEngageBox.setTitle(title);
		grassEngageBox.setPostsType(fname);
		grassEngageBox.setPostId(fid);
		grassEngageBox.setSaveDate(CommonUtil.getCurrentDate());
		dao.saveGrassEngageBox(grassEngageBox);
		back();
	}

	/**
	 * Positive saves a draft and leaves; negative leaves without saving. Touching outside does not
	 * dismiss it, so the user must choose one.
	 */
	private void confirmSavePostsDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("尚未发送,是否保存到草搞箱?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				saveDataToGrassEngageBox();
			}
		});
		
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				back();
			}
		});

		Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.post_comment;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// checkTitleContent decides whether the back key shows the draft dialog first. The event
		// is passed to super.onKeyDown only when no dialog is shown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean isSave = checkTitleContent();
			if (isSave) {
				confirmSavePostsDialog();
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * True only when the title and getContent are both non-empty. Pictures alone never make the
	 * post worth saving.
	 */
	private boolean checkTitleContent() {
		boolean isSave = false;
		String title = titleEt.getText().toString();
		String content = getContent();
		if (!title.equals("") && !content.equals("")) {
			isSave = true;
		}
		return isSave;
	}

	/**
	 * The "确认" button is set as the negative button and deletes; the neutral button only
	 * dismisses. The list entry and its view are removed at the same index to keep them aligned.
	 * setCancelable(false) means the back key cannot close the dialog.
	 */
	private void confirmDeletePicDialog(final int position) {
		System.out.println("position>>"+position);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("是否确认删除?");

		builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				bitmapList.remove(position);
				containerLl.removeViewAt(position);
			}
		});

		builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.setCancelable(false);

		builder.create().show();
	}

	private int indexOfEntry(UploadPic bean) {
		for (int i = 0; i < bitmapList.size(); i++) {
			if (bitmapList.get(i) == bean) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * position selects the entry when the view is built; deletes use the entry's current index. Picture
	 * entries get an image, a description editor and a delete button. Text entries get a content
	 * editor whose delete button only clears the text.
	 */
	public View getView(final int position) {
		final UploadPic bean = bitmapList.get(position);
		View view = null;
		if (bean.getBitmap() != null) {
			view = View.inflate(context, R.layout.post_comment_add_pic_item, null);

			ImageView picIv = (ImageView) view.findViewById(R.id.upload_pic_iv);
			picIv.setImageBitmap(bean.getBitmap());
			
			final EditText picDescriptionEt = (EditText) view.findViewById(R.id.pic_description_et);
			String bitmapDescription = bean.getBitmapDescription();
			if (StringUtils.isNotEmpty(bitmapDescription)) {
				picDescriptionEt.setText(bitmapDescription);
			}
			
			ImageView deletePicIv = (ImageView) view.findViewById(R.id.delete_pic_iv);
			deletePicIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					confirmDeletePicDialog(indexOfEntry(bean));
				}
			});
			
			// Focusing this editor makes it the target for face insertion.
			picDescriptionEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						postContentEt = picDescriptionEt;
					}
				}
			});
			
			class MyTextWatcher implements TextWatcher {

				@Override
				public void afterTextChanged(Editable s) {
					String content = picDescriptionEt.getText().toString();
					// Copies every edit into the entry, so getPic and getPostsData always read the
					// current description.
					bean.setBitmapDescription(content);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

			}
			
			picDescriptionEt.addTextChangedListener(new MyTextWatcher());
		} else {
			view = View.inflate(context, R.layout.post_comment_add_content_item, null);
			final EditText contentEt = (EditText) view.findViewById(R.id.content_et);
			String content = bean.getContent();
			if (StringUtils.isNotEmpty(content)) {
				contentEt.setText(content);
			}
			ImageView deleteContentIv = (ImageView) view.findViewById(R.id.delete_content_iv);
			deleteContentIv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clearing the text fires the watcher below, which sets the entry's content to
					// empty; the entry and its view stay in place.
					contentEt.setText("");
				}
			});
			contentEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						postContentEt = contentEt;
					}
				}
			});
			class MyTextWatcher implements TextWatcher {

				@Override
				public void afterTextChanged(Editable s) {
					String content = contentEt.getText().toString();
					// Copies every edit into the entry, so getContent and checkTitleContent always
					// see the current text.
					bean.setContent(content);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

			}
			contentEt.addTextChangedListener(new MyTextWatcher());
		}

		return view;
	}
}
