/*
 * Final registration step: a single Continue button opens LoginActivity.
 */
package com.qualarel.core.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qualarel.core.activities.LoginActivity;
import com.qualarel.mma_v3.R;

public class EnterpriseRegistrationSummary extends Fragment {
    private Button mRegisterContinue;

    public EnterpriseRegistrationSummary() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get looks
        View view = inflater.inflate(R.layout.fragment_enterprise_register_summary, container, false);

        mRegisterContinue = (Button) view.findViewById(R.id.btnContinue);

        mRegisterContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Go to loginActivity
                Intent intent = new Intent(getContext(), LoginActivity.class);
                // Started for result with request code 0, so any result comes back to this
                // fragment's onActivityResult.
                startActivityForResult(intent, 0);
            }
        });

        return view;
    }
}
