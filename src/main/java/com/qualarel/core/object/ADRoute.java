/*
 * Route data read from JSON: a resource link, approximate waypoints as float arrays, an encoded
 * points string wrapped in WayPoints, a length and an original id.
 */
package com.qualarel.core.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ADRoute {
	
	@Expose
	@SerializedName("resource_uri")
	private String resourceUri;
	
	@Expose
	@SerializedName("aprox_waypoints")
	List<float[]> aproxWaypoints;
	
	@Expose
	@SerializedName("waypoints")
	private WayPoints waypoints;
	
	@Expose
	private int length;
	
	@Expose
	@SerializedName("original_id")
	private String original_id;
	
	public ADRoute(){
		
	}

	public String getResourceUri() {
		return resourceUri;
	}

	public void setAproxWaypoints(List<float[]> pointList) {
		this.aproxWaypoints = pointList;
	}


	public WayPoints getWaypoints() {
		return waypoints;
	}

	/**
	 * Creates the WayPoints holder on first use, so the points string can be stored even when no
	 * waypoints object was deserialized; later calls reuse the same holder.
	 */
	public void setPoints(String points) {
		
		if(waypoints==null)
			waypoints = new WayPoints();
		waypoints.setPoints(points);
	}
	public void setWaypoints(WayPoints waypoints) {
		this.waypoints = waypoints;
	}
	public String getOriginalId() {

		return original_id;
	}

	public class WayPoints {
		@Expose
		@SerializedName("points")
		private String points;

		public String getPoints() {
			return points;
		}

		public void setPoints(String points) {
			this.points = points;
		}
		
		
	}
}
