/*
 * Request body for a price query: origin and destination as separate float latitude and longitude
 * values, plus the service id. There are no @SerializedName annotations, so the JSON keys are the
 * field names as written, such as origin_lng, and renaming a field changes its key.
 */
package com.qualarel.core.object;

import com.google.gson.annotations.Expose;

public class ADServicePriceBody {
	
	@Expose
	private float origin_lng;
	
	@Expose
	private float origin_lat;
	
	@Expose
	private float destination_lng;

	@Expose
	private float destination_lat;

	@Expose
	private String serviceId;
	

	public float getOrigin_lng() {
	
		return origin_lng;
	}

	public void setOrigin_lng(float origin_lng) {
	
		this.origin_lng = origin_lng;
	}

	public float getOrigin_lat() {
	
		return origin_lat;
	}

	public void setOrigin_lat(float origin_lat) {
	
		this.origin_lat = origin_lat;
	}

	public float getDestination_lng() {
	
		return destination_lng;
	}

	public void setDestination_lng(float destination_lng) {
	
		this.destination_lng = destination_lng;
	}

	public float getDestination_lat() {
	
		return destination_lat;
	}

	public void setDestination_lat(float destination_lat) {
	
		this.destination_lat = destination_lat;
	}

	public String getServiceId() {
	
		return serviceId;
	}

	public void setServiceId(String serviceId) {
	
		this.serviceId = serviceId;
	}

}
