package com.apps.config;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;

import org.apache.commons.io.FilenameUtils;

/**
 * 图像处理相关 <br>
 *  图像数据格式说明 <br>
 * 如果需要对该格式数据进行缩放的话 <br>
 * 直接调用 toDeviceDIP(Context context, float dip)方法即可 <br>
 * 相当于：(dip * metrics.density + 0.5f) <br>
 * example: 原始数据为100 (dip = 100) <br>
 * ====================================================== <br>
 *    资源 (drawable)    像素密度(dpi)     density <br>
 *    drawable-lhdpi    120                0.75 <br>
 *    drawable-mdpi     160                1.00 <br>
 *    drawable-hdpi     240                1.50 <br>
 *    drawable-xhdpi    320                2.00 <br>
 * -------------------------------------------------------
 *    结果：新数据为 (100 * 0.75 + 0.5) = 75
 * ======================================================
 * @className BitmapUtils.java
 * 
 */
public final class BitmapUtils {

	/**
	 * 将dip数据按屏幕密度转换成像素数据
	 * 
	 * @param context
	 * @param dip
	 * @return
	 */
	public static int toDeviceDIP(Context context ,float dip) {
	    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of truncating. For
        // example, 33 dip at density 0.75 gives 24.75 + 0.5 = 25.25, which becomes 25 rather than
        // 24.
        return (int) (dip * metrics.density + 0.5f);
	}

	/**
	 * 将指定的Bitmap转换成byte[] 数据
	 * 
	 * @param bitmap
	 *            图像数据BItmap
	 * @return byte[] 类型的图像数据
	 */
	public static byte[] bitmapToByte(Bitmap bitmap) {
		byte[] datas = null;
		if (bitmap != null) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			try {
				// PNG is lossless, so the quality value 100 has no effect. A failed compress
				// leaves the result null.
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
				stream.flush();
				datas = stream.toByteArray();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				try {
					stream.close();
				} catch (Exception e2) {
				}
			}
		}
		return datas;
	}

	/**
	 * 将byte[]类型的图像数据转换成Bitmap对象
	 * 
	 * @param bytes
	 *            图像数据byte[]
	 * @return 图像数据Bitmap
	 */
	public static Bitmap byteArrayToBitmap(byte[] bytes) {
		Bitmap bitmap = null;
		if (bytes != null && bytes.length > 0) {
			bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		}
		return bitmap;
	}

	/**
	 * 将指定的值转换成2的n次方的值
	 * 
	 * @param targetValue
	 *            目标值
	 * @return 2的n次方的值
	 */
	public static int findNearestPow2(int targetValue) {
		// Returns the smallest power of two strictly greater than targetValue, so 4 gives 8 and 5
		// gives 8. Zero or negative input gives 0.
		int i = 1;
		boolean ok = false;
		if (targetValue <= 0)
			return 0;
		while (ok == false) {
			if (i > targetValue) {
				ok = true;
			} else {
				i = i << 1;
			}
		}
		return (i);
	}

	/**
	 * 获取Bitmap大小,单位为Byte
	 * 
	 * @param bitmap
	 *            {@link Bitmap}对象
	 * @return 该对象占用的大小
	 */
	public static long getBitmapSize(Bitmap bitmap) {
		if (bitmap == null)
			return 0;
		return bitmap.getHeight() * bitmap.getWidth() * 4;
	}

	/**
	 * 取得图象文件在媒体库中的路径
	 * 
	 * @param uri
	 *            资源定位符{@link Uri}
	 * @param context
	 *            {@link Context}
	 * @return 媒体库中的路径
	 */
	public static synchronized String getMediaByUri(Uri uri, Context context) {
		String returnStr = null;
		if (uri != null) {
			String[] columns = { MediaStore.Images.Media.DATA };
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = cr.query(uri, columns, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					// getColumnIndex gives -1 when the provider has no DATA column.
					returnStr = cursor.getString(cursor.getColumnIndex(columns[0]));
				}
				cursor.close();
			}
		}
		return returnStr;
	}

	/**
	 * 获得带尺寸标记的文件名(例: name_r{w}x{h}p.ext)
	 * 
	 * @param url
	 *            图像地址url
	 * @return 带尺寸标记的文件名
	 */
	public static String getSizeImageFileName(String url, int w, int h) {
		String fileName = null;
		try {
			if (url != null && url.length() > 0) {
				// Without a '.', lastIndexOf gives -1, substring throws, and the catch leaves the
				// result null.
				int i = url.lastIndexOf('.');
				String ext = url.substring(i);
				String oldUrl = url.substring(0, i);
				StringBuffer buffer = new StringBuffer();
				buffer.append(oldUrl);
				buffer.append("_r").append(w).append("x").append(h).append("p")
						.append(ext);
				fileName = buffer.toString();
			}
		} catch (Exception e) {
		}
		return fileName;
	}

	/**
	 * 指定一个最大尺寸, 获得一张缩略图 即放缩一定倍数采样到内存中
	 * 
	 * @param fileName
	 * @param maxSize
	 * @return
	 */
	public static Bitmap getThumbnailBitmap(String fileName, int maxSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first pass reads only the width and height; no pixels are decoded, so the returned
		// bitmap is null.
		options.inJustDecodeBounds = true;

		Bitmap bitmap = BitmapFactory.decodeFile(fileName, options);
		int scale = 0;
		scale = options.outWidth > options.outHeight ? options.outWidth
				: options.outHeight;
		// Integer division by maxSize. A 3000 px long side with maxSize 1000 gives 3, which
		// becomes inSampleSize 4, so the long side decodes at 750 px. An image smaller than
		// maxSize gives 0, and BitmapFactory treats 0 like 1.
		scale = scale / maxSize;
		// A fresh Options object is used so inJustDecodeBounds is false and this pass decodes the
		// pixels.
		options = new BitmapFactory.Options();
		options.inSampleSize = findNearestPow2(scale);
		bitmap = BitmapFactory.decodeFile(fileName, options);
		return bitmap;
	}

	/**
	 * 获得一张指定大小的缩略图
	 * 
	 * @param url
	 * @param w
	 * @param h
	 * @return
	 */
	public static Bitmap getThumbnailBitmap(URL url, int w, int h) {
		Bitmap bitmap = null;
		String fullUrl = url.toExternalForm();
		// Builds the same size-tagged name as getSizeImageFileName, but a w or h that is not
		// positive is left empty. For example, a.jpg with w 100 and h 0 becomes a_r100xp.jpg.
		String strUrl = new StringBuffer().append(FilenameUtils.getFullPath(fullUrl))
				.append(FilenameUtils.getBaseName(fullUrl)).append("_r")
				.append(w > 0 ? w : "").append("x").append(h > 0 ? h : "")
				.append("p.").append(FilenameUtils.getExtension(fullUrl)).toString();
		try {
			bitmap = BitmapFactory.decodeStream(new URL(strUrl).openStream());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 取得文件的Uri资源
	 * 
	 * @param path
	 *            文件路径
	 * @return 资源Uri路径
	 */
	public static synchronized Uri getUriFromFile(String path) {
		Uri uri = null;
		if (path != null && path.trim().length() > 0) {
			uri = Uri.fromFile(new File(path));
		}
		return uri;
	}

	/**
	 * 判断路径(path)是否为地址(url)
	 * 
	 * @param url
	 *            路径
	 * @return true是地址,false不是地址
	 */
	public static boolean isUrl(String url) {
		boolean isUrl = false;
		if (url != null && url.trim().length() > 0) {
			// FilenameUtils.normalize returns null for paths it cannot normalize, hence the second
			// check.
			url = FilenameUtils.normalize(url);
			if (url != null && url.trim().length() > 0) {
				// Only the prefix is tested, so "https" also counts as a url.
				if (url.startsWith("http")) {
					isUrl = true;
				}
			}
		}
		return isUrl;
	}

	/**
	 * 获取指定ContentProvider中的文件路径(path)所对应的ID
	 * 
	 * @param uri
	 *            ContentProvider的文件路径
	 * @param context
	 *            上下文对象
	 * @param pathColumnName
	 *            文件路径
	 * @return 所对应的ID
	 */
	public final long getMediaItemIdFromProvider(Uri uri, Context context,
			String pathColumnName) {
		String[] columns = { MediaStore.Images.Media._ID,
				MediaStore.Images.Media.DATA };
		// pathColumnName is the value matched against the DATA column, not a column name. The
		// method returns -1 when the cursor is null or has no match.
		Cursor cur = context.getContentResolver().query(uri, columns,
				MediaStore.Images.Media.DATA + "=?", new String[] { pathColumnName },
				null);
		long id = -1;
		if (cur != null) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				id = cur.getLong(cur.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			}
			cur.close();
		}
		return id;
	}
}
