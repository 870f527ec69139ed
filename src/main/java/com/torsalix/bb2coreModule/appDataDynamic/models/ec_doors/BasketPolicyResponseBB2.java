/*
 * Gson fills the policy from JSON, and Parcelable lets it pass between screens, with the nested
 * ViewAll and each PolicyMessageResponseBB2 parcelled through their own CREATORs. The only
 * constructor reads a parcel, so instances come either from Gson or from a parcel. The constructor
 * and writeToParcel must keep one field order.
 */
package com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Basket policy of a door: a title, a "view all" link, the policy messages and a footer.
 */
public class BasketPolicyResponseBB2 implements Parcelable {

    /**
     * Parcelable requires this to rebuild the policy from a parcel through the protected
     * constructor.
     */
    public static final Creator<BasketPolicyResponseBB2> CREATOR =
            new Creator<BasketPolicyResponseBB2>() {
                @Override
                public BasketPolicyResponseBB2 createFromParcel(Parcel parcel) {
                    return new BasketPolicyResponseBB2(parcel);
                }

                @Override
                public BasketPolicyResponseBB2[] newArray(int size) {
                    return new BasketPolicyResponseBB2[size];
                }
            };

    @SerializedName("title") private String title;

    @SerializedName("view_all") private ViewAll viewAll;

    @SerializedName("policy_messages") private ArrayList<PolicyMessageResponseBB2> policyMessages;

    @SerializedName("footer_label") private String footerLabel;

    /**
     * Reads title, viewAll, policyMessages and footerLabel in the same order writeToParcel writes
     * them. Changing the order on one side only shifts every later value.
     */
    protected BasketPolicyResponseBB2(Parcel in) {
        title = in.readString();
        // writeParcelable puts the class name before the object, so reading back needs a class
        // loader that can find ViewAll. A null viewAll comes back as null.
        viewAll = in.readParcelable(ViewAll.class.getClassLoader());
        // Reads the list writeTypedList wrote, building each element with
        // PolicyMessageResponseBB2.CREATOR. A null list comes back as null rather than as empty.
        policyMessages = in.createTypedArrayList(PolicyMessageResponseBB2.CREATOR);
        footerLabel = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public ViewAll getViewAll() {
        return viewAll;
    }

    public ArrayList<PolicyMessageResponseBB2> getPolicyMessages() {
        return policyMessages;
    }

    public String getFooterLabel() {
        return footerLabel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // Pairs with readParcelable in the constructor, and flags are passed through to ViewAll.
        dest.writeParcelable(viewAll, flags);
        // Pairs with createTypedArrayList. Each element is written through its own writeToParcel,
        // with no class name.
        dest.writeTypedList(policyMessages);
        dest.writeString(footerLabel);
    }

    /**
     * The "view_all" link of a policy: the text to show and the link it opens. Gson fills it, and
     * it parcels the same way as its parent.
     */
    public static class ViewAll implements Parcelable {

        public static final Creator<ViewAll> CREATOR = new Creator<ViewAll>() {
            @Override
            public ViewAll createFromParcel(Parcel parcel) {
                return new ViewAll(parcel);
            }

            @Override
            public ViewAll[] newArray(int size) {
                return new ViewAll[size];
            }
        };

        @SerializedName("text") private String text;

        @SerializedName("link") private String link;

        /**
         * Reads text, then link, matching the order of writeToParcel.
         */
        protected ViewAll(Parcel in) {
            text = in.readString();
            link = in.readString();
        }

        public String getText() {
            return text;
        }

        public String getLink() {
            return link;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(text);
            dest.writeString(link);
        }
    }
}
