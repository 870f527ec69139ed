/*
 * Carries one door's settings, which Gson fills from the JSON keys named on the fields, and moves
 * them between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the three strings and then the destination in the same order, because a Parcel is read
 * back by position. The nested destination is written and read through its own Parcelable code.
 */
package com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Behaviour and closure settings of one door.
 */
public class EcDoorConfigResponseBB2 implements Parcelable {

    /**
     * Rebuilds an instance by handing the parcel to the protected constructor; newArray only sizes
     * an array for the framework, with every slot null.
     */
    public static final Creator<EcDoorConfigResponseBB2> CREATOR =
            new Creator<EcDoorConfigResponseBB2>() {
                @Override
                public EcDoorConfigResponseBB2 createFromParcel(Parcel parcel) {
                    return new EcDoorConfigResponseBB2(parcel);
                }

                @Override
                public EcDoorConfigResponseBB2[] newArray(int size) {
                    return new EcDoorConfigResponseBB2[size];
                }
            };

    @SerializedName("app_behaviour") private String appBehaviour;

    @SerializedName("store_closure_message") private String storeClosureMessage;

    @SerializedName("door_closure_url") private String doorClosureUrl;

    @SerializedName("destination") private DestinationInfo destinationInfo;

    protected EcDoorConfigResponseBB2(Parcel in) {
        appBehaviour = in.readString();
        storeClosureMessage = in.readString();
        doorClosureUrl = in.readString();
        // Reads with DestinationInfo's class loader so the nested CREATOR can be found; a null
        // destination written by writeToParcel reads back as null, which hasDestinationInfo then
        // reports as false.
        destinationInfo = in.readParcelable(DestinationInfo.class.getClassLoader());
    }

    public String getAppBehaviour() {
        return appBehaviour;
    }

    public String getStoreClosureMessage() {
        return storeClosureMessage;
    }

    public String getDoorClosureUrl() {
        return doorClosureUrl;
    }

    public DestinationInfo getDestinationInfo() {
        return destinationInfo;
    }

    public boolean hasDestinationInfo() {
        return destinationInfo != null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appBehaviour);
        dest.writeString(storeClosureMessage);
        dest.writeString(doorClosureUrl);
        dest.writeParcelable(destinationInfo, flags);
    }
}
