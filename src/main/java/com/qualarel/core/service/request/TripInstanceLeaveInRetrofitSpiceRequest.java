package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

/**
 * Retrofit spice request to set a trip instance to leave in a given number of minutes
 */
public class TripInstanceLeaveInRetrofitSpiceRequest extends BaseAPIRequest<ADTripInstance, Adedo> {

    /**
     * trip instance id
     */
    private String id;

    /**
     * leave in these minutes
     */
    private int minutes;
    private Integer seats;
    private Integer contribution;
    private String comments;

    /**
     * seats, contribution and comments are boxed and may be null, while minutes is always sent.
     */
    public TripInstanceLeaveInRetrofitSpiceRequest(String id, int minutes, Integer seats, Integer contribution, String comments) {
        super(Adedo.class);

        this.id = id;
        this.minutes = minutes;
        this.seats = seats;
        this.contribution = contribution;
        this.comments = comments;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADTripInstance> callback) {

        // This is the same LeaveIn body as TripLeaveInRetrofitSpiceRequest. The only difference is
        // that it is sent to the trip instance endpoint.
        Adedo.LeaveIn obj =  new Adedo.LeaveIn();
        obj.setLeaveIn(minutes);
        obj.setSeats(seats);
        obj.setContribution(contribution);
        obj.setComments(comments);

        // trip instance come
        final Call<ADTripInstance> call = getService().tripInstanceLeaveIn(id, obj);

        // The response goes straight to the caller's callback, with no local hooks.
        call.enqueue(callback);
    }
}
