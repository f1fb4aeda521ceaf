/*
 * Stand-in for Google Play services, written for this project: the real library needs the
 * Google Play services app, which no machine here has.
 */
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Places answered by the Google Places web API, on a background thread:
 * <ul>
 * <li>GET {base}/maps/api/place/autocomplete/json?input={query}&key={key}
 * [&location={lat},{lng}&radius={metres}] answering {predictions: [{description, place_id,
 * structured_formatting: {main_text, secondary_text}}], status}</li>
 * <li>GET {base}/maps/api/place/details/json?placeid={id}&key={key} answering {result: {place_id,
 * name, formatted_address, geometry: {location: {lat, lng}}}, status}</li>
 * </ul>
 * {base} is the system property app.google.url, read at each call, by default
 * https://maps.googleapis.com. {key} is the manifest meta-data com.google.android.geo.API_KEY,
 * or YOUR_GOOGLE_API_KEY without one.
 */
public final class GeoDataApi {

    private static final String BASE_URL_PROPERTY = "app.google.url";
    private static final String DEFAULT_BASE_URL = "https://maps.googleapis.com";
    private static final String API_KEY_META_DATA = "com.google.android.geo.API_KEY";
    private static final String DEFAULT_API_KEY = "YOUR_GOOGLE_API_KEY";
    private static final int CONNECT_TIMEOUT_MS = 20000;
    private static final int READ_TIMEOUT_MS = 30000;

    // Status codes: 0 is success; the others are Play services' common codes.
    private static final int SUCCESS = 0;
    private static final int NETWORK_ERROR = 7;
    private static final int ERROR = 13;
    private static final int TIMEOUT = 15;

    GeoDataApi() {
    }

    /**
     * Predictions for the query. Bounds, if given, bias the answer to the circle around them;
     * the filter is not used. ZERO_RESULTS is a success with no predictions.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
            final String query, final LatLngBounds bounds, AutocompleteFilter filter) {
        final String key = apiKey(client.getContext());
        final String baseUrl = baseUrl();
        return new PendingResult<AutocompletePredictionBuffer>(new Callable<AutocompletePredictionBuffer>() {
            @Override
            public AutocompletePredictionBuffer call() {
                List<AutocompletePrediction> predictions = new ArrayList<AutocompletePrediction>();
                try {
                    StringBuilder url = new StringBuilder(baseUrl)
                            .append("/maps/api/place/autocomplete/json?input=").append(encode(query))
                            .append("&key=").append(encode(key));
                    if (bounds != null) {
                        appendLocationBias(url, bounds);
                    }
                    JSONObject answer = getJson(url.toString());
                    String status = answer.optString("status");
                    if (!"OK".equals(status) && !"ZERO_RESULTS".equals(status)) {
                        return new AutocompletePredictionBuffer(failure(answer), predictions);
                    }
                    JSONArray items = answer.optJSONArray("predictions");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        JSONObject item = items.getJSONObject(i);
                        String description = item.optString("description");
                        JSONObject formatting = item.optJSONObject("structured_formatting");
                        String mainText = formatting != null ? formatting.optString("main_text", description) : description;
                        String secondaryText = formatting != null ? formatting.optString("secondary_text", "") : "";
                        predictions.add(new AutocompletePrediction(item.optString("place_id"), mainText, secondaryText));
                    }
                    return new AutocompletePredictionBuffer(new Status(SUCCESS, status), predictions);
                } catch (IOException e) {
                    return new AutocompletePredictionBuffer(new Status(NETWORK_ERROR, e.toString()),
                            Collections.<AutocompletePrediction>emptyList());
                } catch (JSONException e) {
                    return new AutocompletePredictionBuffer(new Status(ERROR, e.toString()),
                            Collections.<AutocompletePrediction>emptyList());
                }
            }
        }, new AutocompletePredictionBuffer(new Status(TIMEOUT, "no answer in time"),
                Collections.<AutocompletePrediction>emptyList()));
    }

    /**
     * The places with these ids, one details request each. Any id not answered with OK fails the
     * whole lookup.
     */
    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, final String... placeIds) {
        final String key = apiKey(client.getContext());
        final String baseUrl = baseUrl();
        return new PendingResult<PlaceBuffer>(new Callable<PlaceBuffer>() {
            @Override
            public PlaceBuffer call() {
                List<Place> places = new ArrayList<Place>();
                try {
                    for (String placeId : placeIds) {
                        JSONObject answer = getJson(baseUrl + "/maps/api/place/details/json?placeid="
                                + encode(placeId) + "&key=" + encode(key));
                        if (!"OK".equals(answer.optString("status"))) {
                            return new PlaceBuffer(failure(answer), Collections.<Place>emptyList());
                        }
                        JSONObject location = answer.getJSONObject("result").getJSONObject("geometry")
                                .getJSONObject("location");
                        // Only the coordinates are taken from each details answer, so a Place here
                        // carries no id, name or address, unlike the library's Place, which has
                        // them; the answer's place_id, name and formatted_address are left unread.
                        places.add(new Place(new LatLng(location.getDouble("lat"), location.getDouble("lng"))));
                    }
                    return new PlaceBuffer(new Status(SUCCESS, "OK"), places);
                } catch (IOException e) {
                    return new PlaceBuffer(new Status(NETWORK_ERROR, e.toString()), Collections.<Place>emptyList());
                } catch (JSONException e) {
                    return new PlaceBuffer(new Status(ERROR, e.toString()), Collections.<Place>emptyList());
                }
            }
        }, new PlaceBuffer(new Status(TIMEOUT, "no answer in time"), Collections.<Place>emptyList()));
    }

    private static String baseUrl() {
        String base = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        return base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
    }

    private static String apiKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString(API_KEY_META_DATA) != null) {
                return info.metaData.getString(API_KEY_META_DATA);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to the placeholder.
        }
        return DEFAULT_API_KEY;
    }

    /** The circle around the bounds: their centre, and half their diagonal in metres. */
    private static void appendLocationBias(StringBuilder url, LatLngBounds bounds) {
        double west = bounds.southwest.longitude;
        double east = bounds.northeast.longitude;
        if (east < west) {
            // Across the 180th meridian.
            east += 360.0;
        }
        // The library biases toward the bounds' rectangle itself; this stub sends the web API a
        // circle instead, so places inside the circle but beyond the rectangle's edges count too.
        // For southwest (10, 170) and northeast (20, -170), east becomes 190 and the centre is
        // (15, 180).
        LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2.0, (west + east) / 2.0);
        float[] diagonal = new float[1];
        Location.distanceBetween(bounds.southwest.latitude, bounds.southwest.longitude,
                bounds.northeast.latitude, bounds.northeast.longitude, diagonal);
        url.append("&location=").append(String.format(Locale.US, "%.6f,%.6f", center.latitude, center.longitude))
                .append("&radius=").append(Math.round(diagonal[0] / 2.0));
    }

    private static Status failure(JSONObject answer) {
        String message = answer.optString("status");
        if (answer.has("error_message")) {
            message += ": " + answer.optString("error_message");
        }
        return new Status(ERROR, message);
    }

    private static String encode(String text) throws IOException {
        return URLEncoder.encode(text, "UTF-8");
    }

    private static JSONObject getJson(String url) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                for (int n = in.read(chunk); n != -1; n = in.read(chunk)) {
                    body.write(chunk, 0, n);
                }
                return new JSONObject(body.toString("UTF-8"));
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
