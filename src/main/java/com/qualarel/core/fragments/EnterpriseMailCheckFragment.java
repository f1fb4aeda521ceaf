/*
 * Checks an email address as the user types it and shows whether it may be used to register. Each
 * text change stores the text, clears the valid flag and bumps a call counter. Well-formed
 * addresses then go to CheckEmailRequest, whose callback draws one of four outcomes (new address
 * with its community, already registered user, rejected address, connection error), but only if no
 * later keystroke has started another call. A success also applies the community's Android theme,
 * falling back to AdedoAbierto, and reveals the register button, whose click hands the stored
 * email to EnterpriseRegisterActivity.goToRegistrationForm.
 */
package com.qualarel.core.fragments;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.EnterpriseRegisterActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.api.BaseAPIRequest;
import com.qualarel.core.object.ADCheckEmailResult;
import com.qualarel.core.service.Adedo;
import com.qualarel.core.service.request.CheckEmailRequest;
import com.qualarel.core.utilities.Utils;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

import me.grantland.widget.AutofitTextView;

import retrofit2.Call;
import retrofit2.Response;

public class EnterpriseMailCheckFragment extends Fragment implements TextWatcher {
    private static final String TAG = EnterpriseMailCheckFragment.class.getSimpleName();

    private EditText mEmailInput;
    private RelativeLayout mFeedbackLayout;
    private ImageView mFeedbackIcon;
    private AutofitTextView mFeedbackText;
    private Button mRegisterButton;
    private ImageView mCommunityLogo;

    /**
     * Text of the input as of the last change, read again from the EditText; the register button
     * passes exactly this value on.
     */
    private String mCurrentEmail;
    /**
     * Gate for the register button: cleared on every text change and set again only by a matching
     * success response, so a click between typing and the answer does nothing.
     */
    private boolean mIsValidEmail = false;
    /**
     * Counts text changes; each request keeps its own snapshot and drops its result if the counter
     * has moved on. Example: if a request took ID 5 and one more keystroke raised the counter to
     * 6, the reply for 5 finds 5 != 6 and changes nothing.
     */
    private int mCurrentCall = 0;

    public EnterpriseMailCheckFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get looks
        View view = inflater.inflate(R.layout.fragment_enterprise_register_mail, container, false);
        mEmailInput = (EditText) view.findViewById(R.id.email);
        mFeedbackLayout = (RelativeLayout) view.findViewById(R.id.mail_feedback);
        mFeedbackIcon = (ImageView) view.findViewById(R.id.feedback_icon);
        mFeedbackText = (AutofitTextView) view.findViewById(R.id.feedback_text);
        mRegisterButton = (Button) view.findViewById(R.id.register_button);
        mCommunityLogo = (ImageView) view.findViewById(R.id.company_logo);

        // Build autofitTextView
        mFeedbackText.getAutofitHelper().setEnabled(true);

        // Add listeners
        mEmailInput.addTextChangedListener(this);

        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When pressed, go with the current email
                if (mIsValidEmail && getActivity() != null) {
                    ((EnterpriseRegisterActivity) getActivity()).goToRegistrationForm(mCurrentEmail);
                }
            }
        });

        return view;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Reads the whole field rather than the changed span given in the arguments.
        mCurrentEmail = mEmailInput.getText().toString();
        mIsValidEmail = false;
        // Incremented even for malformed text, so replies to earlier requests are discarded once
        // the user keeps typing past a valid address.
        mCurrentCall++;
        // If valid email check for 200 response, grayish otherwise
        if (Utils.isEmailValid(mCurrentEmail)) {
            // Snapshot of the counter for this request, held in a final local so the anonymous
            // callback can compare it later.
            final int callID = 1 * mCurrentCall;
            // No request runs for text that fails Utils.isEmailValid; the feedback row then keeps
            // whatever it last showed, but the button stays inert because mIsValidEmail is false.
            BaseAPIRequest<ADCheckEmailResult, Adedo> checkRequest = new CheckEmailRequest(mCurrentEmail);
            checkRequest.executeRequest(new BaseAPICallback<ADCheckEmailResult>() {
                @Override
                public void onResponse(Call<ADCheckEmailResult> call, Response<ADCheckEmailResult> response) {
                    // Lets BaseAPICallback handle the response before this fragment decides
                    // whether to use it.
                    super.onResponse(call, response);
                    final Context context = getContext();
                    // getContext() is null after detach, so a reply arriving then is dropped; the
                    // nested callID check then discards replies superseded by a newer keystroke.
                    if (context != null && isResoponseOK()) {
                        // Only deal with the response if I'm the most recent call
                        if (callID == mCurrentCall) {
                            // check true with exists false means a new address in a known
                            // community: show a tinted done icon, the community name and logo,
                            // apply its theme and offer registration.
                            if (response.body().isCheck() && !response.body().isExists()) {
                                // Valid email
                                Drawable doneIcon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_done_black_36dp));
                                DrawableCompat.setTint(doneIcon, getResources().getColor(R.color.white));
                                mFeedbackLayout.setVisibility(View.VISIBLE);
                                // The getDrawable overload that takes a theme exists only from
                                // Lollipop; older versions use the one-argument form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    mFeedbackLayout.setBackground(getResources().getDrawable(R.drawable.enterprise_register_success, getActivity().getTheme()));
                                else
                                    mFeedbackLayout.setBackground(getResources().getDrawable(R.drawable.enterprise_register_success));
                                mFeedbackIcon.setImageDrawable(doneIcon);
                                // Html.fromHtml renders any markup the string resource holds
                                // around the community name.
                                mFeedbackText.setText(Html.fromHtml(getContext().getString(R.string.email_check_ok,response.body().getCommunity().getName())));

                                // The logo is loaded only for a non-null, non-empty asset;
                                // otherwise mCommunityLogo keeps its previous image and
                                // visibility.
                                if (null != response.body().getCommunity().getLogoAsset() && !response.body().getCommunity().getLogoAsset().isEmpty()) {
                                    Picasso.with(context).load(response.body().getCommunity().getLogoAsset()).into(mCommunityLogo);
                                    mCommunityLogo.setVisibility(View.VISIBLE);
                                }

                                // Only this branch enables the button; every other outcome leaves
                                // the flag false from onTextChanged.
                                mIsValidEmail = true;
                                // Set the theme
                                if (null != response.body().getCommunity().getAndroidTheme() && !response.body().getCommunity().getAndroidTheme().isEmpty()) {
                                    // Stores the community's theme name in the application, then
                                    // applies the resolved theme to the host activity; setTheme
                                    // affects views inflated after this call.
                                    AdedoApplication.getInstance().setCurrentTheme(response.body().getCommunity().getAndroidTheme());
                                    if (getActivity() != null)
                                        getActivity().setTheme(AdedoApplication.getInstance().getCurrentTheme());
                                } else {
                                    // Fall back to the AdedoAbierto theme
                                    AdedoApplication.getInstance().setCurrentTheme("AdedoAbierto");
                                    // Without a community theme the AdedoAbierto name and style
                                    // are applied, so a previous community's theme does not carry
                                    // over.
                                    if (getActivity() != null)
                                        getActivity().setTheme(R.style.AdedoAbierto);
                                }

                                mRegisterButton.setVisibility(View.VISIBLE);
                            } else if (response.body().isCheck() && response.body().isExists()) {
                                // Registered email
                                Drawable crossIcon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_close_white_24dp));
                                DrawableCompat.setTint(crossIcon, getResources().getColor(R.color.white));
                                // check and exists both true: the address already belongs to a
                                // user, shown with the warning background, a cross icon and that
                                // user's name.
                                mFeedbackLayout.setVisibility(View.VISIBLE);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                    mFeedbackLayout.setBackground(getResources().getDrawable(R.drawable.enterprise_register_warning, getActivity().getTheme()));
                                } else {
                                    mFeedbackLayout.setBackground(getResources().getDrawable(R.drawable.enterprise_register_warning));
                                }
                                if (null != response.body().getCommunity().getLogoAsset() && !response.body().getCommunity().getLogoAsset().isEmpty()) {
                                    Picasso.with(context).load(response.body().getCommunity().getLogoAsset()).into(mCommunityLogo);
                                    mCommunityLogo.setVisibility(View.VISIBLE);
                                }
                                mFeedbackIcon.setImageDrawable(crossIcon);
                                // First and last name are joined with a single space before being
                                // formatted into the message.
                                mFeedbackText.setText(Html.fromHtml(getContext().getString(R.string.email_check_user_exist,response.body().getUser().getFirst_name() + " " + response.body().getUser().getLast_name())));

                                mCommunityLogo.setVisibility(View.GONE);
                                // Hides the button so the only way on to the form is a new
                                // successful check.
                                mRegisterButton.setVisibility(View.GONE);
                            } else if (!response.body().isCheck()) {
                                // Not valid email
                                Drawable crossIcon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_close_white_24dp));
                                // check false: the server rejects the address, so the same warning
                                // look is used with a generic message.
                                DrawableCompat.setTint(crossIcon, getResources().getColor(R.color.white));
                                mFeedbackLayout.setVisibility(View.VISIBLE);
                                // This branch and onFailure also require a live activity for the
                                // themed overload; otherwise they fall back to the one-argument
                                // form.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
                                    mFeedbackLayout.setBackground(getResources().getDrawable(R.drawable.enterprise_register_warning, getActivity().getTheme()));
                                } else {
                                    mFeedbackLayout.setBackground(getResources().getDrawable(R.drawable.enterprise_register_warning));
                                }
                                mFeedbackIcon.setImageDrawable(crossIcon);
                                mFeedbackText.setText(Html.fromHtml(getContext().getString(R.string.email_check_not_valid)));

                                mCommunityLogo.setVisibility(View.GONE);
                                mRegisterButton.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<ADCheckEmailResult> call, Throwable t) {
                    super.onFailure(call, t);
                    final Context context = getContext();
                    // Network failures are shown only while attached and only for the latest call,
                    // mirroring the checks in onResponse; the button and logo are hidden as well.
                    if (context != null && callID == mCurrentCall) {
                        // Connection error
                        Drawable crossIcon = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_close_white_24dp));
                        DrawableCompat.setTint(crossIcon, getResources().getColor(R.color.white));
                        mFeedbackLayout.setVisibility(View.VISIBLE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null) {
                            mFeedbackLayout.setBackground(getResources().getDrawable(R.drawable.enterprise_register_warning, getActivity().getTheme()));
                        } else {
                            mFeedbackLayout.setBackground(getResources().getDrawable(R.drawable.enterprise_register_warning));
                        }
                        mFeedbackIcon.setImageDrawable(crossIcon);
                        mFeedbackText.setText(Html.fromHtml(getContext().getString(R.string.connection_error)));

                        mCommunityLogo.setVisibility(View.GONE);
                        mRegisterButton.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Nothing to do here; the check already ran in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable editable) {

    }
}
