/*
 * Fragment that shows one image, loaded from the "url" argument, at full screen width with touch
 * zoom. onCreateView reads the screen width, sets up the loading dialog and touch listener, then
 * starts an ImageLoadTask. refreshImage fits a bitmap to the screen width and centres it
 * vertically. Lifecycle callbacks dismiss the dialog and recycle the bitmap.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.ImageTouchListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.base.views.LoadingDialogBackListener;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

public class SQPhoto_Info_Tab_Level1LayoutBase_Zoom_layout1 extends AppsNormalFragment implements LoadingDialogBackListener, CancelLoadingListener{
	
	Context context;
	protected LoadingDialog loadingDialog;
	Bitmap bitmap;
	/** SD卡上的图片目录*/
	public static final String photoDirectory = Environment.getExternalStorageDirectory() + "/photosShow";
	
	/**触屏的ImageView*/
	private ImageView imageView;
	/**屏幕的宽度*/
	private int screenWidth;
	
	String url;
	
	/**
	 * 构造方法
	 * @param root
	 * @param position
	 */
	public SQPhoto_Info_Tab_Level1LayoutBase_Zoom_layout1(AppsRootFragment root, int position){
		super(root, position);
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_base_sqphoto_info_tab_zooml_view, container, false);
		context = getActivity();
		// Set before the load starts because refreshImage divides by it to get the scale.
		this.screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		imageView = (ImageView) view.findViewById(R.id.sq_base_zoom_touch_view);
		// Expects the arguments Bundle to carry a "url" string.
		url = getArguments().getString("url");
		//加载提示框
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		// Registers this fragment so a back press on the dialog reaches callBack.
		loadingDialog.setAppsLoadingDialogBackInterfaceListen(this);
		imageView.setOnTouchListener(new ImageTouchListener());
		initViewShow();
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		this.onCancelLoadingDialog();
		imageView.setVisibility(View.GONE);
		imageView.setBackgroundDrawable(null);
		imageView = null;
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	@Override
	public void onDestroyView() {
		 // 取消加载中框
        this.onCancelLoadingDialog();
		super.onDestroyView();
	}

	@Override
	public void onLowMemory() {
		// 取消加载中框
		this.onCancelLoadingDialog();
		imageView.setVisibility(View.GONE);
		imageView.setBackgroundDrawable(null);
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onLowMemory();
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null){
			loadingDialog.dismiss();
		}
	}

	@Override
	public void callBack() {
		// Back on the loading dialog leaves the screen by popping this fragment.
		navigationFragment.pop();
	}
	
	public void initViewShow(){
		// Hands the task this fragment and the view.
		new ImageLoadTask(this, imageView).execute(url);
	}
	
	public void refreshImage(ImageView imageView, Bitmap bitmap, boolean flag){
		// Example: screen 1080 wide, bitmap 540x800, gives scale 2.0 and imageHeight 1600.
		float currentScale = (float)screenWidth / (float)bitmap.getWidth();
		imageView.setImageBitmap(bitmap);
		Matrix matrix = new Matrix();
		// Starts from the view's current matrix, so the scale and shift below are applied on top
		// of it.
		matrix.set(imageView.getImageMatrix());
		int imageHeight = (int)(bitmap.getHeight()*currentScale);
		matrix.postScale(currentScale, currentScale, 0, 0);
		// A 1920-high view shifts the image down (1920-1600)/2 = 160; a taller image gives a
		// negative shift and is cropped equally top and bottom.
		matrix.postTranslate(0, (imageView.getHeight()-imageHeight)/2);
		imageView.setImageMatrix(matrix);
	}
}
