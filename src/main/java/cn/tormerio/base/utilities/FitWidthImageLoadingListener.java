/*
 * Sizes an ImageView once Universal Image Loader finishes decoding a bitmap: the view gets a fixed
 * width and a height that keeps the bitmap's aspect ratio, and then it shows the bitmap. Only the
 * completion callback acts, and it uses the view and context held from construction rather than
 * the view passed to the callback.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

final class FitWidthImageLoadingListener implements ImageLoadingListener {

	private final Context context;

	private final ImageView imageView;

	FitWidthImageLoadingListener(Context context, ImageView imageView) {
		this.context = context;
		this.imageView = imageView;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();

		LinearLayout.LayoutParams params;

		// Four fifths of 304 dp in pixels: if dip2px gives 608, targetWidth is 486 after integer
		// division.
		int targetWidth = DensityUtils.dip2px(context, 304.0F) * 4 / 5;
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Height follows the aspect ratio: a 400x300 bitmap at width 486 gives 0.75 * 486 = 364.5,
		// truncated to 364.
		params = new LinearLayout.LayoutParams(targetWidth, (int) ((1.0 * h / w) * 1.0 * targetWidth));
		params.gravity = Gravity.CENTER_HORIZONTAL;
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

}
