// Stand-in for the Baidu ad SDK's AdItem (the ad service cannot be had here): a request to the ad service, tagged by its caller.
package com.baidu.appx.e;

public class AdItem {

	public Object tag;

	public AdItem(Object tag) {
		this.tag = tag;
	}
}
