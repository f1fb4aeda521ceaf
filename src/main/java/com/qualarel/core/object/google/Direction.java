/*
 * Gson model for a reverse-geocoding reply: a list of results, each holding only its formatted
 * address text.
 */
package com.qualarel.core.object.google;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Direction {

	@Expose
	public List<Results> results;

	public static class Results {

		@SerializedName("formatted_address")
		@Expose
		public String formatted_address;

	}

}
