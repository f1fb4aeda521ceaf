/*
 * Binds one advertisement to a list row and reacts when its image is tapped. fillAdData remembers
 * the ad and loads its first Android banner image with Picasso. onClick then uses that remembered
 * ad either to fetch an event and open its detail screen, or to open the ad's target as a URI in a
 * viewing app. The action string chooses the path, and action_id supplies either the event id or
 * the URI.
 */
package com.qualarel.core.containers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.EventDetailActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADAd;
import com.qualarel.core.model.ADEvent;
import com.qualarel.core.model.RealmString;
import com.qualarel.core.service.request.EventRequest;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Response;

public class AdContainer extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final String TAG = AdContainer.class.getSimpleName();

    ImageView adImage;

    /**
     * This stays null until fillAdData runs, and taps made before that are ignored.
     */
    private ADAd adData;

    public AdContainer(final View view) {
        super(view);
        adImage = (ImageView)view.findViewById(R.id.imageAds);
        adImage.setOnClickListener(this);
    }

    public void resetContainer() {

    }

    public void fillAdData(final ADAd ad, final Context context){
        adData = ad;
        // The banner list must hold at least one entry, because index 0 is read without a check.
        Picasso.with(context)
                .load(ad.getBannerImagesAndroid().get(0).getString())
                .into(adImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        // Redraws the image once Picasso has set it. A load error leaves the view
                        // as it was.
                        adImage.invalidate();
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        if (adData != null)
            switch (adData.getAction()) {
                // The event is fetched into the current activity's Realm before
                // EventDetailActivity starts. Only its id travels in the intent, under
                // "intent_event_id".
                case "open_event_detail":
                    final BaseActivity activity = (BaseActivity) AdedoApplication
                            .getInstance().getCurrentActivity();
                    // The app's current activity, not this row's context, hosts the request and
                    // the later screen change or toast.
                    EventRequest request = new EventRequest(adData.getAction_id(), activity.getRealm());
                    request.executeRequest(new BaseAPICallback<ADEvent>(){

                        @Override
                        public void onResponse(Call<ADEvent> call, Response<ADEvent> response) {
                            super.onResponse(call, response);
                            if(isResoponseOK()) {
                                Intent goToEvent = new Intent(activity, EventDetailActivity.class);
                                goToEvent.putExtra("intent_event_id", adData.getAction_id());
                                activity.startActivity(goToEvent);
                            } else {
                                // A non-OK reply and a network failure both show the same
                                // retrieval error toast.
                                Toast.makeText(activity, activity.getResources().
                                        getString(R.string.event_retrieval_error),
                                        Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<ADEvent> call, Throwable t) {
                            super.onFailure(call, t);
                            Toast.makeText(activity, activity.getResources().
                                            getString(R.string.event_retrieval_error),
                                    Toast.LENGTH_LONG).show();
                        }

                    });
                    break;
                case "open_url":
                    Intent goToURL = new Intent(Intent.ACTION_VIEW);
                    // For this action, action_id is parsed as the URI to view, so it holds a full
                    // address rather than an id.
                    goToURL.setData(Uri.parse(adData.getAction_id()));
                    view.getContext().startActivity(goToURL);
                // Unknown actions do nothing.
                default:
                    break;
            }
    }
}
