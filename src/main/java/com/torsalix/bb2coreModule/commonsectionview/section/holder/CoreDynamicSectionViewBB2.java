/*
 * Builds Android views for page-builder sections, choosing the builder from the section type
 * string. Banners go through BannerViewHelperBB2, "ad_image" through a vertical tile container,
 * and both carousel types through NonProductCarouselRowHolder; any other type yields null. The
 * constructor caches pixel dimensions, fonts and screen widths, and converts the renderer colour
 * strings in the shared SectionInfoBB2 once, so later binding reads those precomputed values.
 * Static header helpers fill the title and description and apply the section's renderer. The
 * footer adds a "view more" link whose click casts the context to AppOperationAwareBB2, so that
 * context must implement it.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.BannerViewHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.interfaces.OnSectionItemClickListenerBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;

import java.util.HashSet;
import java.util.Set;

public class CoreDynamicSectionViewBB2 {
	public RecyclerView recyclerView;
	public SectionInfoBB2 mSectionData;
	public String screenName;
	private int fourDp;
	private int eightDp;
	private int sixteenDp;
	private boolean isHelp;
	/**
	 * Public and not assigned in the constructor, so it stays 0 unless a caller sets it before any
	 * view is built; every renderer call below passes it as the padding.
	 */
	public int defaultPaddingBetweenWidgets;
	public int defaultMarginBetweenWidgets;
	private int defaultMarginBetweenSectionItems;
	private int defaultMarginInRecyclerView;
	private int defaultMarginBetweenRecyclerViewItems;
	/**
	 * Full display width in pixels, passed to carousels alongside the reduced width below.
	 */
	private int actualAvailableScreenWidth;
	/**
	 * Display width minus the widget margin on both sides. For example, a 1080px display with a
	 * 16px margin gives 1080 - 32 = 1048.
	 */
	private int availableScreenWidth;
	private boolean skipAddingBottomSection;
	public Context context;
	public Typeface faceNovaRegular;
	public Typeface faceNovaMedium;
	private Set<Integer> dynamicTiles;

	private boolean useDefautSpacing = true;
	private String mSelectedSkuIdOnPdPage;
	private String fnvOrderId;

	private Boolean rotateBanner = true;
	private boolean skipImageMemoryCache;

	public CoreDynamicSectionViewBB2(Context context, SectionInfoBB2 mSectionData,
									 String screenName) {
		// Delegates with a null fnvOrderId. That value is only handed on to banner views in
		// getViewToRender.
		this(context, mSectionData, screenName, null);
	}

	public CoreDynamicSectionViewBB2(Context context, SectionInfoBB2 mSectionData,
									 String screenName, String fnvOrderId) {
		this.context = context;
		faceNovaRegular = FontHelperBB2.getNova(context);
		this.mSectionData = mSectionData;
		this.screenName = screenName;
		fourDp = context.getResources().getDimensionPixelSize(R.dimen.margin_mini);
		eightDp = context.getResources().getDimensionPixelSize(R.dimen.margin_small);
		sixteenDp = context.getResources().getDimensionPixelSize(R.dimen.margin_normal);
		defaultMarginBetweenWidgets = context.getResources().getDimensionPixelSize(R.dimen.home_page_widget_default_margin);
		defaultMarginBetweenSectionItems = context.getResources().getDimensionPixelSize(R.dimen.default_margin_between_section_items);
		defaultMarginInRecyclerView = context.getResources().getDimensionPixelOffset(R.dimen.margin_10);
		defaultMarginBetweenRecyclerViewItems = context.getResources().getDimensionPixelOffset(R.dimen.dimen_4);
		actualAvailableScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
		availableScreenWidth = actualAvailableScreenWidth - defaultMarginBetweenWidgets * 2;
		faceNovaMedium = FontHelperBB2.getNovaMedium(context);
		// Must run after context and mSectionData are assigned above, because it reads both.
		parseRendererColors();
		dynamicTiles = new HashSet<>();
		this.fnvOrderId = fnvOrderId;
	}

	/**
	 * Shows the slider when the section has at least one image or at least one item, and hides it
	 * otherwise. A holder without a slider view returns early and is left untouched. Binding
	 * builds a new BannerViewHelperBB2 on each call, passing the cached widths and margins.
	 */
	private void bindImageSliderForSection(JavelinSection section, SectionRowHolder holder,
										   int sectionPosInPage,
										   OnSectionItemClickListenerBB2<AppOperationAwareBB2> onSectionItemClickListener) {
		RelativeLayout vgImageSlider = holder.getImgSlider();
		if (vgImageSlider == null) {
			return;
		}
		if ((section.getSectionItemBaseMo() != null
				&& section.getSectionItemBaseMo().getSectionImages() != null
				&& !section.getSectionItemBaseMo().getSectionImages().isEmpty())
				|| (section.getSectionItemBaseMo() != null
				&& section.getSectionItemBaseMo().getSectionItems() != null
				&& !section.getSectionItemBaseMo().getSectionItems().isEmpty())) {
			new BannerViewHelperBB2(context, screenName, mSectionData, isHelp,
					availableScreenWidth, defaultMarginBetweenWidgets)
					.bindBannerData(holder, section, sectionPosInPage, onSectionItemClickListener, false);
			vgImageSlider.setVisibility(View.VISIBLE);
		} else {
			vgImageSlider.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides both the row and its container when the section has no items. Otherwise it shows them,
	 * fills the header and footer, applies the section renderer, and sets the tile orientation
	 * before binding the slider.
	 */
	private void bindTileView(TilesRowHolder holder, JavelinSection section, boolean isVertical,
							  LayoutInflater inflater, int sectionItemIndex,
							  OnSectionItemClickListenerBB2<AppOperationAwareBB2> onSectionItemClickListener) {
		// check if data is available
		if (section.getSectionItemBaseMo() == null
				|| section.getSectionItemBaseMo().getSectionItems() == null
				|| section.getSectionItemBaseMo().getSectionItems().isEmpty()) {
			holder.itemView.setVisibility(View.GONE);
			holder.layoutTileContainer.setVisibility(View.GONE);
			return;
		}

		holder.itemView.setVisibility(View.VISIBLE);
		holder.layoutTileContainer.setVisibility(View.VISIBLE);

		// Resolves through the four-argument overload, so the divider is hidden and the item
		// renderer is applied to the header content.
		renderSectionHeader(holder.sectionHeaderContainer, section, mSectionData, false);
		renderSectionFooter(holder.sectionFooterContainer, section, true);
		Renderers renderer = mSectionData.getRendererBasedOnRenderingId(section.getRenderingId());
		Renderers.setRendererForSection(holder.itemView, renderer, defaultMarginBetweenWidgets,
				defaultPaddingBetweenWidgets);
		LinearLayout tileContainer = holder.layoutTileContainer;
		tileContainer.setOrientation(isVertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		// Clears tiles from any earlier bind of this holder, so rebinding does not stack old
		// children.
		tileContainer.removeAllViews();
		boolean hasTitle = section.getTitle() != null && !TextUtils.isEmpty(section.getTitle());
		Renderers sectionRenderer = mSectionData.getRendererBasedOnRenderingId(section.getRenderingId());
		// The two calls differ only in the fifth flag, which is true when the section has a
		// non-empty title.
		if (hasTitle) {
			Renderers.setRendererForSectionItem(tileContainer, mSectionData.
							getRendererBasedOnRenderingId(section.getRenderingId()),
					defaultMarginBetweenWidgets, false, true, false, false,
					defaultPaddingBetweenWidgets, true, false);

		} else {
			Renderers.setRendererForSectionItem(tileContainer, sectionRenderer,
					defaultMarginBetweenWidgets, false, false, false, false,
					defaultPaddingBetweenWidgets, true, false);
		}
		bindImageSliderForSection(section, holder, sectionItemIndex, onSectionItemClickListener);
	}

	/**
	 * Shows no divider and applies the item renderer; it ends in the five-argument version.
	 */
	public static void renderSectionHeader(View parentHeaderContainer, JavelinSection section,
										   SectionInfoBB2 sectionInfo) {
		renderSectionHeader(parentHeaderContainer, section, sectionInfo, false);
	}

	/**
	 * Same as the next overload with the arguments in a different order; applyItemRenderer is
	 * always true here.
	 */
	public static void renderSectionHeader(View parentHeaderContainer, JavelinSection section,
										   boolean showDivider, SectionInfoBB2 sectionInfo) {
		renderSectionHeader(parentHeaderContainer, section, sectionInfo, showDivider, true);
	}

	public static void renderSectionHeader(View parentHeaderContainer, JavelinSection section,
										   SectionInfoBB2 sectionInfo, boolean showDivider) {
		renderSectionHeader(parentHeaderContainer, section, sectionInfo, showDivider, true);
	}

	/**
	 * Returns without change when the container or the section is null. Otherwise the header stays
	 * visible only when a title or description is non-empty. The renderer is looked up by the
	 * section's rendering id and may be null, which is still passed to the text styling.
	 */
	public static void renderSectionHeader(View parentHeaderContainer, JavelinSection section,
										   SectionInfoBB2 mSectionData, boolean showDivider,
										   boolean applyItemRenderer) {
		if (parentHeaderContainer == null || section == null) {
			return;
		}
		parentHeaderContainer.setVisibility(View.VISIBLE);
		TextView txtHeadingSectionTitle = (TextView) parentHeaderContainer.findViewById(R.id.txtSectionHeaderTitle);
		TextView txtHeadingSectionDesc = (TextView) parentHeaderContainer.findViewById(R.id.txtSectionHeaderDesc);
		View divider = parentHeaderContainer.findViewById(R.id.divider);
		View content = parentHeaderContainer.findViewById(R.id.titleDescHolder);
		boolean isTitleOrDescSet = false;
		if (((section.getTitle() != null && !TextUtils.isEmpty(section.getTitle()))
				|| (section.getDescription() != null && !TextUtils.isEmpty(section.getDescription())))) {
			isTitleOrDescSet = true;
		}
		Renderers renderer = null;
		// Title and description repeat the same renderer lookup, so both text views get the same
		// renderer.
		if (section.getTitle() != null && !TextUtils.isEmpty(section.getTitle())) {
			txtHeadingSectionTitle.setVisibility(View.VISIBLE);
			txtHeadingSectionTitle.setText(section.getTitle());
			if (mSectionData.getRenderers() != null) {
				renderer = mSectionData.getRenderers().get(section.getRenderingId());
			}
			Renderers.setRenderingForTextView(txtHeadingSectionTitle, renderer, 0, 0,
					false, false);
		} else {
			txtHeadingSectionTitle.setVisibility(View.GONE);
		}

		if (section.getDescription() != null && !TextUtils.isEmpty(section.getDescription())) {
			txtHeadingSectionDesc.setVisibility(View.VISIBLE);
			txtHeadingSectionDesc.setText(section.getDescription());
			if (mSectionData.getRenderers() != null) {
				renderer = mSectionData.getRenderers().get(section.getRenderingId());
			}
			Renderers.setRenderingForTextView(txtHeadingSectionDesc, renderer, 0, 0,
					false, false);
		} else {
			txtHeadingSectionDesc.setVisibility(View.GONE);
		}

		parentHeaderContainer.setVisibility(isTitleOrDescSet ? View.VISIBLE : View.GONE);

		if (isTitleOrDescSet) {
			// When the item renderer is not applied, the background depends on the margin. A
			// positive margin, taken from the renderer or from the default widget margin, gets the
			// top-corner drawable with padding kept; zero or less gets plain white.
			if (applyItemRenderer) {
				Renderers.setRendererForSectionItem(content, mSectionData.getRenderers() != null
								&& mSectionData.getRenderers().get(section.getRenderingId()) != null ? mSectionData.getRenderers().get(section.getRenderingId()) : null,
						0, true, true, true, true,
						content.getContext().getResources().getDimensionPixelSize(R.dimen.padding_small), true, false);
			} else {
				Renderers renderers = mSectionData.getRenderers() != null
						? mSectionData.getRenderers().get(section.getRenderingId()) : null;
				int margin = renderers != null ? renderers.getMargin(parentHeaderContainer.getContext())
						: content.getResources().getDimensionPixelSize(R.dimen.home_page_widget_default_margin);
				if (margin > 0) {
					BBUtilsBB2.setViewBackgroundWithoutResettingPadding(content, R.drawable.top_corner_bg);
				} else {
					content.setBackgroundColor(ContextCompat.getColor(content.getContext(), R.color.white));
				}
			}
			if (divider != null) {
				divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
			}
		}
		// Grid sections get a 1px left and right margin on the header, even when the header was
		// hidden above. This applies only if its layout params support margins. The section type
		// must be non-null here.
		if (section.getSectionType().equalsIgnoreCase("grid")) {
			ViewGroup.LayoutParams p = parentHeaderContainer.getLayoutParams();
			if (p instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) p;
				lp.setMargins(1, 0, 1, 0);
			}
		}
	}

	/**
	 * Shown only when the section's "more" item has a non-empty title and the layout holds both
	 * the text view and its clickable holder; otherwise the footer and its divider are hidden.
	 */
	private void renderSectionFooter(ViewGroup parentFooterContainer, JavelinSection section, boolean showDivider) {
		if (parentFooterContainer == null || section == null) {
			return;
		}
		TextView txtViewMore = (TextView) parentFooterContainer.findViewById(R.id.txtViewMore);
		View button = parentFooterContainer.findViewById(R.id.sectionFooterTitleHolder);
		View divider = parentFooterContainer.findViewById(R.id.divider);
		boolean isTitleOrDescSet = false;
		SectionItem sectionItem = section.getMoreSectionItem();
		if (sectionItem != null && sectionItem.getTitle() != null && !TextUtils.isEmpty(sectionItem.getTitle())) {
			isTitleOrDescSet = true;
		}
		if (isTitleOrDescSet && (txtViewMore != null && button != null)) {
			parentFooterContainer.setVisibility(View.VISIBLE);
			txtViewMore.setVisibility(View.VISIBLE);
			txtViewMore.setTypeface(faceNovaMedium);
			txtViewMore.setText(sectionItem.getTitle());
			DestinationInfo destinationInfo = sectionItem.getDestination();
			// The text is already shown at this point. A missing destination or context returns
			// before the click listener, the renderer styling and the divider are set.
			if (destinationInfo == null || context == null) {
				return;
			}
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses the section title as the view-all message, or an empty string when
					// there is none.
					String viewAllMsg = section.getTitle() != null && !TextUtils.isEmpty(section.getTitle()) ? section.getTitle() : "";
					new OnSectionItemClickListenerBB2<>((AppOperationAwareBB2) context).
							handleDestinationClick(destinationInfo, null, -1, true,
									viewAllMsg, "");
				}
			});
			Renderers renderer = mSectionData.getRendererBasedOnRenderingId(section.getRenderingId());
			// Without a renderer, only the fallback text styling is applied and the container
			// keeps its own styling.
			if (renderer != null) {
				Renderers.setRendererForSectionItem(parentFooterContainer, renderer, 0, true, true,
						true, true, context.getResources().getDimensionPixelSize(R.dimen.padding_10), true, false);
				Renderers.setRenderingForTextView(txtViewMore, renderer, 0, 0, true, true, true,
						true, true, true, true, true, false, false);
			} else {
				Renderers.setRenderingForTextView(txtViewMore, true, true);
			}
			if (divider != null) {
				divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
			}
		} else {
			parentFooterContainer.setVisibility(View.GONE);
			if (txtViewMore != null) {
				txtViewMore.setVisibility(View.GONE);
			}
			if (divider != null) {
				divider.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The section type must be non-null, because a switch on a null String throws
	 * NullPointerException. Unknown types return null, so callers must handle a null view.
	 */
	public View getViewToRender(JavelinSection section, LayoutInflater inflater,
								ViewGroup parent, int sectionItemIndex,
								OnSectionItemClickListenerBB2<AppOperationAwareBB2> onSectionItemClickListener) {
		String sectionType = section.getSectionType();
		switch (sectionType) {
			case "banner":
				return new BannerViewHelperBB2(context, screenName, mSectionData, isHelp, availableScreenWidth,
						defaultMarginBetweenWidgets).getBannerView(section, inflater, parent, sectionItemIndex,
						onSectionItemClickListener, fnvOrderId);
			case "ad_image":
				return getTileView(section, true, inflater, parent,
						sectionItemIndex, onSectionItemClickListener);
			case "non_product_carousel":
			// Shares the carousel path with "non_product_carousel".
			case "product_carousel_v1":
				return getNonProductCarouselView(section,
							 inflater, sectionItemIndex, parent);
			default:
				// do nothing
				return null;
		}
	}

	/**
	 * setData must come before binding, because it supplies the screen name, widths and margins
	 * that the bind uses.
	 */
	public View getNonProductCarouselView(JavelinSection section,
										  LayoutInflater inflater, int sectionItemIndex,
										  ViewGroup parent) {
		View rootView = NonProductCarouselRowHolder.createNonProductCarouselView(inflater, parent);
		NonProductCarouselRowHolder sectionRowHolder = new NonProductCarouselRowHolder(rootView, context);
		sectionRowHolder.setData(mSectionData, screenName, availableScreenWidth,
				actualAvailableScreenWidth, defaultMarginInRecyclerView,
				defaultMarginBetweenRecyclerViewItems);
		sectionRowHolder.bindNonProductCarouselView(sectionRowHolder, section, sectionItemIndex,
				defaultMarginBetweenWidgets, defaultPaddingBetweenWidgets);
		return rootView;
	}

	/**
	 * Inflates a fresh tile container, wraps it in a holder and binds it at once; the caller gets
	 * back the unattached root view.
	 */
	private View getTileView(JavelinSection section, boolean isVertical,
							 LayoutInflater inflater, ViewGroup parent,
							 int sectionItemIndex,
							 OnSectionItemClickListenerBB2<AppOperationAwareBB2> onSectionItemClickListener) {
		View view = createTileView(inflater, parent);
		TilesRowHolder tilesRowHolder = new TilesRowHolder(view);
		bindTileView(tilesRowHolder, section, isVertical, inflater, sectionItemIndex, onSectionItemClickListener);
		return view;
	}

	/**
	 * Only these three types return true; "product_carousel_v1", though rendered like a carousel,
	 * returns false. A null type throws, as in getViewToRender.
	 */
	public static boolean isImageType(JavelinSection section) {
		String sectionType = section.getSectionType();
		switch (sectionType) {
			case "banner":
			case "ad_image":
			case "non_product_carousel":
				return true;
		}
		return false;
	}

	/**
	 * Changes the renderers held by the shared SectionInfoBB2, so every view built from it sees
	 * native colours. An empty colour string leaves the native value unset. An unparsable
	 * background falls back to white, and an unparsable text colour falls back to the secondary
	 * text colour.
	 */
	private void parseRendererColors() {
		if (mSectionData == null || mSectionData.getRenderers() == null) {
			return;
		}
		int titleColor = ContextCompat.getColor(this.context, R.color.uiv3_secondary_text_color);
		for (Renderers renderers : mSectionData.getRenderers().values()) {
			if (!TextUtils.isEmpty(renderers.getBackgroundColor())) {
				renderers.setNativeBkgColor(BBUtilsBB2.parseAsNativeColor(renderers.getBackgroundColor(), Color.WHITE));
			}
			if (!TextUtils.isEmpty(renderers.getTextColor())) {
				renderers.setNativeTextColor(BBUtilsBB2.parseAsNativeColor(renderers.getTextColor(), titleColor));
			}
		}
	}

	private View createTileView(LayoutInflater inflater, ViewGroup parent) {
		// attachToRoot is false, so the parent only supplies layout params and the caller is left
		// to add the view.
		return inflater.inflate(R.layout.uiv3_tile_container, parent, false);
	}

	/**
	 * The cast assumes the layout's tile container id refers to a LinearLayout.
	 */
	public static class TilesRowHolder extends SectionRowHolder {
		public final LinearLayout layoutTileContainer;

		public TilesRowHolder(View view) {
			super(view);
			this.layoutTileContainer = (LinearLayout) view.findViewById(R.id.layoutTileContainer);
		}
	}
}
