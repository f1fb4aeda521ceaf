package com.qualarel.core.object;

import com.qualarel.core.data.TastypieListResult;
import com.google.gson.annotations.Expose;

/**
 * From the API
 *
 * A private transport service that can be booked. returnDiscount is the percent taken off the
 * return trip.
 */
public class ADService {

    public static class ServiceList extends TastypieListResult<ADService> {}

    @Expose
    private String id;

    @Expose
    private int returnDiscount;

    public String getId() {
        return id;
    }

    public int getReturnDiscount() {
        return returnDiscount;
    }
}
