/*
 * Read-only record of a registered mobile device, with push token, hardware id, type, and added
 * and modified times. There are no setters, so values come only from deserialization, and the
 * snake_case field names double as the JSON keys.
 */
package com.qualarel.core.object;

import com.google.gson.annotations.Expose;

import java.sql.Timestamp;

public class ADMobileDevice {


	@Expose
	private int id;
	@Expose
	private String resource_uri;
	@Expose
	private String push_token;
	@Expose
	private String hwid;
	@Expose
	private String device_type;
	@Expose
	private Timestamp added_at;
	@Expose
	private Timestamp modified_at;
	
	
	public int getId() {

		return id;
	}
	

	public String getResource_uri() {
	
		return resource_uri;
	}
	

	public String getPush_token() {
	
		return push_token;
	}



	public String getHwid() {
	
		return hwid;
	}



	public String getDevice_type() {
	
		return device_type;
	}
	

	public Timestamp getAdded_at() {
	
		return added_at;
	}

	
	public Timestamp getModified_at() {
	
		return modified_at;
	}


}
