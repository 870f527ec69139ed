/*
 * Feeds a RecyclerView with address suggestions of two kinds, nearby places and onboarded
 * societies, each drawn by its own holder and layout. getItemViewType maps each item's viewType to
 * a layout choice, and onCreateViewHolder inflates the matching layout. onBindViewHolder then
 * fills it, wires a click to the matching OnClickAction callback and styles the last row.
 * updateAdapter swaps the list and search query together and redraws every row, and both holders
 * bold the query's matches through highlight, which ignores case and accents.
 */
package com.bralefen.app.v2.address.v2.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.v2.address.v2.model.AddressPlaces
import com.bralefen.app.v2.address.v2.model.AutocompletePlacesList
import com.bralefen.app.v2.address.v2.model.Society
import com.bralefen.app.v2.utils.CustomTypefaceSpan
import com.bralefen.app.v2.utils.SingleClickListener
import java.text.Normalizer
import java.util.Locale
import kotlin.math.min

class PlacesAutoSuggestAdapter(
    val context: Context,
    private var placesSuggestionsList: List<AddressPlaces>,
    var onClickAction: OnClickAction
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These values match the viewType stored on each AddressPlaces, so getItemViewType passes 1
     * and 2 straight through.
     */
    object ViewType {
        const val NEARBY_PLACE = 1
        const val ONBOARDED_SOCIETY = 2
    }

    /**
     * This is the query used to bold matches, and it is set together with the list only through
     * updateAdapter.
     */
    var searchQuery: String? = null

    /**
     * Any viewType other than 1 or 2 yields -1, which makes onCreateViewHolder throw.
     */
    override fun getItemViewType(position: Int): Int {
        return when (placesSuggestionsList[position].viewType) {
            1 -> ViewType.NEARBY_PLACE
            2 -> ViewType.ONBOARDED_SOCIETY
            else -> -1
        }
    }

    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }

    /**
     * The holder cast follows place.viewType, which is the same value getItemViewType used to pick
     * this holder. Bind runs only when the matching place or society is non-null, and the click
     * listener reads it again at click time.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val place = placesSuggestionsList[position]
        when (place.viewType) {
            ViewType.NEARBY_PLACE -> {
                place.place?.let { (holder as PlacesViewHolder).bind(it, searchQuery) }
                holder.itemView.setOnClickListener(object : SingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        place.place?.let { onClickAction.onClickPlaceSuggestion(it) }
                    }
                })
            }
            ViewType.ONBOARDED_SOCIETY -> {
                place.society?.let { (holder as SocietiesPlacesViewHolder).bind(it, searchQuery) }
                holder.itemView.setOnClickListener(object : SingleClickListener() {
                    override fun onSingleClick(v: View?) {
                        place.society?.let { onClickAction.onClickSociety(it) }
                    }
                })
            }
        }
        // Both branches set the background and the divider because holders are recycled, and a row
        // that was once last would otherwise keep its rounded background. With three items, only
        // position 2 gets rounded corners and no divider.
        if (position == itemCount-1) {
            holder.itemView.findViewById<ConstraintLayout>(R.id.bg).setBackgroundResource(R.drawable.bg_white_rounded_corner_places)
            holder.itemView.findViewById<View>(R.id.divider).visibility =View.GONE
        } else {
            holder.itemView.findViewById<View>(R.id.divider).visibility =View.VISIBLE
            holder.itemView.findViewById<ConstraintLayout>(R.id.bg).setBackgroundResource(R.drawable.bg_white_normal_places)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            ViewType.NEARBY_PLACE -> {
                (PlacesViewHolder(
                    LayoutInflater.from(
                        context
                    ).inflate(R.layout.place_search_item_layout_, parent, false)
                ))
            }
            ViewType.ONBOARDED_SOCIETY -> {
                (SocietiesPlacesViewHolder(
                    LayoutInflater.from(
                        context
                    ).inflate(R.layout.place_search_item_with_image_layout, parent, false)
                ))
            }
            else -> throw NullPointerException()
        }
    }

    /**
     * Replaces the list and the query together and redraws every row, since the query changes how
     * each row is bolded.
     */
    fun updateAdapter(placesSuggestionsList: List<AddressPlaces>, searchQuery: String?) {
        this.placesSuggestionsList = placesSuggestionsList
        this.searchQuery = searchQuery
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return placesSuggestionsList.size
    }

    class PlacesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(place: AutocompletePlacesList, searchQuery: String?) {
            // TextUtils.isEmpty is also true for null, so highlight only ever receives a non-null,
            // non-empty query.
            if (!TextUtils.isEmpty(searchQuery)) {
                itemView.findViewById<TextView>(R.id.place_suggestion_text).text =
                    highlight(
                        searchQuery,
                        place.description
                    )
            } else {
                itemView.findViewById<TextView>(R.id.place_suggestion_text).text= place.description
            }
        }
    }

    class SocietiesPlacesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(place: Society, searchQuery: String?) {
            if (!TextUtils.isEmpty(searchQuery)) {
                itemView.findViewById<TextView>(R.id.place_suggestion_text).text =
                    highlight(
                        searchQuery,
                        place.societyName + ", " + place.areaName + ", " + place.cityName
                    )
            } else {
                itemView.findViewById<TextView>(R.id.place_suggestion_text).text=
                    place.societyName + ", " + place.areaName + ", " + place.cityName
            }
        }
    }

    interface OnClickAction {
        fun onClickSociety(society: Society)
        fun onClickPlaceSuggestion(place: AutocompletePlacesList)
    }

    companion object {
        /**
         * Finds matches in accent-stripped, lowercased copies of both strings and bolds the same
         * index range in the original text. For example, searching "cafe" in "Café Cafe" works on
         * the normalized text "cafe cafe": the matches at 0 and 5 give spans 0–4 and 5–9, so both
         * words are bolded.
         */
        private fun highlight(search: String?, originalText: String): CharSequence {
            // ignore case and accents

            val normalizedText = Normalizer.normalize(originalText, Normalizer.Form.NFD)
                .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
                .lowercase(Locale.getDefault())
            val normalizedSearch = Normalizer.normalize(search, Normalizer.Form.NFD)
                .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
                .lowercase(Locale.getDefault())

            var start = normalizedText.indexOf(normalizedSearch)
            // The font is loaded from the app context on every call, before it is known whether
            // any match exists.
            val proximaNovaSemiBold = ResourcesCompat.getFont(App.context, R.font.proximanovasemibold)
            if (start < 0) {
                // not found, nothing to do
                return originalText
            } else {
                // highlight each appearance in the original text
                // while searching in normalized text
                val highlighted = SpannableString(originalText)
                while (start >= 0) {
                    // The indices come from the normalized text, so they are clamped to the
                    // original's length in case the two lengths differ. The span length uses the
                    // raw query's length, not the normalized one.
                    val spanStart = min(start, originalText.length)
                    val spanEnd = min(start + search!!.length, originalText.length)
                    highlighted.setSpan(
                        CustomTypefaceSpan(null, proximaNovaSemiBold),
                        spanStart,
                        spanEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Searching resumes at the end of the span, so matches never overlap, and
                    // indexOf returns -1 once no match remains, which ends the loop.
                    start = normalizedText.indexOf(normalizedSearch, spanEnd)
                }
                return highlighted
            }
        }
    }
}
