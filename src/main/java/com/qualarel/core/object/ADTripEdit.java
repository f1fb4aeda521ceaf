/*
 * Holds the editable settings of a trip for sending as JSON: privacy, seat count, contribution,
 * recurrence, start date and time, comments, restrictions and weekly recurrent dates. numSeats and
 * contribution are boxed Integers so they can be left null, while the boolean fields always hold a
 * value.
 */
package com.qualarel.core.object;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ADTripEdit {

	@Expose
	private boolean privateTrip;
	@Expose
	@SerializedName("num_seats")
	private Integer numSeats;
	@Expose
	private Integer contribution;
	@Expose
	private boolean recurrent;
	@Expose
	@SerializedName("start_date")
	private Date startDate;
	@Expose
	@SerializedName("start_time")
	private String startTime;
	@Expose
	private String comments;
	/**
	 * Each Restriction serializes as an object with its single restrictionType text.
	 */
	@Expose
	private Restriction[] restrictions;
	@Expose
	private List<ADRecurrentDate> recurrentDates;


	public boolean isPrivateTrip() {

		return privateTrip;
	}

	public void setPrivateTrip(boolean privateTrip) {

		this.privateTrip = privateTrip;
	}

	public Restriction[] getRestrictions() {

		return restrictions;
	}

	public void setRestrictions(Restriction[] restrictions) {

		this.restrictions = restrictions;
	}

	/**
	 * Unboxes the Integer, so call this only after a contribution has been set; a null field
	 * raises NullPointerException here.
	 */
	public int getContribution() {

		return contribution;
	}

	public void setContribution(int contribution) {

		this.contribution = contribution;
	}

	/**
	 * Unboxes numSeats the same way, so numSeats needs a value first.
	 */
	public int getNumSeats() {

		return numSeats;
	}

	public void setNumSeats(int numSeats) {

		this.numSeats = numSeats;
	}

	public String getComments() {

		return comments;
	}

	public void setComments(String comments) {

		this.comments = comments;
	}

	public boolean isRecurrent() {

		return recurrent;
	}

	public void setRecurrent(boolean recurrent) {

		this.recurrent = recurrent;
	}

	public Date getStartDate() {

		return startDate;
	}

	public void setStartDate(Date startDate) {

		this.startDate = startDate;
	}

	public String getStartTime() {

		return startTime;
	}

	public void setStartTime(String startTime) {

		this.startTime = startTime;
	}


	/**
	 * This Integer overload is the only way to store null back into contribution; an int argument
	 * resolves to the int overload instead.
	 */
	public void setContribution(Integer contribution) {
	
		this.contribution = contribution;
	}


	/**
	 * As with contribution, this overload accepts null and the int overload does not.
	 */
	public void setNumSeats(Integer numSeats) {
	
		this.numSeats = numSeats;
	}


	public List<ADRecurrentDate> getRecurrentDates() {

		return recurrentDates;
	}


	public void setRecurrentDates(List<ADRecurrentDate> recurrentDates) {
	
		this.recurrentDates = recurrentDates;
	}
	
}
