/*
 * Great-circle distance in metres between two points given in degrees, using the haversine formula
 * on a sphere of equatorial radius.
 */
package cn.tormerio.shell.tabs.lbs_coupon.layout1;

/**
 * 两个经纬度之间的距离
 */
public final class DistanceUtils {
	private static final double EARTH_RADIUS = 6378137.0;// 地球半径(米)

	/** 两点间的球面距离(米) */
	public static double getDistance(double lat1, double lng1, double lat2, double lng2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double latDiff = radLat1 - radLat2;
		double lngDiff = Math.toRadians(lng1) - Math.toRadians(lng2);
		// Example: two equator points one degree of longitude apart give an angle of about
		// 0.017453 rad, about 111,319 m.
		double angle = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(latDiff / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(lngDiff / 2), 2)));
		return angle * EARTH_RADIUS;
	}
}
