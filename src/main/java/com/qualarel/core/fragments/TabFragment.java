/*
 * An abstract support-library Fragment that inflates a layout (R.layout.main unless a subclass
 * changes it), has the subclass build its tabs, and then selects a tab. onCreate reads an optional
 * boolean refresh flag from the arguments. onCreateView calls initialiseTabHost, which must assign
 * mTabHost, then selects the tab saved in state and after that the tab named in the arguments, so
 * an argument tab wins when both exist. AddTab gives each tab an inflated indicator with a title
 * and an icon and registers its fragment class and arguments with the tab host.
 */
package com.qualarel.core.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.qualarel.mma_v3.R;

import java.util.HashMap;

/**
 * Un fragmento que tiene un tabhost al cual se le pueden ir agregando pestañas
 * y determinando qué clase ocupará cuando se contruye el activity.
 */
public abstract class TabFragment extends Fragment {
    private static final String TAG = TabFragment.class.getSimpleName();

    public static final String TAB_KEY = "tab";
    /**
     * Argument key for the boolean copied into refresh.
     */
    public static final String REFRESEH_KEY = "refresh";


    /**
     * Must be assigned by initialiseTabHost, because onCreateView calls setCurrentTabByTag on it
     * right after.
     */
    protected FragmentTabHost mTabHost;
    private ViewPager mViewPager;
    protected HashMap<String, TabInfo> mapTabInfo = new HashMap<String, TabInfo>();
    /**
     * Subclasses can replace this before onCreateView runs to inflate a different layout.
     */
    protected int layout = R.layout.main;

    protected boolean refresh = false;

    /**
     * Holds what AddTab needs for one tab: tag, title, icon resource, fragment class and
     * arguments.
     */
    protected class TabInfo {
        private String title;
        private int drawable;
        private String tag;
        private Class<?> clss;
        private Bundle args;
        private Fragment fragment;

        public TabInfo(String tag, String title, Class<?> clazz, Bundle args, int drawable) {
            this.tag = tag;
            this.clss = clazz;
            this.args = args;
            this.title = title;
            this.drawable = drawable;
        }

        public Class<?> getClss() {
            return clss;
        }

        public Bundle getArgs() {
            return args;
        }

        public String getTitle() {
            return title;
        }

        public String getTag() {
            return tag;
        }

        public int getDrawable() {
            return drawable;
        }
    }

    public TabFragment() {
        super();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // refresh stays false when there are no arguments or the key is missing.
        if (this.getArguments() != null && this.getArguments().containsKey(REFRESEH_KEY)) {
            this.refresh = this.getArguments().getBoolean(REFRESEH_KEY);
        }

        Log.d(TAG, "refresh " + this.refresh);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(layout, container, false);

        //check if we have a tab set, if so, construct tab and assign fragment, then set tab
        initialiseTabHost(savedInstanceState, v);
        if (savedInstanceState != null) {
            // Restores the tab tag saved under TAB_KEY.
            mTabHost.setCurrentTabByTag(savedInstanceState.getString(TAB_KEY)); //set the tab as per the saved state
        }

        Bundle b = getArguments();
        // Runs after the saved-state selection, so when arguments exist their tab tag has the last
        // word.
        if (b!=null) {
            String tab = b.getString(TAB_KEY);
            mTabHost.setCurrentTabByTag(tab);
        }

        return v;
    }

    /**
     * Receives the savedInstanceState passed to onCreateView, plus the freshly inflated root view.
     */
    protected abstract void initialiseTabHost(Bundle args, View v);

    /**
     * The fragment argument supplies the inflater through getActivity, so it must be attached to
     * an activity. The indicator is inflated against the tab widget without being attached, then
     * handed to the tab spec.
     */
    protected static void AddTab(TabFragment activity, FragmentTabHost tabHost, TabHost.TabSpec tabSpec, TabInfo tabInfo) {
        View tabIndicator = LayoutInflater.from(activity.getActivity()).inflate(R.layout.tab_indicator_holo, tabHost.getTabWidget(), false);
        final TextView title = (TextView) tabIndicator.findViewById(R.id.title);
        title.setText(tabInfo.getTitle());
        final ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
        icon.setImageResource(tabInfo.getDrawable());

        tabSpec.setIndicator(tabIndicator);
        tabHost.addTab(tabSpec, tabInfo.getClss(), tabInfo.getArgs());
    }

}
