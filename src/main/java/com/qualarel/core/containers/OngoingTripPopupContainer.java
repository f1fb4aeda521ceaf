/*
 * Drives a popup in the host activity that shows the trip in progress, its creator and contact
 * buttons. The container registers with the OngoingTripsManager singleton and asks it to refresh.
 * The manager then calls onOngoingTripFound or onOngoingTripFinished, and their view work is
 * posted to the main thread. Tapping the popup opens the real-time screen, the message button
 * opens the trip's messages tab, and the phone button dials the creator once a user request
 * returns their phone. The click handlers read currentOngoingTripID and
 * currentOngoingOriginalTripID at tap time. onDestroy must be called to unregister.
 */
package com.qualarel.core.containers;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.activities.RealTimeActivity;
import com.qualarel.core.activities.TripDetailActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.managers.OngoingTripsManager;
import com.qualarel.core.model.ADTrip;
import com.qualarel.core.model.ADTripInstance;
import com.qualarel.core.model.ADUser;
import com.qualarel.core.service.request.UserRequest;
import com.qualarel.core.utilities.DownloadImageTask;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;

import retrofit2.Call;
import retrofit2.Response;

public class OngoingTripPopupContainer implements OngoingTripsManager.OngoingTripListener {

    /**
     * This is the host activity. The constructor finds every popup view in its layout, so that
     * layout must contain them all.
     */
    private BaseActivity context;
    private LinearLayout ongoingTripPopup;

    private final ImageView ongoingTripAvatar;
    private final TextView ongoingTripName;
    private final TextView ongoingTripDescription;
    private final ImageView ongoingTripMessageButton;
    private final ImageView ongoingTripPhoneButton;

    /**
     * Starts at 0 and changes only when a different trip is displayed. It also decides whether
     * onOngoingTripFound redraws.
     */
    private long currentOngoingTripID;
    private String currentOngoingOriginalTripID;

    /**
     * The current user's id, read from Utils when the first trip is displayed and then cached.
     */
    private String userId;

    public OngoingTripPopupContainer(BaseActivity context) {
        this.context = context;
        ongoingTripPopup = (LinearLayout) context.findViewById(R.id.ongoing_popup_layout);
        // This listener reads the fields when tapped, so it follows whichever trip was displayed
        // most recently without being set again.
        ongoingTripPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OngoingTripPopupContainer.this.context, RealTimeActivity.class);
                intent.putExtra("TRIP_ID", currentOngoingTripID);
                intent.putExtra("ORIGINAL_TRIP_ID", currentOngoingOriginalTripID);
                OngoingTripPopupContainer.this.context.startActivity(intent);
            }
        });
        ongoingTripName = (TextView) context.findViewById(R.id.ongoing_creator_name);
        ongoingTripAvatar = (ImageView) context.findViewById(R.id.ongoing_creator_avatar);
        ongoingTripDescription = (TextView) context.findViewById(R.id.ongoing_trip_state);
        ongoingTripMessageButton = (ImageView) context.findViewById(R.id.message_button);
        ongoingTripPhoneButton = (ImageView) context.findViewById(R.id.phone_button);

        // Registration comes first, so a refresh that reports at once already finds this listener.
        OngoingTripsManager.getInstance().addOngoingTripListener(this);
        OngoingTripsManager.getInstance().refreshOngoingTrip(this.context);
    }

    @Override
    public void onOngoingTripFound(final ADTrip trip, final ADTripInstance currentInstance, final ADUser creator) {
        // Repeated reports of the id already shown are skipped, so the avatar download and user
        // request run once per trip change. For example, after trip 5 is shown, another report for
        // 5 is skipped while a report for 7 redraws.
        if (currentOngoingTripID != trip.getId()) {
            // View changes are posted to the main looper, because views may only be touched on the
            // main thread.
            Handler mainHandler = new Handler(context.getMainLooper());
            Runnable changeExec = new Runnable() {
                @Override
                public void run() {
                    currentOngoingTripID = trip.getId();
                    currentOngoingOriginalTripID = trip.getOriginal_id();

                    if (userId == null)
                        userId = Utils.getUserId(context);
                    // Start download of avatar
                    String ongoingTripAvatarURL = creator.getAvatar();
                    // With no avatar URL, the default profile drawable is shown. Otherwise
                    // DownloadImageTask fetches the bitmap in the background and sets it when it
                    // arrives.
                    if (ongoingTripAvatarURL == null || ongoingTripAvatarURL.isEmpty()) {
                        ongoingTripAvatar.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_profile));
                    } else {
                        new DownloadImageTask(new DownloadImageTask.ImageTaskCallback() {
                            @Override
                            public void onImageArrival(Bitmap result) {
                                ongoingTripAvatar.setImageBitmap(result);
                            }
                        }).execute(ongoingTripAvatarURL);
                    }

                    // If the trip's owner is the current user, do not show the phone and message buttons
                    if (userId != null && userId.equals(creator.getOriginal_id())) {
                        ongoingTripPhoneButton.setVisibility(View.GONE);
                        ongoingTripMessageButton.setVisibility(View.GONE);
                    } else {
                        ongoingTripPhoneButton.setVisibility(View.VISIBLE);
                        ongoingTripMessageButton.setVisibility(View.VISIBLE);
                    }
                    ongoingTripName.setText(creator.getFirst_name() + " " + creator.getLast_name());

                    ongoingTripMessageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, TripDetailActivity.class)
                                    .putExtra("trip_instance_id", currentOngoingTripID)
                                    .putExtra("original_id", currentOngoingOriginalTripID)
                                    .putExtra("TAB_KEY", "tripmessages")
                                    .putExtra("REFRESH_KEY", true);
                            context.startActivity(intent);
                        }
                    });
                    // The phone button is wired only after the creator's user record is fetched.
                    // Until then, it keeps whatever listener it had before.
                    UserRequest requestUser = new UserRequest(creator.getOriginal_id());
                    requestUser.executeRequest(new UserRequestListener());
                    // The popup is made visible only after its content and buttons are set up.
                    ongoingTripPopup.setVisibility(View.VISIBLE);
                }
            };
            mainHandler.post(changeExec);
        }
    }

    @Override
    public void onOngoingTripFinished() {
        // Hides the popup on the main thread, then asks the manager to look for another ongoing
        // trip.
        Handler mainHandler = new Handler(context.getMainLooper());
        Runnable changeExec = new Runnable() {
            @Override
            public void run() {
                ongoingTripPopup.setVisibility(View.GONE);
                OngoingTripsManager.getInstance().refreshOngoingTrip(context);
            }
        };
        mainHandler.post(changeExec);
    }

    /**
     * If the Activity is destroyed, call this function to remove the listener
     */
    public void onDestroy() {
        OngoingTripsManager.getInstance().removeOngoingTripListener(this);
    }

    /**
     * A failure, a non-OK reply and an empty reply all wire the button with null, so taps show the
     * no-phone toast.
     */
    private class UserRequestListener extends BaseAPICallback<ADUser> {

        @Override
        public void onFailure(Call<ADUser> call, Throwable t) {
            super.onFailure(call, t);
            setPhoneButtonListener(null);
        }

        @Override
        public void onResponse(Call<ADUser> call, Response<ADUser> response) {
            super.onResponse(call, response);
            if (isResoponseOK() && response.body() != null) {
                setPhoneButtonListener(response.body().getPhone());
            } else {
                setPhoneButtonListener(null);
            }
        }
    }

    private void setPhoneButtonListener(final String phone){
        ongoingTripPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(phone)) {
                    // Whitespace around the number is trimmed before the dial URI is built; for
                    // example, " 600 123 " becomes "tel:600 123". ACTION_DIAL only opens the
                    // dialer and does not place the call.
                    String uri = "tel:" + phone.trim();
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse(uri));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, context.getResources().
                            getString(R.string.profile_no_phone), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


}
