/*
 * Opens SearchActivity with no extras, ignoring title, body and data, so data may be null.
 */
package com.qualarel.core.data.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qualarel.core.activities.SearchActivity;

public class OpenTripSearch extends NotificationActionCommand {
    @Override
    public Intent getIntent(Context context, String title, String body, Bundle data) {
        Intent intent = new Intent(context, SearchActivity.class);
        return intent;
    }
}
