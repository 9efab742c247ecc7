// Stand-in for the Baidu map SDK's MKAddrInfo (the SDK cannot be had here): a geocoding result.
package com.baidu.mapapi.search;

public class MKAddrInfo {

	public MKGeocoderAddressComponent addressComponents;
}
