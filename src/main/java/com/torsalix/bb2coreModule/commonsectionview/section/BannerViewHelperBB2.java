/*
 * Builds a banner section's row: a slider of images, one for each section item, sized to its
 * tallest image. getBannerView inflates the row, applies the section's renderer and header, then
 * goes through the bindBannerData overloads, which add defaults (no ad tracking, scaling unless
 * isHelp) and end in the variant that fills the slider. Each image is tagged with its section,
 * item and positions, and opens its item on tap through a listener built on the context. When a
 * tracker was set beforehand with setViewVisibilityTracker, each image is also registered for
 * impression counting.
 */
package com.torsalix.bb2coreModule.commonsectionview.section;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.CoreDynamicSectionViewBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.holder.SectionRowHolder;
import com.torsalix.bb2coreModule.commonsectionview.section.interfaces.OnSectionItemClickListenerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.slider.SliderAdapter;
import com.torsalix.bb2coreModule.commonsectionview.section.slider.SliderLayout;
import com.torsalix.bb2coreModule.commonsectionview.section.visibilityTracker.ViewVisibilityTracker;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;

import java.util.ArrayList;

/**
 * Draws a banner section: its header and a slider with one image a section item. A tap on an image
 * opens the item's destination; with a visibility tracker set, each image is counted once seen.
 */
public class BannerViewHelperBB2 {

    private final Context context;
    private final String screenName;
    private final SectionInfoBB2 mSectionData;
    /**
     * Decides scaleToScreenWidth in the holder overloads: a help screen passes false.
     */
    private final boolean isHelp;
    private final int availableScreenWidth;
    private final int defaultMarginBetweenWidgets;
    /**
     * Null until setViewVisibilityTracker is called; while null no image is tracked, and images
     * bound before it is set are not added later.
     */
    @Nullable
    private ViewVisibilityTracker viewVisibilityTracker;

    public BannerViewHelperBB2(Context context, String screenName, SectionInfoBB2 mSectionData, boolean isHelp,
                               int availableScreenWidth, int defaultMarginBetweenWidgets) {
        this.context = context;
        this.screenName = screenName;
        this.mSectionData = mSectionData;
        this.isHelp = isHelp;
        this.availableScreenWidth = availableScreenWidth;
        this.defaultMarginBetweenWidgets = defaultMarginBetweenWidgets;
    }

    public void setViewVisibilityTracker(@Nullable ViewVisibilityTracker viewVisibilityTracker) {
        this.viewVisibilityTracker = viewVisibilityTracker;
    }

    /**
     * Inflates without attaching to parent, so the caller or the list adds the view.
     */
    public static View createBannerView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflater.inflate(R.layout.uiv3_banner_row_bb2, parent, false);
    }

    public View getBannerView(JavelinSection section, LayoutInflater inflater, ViewGroup parent, int sectionPosInPage,
                              OnSectionItemClickListenerBB2<AppOperationAwareBB2> onSectionItemClickListener,
                              String fnvOrderId) {
        // A new view and holder are made on each call; nothing is reused.
        View view = createBannerView(inflater, parent);
        BannerRowHolderBB2 holder = new BannerRowHolderBB2(view);
        Renderers.setRendererForSection(view, mSectionData.getRendererBasedOnRenderingId(section.getRenderingId()),
                defaultMarginBetweenWidgets, 0);
        CoreDynamicSectionViewBB2.renderSectionHeader(holder.sectionHeaderContainer, section, mSectionData);
        // Binds the section's items, not its images, with no ad tracking.
        bindBannerData(holder, section, sectionPosInPage, onSectionItemClickListener, false);
        return view;
    }

    /**
     * Fills the slider with the section's items (its images when useSectionImages is set). Help
     * screens keep the images' own height; other screens scale them to the available width.
     */
    public void bindBannerData(SectionRowHolder holder, JavelinSection section, int sectionPosInPage,
                               @Nullable OnSectionItemClickListenerBB2<AppOperationAwareBB2> onSectionItemClickListener,
                               boolean useSectionImages) {
        bindBannerData(holder, section, sectionPosInPage, onSectionItemClickListener, useSectionImages, false);
    }

    /**
     * As above; the images of an ad section are tracked as ad impressions.
     */
    public void bindBannerData(SectionRowHolder holder, JavelinSection section, int sectionPosInPage,
                               @Nullable OnSectionItemClickListenerBB2<AppOperationAwareBB2> onSectionItemClickListener,
                               boolean useSectionImages, boolean isAnAD) {
        // scaleToScreenWidth is the inverse of isHelp, so the choice between own height and scaled
        // height comes from the constructor's flag.
        bindBannerData(holder.itemView, holder.getImgSlider(), section, sectionPosInPage, onSectionItemClickListener,
                useSectionImages, isAnAD, !isHelp);
    }

    /**
     * Fills the given slider of the row; the images are scaled to the available width when
     * scaleToScreenWidth is set.
     */
    public void bindBannerData(View itemView, SliderLayout slider, JavelinSection section, int sectionPosInPage,
                               @Nullable OnSectionItemClickListenerBB2<AppOperationAwareBB2> onSectionItemClickListener,
                               boolean useSectionImages, boolean isAnAD, boolean scaleToScreenWidth) {
        // With no slider in the row there is nothing to fill, and the section is left untouched.
        if (slider == null) {
            return;
        }
        ArrayList<SectionItem> items = useSectionImages ? section.getSectionItemBaseMo().getSectionImages()
                : section.getSectionItemBaseMo().getSectionItems();
        // A null or empty list hides the slider; the VISIBLE set at the end shows it again when a
        // later bind of the same row has items.
        if (items == null || items.isEmpty()) {
            slider.setVisibility(View.GONE);
            return;
        }
        section.setSectionUiPosition(sectionPosInPage);
        // Only a section whose meta names "javelin" as content provider builds image URLs from the
        // Javelin base URL; a null meta or any other provider uses the section data's base URL.
        String baseImageUrl = "javelin".equals(section.getMeta() != null ? section.getMeta().getContentProvider() : null)
                ? section.getSectionItemBaseMo().getJavelinBaseImageUrl() : null;
        SliderAdapter sliderAdapter = new SliderAdapter();
        int sliderHeight = 0;
        for (int position = 0; position < items.size(); position++) {
            SectionItem item = items.get(position);
            // Positions are zero-based within the slider and are also stored in the image's
            // sectionItemPos tag.
            item.setSectionItemUiPosition(position);
            int height = item.getHeight(context, null, section.getMeta());
            int width = item.getActualWidth(context, section.getMeta());
            // Scaling is skipped when the item reports no positive width, and the height is then
            // kept as given.
            if (scaleToScreenWidth && width > 0) {
                height = SectionUtilBB2.adjustHeightForScreenWidth(width, height, availableScreenWidth);
            }
            // The slider takes the height of its tallest image: heights 200, 320 and 280 give 320.
            sliderHeight = Math.max(sliderHeight, height);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tags let the click and visibility code find the section, the item and both
            // positions from the view alone.
            imageView.setTag(R.id.section_tag, section);
            imageView.setTag(R.id.section_item_tag_id, item);
            imageView.setTag(R.id.sectionItemPos, position);
            imageView.setTag(R.id.sectionItemPosInPage, sectionPosInPage);
            String url = baseImageUrl != null ? item.constructJavelinImageUrl(context, baseImageUrl)
                    : item.constructImageUrl(context, mSectionData.getBaseImgUrl());
            BBUtilsBB2.displayAsyncImage(imageView, url, false, R.drawable.loading_small, 0, 0);
            // The context must implement AppOperationAwareBB2, or this cast throws
            // ClassCastException.
            imageView.setOnClickListener(new OnSectionItemClickListenerBB2<>((AppOperationAwareBB2) context,
                    section, item, screenName, item.getAnalyticsAttr()));
            sliderAdapter.addSlide(imageView);
            // Images are tracked only with a tracker set, a positive section id and a non-empty
            // item id; the key joins the two as text, so section 12 and item "7" give "127".
            if (viewVisibilityTracker != null && section.getSectionId() > 0 && !TextUtils.isEmpty(item.getId())) {
                if (isAnAD) {
                    viewVisibilityTracker.addAdImageViewForImpressionTracking(imageView, section.getSectionId() + item.getId());
                } else {
                    viewVisibilityTracker.addBannerViewForImpressionTracking(imageView, section.getSectionId() + item.getId());
                }
            }
        }
        // When no item reports a positive height, the slider keeps the height from its layout.
        if (sliderHeight > 0) {
            ViewGroup.LayoutParams params = slider.getLayoutParams();
            params.height = sliderHeight;
            slider.setLayoutParams(params);
        }
        // The adapter is attached only once all slides are added.
        slider.setSliderAdapter(sliderAdapter);
        slider.setVisibility(View.VISIBLE);
    }

    public static class BannerRowHolderBB2 extends SectionRowHolder {
        public BannerRowHolderBB2(@NonNull View itemView) {
            super(itemView);
        }
    }
}
