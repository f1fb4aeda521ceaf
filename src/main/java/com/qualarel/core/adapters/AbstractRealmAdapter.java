package com.qualarel.core.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.qualarel.core.activities.BaseActivity;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmObject;
import io.realm.RealmResults;

/**
 * Adapter class to load and add headers, footers and progress bars.
 */
public abstract class AbstractRealmAdapter<T extends RealmObject, VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH>
        implements BaseActivity.BaseActivityRealmChangeListener, RealmChangeListener {

    public static final int HEADER_COUNT = 1;
    public static final int FOOTER_COUNT = 1;
    public static final int PROGRESS_COUNT = 1;
    private static final String TAG = AbstractRealmAdapter.class.getSimpleName();
    protected AbstractRealmAdapter() {
    }

    /**
     * Types of items within a RecycleView.
     */
    public enum ItemType {
        HEADER,
        ITEM,
        FOOTER,
        PROGRESS
    }

    protected Context mContext;
    protected Realm mRealm;
    protected RealmResults<T> mResults;

    /**
     * Constructor that initializes values and retrieves initial data from query.
     * @param realm Defined and initialized realm abstract object.
     * @param context Application or Activity context to be used.
     */
    public AbstractRealmAdapter(Realm realm, Context context) {
        mRealm = realm;
        mContext = context;
        // loadData runs inside this constructor, before subclass fields are initialised. It must
        // return non-null results, because the listener is attached to them right away.
        mResults = loadData(realm);
        // Any change to the query results triggers onChange, which refreshes the whole list.
        mResults.addChangeListener(this);
        notifyDataSetChanged();
    }

    public int getHeaderCount() {
        return hasHeader() ? HEADER_COUNT : 0;
    }

    public int getFooterCount() {
        return hasFooter() ? FOOTER_COUNT : 0;
    }

    public int getProgressCount() {
        return hasProgress() ? PROGRESS_COUNT : 0;
    }

    /**
     * loadData should return the specific query to initialize and load data.
     * @param realm Abstract realm initialized object.
     * @return Queried specific list of items to be used in adapter.
     */
    protected abstract RealmResults<T> loadData(Realm realm);

    public abstract boolean hasHeader();

    public abstract boolean hasFooter();

    public abstract boolean hasProgress();

    public void onDestroy(){

    }

    public boolean isHeader(int position) {
        // The header can only be position 0.
        return hasHeader() && position < HEADER_COUNT;
    }

    public boolean isFooter(int position) {
        // The footer follows the header and the items. With a header and 3 items, the footer is at
        // position 4.
        return hasFooter() && position >= getCount() + getHeaderCount();
    }

    @Override
    public long getItemId(int position) {
        T item = getItem(position);
        // Header, footer and empty-list positions have no item, so the position itself is used as
        // the id.
        return item != null ? item.hashCode() : position;

    }

    @Override
    public int getItemViewType(int position) {
        // Positions beyond the loaded results show the progress item
        if (mResults.size() <= position - getHeaderCount() - getFooterCount()) {
            return ItemType.PROGRESS.ordinal();
        }

        return isHeader(position) ? ItemType.HEADER.ordinal() :
                    isFooter(position) ? ItemType.FOOTER.ordinal() :
                            ItemType.ITEM.ordinal();
    }

    /**
     * Method used to retrieve the item asociated with its view.
     * @param position Item position considering Header and Footer positions.
     * @return Item to specific view.
     */
    public T getItem(int position) {
        // The header offset is removed before indexing. Header, footer and an empty result all
        // give null.
        return (isHeader(position) || isFooter(position) ||
                mResults.isEmpty()) ? null :
                mResults.get(position - getHeaderCount());
    }

    @Override
    public int getItemCount() {
        Log.d(TAG, "Count : " + getHeaderCount() + "/" + getCount() + "/" + getFooterCount() + "/" + getProgressCount() + " for object : " + toString());
        // Rows are laid out in this order: header, items, footer, progress.
        return getHeaderCount() + getCount() + getFooterCount() + getProgressCount();
    }

    public int getCount() {
        return mResults != null ? mResults.size() : 0;
    }

    /**
     * Set queried data in global results. This method uses set directly data in internal
     * results and notifies.
     * @param results RealmResults with model object.
     */
    public void setData(RealmResults<T> results) {
        // Replaces the results and refreshes the list without reloading through loadData.
        if (mResults != null) {
            mResults.removeChangeListener(this);
        }
        mResults = results;
        if (mResults != null) {
            mResults.addChangeListener(this);
        }
        notifyDataSetChanged();
    }

    /**
     * Callback executed when query results are updated.
     */
    @Override
    public void onChange() {
        Log.d(TAG, "Change detected in query, updating list for : " + mResults.toString() + " | List :  " + toString());
        notifyDataSetChanged();
    }
}
