/*
 * Describes one page of a paged list response: page size, offset, total count and the next and
 * previous page links. It is filled either from an org.json JSONObject or through setters.
 * ifThereIsANextPage tells whether next holds a real link for getNextURL to join.
 */
package com.qualarel.core.object;

import com.qualarel.core.api.BackendSettings;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class ADMetaData {


	@Expose
	private int limit;
	@Expose
	private String next;
	@Expose
	private int offset;
	@Expose
	@SerializedName("total_count")
	private int totalCount;
	@Expose
	private String previous;
	
	
	
	/**
	 * Reads the five keys in order. If one is missing or cannot be converted, the catch only
	 * prints the trace, so fields read before it keep their values and the rest stay 0 or null.
	 * For example, a missing "offset" leaves limit and next set but offset, totalCount and
	 * previous unset.
	 */
	public ADMetaData(JSONObject obj){
		try {
			this.limit = obj.getInt("limit");
			this.next = obj.getString("next");
			this.offset = obj.getInt("offset");
			this.totalCount = obj.getInt("total_count");
			this.previous = obj.getString("previous");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public ADMetaData(){ }
	
	
	/**
	 * Uses the same test as for previous: null, empty, "null" and "<null>" all mean there is no
	 * next page.
	 */
	public boolean ifThereIsANextPage(){
		if(next != null && !next.isEmpty() && !"null".equals(next) && !"<null>".equals(next))
			return true;
		return false;
	}
	
	/**
	 * Treats null, empty, and the literal texts "null" and "<null>" as "no previous page".
	 */
	public boolean ifThereIsAPreviousPage(){
		if(previous != null && !previous.isEmpty() && !"null".equals(previous) && !"<null>".equals(previous))
			return true;
		return false;
	}
	
	public int getLimit() {
		return limit;
	}
	public int getOffset() {
		return offset;
	}
	public int totalCount() {
		return totalCount;
	}
	public String getNext() {
		return next;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public void setNext(String next) {
		this.next = next;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public void setPrevious(String previous) {
		this.previous = previous;
	}
	
	/**
	 * Prefixes next with the base from BackendSettings.backend and does not check next itself, so
	 * call it only when ifThereIsANextPage is true.
	 */
	public String getNextURL(){
		return BackendSettings.backend("https://api.rideshare.example") +next;
	}
	
}
