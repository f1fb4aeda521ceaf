package com.qualarel.core.fragments;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualarel.core.utilities.MultiStateButton;
import com.qualarel.mma_v3.R;

/**
 * Step 4 of the trip creation wizard: seats, contribution, comments, the women-only restriction
 * and privacy. Each change is reported at once to the host activity, which must implement
 * {@link Callback}. The host configures the step for the trip type (setSrc, setTripTransport,
 * setShowSeats, setShowContribution) before showing it; when both seats and contribution are
 * hidden the whole details section (more_details_ll) is gone, which the host reads as "not asked".
 */
public class TripPublishFragment extends Fragment {
    private static final String TAG = TripPublishFragment.class.getSimpleName();

    /**
     * Told every change of the step's values.
     */
    public interface Callback {
        /**
         * -1 when the seats field holds no number.
         */
        void onSeatsChanged(int seats);

        /**
         * 0 when the contribution field holds no number.
         */
        void onContributionChanged(int contribution);

        void onCommentsChanged(String comments);

        void onOnlyWomenRestrictionChanged(boolean onlyWomen);

        void onPrivacyChanged(boolean privateTrip);
    }

    private Callback mListener;

    private String mSrc;
    private String mTripTransport;
    private boolean mShowSeats = true;
    private boolean mShowContribution = true;
    private boolean mOnlyWomen = false;
    private boolean mPrivateTrip = false;

    private LinearLayout moreDetailsLayout;
    private LinearLayout seatsLayout;
    private LinearLayout contributionLayout;
    private EditText seatsEditText;
    private EditText contributionEditText;
    private EditText commentsEditText;
    private MultiStateButton onlyWomanButton;
    private TextView onlyWomanLabel;
    private LinearLayout privacyButtonLayout;
    private TextView privacyButtonText;
    private ImageView privacyButtonIcon;

    public TripPublishFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView");
        View v = inflater.inflate(R.layout.fragment_trip_publish, container, false);

        moreDetailsLayout = (LinearLayout) v.findViewById(R.id.more_details_ll);
        seatsLayout = (LinearLayout) v.findViewById(R.id.seats_layout);
        contributionLayout = (LinearLayout) v.findViewById(R.id.contribution_layout);
        seatsEditText = (EditText) v.findViewById(R.id.seats_et);
        contributionEditText = (EditText) v.findViewById(R.id.contribution_et);
        commentsEditText = (EditText) v.findViewById(R.id.comments_et);
        onlyWomanButton = (MultiStateButton) v.findViewById(R.id.only_woman);
        onlyWomanLabel = (TextView) v.findViewById(R.id.only_woman_label);
        privacyButtonLayout = (LinearLayout) v.findViewById(R.id.privacy_button_layout);
        privacyButtonText = (TextView) v.findViewById(R.id.privacy_button_text);
        privacyButtonIcon = (ImageView) v.findViewById(R.id.privacy_button_icon);

        seatsEditText.addTextChangedListener(new AfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.onSeatsChanged(parse(s, -1));
                }
            }
        });
        contributionEditText.addTextChangedListener(new AfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.onContributionChanged(parse(s, 0));
                }
            }
        });
        commentsEditText.addTextChangedListener(new AfterTextChanged() {
            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.onCommentsChanged(s.toString());
                }
            }
        });

        setUpOnlyWomanButton();

        showPrivacy();
        View.OnClickListener privacyClick = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPrivateTrip = !mPrivateTrip;
                showPrivacy();
                if (mListener != null) {
                    mListener.onPrivacyChanged(mPrivateTrip);
                }
            }
        };
        privacyButtonLayout.setOnClickListener(privacyClick);
        privacyButtonText.setOnClickListener(privacyClick);

        showHints();
        showSections();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        moreDetailsLayout = null;
    }

    /**
     * The two-person icon (tinted with the theme's primary colour) is OFF, the women-only icon ON.
     */
    private void setUpOnlyWomanButton() {
        Drawable womanAndMan = DrawableCompat.wrap(getResources().getDrawable(R.drawable.woman_and_man));
        TypedValue colorPrimary = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, colorPrimary, true);
        DrawableCompat.setTint(womanAndMan, colorPrimary.data);
        onlyWomanButton.setButtonDrawables(new Drawable[]{
                womanAndMan,
                getResources().getDrawable(R.drawable.solo_mujeres_2)});
        if (mOnlyWomen) {
            onlyWomanButton.setState(MultiStateButton.ButtonState.ON);
        }
        onlyWomanLabel.setText(mOnlyWomen ? R.string.only_woman_label_ON : R.string.only_woman_label);
        onlyWomanLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onlyWomanButton.onClickBehaviour();
            }
        });
        onlyWomanButton.setListener(new MultiStateButton.MultiStateButtonListener() {
            @Override
            public void onStateChange(MultiStateButton.ButtonState newState) {
                mOnlyWomen = newState == MultiStateButton.ButtonState.ON;
                onlyWomanLabel.setText(mOnlyWomen ? R.string.only_woman_label_ON : R.string.only_woman_label);
                if (mListener != null) {
                    mListener.onOnlyWomenRestrictionChanged(mOnlyWomen);
                }
            }
        });
    }

    /**
     * An open lock for a public trip, a closed one for a private trip, tinted with the theme's
     * primary colour.
     */
    private void showPrivacy() {
        Drawable drawable;
        if (mPrivateTrip) {
            privacyButtonText.setText(R.string.privacy_label_ON);
            drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.lock_closed));
        } else {
            privacyButtonText.setText(R.string.privacy_label_OFF);
            drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.lock_open));
        }
        TypedValue colorPrimary = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.colorPrimary, colorPrimary, true);
        DrawableCompat.setTint(drawable, colorPrimary.data);
        privacyButtonIcon.setImageDrawable(drawable);
    }

    /**
     * Pedestrians ask for seats and offer a contribution, so their hints differ from those of
     * drivers and cyclists.
     */
    private void showHints() {
        if (TripTypeFragment.TRIP_TYPE.pedestrian.toString().equals(mSrc)) {
            seatsEditText.setHint(R.string.pedestrian_required_seats);
            contributionEditText.setHint(R.string.pedestrian_contribution);
        } else {
            seatsEditText.setHint(R.string.seats);
            contributionEditText.setHint(R.string.contribution);
        }
    }

    /**
     * The contribution is also hidden when the community's theme does not set the contributions
     * attribute to "true", as on the trip edition screen.
     */
    private void showSections() {
        boolean contribution = mShowContribution && contributionsAllowed();
        seatsLayout.setVisibility(mShowSeats ? View.VISIBLE : View.GONE);
        contributionLayout.setVisibility(contribution ? View.VISIBLE : View.GONE);
        moreDetailsLayout.setVisibility(mShowSeats || contribution ? View.VISIBLE : View.GONE);
    }

    private boolean contributionsAllowed() {
        TypedValue contributions = new TypedValue();
        getActivity().getTheme().resolveAttribute(R.attr.contributions, contributions, true);
        return "true".equals(contributions.coerceToString());
    }

    private static int parse(Editable s, int empty) {
        try {
            return Integer.parseInt(s.toString().trim());
        } catch (NumberFormatException ex) {
            return empty;
        }
    }

    /**
     * The trip type (TripTypeFragment.TRIP_TYPE name) the step is shown for.
     */
    public void setSrc(String src) {
        mSrc = src;
        if (moreDetailsLayout != null) {
            showHints();
        }
    }

    /**
     * The transport resource of the trip type, or null for a pedestrian.
     */
    public void setTripTransport(String tripTransport) {
        mTripTransport = tripTransport;
    }

    public void setShowSeats(boolean showSeats) {
        mShowSeats = showSeats;
        if (moreDetailsLayout != null) {
            showSections();
        }
    }

    public void setShowContribution(boolean showContribution) {
        mShowContribution = showContribution;
        if (moreDetailsLayout != null) {
            showSections();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            mListener = (Callback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement Callback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * A TextWatcher that only cares about the text after each change.
     */
    private abstract static class AfterTextChanged implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }
}
