/*
 * Holds points, each with a latitude, longitude, movie id and title.
 */
package com.alnolia.phone.data;

/**
 * 附近的人在看的影片位置点。
 */
public class RadarPoints {
	public Point[] points;

	public static class Point {
		public double lat;
		public double lng;
		public int movieId;
		public String title;
	}
}
