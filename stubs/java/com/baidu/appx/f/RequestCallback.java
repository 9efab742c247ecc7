// Stand-in for the Baidu ad SDK's RequestCallback (the ad service cannot be had here): receives an answer of the ad service.
package com.baidu.appx.f;

import com.baidu.appx.c.AdResponse;
import com.baidu.appx.e.AdItem;

import org.json.JSONObject;

public interface RequestCallback {

	void onResponse(AdItem item, AdResponse response, JSONObject body);
}
