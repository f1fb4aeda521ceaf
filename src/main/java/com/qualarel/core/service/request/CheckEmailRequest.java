package com.qualarel.core.service.request;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.object.ADCheckEmailResult;
import com.qualarel.core.service.Adedo;

/**
 * Asks whether an e-mail belongs to a community and to an existing user.
 */
public class CheckEmailRequest extends BaseAPIRequest<ADCheckEmailResult, Adedo> {

    private String email;

    public CheckEmailRequest(String email) {
        super(Adedo.class);
        this.email = email;
    }

    @Override
    public void executeRequest(BaseAPICallback<ADCheckEmailResult> callback) {
        getService().checkEmail(email).enqueue(callback);
    }
}
