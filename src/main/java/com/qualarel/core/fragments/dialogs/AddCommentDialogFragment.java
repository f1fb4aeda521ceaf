/*
 * Shows a dialog in which the user rates another user with a thumb up or thumb down plus a
 * comment, then sends the rating to the server. newInstance puts the rated user's id, avatar URL
 * and name into the arguments, and onCreateDialog reads them back. It then builds the two thumb
 * buttons with tinted icons, makes them exclusive of each other, and wires the send button. On a
 * successful reply, the matching ADTravelMate in Realm is marked as no longer qualifiable and its
 * previous qualification is recorded.
 */
package com.qualarel.core.fragments.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualarel.core.AdedoApplication;
import com.qualarel.core.activities.BaseActivity;
import com.qualarel.core.api.BaseAPICallback;
import com.qualarel.core.model.ADQualification;
import com.qualarel.core.model.ADTravelMate;
import com.qualarel.core.model.QualificationBody;
import com.qualarel.core.service.request.QualificationRequest;
import com.qualarel.core.utilities.MultiStateButton;
import com.qualarel.mma_v3.R;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import retrofit2.Call;
import retrofit2.Response;

public class AddCommentDialogFragment extends AppCompatDialogFragment {

    private final static String TAG = AddCommentDialogFragment.class.getSimpleName();

    private Callback mListener;

    public AddCommentDialogFragment() {
        // Required empty public constructor
    }

    public static AddCommentDialogFragment newInstance(String userId, String avatar, String name) {
        AddCommentDialogFragment f = new AddCommentDialogFragment();
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putString("avatar", avatar);
        args.putString("name", name);
        f.setArguments(args);
        return f;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Each argument defaults to an empty string. userId is final because the send handler and
        // the response callback both read it after this method has returned.
        final String userId = args.getString("userId", "");
        String avatar = args.getString("avatar", "");
        String name = args.getString("name", "");

        // The view is inflated with a null parent because it is handed to the AlertDialog builder,
        // which attaches it.
        View v = getActivity().getLayoutInflater().inflate(R.layout.fragment_add_comment_dialog, null);

        final EditText tv = (EditText) v.findViewById(R.id.comment);
        CircleImageView avatarIv = (CircleImageView) v.findViewById(R.id.avatar);
        TextView nameTv = (TextView) v.findViewById(R.id.name);

        final MultiStateButton thumb_up = (MultiStateButton) v.findViewById(R.id.thumb_up);
        final MultiStateButton thumb_down = (MultiStateButton) v.findViewById(R.id.thumb_down);

        Drawable thumb_upDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_thumb_up));
        // mutate() gives this drawable its own state, so tinting it does not change other
        // drawables loaded from the same icon resource, including the second thumb-up copy below.
        thumb_upDrawable.mutate();
        TypedValue color = new TypedValue();
        // The active thumb-up tint comes from the theme's colorPrimaryDark, while the active
        // thumb-down tint uses the fixed color_primary resource; both inactive copies use
        // color_accent.
        getContext().getTheme().resolveAttribute(R.attr.colorPrimaryDark, color, true);

        DrawableCompat.setTint(thumb_upDrawable, color.data);

        Drawable thumb_upDrawableDeactivated = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_thumb_up));
        thumb_upDrawableDeactivated.mutate();
        DrawableCompat.setTint(thumb_upDrawableDeactivated, getResources().getColor(R.color.color_accent));

        Drawable thumb_downDrawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_thumb_down));
        thumb_downDrawable.mutate();
        DrawableCompat.setTint(thumb_downDrawable, getResources().getColor(R.color.color_primary));

        Drawable thumb_downDrawableDeactivated = DrawableCompat.wrap(getResources().getDrawable(R.drawable.ic_thumb_down));
        thumb_downDrawableDeactivated.mutate();
        DrawableCompat.setTint(thumb_downDrawableDeactivated, getResources().getColor(R.color.color_accent));

        // The two listeners make the buttons exclusive: turning one ON switches the other OFF. The
        // OFF change that this triggers does nothing in the other listener, so the callbacks do
        // not loop.
        thumb_up.setListener(new MultiStateButton.MultiStateButtonListener() {
            @Override
            public void onStateChange(MultiStateButton.ButtonState buttonState) {
                Log.d(TAG, "Stage change for thumb up button : " + buttonState);
                if (buttonState == MultiStateButton.ButtonState.ON) {
                    thumb_down.setState(MultiStateButton.ButtonState.OFF);
                }
            }
        });

        thumb_down.setListener(new MultiStateButton.MultiStateButtonListener() {
            @Override
            public void onStateChange(MultiStateButton.ButtonState buttonState) {
                Log.d(TAG, "Stage change for thumb down button : " + buttonState);
                if (buttonState == MultiStateButton.ButtonState.ON) {
                    thumb_up.setState(MultiStateButton.ButtonState.OFF);
                }
            }
        });

        // Each array lists the accent-tinted copy first and the primary-tinted copy second;
        // MultiStateButton decides which index is drawn for which state.
        thumb_up.setButtonDrawables(new Drawable[]{thumb_upDrawableDeactivated, thumb_upDrawable});

        thumb_down.setButtonDrawables(new Drawable[]{thumb_downDrawableDeactivated, thumb_downDrawable});

        // Picasso loads the avatar only when a URL was given; otherwise the image view keeps its
        // layout content.
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.with(getActivity()).load(avatar).into(avatarIv);
        }
        nameTv.setText(name);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.add_commentary);
        alertDialogBuilder.setView(v);
        alertDialogBuilder.setPositiveButton(getResources().getText(R.string.send), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // A rating needs a vote: with both thumbs OFF, a toast asks for one and no request
                // is built.
                if (thumb_up.getState() == MultiStateButton.ButtonState.OFF && thumb_down.getState() == MultiStateButton.ButtonState.OFF) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.needs_thumb), Toast.LENGTH_LONG).show();
                } else {
                    QualificationBody newBody = new QualificationBody();
                    newBody.setCommentText(tv.getText().toString());
                    // Only an ON thumb up gives "up"; any other state that reaches this point,
                    // such as thumb down ON, gives "down".
                    if (thumb_up.getState() == MultiStateButton.ButtonState.ON)
                        newBody.setVote("up");
                    else newBody.setVote("down");

                    // The request receives the hosting activity's Realm, so the host must be a
                    // BaseActivity or the cast throws ClassCastException.
                    QualificationRequest request = new QualificationRequest(userId, newBody, ((BaseActivity) getActivity()).getRealm());
                    request.executeRequest(new BaseAPICallback<ADQualification>() {
                        @Override
                        public void onFailure(Call<ADQualification> call, Throwable t) {
                            super.onFailure(call, t);
                        }

                        @Override
                        public void onResponse(Call<ADQualification> call, Response<ADQualification> response) {
                            super.onResponse(call, response);
                            // Realm is changed only when isResoponseOK() reports success and a
                            // body arrived; a failed or empty reply leaves the stored mate
                            // untouched.
                            if (isResoponseOK() && response.body() != null) {
                                ADQualification adQualification = response.body();
                                // The mate is looked up in the application's Realm by its userID
                                // field, matched against this dialog's userId argument.
                                Realm realm = AdedoApplication.getInstance().getRealm();
                                ADTravelMate mate = realm.where(ADTravelMate.class).equalTo("userID", userId).findFirst();

                                // The transaction is opened and committed even when no matching
                                // mate exists, so it is never left open.
                                realm.beginTransaction();
                                if (mate != null) {
                                    // The mate is flagged as no longer qualifiable once the server
                                    // has accepted the rating.
                                    mate.setCanQualify(false);
                                    // The vote returned by the server decides what is stored, not
                                    // the vote that was sent. For example, a reply vote of "up"
                                    // stores "up", and any value other than up or down stores
                                    // "none".
                                    if ("up".equals(adQualification.getVote())) {
                                        mate.setPreviousQualification("up");
                                    } else if ("down".equals(adQualification.getVote())) {
                                        mate.setPreviousQualification("down");
                                    } else {
                                        mate.setPreviousQualification("none");
                                    }
                                    realm.copyToRealmOrUpdate(mate);
                                }
                                realm.commitTransaction();
                            }
                        }
                    });

                    // The dialog is dismissed right after sending, without waiting for the reply;
                    // the callback above still runs when the reply arrives.
                    dialogInterface.dismiss();
                }
            }
        });

        alertDialogBuilder.setNegativeButton(getResources().getText(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        AlertDialog dialog = alertDialogBuilder.create();
        return dialog;
    }

    public void setOnCallbackListener(Callback l) {
        this.mListener = l;
    }

    public interface Callback {

        void onClickOK(int tripId, Integer passengerId, Integer actionType, String observation);
    }
}
