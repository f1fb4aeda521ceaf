package com.qualarel.core.object;

import com.google.gson.annotations.Expose;

/**
 * Request body for a new place; the field names are the JSON keys. Coordinates are strings, as
 * in ADPlace.
 */
public class ADPlaceCreate {

    @Expose
    private String short_name;
    @Expose
    private String long_name;
    @Expose
    private String latitude;
    @Expose
    private String longitude;

    public void setShort_name(String short_name) {
        this.short_name = short_name;
    }

    public void setLong_name(String long_name) {
        this.long_name = long_name;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
