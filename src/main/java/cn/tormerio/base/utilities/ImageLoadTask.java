/*
 * AsyncTask that fetches bytes with NetUtils.getBytesFromNet in the background. onPostExecute
 * decodes them, writes them to the cache under url and sets the bitmap as the ImageView's
 * background.
 */
package cn.tormerio.base.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.tormerio.base.net.NetUtils;

final class ImageLoadTask extends AsyncTask<String, Void, byte[]>{

	private ImageView imageView;
	private String url;
	
	ImageLoadTask(ImageView imageView){
		this.imageView = imageView;
	}
	
	@Override
	protected byte[] doInBackground(String... params){
		byte[] bytes = null;
		try {
			// Keeps the url for onPostExecute, which writes the cache entry under it.
			url = params[0];
			bytes = NetUtils.getBytesFromNet(params[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
	
	@Override
	protected void onPostExecute(byte[] bytes){
		// A failed fetch leaves the view unchanged and writes nothing to the cache.
		if (bytes != null) {
			Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			ImageCacheUtils.writeCachedBytes(imageView.getContext(), url, bytes);
			if (imageView != null) {
				imageView.setBackgroundDrawable(new BitmapDrawable(bm));
			}
		}
	}

}
