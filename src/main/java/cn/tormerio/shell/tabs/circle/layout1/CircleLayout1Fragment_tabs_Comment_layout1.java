/*
 * Composes and sends a circle post ("issue" mode, chosen by the "announce" argument) or a reply to
 * an existing comment, and in issue mode lets the user attach a photo from the album or the
 * camera. onCreate must run before the other methods because it sets the context, the photo
 * folder, the cached location and the loading dialog. A photo path moves through the static
 * SharedValues fields to helper tasks. uploadImage stores the server's image URL in uploadedUrl,
 * and onClick later passes it to submitComment. The server's answer arrives asynchronously in
 * httpRequestDidFinish or httpRequestDidFail, which reset the form or show an error dialog.
 */
package cn.tormerio.shell.tabs.circle.layout1;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.utilities.AppsConfig;
import cn.tormerio.base.utilities.AppsUtils;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.utilities.HttpRequestListener;
import cn.tormerio.base.utilities.HttpRequester;
import cn.tormerio.base.utilities.SharedValues;
import cn.tormerio.base.utilities.ImageUtils;
import cn.tormerio.base.views.AppsFitnessImageView;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.CustomDialog;
import cn.tormerio.base.views.ItemsDialog;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.AppsProjectInfo;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

//评论发送以及照片上传
public class CircleLayout1Fragment_tabs_Comment_layout1 extends AppsNormalFragment implements View.OnClickListener, HttpRequestListener, CancelLoadingListener {

	private String title;
	AppsFitnessImageView photoImage;
	protected LoadingDialog loadingDialog;
	EditText commentEdit;
	String userLatitude, userLongitude;
	TextView wordCountView;
	TextView photoText;
	RelativeLayout photoLayout;
	Context context;
	private Button sendButton;
	private Resources resources;
	private String commentId;

	/**
	 * Upper limit on HtmlTextUtils.getWordCount of the text; onClick refuses to send at 141 or
	 * more.
	 */
	private final int maxCommentWords = 140;
	private final String imageMimeType = "image/*"; // 所有图片
	private final int requestPickImage = 2;
	private final int requestCaptureImage = 1;
	/**
	 * Same value as Activity.RESULT_CANCELED, so onActivityResult ignores any cancelled request
	 * before looking at the request code.
	 */
	private int resultCanceled = 0;

	Calendar calendar;
	private int maxCommentLines = 3;
	private final int requestCodeBase = 1;
	String photoDir = null;
	private boolean isIssue = false;
	/** 图片上传大小限制500K **/
	private final int maxPhotoBytes = 500000;
	private final String tempPhotoName = "xinpu_temp.jpg";

	/**
	 * Written by uploadImage, sent by submitComment as "pic", and cleared after a successful
	 * submission so the next post does not reuse the old image.
	 */
	String uploadedUrl = null;// 图片上传成功后返回的url
	/**
	 * Set only when a failed upload's "msg" is exactly "image upload too many"; no shown code
	 * clears it.
	 */
	boolean uploadLimitHit = false;// 图片上传次数达到上限

	private TextWatcher textWatcher = new CommentTextWatcher(this);

	final Handler handler = new CommentHandler(this);

	/**
	 * 图片上传,上传到图片服务器
	 * 
	 * @param filePath
	 *            本地文件路径
	 * @return 是否上传成功
	 */
	final boolean uploadImage(String filePath) {
		// Runs a blocking HTTP post on the calling thread, so Android requires it to be called off
		// the main thread. Returns the server's "status" flag, or false on an empty path or any
		// exception.
		boolean flag = false;
		String token = (String) AppsConfig.readConfig(context, "tokenFile", "token", null, 5);
		StringBuffer sb = new StringBuffer();
		String urlString = AppsDataInfo.getInstance(this.getActivity()).getServer() + "/Apps123/imageUpload_uploadImage.action";
		MultipartEntity builder = new MultipartEntity();
		// StringBody can throw on encoding; if it does, that part is left out and the upload is
		// still attempted.
		try {
			builder.addPart("appId", new StringBody(AppsProjectInfo.getInstance(context).appID));
			builder.addPart("token", new StringBody(token));
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// With an empty path no request is made and the method returns false.
			if (!TextUtils.isEmpty(filePath)) {
				File file = new File(filePath);
				// A missing file is not an error here; the post is still sent, without a "file"
				// part.
				if (file.exists())
					builder.addPart("file", new FileBody(file));
				HttpPost post = new HttpPost(urlString);
				post.setEntity(builder);
				HttpClient client = new DefaultHttpClient();
				HttpResponse response = client.execute(post);
				HttpEntity result = response.getEntity();
				InputStream in = result.getContent();
				BufferedReader resultBuffer = new BufferedReader(new InputStreamReader(in));
				String inputLine = "";
				// readLine drops line breaks, so a multi-line JSON reply is joined into one string
				// before parsing.
				while ((inputLine = resultBuffer.readLine()) != null) {
					sb.append(inputLine);
				}
				resultBuffer.close();
				client.getConnectionManager().shutdown();
				String resData = sb.toString();
				if (!TextUtils.isEmpty(resData)) {
					JSONObject obj = new JSONObject(resData);
					// Reset only after the reply parses as JSON, so a failed upload without a
					// "url" leaves null rather than the previous image URL.
					uploadedUrl = null;
					// getBoolean throws if "status" is missing, and the outer catch turns that
					// into false.
					flag = obj.getBoolean("status");
					if (obj.has("url"))
						uploadedUrl = obj.getString("url");
					// A missing "msg" throws here but is caught locally, so it does not change the
					// returned flag.
					try {
						String reason = obj.getString("msg");
						if (!flag && !TextUtils.isEmpty(reason) && reason.equals("image upload too many"))
							uploadLimitHit = true;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			flag = false;
			e.printStackTrace();
		}
		return flag;
	}

	/**
	 * 
	 * @param picUrl
	 *            图片
	 * @param text
	 *            评论正文
	 * @param commentId
	 *            评论commentId(回复时需要)
	 */
	private boolean submitComment(String picUrl, String text, String commentId) {
		// 构造提交评论地址
		String url = AppsDataInfo.getInstance(this.getActivity()).getServer() + "/Apps123/tabs_addComment.action";

		Map<String, String> params = new HashMap<String, String>();
		// A JSONP-style callback is requested, which is why httpRequestDidFinish cuts the JSON
		// object out of the reply.
		params.put("jsoncallback", "?");
		params.put("comment", text);
		params.put("address", AppsUtils.lastUrl);
		params.put("latitude", userLatitude);
		params.put("longitude", userLongitude);
		// A picture is attached only to new posts. A reply instead carries "commentId" below.
		if (!TextUtils.isEmpty(picUrl) && isIssue)
			params.put("pic", picUrl);
		params.put("memberId", (String) AppsConfig.readConfig(context, "loginFile", "memberId", null, 5));
		params.put("type", "circle");
		params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
		if (!isIssue)
			params.put("commentId", commentId);
		params.put("appId", AppsProjectInfo.getInstance(this.getActivity()).getAppID());
		params.put("token", (String) AppsConfig.readConfig(context, "tokenFile", "token", null, 5));

		try {
			// Checked so that a second tap while a request is running does not show the dialog
			// twice.
			if (!loadingDialog.isShowing())
				loadingDialog.show(HtmlTextUtils.getString(context, R.string.sumbiting));
			HttpRequester request = new HttpRequester(this.getActivity());
			// Asynchronous; the result comes back to this fragment through the HttpRequestListener
			// callbacks. The method returns true whatever happens, and onClick ignores the value.
			request.post(this, url, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Used for every failure message; dialog type 1 and the SubmitFailListener receive the dialog
	 * so the listener can act on it.
	 */
	private void showMessageDialog(String message) {
		// 提交失败
		final CustomDialog mDialog = new CustomDialog(context, 1);
		mDialog.show();
		mDialog.setDialogMessage(message);
		mDialog.setDialogBtClickinterfaceListen(new SubmitFailListener(this, mDialog));
	}

	// 调用相机拍照，照片路径保存在SharedValues.cameraPhotoPath
	void takePhoto() {
		// Without an SD card only a toast is shown and the camera is not started.
		if (!ImageUtils.isHasSdcard()) {
			Toast.makeText(getActivity(), R.string.no_sdcard, Toast.LENGTH_LONG).show();
		} else {
			try {
				// photoDir is built in onCreate, so this needs onCreate to have run.
				File dir = new File(photoDir);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				calendar = Calendar.getInstance();
				// Timestamp name, to the second, with zero-padded fields: month index 2 becomes
				// "03" and minute 5 becomes "05". Two shots in the same second get the same name.
				String fileName = calendar.get(Calendar.YEAR) + formatNum(calendar.get(Calendar.MONTH) + 1)
						+ formatNum(calendar.get(Calendar.DAY_OF_MONTH)) + formatNum(calendar.get(Calendar.HOUR_OF_DAY))
						+ formatNum(calendar.get(Calendar.MINUTE)) + formatNum(calendar.get(Calendar.SECOND)) + ".jpg";
				File photoFile = new File(dir, fileName);
				// Kept in a static field because the camera writes to this file rather than
				// returning the image; onActivityResult reads the path back.
				SharedValues.cameraPhotoPath = photoFile.getAbsolutePath();
				Uri uri = Uri.fromFile(photoFile);
				intent.putExtra("orientation", 0);
				// "output" is the key of MediaStore.EXTRA_OUTPUT, telling the camera where to save
				// the full-size photo.
				intent.putExtra("output", uri);
				// getUniqueTag must be numeric, or parseInt throws into the catch below; a tag "4"
				// gives request code 41.
				int requestCode = Integer.parseInt(getUniqueTag()) * 10 + 1;
				// When the activity is hosted inside a parent activity, the parent launches the
				// camera so the result is delivered through it.
				if (getActivity().getParent() == null) {
					getActivity().startActivityForResult(intent, requestCode);
				} else {
					getActivity().getParent().startActivityForResult(intent, requestCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public String formatNum(int num) {
		// Pads 0–9 to two digits, so 7 gives "07" and 12 gives "12".
		return num < 10 ? "0" + num : String.valueOf(num);
	}

	@Override
	public void onCancelLoadingDialog() {
		// Also the CancelLoadingListener callback that onCreate hands to the LoadingDialog.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	@Override
	public void httpRequestDidFail(HttpRequester request, String url) {
		onCancelLoadingDialog();
		// 提交失败
		showMessageDialog(context.getResources().getString(R.string.sumbit_faile));
	}

	@Override
	public void httpRequestDidFinish(HttpRequester request, String url, String data) {
		onCancelLoadingDialog();
		boolean status = false;
		String reason = null;
		if (!TextUtils.isEmpty(data)) {
			try {
				// Keeps the text from the first "{" to the first "}", so "cb({"status":1})"
				// becomes {"status":1}. A nested object would be cut short and fail to parse,
				// which counts as failure. With no "{" the substring throws, is caught, and the
				// whole reply is parsed as is.
				data = data.substring(data.indexOf("{"), data.indexOf("}") + 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				JSONObject obj = new JSONObject(data);
				// Success means the integer 1; a missing or non-numeric status makes getInt throw
				// and status stay false.
				status = obj.getInt("status") == 1;
				if (obj.has("reason"))
					reason = obj.getString("reason");
			} catch (Exception e) {
				status = false;
			}
		}
		if (status) {
			// 提交成功
			final CustomDialog mDialog = new CustomDialog(context, 1);
			mDialog.show();
			mDialog.setDialogMessage(R.string.sumbit_sucess);
			mDialog.setDialogLeftButText(R.string.sure);
			mDialog.setDialogBtClickinterfaceListen(new SubmitSuccessListener(this, mDialog));

			// Only replies send the "comment" broadcast. Both modes send the "cirlce" broadcast
			// below, with the name spelled exactly as listeners must match it.
			if (!isIssue) {
				String intentFlag = "comment" + AppsProjectInfo.getInstance(context).appID;
				Intent intent = new Intent(intentFlag);
				context.sendBroadcast(intent);
			}

			// 恢复界面至未拍照状态
			photoText.setVisibility(View.VISIBLE);
			photoImage.setVisibility(View.GONE);
			photoImage.setBackgroundDrawable(null);// 清除缓存的图片
			commentEdit.setText("");// 清除评论文字
			photoText.setBackgroundDrawable(null);
			photoText.setText("+");// 显示+号
			photoLayout.setBackgroundColor(context.getResources().getColor(R.color.comment_image_bt));

			String circleFlag = "cirlce" + AppsProjectInfo.getInstance(context).appID;
			Intent intent = new Intent(circleFlag);
			context.sendBroadcast(intent);

			// Clears the shared photo paths so a later post starts without a picture.
			SharedValues.cameraPhotoPath = null;
			SharedValues.uploadImagePath = null;
			uploadedUrl = null;
		} else {
			if (!TextUtils.isEmpty(reason))
				showMessageDialog(reason);
			else
				showMessageDialog(context.getResources().getString(R.string.sumbit_faile));
		}
		// Runs on both success and failure so the user can send again.
		sendButton.setEnabled(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode == resultCanceled)
				return;
			switch (requestCode) {
			case requestCaptureImage:
				// 拍照回调
				if (resultCode == getActivity().RESULT_OK) {
					// The old preview is cleared before the new photo is uploaded, so a failed
					// upload leaves no stale image shown.
					SharedValues.uploadImagePath = null;
					photoImage.setImageViewBackgroundDrawable(null);
					photoImage.setVisibility(View.GONE);
					photoText.setText("+");
					// Empty when the camera was not started through takePhoto, which sets this
					// path.
					if (TextUtils.isEmpty(SharedValues.cameraPhotoPath)) {
						final CustomDialog mDialog = new CustomDialog(getActivity(), 1);
						mDialog.show();
						mDialog.setDialogMessage(R.string.operation_faile);
						mDialog.setDialogLeftButText(R.string.sure);
						mDialog.setDialogBtClickinterfaceListen(new PickFailDialogListener(this, mDialog));
						return;
					} else {
						File file = new File(SharedValues.cameraPhotoPath);
						SharedValues.uploadImagePath = SharedValues.cameraPhotoPath;
						// 拍摄成功，开启线程并进行网络请求上传该照片
						if (!TextUtils.isEmpty(SharedValues.uploadImagePath))
							new UploadImageTask(this, context).execute();
					}
				}
				break;
			case requestPickImage:
				// An album pick without data shows a toast and stops, so super is not called.
				if (data == null) {
					Toast.makeText(getActivity(), "data null", Toast.LENGTH_LONG).show();;
					return;
				}
				SharedValues.uploadImagePath = null;
				Uri uri = data.getData();
				// The picked Uri is read on a separate thread.
				new UriReadThread(this, uri).start();
			}
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e1) {
			e1.printStackTrace();
			final CustomDialog mDialog = new CustomDialog(getActivity(), 1);
			mDialog.show();
			mDialog.setDialogMessage(R.string.operation_faile);
			mDialog.setDialogBtClickinterfaceListen(new ExceptionDialogListener(this, mDialog));
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// title comes from the arguments read in onCreateView, which runs before onResume.
		setTitle(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.but_send:
			String text = commentEdit.getText().toString();
			// The keyboard is hidden before validation, so it closes even when the text is
			// rejected.
			HtmlTextUtils.hideKeyboard(context, commentEdit.getWindowToken());
			// 验证评论非空、长度合法
			String errorInfo = isIssue ? resources.getString(R.string.issue_is_empty) : resources.getString(R.string.comment_is_empty);
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
				break;
			}
			errorInfo = isIssue ? resources.getString(R.string.issue_is_too_long) : resources.getString(R.string.comment_is_too_long);
			// Checked only after the empty check; 141 words shows the too-long toast and nothing
			// is sent.
			if (HtmlTextUtils.getWordCount(text) > maxCommentWords) {
				Toast.makeText(context, errorInfo, Toast.LENGTH_SHORT).show();
				break;
			}
			// uploadedUrl may be null when no photo was uploaded; submitComment then sends no
			// "pic".
			submitComment(uploadedUrl, text, commentId);
			break;
		// Reachable only in issue mode, since onCreateView disables this layout for replies.
		case R.id.relative_photo:
			final ItemsDialog mDialog = new ItemsDialog(context);
			mDialog.show();
			mDialog.setDialogItems1Message(context.getResources().getString(R.string.albums));
			mDialog.setDialogItems2Message(context.getResources().getString(R.string.camera));
			mDialog.setDialogItemsBtClickinterfaceListen(new PhotoPickListener(this, mDialog));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		photoDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + context.getPackageName() + File.separator + "photos";
		resources = context.getResources();
		// Defaults to "0" when no location has been cached.
		userLatitude = (String) AppsConfig.readConfig(context, "cache.data", "UserLocationLatitude", "0", 5);
		userLongitude = (String) AppsConfig.readConfig(context, "cache.data", "UserLocationLongitude", "0", 5);
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_enter_comment, container, false);
		// getArguments must be non-null here; "announce" true selects issue mode.
		isIssue = this.getArguments().getBoolean("announce");
		title = this.getArguments().getString("title");
		commentId = this.getArguments().getString("commentId");
		wordCountView = (TextView) view.findViewById(R.id.txt_comment_lave);
		wordCountView.setText("0");
		photoImage = (AppsFitnessImageView) view.findViewById(R.id.txt_photo_fitness_image);
		photoImage.setVisibility(View.GONE);
		commentEdit = (EditText) view.findViewById(R.id.edit_comment);
		commentEdit.addTextChangedListener(textWatcher);

		// Puts the cursor after any existing text.
		commentEdit.setSelection(commentEdit.length());
		wordCountView.setText(HtmlTextUtils.getWordCount(commentEdit.getText().toString()) + "");
		photoLayout = (RelativeLayout) view.findViewById(R.id.relative_photo);
		photoLayout.setOnClickListener(this);
		if (isIssue) {
			photoLayout.setVisibility(View.VISIBLE);
			photoLayout.setEnabled(true);
		} else {
			// INVISIBLE rather than GONE keeps the photo area's space in the layout.
			photoLayout.setVisibility(View.INVISIBLE);
			photoLayout.setEnabled(false);
		}
		sendButton = (Button) view.findViewById(R.id.but_send);
		sendButton.setOnClickListener(this);
		photoText = ((TextView) view.findViewById(R.id.txt_photo));

		return view;
	}
	
	@Override
	public void onDestroyView() {
		// Done before super so the edit field's window token is still available.
		HtmlTextUtils.hideKeyboard(getActivity(), commentEdit.getWindowToken());
		super.onDestroyView();
	}
}
