// Stand-in for the Baidu map SDK's MKDrivingRouteResult (the SDK cannot be had here): the result of a driving route search, which no caller reads.
package com.baidu.mapapi.search;

public class MKDrivingRouteResult {
}
