// Stand-in for the Baidu map SDK's MKWalkingRouteResult (the SDK cannot be had here): the result of a walking route search, which no caller reads.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
