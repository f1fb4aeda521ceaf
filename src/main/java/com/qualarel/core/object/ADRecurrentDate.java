/*
 * One weekly repetition, a weekday name and a time of day, shaped like the JSON sample below, such
 * as weekDay "monday" with weekTime "15:50".
 */
package com.qualarel.core.object;

import com.google.gson.annotations.Expose;

/**
 *  "recurrentDates": [{
                    "weekDay": "monday",
                    "weekTime": "15:50"
                },
                {
                    "weekDay": "wednesday",
                    "weekTime": "15:50"
                },
                {
                    "weekDay": "sunday",
                    "weekTime": "17:50"
                }
            ],

 */

public class ADRecurrentDate {
	
	/**
	 * The constants are lowercase to match the weekDay text, but weekDay is a plain String, so
	 * nothing here checks it against them.
	 */
	public enum WeekDays { monday, tuesday, wednesday, thursday, friday, saturday, sunday }; 

	public ADRecurrentDate(){
		
	}
	
	@Expose
	private String weekDay;
	
	@Expose
	private String weekTime;
	
	
	public String getWeekDay() {
		return weekDay;
	}
	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}
	public String getWeekTime() {
		return weekTime;
	}
	public void setWeekTime(String weekTime) {
		this.weekTime = weekTime;
	}
	
	
	
}
