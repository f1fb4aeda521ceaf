package com.qualarel.core;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Host configuration (named in robolectric.properties): lets the platform's own TabSpec run. */
@Implements(TabHost.TabSpec.class)
public class PlatformTabSpec {
}
