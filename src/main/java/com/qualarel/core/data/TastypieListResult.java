package com.qualarel.core.data;

import com.qualarel.core.object.ADMetaData;
import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * One page of a list answer from the API: the elements under "objects" and the paging data
 * (limit, offset, next, previous, total_count) under "meta". Each list type is a subclass that
 * fixes T, so Gson knows the element class.
 */
public class TastypieListResult<T> {

    @Expose
    private ADMetaData meta;
    @Expose
    private List<T> objects;

    public ADMetaData getMeta() {
        return meta;
    }

    public List<T> getObjects() {
        return objects;
    }
}
