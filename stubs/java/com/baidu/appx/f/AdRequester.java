// Stand-in for the Baidu ad SDK's AdRequester, whose ad service cannot be had here: the service is this class's table of ads and its resource info, answered at once.
package com.baidu.appx.f;

import com.baidu.appx.c.AdResponse;
import com.baidu.appx.cache.AdData;
import com.baidu.appx.e.AdItem;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class AdRequester {

	/** The ads the service has, by ad id, in the JSON that AdData.fromJson reads. */
	public static final Map<String, JSONObject> ads = new HashMap<String, JSONObject>();
	/** The service's resource info (resourceVersion, downIcon, closeIcon, cornerIcon, IsGI); null answers "no result". */
	public static JSONObject resourceInfo;
	/** Set when the service's resource info asks for it. */
	public static boolean giFlag;

	private AdRequester() {
	}

	/** Answers the ad of that id (tagged with the id), or no body when the service has none. */
	public static void requestAd(String adId, int imgW, int imgH, AdData.AdType type, AdData.ShowMode mode, RequestCallback callback) {
		JSONObject ad = ads.get(adId);
		callback.onResponse(new AdItem(adId), new AdResponse(ad == null ? AdResponse.NO_RESULT : 0), ad);
	}

	public static void requestResourceInfo(String localVersion, RequestCallback callback) {
		callback.onResponse(new AdItem(localVersion), new AdResponse(resourceInfo == null ? AdResponse.NO_RESULT : 0), resourceInfo);
	}

	public static void onGiFlag() {
		giFlag = true;
	}
}
