package com.qualarel.core.fragments.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualarel.mma_v3.R;

/**
 * A fragment that only shows one text, given as a string resource (for example the "requested"
 * label in place of a trip's buttons).
 */
public class TextFragment extends Fragment {

    private static final String ARG_TEXT = "text";

    private int mText;

    public TextFragment() {
        // Required empty public constructor
    }

    public static Fragment newInstance(int text) {
        TextFragment fragment = new TextFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mText = getArguments().getInt(ARG_TEXT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_text, container, false);
        TextView text = (TextView) v.findViewById(R.id.trips_text);
        if (mText != 0) {
            text.setText(mText);
        }
        return v;
    }
}
