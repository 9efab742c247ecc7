/*
 * Downloads one image in the background from the URL given as the first execute argument, with the
 * fragment's loading dialog shown meanwhile. On completion the dialog is dismissed, and a non-null
 * bitmap is stored on the fragment and drawn into the given view through the fragment's
 * refreshImage.
 */
package cn.tormerio.shell.base.sqphoto_info;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.tormerio.base.utilities.AsyncImageLoader2;
import cn.tormerio.base.utilities.HtmlTextUtils;
import cn.tormerio.shell.zhangshangganxiwangO2O.R;

/**
 * 下载大图, 完成后按屏幕宽度显示在可缩放的 ImageView 上
 */
final class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
	final SQPhoto_Info_Tab_Level1LayoutBase_Zoom_layout1 fragment;
	private final ImageView imageView;

	ImageLoadTask(SQPhoto_Info_Tab_Level1LayoutBase_Zoom_layout1 fragment, ImageView imageView) {
		this.fragment = fragment;
		this.imageView = imageView;
	}

	@Override
	protected void onPreExecute() {
		fragment.loadingDialog.show(HtmlTextUtils.getString(fragment.context, R.string.str_loading));
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return AsyncImageLoader2.loadBitmapFromUrl(params[0]);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		fragment.onCancelLoadingDialog();
		// A failed download (null) or a fragment no longer attached to its activity leaves the
		// view as it was.
		if (bitmap != null && fragment.isAdded()) {
			fragment.bitmap = bitmap;
			fragment.refreshImage(imageView, bitmap, true);
		}
	}
}
