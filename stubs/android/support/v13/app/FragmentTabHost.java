/*
 * Stand-in for support-v13's FragmentTabHost, written for this project (support-v13 is not served):
 * a TabHost whose tabs show platform (android.app) fragments in a container.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final Map<String, Class<?>> mClasses = new HashMap<>();
    private final Map<String, Bundle> mArgs = new HashMap<>();
    private Context mContext;
    private FragmentManager mFragmentManager;
    private int mContainerId;

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        setup();
        mContext = context;
        mFragmentManager = manager;
        mContainerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> fragmentClass, Bundle args) {
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View view = new View(mContext);
                view.setMinimumWidth(0);
                view.setMinimumHeight(0);
                return view;
            }
        });
        mClasses.put(tabSpec.getTag(), fragmentClass);
        mArgs.put(tabSpec.getTag(), args);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        // Every tab change makes a new fragment and replaces the container with it, unlike
        // support-v13's class, which keeps each tab's fragment and detaches or reattaches it.
        Fragment fragment = Fragment.instantiate(mContext, mClasses.get(tabId).getName(), mArgs.get(tabId));
        mFragmentManager.beginTransaction().replace(mContainerId, fragment, tabId).commit();
    }
}
