package com.qualarel.core.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image from the URL given to execute() and hands the decoded bitmap to the
 * {@link ImageTaskCallback} on the main thread. Nothing is reported when the download or the
 * decoding fails.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

    private static final String TAG = DownloadImageTask.class.getSimpleName();

    private final ImageTaskCallback mCallback;

    public interface ImageTaskCallback {
        void onImageArrival(Bitmap result);
    }

    public DownloadImageTask(ImageTaskCallback callback) {
        mCallback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Could not download image " + urls[0], e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        if (result != null && mCallback != null) {
            mCallback.onImageArrival(result);
        }
    }
}
