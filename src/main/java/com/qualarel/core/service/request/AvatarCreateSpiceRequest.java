package com.qualarel.core.service.request;

import android.graphics.Bitmap;

import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.service.Adedo;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Uploads a new avatar for the user: the bitmap is sent as a JPEG body to the user's attach
 * endpoint, with an "avatar-&lt;millis&gt;.jpg" file name in the query.
 */
public class AvatarCreateSpiceRequest extends BaseAPIRequest<Void, Adedo> {

    private final static String TAG = AvatarCreateSpiceRequest.class.getSimpleName();
    private final String userId;
    private final Bitmap photo;

    public AvatarCreateSpiceRequest(String userId, Bitmap photo) {
        super(Adedo.class);
        this.userId = userId;
        this.photo = photo;
    }

    @Override
    public void executeRequest(BaseAPICallback<Void> callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray());
        String filename = "avatar-" + System.currentTimeMillis() + ".jpg";
        getService().avatarCreate(userId, filename, body).enqueue(callback);
    }
}
