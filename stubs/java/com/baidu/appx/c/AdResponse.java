// Stand-in for the Baidu ad SDK's AdResponse (the ad service cannot be had here): the status of an answer of the ad service.
package com.baidu.appx.c;

public class AdResponse {

	/** The service has nothing for the request. */
	public static final int NO_RESULT = 1;

	/** 0 when the request was answered. */
	public final int code;

	public AdResponse(int code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "ad service answered code " + code;
	}
}
