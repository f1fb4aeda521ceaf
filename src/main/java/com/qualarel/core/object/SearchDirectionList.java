package com.qualarel.core.object;

import java.util.ArrayList;

public class SearchDirectionList {
	private static final long serialVersionUID = 1L;

	/**
	 * The constructor always overwrites this default.
	 */
	private String myLocationName = "Actual Location";

	private ArrayList<Address> eventLocations;
	private ArrayList<Address> actualLocation;
	private ArrayList<Address> adedoPlaces;
	private ArrayList<Address> geocodeAddresses;
	private ArrayList<Address> googlePlaces;
	private ArrayList<Address> objectiveLocations;

	public SearchDirectionList(String myLocationName) {
		eventLocations = new ArrayList<Address>();
		actualLocation = new ArrayList<Address>();
		adedoPlaces = new ArrayList<Address>();
		geocodeAddresses = new ArrayList<Address>();
		googlePlaces = new ArrayList<Address>();
		objectiveLocations = new ArrayList<Address>();
		this.myLocationName = myLocationName;
	}

	public void clearAll() {
		eventLocations.clear();
		actualLocation.clear();
		adedoPlaces.clear();
		geocodeAddresses.clear();
		googlePlaces.clear();
		objectiveLocations.clear();
	}

	/**
	 * Adds a placeholder at 0,0 that carries only the location name. Identify it through
	 * isActualLocation(), not by its coordinates.
	 */
	public void includeMyActualLocation(boolean Yorn) {
		if (Yorn) {
			actualLocation.clear();
			Address addres = new Address(this.myLocationName, "", 0, 0);
			addres.setAsActualLocation(true);
			actualLocation.add(addres);
		} else
			actualLocation.clear();
	}
    /**
     * A non-null list is adopted, not copied, and its entries are marked in place; null empties
     * the current list instead.
     */
    public void setAdedoPlaces(ArrayList<Address> list){
        if(list==null) adedoPlaces.clear();
        else {
            adedoPlaces = list;
            for(int i=0;i<adedoPlaces.size();i++){
                adedoPlaces.get(i).setTakenFromAdedoApi(true);
            }
        }
    }

	/**
	 * 
	 * @param list
	 *            null means clear this inner list
     * <p>Saves the directions into the list<p/>
	 */
	public void setEventLocations(ArrayList<Address> list) {
		// Adopts the caller's list, so later changes either side show in both.
		if (list == null)
			eventLocations.clear();
		else
			this.eventLocations = list;
	}

	public void setObjectiveLocations(ArrayList<Address> list) {
		if (list == null)
			objectiveLocations.clear();
		else
			this.objectiveLocations = list;
	}

	/**
	 * 
	 * @param list
	 *            null means clear this inner list
     * <p>Updating the saved geocode list with the given params.
     * If list is empty, it will keep the actual Location
     * asigned already to include it in the search</p>
	 */
	public void setGeocodeAddresses(ArrayList<Address> list) {
		if (list == null) {
			geocodeAddresses.clear();
		} else {
			// Only a non-empty result drops the actual-location entry; an empty list keeps it.
			if(!list.isEmpty())
				includeMyActualLocation(false);
			this.geocodeAddresses = list;
		}
	}

	/**
	 * 
	 * @param list
	 *            null means clear this inner list
     * <p>Updating the saved google-place list with the given params.
     * If list is empty, it will keep the actual Location
     * asigned already to include it in the search</p>
	 */
	public void setGooglePlaces(ArrayList<Address> list) {
		if (list == null){
			googlePlaces.clear();
        } else {
            // Same rule as setGeocodeAddresses: only non-empty results remove the actual-location
            // entry.
            if(!list.isEmpty()){
                includeMyActualLocation(false);
            }
            this.googlePlaces = list;
        }
	}

    public ArrayList<Address> getAdedoPlaces() {
        return adedoPlaces;
    }

    public ArrayList<Address> getGeocodeAddresses() {
        return geocodeAddresses;
    }

    public ArrayList<Address> getGooglePlaces() {
        return googlePlaces;
    }

    /**
     * It returns a full list in a  priority order
     * Actual Location
     * Event
     * Objective
     * Adedo API (saved)
     * Geocodes
     * Google Places
     * But only returns a list of non-empty lists
     */
	public ArrayList<Address> getFullListInOrder() {
		// Example: actual location, 1 event, 2 saved places (one with the event's details) and 3
		// geocodes give 1+1+1+3 = 6 entries.
		ArrayList<Address> lisToGiveBack = new ArrayList<Address>();

		if (!actualLocation.isEmpty())
			lisToGiveBack.addAll(actualLocation);

		if (!eventLocations.isEmpty())
			lisToGiveBack.addAll(eventLocations);
		
		if (!objectiveLocations.isEmpty())
			lisToGiveBack.addAll(objectiveLocations);

		// Drops saved places whose addressDetails equal an event's. Objectives are not compared,
		// and null details never match.
		ArrayList<Address> toErase = new ArrayList<Address>();
		if (!adedoPlaces.isEmpty()) {
			for (Address address : adedoPlaces) {
				for (Address address2 : eventLocations) {
					if(address.getAddressDetails()!=null)
					if (address.getAddressDetails().equals(
							address2.getAddressDetails()))
						toErase.add(address);
				}
			}
			// remove() uses Address identity. It permanently changes adedoPlaces, which may be the
			// caller's list.
			for (Address address : toErase) {
				adedoPlaces.remove(address);
			}// To avoid repeated Addresses.
			lisToGiveBack.addAll(adedoPlaces);
		}

		if (!geocodeAddresses.isEmpty())
			lisToGiveBack.addAll(geocodeAddresses);

		if (!googlePlaces.isEmpty())
			lisToGiveBack.addAll(googlePlaces);

		return lisToGiveBack;
	}
}
