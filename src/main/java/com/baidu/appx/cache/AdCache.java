/*
 * Caches ads by ad id and hands each one to listeners once its images are stored locally. Each
 * entry is a map holding the id, the waiting listeners, the parsed ad and a count of images still
 * pending. requestAd either joins an existing entry or creates one and sends a network request.
 * The response handler parses the ad and starts image downloads. Each download result rewrites
 * matching URLs in every entry and lowers the count. At -1 the entry is complete, and its
 * listeners are called and cleared.
 */
package com.baidu.appx.cache;

import com.baidu.appx.c.AdResponse;
import com.baidu.appx.e.AdItem;
import com.baidu.appx.f.AdRequester;
import com.baidu.appx.f.RequestCallback;
import com.baidu.appx.g.AdCallback;
import com.baidu.appx.g.ImageDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

import org.json.JSONObject;

public class AdCache implements AdCallback {
	
	/**
	 * Entries in insertion order, created lazily by getEntries; lookups scan linearly by the
	 * "KEY_AD_ID" value.
	 */
	private ArrayList<HashMap<String, Object>> items; // store ad resources
	
	private RequestCallback loadListener = new RequestCallback() {
		@Override
		public void onResponse(AdItem requestItem, AdResponse response, JSONObject json) {
			String adId = (String)requestItem.tag;
			if (adId != null) {
				if (json != null) {
					AdData respItem = AdData.fromJson(json);
					HashMap<String, Object> e = findEntry(adId);
					if (e != null) {
						e.put("KEY_AD_ITEM", respItem);
						onEntryChanged(adId, e);
						loadImages(respItem, e);
						// When the ad has no image URLs, nothing will call back, so the entry is
						// marked complete (-1) and served here.
						if (getPendingImageCount(e) == 0) {
							e.put("KEY_IMAGE_TO_LOAD", -1);
							notifyCallbacks(e);
						}
					}
				} else {
					onLoadFailed(adId);
				}
			}
		}
	};
	
	/*
	 * callback for image downloader, to replace the old url, and then send
	 * back the res item to the request caller
	 */
	@Override
	public void onDownloaded(Error e, String url, String path) {
		if (e == null) {
			replaceImageUrl(url, path);
		}
		else {
			// error case, replace the url with an empty string
			replaceImageUrl(url, "");
		}
	}
	
	/**
	 * A missing count reads as 0; -1 marks an entry whose images are all settled.
	 */
	private int getPendingImageCount(HashMap<String, Object> e) {
			Object value = e.get("KEY_IMAGE_TO_LOAD");
			return value == null ? 0 : (Integer) value;
	}
	
	/*
	 *  Map attributes: adId, ArrayList<AdListener> as callbacks, imgs need
	 *  to load
	 */
	private HashMap<String, Object> createEntry(String adId, AdListener callback) {
		HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("KEY_AD_ID", adId);
		ArrayList<AdListener> callbacks = new ArrayList<AdListener>();
		callbacks.add(callback);
		res.put("KEY_CALLBACKS", callbacks);
		res.put("KEY_IMAGE_TO_LOAD", 0);
		return res;
	}
	
	private void loadImages(AdData item, HashMap<String, Object> e) {
		if (item != null && e != null) {
			int count = getPendingImageCount(e);
			ArrayList<String> imgs = new ArrayList<String>();
			
			String icon = item.getAppInfo().getIconUrl();
			String picTxt = item.getCreative().getPicTxtUrl();
			String picOrg = item.getCreative().getPicOrgUrl();
			
			String[] urlArray = {icon, picTxt, picOrg};
			for (int i = 0; i < urlArray.length; i++) {
				if (urlArray[i] != null && urlArray[i].length() > 0) {
					imgs.add(urlArray[i]);
				}
			}
			
			// The total is set before any download starts, so each completion subtracts from the
			// full count; for example, a non-empty icon and text picture plus an empty original
			// picture give 2.
			e.put("KEY_IMAGE_TO_LOAD", imgs.size() + count);
			ListIterator<String> iterator = imgs.listIterator();
			while (iterator.hasNext()) {
				String url = iterator.next();
				// set adid as prefix in order to command downloader to cancel download
				String adIdPrefix = "SPECAIL_ADID_" + e.get("KEY_AD_ID") + "_";
				ImageDownloader.getInstance().download(url, adIdPrefix, this);
			}
		}
	}
	
	private void replaceImageUrl(String oldUrl, String newUrl) {
		for (int i = 0; i < getEntries().size(); i++) {
			HashMap<String, Object> e = getEntries().get(i);
			AdData item = (AdData)e.get("KEY_AD_ITEM");
			if (item != null) {
				int loaded = 0;
				// Each field is checked separately, so one URL shared by the icon and the text
				// picture counts twice, taking a count of 2 to 0 and then to -1.
				if (oldUrl.equals(item.getAppInfo().getIconUrl())) {
					loaded++;
					item.getAppInfo().setIconUrl(newUrl);
				}
				if (oldUrl.equals(item.getCreative().getPicTxtUrl())) {
					loaded++;
					item.getCreative().setPicTxtUrl(newUrl);
				}
				if (oldUrl.equals(item.getCreative().getPicOrgUrl())) {
					loaded++;
					item.getCreative().setPicOrgUrl(newUrl);
				}
				
				if (loaded > 0) {
					e.put("KEY_AD_ITEM", item);
					int count = getPendingImageCount(e);
					count -= loaded;
					// Clamped to -1 so that requestAd recognises the completed state.
					count = count <= 0 ? -1 : count;
					e.put("KEY_IMAGE_TO_LOAD", count);
					if (count <= 0) {
						notifyCallbacks(e);
					}
				}
			}
		}
	}
	
	private void onEntryChanged(String adId, HashMap<String, Object> e) {
	}
	
	private ArrayList<HashMap<String, Object>> getEntries() {
		if (items == null) {
			items = new ArrayList<HashMap<String, Object>>();
		}
		return items;
	}
	
	private HashMap<String, Object> findEntry(String adId)
	{
		HashMap<String, Object> e = null;
		ListIterator<HashMap<String, Object>> iterator = getEntries().listIterator();
		while (iterator.hasNext()) {
			e = iterator.next();
			if (e.get("KEY_AD_ID").equals(adId)) {
				return e;
			}
		}
		return null;
	}
	
	private void notifyCallbacks(HashMap<String, Object> e)
	{
		if (e != null) {
			AdData item = (AdData)e.get("KEY_AD_ITEM");
			ArrayList<AdListener> callbacks = (ArrayList<AdListener>)e.get("KEY_CALLBACKS");
			
			// Listeners are cleared before being called, so each is served once per notification;
			// later requests add fresh listeners.
			ArrayList<AdListener> copy = new ArrayList<AdListener>(callbacks);
			callbacks.clear();
			ListIterator<AdListener> iterator = copy.listIterator();
			while (iterator.hasNext()) {
				iterator.next().onGetAdFinish(item);
			}
		}
	}
	
	private void resetImages(String adId) {
		replaceImageUrl(adId, "");
	}
	
	/**
	 * The entry is dropped and its listeners get its stored item, which is null when no response
	 * was parsed.
	 */
	final void onLoadFailed(String adId)
	{
		HashMap<String, Object> e = findEntry(adId);
		getEntries().remove(e);
		notifyCallbacks(e);
	}
	
	/**
	 * Cancels the entry's pending downloads and forgets it without notifying its listeners.
	 */
	public void removeAd(String adId) {
		HashMap<String, Object> e = findEntry(adId);
		if (e != null) {
			String adIdPrefix = "SPECAIL_ADID_" + adId + "_";
			// cancel downloader tasks, with spec adid
			ImageDownloader.getInstance().cancel(adIdPrefix);
			getEntries().remove(e);
		}
	}
	
	/**
	 * Size, type and mode only matter on the first request for an id. Later callers join the
	 * existing entry, and a listener already present is not added twice.
	 */
	public void requestAd(String adId,
							int imgW,
							int imgH,
							AdData.AdType type, 
							AdData.ShowMode mode,
							AdListener callback)
	{
		HashMap<String, Object> e = findEntry(adId);
		if (e != null) {
			ArrayList<AdListener> callbacks = (ArrayList<AdListener>)e.get("KEY_CALLBACKS");
			if (!callbacks.contains(callback)) {
				callbacks.add(callback);
				e.put("KEY_CALLBACKS", callbacks);
			}
			// An entry that is already complete serves the caller at once; otherwise the caller
			// waits for the downloads.
			if (getPendingImageCount(e) == -1) {
				notifyCallbacks(e);
			}
		}
		else {
			e = createEntry(adId, callback);
			getEntries().add(e);
			AdRequester.requestAd(adId, imgW, imgH, type, mode, loadListener);
		}
	}
	
	/**
	 * The JVM creates the instance on the first getInstance call, when this holder class is
	 * initialised.
	 */
	private static final class AdCacheHolder {
		private static final AdCache instance = new AdCache(); 
	}
	
	public static AdCache getInstance()
	{
		return AdCache.AdCacheHolder.instance;
	}
	
	AdCache() { }
}
