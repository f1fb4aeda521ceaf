/*
 * Base for a request tied to a Retrofit service interface class. Subclasses implement
 * executeRequest using getService or getGoogleService, both built by ServiceGenerator from that
 * class.
 */
package com.qualarel.core.api;

/**
 * Basis class ADedo API request
 *
 */
public abstract class BaseAPIRequest<ResponseType, APIClass> {
    private Class<APIClass> mApiClass;
    public BaseAPIRequest(Class<APIClass> apiClass) {
        this.mApiClass = apiClass;
    }

    public APIClass getService() {
        return ServiceGenerator.createService(mApiClass);
    }

    public APIClass getGoogleService() {
        return ServiceGenerator.createGoogleService(mApiClass);
    }

    public abstract void executeRequest(BaseAPICallback<ResponseType> callback);
}
