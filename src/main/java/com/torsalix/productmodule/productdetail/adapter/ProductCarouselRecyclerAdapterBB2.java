/*
 * Drives a horizontal product carousel, reusing the similar-products adapter for ordinary product
 * cards and adding two special row kinds of its own: an invisible spacer sized to the section's
 * left title image, and a trailing "view more" tile. getItemViewType keeps item types 120 and 114
 * and folds every other type into 118; onCreateViewHolder and onBindViewHolder branch on those
 * same codes and hand everything else to the superclass. The view-more tile takes its look from
 * the section renderer matching the section's rendering id. Without one, it falls back to colours
 * chosen by whether the section meta type is "similar-products" or "frequently-bought-together".
 * Only the full constructor sets the section, section data and context, so only it lets the
 * special rows bind content.
 */
package com.torsalix.productmodule.productdetail.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.AbstractProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.RendererBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.CarouselViewMoreViewHolderBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.InvisibleViewHolderBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductCarouselViewMoreAbstractItemBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.AnalyticsAttr;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.similarproduct.adapter.SimilarProductsRecyclerAdapterBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewDisplayDataHolderBB2;

import java.util.HashMap;
import java.util.List;

public class ProductCarouselRecyclerAdapterBB2 extends SimilarProductsRecyclerAdapterBB2 {
    private JavelinSection sectionBB2;
    private SectionInfoBB2 sectionDataBB2;
    /**
     * Taken from the current activity in the full constructor and left null by the short one.
     * While null, view-more rows are hidden instead of filled.
     */
    public Context context;
    private String screenName;
    private AppOperationAwareBB2 appOperationAware;
    /**
     * Position of this section within the page, forwarded unchanged into the click-event
     * parameters of both special row kinds.
     */
    private int sectionItemPosInPage;

    /**
     * The screen name falls back to an empty string when section data is null. It is later passed
     * as the page name when the invisible spacer's click parameters are set.
     */
    public ProductCarouselRecyclerAdapterBB2(BaseViewModelBB2 viewModel, SectionInfoBB2 sectionDataBB2, JavelinSection sectionBB2,
                                             List<AbstractProductItemBB2> items, AppOperationAwareBB2 appOperationAware,
                                             String pageName, String pageType, ProductViewDisplayDataHolderBB2 productViewDisplayDataHolder, int sectionItemPosInPage) {
        super(viewModel, items, appOperationAware, pageName, pageType, productViewDisplayDataHolder);

        this.context = appOperationAware.getCurrentActivity();
        this.sectionBB2 = sectionBB2;
        this.sectionDataBB2 = sectionDataBB2;
        this.screenName = sectionDataBB2 != null ? sectionDataBB2.getScreenName() : "";
        this.appOperationAware = appOperationAware;
        this.sectionItemPosInPage = sectionItemPosInPage;
    }

    /**
     * Stores only the operation delegate, so section, section data, screen name and context stay
     * null. With this constructor the spacer binds nothing and the view-more tile is hidden.
     */
    public ProductCarouselRecyclerAdapterBB2(BaseViewModelBB2 viewModel, List<AbstractProductItemBB2> items,
                                             AppOperationAwareBB2 appOperationAware, String pageName, String pageType, ProductViewDisplayDataHolderBB2 productViewDisplayDataHolder) {
        super(viewModel, items, appOperationAware, pageName, pageType, productViewDisplayDataHolder);
        this.appOperationAware = appOperationAware;
    }

    /**
     * True only when the section meta type equals one of the two literal subtypes. A null section,
     * meta or type, or an empty type, yields false. The answer picks the fallback colours and
     * where the tile's description text comes from.
     */
    private boolean isSectionSubTypeSimilarItemsOrFrequentlyBought() {
        String sectionSubType = null;
        if (sectionBB2 != null && sectionBB2.getMeta() != null && sectionBB2.getMeta().getType() != null) {
            sectionSubType = sectionBB2.getMeta().getType();
        }
        if (sectionSubType != null && !TextUtils.isEmpty(sectionSubType)) {
            return (sectionSubType.equals("similar-products")
                    || sectionSubType.equals("frequently-bought-together"));
        }
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The codes match those returned by getItemViewType below.
        switch (viewType) {
            // invisible item
            case 120:
                // The spacer starts as a bare LinearLayout; its width is only set at bind time,
                // once the section is known.
                return new InvisibleViewHolderBB2(new LinearLayout(parent.getContext()));
            // carousel "view more" item
            case 114:
                // attachToRoot is false because RecyclerView attaches the returned holder view
                // itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_carosuel_view_more_layout_bb2, parent, false);
                return new CarouselViewMoreViewHolderBB2(view);
            default:
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Branches on the holder's view type, which is the value getItemViewType gave for this
        // position.
        switch (viewHolder.getItemViewType()) {
            case 120:
                onBindInVisibleSectionItem(appOperationAware.getCurrentActivity(), viewHolder, this.sectionBB2, this.screenName, sectionItemPosInPage);
                break;
            case 114:
                // Both failure paths hide the container, so a recycled holder never keeps text or
                // styling from a previous binding.
                if (context != null && viewHolder instanceof CarouselViewMoreViewHolderBB2) {
                    CarouselViewMoreViewHolderBB2 viewMoreHolder = (CarouselViewMoreViewHolderBB2) viewHolder;
                    if (productItems.get(position) instanceof ProductCarouselViewMoreAbstractItemBB2) {
                        viewMoreHolder.getViewMoreContainer().setVisibility(View.VISIBLE);
                        ProductCarouselViewMoreAbstractItemBB2 viewMoreItem = (ProductCarouselViewMoreAbstractItemBB2) productItems.get(position);
                        // Click parameters are set before the visual binding. They carry the
                        // section, the view-more item, its category name, the section position and
                        // this row's adapter position.
                        viewMoreHolder.setParamsForClickEvent(context, sectionBB2, viewMoreItem.getViewMoreItem(), viewMoreItem.getCategoryName(), sectionItemPosInPage, position);
                        onBindViewMoreForProductCarousel(context, viewMoreHolder, viewMoreItem);
                    } else {
                        viewMoreHolder.getViewMoreContainer().setVisibility(View.GONE);
                    }
                } else if (viewHolder instanceof CarouselViewMoreViewHolderBB2) {
                    ((CarouselViewMoreViewHolderBB2) viewHolder).getViewMoreContainer().setVisibility(View.GONE);
                }
                break;
            default:
                super.onBindViewHolder(viewHolder, position);
                break;
        }
    }

    /**
     * The screen context a product detail page opened from a card of the home or a dynamic page
     * starts with.
     */
    public void setScreenContextForPdFromHomeOrDynamicPage(ScreenContext screenContext) {
        // Only delegates to the superclass, which keeps the screen context passed here.
        setScreenContextTemp(screenContext);
    }

    /**
     * Reads the field context, not a passed one, so it needs the full constructor.
     * onBindViewHolder reaches it only after checking that field for null.
     */
    public int getViewMoreItemWidth() {
        return context.getResources().getDimensionPixelSize(R.dimen.horizontal_carosuel_view_more_layout_default_width);
    }

    @Override
    public int getItemViewType(int position) {
        // Regular product cards, whatever their item type, all report 118, so the superclass sees
        // them as one view type.
        if (productItems.get(position).getType() == 120) {
            return 120;
        } else if (productItems.get(position).getType() == 114) {
            return 114;
        }
        return 118;
    }

    /**
     * Sizes the spacer to the width the section's left title image takes. It is skipped entirely
     * when context or section is null, or when the holder is not an InvisibleViewHolderBB2. The
     * section's item base must be non-null here, because it is dereferenced without a check.
     */
    private void onBindInVisibleSectionItem(Context context, RecyclerView.ViewHolder viewHolder, JavelinSection section, String pageName, int sectionItemPos) {
        if (context != null && viewHolder instanceof InvisibleViewHolderBB2 && section != null) {
            InvisibleViewHolderBB2 invisibleItemViewHolder = (InvisibleViewHolderBB2) viewHolder;
            SectionItem titleImageInLeft = section.getSectionItemBaseMo().getSectionTitleImageInLeft();
            int titleImageWidth;
            // With a title image and meta, the width comes from the aspect-ratio helper. It is
            // given the image's carousel width and height, the screen width in pixels and a factor
            // of 3.5, and the first value of the returned pair is used. Otherwise a fixed
            // dimension resource is used, truncated to int.
            if(titleImageInLeft != null && section.getMeta() != null) {
                titleImageWidth = BBUtilsBB2.adjustWidthAndHeightBasedOnAspectRatio(
                        titleImageInLeft.getStoreFrontImageWidthForCarousel(context, section.getMeta()),
                        titleImageInLeft.getStoreFrontImageHeightForCarousel(context, section.getMeta()),
                        context.getResources().getDisplayMetrics().widthPixels, 3.5f, true)
                        .first.intValue();
            } else {
                titleImageWidth = (int)context.getResources().getDimension(R.dimen.product_non_product_carousel_left_title_image_width);
            }
            if (invisibleItemViewHolder.itemView instanceof LinearLayout)
                invisibleItemViewHolder.itemView.setLayoutParams(new LinearLayout.LayoutParams(titleImageWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            // Transparent so the spacer shows nothing while still taking up its width.
            invisibleItemViewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
            AnalyticsAttr analyticsAttr;
            // An empty AnalyticsAttr stands in when there is no title image, so the click
            // parameters never receive null analytics.
            if (titleImageInLeft != null) analyticsAttr = titleImageInLeft.getAnalyticsAttr();
            else analyticsAttr = new AnalyticsAttr();

            // The context passed in is the current activity, and it must also implement
            // AppOperationAwareBB2. Otherwise this cast throws ClassCastException.
            invisibleItemViewHolder.setParamsForClickEvent(((AppOperationAwareBB2) context).getCurrentActivity(), pageName, section,
                    titleImageInLeft, sectionItemPos, analyticsAttr);
        }
    }

    /**
     * Fills and styles the view-more tile: text, width, background and description. The renderer
     * map is null without section data, so both lookups then get a null map. When the item has a
     * view-more entry, the section must be non-null, because its rendering id is read without a
     * check.
     */
    public void onBindViewMoreForProductCarousel(Context context, CarouselViewMoreViewHolderBB2 viewMoreHolder, ProductCarouselViewMoreAbstractItemBB2 viewMoreAbstractItem) {
        if (context != null && viewMoreHolder != null && viewMoreAbstractItem != null) {
            HashMap<Integer, Renderers> renderers = null;
            if (this.sectionDataBB2 != null) {
                renderers = this.sectionDataBB2.getRenderers();
            }

            SectionItem viewMoreItem = viewMoreAbstractItem.getViewMoreItem();
            View viewMoreContainer = viewMoreHolder.getViewMoreContainer();
            TextView txtViewMore = viewMoreHolder.getTxtViewMore();
            TextView txtDescription = viewMoreHolder.getTxtDescription();
            String viewMoreText = null;
            Renderers parentRenderer = null;
            Renderers viewMoreTextRenderer = null;

            if (viewMoreItem != null) {
                // The parent and text renderers are looked up with the same rendering id. The text
                // renderer is only looked up when a title exists, so a tile without a title falls
                // back to default text colours for its description.
                parentRenderer = Renderers.getRendererBasedOnRenderingId(renderers, this.sectionBB2.getRenderingId());
                if (viewMoreItem.getTitle() != null) {
                    viewMoreText = viewMoreItem.getTitle();
                    viewMoreTextRenderer = Renderers.getRendererBasedOnRenderingId(renderers, this.sectionBB2.getRenderingId());
                }
            }
            if (viewMoreContainer != null) {
                viewMoreContainer.setVisibility(View.VISIBLE);
                // The tile stays visible only with a non-empty title and a text view to show it.
                // It is then sized to the default view-more width by the full height of the row.
                // Any other case hides it.
                if (!TextUtils.isEmpty(viewMoreText)) {
                    int viewMoreWidth = getViewMoreItemWidth();
                    ViewGroup.LayoutParams viewMoreLayoutParams = viewMoreContainer.getLayoutParams();
                    viewMoreLayoutParams.width = viewMoreWidth;
                    viewMoreLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    viewMoreContainer.setLayoutParams(viewMoreLayoutParams);
                    viewMoreContainer.setVisibility(View.VISIBLE);
                    if (txtViewMore != null) {
                        txtViewMore.setVisibility(View.VISIBLE);
                        txtViewMore.setAllCaps(false);
                        txtViewMore.setText(viewMoreText);
                        // The text is styled before the container so the title and the tile
                        // background come from the same lookup.
                        setRendererForText(context, txtViewMore, viewMoreTextRenderer);
                        setRenderForParentContainer(context, viewMoreContainer, parentRenderer);
                    } else {
                        viewMoreContainer.setVisibility(View.GONE);
                    }
                } else {
                    viewMoreContainer.setVisibility(View.GONE);
                }
                // The description is filled even when the tile was hidden above. It reads the
                // section title for the two special subtypes and the item's description otherwise;
                // a null or empty result hides it.
                if (txtDescription != null) {
                    String description = null;
                    if (isSectionSubTypeSimilarItemsOrFrequentlyBought()) {
                        if (sectionBB2 != null) {
                            description = sectionBB2.getTitle();
                        }
                    } else {
                        description = viewMoreItem != null ? viewMoreItem.getDescription() : null;
                    }
                    if (description != null && !TextUtils.isEmpty(description)) {
                        txtDescription.setText(description);
                        txtDescription.setVisibility(View.VISIBLE);
                        // Reuses the title's renderer, so with no title the description gets only
                        // the fallback colour.
                        setRendererForText(context, txtDescription, viewMoreTextRenderer);
                    } else {
                        txtDescription.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Paints the tile's background and border. With a renderer, its colour strings are parsed, and
     * an empty string falls back to the default colour resource. The background result is written
     * back into the renderer and read out again. Without a renderer, the two special subtypes get
     * white with a red border, and all other sections get the default colour pair.
     */
    private void setRenderForParentContainer(Context context, View viewParent, Renderers parentRenderer) {
        if (context != null && viewParent != null) {
            int backgroundColor;
            int borderColor;
            if (parentRenderer != null) {
                parentRenderer.setNativeBkgColor(!TextUtils.isEmpty(parentRenderer.getBackgroundColor()) ?
                        BBUtilsBB2.parseAsNativeColor(parentRenderer.getBackgroundColor()) :
                        ContextCompat.getColor(context, R.color.product_or_non_product_carousel_view_more_bg_color));
                backgroundColor = parentRenderer.getNativeBkgColor();
                borderColor = (!TextUtils.isEmpty(parentRenderer.getBorderColor())) ?
                        BBUtilsBB2.parseAsNativeColor(parentRenderer.getBorderColor()) :
                        ContextCompat.getColor(context, R.color.product_or_non_product_carousel_view_more_border_color);
            } else if (isSectionSubTypeSimilarItemsOrFrequentlyBought()) {
                backgroundColor = ContextCompat.getColor(context, R.color.white);
                borderColor = ContextCompat.getColor(context, R.color.red_e95f62);
            } else {
                backgroundColor = ContextCompat.getColor(context, R.color.product_or_non_product_carousel_view_more_bg_color);
                borderColor = ContextCompat.getColor(context, R.color.product_or_non_product_carousel_view_more_border_color);
            }

            // The drawable is built from the two colours and the dimen_1 and dimen_16 sizes, each
            // truncated to whole pixels.
            viewParent.setBackground(RendererBB2.applyBackgroundDrawable(backgroundColor, borderColor,
                    (int) context.getResources().getDimension(R.dimen.dimen_1),
                    (int) context.getResources().getDimension(R.dimen.dimen_16)));
        }
    }

    /**
     * A renderer applies its own text styling through the shared helper. Without one, the two
     * special subtypes get red text, and other sections get white text plus the default text
     * rendering.
     */
    private void setRendererForText(Context context, TextView textView, Renderers renderer) {
        if (context != null && textView != null) {
            if (renderer != null) {
                Renderers.setRenderingForTextView(textView, renderer, 0, 0, true,
                        true, true, true, true, true, true, true, false, false);
            } else if (isSectionSubTypeSimilarItemsOrFrequentlyBought()) {
                textView.setTextColor(ContextCompat.getColor(context, R.color.red_e95f62));
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.white));
                RendererBB2.setRenderingForTextView(textView, true, true);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Only delegates to the superclass. Spacer and view-more rows live in the same item list
        // as the products, so they are already counted.
        return super.getItemCount();
    }

}
