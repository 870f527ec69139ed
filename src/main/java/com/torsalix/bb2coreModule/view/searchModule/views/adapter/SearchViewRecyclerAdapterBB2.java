/*
 * Shows search suggestions as a RecyclerView list and fetches autocomplete results through a
 * Filter. Each SearchAdapterDataBB2 item carries its own view type, which picks both the layout
 * and the binding. Type 2 is a suggestion row, types 4 and 5 are recent and popular chip groups
 * parsed from the item's JSON, and type 6 is a page-builder section drawn by
 * CoreDynamicSectionViewBB2 with banner impression tracking. Every other type is a header. The
 * list is replaced either by setAdapterDataList or by the filter's publishResults, and both reset
 * the hasRecentSearch flag that the recent and popular bindings share.
 */
package com.torsalix.bb2coreModule.view.searchModule.views.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.CoreDynamicSectionViewBB2;
import com.torsalix.bb2coreModule.database.analytics.bannerimpression.service.AnalyticsJobIntentServiceBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.AnalyticsAttr;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.view.CustomFrameLayoutBB2;
import com.torsalix.bb2coreModule.view.cusomview.FlowLayoutBB2;
import com.torsalix.bb2coreModule.view.searchModule.callbacks.SearchItemClickCallback;
import com.torsalix.bb2coreModule.view.searchModule.models.SearchAdapterDataBB2;
import com.torsalix.bb2coreModule.view.searchModule.repository.SearchDataHelperBB2;
import com.torsalix.bb2coreModule.view.searchModule.views.callbacks.OnSearchTermActionCallback;
import com.torsalix.bb2coreModule.view.searchModule.views.callbacks.SearchTermActionListenerBB2;
import com.torsalix.bb2coreModule.view.searchModule.views.viewHolders.SearchHeaderViewHolderBB2;
import com.torsalix.bb2coreModule.view.searchModule.views.viewHolders.SearchItemRowViewHolderBB2;
import com.torsalix.bb2coreModule.webservices.AuthParametersBB2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;

/**
 * Holds the current item list plus the query text, typefaces and callbacks that the view holders
 * need, and builds the nested views for chip groups and sections while binding.
 */
@Instrumented
public class SearchViewRecyclerAdapterBB2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Written whenever position 0 is bound: "No Suggestion" by default, or the current query
     * constraint when the first item's source type is "s".
     */
    public String zerothIndexSearchSuggestion;
    /**
     * May be null before any data arrives. It is replaced as a whole, never edited in place, by
     * setAdapterDataList or publishResults.
     */
    private ArrayList<SearchAdapterDataBB2> adapterDataList;
    private Context mContext;
    private Typeface faceNovaRegular;
    /**
     * Only this medium typeface is handed to the suggestion row holders.
     */
    private Typeface faceNovaMedium;
    /**
     * Trimmed query from the last publishResults that got non-null results, and null before that.
     * It is passed to suggestion rows and copied into zerothIndexSearchSuggestion.
     */
    private String searchQueryConstraint;
    private LayoutInflater inflater;
    private SearchTermActionListenerBB2 searchTermActionListener;
    /**
     * Fixed at construction. It chooses the bbd_ variants of the chip group layout and the chip
     * item layout.
     */
    private boolean shouldShowBBD = false;
    private boolean hasRecentSearch;
    /**
     * When true, getView2 sends section impressions again even for sections already marked as
     * shown, as long as the section can still be tracked.
     */
    public boolean isScrollUp = false;

    private SearchItemClickCallback itemClickCallback;

    public boolean isScrollUp() {
        return isScrollUp;
    }

    public void setScrollUp(boolean scrollUp) {
        isScrollUp = scrollUp;
    }


    /**
     * The context must implement AppOperationAwareBB2, or the cast throws. Its current activity
     * and the term listener are wrapped into one SearchTermActionListenerBB2 that all suggestion
     * rows share.
     */
    public SearchViewRecyclerAdapterBB2(Context context, OnSearchTermActionCallback listener, SearchItemClickCallback mItemClickCallback) {
        shouldShowBBD = SdkHelper.INSTANCE.isBB2Initialised(context);
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.faceNovaRegular = FontHelperBB2.getTypeface(context, 0);
        this.faceNovaMedium = FontHelperBB2.getTypeface(context, 3);
        this.searchTermActionListener = new SearchTermActionListenerBB2(listener, ((AppOperationAwareBB2) context)
                .getCurrentActivity());
        this.itemClickCallback = mItemClickCallback;
    }

    /**
     * Does not notify observers, so the caller has to trigger a refresh after swapping the list.
     * Resetting hasRecentSearch lets the popular-search margin be worked out again from the new
     * data.
     */
    public void setAdapterDataList(ArrayList<SearchAdapterDataBB2> adapterDataList) {
        this.adapterDataList = adapterDataList;
        hasRecentSearch = false;
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        return adapterDataList == null || adapterDataList.isEmpty() ? 0 : adapterDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type is read from the item itself, and onCreateViewHolder switches on the same
        // values.
        return adapterDataList.get(position).getItemViewType();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any failure while binding, such as an unexpected holder class or malformed JSON, is
        // logged and the row keeps whatever it showed before.
        try {
            int viewType = getItemViewType(position);
            SearchAdapterDataBB2 item = adapterDataList.get(position);
            // Example: if the first item has source type "s" and the query is "milk",
            // zerothIndexSearchSuggestion becomes "milk"; for any other source type it stays "No
            // Suggestion".
            if (position == 0) {
                zerothIndexSearchSuggestion = "No Suggestion";
                if (!TextUtils.isEmpty(item.getItemSourceType()) && item.getItemSourceType().equals("s")) {
                    zerothIndexSearchSuggestion = searchQueryConstraint;
                }
            }
            if (viewType == 2 &&
                    holder instanceof SearchItemRowViewHolderBB2) {
                ((SearchItemRowViewHolderBB2) holder).onBind(item, searchQueryConstraint, faceNovaMedium);

            } else if (viewType == 4) {
                // The item's JSON holds the whole list of recent terms. It is parsed again on
                // every bind.
                String dataJsonBody = item.getJsonData();
                ArrayList<SearchAdapterDataBB2> mRecentSearches = new Gson().fromJson(dataJsonBody, new TypeToken<ArrayList<SearchAdapterDataBB2>>() {

                }.getType());
                // The cast matches onCreateViewHolder, which creates this holder for types 4 and
                // 5.
                bindRecentSearchData((RecentAndPopularSearchViewHolder) holder, mRecentSearches);
            } else if (viewType == 5) {
                String dataJsonBody = item.getJsonData();
                ArrayList<SearchAdapterDataBB2> mPopularSearches = new Gson().fromJson(dataJsonBody,
                        new TypeToken<ArrayList<SearchAdapterDataBB2>>() {

                        }.getType());
                bindPopularSearchData((RecentAndPopularSearchViewHolder) holder, mPopularSearches);
            } else if (viewType == 6) {
                // Type 6 items carry a serialized JavelinSection and their section info.
                showSectionDataSearch((SectionViewHolder) holder, item);
            } else {
                ((SearchHeaderViewHolderBB2) holder).onBind(item.getTermString());
            }
        } catch (Exception e) {
            // Logging the exception here keeps one bad row from breaking the whole list.
            LoggerBB2.logFirebaseException(e);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // The cases must stay in step with the branches in onBindViewHolder, and any unlisted type
        // gets a header row.
        switch (viewType) {
            case 2:
                view = inflater.inflate(R.layout.search_row, parent, false);
                viewHolder = new SearchItemRowViewHolderBB2(view, searchTermActionListener,itemClickCallback);
                break;
            case 4:
            case 5:
                // Recent and popular groups share one holder class and one layout, and their
                // content is filled in at bind time.
                if (shouldShowBBD) {
                    view = inflater.inflate(R.layout.bbd_uiv6_releated_popular_search_row, parent, false);
                } else {
                    view = inflater.inflate(R.layout.uiv6_releated_popular_search_row, parent, false);
                }
                viewHolder = new RecentAndPopularSearchViewHolder(view);
                break;
            case 6:
                view = inflater.inflate(R.layout.search_custom_frame_layout_bb2, parent, false);
                viewHolder = new SectionViewHolder(view);
                break;
            default:
                view = inflater.inflate(R.layout.search_row_header, parent, false);
                viewHolder = new SearchHeaderViewHolderBB2(view);
        }
        return viewHolder;
    }


    /**
     * Clears the flow layout before adding chips, so a recycled holder never piles up chips from
     * an earlier bind. A null list leaves the old chips in place.
     */
    private void bindRecentSearchData(RecentAndPopularSearchViewHolder recentSearchesViewHolder, ArrayList<SearchAdapterDataBB2> mRecentSearches) {
        if (mRecentSearches != null) {
            recentSearchesViewHolder.getFlowLayoutView().removeAllViews();
            recentSearchesViewHolder.getTitleTextView().setText(R.string.recent_search);
            for (final SearchAdapterDataBB2 dataItem : mRecentSearches) {
                View view = null;
                if (shouldShowBBD) {
                    // Inflated with no parent, so the chip gets no layout params from the flow
                    // layout until it is added.
                    view = inflater.inflate(R.layout.bbd_uiv6_search_suggest_item_row, null);

                } else {
                    view = inflater.inflate(R.layout.uiv6_search_suggest_item_row, null);

                }
                TextView textView = view.findViewById(R.id.searchTermTV);
                LinearLayout linearLayout = view.findViewById(R.id.linearLayout);
                // A chip with an empty term is still added, but it has no text and no click
                // listener.
                if (!TextUtils.isEmpty(dataItem.getTermString())) {
                    // hasRecentSearch is set to true here and reset when the list changes.
                    // bindPopularSearchData reads it to add a 10dp gap, so the gap depends on a
                    // recent-search row with a term having been bound first.
                    hasRecentSearch = true;
                    textView.setText(dataItem.getTermString());
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Forwards every routing and analytics field of the tapped item, so
                            // the click is handled the same way as a typed suggestion.
                            itemClickCallback.onItemClicked(dataItem.getTermString(), dataItem.getItemSourceType(), dataItem.getSlug(), dataItem.getCatUrl(), dataItem.getItemCatType(), dataItem.getAnalyticsScopeTerm(), dataItem.getScopeType(), dataItem.getScopeTermName(), dataItem.getUserEnteredSearchQuery());
                        }
                    });
                }
                recentSearchesViewHolder.getFlowLayoutView().addView(view);
            }
        }
    }

    /**
     * Clears and refills the popular chips, and sets the row's top margin from hasRecentSearch.
     */
    private void bindPopularSearchData(RecentAndPopularSearchViewHolder popularSearchesViewHolder, ArrayList<SearchAdapterDataBB2> mPopularSearches) {
        if (mPopularSearches != null) {
            popularSearchesViewHolder.getFlowLayoutView().removeAllViews();

            // Example: if a recent group with at least one term was bound first, the top margin is
            // 10dp in pixels; otherwise all four margins are 0.
            BBUtilsBB2.setMargins(popularSearchesViewHolder.itemRow,
                    BBUtilsBB2.getPixel(0, mContext),
                    BBUtilsBB2.getPixel(hasRecentSearch ? 10 : 0, mContext), // left, top
                    BBUtilsBB2.getPixel(0, mContext),
                    BBUtilsBB2.getPixel(0, mContext)); // right, bottom

            popularSearchesViewHolder.getTitleTextView().setText(R.string.popular_searches);
            for (final SearchAdapterDataBB2 dataItem : mPopularSearches) {
                View view = null;
                if (shouldShowBBD) {
                    view = inflater.inflate(R.layout.bbd_uiv6_search_suggest_item_row, null);
                } else {
                    view = inflater.inflate(R.layout.uiv6_search_suggest_item_row, null);
                }
                TextView textView = view.findViewById(R.id.searchTermTV);
                LinearLayout linearLayout = view.findViewById(R.id.linearLayout);
                // As with recent searches, an empty term gives a blank chip that cannot be
                // clicked.
                if (!TextUtils.isEmpty(dataItem.getTermString())) {
                    textView.setText(dataItem.getTermString());
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same click routing as the recent chips.
                            itemClickCallback.onItemClicked(dataItem.getTermString(), dataItem.getItemSourceType(), dataItem.getSlug(), dataItem.getCatUrl(), dataItem.getItemCatType(), dataItem.getAnalyticsScopeTerm(), dataItem.getScopeType(), dataItem.getScopeTermName(), dataItem.getUserEnteredSearchQuery());
                        }
                    });
                }
                popularSearchesViewHolder.getFlowLayoutView().addView(view);
            }
        }

    }

    /**
     * A new Filter is built on each call, and it keeps no state of its own between calls.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                // Filter runs performFiltering on a worker thread. The trimmed text is kept for
                // highlighting in publishResults, while the untrimmed text goes to the lookup.
                ArrayList<SearchAdapterDataBB2> termsList = SearchDataHelperBB2.getAutoCompleteData(charSequence.toString());
                // A null lookup result gives null FilterResults, which publishResults ignores, so
                // the list and the query stay as they were.
                if (termsList != null) {
                    FilterResults results = new FilterResults();
                    results.values = termsList;
                    results.count = termsList.size();

                    return results;
                }
                return null;
            }

            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults != null) {
                    // Stored before the rebind so that suggestion rows highlight against the query
                    // that produced these results.
                    searchQueryConstraint = charSequence.toString().trim();
                    // Takes the lookup's list as the new backing list and resets hasRecentSearch
                    // before every row is bound again.
                    adapterDataList = (ArrayList<SearchAdapterDataBB2>) filterResults.values;
                    hasRecentSearch = false;
                    notifyDataSetChanged();
                }
            }
        };

    }

    /**
     * Looks up its child views lazily on first access and caches them for later binds of the same
     * holder.
     */
    public class RecentAndPopularSearchViewHolder extends RecyclerView.ViewHolder  {

        private View itemRow;
        private FlowLayoutBB2 flowlayout;
        private TextView searchHeadingTv;

        private RecentAndPopularSearchViewHolder(View itemView) {
            super(itemView);
            itemRow = itemView;
        }

        /**
         * On the first call it finds the flow layout and makes it visible. Later calls return the
         * cached view.
         */
        public FlowLayoutBB2 getFlowLayoutView() {
            if (flowlayout == null) {
                flowlayout = itemRow.findViewById(R.id.searchOptionsFlowLayout);
                flowlayout.setVisibility(View.VISIBLE);
            }
            return flowlayout;
        }

        public TextView getTitleTextView() {
            if (searchHeadingTv == null) {
                searchHeadingTv = itemRow.findViewById(R.id.searchHeadingTv);
            }
            return searchHeadingTv;
        }
    }

    /**
     * Holds the frame into which a type 6 section view is placed.
     */
    public class SectionViewHolder extends RecyclerView.ViewHolder  {
        private CustomFrameLayoutBB2 searchFrameView;

        private View itemRow;

        private SectionViewHolder(View itemView) {
            super(itemView);
            itemRow = itemView;
        }

        public CustomFrameLayoutBB2 getSearchFrameView() {
            if (searchFrameView == null) {
                searchFrameView = itemRow.findViewById(R.id.search_frame_view);

            }
            return searchFrameView;
        }

    }

    /**
     * Parses the item's JSON into a JavelinSection on each bind, empties the frame, then adds the
     * view built by getView2 when section info is present.
     */
    private void showSectionDataSearch(SectionViewHolder sectionViewHolder, SearchAdapterDataBB2 dataToRender) {

        String itemSection = dataToRender.getJsonData();
        JavelinSection mJavelinSection = new Gson().fromJson(itemSection, new TypeToken<JavelinSection>() {

        }.getType());

        // Without section info the frame is left empty.
        FrameLayout parentView = sectionViewHolder.getSearchFrameView();
        parentView.removeAllViews();
        if (dataToRender.getSetSectionDataNew() != null) {
            View sectionView = getView2(new CoreDynamicSectionViewBB2(mContext, dataToRender.getSetSectionDataNew(),
                    null), dataToRender.getSetSectionDataNew(), mJavelinSection);
            if (sectionView != null) {
                parentView.addView(sectionView);
            }
        }
    }


    /**
     * Returns null only when the section view or the section info is null. Otherwise it always
     * returns a vertical grey LinearLayout, which stays empty when the section is not an image
     * type, when rendering yields nothing, or when an exception is thrown.
     */
    public View getView2(CoreDynamicSectionViewBB2 mSectionView, SectionInfoBB2 sectionInfo, JavelinSection mJavelinSection) {

        if (mSectionView == null || sectionInfo == null) {
            return null;
        }

        LinearLayout parentView = new LinearLayout(mContext);
        parentView.setOrientation(LinearLayout.VERTICAL);
        parentView.setBackgroundColor(mContext.getResources().getColor(R.color.grey_e));

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View childViewToAdd = null;
        try {
            // Only image-type sections are drawn here, and any other type gives an empty
            // container.
            if (!CoreDynamicSectionViewBB2.isImageType(mJavelinSection)) {
                return parentView;
            }
            childViewToAdd = mSectionView.getViewToRender(mJavelinSection, inflater, parentView, 0, null);

            if (childViewToAdd == null) {
                return parentView;
            }
            // A child without layout params is added as is, with no top margin and no impression
            // tracking.
            if (childViewToAdd.getLayoutParams() == null) {
                parentView.addView(childViewToAdd);
                return parentView;
            }

            // Assumes margin-capable params. A ClassCastException lands in the outer catch, which
            // returns the empty container.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) childViewToAdd.getLayoutParams();
            params.topMargin = mContext.getResources().getDimensionPixelSize(R.dimen
                    .margin_10);
            childViewToAdd.setLayoutParams(params);

            try {
                // An impression is sent only while the section can be tracked. Marking it shown
                // and untrackable on this object stops a second send from the same object unless
                // isScrollUp is set and tracking is turned on again.
                if (mJavelinSection.canTrackSection()) {

                    if ((isScrollUp() || !mJavelinSection.isShown()) &&
                            mJavelinSection.getSectionItemBaseMo().getSectionItems() != null) {
                        mJavelinSection.setIsShown(true);
                        mJavelinSection.setCanTrackSection(false);
                        for (SectionItem sectionItem : mJavelinSection.getSectionItemBaseMo().getSectionItems()) {
                            // Items with no id are skipped, so no event goes out for them.
                            if (!TextUtils.isEmpty(sectionItem.getId())) {
                                String mId = sectionItem.getId();
                                AnalyticsAttr analytics = sectionItem.getAnalyticsAttr();
                                // Copies the section's position and content provider into each
                                // item's analytics before it is serialized.
                                if(analytics != null && mJavelinSection.getSource() != null && mJavelinSection.getSource().getParam() != null) {
                                    analytics.setSectionPosition(String.valueOf(mJavelinSection.getSource().getParam().getPosition()));
                                }
                                if(analytics != null && mJavelinSection.getMeta() != null && mJavelinSection.getMeta().getContentProvider() != null) {
                                    analytics.setContentProvider(mJavelinSection.getMeta().getContentProvider());
                                }
                                // Complex map key serialization keeps maps with non-string keys as
                                // key and value pairs. With no analytics, the payload is null.
                                String analyticsObjectsJSON = analytics != null ? new GsonBuilder().enableComplexMapKeySerialization().create().toJson
                                        (analytics) : null;
                                ScreenContext context = SP
                                        .getCurrentScreenContext();
                                // Without a current screen context, the impression is not
                                // recorded.
                                if (context != null)
                                    AnalyticsJobIntentServiceBB2.startUpdateBannerImpressionEvent(mContext, 1, String.valueOf(mId), AuthParametersBB2
                                            .getInstance(mContext).getCityId(), context.getScreenType(), context.getScreenTypeId() != null ?
                                            String.valueOf(context.getScreenTypeId()) : null, context.getScreenSlug(), analyticsObjectsJSON, mJavelinSection.getSectionType());
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // A tracking failure is logged here without reaching the outer catch.
                LoggerBB2.logFirebaseException(e);
                // the section view is still added when tracking fails
            }

        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
            return parentView;
        }

        // The child is added last, after its margin has been set and tracking has run.
        if (childViewToAdd != null) {
            parentView.addView(childViewToAdd);
        }

        return parentView;
    }

    /**
     * Returns the list the adapter is bound to, not a copy, so changes to it show up on the next
     * bind.
     */
    public ArrayList<SearchAdapterDataBB2> getAdapterDataList() {
        return adapterDataList;
    }

}
