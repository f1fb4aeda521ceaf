/*
 * Price information for a service on a route, read from JSON: an id, the service id, two price
 * modifiers and an array of pricing entries, one per service type. The three String constants hold
 * service-type texts that can be compared with serviceType in a pricing entry. Fields are public
 * and also have accessors, so both paths read and change the same state.
 */
package com.qualarel.core.object;

import com.qualarel.core.data.TastypieListResult;
import com.google.gson.annotations.Expose;

/**
 * From ADedo API
 * 
 * Service Price info about a specific route. Pricing is an array that implements each ServicePriceType
 * 
 */
public class ADServicePrice {
	
	public static String EXCLUSIVE = "exclusive";
	public static String SEMI_EXCLUSIVE = "semi-exclusive";
	public static String SHARED = "shared";
	
	/**
	 * Concrete subclass that fixes the type argument of TastypieListResult. Reflection-based
	 * parsing such as Gson's can then recover ADServicePrice as the element type of a list result,
	 * which it cannot do from an erased generic type.
	 */
	public static class PriceList extends TastypieListResult<ADServicePrice>{}
	
	@Expose
	public String id;
	
	@Expose
	public String serviceId;
	
	@Expose
	public String priceMod1;
	
	@Expose
	public String priceMod2;
	
	@Expose
	public ADServicePriceType[] pricing;
	
	/**
	 * Non-static inner class, so each entry is tied to an enclosing ADServicePrice. price is a
	 * whole int paired with a currency text, and perPassenger and serviceType qualify what the
	 * price applies to.
	 */
	public class ADServicePriceType {
		@Expose
		private String currency;
		
		@Expose
		private int price;
		
		@Expose
		private boolean perPassenger;
		
		@Expose
		private String serviceType;

		public int getPrice() {
		
			return price;
		}

		public void setPrice(int price) {
		
			this.price = price;
		}

		public boolean isPerPassenger() {
		
			return perPassenger;
		}

		public void setPerPassenger(boolean perPassenger) {
		
			this.perPassenger = perPassenger;
		}

		public String getCurrency() {
		
			return currency;
		}

		public void setCurrency(String currency) {
		
			this.currency = currency;
		}

		public String getServiceType() {
		
			return serviceType;
		}

		public void setServiceType(String serviceType) {
		
			this.serviceType = serviceType;
		}
		
	}

	public String getId() {
	
		return id;
	}

	public void setId(String id) {
	
		this.id = id;
	}

	public String getServiceId() {
	
		return serviceId;
	}

	public void setServiceId(String serviceId) {
	
		this.serviceId = serviceId;
	}

	public String getPriceMod1() {
	
		return priceMod1;
	}

	public void setPriceMod1(String priceMod1) {
	
		this.priceMod1 = priceMod1;
	}

	public String getPriceMod2() {
	
		return priceMod2;
	}

	public void setPriceMod2(String priceMod2) {
	
		this.priceMod2 = priceMod2;
	}

	public ADServicePriceType[] getPricing() {
	
		return pricing;
	}

	public void setPricing(ADServicePriceType[] pricing) {
	
		this.pricing = pricing;
	}

}
