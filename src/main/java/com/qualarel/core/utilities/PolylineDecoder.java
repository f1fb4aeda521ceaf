package com.qualarel.core.utilities;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Decodes Google's encoded polyline format (the coded routes of trips and the points of
 * Directions routes) into its list of points.
 */
public final class PolylineDecoder {

    private PolylineDecoder() {
    }

    /**
     * Each coordinate is a signed delta from the previous one, in 1e-5 degrees, written as 5-bit
     * chunks offset by 63. A null or empty string gives an empty list.
     */
    public static ArrayList<LatLng> decode(String encoded) {
        ArrayList<LatLng> points = new ArrayList<>();
        if (encoded == null) {
            return points;
        }
        int index = 0;
        int length = encoded.length();
        int lat = 0;
        int lng = 0;
        while (index < length) {
            int[] delta = new int[2];
            for (int i = 0; i < 2; i++) {
                int result = 0;
                int shift = 0;
                int chunk;
                do {
                    if (index >= length) {
                        // A truncated string: keep the points read so far.
                        return points;
                    }
                    chunk = encoded.charAt(index++) - 63;
                    result |= (chunk & 0x1f) << shift;
                    shift += 5;
                } while (chunk >= 0x20);
                delta[i] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            points.add(new LatLng(lat / 1e5, lng / 1e5));
        }
        return points;
    }
}
