/*
 * Supplies dropdown suggestions of places from a remote area search. performFiltering calls search
 * on the filter's worker thread. search makes a blocking Retrofit call for the current cityId,
 * type and typed text, asks for at most MAX_RESULTS places, and requests the seven fields named by
 * setResultFields. Each place comes back as a map, and toResult reads values from it by those same
 * field names. publishResults then replaces the list that getCount and getItem read.
 * setResultFields must therefore be called before the first filter run, because both the request
 * and toResult depend on those names.
 */
package com.torsalix.bb2coreModule.adapter.address;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.torsalix.bb2coreModule.appDataDynamic.models.address.AreaSearchResponse;
import com.torsalix.bb2coreModule.appDataDynamic.models.address.AreaSearchResult;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.viewmodel.ChangeAddressEndPointBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

/**
 * Suggestions for an address field: the places of the chosen city matching what is typed, of the
 * given type, read from the result fields set with setResultFields.
 */
public class AddressAutoCompleteAdapterBB2 extends ArrayAdapter<AreaSearchResult> {

    /**
     * The largest number of places requested from the server in one search.
     */
    private static final int MAX_RESULTS = 10;

    private final Activity activity;
    private final String type;
    /**
     * Not final: setCityId changes it, and the next filter run searches the new city.
     */
    private int cityId;
    private String displayNameField, areaField, pincodeField, streetField, landmarkField, locationField, idField;
    /**
     * publishResults replaces this list as a whole. It starts empty, so getCount is 0 before the
     * first search.
     */
    private List<AreaSearchResult> results = new ArrayList<>();

    public AddressAutoCompleteAdapterBB2(Activity activity, int cityId, String type) {
        super(activity, android.R.layout.simple_dropdown_item_1line);
        this.activity = activity;
        this.cityId = cityId;
        this.type = type;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setResultFields(String displayNameField, String areaField, String pincodeField, String streetField,
                                String landmarkField, String locationField, String idField) {
        this.displayNameField = displayNameField;
        this.areaField = areaField;
        this.pincodeField = pincodeField;
        this.streetField = streetField;
        this.landmarkField = landmarkField;
        this.locationField = locationField;
        this.idField = idField;
    }

    @Override
    public int getCount() {
        // The count and items come from results, not from ArrayAdapter's own storage, so calling
        // add() on this adapter does not change what is shown.
        return results.size();
    }

    @Override
    public AreaSearchResult getItem(int position) {
        return results.get(position);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            /**
             * Runs on the filter's worker thread, so the search call is made in place.
             */
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint returns results whose values are null. publishResults then
                // calls notifyDataSetInvalidated and keeps the previous list.
                if (constraint == null) return filterResults;
                List<AreaSearchResult> found = search(constraint.toString());
                filterResults.values = found;
                filterResults.count = found.size();
                return filterResults;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // A failed or empty search still produces an empty list, not null, so it clears
                // the dropdown through notifyDataSetChanged.
                if (filterResults != null && filterResults.values != null) {
                    results = (List<AreaSearchResult>) filterResults.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The text placed in the field when a suggestion is chosen is its display name;
                // any other object gives "".
                return resultValue instanceof AreaSearchResult ? ((AreaSearchResult) resultValue).getDisplayName() : "";
            }
        };
    }

    private List<AreaSearchResult> search(String term) {
        List<AreaSearchResult> found = new ArrayList<>();
        // The comma-joined field names in setResultFields order. For example, the names name,
        // area, pin, street, landmark, loc and id give "name,area,pin,street,landmark,loc,id".
        String fields = displayNameField + "," + areaField + "," + pincodeField + "," + streetField + ","
                + landmarkField + "," + locationField + "," + idField;
        try {
            // execute() blocks until the response arrives, which works here only because search
            // runs on the filter thread.
            Response<AreaSearchResponse> response = BigBasketMicroServicesApiAdapterBB2
                    .getApiServiceBB2(activity, ChangeAddressEndPointBB2.class)
                    .searchAreaInfo(cityId, type, term, fields, MAX_RESULTS).execute();
            // A non-successful response, a null body or null places leaves the list empty. Any
            // exception is logged, and the method returns whatever was found up to that point.
            if (response.isSuccessful() && response.body() != null && response.body().getPlaces() != null) {
                for (Object place : response.body().getPlaces()) {
                    // Places that were not decoded as maps are skipped.
                    if (place instanceof Map) {
                        found.add(toResult((Map<?, ?>) place));
                    }
                }
            }
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
        return found;
    }

    private AreaSearchResult toResult(Map<?, ?> place) {
        // location is converted only when it is a list. For example, [12.97, 77.59] becomes
        // {"12.97", "77.59"}. Any other shape leaves latLng null.
        Object location = place.get(locationField);
        String[] latLng = null;
        if (location instanceof List) {
            List<?> values = (List<?>) location;
            latLng = new String[values.size()];
            for (int i = 0; i < values.size(); i++) {
                latLng[i] = String.valueOf(values.get(i));
            }
        }
        return new AreaSearchResult(text(place, displayNameField), text(place, areaField), text(place, pincodeField),
                text(place, streetField), text(place, landmarkField), latLng, text(place, idField));
    }

    private static String text(Map<?, ?> place, String field) {
        Object value = place.get(field);
        // A missing key stays null rather than becoming the string "null"; any other value becomes
        // its String.valueOf text.
        return value == null ? null : String.valueOf(value);
    }
}
