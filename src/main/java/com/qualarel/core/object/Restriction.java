/*
 * Wraps one trip restriction, stored as the name text of a TYPE constant so it serializes as a
 * plain string.
 */
package com.qualarel.core.object;

import com.google.gson.annotations.Expose;

public class Restriction {

	public enum TYPE {onlyWomen, pets, smoke, food};
	
	@Expose
	private String restrictionType;

	public Restriction(TYPE s){
		restrictionType = s.name();
	}

	public String getRestrictionType() {
		return restrictionType;
	}
	/**
	 * valueOf needs an exact, case-sensitive constant name; any other text throws
	 * IllegalArgumentException.
	 */
	public TYPE getRestrictionTYPE() {
		return TYPE.valueOf(restrictionType);
	}
	public void setRestrictionType(String restrictionType) {
		this.restrictionType = restrictionType;
	}
	
}
