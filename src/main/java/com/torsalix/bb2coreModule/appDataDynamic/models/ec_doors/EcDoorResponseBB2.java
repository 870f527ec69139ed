/*
 * Holds one door entry as Gson builds it from JSON keys, and moves it between Android components
 * as a Parcelable. Identity rests on the id alone: equals and hashCode ignore every other field.
 * The behaviour helpers read the app behaviour from the nested door config and fall back to
 * "standard". writeToParcel and the Parcel constructor must walk the fields in the same order. The
 * transient UI attributes are neither parsed nor parcelled, so they must be set again after either
 * step.
 */
package com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torsalix.mobileapp.model.doorselection.DoorUiStaticConfigAttributes;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class EcDoorResponseBB2 implements Parcelable {

    @SerializedName("id") private String id;
    @SerializedName("slug") private String slug;
    @SerializedName("is_door_enabled") private boolean isDoorEnabled;
    @SerializedName("is_checkout_enabled") private boolean isCheckoutEnabled;
    @SerializedName("display_name") private String displayName;
    @SerializedName("door_config") private EcDoorConfigResponseBB2 doorConfig;
    @SerializedName("policy") private BasketPolicyResponseBB2 policy;

    @SerializedName("eta_popup_message") private String doorClosedEtaPopupMessage;

    @SerializedName("door_status") private String doorStatus;

    @SerializedName("is_pseudo_door") private boolean isPseudoDoor;

    /**
     * Gson leaves this at 0 when the JSON has no pseudo_door_id, and no setter exists, so 0 also
     * means "not supplied".
     */
    @SerializedName("pseudo_door_id") private int pseudoDoorId;

    @SerializedName("pseudo_door_slug") private String pseudoDoorSlug;

    /**
     * Gson skips transient fields by default and writeToParcel never writes this one, so a copy
     * rebuilt from a Parcel holds null here until setDoorUiStaticConfigAttributes is called.
     */
    private transient DoorUiStaticConfigAttributes doorUiStaticConfigAttributes;

    /**
     * Only id is compared, so two doors with the same id but different config or flags are equal,
     * and two doors with null ids are equal too.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EcDoorResponseBB2)) {
            return false;
        }
        EcDoorResponseBB2 target = (EcDoorResponseBB2) obj;
        return Objects.equals(getId(), target.getId());
    }

    /**
     * Yields "standard" when doorConfig is null or its behaviour is null or empty, so callers
     * never get null or empty. For example, a door with no door_config reports "standard".
     */
    public String getSelectedDoorBehaviour() {
        String appBehaviour = doorConfig != null ? doorConfig.getAppBehaviour() : null;
        return TextUtils.isEmpty(appBehaviour) ? "standard" : appBehaviour;
    }

    /**
     * The match is case-sensitive, so "Express" or "EXPRESS" gives false.
     */
    public boolean isAppBehaviorExpress() {
        String appBehaviour = getSelectedDoorBehaviour();
        return !TextUtils.isEmpty(appBehaviour) && "express".equals(appBehaviour);
    }

    /**
     * This is also true when the config or its behaviour is missing, because
     * getSelectedDoorBehaviour falls back to "standard".
     */
    public boolean isAppBehaviorStandard() {
        String appBehaviour = getSelectedDoorBehaviour();
        return !TextUtils.isEmpty(appBehaviour) && "standard".equals(appBehaviour);
    }

    /**
     * These are numeric door state codes; nothing in this class compares them with doorStatus,
     * which is kept as a String.
     */
    public interface DoorStateConstant {
        int OPEN = 1;
        int TEMPORARILY_CLOSED = 2;
        int CLOSED = 3;
    }

    /**
     * Each boolean goes out as one byte, 1 or 0. Moving any write here without moving the matching
     * read in the Parcel constructor shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.slug);
        dest.writeString(this.displayName);
        dest.writeByte(this.isDoorEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isCheckoutEnabled ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.doorConfig, flags);
        dest.writeParcelable(this.policy, flags);
        dest.writeString(doorClosedEtaPopupMessage);

        dest.writeString(this.doorStatus);
        dest.writeByte(this.isPseudoDoor ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pseudoDoorId);
        dest.writeString(this.pseudoDoorSlug);
    }

    /**
     * Builds an empty door whose fields are then filled by reflection or by the setters.
     */
    public EcDoorResponseBB2() {
    }

    /**
     * A byte reads back as true when it is nonzero. Each nested type's class loader lets
     * readParcelable find that type's CREATOR.
     */
    public EcDoorResponseBB2(Parcel in) {
        this.id = in.readString();
        this.slug = in.readString();
        this.displayName = in.readString();
        this.isDoorEnabled = in.readByte() != 0;
        this.isCheckoutEnabled = in.readByte() != 0;
        this.doorConfig = in.readParcelable(EcDoorConfigResponseBB2.class.getClassLoader());
        this.policy = in.readParcelable(BasketPolicyResponseBB2.class.getClassLoader());
        this.doorClosedEtaPopupMessage = in.readString();

        this.doorStatus = in.readString();
        this.isPseudoDoor = in.readByte() != 0;
        this.pseudoDoorId = in.readInt();
        this.pseudoDoorSlug = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDoorClosedEtaPopupMessage() {
        return doorClosedEtaPopupMessage;
    }

    public EcDoorConfigResponseBB2 getDoorConfig() {
        return doorConfig;
    }

    public String getDoorStatus() {
        return doorStatus;
    }

    public DoorUiStaticConfigAttributes getDoorUiStaticConfigAttributes() {
        return doorUiStaticConfigAttributes;
    }

    public String getId() {
        return id;
    }

    public BasketPolicyResponseBB2 getPolicy() {
        return policy;
    }

    public int getPseudoDoorId() {
        return pseudoDoorId;
    }

    public String getPseudoDoorSlug() {
        return pseudoDoorSlug;
    }

    public String getSlug() {
        return slug;
    }

    /**
     * Gives false when there is no door config; otherwise it asks the config.
     */
    public boolean hasDestinationInfo() {
        return getDoorConfig() != null && getDoorConfig().hasDestinationInfo();
    }

    /**
     * Hashes only id, which keeps it consistent with equals; every door with a null id lands in
     * the same bucket.
     */
    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    public boolean isCheckoutEnabled() {
        return isCheckoutEnabled;
    }

    public boolean isDoorEnabled() {
        return isDoorEnabled;
    }

    public boolean isPseudoDoor() {
        return isPseudoDoor;
    }

    public void setCheckoutEnabled(boolean checkoutEnabled) {
        isCheckoutEnabled = checkoutEnabled;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setDoorConfig(EcDoorConfigResponseBB2 doorConfig) {
        this.doorConfig = doorConfig;
    }

    public void setDoorEnabled(boolean doorEnabled) {
        isDoorEnabled = doorEnabled;
    }

    public void setDoorUiStaticConfigAttributes(DoorUiStaticConfigAttributes doorUiStaticConfigAttributes) {
        this.doorUiStaticConfigAttributes = doorUiStaticConfigAttributes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPolicy(BasketPolicyResponseBB2 policy) {
        this.policy = policy;
    }

    public void setPseudoDoorSlug(String pseudoDoorSlug) {
        this.pseudoDoorSlug = pseudoDoorSlug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * Android uses this to rebuild instances; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<EcDoorResponseBB2> CREATOR = new Creator<EcDoorResponseBB2>() {
        @Override
        public EcDoorResponseBB2 createFromParcel(Parcel source) {
            return new EcDoorResponseBB2(source);
        }

        @Override
        public EcDoorResponseBB2[] newArray(int size) {
            return new EcDoorResponseBB2[size];
        }
    };
}
