/*
 * Describes a means of transport: name, id, resource link, average per-kilometre carbon and cost
 * figures, and a default seat count. The JSONObject constructor fills all six through the setters.
 * Only name, id and resource_uri carry @Expose, so only those map through Gson annotations.
 */
package com.qualarel.core.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class ADTransport {
	private static final String AVG_KM_CAR_PROD = "avarage_kilomter_carbon_production";
	private static final String AVG_KM_COST = "avarage_kilomter_cost";
	private static final String DEFAULT_SEATS = "default_num_seats";
	private static final String ID = "id";
	private static final String NAME = "name";
	private static final String RESOURCE_URI = "resource_uri";
	@Expose
	@SerializedName(NAME)
	private String name;
	@Expose
	@SerializedName(ID)
	private int id;
	@Expose
	@SerializedName(RESOURCE_URI)
	private String resource_uri;

	private double avg_km_car_prod;
	private double avg_km_cost;
	private int default_seats;
	
	/**
	 * Reads the keys in order, and a JSONException stops at the first failing key and is only
	 * printed. For example, a missing default_num_seats leaves both averages set, but seats and id
	 * stay 0 and name and resource_uri stay null.
	 */
	public ADTransport(JSONObject obj){
		try {
			this.setAvg_km_car_prod(obj.getDouble(AVG_KM_CAR_PROD));
			this.setAvg_km_cost(obj.getDouble(AVG_KM_COST));
			this.setDefault_seats(obj.getInt(DEFAULT_SEATS));
			this.setId(obj.getInt(ID));
			this.setName(obj.getString(NAME));
			this.setResource_uri(obj.getString(RESOURCE_URI));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	public double getAvg_km_car_prod() {
		return avg_km_car_prod;
	}
	public void setAvg_km_car_prod(double avg_km_car_prod) {
		this.avg_km_car_prod = avg_km_car_prod;
	}
	public int getDefault_seats() {
		return default_seats;
	}
	public void setDefault_seats(int default_seats) {
		this.default_seats = default_seats;
	}
	public double getAvg_km_cost() {
		return avg_km_cost;
	}
	public void setAvg_km_cost(double avg_km_cost) {
		this.avg_km_cost = avg_km_cost;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getResource_uri() {
		return resource_uri;
	}
	public void setResource_uri(String resource_uri) {
		this.resource_uri = resource_uri;
	}
}
