/*
 * Passes a single latlng string to the Google service's direction call and delivers the parsed
 * Direction to the callback.
 */
package com.qualarel.core.service.request;

import android.content.Context;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.object.google.Direction;
import com.qualarel.core.service.Google;

public class DirectionSpiceRequest extends BaseAPIRequest<Direction, Google> {

    private Context context;

    private String latlng;

    public DirectionSpiceRequest(String latlng, Context context) {
        super(Google.class);
        this.latlng = latlng;
        this.context = context;
    }

    @Override
    public void executeRequest(BaseAPICallback<Direction> callback) {
        // The latlng string is sent exactly as given; no parsing or checking happens here.
        getGoogleService().direction(latlng).enqueue(callback);
    }
}
