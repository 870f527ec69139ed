/*
 * Turns a list of Notification objects into rows showing the title, the description and a
 * formatted date. Tapping a row opens its link with ACTION_VIEW, and the share icon sends the
 * title and description through a system chooser. The adapter keeps a reference to the caller's
 * list and uses the given context to start both activities. The holder caches no views, so every
 * bind looks up its child views again.
 */
package com.bralefen.app.v2.notifications.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bralefen.app.R
import com.bralefen.app.utils.CommonUtils
import com.bralefen.app.v2.notifications.model.Notification
import com.bralefen.app.v2.utils.SingleClickListener

class NotificationsAdapter(private val context: Context, private val list: ArrayList<Notification>) :
    RecyclerView.Adapter<NotificationsAdapter.ViewHolder>() {

    /**
     * The holder stores only the row view, and onBindViewHolder runs findViewById on each bind.
     */
    inner class ViewHolder(v : View) : RecyclerView.ViewHolder(v)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationsAdapter.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.ui_revamp_notification_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Both click listeners are replaced on every bind, so a recycled row always acts on the
     * notification at its current position.
     */
    override fun onBindViewHolder(holder: NotificationsAdapter.ViewHolder, position: Int) {
        val notification = list[position]
        holder.itemView.findViewById<TextView>(R.id.title).text = notification.title
        holder.itemView.findViewById<TextView>(R.id.description).text = notification.description
        holder.itemView.findViewById<TextView>(R.id.date_textview).text = CommonUtils.getCartDateFormat(notification.date)

        holder.itemView.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                // If the link is null or empty, tapping the row does nothing.
                if (!TextUtils.isEmpty(notification.link)) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(notification.link))
                    // For links containing "dashboard", assigning flags replaces any existing
                    // flags with NEW_TASK and CLEAR_TASK. addFlags then ORs in REORDER_TO_FRONT.
                    if (notification.link!!.contains("dashboard")) {
                        browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    }
                    context.startActivity(browserIntent)
                }
            }
        })

        holder.itemView.findViewById<ImageView>(R.id.shareImageView).setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(view: View?) {
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, notification.title)
                // Kotlin string templates render a null title or description as the text "null".
                shareIntent.putExtra(Intent.EXTRA_TEXT, "${notification.title}\n${notification.description} Try them out @ https://link.example/app")
                shareIntent.type = "text/plain"
                // The chooser lets the user pick the app that receives the plain-text share.
                context.startActivity(Intent.createChooser(shareIntent,"Send To"))
            }
        })
    }
}
