/*
 * Manages image files under a storage root and decodes bundled images. The root is fixed as the
 * external storage directory plus "/" when the singleton is first built. getStoragePath(context,
 * folder) uses that root when external storage is mounted, or a data/data/<package> path
 * otherwise, and creates the folder as a side effect. Most read and write helpers build their
 * paths through it from the package name, a folder name and the last URL segment. Bundled images
 * loaded by name stay in a static map for the life of the process.
 */
package cn.tormerio.base.utilities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * 本地图片管理器
 * 
 */
public final class LocalImageManager {

	/**
	 * Assigned only by the constructor, so it holds its initial value until getInstance has run
	 * once; renameBitmap and saveFile read it directly.
	 */
	private static String storagePath = ""; // SD卡根路径

	private static LocalImageManager instance;
	/**
	 * Entries are never removed, and a null decode is stored as well, so a resource that failed
	 * once keeps returning null without another attempt.
	 */
	private static HashMap<String, Bitmap> bitmapCache = new HashMap<String, Bitmap>();

	private LocalImageManager() {
		storagePath = Environment.getExternalStorageDirectory() + "/";
	}

	/**
	 * Lazily creates the single instance; that first construction also sets the static storage
	 * root.
	 */
	public static LocalImageManager getInstance() {
		if (instance == null) {
			instance = new LocalImageManager();
		}
		return instance;
	}

	/**
	 * 判断存储目录下是否存在指定文件
	 * 
	 * @param folder
	 * @param filename
	 * @return
	 */
	public boolean fileExistAtStoragePath(Context context, String folder, String filename) {
		// getStoragePath creates the folder, so even this existence check leaves the directory
		// behind.
		String filepath = this.getStoragePath(context, folder) + "/" + filename;
		File file = new File(filepath);
		return file.exists();
	}

	/**
	 * 获取raw下图片的 bitmap
	 * 
	 * @param id
	 * @return
	 */
	public Bitmap getBitmap(Context context, int id) {
		// Decodes at full size with default options; unlike the name-based overload, the result is
		// not cached.
		InputStream is = context.getResources().openRawResource(id);
		return BitmapFactory.decodeStream(is);
	}

	/**
	 * 通过类加载器获取资源图片的 bitmap，并缓存
	 * 
	 * @param fileName
	 * @return
	 */
	public Bitmap getBitmap(Context context, String fileName) {
		Bitmap bitmap;
		if (bitmapCache.containsKey(fileName)) {
			bitmap = bitmapCache.get(fileName);
		} else {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;
			o.inPurgeable = true;
			o.inInputShareable = true;
			InputStream is;
			is = context.getClassLoader().getResourceAsStream(fileName);
			bitmap = BitmapFactory.decodeStream(is, null, o);
			bitmapCache.put(fileName, bitmap);
		}
		return bitmap;
	}

	/**
	 * 获取手机相对应的密度类型
	 * 
	 * @return
	 */
	public int getDensityType(Context context) {
		// Returns 0 only for exactly 120 dpi, 2 for anything above 160, and 1 otherwise, including
		// 160 and values such as 140; the cast below requires an Activity context.
		int type = 1;// mdpi
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int density = dm.densityDpi;
		if (density == DisplayMetrics.DENSITY_LOW) {// 120
			type = 0;// ldpi
		} else if (density > DisplayMetrics.DENSITY_MEDIUM) {
			type = 2;
		}
		return type;
	}

	/**
	 * 获取drawable下图片的 drawable
	 * 
	 * @param id
	 * @return
	 */
	public Drawable getDrawable(Context context, int id) {
		return context.getResources().getDrawable(id);
	}

	/**
	 * if url is null,return bitmap null else read from localStorage, if not any
	 * bitmap,return null else return it
	 */
	public Bitmap getImageFromLocal(Context context, String url, String folderName) {
		if (url != null) {
			String folderPath = LocalImageManager.getInstance()
					.getStoragePath(context, context.getPackageName() + "/" + folderName);
			File file = new File(folderPath + "/" + url.substring(url.lastIndexOf("/") + 1));
			if (file.exists()) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				try {
					InputStream is = new FileInputStream(file);
					Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
					is.close();
					return bitmap;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * if url is null,return filepath null else if (file.exists()) return
	 * filepath; else return null
	 * 
	 * @param url
	 * @return
	 */
	public String getImagePathFromLocal(Context context, String url, String folderName) {
		// Same path rule as getImageFromLocal; the absolute path is returned only when the file
		// exists.
		if (url != null) {
			String folderPath = LocalImageManager.getInstance()
					.getStoragePath(context, context.getPackageName() + "/" + folderName);
			File file = new File(folderPath + "/" + url.substring(url.lastIndexOf("/") + 1));
			if (file.exists()) {
				return file.getAbsolutePath();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	/**
	 * 获取文件的完整路径
	 * 
	 * @param folder
	 * @param filename
	 * @return
	 */
	public String getStorageFilePath(Context context, String folder, String filename) {
		return this.getStoragePath(context, folder) + "/" + filename;
	}

	/**
	 * 获取SD卡存储根路径
	 * 
	 * @return
	 */
	public String getStoragePath(Context context) {
		return storagePath;
	}

	/**
	 * 获取存储目录：SD卡或/data/data/...
	 * 
	 * @param folder
	 * @return
	 */
	public String getStoragePath(Context context, String folder) {
		// When mounted, folder "pkg/cachedImages" becomes the stored root plus that folder;
		// otherwise it becomes "data/data/<package>/pkg/cachedImages", which has no leading slash.
		String storagePath = "";
		if (hasSDCard()) {
			storagePath = LocalImageManager.storagePath + folder;
		} else {
			storagePath = "data/data/" + context.getPackageName() + "/" + folder;
		}

		File dirFile = new File(storagePath);
		if (!dirFile.exists() && !dirFile.mkdir()) {
			dirFile.mkdirs();
		}
		return storagePath;
	}

	/**
	 * 判断是否有SD卡
	 * 
	 * @return
	 */
	public boolean hasSDCard() {
		String status = Environment.getExternalStorageState();
		return status.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * save Bitmap as PNG to the fileName file
	 * 
	 * @param bitmap
	 * @param fileName
	 * @return
	 */
	public String saveBitmap(Context context, Bitmap bitmap, String fileName) {
		// Writes a PNG into <package>/cachedImages and returns its path only if the file exists
		// afterwards; any exception gives null.
		try {
			String folderName = context.getPackageName() + "/cachedImages";
			String folderPath = getStoragePath(context, folderName);
			String mImagefilePath = folderPath + "/" + fileName;
			File mImageFile = new File(mImagefilePath);
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mImageFile));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			bos.flush();
			bos.close();
			if (mImageFile.exists())
				return mImagefilePath;
		} catch (Exception e) {

		}
		return null;
	}

	/**
	 * 图片重命名并保存在本地路径里
	 * 
	 * @param bmp
	 * @param filename
	 * @param rate
	 * @return
	 */
	public static String renameBitmap(Bitmap bmp, String filename, float rate) {
		// Writes a JPEG into <root>CachedImages at quality 100 times rate, truncated, so a rate of
		// 0.85 gives 85; an existing file of that name is deleted first, and null is returned on
		// failure.
		String path = null;
		try {
			String foldername = storagePath + "CachedImages";
			File folder = new File(foldername);
			if (!folder.exists() && !folder.mkdir())
				folder.mkdirs();

			File file = new File(folder, filename);
			if (file.exists()) {
				file.delete();
			}
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			bmp.compress(Bitmap.CompressFormat.JPEG, (int) (100 * rate), bos);
			bos.close();
			path = file.getPath(); // 图片新路径
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Writes a JPEG at quality 80 straight into the storage root under filename; failures
	 * propagate as IOException.
	 */
	public void saveFile(Context context, Bitmap bmp, String filename, String newLinkUrl) throws IOException {
		File folder = new File(storagePath);
		if (!folder.exists())
			folder.mkdir();

		File file = new File(storagePath + filename);
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
		bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
	}

	/**
	 * 将pic以png格式保存到本地目录
	 * 
	 * @param pic
	 * @param picUrl
	 * @param folderName
	 */
	public void saveImageToLocal(Context context, Bitmap pic, String picUrl, String folderName) {
		// Does nothing when picUrl or pic is null; otherwise it overwrites the PNG named after the
		// last URL segment.
		if (picUrl != null && pic != null) {
			String folderPath = LocalImageManager.getInstance()
					.getStoragePath(context, context.getPackageName() + "/" + folderName);
			File dirFile = new File(folderPath);
			if (dirFile.exists() == false && !dirFile.mkdir()) { // 如果不存在,就建个目录
				dirFile.mkdirs();
			}
			File file = new File(folderPath + "/" + picUrl.substring(picUrl.lastIndexOf("/") + 1));
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				FileOutputStream fos = new FileOutputStream(file);
				pic.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 保存图片,若用户带了SD卡，保存在SD卡上,若没有，保存在手机目录内
	 * 
	 * @param context
	 * @param bitmap
	 * @param folderName
	 * @param fileName
	 * @param self
	 */

	public void writeBitmap(Context context, Bitmap bitmap, String folderName, String fileName, boolean self) {
		// self chooses PNG, otherwise JPEG. On external storage the name gets .png or .jpg under
		// mnt/sdcard/<folderName>; the internal branch writes into context.getDir(folderName)
		// using fileName as given, with no extension.
		if (hasSDCard()) {
			// 有SD卡,保存在SD卡上
			try {
				File file = new File("mnt/sdcard/" + folderName + "/" + fileName + (self ? ".png" : ".jpg"));
				file.createNewFile();
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(self ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// 没有SD卡,保存在手机目录内
			FileOutputStream out;
			try {
				out = new FileOutputStream(new File(context.getDir(folderName, Context.MODE_PRIVATE), fileName));
				bitmap.compress(self ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
