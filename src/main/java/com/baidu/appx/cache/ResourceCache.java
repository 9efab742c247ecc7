/*
 * Keeps a small on-disk cache of three icon images (download, close and corner) in an ImageCache
 * folder, tagged with a version number stored in a text file beside them. checkUpdate sends the
 * local version to the server and passes the reply to updateIfNewer, which wipes the folder and
 * starts three downloads when the remote version is larger. Each finished download is copied into
 * the folder, and the third copy writes the remote version to disk. The fields localVersion,
 * remoteVersion and the static downloadCount carry this state between the asynchronous callbacks.
 * The getters return a cached file path when one is found and a fixed fallback name otherwise.
 */
package com.baidu.appx.cache;

import com.baidu.appx.c.AdResponse;
import com.baidu.appx.e.AdItem;
import com.baidu.appx.f.AdRequester;
import com.baidu.appx.f.RequestCallback;
import com.baidu.appx.g.AdCallback;
import com.baidu.appx.g.ImageDownloader;
import com.baidu.appx.g.Logger;
import com.baidu.appx.g.StorageUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class ResourceCache {
	
	/**
	 * The icon names are file-name prefixes; the getters find cached files by searching for them.
	 */
	private final String versionFileName = "ResourceVersion";
	private final String downloadIconName = "DownloadIcon";
	private final String closeIconName = "CloseIcon";
	private final String cornerIconName = "CornerIcon";
	private final String gifExtension = ".gif";
	private final String jpgExtension = ".jpg";
	private final String pngExtension = ".png";
	
	/**
	 * Set by updateIfNewer, but written to disk only after all three icon copies have finished.
	 */
	private String remoteVersion;
	private String localVersion;
	
	/**
	 * Counts finished icon copies since the last version save and is reset to zero there.
	 */
	private static int downloadCount = 0;

	/**
	 * The holder class creates the single instance the first time it is accessed.
	 */
	public static ResourceCache getInstance()
    {
		return ResourceCacheHolder.instance;
    }
	
	/**
	 * Returns the matching suffix, so a URL ending in ".png" gives ".png" and any other ending
	 * gives "".
	 */
	private String getImageExtension(String url)
	{
		String imgExt = "";
		if (url.endsWith(gifExtension)) {
			imgExt = gifExtension;
		}
		else if (url.endsWith(jpgExtension)) {
			imgExt = jpgExtension;
		}
		else if (url.endsWith(pngExtension)) {
			imgExt = pngExtension;
		}
		return imgExt;
	}
	
	/**
	 * Keeps scanning after a match, so it returns the last matching entry, or null when there is
	 * none or the directory is missing.
	 */
	private String findFileContaining(String dir, String needle)
	{
		String str = null;
		File file = new File(dir);
		if (file.exists() && file.isDirectory()) {
			String[] str_array = file.list();
			for (int i = 0 ; i < str_array.length; i++)   {
				if (str_array[i].contains(needle)) {
					str = str_array[i];
				}       
			} 
		}
		return str;
	}
	
	private void writeStreamToFile(InputStream inputStream, String filePath)
	{
		try {
			File file = new File(filePath);
			if (!file.exists())
			{
				String path = file.getParent();
				File dir = new File(path);
				dir.mkdirs();
				file.createNewFile();
			}
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
			byte data[] = new byte[1024];
			int len;
			while ((len = inputStream.read(data)) != -1) {
				bos.write(data, 0, len);
			}
			bos.flush();
			bos.close();
			inputStream.close();
			
			downloadCount++;
			// The count runs across the three icons and triggers only on exactly three, so a
			// failed copy stops the version from being saved.
			if (downloadCount == 3) {
				saveLocalVersion(remoteVersion);
			}
		} 
		catch (Exception e) {
		}
	}
	
	/**
	 * Versions are compared as floats. With no version file the local value is "0", so a remote
	 * "1.5" gives 0.0 < 1.5 and triggers a refresh. A remote value that is equal or lower does
	 * nothing. A value that isn't a number throws into the catch in checkUpdate.
	 */
	private void updateIfNewer(HashMap<String, String> info)
	{
		remoteVersion = info.get("Version");
		float localVer = Float.parseFloat(localVersion);
		float remoteVer = Float.parseFloat(remoteVersion);
		if (localVer < remoteVer) {
			clearLocalResources();
			downloadIcons(info);
		}
	}
	
	private void saveLocalVersion(String ver)
	{
		// The counter is reset before writing, so the next refresh starts a fresh batch of three.
		downloadCount = 0;
		String filePath =  getImageCacheDir() + File.separator + versionFileName;
		try {
			File file = new File(filePath);
			if (!file.exists())
			{
				String path = file.getParent();
				File dir = new File(path);
				dir.mkdirs();
				file.createNewFile();
			}
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(ver.getBytes());
			fos.close();
			
			// localVersion changes only after the file write has succeeded.
			localVersion = ver;
			Logger.log("local resouce version update to:" + localVersion);
		} 
		catch (Exception e) {
		}
	}
	
	private void downloadIcon(String url, final String prefix)
	{
		ImageDownloader.getInstance().download(url, new AdCallback() {
			
			@Override
			public void onDownloaded(Error err,
									String url,
									String path) {
				FileInputStream fis = null;
				try {
					// A null path leaves fis null, so nothing is copied and nothing is counted.
					if (path != null) {
						fis = new FileInputStream(new File(path));
					}
				} catch (FileNotFoundException e) {
					Logger.logError(e);
				}
				if (fis != null) {
					// The prefix plus the suffix of the callback URL gives, for example,
					// CloseIcon.png.
					String filePath = getImageCacheDir() + File.separator + prefix + getImageExtension(url);
					writeStreamToFile(fis, filePath);
				}
			}
		});
	}
	
	private void downloadIcons(HashMap<String, String> info)
	{
		downloadIcon(info.get("downIconUrl"), downloadIconName);
		downloadIcon(info.get("closeIconUrl"), closeIconName);
		downloadIcon(info.get("cornerIconUrl"), cornerIconName);
	}
	
	private String readLocalVersion()
	{
		// This default makes any positive remote version count as newer.
		String ver = "0";
		String filePath =  getImageCacheDir() + File.separator + versionFileName;
		try {
			File file = new File(filePath);
			if (file.exists()) {
				FileInputStream fis = new FileInputStream(file);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte data[] = new byte[1024];
				int len;
				while ((len = fis.read(data)) != -1) {
					baos.write(data, 0, len);
				}
				ver = baos.toString();
				
				baos.close();
				fis.close();
				
			}
		} 
		catch (Exception e) {
		}
		return ver;
	}
	
	/**
	 * Returns null when storage is unavailable, and the icon getters then use their fallback
	 * names.
	 */
	final String getImageCacheDir() {
		String dir = StorageUtil.getStorageDir();
		if (dir == null) {
			return null;
		}
		dir += File.separator + "ImageCache";
		return dir;
	}
	
	public void checkUpdate() {
		AdRequester.requestResourceInfo(localVersion, 
				new RequestCallback() {
						
					@Override
					public void onResponse(AdItem item, AdResponse response, JSONObject body) {
						// A null response falls through to the else branch and is treated as
						// success.
						if (response != null && response.code != 0) {
							Logger.logError(response);
						} else {
							// If any of the four fields is missing, the exception skips both the
							// update and the flag check.
							try {
								HashMap<String, String> info = new HashMap<String, String>();
								info.put("Version", body.getString("resourceVersion"));
								info.put("downIconUrl", body.getString("downIcon"));
								info.put("closeIconUrl", body.getString("closeIcon"));
								info.put("cornerIconUrl", body.getString("cornerIcon"));
								updateIfNewer(info);

								// optString defaults to "", which parses as false, so only a
								// "true" value sets the flag.
								if (Boolean.parseBoolean(body.optString("IsGI", ""))) {
									AdRequester.onGiFlag();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					}
				}
				);
	}
	
	public void clearLocalResources() {
		// Every entry is deleted, including the version file, so readLocalVersion afterwards
		// returns "0".
		File file = new File(getImageCacheDir());
		if ( file.exists() && file.isDirectory()) {
			File[] fileArray;   
			fileArray = file.listFiles();   
			for (int i = 0; i < fileArray.length; i++) {
				fileArray[i].delete();
			}
		}
		localVersion = readLocalVersion();
		Logger.log("clean local resource");
	}
	
	/**
	 * Falls back to "appx_download" when there is no storage or no cached download icon.
	 */
	public String getDownloadIconPath()
	{
		String path = "appx_download";
		String catchDir = getImageCacheDir();
		if (catchDir != null) {
			String fileName = findFileContaining(catchDir, downloadIconName);
			if (fileName != null) {
				path = catchDir + File.separator + fileName;
			}
		}
		return path;
	}
	
	public String getCloseIconPath()
	{
		String path = "appx_close";
		String catchDir = getImageCacheDir();
		if (catchDir != null) {
			String fileName = findFileContaining(catchDir, closeIconName);
			if (fileName != null) {
				path = catchDir + File.separator + fileName;
			}
		}
		return path;
	}
	
	public String getCornerIconPath()
	{
		String path = "appx_logo";
		String catchDir = getImageCacheDir();
		if (catchDir != null) {
			String fileName = findFileContaining(catchDir, cornerIconName);
			if (fileName != null) {
				path = catchDir + File.separator + fileName;
			}
		}
		return path;
	}
	
	private static final class ResourceCacheHolder 
	{
		private static final ResourceCache instance = new ResourceCache();
    }
	
	/**
	 * Reads the version from disk once, when the holder creates the instance.
	 */
	ResourceCache() {
		localVersion = readLocalVersion();
		Logger.log("local resouce version:" + localVersion);
	}
}
