/*
 * Stand-in for Google Play services, written for this project: the real library needs the
 * Google Play services app, which no machine here has. Maps are a renderer here: markers,
 * polylines and the camera are kept as state, and nothing is drawn.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment holding a map. Its view is an empty FrameLayout; the map is made with the first view
 * and kept for the fragment's life.
 */
public class SupportMapFragment extends Fragment {

    private final List<OnMapReadyCallback> mWaiting = new ArrayList<OnMapReadyCallback>();
    private GoogleMap mMap;

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        if (mMap == null) {
            mMap = new GoogleMap(inflater.getContext());
        }
        mMap.attachView(view);
        for (OnMapReadyCallback callback : mWaiting) {
            postReady(callback);
        }
        mWaiting.clear();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (mMap != null) {
            mMap.detachView();
        }
        super.onDestroyView();
    }

    /**
     * The callback gets the map on the main looper: soon if the map exists, otherwise once the
     * fragment has made its view.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mMap == null) {
            mWaiting.add(callback);
        } else {
            postReady(callback);
        }
    }

    private void postReady(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }
}
