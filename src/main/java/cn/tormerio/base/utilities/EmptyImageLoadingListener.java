package cn.tormerio.base.utilities;

import android.graphics.Bitmap;
import android.view.View;

import com.d.a.b.a.b_2;
import com.d.a.b.f.a_2;

final class EmptyImageLoadingListener implements a_2 {

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, b_2 failReason) {
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

}
