/*
 * Shows a dialog where the user picks a city from a spinner and an area from an autocomplete list,
 * then hands the chosen area's location to the target fragment. onCreateDialog builds the view and
 * calls fetchCities. fetchCities loads cities from the local store or the network, and
 * onCitiesFetched picks the starting city. setCitiesSpinner then binds the spinner and an area
 * adapter for that city. Picking a suggestion that has an area id and a location enables the
 * button, which runs setCurrentAddress to call GiftLocDialogCallback and dismiss. The close button
 * dismisses the dialog and also finishes the host activity.
 */
package com.torsalix.homemodule.views.fragment.dialog.gift;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import com.torsalix.bb2coreModule.adapter.address.AddressAutoCompleteAdapterBB2;
import com.torsalix.bb2coreModule.adapter.address.BBArrayAdapterBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.Address;
import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.address.AreaSearchResult;
import com.torsalix.bb2coreModule.common.BigBasketMessageHandlerBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.interfaces.calback.CityListDisplayAwareBB2;
import com.torsalix.bb2coreModule.managers.CityManager;
import com.torsalix.bb2coreModule.model.city.City;
import com.torsalix.bb2coreModule.ui.AbstractDialogFragmentBB2;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.bb2coreModule.view.cusomview.DelayAutoCompleteTextViewBB2;
import com.torsalix.bb2coreModule.viewmodel.ChangeAddressEndPointBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.torsalix.bb2coreModule.webservices.BBNetworkCallbackBB2;
import com.torsalix.bb2coreModule.webservices.BigBasketMicroServicesApiAdapterBB2;
import com.torsalix.bb2coreModule.webservices.model.ErrorData;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.interfaces.callback.GiftLocDialogCallback;

import java.util.ArrayList;

/**
 * The AppOperationAwareBB2 methods hand work to the host activity, while the progress and suspend
 * methods do nothing.
 */
public class GiftsLocationDialogFragmentBB2 extends AbstractDialogFragmentBB2 implements CityListDisplayAwareBB2, AppOperationAwareBB2 {
    private Typeface novaRegular;
    /**
     * Minimum number of typed characters before the area field asks its adapter for suggestions;
     * it is applied in setCitiesSpinner together with the adapter.
     */
    private static final int THRESHOLD = 2;
    private Spinner citySpinner;
    private AddressAutoCompleteAdapterBB2 addressAutoCompleteAdapter;
    /**
     * Same list object that is bound to the spinner, so a spinner position indexes straight into
     * it.
     */
    private ArrayList<City> mCities;
    /**
     * Starts as a city derived from the saved address or preferences, then is replaced by the
     * matching list element and by each spinner selection.
     */
    private City choosenCity;
    private ProgressBar progressBarCitySpinner;
    private ProgressBar progressBarChangeAddress;
    private DelayAutoCompleteTextViewBB2 editTextArea;
    /**
     * Last suggestion picked from the area dropdown; setCurrentAddress reads it.
     */
    private AreaSearchResult searchResult;
    private Button btnStartShopping;
    private GiftLocDialogCallback giftLocDialogCallback;

    /**
     * Enables or disables the button and swaps in the matching drawable, so the look follows the
     * enabled state.
     */
    private void changeBtnShoppingBackground(boolean isEnabled){
        btnStartShopping.setEnabled(isEnabled);
        if(isEnabled){
            btnStartShopping.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.gift_loc_dialog_drawable));
        }else{
            btnStartShopping.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.gift_loc_dislog_disabled));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Resizes the dialog window when the soft keyboard opens, so the area field and dropdown
        // stay in view.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.bb2_gifts_location_popup_dialog, null, false);
        // novaRegular is kept in a field because setCitiesSpinner later passes it to the spinner
        // adapter.
        final Typeface novaSemiBold = FontHelperBB2.getTypeface(getActivity(), 3);
        novaRegular = FontHelperBB2.getTypeface(getActivity(), 0);
        citySpinner = view.findViewById(R.id.spinnerCity);
        progressBarCitySpinner = view.findViewById(R.id.city_loading_indicator);

        ProgressBar loadingIndicator = view.findViewById(R.id.progressBar);
        progressBarChangeAddress = view.findViewById(R.id.change_address_loading_indicator);
        editTextArea = view.findViewById(R.id.editTextArea);
        editTextArea.setLoadingIndicator(loadingIndicator);
        // If the area field already holds focus when built, focus is dropped, the field is
        // disabled and the keyboard is hidden.
        if(editTextArea.isFocused()){
            editTextArea.clearFocus();
            editTextArea.setEnabled(false);
            hideKeyboard(getContext(), editTextArea);
        }
        editTextArea.setTypeface(novaRegular);
        editTextArea.setLoadingIndicator((ProgressBar) view.findViewById(R.id.area_loading_indicator));
        // citySpinner and editTextArea must be assigned before this call, because stored cities
        // lead straight into setCitiesSpinner within the same call.
        fetchCities();
        TextView title = view.findViewById(R.id.txtTitle);
        TextView helpText = view.findViewById(R.id.txtHelpText);
        TextView whereLabel = view.findViewById(R.id.txtWherelabel);
        TextView txtCurrentLocation = view.findViewById(R.id.txtCurrentLocation);
        TextView txtShoppingIn = view.findViewById(R.id.txtShoppingIn);
        // Fills in or hides the current-location labels before the dialog is shown.
        setCurrentLocation(txtCurrentLocation,txtShoppingIn);
        btnStartShopping = view.findViewById(R.id.btnContinueShopping);
        // The button starts disabled until a complete suggestion is picked.
        changeBtnShoppingBackground(false);
        btnStartShopping.setTypeface(novaSemiBold);
        ImageButton imageButton = view.findViewById(R.id.imgClose);
        // Gives initial focus to a placeholder view so the area field does not take it when the
        // dialog opens.
        view.findViewById(R.id.dummyView).setFocusable(true);
        view.findViewById(R.id.dummyView).requestFocus();
        editTextArea.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the adapter's current results; nothing happens if the adapter
                // has not been created yet because cities have not loaded.
                if (addressAutoCompleteAdapter != null) {
                    searchResult = (AreaSearchResult) addressAutoCompleteAdapter.getItem(i);
                    if(searchResult != null){
                        // The false flag sets the text without starting a new filter. The text
                        // change still reaches the TextWatcher, which disables the button, so
                        // enabling must come after this line.
                        editTextArea.setText(searchResult.getDisplayName(), false);
                        // The button is enabled only when the suggestion has a non-empty area id
                        // and a non-empty location array; otherwise it stays disabled.
                        if(!TextUtils.isEmpty(searchResult.getAreaId())
                                && searchResult.getLocation() != null
                                && searchResult.getLocation().length != 0){
                            changeBtnShoppingBackground(true);
                            hideKeyboard(getActivity(), editTextArea);
                        }
                    }

                }
            }
        });
        editTextArea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit disables the button, so the user has to pick a suggestion again after
                // typing.
                changeBtnShoppingBackground(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        title.setTypeface(novaSemiBold);
        whereLabel.setTypeface(novaSemiBold);
        helpText.setTypeface(novaRegular);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(getActivity(), editTextArea);
                dismiss();
               // The host activity is finished after the dismiss; the null check covers a fragment
               // that is no longer attached.
               if(getCurrentActivity() == null)
                    return;
                getCurrentActivity().finish();
            }
        });
        btnStartShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(getActivity(), editTextArea);
                setCurrentAddress();
            }
        });
        builder.setView(view);
        // Back presses and taps outside do not dismiss the dialog; only the close button or a
        // successful setCurrentAddress does.
        setCancelable(false);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background lets the layout's own drawable shape show without the
        // default dialog frame.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    /**
     * Returns a new fragment with no arguments; the caller sets the target fragment that receives
     * the result.
     */
    public static GiftsLocationDialogFragmentBB2 getInstance() {
        return new GiftsLocationDialogFragmentBB2();
    }


    @Override
    public boolean checkInternetConnection() {
        // Answered by the host activity.
        return getCurrentActivity().checkInternetConnection();
    }

    @Override
    public BaseActivityBB2 getCurrentActivity() {
        // The host must be a BaseActivityBB2, or this cast throws ClassCastException.
        return (BaseActivityBB2) getActivity();
    }

    @Override
    public BigBasketMessageHandlerBB2 getHandlerBB2() {
        return getCurrentActivity().getHandlerBB2();
    }

    @Override
    public String getScreenTag() {
        return "gifts_loc_dialog";
    }

    @Override
    public void hideProgressDialog() {
        //NA
    }

    @Override
    public boolean isSuspended() {
        return false;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only forwards to the superclass; it adds no cleanup.
        super.onDismiss(dialog);
    }

    @Override
    public void onReadyToDisplayCity(ArrayList<City> cities) {
        // Called from onCitiesFetched after choosenCity is set, which setCitiesSpinner needs.
        setCitiesSpinner(cities);
    }

    private void fetchCities() {
        // A non-empty stored list is used right away with no network request; an empty or null
        // list falls through to the API call.
        ArrayList<City> storedCities = CityManager.getStoredCity(getCurrentActivity());
        if (storedCities != null && storedCities.size()>0) {
            onCitiesFetched(storedCities);
            return;
        }
        final ChangeAddressEndPointBB2 changeAddressEndPoint = BigBasketMicroServicesApiAdapterBB2.getApiServiceBB2(getActivity(), ChangeAddressEndPointBB2.class);
        // Shown before the request; both callbacks hide it through updateProgress.
        showCitiesProgressBar();
        changeAddressEndPoint.listCities().enqueue(new BBNetworkCallbackBB2<ArrayList<City>>() {
            @Override
            public void onSuccess(ArrayList<City> cities) {
                updateProgress();
                onCitiesFetched(cities);
            }

            @Override
            public void onFailure(int callId, ErrorData error) {
                // If the activity is gone, only the progress bar is hidden and no message is sent,
                // because getHandlerBB2 goes through the activity.
                if (getCurrentActivity() == null) {
                    updateProgress();
                    return;
                }
                if (error != null) {
                    // Reports the server's code and message; when there is no ErrorData, a fixed
                    // code with no message is sent instead.
                    getHandlerBB2().sendEmptyMessage(error.getErrorCode(), error.getErrorDisplayMsg(), true);
                }else{
                    getHandlerBB2().sendEmptyMessage(190,null, true);
                }
               updateProgress();
            }

            // Swallows IllegalArgumentException while hiding the progress bar; callers ignore the
            // returned flag.
            private boolean updateProgress(){
                try {
                    hideCitiesProgressBar();
                    return true;
                } catch (IllegalArgumentException e) {
                    return false;
                }
            }

        });
    }

    /**
     * Builds a City from default preferences. The name may be null, and the id defaults to "1" as
     * a string, so a non-numeric stored id makes parseInt throw NumberFormatException.
     */
    private City getCity() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String cityname = preferences.getString("city", null);
        int cityId = Integer.parseInt(preferences.getString("city_id", "1"));
        return new City(cityname, cityId);
    }

    private void hideCitiesProgressBar() {
        if (progressBarCitySpinner != null)
            progressBarCitySpinner.setVisibility(View.GONE);
    }

    /**
     * Stores the list, picks choosenCity from the first saved address's city when CityManager
     * finds it, otherwise from preferences, then binds the spinner.
     */
    private void onCitiesFetched(ArrayList<City> cities) {
        mCities = cities;
        hideCitiesProgressBar();
        // When detached, mCities is already set but nothing is stored or displayed.
        if (getActivity() == null) {
            return;
        }
        CityManager.storeCities(getContext(), mCities);

        ArrayList<Address> addressList = AppDataDynamicBB2.getInstance(getContext()).getAddressSummaries();
        if (addressList != null && addressList.size() > 0) {
            City city = CityManager.getCity(addressList.get(0).getCityId(), getContext());
            if (city != null) {
                // Copies only the name and id into a new City, which setCitiesSpinner later swaps
                // for the matching list element.
                choosenCity = new City(city.getName(), city.getId());
            } else {
                choosenCity = getCity();
            }
        } else {
            choosenCity = getCity();
        }
        onReadyToDisplayCity(cities);
    }

    private void setCitiesSpinner(ArrayList<City> cities) {
        // With no cities or no chosen city, the spinner stays empty and no area adapter is
        // created.
        if (cities == null || cities.isEmpty() || choosenCity == null)
            return;
        int textColor = ContextCompat.getColor(getActivity(), R.color.grey_4d);
        ArrayAdapter<City> adapter = new BBArrayAdapterBB2<City>(getActivity(), android.R.layout.simple_spinner_item, cities, novaRegular, textColor, textColor);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        citySpinner.setAdapter(adapter);
        int pos = 0;
        // The first city matching by id or by name wins. For example, if choosenCity has id 5 and
        // the list ids are 1, 5, 7, then pos is 1. With no match, pos stays 0 but choosenCity
        // keeps its derived value.
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getId() == choosenCity.getId()
                    || cities.get(i).getName().equals(choosenCity.getName())) {
                choosenCity = cities.get(i);
                pos = i;
                break;
            }
        }
        // The selection is set before the listener is attached.
        citySpinner.setSelection(pos, false);
        CitySelectionListener listener = new CitySelectionListener();
        citySpinner.setOnItemSelectedListener(listener);

        // The area suggestions are limited to the chosen city's id, and setResultFields names the
        // fields each result carries.
        addressAutoCompleteAdapter = new AddressAutoCompleteAdapterBB2(getActivity(), choosenCity.getId(), "area");
        addressAutoCompleteAdapter.setResultFields("display_name", "area",
                "pincode", "street", "landmark",
                "location", "id");

        editTextArea.setThreshold(THRESHOLD);

        editTextArea.setAdapter(addressAutoCompleteAdapter);

    }


    @Override
    public void setSuspended(boolean isSuspended) {
        //NA
    }

    @Override
    public void showProgressDialog(String msg) {
        //NA
    }

    /**
     * The constructor is private, so only this fragment creates the listener.
     */
    public class CitySelectionListener implements AdapterView.OnItemSelectedListener {

        private CitySelectionListener() {
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            // Ignores selections made before cities and a chosen city exist.
            if (mCities == null || mCities.size() == 0 || choosenCity == null)
                return;

            // Index i is valid here because mCities is the list bound to the spinner.
            choosenCity = mCities.get(i);
            int cityId = choosenCity.getId();
            addressAutoCompleteAdapter.setCityId(cityId);
            // Clearing the text without filtering also disables the button through the
            // TextWatcher, so an area from the old city cannot be submitted.
            editTextArea.setText("", false);
        }
    }


    /**
     * Uses the selected address formatted with its area and city name, otherwise the city name
     * from preferences. When both are empty, both labels are hidden.
     */
    private void setCurrentLocation(TextView txtCurrentLocation, TextView txtShoppingIn) {
        String location = "";
        Address address = AppDataDynamicBB2.getInstance(getContext()).getSelectedAddress();
        if (address != null) {
            location = String.format(getString(R.string.text_location_description), address.getArea(), address.getCityName());
        } else {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            location = prefs.getString("city", "");
        }

        if (!TextUtils.isEmpty(location)) {
            txtCurrentLocation.setVisibility(View.VISIBLE);
            txtShoppingIn.setVisibility(View.VISIBLE);
            txtCurrentLocation.setText(location);
        } else {
            txtCurrentLocation.setVisibility(View.GONE);
            txtShoppingIn.setVisibility(View.GONE);
        }

    }


    private void showCitiesProgressBar() {
        if (progressBarCitySpinner != null)
            progressBarCitySpinner.setVisibility(View.VISIBLE);
    }


    private void setCurrentAddress() {

        // Does nothing unless a suggestion with a non-empty location has been picked.
        if (searchResult == null || searchResult.getLocation() == null || searchResult.getLocation().length == 0)
            return;

        // Disables the button and shows progress before the callback, so a second tap cannot
        // submit again.
        changeBtnShoppingBackground(false);
        progressBarChangeAddress.setVisibility(View.VISIBLE);
        AuthParametersBB2 authParameters = AuthParametersBB2.getInstance(getActivity());

        // The target fragment is checked on every call; a callback found earlier stays cached in
        // the field.
        if (getTargetFragment() instanceof GiftLocDialogCallback) {
            giftLocDialogCallback =
                    (GiftLocDialogCallback) getTargetFragment();
        }
        if (giftLocDialogCallback == null)
            return;

        // Without an auth token, the apartment id and display name are sent with the location
        // elements; with a token, those two are passed as null.
        if (authParameters.isAuthTokenEmpty()) {
            giftLocDialogCallback.giftLocDialogCallback(searchResult.getApartmentId(), searchResult.getLocation()[1], searchResult.getLocation()[0], searchResult.getDisplayName());
        } else {
            giftLocDialogCallback.giftLocDialogCallback(null, searchResult.getLocation()[1], searchResult.getLocation()[0], null);
        }
        // Dismisses only after the callback has been handed the location.
        dismiss();
    }
}
