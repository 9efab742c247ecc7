// Stand-in for the Baidu map SDK's MKTransitRouteResult (the SDK cannot be had here): the result of a transit route search, which no caller reads.
package com.baidu.mapapi.search;

public class MKTransitRouteResult {
}
