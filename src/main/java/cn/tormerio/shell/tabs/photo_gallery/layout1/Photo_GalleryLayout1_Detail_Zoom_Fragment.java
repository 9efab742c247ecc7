/*
 * Shows one gallery image full screen in a zoomable view. onCreateView reads the "url" and
 * "showTitle" arguments, shows a loading dialog and asks the inherited imageLoader for the bitmap
 * through a DetailViewCallback. That callback stores the bitmap in the public field and posts a
 * task to the image view, and updateView closes the dialog and puts the bitmap on screen.
 * onDestroyView closes the dialog and clears the image view, so a late load finds nothing to draw
 * on.
 */
package cn.tormerio.shell.tabs.photo_gallery.layout1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.tormerio.base.AppsNormalFragment;
import cn.tormerio.base.AppsRootFragment;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.base.views.CancelLoadingListener;
import cn.tormerio.base.views.LoadingDialog;
import cn.tormerio.shell.tabs.photo_gallery.base.DetailViewCallback;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

/**
 * 图集的大图页: 全屏显示选中的图片, 可缩放
 */
@SuppressLint("ValidFragment")
public class Photo_GalleryLayout1_Detail_Zoom_Fragment extends AppsNormalFragment implements CancelLoadingListener {

	private Context context;
	private LoadingDialog loadingDialog;
	private ImageViewTouch imageView;
	private String url;
	/** 加载完成的图片 */
	public Bitmap bitmap;

	/**
	 * The empty constructor lets the system recreate the fragment; the other one sets the
	 * navigation parent and level.
	 */
	public Photo_GalleryLayout1_Detail_Zoom_Fragment() {
	}

	public Photo_GalleryLayout1_Detail_Zoom_Fragment(AppsRootFragment parentFragment, int parentFragmentLevel) {
		super(parentFragment, parentFragmentLevel);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_layout1_detail_zoom, container, false);
		context = getActivity();
		url = getArguments().getString("url");
		setTitle(getArguments().getString("showTitle"));
		imageView = (ImageViewTouch) view.findViewById(R.id.photo_gallery_zoom_view);
		// FIT_TO_SCREEN scales the image to fit the view when it is first shown.
		imageView.setDisplayType(DisplayType.FIT_TO_SCREEN);
		loadingDialog = new LoadingDialog(context, R.style.LoadingDialog, this);
		loadingDialog.show(HtmlTextUtils.getString(context, R.string.str_loading));
		// The callback gets imageView as its view, so the follow-up task is posted to the zoom
		// view itself.
		imageLoader.loadBitmap(context, url, null, new DetailViewCallback(this, imageView), true);
		return view;
	}

	/** 图片加载完成后显示 */
	public void updateView() {
		onCancelLoadingDialog();
		// The bitmap is null until loaded and imageView is null after onDestroyView, so an early
		// or late call only closes the dialog.
		if (bitmap != null && imageView != null) {
			imageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onDestroyView() {
		onCancelLoadingDialog();
		imageView = null;
		super.onDestroyView();
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}
