/*
 * Carries the outcome of an email lookup as three independent flags plus the community and user
 * objects that go with it; every field has @Expose, and nothing here ties the flags to each other
 * or to whether community or user is null.
 */
package com.qualarel.core.object;

import com.qualarel.core.model.ADCommunity;
import com.qualarel.core.model.ADUser;
import com.google.gson.annotations.Expose;

public class ADCheckEmailResult {

	@Expose
	private boolean check;
	@Expose
	private boolean exists;
	@Expose
	private boolean error;
	@Expose
	private ADCommunity community;
	@Expose
	private ADUser user;
	

	/**
	 * Leaves all flags false and both references null until a setter or deserialization fills
	 * them.
	 */
	public ADCheckEmailResult() {

	}



	public boolean isCheck() {

		return check;
	}



	public void setCheck(boolean check) {

		this.check = check;
	}



	public boolean isExists() {

		return exists;
	}



	public void setExists(boolean exist) {

		this.exists = exist;
	}



	public boolean isError() {

		return error;
	}



	public void setError(boolean error) {

		this.error = error;
	}



	public ADCommunity getCommunity() {

		return community;
	}



	public void setCommunity(ADCommunity community) {

		this.community = community;
	}



	public ADUser getUser() {

		return user;
	}



	public void setUser(ADUser user) {

		this.user = user;
	}

}
