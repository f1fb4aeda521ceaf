/*
 * Compresses the given bitmap to a JPEG file in an "Avatar" folder under the application's cache
 * directory. Each call writes a new file whose name carries the current time in milliseconds.
 * Compression or write errors are logged rather than thrown, and the stream is closed in every
 * case.
 */
package com.qualarel.core.service.request;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.accounts.AccountUtils;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.Adedo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes the photo passed to the constructor to disk when executed; the photo must be non-null,
 * since compress is called on it directly.
 */
public class CoverCarCreateSpiceRequest extends BaseAPIRequest<Void, Adedo> {

    private final static String TAG = CoverCarCreateSpiceRequest.class.getSimpleName();
    private final String userId;
    private final Bitmap photo;
    private ADUser user;

    public CoverCarCreateSpiceRequest(String userId, Bitmap photo) {
        super(Adedo.class);
        this.photo = photo;
        this.userId = userId;
    }

    @Override
    public void executeRequest(BaseAPICallback<Void> callback) {

        // The folder lives under the app cache directory, so Android may clear it when storage
        // runs low.
        File imageFileFolder = new File(AdedoApplication.getApplication().getCacheDir(),

                "Avatar");

        // mkdir creates only this one level, which works because the cache directory returned by
        // getCacheDir already exists.
        if (!imageFileFolder.exists())

            imageFileFolder.mkdir();


        // The millisecond timestamp gives each call its own file, such as "avatar-<millis>.jpg",
        // unless two calls fall in the same millisecond.
        File imageFileName = new File(imageFileFolder, "avatar-" +

                System.currentTimeMillis() + ".jpg");


        FileOutputStream out = null;

        try {

            // A FileNotFoundException from opening the file is an IOException, so the catch below
            // also covers it, and out then stays null.
            out = new FileOutputStream(imageFileName);

            // A quality of 100 is the highest JPEG quality, so the file is as large as the format
            // allows for this bitmap.
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();

        } catch (IOException e) {

            Log.e(TAG, "Failed to convert image to JPEG", e);

        } finally {

            try {

                // out is null when opening the file failed, so this guard keeps close from
                // throwing a NullPointerException.
                if (out != null) {

                    out.close();

                }

            } catch (IOException e) {

                Log.e(TAG, "Failed to close output stream", e);

            }

        }


        if (user != null && !TextUtils.isEmpty(user.getAvatar())) {

            Log.d(TAG, "update avatar");

            AccountManager mAccountManager = AccountManager.get(AdedoApplication.getApplication().getBaseContext());

            Account mAccount = AccountUtils.getAccount(AdedoApplication.getApplication().getBaseContext());


            mAccountManager.setUserData(mAccount, "authUserAvatar", user.getAvatar());


        }

    }
}
