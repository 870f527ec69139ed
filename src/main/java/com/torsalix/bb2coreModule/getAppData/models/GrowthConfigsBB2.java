/*
 * Holds growth and experiment settings that Gson fills from a JSON object, one field per key named
 * in each @SerializedName. Only the four private experiment fields, which have getters and
 * setters, are written to and read from a Parcel. All other fields (the public configs, isRooted
 * and showTrackerID) are not parcelled, so an instance rebuilt through CREATOR has them null or
 * false. writeToParcel and the Parcel constructor must handle those four values in the same order.
 */
package com.torsalix.bb2coreModule.getAppData.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.torsalix.bb2coreModule.analytics.performance.newrelic.NewRelicConfigData;
import com.torsalix.bb2coreModule.getAppData.models.growth.BannerImpressionEventConfig;
import com.torsalix.bb2coreModule.getAppData.models.growth.BucketConfigBB2;
import com.torsalix.bb2coreModule.getAppData.models.growth.FeedbackExperimentBB2;
import com.torsalix.bb2coreModule.getAppData.models.growth.flutter.FlutterWidgetExperiment;
import com.torsalix.bb2coreModule.getAppData.models.growth.pdbrand.PdBrandCTAExperimentResponse;
import com.torsalix.bb2coreModule.growthabtesting.DoorNavigationAbTestingExperiment;
import com.torsalix.bb2coreModule.growthabtesting.ProductListAbTestingExperiment;
import com.torsalix.bb2coreModule.onboardingv2.model.onboardingconfig.NewOnboardingFlow;
import com.torsalix.bb2coreModule.onboardingv2.model.onboardingconfig.OnboardingConfig;
import com.torsalix.bb2coreModule.onboardingv2.model.serviceableconfig.ServiceabilityConfig;
import com.torsalix.bb2coreModule.socialcommerce.entity.SocialCommerceExperiment;
import com.torsalix.bb2coreModule.util.AutoCompleteAPI;
import com.torsalix.bb2coreModule.util.GcmDataConfig;
import com.torsalix.bb2coreModule.util.MapAccuracyConfig;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GrowthConfigsBB2 implements Parcelable {
    /**
     * Public fields such as this one are set only by Gson or by direct assignment, and
     * writeToParcel never writes them.
     */
    @SerializedName("g_data")
    public GcmDataConfig gcmDataConfig;
    @SerializedName("is_rooted")
    public boolean isRooted;

    @SerializedName("configsdata")
    public NewRelicConfigData newRelicConfigData;

    @SerializedName("uxcam_android")
    public BucketConfigBB2 uxCamBucketConfig;

    @SerializedName("doorNavigation")
    public DoorNavigationAbTestingExperiment doorNavigation;

    @Expose
    @SerializedName("address_form_experiment_android")
    private AddressFormExperimentAndroidBB2 addressFormExperimentAndroid;

    @SerializedName("surveymonkey_urls")
    public FeedbackExperimentBB2 feedbackExperiment;

    public static final String FEEDBACK_TITLE = "Give Feedback";

    /**
     * Holds the same string as the JSON key of feedbackExperiment below.
     */
    public static final String SURVEY_MONKEY_URL = "surveymonkey_urls";
    @Expose
    @SerializedName("delivery_slot_exp_android")
    private DeliverySlotExpAndroidBB2 deliverySlotExpAndroid;

    @Expose
    @SerializedName("apptimize_android")
    public ApptimizeConfigsBB2 apptmizeConfig;

    @Expose
    @SerializedName("sb_name_exp")
    private SmartBasketConfig smartBasketConfig;

    @SerializedName("listing_ab_test_experiment")
    public ProductListAbTestingExperiment productListAbTestingExperiment;

    @SerializedName("social_commerce_experiment")
    public SocialCommerceExperiment socialCommerceExperiment;

    /**
     * Uses the same MapAccuracyConfig type as mapConfigAccuracy but is read from a different JSON
     * key, so the two can hold different settings.
     */
    @SerializedName("map_led_save_address")
    public MapAccuracyConfig mapConfigAccuracyAddAddress;

    @SerializedName("onboarding_screen_buttons_behavior")
    public OnboardingConfig onboardingConfig;

    @SerializedName("new_onboarding_flow")
    public NewOnboardingFlow newOnboardingFlow;

    @SerializedName("exp_map_accuracy_improvement")
    public MapAccuracyConfig mapConfigAccuracy;

    @SerializedName("map_auto_complete")
    public AutoCompleteAPI mapAutoCompleteAPI;

    @SerializedName("unserviceability_error_popup")
    public ServiceabilityConfig serviceabilityConfig;

    @SerializedName("show_tracker_id")
    public boolean showTrackerID;

    @SerializedName("banner_impression_percentage_config")
    public BannerImpressionEventConfig bannerImpressionEventConfig;


  @SerializedName("flutter_widget_config")
  public FlutterWidgetExperiment flutterWidgetExperiment;

  @SerializedName("pd_brand_cta_exp")
    public PdBrandCTAExperimentResponse pdBrandCTAExperimentResponse;

    /**
     * Reads the four values in the order writeToParcel wrote them: address form, delivery slot,
     * Apptimize, smart basket. Reordering either method would cast a value to the wrong type and
     * throw ClassCastException. The class loader lets readValue rebuild Parcelable or Serializable
     * values; a null that was written comes back as null.
     */
    public GrowthConfigsBB2(Parcel parcel) {
        this.addressFormExperimentAndroid = (AddressFormExperimentAndroidBB2) parcel.readValue(AddressFormExperimentAndroidBB2.class.getClassLoader());
        this.deliverySlotExpAndroid = (DeliverySlotExpAndroidBB2) parcel.readValue(DeliverySlotExpAndroidBB2.class.getClassLoader());
        this.apptmizeConfig = (ApptimizeConfigsBB2) parcel.readValue(ApptimizeConfigsBB2.class.getClassLoader());
        this.smartBasketConfig = (SmartBasketConfig) parcel.readValue(SmartBasketConfig.class.getClassLoader());
    }

    /**
     * Gson can use this no-arg constructor, so any field whose key is missing from the JSON keeps
     * its Java default.
     */
    public GrowthConfigsBB2() {
    }


    /**
     * writeValue writes a type tag before each value, so null fields are allowed and round-trip as
     * null. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeValue(addressFormExperimentAndroid);
        parcel.writeValue(deliverySlotExpAndroid);
        parcel.writeValue(apptmizeConfig);
        parcel.writeValue(smartBasketConfig);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name when it unmarshals the class, and it
     * delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<GrowthConfigsBB2> CREATOR = new Parcelable.Creator<GrowthConfigsBB2>() {

        @Override
        public GrowthConfigsBB2 createFromParcel(Parcel source) {
            return new GrowthConfigsBB2(source);
        }

        @Override
        public GrowthConfigsBB2[] newArray(int size) {
            // Returns an array whose slots all start as null.
            return new GrowthConfigsBB2[size];
        }
    };

    public AddressFormExperimentAndroidBB2 getAddressFormExperimentAndroid() {
        return addressFormExperimentAndroid;
    }

    public ApptimizeConfigsBB2 getApptmizeConfig() {
        return apptmizeConfig;
    }

    public DeliverySlotExpAndroidBB2 getDeliverySlotExpAndroid() {
        return deliverySlotExpAndroid;
    }

    public SmartBasketConfig getSmartBasketConfig() {
        return smartBasketConfig;
    }

    /**
     * The four setters change the only fields that survive parcelling.
     */
    public void setAddressFormExperimentAndroid(AddressFormExperimentAndroidBB2 addressFormExperimentAndroid) {
        this.addressFormExperimentAndroid = addressFormExperimentAndroid;
    }

    public void setApptmizeConfig(ApptimizeConfigsBB2 apptmizeConfig) {
        this.apptmizeConfig = apptmizeConfig;
    }

    public void setDeliverySlotExpAndroid(DeliverySlotExpAndroidBB2 deliverySlotExpAndroid) {
        this.deliverySlotExpAndroid = deliverySlotExpAndroid;
    }

    public void setSmartBasketConfig(SmartBasketConfig smartBasketConfig) {
        this.smartBasketConfig = smartBasketConfig;
    }
}
