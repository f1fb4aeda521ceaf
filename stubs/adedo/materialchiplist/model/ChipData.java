/*
 * Stand-in for the maker's own chip list library (adedo.materialchiplist), written for this
 * project from the calls its users make: the library is not published anywhere.
 */
package adedo.materialchiplist.model;

import android.graphics.drawable.Drawable;

/**
 * One chip of a ChipList: an id, an icon, the text shown (info) and the caller's data.
 */
public class ChipData {

    private String uniqueId;
    private Drawable iconDrawable;
    private String info;
    private Object data;

    public ChipData() {
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public Drawable getIconDrawable() {
        return iconDrawable;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.iconDrawable = iconDrawable;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
