package com.torsalix.bb2coreModule.commonsectionview.section;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of a product deck or carousel (a product, a promo, a header, a footer, a placeholder),
 * with the view type it is drawn with. A shimmer item is a placeholder shown while data loads.
 * Parcelable, so that lists of them go in Bundles; a subclass writes its own fields after these.
 */
public abstract class AbstractProductItemBB2 implements Parcelable {

    private int type;
    private boolean isShimmerItem;

    public AbstractProductItemBB2() {
    }

    public AbstractProductItemBB2(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isShimmerItem() {
        return isShimmerItem;
    }

    public void setIsShimmerItem(boolean isShimmerItem) {
        this.isShimmerItem = isShimmerItem;
    }

    /**
     * The section the row is shown in, and that section's row in the page; a product row passes
     * them to its product (rows without a product have nothing to keep them).
     */
    public void setSectionId(int sectionId) {
    }

    public void setSectionPosition(int sectionPosition) {
    }

    protected AbstractProductItemBB2(Parcel in) {
        type = in.readInt();
        isShimmerItem = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeByte((byte) (isShimmerItem ? 1 : 0));
    }
}
