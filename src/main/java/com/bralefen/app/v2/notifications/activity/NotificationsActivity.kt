/*
 * Shows the inbox notifications as a vertical list. onCreate sets the layout, gets the view model,
 * sets up the toolbar, registers the observer and only then starts the fetch. Each response the
 * observer receives is cast to a list of Notification. A non-empty list is bound to a new adapter
 * on the recycler view, and an empty one produces a toast instead.
 */
package com.bralefen.app.v2.notifications.activity

import android.os.Bundle
import android.view.MenuItem
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralefen.app.R
import com.bralefen.app.v2.base.BaseActivity
import com.bralefen.app.v2.notifications.adapter.NotificationsAdapter
import com.bralefen.app.v2.notifications.model.Notification
import com.bralefen.app.v2.notifications.viewmodel.NotificationsViewModel

class NotificationsActivity : BaseActivity() {

    private lateinit var mNotificationsViewModel: NotificationsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_revamp_activity_notifications)
        mNotificationsViewModel = ViewModelProviders.of(this).get(NotificationsViewModel::class.java)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        val title = findViewById<TextView>(R.id.toolbar_title)
        setToolBarData(toolbar, title, "Notifications")
        // The observer is registered before the fetch starts, so the activity is already listening
        // when the result is posted.
        setLiveData()
        mNotificationsViewModel.fetchNotifications()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home or up button closes this screen and counts as handled.
            android.R.id.home -> {
                finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setLiveData() {
        // The observation is tied to this activity's lifecycle, so updates only arrive while it is
        // active.
        mNotificationsViewModel.observeNotifications().observe(this, Observer { apiResponseData ->
            setNotificationsData(apiResponseData.data as ArrayList<Notification>)
        })
    }

    private fun setNotificationsData(data: ArrayList<Notification>) {
        // Each non-empty result builds a new layout manager and a new adapter instead of updating
        // the current ones.
        if (!data.isEmpty()) {

            val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            findViewById<RecyclerView>(R.id.notifications_rv).layoutManager = layoutManager
            val notificationsAdapter = NotificationsAdapter(this, data)
            findViewById<RecyclerView>(R.id.notifications_rv).adapter = notificationsAdapter

        } else {
            // On an empty list the recycler view keeps whatever it showed before.
            displayToast("No data to display")
        }
    }
}
