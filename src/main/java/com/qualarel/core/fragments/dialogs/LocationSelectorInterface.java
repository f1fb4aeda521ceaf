package com.qualarel.core.fragments.dialogs;

import com.qualarel.core.activities.SearchActivity;
import com.qualarel.core.object.Address;

/**
 * <h1>Interface for the location selector callback</h1>
 */
public interface LocationSelectorInterface {
    /**
     * type tells the receiver which search point the chosen address fills.
     */
    void onPlaceSelected(Address address, SearchActivity.SEARCH_POINTS type);
}
