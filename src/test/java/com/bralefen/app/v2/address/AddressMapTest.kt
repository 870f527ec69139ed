package com.bralefen.app.v2.address

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.SessionTestSupport.click
import com.bralefen.app.v2.address.AddressSteps.newCustomer
import com.bralefen.app.v2.address.AddressSteps.pickerList
import com.bralefen.app.v2.address.AddressSteps.row
import com.bralefen.app.v2.address.activity.AllCitiesActivity
import com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.AppApi
import stubs.server.CustomerAddressApi

/** The map screen: a city of the new address flow picked, the map ready, the address found and saved or service asked for. */
@RunWith(RobolectricTestRunner::class)
class AddressMapTest {

    private lateinit var fake: FakeMap

    /** The customer picks the city as the app asks one without an address; the map screen it opens, its map ready at the city. */
    private fun mapOf(city: String): AddAddressMapActivity {
        SharedPrefSettings.getPreferences.storeOnboardingData(true)
        val cities = StartFlow.launch(Intent(StartFlow.app, AllCitiesActivity::class.java).putExtra("is_from_registration", true))
        click(row(cities.findViewById(R.id.cities_recycler), city))
        val map = StartFlow.launch(StartFlow.next()!!) as AddAddressMapActivity
        fake = FakeMap(LatLng(0.0, 0.0))
        map.onMapReady(fake.map)
        // the map goes to the city once its area is looked up
        StartFlow.await { fake.camera.target.takeIf { it.latitude != 0.0 } } ?: throw AssertionError("the city was not looked up")
        return map
    }

    private fun shown(view: View) = StartFlow.await { view.takeIf { it.isShown } } ?: throw AssertionError("not shown")

    @Test
    fun aSocietyFoundByPlaceSearchBecomesTheAddressWithItsBlockFloorAndFlat() {
        val id = newCustomer("9000040001")
        val map = mapOf("Bengaluru")
        map.findViewById<EditText>(R.id.search_text).setText("Lakeside")
        click(row(map.findViewById(R.id.suggestions_rv), "Prestige Lakeside Habitat"))
        click(shown(map.findViewById(R.id.block_number_text)))
        click(row(pickerList(), "B"))
        click(map.findViewById(R.id.floor_number_text))
        click(row(pickerList(), "7"))
        map.findViewById<EditText>(R.id.flat_number_text).setText("B-704")
        click(map.findViewById(R.id.address_action))
        assertNotNull(StartFlow.next())
        val customer = AppApi.get().customer(id)
        assertEquals(listOf("501", "5012", "7", "B-704"), listOf("address_id", "block_id", "floor", "flat_no").map { customer[it].asString })
    }

    @Test
    fun whereNoStoreDeliversTheCustomerAsksForService() {
        val id = newCustomer("9000040002")
        val map = mapOf("Bengaluru")
        map.onMapClick(LatLng(12.9352, 77.6245))
        shown(map.findViewById(R.id.request_service))
        map.findViewById<RadioButton>(R.id.individual_house_radio_request_service).performClick()
        click(map.findViewById(R.id.request_service))
        assertNotNull(StartFlow.next())
        val request = CustomerAddressApi.get().serviceRequests.first { it["customer_id"].asString == id }
        assertEquals(1, request["address_type"].asInt)
        assertEquals(12.9352, request["latitude"].asDouble, 1e-6)
        assertEquals(999, AppApi.get().customer(id)["customer_address_id"].asInt)
    }

    @Test
    fun aSearchTypedWhileTheMapLooksUpWhereItWasMovedStillSuggestsPlaces() {
        newCustomer("9000040003")
        val map = mapOf("Bengaluru")
        map.findViewById<EditText>(R.id.search_text).setText("Powai")
        // the customer drags the map meanwhile; the answer for where it stops ends the search's session
        map.onCameraMoveStarted(GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE)
        fake.camera = CameraPosition(LatLng(12.9698, 77.7500), 18.5f, 0f, 0f)
        map.onCameraIdle()
        row(map.findViewById(R.id.suggestions_rv), "Powai Lake")
    }

    @Test
    fun aHouseWhereAStoreDeliversIsSavedInItsServiceArea() {
        val id = newCustomer("9000040004")
        val map = mapOf("Bengaluru")
        map.onMapClick(LatLng(12.9855, 77.7308))
        (shown(map.findViewById(R.id.individual_house_radio)) as RadioButton).performClick()
        click(map.findViewById(R.id.address_action))
        map.findViewById<EditText>(R.id.address_line_2_text).setText("Whitefield")
        map.findViewById<EditText>(R.id.address_line_1_text).setText("ITPL Road")
        map.findViewById<EditText>(R.id.house_name_text).setText("No. 12")
        click(map.findViewById(R.id.address_action))
        assertNotNull(StartFlow.next())
        val customer = AppApi.get().customer(id)
        assertEquals(listOf("true", "9001", "1", "No. 12", "ITPL Road", "Whitefield"),
            listOf("is_flatbed", "sa_id", "address_type", "flat_no", "address_1", "address_2").map { customer[it].asString })
    }
}
