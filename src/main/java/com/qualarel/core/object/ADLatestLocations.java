/*
 * Holds a list of location reports, each a user id, a time and a coordinate pair. The inner
 * ADLocation is non-static, so each instance belongs to an enclosing ADLatestLocations. Its
 * accessor names differ from its field names, and Gson-style mapping follows the fields, so the
 * JSON keys are userID and location.
 */
package com.qualarel.core.object;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.List;

public class ADLatestLocations {

	@Expose
	private List<ADLocation> locations;
	
	public class ADLocation {

		@Expose
		private String userID;  //User Original ID
		@Expose
		private Date timestamp;
		@Expose
		private float[] location; //Lat, lng
			public String getUserOriginalId() {

				return userID;
			}
			public void setUserOriginalId(String userOriginalId) {

				this.userID = userOriginalId;
			}
			
			public Date getTimestamp() {

				return timestamp;
			}
			public void setTimestamp(Date timestamp) {

				this.timestamp = timestamp;
			}
			public float[] getLatLng() {

				return location;
			}
			public void setLatLng(float[] latLng) {

				this.location = latLng;
			}
	}
	
	public List<ADLocation> getLocations() {
	
		return locations;
	}
	
	public void setLocations(List<ADLocation> locations) {
	
		this.locations = locations;
	}
	
}
