/*
 * Binds one page section as a horizontally scrolling carousel of non-product items, with a section
 * header, an optional background image and an optional title image at the left that fades as the
 * first item scrolls away. setData must run before bindNonProductCarouselView, because binding
 * reads mSectionData, the screen widths and the default margins that setData stores. On the first
 * bind the holder creates the adapter and a RecyclerViewItemMarginDecorator. On later binds it
 * reuses that adapter and points it at the new section. A section with no items hides the whole
 * row.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.holder;

import android.content.Context;
import android.os.Build;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.SectionUtilBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.AnalyticsAttr;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;

public class NonProductCarouselRowHolder extends SectionRowHolder {
    public final View recyclerViewContainer;
    public final RecyclerView horizontalRecyclerView;
    public final ImageView titleImageInLeft;
    public final ImageView sectionBackgroundImg;
    /**
     * Fallback padding and item spacing, in pixels, used when no renderer is found for the section
     * or for its first item.
     */
    private int defaultMarginInRecyclerView, defaultMarginBetweenRecyclerViewItems;
    private Context context;
    public SectionInfoBB2 mSectionData;
    private String screenName;
    /**
     * Passed to the adapter. actualAvailableScreenWidth below sizes the background image and the
     * left title image instead.
     */
    private int availableScreenWidth;
    private int actualAvailableScreenWidth;
    /**
     * Kept on the holder so a rebind can remove the previous listener first; otherwise each bind
     * would stack another listener on the same RecyclerView.
     */
    private RecyclerView.OnScrollListener titleImageScrollListener;

    public NonProductCarouselRowHolder(@NonNull View view, @NonNull Context context) {
        super(view);
        this.context = context;
        recyclerViewContainer = view.findViewById(R.id.recyclerViewContainer);
        titleImageInLeft = view.findViewById(R.id.titleImageInLeft);
        horizontalRecyclerView = view.findViewById(R.id.horizontalRecyclerView);
        LinearLayoutManager llmTitle = new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false);
        horizontalRecyclerView.setLayoutManager(llmTitle);
        horizontalRecyclerView.setHasFixedSize(false);

        sectionBackgroundImg = view.findViewById(R.id.sectionBackgroundImg);
    }

    /**
     * Changes the views of the holder passed in, but reads mSectionData, screenName, the widths
     * and the default margins from this instance. The two margin arguments go only to
     * Renderers.setRendererForSection for the row itself.
     */
    public void bindNonProductCarouselView(NonProductCarouselRowHolder nonProductCarouselRowHolder, JavelinSection pageSection, int sectionItemPosInPage, int marginInRecyclerView, int marginBetweenRecyclerViewItems) {
        if (pageSection.getSectionItemBaseMo() != null
                && pageSection.getSectionItemBaseMo().getSectionItems() != null
                && !pageSection.getSectionItemBaseMo().getSectionItems().isEmpty()) {

            nonProductCarouselRowHolder.itemView.setVisibility(View.VISIBLE);
            nonProductCarouselRowHolder.recyclerViewContainer.setVisibility(View.VISIBLE);

            // May be null when no renderer matches the rendering id; the padding below then falls
            // back to defaultMarginInRecyclerView.
            Renderers renderer = mSectionData.getRendererBasedOnRenderingId(pageSection.getRenderingId());
            Renderers.setRendererForSection(nonProductCarouselRowHolder.itemView, renderer, marginInRecyclerView, false,
                    true, false, marginBetweenRecyclerViewItems);

            CoreDynamicSectionViewBB2.renderSectionHeader(nonProductCarouselRowHolder.sectionHeaderContainer, pageSection, true, mSectionData);
            RecyclerView horizontalRecyclerViewView = nonProductCarouselRowHolder.horizontalRecyclerView;

            // Nested scrolling is turned off only on API 21 and below.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                horizontalRecyclerViewView.setNestedScrollingEnabled(false);
            }

            // Height of one carousel item, used here only to size the background image.
            int recyclerItemHeight = pageSection.getWidgetHeight(context, mSectionData.getRenderers(), false, false);

            ViewGroup.LayoutParams layoutParams = horizontalRecyclerViewView.getLayoutParams();
            int titleImageWidth = (int) context.getResources().getDimension(R.dimen.product_non_product_carousel_left_title_image_width);
            // Null on the first bind of this holder; after that it is the adapter set below, so
            // the cast holds as long as nothing else sets an adapter on this list.
            NonProductCarouselAdapterBB2 attachedAdapter = (NonProductCarouselAdapterBB2) horizontalRecyclerViewView.getAdapter();
            // The first section item's analytics attribute is handed to the adapter on both the
            // first-bind and rebind paths.
            AnalyticsAttr analyticsAttr = (pageSection.getSectionItemBaseMo().getSectionItems() != null && !pageSection.getSectionItemBaseMo().getSectionItems().isEmpty() && pageSection.getSectionItemBaseMo().getSectionItems().size() > 0)
                    ? pageSection.getSectionItemBaseMo().getSectionItems().get(0).getAnalyticsAttr()
                    : null;
            // The adapter, item decoration and list margins are set only the first time this
            // holder binds. On later binds the existing adapter is pointed at the new section, the
            // background image is refreshed, and the decoration keeps the item count it was given
            // on the first bind.
            if (attachedAdapter == null) {
                NonProductCarouselAdapterBB2 adapter = new NonProductCarouselAdapterBB2(context,
                        pageSection,
                        mSectionData.getBaseImgUrl(), mSectionData.getRenderers(), screenName, analyticsAttr,
                        sectionItemPosInPage, availableScreenWidth, titleImageWidth);

                horizontalRecyclerViewView.setAdapter(adapter);
                // Item spacing follows the renderer of the adapter's first item, not the section's
                // renderer.
                Renderers rendererItem = mSectionData.getRendererBasedOnRenderingId(adapter.getSectionItem0thIndexRenderId());

                // Example: section renderer padding 16 px and first-item renderer margin 8 px give
                // padding 16 and margin 8; if both renderers are null, the two defaults from
                // setData are used.
                int sectionPaddingToUse = (renderer != null) ? renderer.getPadding(context) : defaultMarginInRecyclerView;
                int sectionMarginToUse = (rendererItem != null) ? rendererItem.getMargin(context) : defaultMarginBetweenRecyclerViewItems;
                // Values are passed as pixels (isDimenFile false) with in-between mode on, no
                // extra first-item left margin, and the padding as the last item's right margin.
                // With 3 items, margin 8 and padding 16, the right offsets are 8, 8 and 16, and
                // every left offset is 0.
                horizontalRecyclerViewView.addItemDecoration(new RecyclerViewItemMarginDecorator(context, sectionMarginToUse,
                        adapter.getItemCount(), false, true, false, true, sectionPaddingToUse));

                Renderers.setMargin(horizontalRecyclerViewView, sectionPaddingToUse, false,
                        true, false, true, false);
                if (pageSection.canApplyBackgroundImageInSection()) {
                    // The background covers the item height plus padding above and below, e.g. 200
                    // + 16 * 2 = 232 px.
                    int finalHeightForBackgroundImage = recyclerItemHeight + sectionPaddingToUse * 2;
                    if (nonProductCarouselRowHolder.sectionBackgroundImg != null) {
                        SectionUtilBB2.setSectionBackgroundImage(nonProductCarouselRowHolder.sectionBackgroundImg,
                                pageSection, mSectionData.getBaseImgUrl(),
                                actualAvailableScreenWidth,
                                finalHeightForBackgroundImage);
                    }
                }
            } else {
                // Rebind path: the adapter is updated in place, and notifyDataSetChanged redraws
                // every item. The decoration and list margins from the first bind stay as they
                // were.
                attachedAdapter.setBaseImgUrl(mSectionData.getBaseImgUrl());
                attachedAdapter.setScreenName(screenName);
                attachedAdapter.setSectionBB2(pageSection);
                attachedAdapter.setAnalyticsData(analyticsAttr);
                attachedAdapter.setSectionItemPosInPage(sectionItemPosInPage);
                attachedAdapter.notifyDataSetChanged();
                if (nonProductCarouselRowHolder.sectionBackgroundImg != null) {
                    if (pageSection.canApplyBackgroundImageInSection()) {
                        // The same padding rule as the first bind is recomputed here.
                        int sectionPaddingToUse = (renderer != null) ? renderer.getPadding(context) : defaultMarginInRecyclerView;
                        SectionUtilBB2.setSectionBackgroundImage(nonProductCarouselRowHolder.sectionBackgroundImg,
                                pageSection, mSectionData.getBaseImgUrl(),
                                actualAvailableScreenWidth,
                                recyclerItemHeight + sectionPaddingToUse * 2);
                    } else {
                        // Cleared so a recycled holder does not keep the previous section's
                        // background.
                        nonProductCarouselRowHolder.sectionBackgroundImg.setImageDrawable(null);
                    }
                }
            }
            if (pageSection.getSectionItemBaseMo().hasSectionImageItems()) {
                SectionItem titleImageModel = pageSection.getSectionItemBaseMo().getSectionTitleImageInLeft();
                ImageView imageView = nonProductCarouselRowHolder.titleImageInLeft;
                if (titleImageModel != null && imageView != null) {
                    float imgThresholdPercentage = 3.5f;
                    // Width and height are adjusted against actualAvailableScreenWidth by the
                    // helper, with 3.5 passed as its threshold percentage.
                    Pair<Integer, Integer> imgWidthHeightData = BBUtilsBB2.adjustWidthAndHeightBasedOnAspectRatio(titleImageModel.getActualWidth(context, pageSection.getMeta()),
                            titleImageModel.getActualHeight(context, pageSection.getMeta()),
                            actualAvailableScreenWidth,
                            imgThresholdPercentage, true);
                    int widthToUse = imgWidthHeightData.first;
                    int heightToUse = imgWidthHeightData.second;

                    if (titleImageModel.hasImage()) {
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.width = widthToUse;
                        params.height = heightToUse;

                        imageView.setLayoutParams(params);
                        // Alpha is reset because the scroll listener may have faded this view
                        // during an earlier bind.
                        imageView.setAlpha(1);
                        imageView.setVisibility(View.VISIBLE);
                        // Requires the holder's context to implement AppOperationAwareBB2;
                        // otherwise this cast throws ClassCastException.
                        titleImageModel.displayImage(((AppOperationAwareBB2) this.context).getCurrentActivity(),
                                mSectionData.getBaseImgUrl(),
                                imageView,
                                R.drawable.loading_small, false,
                                widthToUse, heightToUse, false);
                    } else {
                        // The model has no image, so the view is cleared and removed from layout.
                        imageView.setImageBitmap(null);
                        imageView.setVisibility(View.GONE);
                    }
                }

                RecyclerView scrollRecyclerView = horizontalRecyclerViewView;
                if (nonProductCarouselRowHolder.titleImageScrollListener != null) {
                    scrollRecyclerView.removeOnScrollListener(nonProductCarouselRowHolder.titleImageScrollListener);
                }
                // Captures imageView and scrollRecyclerView from this bind; replacing the listener
                // on each bind keeps it tied to the current title image.
                nonProductCarouselRowHolder.titleImageScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        if (imageView == null) {
                            return;
                        }
                        RecyclerView.LayoutManager layoutManager = scrollRecyclerView.getLayoutManager();
                        int firstVisibleItemPosition = -1;

                        if (layoutManager instanceof LinearLayoutManager) {
                            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        } else if (layoutManager instanceof GridLayoutManager) {
                            firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                        }

                        // Fading happens only while item 0 is the first visible item; once it has
                        // fully left the screen, the alpha keeps its last value.
                        if (firstVisibleItemPosition == 0) {
                            View firstPositionView = layoutManager.findViewByPosition(firstVisibleItemPosition);
                            float firstVisibleItemLeftMarginFromLeftEdge = firstPositionView.getLeft();
                            // A positive left edge means item 0 has not yet moved past the list's
                            // left edge, so alpha is left untouched.
                            if (firstVisibleItemLeftMarginFromLeftEdge <= 0) {
                                float totalWidth = firstPositionView.getWidth();
                                // Example: width 300 and left -150 give 0.5, so alpha = 1 - 0.5 *
                                // 0.8 = 0.6. A fully scrolled item reaches at least 0.2, never 0.
                                float dragPercentageCompleted = Math.abs(firstVisibleItemLeftMarginFromLeftEdge) / totalWidth;

                                float cardAlpha = (1f - (dragPercentageCompleted * 0.8f));
                                imageView.setAlpha(cardAlpha);
                            }
                        }
                    }
                };
                scrollRecyclerView.addOnScrollListener(nonProductCarouselRowHolder.titleImageScrollListener);
            } else if (nonProductCarouselRowHolder.titleImageInLeft != null) {
                nonProductCarouselRowHolder.titleImageInLeft.setImageBitmap(null);
                nonProductCarouselRowHolder.titleImageInLeft.setVisibility(View.GONE);
            }
        } else {
            // A missing, null or empty item list hides both the row and its list container.
            nonProductCarouselRowHolder.itemView.setVisibility(View.GONE);
            nonProductCarouselRowHolder.recyclerViewContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Stores binding inputs only and touches no views; call it before each bind whose inputs
     * change.
     */
    public void setData(SectionInfoBB2 mSectionData,
                        String screenName,
                        int availableScreenWidth,
                        int actualAvailableScreenWidth,
                        int defaultMarginInRecyclerView,
                        int defaultMarginBetweenRecyclerViewItems) {
        this.mSectionData = mSectionData;
        this.screenName = screenName;
        this.availableScreenWidth = availableScreenWidth;
        this.actualAvailableScreenWidth = actualAvailableScreenWidth;
        this.defaultMarginInRecyclerView = defaultMarginInRecyclerView;
        this.defaultMarginBetweenRecyclerViewItems = defaultMarginBetweenRecyclerViewItems;
    }

    /**
     * attachToRoot is false because the RecyclerView attaches the row view itself.
     */
    public static View createNonProductCarouselView(@NonNull LayoutInflater inflater, @NonNull ViewGroup itemParentView) {
        return inflater.inflate(R.layout.uiv4_non_product_carousel_layout, itemParentView, false);
    }
}
