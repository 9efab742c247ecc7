// Stand-in for the toolkit's MediaUtils (com.toolkit.util, an outside SDK that no registry serves): the file path of a picked picture and a small thumbnail of it.
package com.toolkit.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

public final class MediaUtils {

	/** A file: Uri's path, or the DATA column of a media content Uri. */
	public static String getMediaByUri(Uri uri, Context context) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		try {
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/** The picture decoded at a power-of-two scale so that its longer side is about maxSize. */
	public static Bitmap getThumbnailBitmap(String path, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int scale = 1;
		while (Math.max(options.outWidth, options.outHeight) / (scale * 2) >= maxSize) {
			scale *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = scale;
		return BitmapFactory.decodeFile(path, options);
	}
}
