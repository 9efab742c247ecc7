/*
 * Helpers for a file cache of image bytes in the app's private storage, where each file is named
 * by the MD5 hex of its url. There are also helpers for rewriting image urls with a size or rate
 * suffix. setBitmapWithURL adds the size suffix, decodes the file synchronously when a cached copy
 * exists, and otherwise hands the url to ImageLoadTask. The existence check, the read and the
 * write each derive their file name through toCacheKey, so they agree only while the url string is
 * identical.
 */
package cn.tormerio.base.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public final class ImageCacheUtils {
	private static Map<String,Bitmap> memoryCache = new HashMap<String,Bitmap>();
	
	/**
	 * 根据原始URL生成作为缓存KEY用的MD5字符串。
	 */
	static String toCacheKey(String url) {
		// If MD5 is unavailable, md5s gives null and the key falls back to the current time in
		// milliseconds.
		String key = ImageCacheUtils.md5s(url);
		if(key==null)key=String.valueOf(System.currentTimeMillis());
		return key;
	}

	/**
	 * 将图片数据写入URL对应的本地缓存文件。
	 */
	static void writeCachedBytes(Context context, String url, byte[] data) {
		String key = toCacheKey(url);
		try {
			// MODE_PRIVATE replaces any existing file with the same key. Any failure is printed
			// and swallowed.
			FileOutputStream fos = context.openFileOutput(key, Context.MODE_PRIVATE);
			fos.write(data);
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static private byte[] readCachedBytes(Context context, String url) {
		// Returns null both when no file exists and when reading fails. Otherwise the whole file
		// is collected in 1 KB chunks.
		if(!hasCachedFile(context, url))return null;
		//生成缓存名称
		String key = toCacheKey(url);
		ByteArrayOutputStream baos =new ByteArrayOutputStream();  
		try {
			FileInputStream fis = context.openFileInput(key);  
			int len=0;  
			byte[] buf=new byte[1024];  
			while((len=fis.read(buf))>0){  
			  baos.write(buf, 0, len);  
			}  
			fis.close();  
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		return baos.toByteArray();  
	}
	
	/**
	 * 判断URL对应的本地缓存文件是否存在。
	 */
	static private boolean hasCachedFile(Context context,String url){
		String key = toCacheKey(url);
		try {
			// Existence is tested by opening the file. Any exception, including a missing file,
			// counts as absent.
			FileInputStream fis =context.openFileInput(key);
			fis.close();
			return true;
		} catch (Exception e) {
		}
		return false;
	}
	
	/**
	 * 处理图片的URL。
	 */
	public static String dealImageURL(String url,String rate){
		StringBuffer tmpURL=new StringBuffer("");
		if(!TextUtils.isEmpty(url)){
			// The rate is inserted before the last dot, for example "a/b.jpg" with "_s" becomes
			// "a/b_s.jpg". A non-empty url with no dot makes substring throw
			// StringIndexOutOfBoundsException.
			String extension=url.substring(url.lastIndexOf("."),url.length());
			tmpURL.append(url.substring(0, url.lastIndexOf("."))).append(rate).append(extension);
			url=tmpURL.toString();
		}
		return url;
	}
	
	/**
	 * 对输入的字符串进行MD5编码。
	 *
	 * @return 输入的串对应的数据完整性校验串。
	 */
	public static String md5s(String s){
		try {
			MessageDigest messageDigest=MessageDigest.getInstance("MD5");  
			// getBytes uses the platform default charset, so non-ASCII urls hash according to that
			// charset.
			messageDigest.update(s.getBytes());
			  byte [] md =messageDigest.digest(); 
			  StringBuffer hexValue = new StringBuffer( "" );
			  for (int i=0; i < md.length; i++) {
				  // Each signed byte is shifted into 0..255 and padded to two hex digits, which
				  // gives a 32-character lowercase string.
				  int val =  md[i];
			      if  (val <  0)
			    	  val +=256;
			      if  (val< 16)
			          hexValue.append( "0" );
			      hexValue.append(Integer.toHexString( val));
			  }
			  return hexValue.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取URL对应的图片，并将它设置到ImageView上。如果该图片已在本地缓存，则直接从缓存目录中读取；
	 * 否则的话，提交到背景线程中去加载，并将加载好的图片进行本地缓存。
	 */
	public static void setBitmapWithURL(ImageView imageView, String url) {
		// Requests the 80x80 variant by default.
		setBitmapWithURL(imageView, url, 80, 80);
	}
	
	/**
	 * 获取URL对应的图片，并将它设置到ImageView上。如果该图片已在本地缓存，则直接从缓存目录中读取；
	 * 否则的话，提交到背景线程中去加载，并将加载好的图片进行本地缓存。
	 */
	public static void setBitmapWithURL(ImageView imageView, String url,int width,int height) {

		if(url==null){
			return ;
		}else{
			if(url.length()==0){
				return;
			}else{
				
				// For "x/a.png" at 80x80 this builds "x/a_r80x80.png". As with dealImageURL, a url
				// without a dot throws.
				String sizeSuffix = String.format("_r%dx%d", width,height);
				StringBuilder buf = new StringBuilder();
				buf.append(url.substring(0,url.lastIndexOf(".")));
				
				
				//width,height全为-1时，则加载原图
				if((width+height)>=0){
					buf.append(sizeSuffix);
				}
				buf.append(url.substring(url.lastIndexOf(".") , url.length()));
				url = buf.toString();
				if (ImageCacheUtils.hasCachedFile(imageView.getContext(),url)){//本地缓存
					byte[] byteArray = ImageCacheUtils.readCachedBytes(imageView.getContext(),url);
					// On a cache hit, decoding runs on the calling thread.
					Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}else{//后台加载
					new ImageLoadTask(imageView).execute(url);
				}
			}
		}
	}

	/**
	 * 获取URL对应的图片，并将它设置到ImageView上。如果该图片已在本地缓存，则直接从缓存目录中读取；
	 * 否则的话，提交到背景线程中去加载，并将加载好的图片进行本地缓存。
	 */
	public static void setBitmapWithURLNoScale(ImageView imageView, String url){
		//width,height全为-1时，则加载原图
		setBitmapWithURL(imageView, url, -1, -1);
	}

}
