/*
 * Static bitmap helpers: sample-size calculation for BitmapFactory, timestamped photo names,
 * reading a bitmap from photoDir or the network, reading a local file at a given sample size,
 * saving JPEGs into an apps_temp folder on external storage, and scaling into a new RGB_565
 * bitmap. computeSampleSize takes the estimate from computeInitialSampleSize and rounds it to a
 * size that suits decoding. The constructor only stores context; no shown method reads it.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Calendar;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class ImageUtils {
	/**
	 * Folder on external storage where renameBigBitmapFile writes.
	 */
	private static final String tempDir = Environment.getExternalStorageDirectory()
			+ "/apps_temp";
	Context context;

	public ImageUtils(Context context) {
		this.context = context;
	}

	/**
	 * 格式化时间字段
	 */
	private static String padNumber(int n) {
		// Pads to two digits, for example 7 becomes "07".
		return String.format("%02d", n);
	}

	/**
	 * 计算最初的采样大小
	 * 
	 * @param options
	 *            已解析出宽高的选项
	 * @param minSideLength
	 *            最小边长，-1表示不限制
	 * @param maxNumOfPixels
	 *            最大像素数，-1表示不限制
	 * @return 采样大小
	 */
	public static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// 输入图像的高度和宽度
		double w = options.outWidth;
		double h = options.outHeight;
		// The smallest sample that keeps the decoded pixel count within maxNumOfPixels. For
		// 4000x3000 with a limit of 1,000,000: sqrt(12) = 3.46, rounded up to 4.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math.ceil(Math
				.sqrt(w * h / maxNumOfPixels));
		// The largest sample that keeps both sides at least minSideLength, or 128 with no limit.
		// For 4000x3000 with a minimum of 500: min(8, 6) = 6.
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		// When the two limits conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			// return the larger one when there is no overlapping zone.
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	/**
	 * 计算采样大小表
	 * 
	 * @param options
	 *            已解析出宽高的选项
	 * @param minSideLength
	 *            最小边长，-1表示不限制
	 * @param maxNumOfPixels
	 *            最大像素数，-1表示不限制
	 * @return 采样大小
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);
		int roundedSize;
		// Up to 8, the size is rounded up to a power of two (3 gives 4, 5 gives 8). Above 8, it is
		// rounded up to a multiple of 8 (9 gives 16, 17 gives 24).
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * 创建文件名
	 * 
	 * @return String型的文件名
	 */
	public static String createPhotoName() {
		Calendar cal = Calendar.getInstance();
		// Gives a four-digit year followed by two-digit month, day, hour, minute and second, then
		// ".jpg". MONTH is zero-based, hence the +1. Two calls within the same second give the
		// same name.
		return new StringBuilder().append(cal.get(Calendar.YEAR))
				.append(padNumber(cal.get(Calendar.MONTH) + 1)).append(
						padNumber(cal.get(Calendar.DAY_OF_MONTH))).append(
						padNumber(cal.get(Calendar.HOUR_OF_DAY))).append(
						padNumber(cal.get(Calendar.MINUTE))).append(
						padNumber(cal.get(Calendar.SECOND))).append(".jpg")
				.toString();
	}

	/**
	 * 获取图片的位图，本地没有时从网络获取
	 * 
	 * @param url
	 *            网络图片地址
	 * @return 图片的位图
	 */
	public static Bitmap getPhotoFromPath(String url) {
		if (url == null || url.length() == 0) {
			return null;
		}
		// pathStr默认为Sdcard上的地址
		String pathStr = url.substring(url.lastIndexOf("/") + 1);
		// 相对路径为Sdcard根目录下的photosShow文件夹
		String fileUrl = AsyncImageLoader.photoDir + "/" + pathStr;
		// 选项
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 同时设置才会有效
		options.inPurgeable = true;
		// 当系统内存不够时候图片自动被回收
		options.inInputShareable = true;

		Bitmap bitmap = null;
		try {
			File file = new File(fileUrl);
			// 若文件存在时则解析路径文件成流
			if (file.exists()) {
				FileInputStream fi = new FileInputStream(file.getPath());
				bitmap = BitmapFactory.decodeStream(fi, null, options);
				fi.close();
			} else {
				try {
					HttpResponse response = new DefaultHttpClient()
							.execute(new HttpGet(url));
					// 状态码为200时解析网络流
					if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						InputStream ins = response.getEntity().getContent();
						bitmap = BitmapFactory.decodeStream(ins);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when url is empty, or when the file is missing and the request fails, returns a
		// status other than 200, or cannot be decoded.
		return bitmap;

	}

	/**
	 * 判断是否连接了Sdcard
	 * 
	 * @return true 连接，false 未连接
	 */
	public static boolean isHasSdcard() {
		String status = Environment.getExternalStorageState();
		// Only MEDIA_MOUNTED counts; a read-only mount returns false.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		}
		return false;
	}

	/**
	 * 根据路径按采样大小读取照片
	 * 
	 * @param filePath
	 *            文件路径
	 * @param sampleSize
	 *            压缩尺寸
	 * @return 位图
	 */
	public static Bitmap readPictureFroSDK(String filePath, int sampleSize) {
		// 选项
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		// 同时设置才会有效
		options.inPurgeable = true;
		// 当系统内存不够时候图片自动被回收
		options.inInputShareable = true;
		// For example, a sample size of 4 divides each side by 4, giving 1/16 of the pixels.
		options.inSampleSize = sampleSize;
		Log.i("gg", "size" + sampleSize);
		File file = new File(filePath);
		try {
			if (file.exists()) {
				// 若文件存在时则解析路径文件成流
				FileInputStream fis = new FileInputStream(file.getPath());
				Bitmap bis = BitmapFactory.decodeStream(fis, null, options);
				fis.close();
				return bis;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null when the file does not exist or reading throws.
		return null;
	}

	/**
	 * 将位图以JPEG格式保存到临时目录，已有同名文件时先删除
	 * 
	 * @param bitmap
	 *            位图对象
	 * @param tempFileName
	 *            文件名
	 */
	public static void renameBigBitmapFile(Bitmap bitmap, String tempFileName) {
		// Creates only the last folder of tempDir and overwrites any existing file of the same
		// name. Errors are printed and not passed to the caller.
		try {
			File tempFile = new File(tempDir);
			if (!tempFile.exists()) {
				tempFile.mkdir();
			}
			tempFile = new File(tempFile, tempFileName);
			if (tempFile.exists()) {
				tempFile.delete();
			}
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(tempFile));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 对位图对象进行缩放
	 * 
	 * @param bitmap
	 *            位图对象
	 * @param w
	 *            尺寸
	 * @param h
	 *            尺寸
	 * @return 缩放后的位图
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int w, int h) {
		// Stretches the whole source into w by h without keeping the aspect ratio. RGB_565 has no
		// alpha, so transparent areas lose their transparency.
		Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());// 源区域
		// Despite its name, srcRect is the destination rectangle in output; rect is the source.
		Rect srcRect = new Rect(0, 0, w, h);
		canvas.drawBitmap(bitmap, rect, srcRect, paint);
		return output;
	}
}
