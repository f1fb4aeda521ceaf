/*
 * Row holder for a list item that shows service type, origin and destination addresses, pickup
 * date and passengers. These views are public fields that binding code fills directly.
 */
package com.qualarel.core.containers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qualarel.mma_v3.R;

public class PrivateViewContainer extends RecyclerView.ViewHolder {

    public TextView mServiceTextView;
    public TextView mOriginAddressTextView;
    public TextView mDestinationAddressTextView;
    public TextView mPickupDateTextView;
    public TextView mPassengersTextView;

    /**
     * Views are looked up once per row. An id missing from the layout leaves its field null.
     */
    public PrivateViewContainer(View view) {
        super(view);
        mPassengersTextView = (TextView)view.findViewById(R.id.passengers);
        mServiceTextView = (TextView)view.findViewById(R.id.serviceType);
        mOriginAddressTextView = (TextView)view.findViewById(R.id.origin_address);
        mDestinationAddressTextView = (TextView)view.findViewById(R.id.destination_address);
        mPickupDateTextView = (TextView)view.findViewById(R.id.pickUpDate);

    }
}
