/*
 * Gson model for a directions reply: the status string plus, per route, the encoded points of its
 * overview_polyline object.
 */
package com.qualarel.core.object.google;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DirectionsResult {

	@Expose
	public List<Route> routes;
	@Expose
	public String status;

    public static class OverviewPolyLine{
		@Expose
		public String points;
	}

	public static class Route{
		@SerializedName("overview_polyline")
		@Expose
		public OverviewPolyLine overviewPolyLine;
	}


}
