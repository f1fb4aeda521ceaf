/*
 * Wraps an item view in a RecyclerView holder without any view lookups or state of its own.
 */
package com.qualarel.core.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ProgressContainer extends RecyclerView.ViewHolder {

    public ProgressContainer(View itemView) {
        super(itemView);
    }

}
