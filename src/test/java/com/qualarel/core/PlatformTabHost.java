package com.qualarel.core;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host configuration (named in robolectric.properties): lets the platform's own TabHost run, which
 * puts each tab's indicator in the TabWidget and listens to its clicks, as on a device.
 */
@Implements(TabHost.class)
public class PlatformTabHost extends ShadowViewGroup {
}
