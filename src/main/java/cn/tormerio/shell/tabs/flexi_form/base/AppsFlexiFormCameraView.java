/*
 * Photo form field. initView inflates one of two layouts and wires a take-photo button and a
 * pick-from-gallery button to onClick, which launches the camera or gallery through the hosting
 * Activity for a result. The request code combines uniqueTag, set by
 * setUniqueTagAndViewAtPosition, with the request type. The row position and the camera file path
 * are written to static SharedValues fields before launch. The chosen image path lives in
 * imagePath: SaveInputValue, GetUpLoadValues and isValidInput read it, and SetSaveInputValue and
 * SetInputValueEmpty change it. initView must run before SetFlexiFormValue, and the context must
 * be an Activity.
 */
package cn.tormerio.shell.tabs.flexi_form.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.tormerio.base.utilities.ImageUtils;
import cn.tormerio.base.utilities.LocalImageManager;
import cn.tormerio.base.utilities.SharedValues;
import cn.tormerio.base.vo.AppsDataInfo;
import cn.tormerio.base.vo.nh.FlexiForm;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import com.apps.config.BitmapUtils;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AppsFlexiFormCameraView extends AppsFlexiFormBaseView implements View.OnClickListener {

	/** 拍摄的照片或从相册点击的照片路径 */
	public String imagePath;// 用来保存图像
	public Calendar calendar;// 用来装载当前的时间
	/**
	 * Computed once when the class loads, from the external storage root. The camera branch writes
	 * its photos into this folder.
	 */
	public static final String storageDir = Environment.getExternalStorageDirectory() + "/acme_media";// 拍摄照片的文件夹路径
	/**
	 * Thumbnail decoded by SetSaveInputValue. SetInputValueEmpty recycles it and sets it to null.
	 */
	public Bitmap bitmap;
	public ImageView thumbView;
	private Context context;
	private View rootView;
	private Button pushButton;
	private Button takeButton;
	/**
	 * Must hold a decimal integer before either button is clicked, because onClick parses it into
	 * the request code.
	 */
	private String uniqueTag;// 用来区分是哪个view发出请求
	/** 请求启动相册的代码 */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/** 请求照相的代码 */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	private Activity activity;
	/** 标记这一行显示的位置 */
	private int position = -1;
	private int layoutType = 1;
	private TextView titleView, descriptionView, cameraLabel;
	private TextView requiredMark;

	public AppsFlexiFormCameraView(Context context) {
		super(context);
		this.context = context;
	}

	public AppsFlexiFormCameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void initView(int layoutType) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.layoutType = layoutType;
		if (layoutType == 1) {
			rootView = inflater.inflate(
					R.layout.fragment_tabs_flexi_form_base_layout1_camera_view,
					null);
		} else {
			rootView = inflater.inflate(
					R.layout.fragment_tabs_flexi_form_base_layout2_camera_view,
					null);
		}

		android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		thumbView = (ImageView) rootView
				.findViewById(R.id.user_flexiform_thum_image);
		pushButton = (Button) rootView
				.findViewById(R.id.user_flexiform_push_photo);
		takeButton = (Button) rootView
				.findViewById(R.id.user_flexiform_take_photo);
		titleView = (TextView) rootView.findViewById(R.id.flexiform_title_view);
		descriptionView = (TextView) rootView
				.findViewById(R.id.flexiform_description_view);
		cameraLabel = (TextView) rootView.findViewById(R.id.apps_flexiform_camera_textview);
		requiredMark = (TextView) rootView.findViewById(R.id.apps_flexiform_camera_inputRequired);
		takeButton.setOnClickListener(this);
		pushButton.setOnClickListener(this);
		// The cast requires the context to be an Activity; any other Context type throws
		// ClassCastException here.
		activity = (Activity) context;
		initBitmap();
		addView(rootView, layoutParams);

	}

	@Override
	public String SaveInputValue() {
		String saveValue = imagePath;
		if(TextUtils.isEmpty(saveValue))
			saveValue = null;
		return saveValue;
	}

	@Override
	public void SetSaveInputValue(String value) {
		if (!TextUtils.isEmpty(value) ) {
			imagePath = value;
			thumbView.setTag(new Integer(0));
			// Decodes a thumbnail from the restored path and shows it as the thumbnail view's
			// background.
			bitmap = BitmapUtils.getThumbnailBitmap(value, 104);
			SetBitmap();

		}
	}

	@Override
	public void SetFlexiFormValue(FlexiForm flexiForm) {
		this.flexiForm = flexiForm;
		SetTitleCon(this.flexiForm.getInputLabel());
		 /*是否强制输入  0：非强制   1：强制*/
	    if (!TextUtils.isEmpty(this.flexiForm.getInputRequired()) && this.flexiForm.getInputRequired().equals("1")) {
	    	requiredMark.setVisibility(View.VISIBLE);
		}else {
			requiredMark.setVisibility(View.GONE);
		}
	    Log.i("gg", "this.mFlexiForm.getInputLabel()----"+this.flexiForm.getInputRequired());
	}

	@Override
	public boolean isValidInput() {
		boolean isValid = true;
		// Only a required field with no image path fails. The error joins the camera label's text
		// with the "empty" string resource.
		if ("1".equals(flexiForm.getInputRequired())
				&& (TextUtils.isEmpty(imagePath))) {
			errorMessage = cameraLabel.getText().toString()+ context.getResources().getString(R.string.empty);
			isValid = false;
		}else {
			isValid = true;
		}
		return isValid;
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		Map<String, String> map = new HashMap<String, String>();
		// With no image, the map stays empty and the field is left out of the upload.
		if(!TextUtils.isEmpty(imagePath))
			map.put(flexiForm.getId(), imagePath);
		return map;
	}

	public void SetTitleCon(String con) {
		titleView.setText(flexiForm.getInputLabel());
		descriptionView.setText(flexiForm.getInputLabel());
		// All three text views show the same form label.
		cameraLabel.setText(flexiForm.getInputLabel());
	}

	@Override
	public void SetInputValueEmpty() {
		imagePath = null;
		// The placeholder replaces the bitmap drawable before the bitmap is recycled, so the view
		// is never left drawing a recycled bitmap.
		thumbView.setBackgroundResource(R.drawable.no_img);
         if (bitmap != null &&  !bitmap.isRecycled()) {
        	bitmap.recycle();
        	bitmap = null;
		}
	  

	}

	/**
	 * 初始化Bitmap值
	 */
	public void initBitmap() {
		String skinButtonPath = "assets/projectinfo/www/css/skin-"
				+ AppsDataInfo.getInstance(context).getHomePageSkin()
				+ "/images/form-btn-bg-02.png";
		// Both buttons get drawables that wrap this one bitmap from the fixed asset path.
		Bitmap buttonBitmap = LocalImageManager.getInstance().getBitmap(context,
				"assets/picture/form-btn-bg-01.png");
		LocalImageManager.getInstance().getBitmap(
				context, skinButtonPath);
		takeButton.setBackgroundDrawable(new BitmapDrawable(buttonBitmap));
		pushButton.setBackgroundDrawable(new BitmapDrawable(buttonBitmap));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.user_flexiform_push_photo:
			Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT,
					null);
			galleryIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					"image/*");
			// The request code is uniqueTag × 10 + 2, so tag "3" gives 32. A non-numeric tag
			// throws NumberFormatException here, outside any try.
			int galleryRequestCode = Integer.parseInt(uniqueTag) * 10
					+ PHOTO_REQUEST_GALLERY;
			// When the activity is nested in a parent activity, the parent starts the request and
			// Android returns the result to that parent. photoFieldIndex is set before launch in
			// both branches.
			if (activity.getParent() == null) {
				SharedValues.photoFieldIndex = position;
				activity.startActivityForResult(galleryIntent, galleryRequestCode);
			} else {
				SharedValues.photoFieldIndex = position;
				activity.getParent().startActivityForResult(galleryIntent, galleryRequestCode);
			}
			break;
		case R.id.user_flexiform_take_photo:
			// Without an SD card, only a toast is shown and no camera is launched.
			if (!ImageUtils.isHasSdcard()) {
				Toast.makeText(context, R.string.no_sdcard,Toast.LENGTH_LONG)
						.show();
				return;
			}
			try {
				File file = new File(storageDir);
				if (!file.exists()) {
					// mkdirs also creates any missing parent folders.
					file.mkdirs();
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				calendar = Calendar.getInstance();
				// The file name is the year, then the month (+1 because Calendar months start at
				// 0), day, hour, minute and second, each padded to two digits, then ".jpg". Two
				// shots in the same second get the same name.
				String imageName = String.valueOf(calendar.get(Calendar.YEAR));
				imageName = imageName + formatNum(calendar.get(Calendar.MONTH)+1);
				imageName = imageName + formatNum(calendar.get(Calendar.DATE));
				imageName = imageName + formatNum(calendar.get(Calendar.HOUR_OF_DAY));
				imageName = imageName + formatNum(calendar.get(Calendar.MINUTE));
				imageName = imageName + formatNum(calendar.get(Calendar.SECOND));
				imageName = imageName + ".jpg";
				File imageFile = new File(file, imageName);
				// The path is stored before launch because the camera is told to write to the
				// EXTRA_OUTPUT uri and the code does not learn the path any other way.
				SharedValues.cameraPhotoPath = imageFile.getAbsolutePath();
				Uri uri = Uri.fromFile(imageFile);
				intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
				// Same scheme as the gallery, with 1 as the type: tag "3" gives 31. Here a
				// non-numeric tag is caught by the catch below, and nothing launches.
				int requestCode = Integer.parseInt(uniqueTag) * 10+ PHOTO_REQUEST_CAMERA;
				if (activity.getParent() == null) {
					SharedValues.photoFieldIndex = position;
					activity.startActivityForResult(intent, requestCode);
				} else {
					SharedValues.photoFieldIndex = position;
					activity.getParent().startActivityForResult(intent,	requestCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	/**
	 * 不足两位的数字前补零
	 */
	public String formatNum(int num) {
		// Pads single digits with one leading zero, e.g. 7 gives "07" and 12 stays "12".
		String str = String.valueOf(num);
		if (num < 10)
			str = "0" + str;
		return str;
	}

	public void SetBitmap() {
		thumbView.setBackgroundDrawable(new BitmapDrawable(bitmap));
	}

	/** 设置请求标记和当前view所在的位置 */
	public void setUniqueTagAndViewAtPosition(String uniqueTag, int position) {
		// Stores what onClick needs: the tag for the request code, and the position copied into
		// SharedValues.photoFieldIndex.
		this.uniqueTag = uniqueTag;
		this.position = position;
	}

}
