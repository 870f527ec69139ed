/*
 * Feeds a horizontal RecyclerView carousel of image tiles built from a JavelinSection's items,
 * optionally led by a transparent placeholder tied to the section's left title image and ended by
 * a view-all tile when the section has a more item. The constructor and setSectionBB2 build the
 * item list and placeholder flag; getItemCount and getItemViewType map positions onto that list,
 * and onBindViewHolder hands each type to its own binder. Image binding stores each item's
 * computed size in shared fields that the view-all binding later reuses, so that tile's size
 * follows the most recently bound image item. The host object passed as context is cast to
 * AppOperationAwareBB2 for binding and clicks, so it must implement it.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.interfaces.OnSectionItemClickListenerBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.AnalyticsAttr;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.viewholder.FixedLayoutViewHolderBB2;

import java.util.ArrayList;
import java.util.HashMap;

public class NonProductCarouselAdapterBB2<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Host object; it is cast to AppOperationAwareBB2 when binding the placeholder and when a tile
     * is clicked, so a T that does not implement it fails with ClassCastException there.
     */
    private T mContext;

    private int availableScreenWidth;
    private String screenName;
    private String baseImgUrl;

    private int sectionItemPosInPage;

    /**
     * Items indexed directly by adapter position; when a placeholder is shown this is a private
     * copy with the first item doubled, otherwise it is the list the section returned.
     */
    private ArrayList<SectionItem> sectionItems;
    private JavelinSection sectionBB2;
    private HashMap<Integer, Renderers> rendererHashMap;
    private AnalyticsAttr analyticsData;

    /**
     * Size computed for the last bound image item; stays 0 until onBindCarouselItem has run once,
     * and is reused as the view-all tile size.
     */
    private int imageItemHeight;
    private int imageItemWidth;

    /**
     * True when the section has a left title image, which makes position 0 the transparent
     * placeholder.
     */
    private boolean isFistItemInvisible;
    /**
     * Used both as the placeholder's width and as the width of every carousel image.
     */
    private int invisibleItemWidth;
    private int invisibleItemHeight;

    /**
     * Type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int VIEW_TYPE_INVISIBLE_ITEM = 101;
    private static final int VIEW_TYPE_CAROUSEL_IMAGE_ITEM = 102;
    private static final int VIEW_TYPE_VIEW_ALL = 103;

    public NonProductCarouselAdapterBB2(@NonNull T context, @NonNull JavelinSection section,
                                        String baseImgUrl,
                                        HashMap<Integer, Renderers> rendererHashMap,
                                        String screenName,
                                        AnalyticsAttr analyticsData,
                                        int sectionItemPosInPage,
                                        int availableScreenWidth, int invisibleItemWidth) {
        this.sectionBB2 = section;
        this.mContext = context;
        this.sectionItems = section.getSectionItemBaseMo().getSectionItems();
        this.rendererHashMap = rendererHashMap;
        this.screenName = screenName;
        this.baseImgUrl = baseImgUrl;
        this.analyticsData = analyticsData;
        this.sectionItemPosInPage = sectionItemPosInPage;
        this.availableScreenWidth = availableScreenWidth;

        // The placeholder is decided only by the presence of the left title image, not by the list
        // contents.
        boolean isFirstItemInvisible = section.getSectionItemBaseMo().getSectionTitleImageInLeft() != null;
        this.isFistItemInvisible = isFirstItemInvisible;
        // Inserts the first item again at the front of a copy of the section's list, so that
        // adapter positions and sectionItems indexes match. Position 0 is the placeholder and
        // position n holds original item n-1. With an empty or null list nothing is inserted.
        if (isFirstItemInvisible && this.sectionItems != null && !this.sectionItems.isEmpty()) {
            // Duplicate the first item so the invisible placeholder occupies position 0
            this.sectionItems = new ArrayList<>(this.sectionItems);
            this.sectionItems.add(0, this.sectionItems.get(0));
        }
        this.invisibleItemWidth = invisibleItemWidth;
        this.invisibleItemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public int getItemCount() {
        // For example 3 items with a left title image become 4 list entries, and a more item adds
        // one, giving 5 positions with the view-all tile at 4.
        int itemCount = sectionItems == null ? 0 : sectionItems.size();
        if (sectionBB2.getMoreSectionItem() != null) {
            itemCount++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0 && isFistItemInvisible) {
            return VIEW_TYPE_INVISIBLE_ITEM;
        }
        // The view-all tile sits at index sectionItems.size() (0 for a null list), one past the
        // last item, which getItemCount makes room for. The invisible check runs first, so
        // position 0 stays a placeholder even when it is also that index.
        if ((position == (sectionItems == null ? 0 : sectionItems.size()))
                && sectionBB2.getMoreSectionItem() != null) {
            return VIEW_TYPE_VIEW_ALL;
        }
        return VIEW_TYPE_CAROUSEL_IMAGE_ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any unknown type gets a bare View in a FixedLayoutViewHolderBB2 so this method never
        // returns null.
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case VIEW_TYPE_INVISIBLE_ITEM:
                // The placeholder is an empty LinearLayout; its width and height are set at bind
                // time, not here.
                LinearLayout emptyView = new LinearLayout(parent.getContext());
                viewHolder = new InvisibleViewHolderBB2(emptyView);
                break;

            case VIEW_TYPE_CAROUSEL_IMAGE_ITEM:
                view = inflater.inflate(R.layout.bb2_non_product_horizontal_carousel_item_layout,
                        parent, false);
                viewHolder = new CarouselItemViewHolder(view);
                break;
            case VIEW_TYPE_VIEW_ALL:
                view = inflater.inflate(R.layout.horizontal_carosuel_view_more_layout_bb2,
                        parent, false);
                viewHolder = new CarouselViewMoreViewHolderBB2(view);
                break;
            default:
                view = new View(parent.getContext());
                viewHolder = new FixedLayoutViewHolderBB2(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position so the cast below matches the holder made in
        // onCreateViewHolder.
        int viewType = getItemViewType(position);
        if (viewType == 12) {
            return;
        }
        Context context = holder.itemView.getContext();
        switch (viewType) {
            case VIEW_TYPE_INVISIBLE_ITEM:
                if (mContext != null) {
                    InvisibleViewHolderBB2 invisibleViewHolder = (InvisibleViewHolderBB2) holder;
                    if (invisibleViewHolder.itemView instanceof LinearLayout) {
                        // Width is the configured invisibleItemWidth and height fills the parent
                        // row, so the placeholder reserves space over the left title image without
                        // drawing anything.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(invisibleItemWidth,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        invisibleViewHolder.itemView.setLayoutParams(layoutParams);
                    }
                    invisibleViewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
                    // Click parameters use the section's title image item, not an entry of
                    // sectionItems, so tapping the placeholder acts on the left image.
                    SectionItem tileImageSectionItem = sectionBB2.getSectionItemBaseMo().getSectionTitleImageInLeft();
                    AnalyticsAttr analytics = getAnalyticsAttr(tileImageSectionItem);
                    invisibleViewHolder.setParamsForClickEvent((((AppOperationAwareBB2) mContext).getCurrentActivity()), screenName, sectionBB2, tileImageSectionItem, sectionItemPosInPage, analytics);
                }
                break;
            case VIEW_TYPE_CAROUSEL_IMAGE_ITEM:
                onBindCarouselItem((CarouselItemViewHolder) holder, position);
                break;

            case VIEW_TYPE_VIEW_ALL:
                // Analytics stay null when the section has no more item; the binder below then
                // returns early without showing anything.
                AnalyticsAttr analytics = null;
                if (sectionBB2 != null && sectionBB2.getMoreSectionItem() != null) {
                    analytics = getAnalyticsAttr(sectionBB2.getMoreSectionItem());
                }
                CarouselViewMoreViewHolderBB2 viewMoreViewHolder = (CarouselViewMoreViewHolderBB2) holder;
                viewMoreViewHolder.setParamsForClickEvent(context, sectionBB2, analytics, screenName, sectionItemPosInPage, 999);
                // Width and height come from the fields set by the last image item bound, so the
                // tile matches image tiles that have already been drawn.
                onBindViewMoreForNonProductCarousel(context, viewMoreViewHolder, sectionBB2, rendererHashMap, imageItemWidth, imageItemHeight);
                break;
        }

    }

    /**
     * Sizes and styles the view-all tile; returns early without changes when any argument or the
     * more item is missing.
     */
    public void onBindViewMoreForNonProductCarousel(Context context,
                                                    CarouselViewMoreViewHolderBB2 viewMoreViewHolder, JavelinSection section,
                                                    HashMap<Integer, Renderers> rendererHashMap, int defaultWidth, int defaultHeight) {

        if (context == null || viewMoreViewHolder == null || section == null || section.getMoreSectionItem() == null) {
            return;
        }
        SectionItem viewMoreSectionItem = section.getMoreSectionItem();
        viewMoreViewHolder.itemView.setVisibility(View.VISIBLE);

        View viewMoreContainer = viewMoreViewHolder.getViewMoreContainer();
        if (viewMoreContainer == null) {
            return;
        }

        // The container's existing layout params are edited in place, so the layout must give it
        // params before binding.
        ViewGroup.LayoutParams viewMoreParams = viewMoreContainer.getLayoutParams();
        viewMoreParams.width = defaultWidth;
        viewMoreParams.height = defaultHeight;
        viewMoreContainer.setLayoutParams(viewMoreParams);
        viewMoreContainer.setVisibility(View.VISIBLE);

        // The background and text renderers are both looked up by the section's rendering id, so
        // one renderer styles both.
        Renderers sectionBkgRendererMO = Renderers.getRendererBasedOnRenderingId(rendererHashMap, section.getRenderingId());

        TextView txtViewMore = viewMoreViewHolder.getTxtViewMore();
        if (txtViewMore != null) {

            // A null or empty title hides the whole container, but the background below is still
            // applied to it.
            if (viewMoreSectionItem.getTitle() == null) {
                viewMoreContainer.setVisibility(View.GONE);
            } else {
                Renderers textRendererMO = Renderers.getRendererBasedOnRenderingId(rendererHashMap, section.getRenderingId());
                String sectionItemText = viewMoreSectionItem.getTitle();

                if (!TextUtils.isEmpty(sectionItemText)) {
                    txtViewMore.setVisibility(View.VISIBLE);
                    // All caps is turned off before the renderer runs, so the title keeps its
                    // given case.
                    txtViewMore.setAllCaps(false);
                    txtViewMore.setText(sectionItemText);
                    setRendererForText(context, txtViewMore, textRendererMO);
                } else {
                    viewMoreContainer.setVisibility(View.GONE);
                }
            }
        }
        TextView txtDescription = viewMoreViewHolder.getTxtDescription();
        if (txtDescription != null) {
            txtDescription.setVisibility(View.GONE);     //Setting txtDescription to GONE for only Carousel
        }
        // Runs even when the text view is absent or the container was hidden above.
        setRenderForParentContainer(context, viewMoreContainer, sectionBkgRendererMO);
    }

    /**
     * Fills the view-all container with a rounded, bordered background; each colour comes from the
     * renderer when set and from the app's carousel colour resources otherwise.
     */
    private void setRenderForParentContainer(Context context, View viewMoreContainer,
                                             Renderers sectionBkgRendererMO) {
        if (context == null || viewMoreContainer == null) {
            return;
        }
        int borderColor, bgColor;
        if (sectionBkgRendererMO != null) {
            // The resolved background colour is written back into the renderer object, which is
            // shared through the renderer map with anything else that reads it.
            sectionBkgRendererMO.setNativeBkgColor(!TextUtils.isEmpty(sectionBkgRendererMO.getBackgroundColor()) ?
                    BBUtilsBB2.parseAsNativeColor(sectionBkgRendererMO.getBackgroundColor())
                    : ContextCompat.getColor(context, R.color.product_or_non_product_carousel_view_more_bg_color));
            bgColor = sectionBkgRendererMO.getNativeBkgColor();
            borderColor = !TextUtils.isEmpty(sectionBkgRendererMO.getBorderColor()) ?
                    BBUtilsBB2.parseAsNativeColor(sectionBkgRendererMO.getBorderColor()) :
                    ContextCompat.getColor(context, R.color.product_or_non_product_carousel_view_more_border_color);
        } else {
            bgColor = ContextCompat.getColor(context, R.color.product_or_non_product_carousel_view_more_bg_color);
            borderColor = ContextCompat.getColor(context, R.color.product_or_non_product_carousel_view_more_border_color);
        }

        // getDimension returns pixels as a float; the int casts truncate them before they are
        // passed for the border and corner sizes.
        Drawable drawableViewMoreBg = Renderers.applyBackgroundDrawable(bgColor, borderColor,
                (int) context.getResources().getDimension(R.dimen.dimen_1),
                (int) context.getResources().getDimension(R.dimen.dimen_16));
        viewMoreContainer.setBackground(drawableViewMoreBg);
    }

    /**
     * With a renderer, the full flag set of setRenderingForTextView is applied; without one the
     * text falls back to white and the short overload.
     */
    private void setRendererForText(Context context, TextView textView, Renderers textRendererMO) {

        if (context == null || textView == null) {
            return;
        }
        if (textRendererMO != null) {
            Renderers.setRenderingForTextView(textView, textRendererMO, 0, 0, true, true, true, true, true,
                    true, true, true, false, false);
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.white));
            Renderers.setRenderingForTextView(textView, true, true);
        }
    }

    /**
     * Binds an image tile; the position indexes sectionItems directly, which the doubled first
     * item keeps aligned when a placeholder is at position 0.
     */
    private void onBindCarouselItem(CarouselItemViewHolder carouselItemViewHolder, int position) {

        if (carouselItemViewHolder == null) {
            return;
        }

        Context context = carouselItemViewHolder.itemView.getContext();
        SectionItem sectionItem = (sectionItems != null && !sectionItems.isEmpty()) ?
                sectionItems.get(position) : null;

        // Items without an image are hidden and keep their slot, so positions never shift.
        if (sectionItem != null && sectionItem.hasImage()) {
            carouselItemViewHolder.itemView.setVisibility(View.VISIBLE);
            int defaultWidth = sectionItem.getActualWidth(context, sectionBB2.getMeta());
            int defaultHeight = sectionItem.getActualHeight(context, sectionBB2.getMeta());

            // Recorded for reuse by the view-all tile and for the image request below; each bind
            // overwrites them.
            this.imageItemWidth = defaultWidth;
            this.imageItemHeight = defaultHeight;
        } else {
            carouselItemViewHolder.itemView.setVisibility(View.GONE);
            return;
        }

        ImageView imgInRow = carouselItemViewHolder.getImgInRow();
        if (imgInRow == null) {
            return;
        }

        ViewGroup.LayoutParams params = imgInRow.getLayoutParams();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The displayed size ignores the item's own size: width is invisibleItemWidth and height
        // is 220 dp, which becomes 440 px at a display density of 2.0.
        int imgWidth = invisibleItemWidth;
        int imgHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, metrics);
        params.width = imgWidth;
        params.height = imgHeight;
        imgInRow.setLayoutParams(params);

        imgInRow.setVisibility(View.VISIBLE);
        // The holder's view context, not mContext, is cast to AppOperationAwareBB2 here, and the
        // image is requested at the item's computed size rather than the view size.
        sectionItem.displayImagev2(((AppOperationAwareBB2) context).getCurrentActivity(), baseImgUrl, imgInRow,
                R.drawable.loading_small, false, imageItemWidth, imageItemHeight, false );
    }

    /**
     * Swaps in a new section without notifying the adapter; the other values from the constructor
     * are kept.
     */
    public void setSectionBB2(JavelinSection sectionBB2) {
        this.sectionBB2 = sectionBB2;
        // The placeholder flag and the duplicated first item are worked out again, as in the
        // constructor, for the new section.
        this.sectionItems = sectionBB2.getSectionItemBaseMo().getSectionItems();
        this.isFistItemInvisible = sectionBB2.getSectionItemBaseMo().getSectionTitleImageInLeft() != null;
        if (isFistItemInvisible && this.sectionItems != null && !this.sectionItems.isEmpty()) {
            this.sectionItems = new ArrayList<>(this.sectionItems);
            this.sectionItems.add(0, this.sectionItems.get(0));
        }
    }

    /**
     * Image tile holder; the holder handles its own clicks and looks up its child views lazily on
     * first access, keeping the result.
     */
    public class CarouselItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View nonProductCarouselImageContainer;
        private ImageView imgInRow;

        public CarouselItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public ImageView getImgInRow() {
            if (imgInRow == null) {
                imgInRow = (ImageView) itemView.findViewById(R.id.imgInRow);
            }
            return imgInRow;
        }

        public View getNonProductCarouselImageContainer() {
            if (nonProductCarouselImageContainer == null) {
                nonProductCarouselImageContainer = itemView.findViewById(R.id.nonProductCarouselImageContainer);
            }
            return nonProductCarouselImageContainer;
        }

        @Override
        public void onClick(View view) {

            // NO_POSITION occurs while the item is being removed or laid out again, so such clicks
            // are ignored.
            int adapterPosition = getAdapterPosition();
            if (mContext == null || adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            // The position and page position are stored as tags on the clicked view for the click
            // listener to read.
            view.setTag(R.id.sectionItemPos, adapterPosition);
            view.setTag(R.id.sectionItemPosInPage, sectionItemPosInPage);

            SectionItem sectionItem = (sectionItems != null && !sectionItems.isEmpty())
                    ? sectionItems.get(adapterPosition) : null;
            AnalyticsAttr analyticsAttr = getAnalyticsAttr(sectionItem);
            // With a placeholder, position 1 maps to original item 0 because of the doubled first
            // item.
            OnSectionItemClickListenerBB2 sectionItemClickListenerBB2 = new OnSectionItemClickListenerBB2((AppOperationAwareBB2) mContext, sectionBB2, sectionItems.get(adapterPosition), screenName, analyticsAttr);
            sectionItemClickListenerBB2.onClick(view);
        }
    }

    /**
     * Null-safe lookup; a null item gives null analytics instead of throwing.
     */
    private AnalyticsAttr getAnalyticsAttr(SectionItem sectionItem) {
        AnalyticsAttr analyticsAttr = null;
        if (sectionItem != null) {
            analyticsAttr = sectionItem.getAnalyticsAttr();
        }
        return analyticsAttr;
    }

    /**
     * Gives 0 when there are no items, otherwise the section's rendering id; no item's own id is
     * read.
     */
    public int getSectionItem0thIndexRenderId() {
        int renderingId = 0;
        if (sectionItems == null || sectionItems.isEmpty()) {
            return renderingId;
        }
        return sectionBB2.getRenderingId();
    }

    public void setAnalyticsData(AnalyticsAttr analyticsData) {
        this.analyticsData = analyticsData;
    }

    /**
     * Affects only tiles bound after the change; already bound images are not reloaded.
     */
    public void setBaseImgUrl(String baseImgUrl) {
        this.baseImgUrl = baseImgUrl;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setSectionItemPosInPage(int sectionItemPosInPage) {
        this.sectionItemPosInPage = sectionItemPosInPage;
    }
}
