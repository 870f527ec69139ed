/*
 * Goes through the older address flow for Mumbai: a city picked as at sign-up, a society found by
 * search or by location, and the form with block, floor and flat. The helpers chain the screens
 * through StartFlow and click rows by their text using AddressSteps. The tests then read the saved
 * address from the AppApi stub as a list of four strings. The cases cover saving, location lookup,
 * a flat already held by another customer, and editing from My account.
 */
package com.bralefen.app.v2.address

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.widget.EditText
import com.bralefen.app.R
import com.bralefen.app.StartFlow
import com.bralefen.app.v2.SessionTestSupport.click
import com.bralefen.app.v2.address.AddressSteps.newCustomer
import com.bralefen.app.v2.address.AddressSteps.pickerList
import com.bralefen.app.v2.address.AddressSteps.row
import com.bralefen.app.v2.address.activity.AddAddressActivity
import com.bralefen.app.v2.address.activity.AddressWithLocationActivity
import com.bralefen.app.v2.address.activity.AllCitiesActivity
import com.bralefen.app.v2.address.activity.MyAccountActivity
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.server.AppApi

/** A city of the older address flow: the society by search or by location, then the form (block, floor, flat). */
@RunWith(RobolectricTestRunner::class)
class AddressFormTest {

    /** The society list of Mumbai, as a new customer picking the city at sign-up gets it. */
    private fun societies(): AddressWithLocationActivity {
        // The extra marks the list as opened at sign-up; tapping Mumbai opens that city's society
        // list.
        val cities = StartFlow.launch(Intent(StartFlow.app, AllCitiesActivity::class.java).putExtra("is_from_registration", true))
        click(row(cities.findViewById(R.id.cities_recycler), "Mumbai"))
        return StartFlow.launch(StartFlow.next()!!) as AddressWithLocationActivity
    }

    /** The form for the society picked in the list: block Odyssey, the floor, the flat, saved. */
    private fun save(societies: AddressWithLocationActivity, flat: String) {
        // Each picker is opened by its field and then closed by a row tap: block "Odyssey", then
        // floor "4".
        click(row(societies.findViewById(R.id.location_societies_recycler), "Hiranandani Odyssey"))
        val form = StartFlow.launch(StartFlow.next()!!) as AddAddressActivity
        click(form.findViewById(R.id.block_text))
        click(row(pickerList(), "Odyssey"))
        click(form.findViewById(R.id.constraint_floor))
        click(row(pickerList(), "4"))
        form.findViewById<EditText>(R.id.flat_edittext).setText(flat)
        click(form.findViewById(R.id.save_changes_btn))
        // A successful save starts another screen; a refused save starts none.
        assertNotNull(StartFlow.next())
    }

    /**
     * Values in the fixed order address id, block id, floor, flat, with null for any field the
     * customer lacks.
     */
    private fun address(id: String) = AppApi.get().customer(id).let { c ->
        listOf("address_id", "block_id", "floor", "flat_no").map { c[it]?.asString }
    }

    @Test
    fun aSocietyFoundByNameIsSavedWithItsBlockFloorAndFlat() {
        val id = newCustomer("9000040020")
        val societies = societies()
        // The search text is set before save looks for the society row.
        societies.findViewById<EditText>(R.id.search_edit).setText("Odyssey")
        save(societies, "1204")
        // For "1204" in Hiranandani Odyssey: address 503, block 5031, floor 4.
        assertEquals(listOf("503", "5031", "4", "1204"), address(id))
    }

    @Test
    fun theSocietiesAroundTheCustomersLocationAreOffered() {
        val id = newCustomer("9000040021")
        val societies = societies()
        // Delivers an OK result for request code 2, then calls the screen's private location
        // callback directly, so a position reaches it without any location provider.
        shadowOf(societies).callOnActivityResult(2, Activity.RESULT_OK, null)
        val callback = AddressWithLocationActivity::class.java.getDeclaredField("locationCallback")
            .apply { isAccessible = true }.get(societies) as LocationCallback
        // A fix at 19.1180, 72.9055 has to list the same society that the name search finds.
        callback.onLocationResult(LocationResult.create(listOf(Location("fused").apply { latitude = 19.1180; longitude = 72.9055 })))
        save(societies, "1503")
        assertEquals(listOf("503", "5031", "4", "1503"), address(id))
    }

    @Test
    fun aFlatThatAnotherCustomerHasIsRefused() {
        // The first customer takes flat 1401 in the society.
        val other = newCustomer("9000040022")
        societies().let { it.findViewById<EditText>(R.id.search_edit).setText("Odyssey"); save(it, "1401") }
        assertEquals(listOf("503", "5031", "4", "1401"), address(other))
        val id = newCustomer("9000040023")
        societies().let { it.findViewById<EditText>(R.id.search_edit).setText("Odyssey"); save(it, "1402") }
        assertEquals(listOf("503", "5031", "4", "1402"), address(id))
        // Opened without extras, the form loads the current address; waiting for "1402" makes sure
        // the load is done before the edit.
        val form = StartFlow.launch(Intent(StartFlow.app, AddAddressActivity::class.java))
        StartFlow.await { form.findViewById<EditText>(R.id.flat_edittext).text.toString().takeIf { it == "1402" } }!!
        form.findViewById<EditText>(R.id.flat_edittext).setText("1401")
        click(form.findViewById(R.id.save_changes_btn))
        // If the toast never reads "Customer exist", the test fails with whatever toast was shown
        // last.
        StartFlow.await { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Customer exist" } }
            ?: throw AssertionError("not refused: " + ShadowToast.getTextOfLatestToast())
        // The refused edit leaves the address saved as 1402.
        assertEquals(listOf("503", "5031", "4", "1402"), address(id))
    }

    @Test
    fun myAccountsAddressRowOpensTheFormThatUpdatesTheFlat() {
        val id = newCustomer("9000040024")
        societies().let { it.findViewById<EditText>(R.id.search_edit).setText("Odyssey"); save(it, "1601") }
        val account = StartFlow.launch(Intent(StartFlow.app, MyAccountActivity::class.java)) as MyAccountActivity
        // Mumbai keeps the older address flow
        StartFlow.await { account.getFlatbedStatus()?.takeIf { !it.isFlatbedEnabled } }!!
        click(account.findViewById(R.id.address_layout))
        val form = StartFlow.launch(StartFlow.next()!!) as AddAddressActivity
        StartFlow.await { form.findViewById<EditText>(R.id.flat_edittext).text.toString().takeIf { it == "1601" } }!!
        form.findViewById<EditText>(R.id.flat_edittext).setText("1602")
        click(form.findViewById(R.id.save_changes_btn))
        // Once saved, the form finishes itself, and the flat becomes 1602.
        StartFlow.await { form.isFinishing.takeIf { it } }!!
        assertEquals(listOf("503", "5031", "4", "1602"), address(id))
    }
}
