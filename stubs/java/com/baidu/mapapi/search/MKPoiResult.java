// Stand-in for the Baidu map SDK's MKPoiResult (the SDK cannot be had here): the result of a place search, which no caller reads.
package com.baidu.mapapi.search;

public class MKPoiResult {
}
