/*
 * Sends a single call that marks the user's notifications as read; the result carries no body.
 */
package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.service.Adedo;

public class MarkNotificationsAsReadRequest extends BaseAPIRequest<Void, Adedo> {
    public MarkNotificationsAsReadRequest() {
        super(Adedo.class);
    }

    @Override
    public void executeRequest(BaseAPICallback<Void> callback) {
        getService().markNotificationsAsRead().enqueue(callback);
    }
}
