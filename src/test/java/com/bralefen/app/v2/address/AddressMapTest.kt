/*
 * Drives the map screen of the new address flow with a FakeMap handed to onMapReady in place of a
 * real map. A city is picked as at sign-up, and the screen moves the fake camera to the city once
 * the area is looked up. The tests then tap the map, search, or drag, and check what the stub APIs
 * stored. They cover saving a society or a house, asking for service where no store delivers,
 * suggestions during a camera move, the guide across process death, and a move that ends a
 * subscription.
 */
package com.bralefen.app.v2.address

import android.content.Intent
import android.os.Bundle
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
import com.bralefen.app.v2.address.activity.MyAccountActivity
import com.bralefen.app.v2.address.v2.activity.AddAddressMapActivity
import com.bralefen.app.v2.address.v2.activity.AddressOnboardingFragment
import com.bralefen.app.v2.data.local.preferences.SharedPrefSettings
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import stubs.server.AppApi
import stubs.server.CustomerAddressApi
import stubs.server.SubscriptionApi
import java.time.LocalDate

/** The map screen: a city of the new address flow picked, the map ready, the address found and saved or service asked for. */
@RunWith(RobolectricTestRunner::class)
class AddressMapTest {

    /**
     * The map given to the screen by the last mapOf call; tests read its camera and also set it.
     */
    private lateinit var fake: FakeMap

    /** The customer picks the city as the app asks one without an address; the map screen it opens, its map ready at the city. */
    private fun mapOf(city: String): AddAddressMapActivity {
        // Set to true here, while the guide test stores false and then expects
        // AddressOnboardingFragment; screens opened through mapOf therefore start without that
        // guide.
        SharedPrefSettings.getPreferences.storeOnboardingData(true)
        val cities = StartFlow.launch(Intent(StartFlow.app, AllCitiesActivity::class.java).putExtra("is_from_registration", true))
        click(row(cities.findViewById(R.id.cities_recycler), city))
        val map = StartFlow.launch(StartFlow.next()!!) as AddAddressMapActivity
        // The camera starts at 0,0, so a latitude other than 0 proves the city lookup moved it.
        fake = FakeMap(LatLng(0.0, 0.0))
        map.onMapReady(fake.map)
        // the map goes to the city once its area is looked up
        StartFlow.await { fake.camera.target.takeIf { it.latitude != 0.0 } } ?: throw AssertionError("the city was not looked up")
        return map
    }

    /**
     * Returns the view once it is shown, and fails after the wait otherwise.
     */
    private fun shown(view: View) = StartFlow.await { view.takeIf { it.isShown } } ?: throw AssertionError("not shown")

    /** The society that the search suggests, with its block, floor and flat, saved. */
    private fun saveSociety(map: AddAddressMapActivity, search: String, suggestion: String, block: String, floor: String, flat: String) {
        map.findViewById<EditText>(R.id.search_text).setText(search)
        click(row(map.findViewById(R.id.suggestions_rv), suggestion))
        // the block of the address the customer has goes once the society is picked
        click(StartFlow.await { map.findViewById<EditText>(R.id.block_number_text).takeIf { it.isShown && it.text.isEmpty() } }!!)
        click(row(pickerList(), block))
        click(map.findViewById(R.id.floor_number_text))
        click(row(pickerList(), floor))
        map.findViewById<EditText>(R.id.flat_number_text).setText(flat)
        click(map.findViewById(R.id.address_action))
    }

    @Test
    fun aSocietyFoundByPlaceSearchBecomesTheAddressWithItsBlockFloorAndFlat() {
        val id = newCustomer("9000040001")
        // Bengaluru's Prestige Lakeside Habitat with block B, floor 7, flat B-704 is saved as
        // address 501, block 5012.
        saveSociety(mapOf("Bengaluru"), "Lakeside", "Prestige Lakeside Habitat", "B", "7", "B-704")
        assertNotNull(StartFlow.next())
        val customer = AppApi.get().customer(id)
        assertEquals(listOf("501", "5012", "7", "B-704"), listOf("address_id", "block_id", "floor", "flat_no").map { customer[it].asString })
    }

    @Test
    fun whereNoStoreDeliversTheCustomerAsksForService() {
        val id = newCustomer("9000040002")
        val map = mapOf("Bengaluru")
        // A tap at this point shows request_service, which only appears where no store delivers.
        map.onMapClick(LatLng(12.9352, 77.6245))
        shown(map.findViewById(R.id.request_service))
        map.findViewById<RadioButton>(R.id.individual_house_radio_request_service).performClick()
        click(map.findViewById(R.id.request_service))
        assertNotNull(StartFlow.next())
        // The service request for this customer stores address type 1 for the individual house
        // choice and the tapped latitude within 1e-6. The customer's customer_address_id then
        // reads 999.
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
        // row() is the check here: it fails unless "Powai Lake" is still offered for the search
        // typed before.
        row(map.findViewById(R.id.suggestions_rv), "Powai Lake")
    }

    @Test
    fun theGuideClosesWhenTheMapIsRestored() {
        newCustomer("9000040006")
        SharedPrefSettings.getPreferences.storeOnboardingData(false)
        val cities = StartFlow.launch(Intent(StartFlow.app, AllCitiesActivity::class.java).putExtra("is_from_registration", true))
        click(row(cities.findViewById(R.id.cities_recycler), "Bengaluru"))
        val intent = StartFlow.next()
        // Built through the controller so the state can be saved and the screen rebuilt from it.
        val map = Robolectric.buildActivity(AddAddressMapActivity::class.java, intent).setup()
        map.get().onMapReady(FakeMap(LatLng(0.0, 0.0)).map)
        StartFlow.await { map.get().supportFragmentManager.fragments.firstOrNull { it is AddressOnboardingFragment } }!!
        // the process ends behind the screen and the screen is restored from its saved state
        val state = Bundle()
        // Saving, stopping and destroying stand for the process dying behind the screen;
        // setup(state) then restores it.
        map.pause().saveInstanceState(state).stop().destroy()
        val restored = Robolectric.buildActivity(AddAddressMapActivity::class.java, intent).setup(state)
        restored.get().onMapReady(FakeMap(LatLng(0.0, 0.0)).map)
        ShadowLooper.idleMainLooper()
        // After the restore and a fresh onMapReady, no guide fragment is left.
        assertNull(restored.get().supportFragmentManager.fragments.firstOrNull { it is AddressOnboardingFragment })
    }

    @Test
    fun aHouseWhereAStoreDeliversIsSavedInItsServiceArea() {
        val id = newCustomer("9000040004")
        val map = mapOf("Bengaluru")
        // This point lies in a store's service area, so the house choice appears.
        map.onMapClick(LatLng(12.9855, 77.7308))
        (shown(map.findViewById(R.id.individual_house_radio)) as RadioButton).performClick()
        // The first tap confirms the house type; the second, after the lines are filled, saves.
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

    @Test
    fun aMoveToAnotherDeliveryCentreWithASubscriptionRunningIsMadeOnceTheCustomerAgreesToEndIt() {
        val id = newCustomer("9000040005")
        saveSociety(mapOf("Bengaluru"), "Lakeside", "Prestige Lakeside Habitat", "B", "7", "B-705")
        assertNotNull(StartFlow.next())
        // a subscription running, as the subscribe screen leaves one
        val subscription = SubscriptionApi.get().subscribe(JsonParser.parseString(
            """{"customer_id":"$id","product_id":"40002","quantity":1,"frequency_id":1,"start_date":"${LocalDate.now().plusDays(1)}"}""").asJsonObject)
        val account = StartFlow.launch(Intent(StartFlow.app, MyAccountActivity::class.java)) as MyAccountActivity
        // Waits until My account reports the new flow, so the address row opens the map screen.
        StartFlow.await { account.getFlatbedStatus()?.takeIf { it.isFlatbedEnabled } }!!
        click(account.findViewById(R.id.address_layout))
        val map = StartFlow.launch(StartFlow.next()!!) as AddAddressMapActivity
        // The map is ready at another point, and the move to Brigade Gateway changes the delivery
        // centre.
        map.onMapReady(FakeMap(LatLng(12.9698, 77.7500)).map)
        saveSociety(map, "Brigade", "Brigade Gateway", "T1", "3", "305")
        // The move waits for this dialog; only the confirm tap lets it go ahead.
        click(StartFlow.await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.dialog_button_confirm) }!!)
        StartFlow.await { AppApi.get().customer(id)["address_id"].asString.takeIf { it == "502" } }!!
        // Once the address becomes 502, the subscription no longer exists.
        assertNull(SubscriptionApi.get().subscription(subscription))
    }
}
