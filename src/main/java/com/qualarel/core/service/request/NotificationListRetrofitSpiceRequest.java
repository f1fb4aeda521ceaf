/*
 * Fetches the notification list in one call and hands the result to the callback.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADNotification;
import com.qualarel.core.service.Adedo;

import retrofit2.Call;

public class NotificationListRetrofitSpiceRequest extends BaseAPIRequest<ADNotification.NotificationList, Adedo> {

    public NotificationListRetrofitSpiceRequest() {
        super(Adedo.class);
    }

    @Override
    public void executeRequest(BaseAPICallback<ADNotification.NotificationList> callback) {
        // The call takes no parameters and has no paging.
        Call<ADNotification.NotificationList> callList = getService().notifications();
        callList.enqueue(callback);
    }
}
