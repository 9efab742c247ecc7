// Stand-in for the Baidu ad SDK's AdListener (the ad service cannot be had here): receives the ad that AdCache loaded, or null.
package com.baidu.appx.cache;

public interface AdListener {

	void onGetAdFinish(AdData ad);
}
