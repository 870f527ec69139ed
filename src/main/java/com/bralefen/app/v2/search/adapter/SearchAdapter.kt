/*
 * Shows search suggestions as RecyclerView rows, each a text plus an icon, and turns taps on a row
 * into OnClickAction calls. updateAdapter swaps in a new list and the current query, then redraws
 * every row. onBindViewHolder hands each suggestion and that shared query to SearchVH.binData,
 * which picks the row text, font, color and icon. When the query is non-empty and the row is not a
 * recent one, highlight grays each part of the row text that matches the query, ignoring case and
 * accents.
 */
package com.bralefen.app.v2.search.adapter

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.bralefen.app.App
import com.bralefen.app.R
import com.bralefen.app.v2.search.dto.SearchSuggestionsDto
import com.bralefen.app.v2.search.interface_.OnClickAction

import java.text.Normalizer
import java.util.Locale
import kotlin.math.min

/**
 * The suggestion list and searchQuery are the only state the rows read, and they read it when
 * bound, so changes reach the screen through updateAdapter.
 */
class SearchAdapter(val context: Context,
                    private var searchSuggestionList: List<SearchSuggestionsDto>,
                    var onClickAction: OnClickAction): RecyclerView.Adapter<SearchAdapter.SearchVH>(){
    /**
     * Read on every bind. A null or empty value turns off highlighting and gives all rows the grey
     * color. Setting it directly, without updateAdapter, affects only rows bound afterwards.
     */
    var searchQuery:String? = null

    /**
     * Both fields are set before notifyDataSetChanged, so the full rebind that follows sees the
     * new list and the new query together. The caller's list is stored as given.
     */
    fun updateAdapter(filterSuggestionList: List<SearchSuggestionsDto>, searchQuery: String?) {
        this.searchSuggestionList = filterSuggestionList
        this.searchQuery = searchQuery
        notifyDataSetChanged()
    }

    class SearchVH(v: View) : RecyclerView.ViewHolder(v) {
        /**
         * Every path sets text, font, color and icon, so a recycled row keeps nothing from the
         * item it showed before. Example: term "Lipstick", display name "Lips", query "ip", not
         * recent gives "Lipstick in Lips" with "ip" grayed twice, in black2d383c. The same item
         * marked recent shows plain text in greyd747e82 with the history icon.
         */
        fun binData(view: View, searchSuggestionsDto: SearchSuggestionsDto, searchQuery: String?) {
            // A non-null term is shown, with the filter's display name appended when there is one.
            // The outer else handles a null term.
            if(searchSuggestionsDto.mSearchTerm != null) {
                if(searchSuggestionsDto.mFilterData.mDisplayName != null) {
                    val result = StringBuilder()
                    // Builds, for example, "Lipstick in Lips". The suffix is part of the
                    // highlighted text and of the text the fill icon reports.
                    result.append(searchSuggestionsDto.mSearchTerm).append(" in " + searchSuggestionsDto.mFilterData.mDisplayName
                    )
                    // Highlighting applies only to live suggestions while a query is typed. Recent
                    // entries and an empty query take the plain grey path.
                    if (!TextUtils.isEmpty(searchQuery) && !searchSuggestionsDto.isRecent) {
                        view.findViewById<TextView>(R.id.search_suggestion_text)
                            .setText(highlight(searchQuery!!, result.toString()))
                        view.findViewById<TextView>(R.id.search_suggestion_text).typeface =
                            ResourcesCompat.getFont(App.context, R.font.proxima_nova_reg)
                        view.findViewById<TextView>(R.id.search_suggestion_text).setTextColor(
                            ContextCompat.getColor(App.context, R.color.black2d383c)
                        )
                    } else {
                        view.findViewById<TextView>(R.id.search_suggestion_text)
                            .setText(result.toString())
                        view.findViewById<TextView>(R.id.search_suggestion_text).typeface =
                            ResourcesCompat.getFont(App.context, R.font.proxima_nova_reg)
                        view.findViewById<TextView>(R.id.search_suggestion_text).setTextColor(
                            ContextCompat.getColor(App.context, R.color.greyd747e82)
                        )
                    }
                }
                else {
                    // The outer check already found the term non-null, so the !! below does not
                    // throw.
                    val displayName = searchSuggestionsDto.mSearchTerm
                    if (!TextUtils.isEmpty(searchQuery)  && !searchSuggestionsDto.isRecent) {
                        view.findViewById<TextView>(R.id.search_suggestion_text).setText(
                            highlight(searchQuery!!, displayName!!))
                        view.findViewById<TextView>(R.id.search_suggestion_text).setTypeface(
                            ResourcesCompat.getFont(App.context, R.font.proxima_nova_reg))
                        view.findViewById<TextView>(R.id.search_suggestion_text).setTextColor(
                            ContextCompat.getColor(App.context, R.color.black2d383c))
                    }
                    else {
                        view.findViewById<TextView>(R.id.search_suggestion_text).setText(displayName)
                        view.findViewById<TextView>(R.id.search_suggestion_text).setTypeface(
                            ResourcesCompat.getFont(App.context, R.font.proxima_nova_reg))
                        view.findViewById<TextView>(R.id.search_suggestion_text).setTextColor(
                            ContextCompat.getColor(App.context, R.color.greyd747e82))
                    }
                }
            }
            else {
                // Same highlight-or-plain choice as above, applied to mSearchTerm with no display
                // name suffix.
                if (!TextUtils.isEmpty(searchQuery) && !searchSuggestionsDto.isRecent) {
                    view.findViewById<TextView>(R.id.search_suggestion_text)
                        .setText(highlight(searchQuery!!, searchSuggestionsDto.mSearchTerm.toString())
                        )
                    view.findViewById<TextView>(R.id.search_suggestion_text).typeface =
                        ResourcesCompat.getFont(App.context, R.font.proxima_nova_reg)
                    view.findViewById<TextView>(R.id.search_suggestion_text).setTextColor(
                        ContextCompat.getColor(App.context, R.color.black2d383c)
                    )
                } else {
                    view.findViewById<TextView>(R.id.search_suggestion_text)
                        .setText(searchSuggestionsDto.mSearchTerm.toString())
                    view.findViewById<TextView>(R.id.search_suggestion_text).typeface =
                        ResourcesCompat.getFont(App.context, R.font.proxima_nova_reg)
                    view.findViewById<TextView>(R.id.search_suggestion_text).setTextColor(
                        ContextCompat.getColor(App.context, R.color.greyd747e82)
                    )
                }
            }
            // The icon depends only on isRecent: history for recent entries, search for the rest.
            if (searchSuggestionsDto.isRecent)
                view.findViewById<ImageView>(R.id.search_type_image).setImageResource(R.drawable.ui_revamp_history)
            else
                view.findViewById<ImageView>(R.id.search_type_image).setImageResource(R.drawable.ui_revamp_search)
        }
    }

    /**
     * Listeners are set on every bind and replace those left from the row's earlier item. Each one
     * captures this item and the position it had at bind time.
     */
    override fun onBindViewHolder(holder: SearchVH, position: Int) {
        val searchSuggestionsDto = searchSuggestionList[position]
        holder.binData(holder.itemView, searchSuggestionsDto, searchQuery)
        // A tap on the text reports the whole suggestion object, filter included.
        holder.itemView.findViewById<TextView>(R.id.search_suggestion_text).setOnClickListener {
            onClickAction.onClickSearchItem(searchSuggestionsDto, position)
        }
        // The fill icon reports the text currently shown, which includes any " in ..." suffix,
        // rather than mSearchTerm alone.
        holder.itemView.findViewById<ImageView>(R.id.search_fill).setOnClickListener {
            onClickAction.onClickSearchFill(holder.itemView.findViewById<TextView>(R.id.search_suggestion_text).text.toString(),
                position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchVH {
        // attachToRoot is false because RecyclerView adds the row itself. The parent still
        // supplies the layout params.
        val view = LayoutInflater.from(context).inflate(
            R.layout.ui_revamp_search_item_layout, parent, false)
        return SearchVH(view)
    }

    override fun getItemCount(): Int {
        return searchSuggestionList.size
    }

    companion object {
        /**
         * Matches are found in copies of both strings that are decomposed to NFD, stripped of
         * combining marks and lowercased. Spans are then set at the same indices in originalText,
         * each as long as search. Example: search "ip" in "Lipstick in Lips" finds 1 and 13, so
         * ranges 1..3 and 13..15 turn gray. With no match, the plain String comes back without
         * spans.
         */
        private fun highlight(search: String, originalText: String): CharSequence {
            // ignore case and accents
            val normalizedText = "\\p{InCombiningDiacriticalMarks}+".toRegex()
                .replace(Normalizer.normalize(originalText, Normalizer.Form.NFD), "")
                .lowercase(Locale.getDefault())
            val text = "\\p{InCombiningDiacriticalMarks}+".toRegex()
                .replace(Normalizer.normalize(search, Normalizer.Form.NFD), "")
                .lowercase(Locale.getDefault())
            // ignoreCase is false because both sides are already lowercased.
            var start = normalizedText.indexOf(text, 0, ignoreCase = false)
            if (start < 0) {
                // Not found
                return originalText
            } else {
                // Spans go on the untouched original, so the shown text keeps its own case and
                // accents.
                val highlighted = SpannableString(originalText)
                while (start >= 0) {
                    // min keeps both ends within originalText, so setSpan never gets an index past
                    // its end.
                    val spanStart = min(start, originalText.length)
                    val spanEnd = min(start + search.length, originalText.length)

                    // Each match gets its own gray span. Exclusive ends mean text inserted at a
                    // span boundary is not colored.
                    highlighted.setSpan(
                        TextAppearanceSpan(
                            null,
                            Typeface.NORMAL,
                            -1,
                            ColorStateList.valueOf(Color.GRAY),
                            null
                        ),
                        spanStart, spanEnd,
                        SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // The next search starts search.length past this match in the normalized
                    // text, not at the clamped span end, so it always moves on.
                    start = normalizedText.indexOf(text, start + search.length, ignoreCase = false)
                }

                return highlighted
            }
        }
    }
}
