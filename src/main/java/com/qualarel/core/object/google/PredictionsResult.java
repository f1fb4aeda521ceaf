/*
 * Gson model holding a list of predictions, each carrying only an id and a description string.
 */
package com.qualarel.core.object.google;

import com.google.gson.annotations.Expose;

import java.util.List;

public class PredictionsResult {

	@Expose
	public List<Prediction> predictions;

	public static class Prediction {
		@Expose
		public String id;
		@Expose
		public String description;
	}
}
