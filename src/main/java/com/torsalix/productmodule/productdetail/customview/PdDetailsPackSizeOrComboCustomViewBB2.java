/*
 * Renders the variant section of a product detail screen from a ProductDetailViewModelBB2: a
 * horizontal strip of shade swatches for cosmetic products, a combo item list, or one selectable
 * row per pack size showing weight, description, price, struck MRP, savings and availability.
 * bindProductDetail is the entry point; it reads the parent and selected products from the view
 * model, takes exactly one branch, and returns whether any pack-size rows were added. Taps on a
 * pack-size row or a shade swatch call updateProduct on the hosting context, which must implement
 * UpdateProductListenerBB2. The constructor picks one of two layouts from SdkHelper, and the
 * methods ending in BBD mirror the plain ones with other drawables and spacing.
 */
package com.torsalix.productmodule.productdetail.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.AppContextInfo;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.CustomTypefaceSpanBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.common.NameValuePair;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.model.destination.DestinationInfo;
import com.torsalix.bb2coreModule.ui.BaseActivityBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.activity.ProductSummaryActivityBB2;
import com.torsalix.productmodule.productdetail.click.ComboItemListenerBB2;
import com.torsalix.productmodule.productdetail.listener.UpdateProductListenerBB2;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2;
import com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewHolderBB2;
import com.torsalix.productmodule.util.customviews.ImageViewCircular;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Besides drawing rows, this view is the click listener for every pack-size row it inflates; each
 * row carries its product in the R.id.product tag so onClick can tell which one was tapped.
 */
public class PdDetailsPackSizeOrComboCustomViewBB2 extends LinearLayout implements View.OnClickListener {

	private View viewLine;
	private TextView title, comboView;
	private LinearLayout packSizeContainer, packSizeParentLayout;
	private RecyclerView cosmeticColorRecyclerView;
	private View cosmeticView;

	/**
	 * All view fields below are filled only in onFinishInflate, so bindProductDetail and the
	 * render methods dereference them on the assumption that it has already run.
	 */
	private PdNewComboListViewBB2 pdNewComboListViewBB2;
	/**
	 * Set on each bind; the pack-size click handler, the shade click listener and the swatch
	 * adapter all read these, so they reflect the latest bindProductDetail call.
	 */
	private ProductBB2 parentProductBB2;
	private ProductDetailViewModelBB2 productDetailViewModelBB2;
	private ProductBB2 selectedProductBB2;
	private Context mContext;
	/**
	 * Fixed at construction and decides both the inflated container layout and whether rows use
	 * the BBD rendering path.
	 */
	private boolean shouldShowBBD;

	/**
	 * This is the bind-time context cast to the interface, so binding with a context that does not
	 * implement it throws ClassCastException.
	 */
	private UpdateProductListenerBB2 updateProductListenerBB2;

	public PdDetailsPackSizeOrComboCustomViewBB2(Context context) {
		this(context, null);
	}

	public PdDetailsPackSizeOrComboCustomViewBB2(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PdDetailsPackSizeOrComboCustomViewBB2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater inflater = LayoutInflater.from(context);
		// The same SdkHelper check is repeated in bindComboView, so the combo link is shown only
		// when this flag is false.
		shouldShowBBD = SdkHelper.INSTANCE.isBB2Initialised(context);
		if (shouldShowBBD) {
			inflater.inflate(R.layout.bbd_pd_pack_size_container_layout, this, true);
		} else {
			inflater.inflate(R.layout.bb2_pd_pack_size_container_layout, this, true);
		}
		this.mContext = context;
	}

	/**
	 * Shows the combo link only when the product has combo info with a destination and the
	 * SdkHelper check is false; returns true exactly when the link is made visible, otherwise
	 * hides it and returns false.
	 */
	private boolean bindComboView(ProductBB2 productBB2) {
		if (productBB2 != null && productBB2.getComboInfoBB2() != null && productBB2.getComboInfoBB2().getDestinationInfo() != null && !SdkHelper.INSTANCE.isBB2Initialised(mContext)) {
			DestinationInfo destinationInfo = productBB2.getComboInfoBB2().getDestinationInfo();
			comboView.setText(destinationInfo.getDisplayName().toLowerCase(Locale.ENGLISH));
			comboView.setVisibility(VISIBLE);
			comboView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// A destination type of "product_summary" opens the summary screen with the
					// whole DestinationInfo; any other type, including empty, opens a product list
					// filtered by type and slug.
					if (!TextUtils.isEmpty(destinationInfo.getDestinationType()) &&
							destinationInfo.getDestinationType().equals("product_summary")) {
						Intent summaryIntent = new Intent(mContext, ProductSummaryActivityBB2.class);
						// Both branches cast mContext to BaseActivityBB2 and use request code
						// 1335, so the view must be hosted directly by that activity type.
						summaryIntent.putExtra("dest_info_new", destinationInfo);
						summaryIntent.putExtra("hideTopBar", true);
						((BaseActivityBB2) mContext).startActivityForResult(summaryIntent, 1335);
					} else {
						// Missing type or slug becomes an empty string rather than null, so the
						// list screen always receives both pairs; the slug is trimmed of
						// surrounding whitespace.
						String type = !TextUtils.isEmpty(destinationInfo.getDestinationType()) ? destinationInfo.getDestinationType() : "";
						String slug = !TextUtils.isEmpty(destinationInfo.getDestinationSlug()) ? destinationInfo.getDestinationSlug().trim() : "";
						ArrayList<NameValuePair> productQuery = new ArrayList<NameValuePair>();
						productQuery.add(new NameValuePair("type", type));
						productQuery.add(new NameValuePair("slug", slug));
						Intent listIntent = new Intent(mContext, ProductListActivityBB2.class);
						listIntent.putExtra("productQuery", productQuery);
						listIntent.putExtra("hideTopBar", true);
						((BaseActivityBB2) mContext).startActivityForResult(listIntent, 1335);
					}
				}
			});
			return true;
		} else {
			comboView.setVisibility(View.GONE);
			return false;
		}
	}

	/**
	 * Shows the shade strip in place of pack-size rows, with the selected shade's description and
	 * image above it and one circular swatch per child product.
	 */
	private void renderCosmeticProductView(final ProductBB2 parentProductBB2, ProductBB2 selectedProductBB2, final ProductDetailViewModelBB2 productDetailViewModelBB2) {
		//Render Cosmetic related Data
		final ProductDetailViewModelBB2 viewModal = productDetailViewModelBB2;
		cosmeticColorRecyclerView.setVisibility(VISIBLE);
		cosmeticView.setVisibility(VISIBLE);
		TextView cosmeticTitle = (TextView) findViewById(R.id.cosmeticTitle);
		ImageView imageViewCosmetical = (ImageView) findViewById(R.id.cosmeticImage);
		// When the selected product has no package description, the title and image visibility are
		// left as the layout set them.
		if (!TextUtils.isEmpty(selectedProductBB2.getPackageDescription())) {
			cosmeticTitle.setText(selectedProductBB2.getPackageDescription());
			imageViewCosmetical.setVisibility(VISIBLE);
		}
		BBUtilsBB2.displayAsyncImage(imageViewCosmetical, selectedProductBB2.getChildCosmeticProductUrl(parentProductBB2.getBaseImgUrl()));
		final List<ProductBB2> productBB2List = parentProductBB2.getAllProducts();
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
		cosmeticColorRecyclerView.setLayoutManager(linearLayoutManager);
		// The adapter and the click listener capture the selected SKU at this moment, so a later
		// change in the view model needs a fresh bind to be reflected.
		final String selectedCosmeticSkuId = viewModal.getSelectedSkuId();
		CosmeticProductColorRecyclerViewAdapter adapter = new CosmeticProductColorRecyclerViewAdapter(mContext, productBB2List, new CosmeticIconClickListener(viewModal), selectedCosmeticSkuId);
		cosmeticColorRecyclerView.setAdapter(adapter);
		// Scrolls so the selected shade is on screen; if no child matches the SKU the strip stays
		// at position 0.
		int position = 0;
		for (int i = 0; i < productBB2List.size(); i++) {
			if (selectedCosmeticSkuId.equals(productBB2List.get(i).getSkuId())) {
				position = i;
				break;
			}
		}
		cosmeticColorRecyclerView.scrollToPosition(position);
		// Clearing first stops listeners from piling up when the view is bound again for another
		// selection.
		cosmeticColorRecyclerView.clearOnScrollListeners();
		cosmeticColorRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

			// Held by this listener instance, so the end-of-list state starts fresh on every bind.
			public AtomicBoolean isListScrolledToLastIndex = new AtomicBoolean(false);

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				// Only rightward scroll events are inspected; leftward or vertical movement leaves
				// the flag as it is.
				if (dx > 0) {
					//Scrolled Right
					Log.d("CosmeticRecyclerView_os", "Scrolled Right");
					if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
						LinearLayoutManager linearLayoutManager1 = LinearLayoutManager.class.cast(recyclerView.getLayoutManager());
						int totalItemCount = linearLayoutManager1.getItemCount();
						int lastVisiblePosition = linearLayoutManager1.findLastCompletelyVisibleItemPosition();
						// With 8 shades, the event fires when position 7 becomes fully visible and
						// the flag is clear; the flag is then set, so repeated events at the end
						// do not log again until the else branch clears it.
						if ((totalItemCount - 1 == lastVisiblePosition) && !isListScrolledToLastIndex.get()) {
							isListScrolledToLastIndex.set(true);
							ProductDetailsSnowplowEventBB2.logCosmeticShadesScrolled(selectedCosmeticSkuId);
							Log.d("CosmeticRecyclerView_os", "End of list total Item Count" + totalItemCount + " And last visible position " + lastVisiblePosition);
						} else {
							// Any other rightward event clears the flag, including one that
							// arrives at the end while the flag is already set, which re-arms
							// logging for the next one.
							isListScrolledToLastIndex.set(false);
						}
					}
				}
			}

		});
	}

	/**
	 * Builds one pack-size row for productBB2 and appends it to the container; bindProductDetail
	 * calls this once per child, so rows appear in the order of getAllProducts.
	 */
	private void renderPackSize(ProductBB2 productBB2) {
		cosmeticColorRecyclerView.setVisibility(GONE);
		cosmeticView.setVisibility(GONE);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without attaching so the row can be configured first and added at the end.
		View root = inflater.inflate(R.layout.uiv5_pd_pack_size_layout, this, false);

		//Init ProductView Holder
		ProductViewHolderBB2 viewHolder = new ProductViewHolderBB2(root, productDetailViewModelBB2);
		// The tag is what onClick reads to find the tapped product.
		root.setTag(R.id.product, productBB2);
		root.setOnClickListener(this);
		// This local shadows the field of the same name: it is the row's own inner container,
		// while this.packSizeContainer below is the list holding all rows.
		View packSizeContainer = root.findViewById(R.id.packSizeViewContainer);
		ImageView radioBtn = (ImageView) root.findViewById(R.id.radioButtonImageView);
		TextView tvAvailability = (TextView) root.findViewById(R.id.tvAvailability);
		// Selection is compared ignoring case, and an empty selected SKU means no row is marked
		// selected.
		boolean isSelectedProduct = (!TextUtils.isEmpty(productDetailViewModelBB2.getSelectedSkuId())
				&& productDetailViewModelBB2.getSelectedSkuId().equalsIgnoreCase(productBB2.getSkuId()));

		// Available rows are always fully opaque; only the radio and background change with
		// selection.
		if (productBB2.isAvailable()) {
			tvAvailability.setVisibility(GONE);
			packSizeContainer.setAlpha(1f);
			radioBtn.setBackgroundResource(isSelectedProduct ?
					R.drawable.pack_size_radio_button_selected : R.drawable.pack_size_radio_button_unselected);
			packSizeContainer.setBackgroundResource(isSelectedProduct ?
					R.drawable.uiv4_pd_packsize_selected_background : R.drawable.uiv4_pd_packsize_unselected_background);
		} else {
			// Availability codes map to text as follows: "O" or "0" give out of stock, "NA" gives
			// not available, "N" gives not for sale, and any other or empty code falls back to out
			// of stock.
			if (tvAvailability != null) {
				String availabilityStatus = productBB2.getAvailabilityStatus();
				if (!TextUtils.isEmpty(availabilityStatus)) {
					if (availabilityStatus.equalsIgnoreCase("O") || availabilityStatus.equalsIgnoreCase("0")) {
						tvAvailability.setText(mContext.getResources().getString(R.string.out_of_stock));
					} else if(availabilityStatus.equalsIgnoreCase("NA")){
						tvAvailability.setText(mContext.getResources().getString(R.string.product_status_not_available));
					} else if (availabilityStatus.equalsIgnoreCase("N")) {
						tvAvailability.setText(mContext.getResources().getString(R.string.not_for_sale));
					} else {
						tvAvailability.setText(mContext.getResources().getString(R.string.out_of_stock));
					}
				} else {
					tvAvailability.setText(mContext.getResources().getString(R.string.out_of_stock));
				}
				// Unselected unavailable rows are dimmed to 40 percent, while the selected one
				// stays fully opaque so the current choice reads clearly.
				tvAvailability.setAlpha((isSelectedProduct) ? 1f : 0.4f);
				tvAvailability.setVisibility(VISIBLE);
			}
			packSizeContainer.setAlpha((isSelectedProduct) ? 1f : 0.4f);
			radioBtn.setBackgroundResource(isSelectedProduct ?
					R.drawable.pack_size_radio_button_selected : R.drawable.pack_size_radio_button_unselected);
			packSizeContainer.setBackgroundResource(isSelectedProduct ?
					R.drawable.uiv4_pd_packsize_selected_out_of_stock_background : R.drawable.uiv4_pd_packsize_unselected_background);
		}

		// When a discount label is shown the row drops its top padding; for example with
		// padding_10 and no discount, both top and bottom get that offset.
		if (packSizeContainer != null) {
			int verticalPadding = mContext.getResources().getDimensionPixelOffset(R.dimen.padding_10);
			if (!TextUtils.isEmpty(productBB2.getDiscountValue())) {
				packSizeContainer.setPadding(0, 0, 0, verticalPadding);
			} else {
				packSizeContainer.setPadding(0, verticalPadding, 0, verticalPadding);
			}
		}

		setProductRow(productBB2, viewHolder);
		// Rows are added to the outer list, not to this row's own container.
		this.packSizeContainer.addView(root);
		this.packSizeContainer.setVisibility(VISIBLE);
	}

	/**
	 * Same flow as renderPackSize but with the BBD row layout and drawables, without alpha dimming
	 * and without the padding adjustment.
	 */
	private void renderPackSizeBBD(ProductBB2 productBB2) {
		cosmeticColorRecyclerView.setVisibility(GONE);
		cosmeticView.setVisibility(GONE);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View root = inflater.inflate(R.layout.uiv5_pd_pack_size_layout_bbd, this, false);

		//Init ProductView Holder
		ProductViewHolderBB2 viewHolder = new ProductViewHolderBB2(root, productDetailViewModelBB2);
		root.setTag(R.id.product, productBB2);
		root.setOnClickListener(this);
		View packSizeContainer = root.findViewById(R.id.packSizeViewContainer);
		ImageView radioBtn = (ImageView) root.findViewById(R.id.radioButtonImageView);
		TextView tvAvailability = (TextView) root.findViewById(R.id.tvAvailability);
		boolean isSelectedProduct = (!TextUtils.isEmpty(productDetailViewModelBB2.getSelectedSkuId())
				&& productDetailViewModelBB2.getSelectedSkuId().equalsIgnoreCase(productBB2.getSkuId()));


			// Here a zero resource clears the radio background, so only the selected available row
			// shows the selection icon.
			if (productBB2.isAvailable()) {
				tvAvailability.setVisibility(GONE);
				packSizeContainer.setAlpha(1f);
				radioBtn.setBackgroundResource(isSelectedProduct ?
						R.drawable.selected_pack_size_icon_bbd : 0);
				packSizeContainer.setBackgroundResource(isSelectedProduct ?
						R.drawable.uiv4_pd_packsize_selected_background_bbd : R.drawable.uiv4_pd_packsize_unselected_background_bbd);
			} else {
				if (tvAvailability != null) {
					String availabilityStatus = productBB2.getAvailabilityStatus();
					if (!TextUtils.isEmpty(availabilityStatus)) {
						if (availabilityStatus.equalsIgnoreCase("O") || availabilityStatus.equalsIgnoreCase("0")) {
							tvAvailability.setText(mContext.getResources().getString(R.string.out_of_stock));
						} else if (availabilityStatus.equalsIgnoreCase("NA")) {
							tvAvailability.setText(mContext.getResources().getString(R.string.product_status_not_available));
						} else if (availabilityStatus.equalsIgnoreCase("N")) {
							tvAvailability.setText(mContext.getResources().getString(R.string.not_for_sale));
						} else {
							tvAvailability.setText(mContext.getResources().getString(R.string.out_of_stock));
						}
					} else {
						tvAvailability.setText(mContext.getResources().getString(R.string.out_of_stock));
					}

					// Unavailable rows hide the radio entirely and, whatever the selection, get
					// the out-of-stock background.
					radioBtn.setVisibility(GONE);
					tvAvailability.setVisibility(VISIBLE);
				}
				packSizeContainer.setBackgroundResource(
						R.drawable.uiv4_pd_packsize_selected_out_of_stock_background_bbd);
			}

		// Description and price are set after the row's state so the BBD text rules apply to every
		// row, whichever branch ran.
		setProductRowBBD(productBB2, viewHolder);
		this.packSizeContainer.addView(root);
		this.packSizeContainer.setVisibility(VISIBLE);
	}

	/**
	 * Fills one plain row's text: weight and description first, then prices and savings.
	 */
	private void setProductRow(final ProductBB2 productBB2, final ProductViewHolderBB2 viewHolder) {
		setProductDesc(productBB2, viewHolder);
		setPrice(productBB2, viewHolder);
	}

	/**
	 * BBD counterpart of setProductRow, using the BBD description and price rules.
	 */
	private void setProductRowBBD(final ProductBB2 productBB2, final ProductViewHolderBB2 viewHolder) {
		setProductDescBBD(productBB2, viewHolder);
		setPriceBBD(productBB2, viewHolder);
	}

	/**
	 * Returns true only when at least one pack-size row was added; the cosmetic and combo branches
	 * add none, so they return false even though they show content.
	 */
	public boolean bindProductDetail(Context context, ProductDetailViewModelBB2 productDetailViewModelBB2) {
		boolean hasPackSize = false;
		this.productDetailViewModelBB2 = productDetailViewModelBB2;
		// A null view model leaves the view untouched and reports no pack sizes.
		if(productDetailViewModelBB2 == null) return hasPackSize;
		this.parentProductBB2 = productDetailViewModelBB2.getParentProduct();
		selectedProductBB2 = productDetailViewModelBB2.getSelectedProduct();
		this.updateProductListenerBB2 = (UpdateProductListenerBB2) context;
		// Old rows are removed first so rebinding after a selection change does not duplicate
		// them.
		packSizeContainer.removeAllViews();
		cosmeticView.setVisibility(GONE);
		List<ProductBB2> childProductListBB2 = parentProductBB2.getAllProducts();
		// Cosmetic rendering needs more than one child; a cosmetic product with a single child
		// falls through to the later branches.
		if (parentProductBB2.isCosmeticProduct() && childProductListBB2 != null && childProductListBB2.size() > 1) {
			renderCosmeticProductView(parentProductBB2, selectedProductBB2, productDetailViewModelBB2);
			title.setVisibility(GONE);
			viewLine.setVisibility(GONE);
		} else if (parentProductBB2.hasComboInfo()) {
			//Render Combo Related Info here.

			title.setText(String.format(getContext().getString(R.string.total_combo), parentProductBB2.getComboInfoBB2().getComboItemListBB2().size()));
			// The title above is the total_combo string formatted with the number of combo items.
			title.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);

			//Show Combo Products
			pdNewComboListViewBB2.setVisibility(View.VISIBLE);
			// The combo list's listener is built from the current activity of the hosting
			// BaseActivityBB2, so this branch also requires that host type.
			pdNewComboListViewBB2.setComboProducts(parentProductBB2, new ComboItemListenerBB2(((BaseActivityBB2) mContext).getCurrentActivity()));
		} else if (parentProductBB2.hasChildren()) {
			//Render pack sizes here

			if (TextUtils.isEmpty(productDetailViewModelBB2.getSelectedSkuId())) {
				// No sku selected yet, so the parent product's sku is taken as the selected one.
				productDetailViewModelBB2.setSelectedSkuId(parentProductBB2.getSkuId());
			}
			// Each child, including the one matching the parent's SKU if present in
			// getAllProducts, gets its own row.
			title.setText(R.string.pack_size);
			title.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);

			for (int i = 0; i < parentProductBB2.getAllProducts().size(); i++) {
				ProductBB2 productBB2 = parentProductBB2.getAllProducts().get(i);
				if(shouldShowBBD){
					renderPackSizeBBD(productBB2);
				}else {
					renderPackSize(productBB2);
				}


			}
			// The combo link can still appear under the pack-size rows when the parent carries
			// combo destination info.
			bindComboView(parentProductBB2);

		} else if (bindComboView(parentProductBB2)) {
			// With no children, a product that has a combo link still shows itself as a single
			// pack-size row.
			if(shouldShowBBD) {
				renderPackSizeBBD(parentProductBB2);
			} else {
				renderPackSize(parentProductBB2);
			}
			title.setText(R.string.pack_size);
			title.setVisibility(View.VISIBLE);
			viewLine.setVisibility(View.VISIBLE);
		} else {
			// Nothing to show, so the whole section is hidden; earlier branches never re-show this
			// layout if a later bind takes another branch.
			if (packSizeParentLayout != null) {
				packSizeParentLayout.setVisibility(View.GONE);
			}
		}

		// The result is read from the container rather than tracked per branch, so any branch that
		// adds rows counts.
		if (packSizeContainer != null && packSizeContainer.getChildCount() > 0) {
			hasPackSize = true;
		}

		return hasPackSize;

	}

	/**
	 * Handles taps on pack-size rows; the product comes from the row's tag set in the render
	 * methods.
	 */
	@Override
	public void onClick(View v) {

		ProductBB2 productBB2 = (ProductBB2) v.getTag(R.id.product);
		// Tapping the already selected pack size does nothing, comparing SKUs ignoring case as the
		// render methods do.
		if (!TextUtils.isEmpty(productDetailViewModelBB2.getSelectedSkuId())
				&& productDetailViewModelBB2.getSelectedSkuId().equalsIgnoreCase(productBB2.getSkuId()))
			return;
		final String packSizeSkuId = productBB2.getSkuId();
		// The parent and chosen SKU go to the host, and the pack-size selection is logged with the
		// "stickyheader" source.
		updateProductListenerBB2.updateProduct(parentProductBB2, packSizeSkuId);
		ProductDetailsSnowplowEventBB2.logPackSizeSelected(packSizeSkuId, "stickyheader");
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Looks up every child view once; the render and bind methods rely on these references and
		// do not search again.
		packSizeContainer = (LinearLayout) findViewById(R.id.packSizeContainerLayout);
		comboView = (TextView) findViewById(R.id.comboMsg);
		pdNewComboListViewBB2 = (PdNewComboListViewBB2) findViewById(R.id.pdComboListView);
		Log.d("dev_sam", pdNewComboListViewBB2.getClass().toString());
		viewLine = (View) findViewById(R.id.viewLine);
		title = (TextView) findViewById(R.id.title);
		cosmeticView = findViewById(R.id.cosmeticView);
		cosmeticColorRecyclerView = (RecyclerView) findViewById(R.id.cosmeticColorRecyclerView);
		packSizeParentLayout = (LinearLayout) findViewById(R.id.packSizeParentLayout);
	}

	/**
	 * Fills price views for a plain row: struck MRP only when a discount exists, then the selling
	 * price, then the savings label.
	 */
	public void setPrice(ProductBB2 productBB2, ProductViewHolderBB2 viewHolder) {
		TextView salePrice = viewHolder.getTxtSalePrice();

		// The discount flag decides both whether the MRP shows and which builder formats the
		// selling price.
		boolean priceAsterisk = productBB2.isDiscountAvailable();

		Typeface numberTypeface = FontHelperBB2.getTypeface(salePrice.getContext(), 0);
		Typeface rupeeTypeface = FontHelperBB2.getTypeface(salePrice.getContext(), 3);
		TextView mrpView = viewHolder.getTxtMrp();
		// MRP strings are parsed with Double.parseDouble, so a non-numeric MRP throws
		// NumberFormatException here.
		if (priceAsterisk && !TextUtils.isEmpty(productBB2.getMrp())) {
			SpannableStringBuilder sbMRP = BBUtilsBB2.asRupeeSpannableMRP(AppContextInfo.getInstance().getAppContext(), BBUtilsBB2.formatAsMoney(Double.parseDouble(productBB2.getMrp())),
					new CustomTypefaceSpanBB2(numberTypeface));
			// The strikethrough starts at offset 5 of the built text rather than at 0, unlike the
			// BBD version.
			sbMRP.setSpan(new StrikethroughSpan(), 5, sbMRP.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			sbMRP.setSpan(new CustomTypefaceSpanBB2("", numberTypeface), 0, sbMRP.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mrpView.setText(sbMRP);
			mrpView.setVisibility(VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the MRP's space so rows with and without a discount
			// stay aligned.
			mrpView.setVisibility(INVISIBLE);
		}

		if (!TextUtils.isEmpty(productBB2.getSellingPrice())) {
			SpannableStringBuilder sb = null;
			// Discounted rows use asRupeeSpannable; otherwise the MRP-style builder formats the
			// selling price.
			if (priceAsterisk) {
				sb = BBUtilsBB2.asRupeeSpannable(AppContextInfo.getInstance().getAppContext(), BBUtilsBB2.formatAsMoney(Double.parseDouble(productBB2.getSellingPrice())),
						new CustomTypefaceSpanBB2("", rupeeTypeface));
			} else {
				sb = BBUtilsBB2.asRupeeSpannableMRP(AppContextInfo.getInstance().getAppContext(), BBUtilsBB2.formatAsMoney(Double.parseDouble(productBB2.getSellingPrice())),
						new CustomTypefaceSpanBB2("", rupeeTypeface));
			}
			sb.setSpan(new CustomTypefaceSpanBB2("", rupeeTypeface), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			// Size is set in sp so it follows the user's font scale.
			salePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
			salePrice.setVisibility(VISIBLE);
			salePrice.setText(sb);
		} else {
			salePrice.setVisibility(GONE);
		}

		TextView tvPromoAddSavings = viewHolder.getTxtPromoAddSavings();
		String discountValue = productBB2.getDiscountValue();
		if (!TextUtils.isEmpty(discountValue)) {
			tvPromoAddSavings.setVisibility(VISIBLE);
			tvPromoAddSavings.setText(discountValue);
		} else {
			tvPromoAddSavings.setVisibility(GONE);
		}
	}

	/**
	 * BBD price rendering: the same visibility rules as setPrice, but both prices use
	 * asRupeeSysmbolSpannable built from the view's own context.
	 */
	public void setPriceBBD(ProductBB2 productBB2, ProductViewHolderBB2 viewHolder) {
		TextView salePrice = viewHolder.getTxtSalePrice();

		boolean priceAsterisk = productBB2.isDiscountAvailable();

		Typeface numberTypeface = FontHelperBB2.getTypeface(salePrice.getContext(), 0);
		Typeface rupeeTypeface = FontHelperBB2.getTypeface(salePrice.getContext(), 3);
		TextView mrpView = viewHolder.getTxtMrp();
		if (priceAsterisk && !TextUtils.isEmpty(productBB2.getMrp())) {
			SpannableStringBuilder sbMRP = BBUtilsBB2.asRupeeSysmbolSpannable(mrpView.getContext(), BBUtilsBB2.formatAsMoney(Double.parseDouble(productBB2.getMrp())),
					new CustomTypefaceSpanBB2(numberTypeface));
			// Here the strikethrough covers the whole MRP text from offset 0.
			sbMRP.setSpan(new StrikethroughSpan(), 0, sbMRP.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			sbMRP.setSpan(new CustomTypefaceSpanBB2("", numberTypeface), 0, sbMRP.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			mrpView.setText(sbMRP);
			mrpView.setVisibility(VISIBLE);
		} else {
			mrpView.setVisibility(INVISIBLE);
		}

		if (!TextUtils.isEmpty(productBB2.getSellingPrice())) {
			// One builder is used whether or not a discount exists, so the discount flag only
			// controls the MRP here.
			SpannableStringBuilder sb = BBUtilsBB2.asRupeeSysmbolSpannable(salePrice.getContext(), BBUtilsBB2.formatAsMoney(Double.parseDouble(productBB2.getSellingPrice())),
					new CustomTypefaceSpanBB2("", rupeeTypeface));
			sb.setSpan(new CustomTypefaceSpanBB2("", rupeeTypeface), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			salePrice.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
			salePrice.setVisibility(VISIBLE);
			salePrice.setText(sb);
		} else {
			salePrice.setVisibility(GONE);
		}

		TextView tvPromoAddSavings = viewHolder.getTxtPromoAddSavings();
		if (!TextUtils.isEmpty(productBB2.getDiscountValue())) {
			tvPromoAddSavings.setVisibility(VISIBLE);
			tvPromoAddSavings.setText(productBB2.getDiscountValue());
		} else {
			tvPromoAddSavings.setVisibility(GONE);
		}
	}

	/**
	 * Weight goes into the package text view and the package description into the product text
	 * view; empty values are hidden with GONE.
	 */
	public void setProductDesc(ProductBB2 productBB2, ProductViewHolderBB2 viewHolder) {
		TextView productDesc = viewHolder.getTxtProductDesc();
		TextView packDesc = viewHolder.getTxtPackageDesc();
		if (!TextUtils.isEmpty(productBB2.getWeight())) {
			packDesc.setText(productBB2.getWeight());
			packDesc.setVisibility(VISIBLE);
		} else {
			packDesc.setVisibility(GONE);
		}
		if (!TextUtils.isEmpty(productBB2.getPackageDescription())) {
			productDesc.setText(productBB2.getPackageDescription());
			productDesc.setVisibility(VISIBLE);
		} else {
			productDesc.setVisibility(GONE);
		}


	}

	/**
	 * Same mapping as setProductDesc, except a missing description uses INVISIBLE so the row keeps
	 * its height.
	 */
	public void setProductDescBBD(ProductBB2 productBB2, ProductViewHolderBB2 viewHolder) {
		TextView productDesc = viewHolder.getTxtProductDesc();
		TextView packDesc = viewHolder.getTxtPackageDesc();
		if (!TextUtils.isEmpty(productBB2.getWeight())) {
			packDesc.setText(productBB2.getWeight());
			packDesc.setVisibility(VISIBLE);
		} else {
			packDesc.setVisibility(GONE);
		}
		if (!TextUtils.isEmpty(productBB2.getPackageDescription())) {
			productDesc.setText(productBB2.getPackageDescription());
			productDesc.setVisibility(VISIBLE);
		} else {
			// INVISIBLE keeps the description's space, unlike GONE in the plain version.
			productDesc.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Inner class so it can read the outer parentProductBB2 for the base image URL; it binds one
	 * circular swatch per child product and marks the SKU it was created with.
	 */
	public class CosmeticProductColorRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private List<ProductBB2> childProductBB2List;
		private Context context;
		/**
		 * getItemViewType returns this only for position 0, but onCreateViewHolder inflates the
		 * same layout for every type.
		 */
		private static final int VIEW_TYPE_PADDING = 0;
		private CosmeticIconClickListener CosmeticIconClickListener;
		private String selectedProductSkuId;
		private static final int VIEW_TYPE_WITHOUT_PADDING = 1;

		public CosmeticProductColorRecyclerViewAdapter(Context context, List<ProductBB2> productBB2List,
													   CosmeticIconClickListener listener, String selectedCosmeticSku) {
			this.context = context;
			this.childProductBB2List = productBB2List;
			this.CosmeticIconClickListener = listener;
			this.selectedProductSkuId = selectedCosmeticSku;
		}

		@Override
		public CosmeticProductViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
			RecyclerView.ViewHolder holder = null;
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View root = inflater.inflate(R.layout.circular_image_view_with_boarder_padding, viewGroup, false);
			holder = new CosmeticProductViewHolder(root);
			return (CosmeticProductViewHolder) holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

			// Binds a swatch: out-of-stock overlay, shade image, tags for the click listener, then
			// the border.
			ProductBB2 productBB2 = childProductBB2List.get(position);

			CosmeticProductViewHolder cosmeticProductViewHolder = (CosmeticProductViewHolder) viewHolder;
			ImageViewCircular imageViewCircular = cosmeticProductViewHolder.getImageViewCircular();
			ImageView imageView = cosmeticProductViewHolder.getOosImageView();
			imageViewCircular.setVisibility(View.VISIBLE);
			// The overlay image shows only for unavailable shades.
			imageView.setVisibility(productBB2.isAvailable() ? View.GONE : View.VISIBLE);
			String cosmeticUrl = "";
			// With no cosmetic info the URL stays empty and is still passed to displayAsyncImage.
			if (productBB2.getAdditionalAttrsBB2() != null && productBB2.getAdditionalAttrsBB2().getCosmeticAdditionalInfo() != null) {
				cosmeticUrl = productBB2.getAdditionalAttrsBB2().getCosmeticAdditionalInfo().getImageUrl();
				// A relative URL is prefixed with the parent's base URL; for example base "/img/"
				// and "rose.png" give "/img/rose.png", while one starting with "http" is used
				// unchanged.
				if (!TextUtils.isEmpty(parentProductBB2.getBaseImgUrl()) && cosmeticUrl != null && !cosmeticUrl.startsWith("http")) {
					cosmeticUrl = parentProductBB2.getBaseImgUrl() + cosmeticUrl;
				}
			}
			BBUtilsBB2.displayAsyncImage(imageViewCircular, cosmeticUrl);
			imageViewCircular.setTag(R.id.product, productBB2);
			imageViewCircular.setTag(R.id.selectedProductSku, selectedProductSkuId);
			// With an empty selected SKU no border is set, and the matching swatch is also
			// registered with the click listener as the one whose border to clear on the next tap.
			if (!TextUtils.isEmpty(selectedProductSkuId)) {
				if (selectedProductSkuId.equals(productBB2.getSkuId())) {
					//Show Selected Border
					CosmeticIconClickListener.setCurrentSelectedView(imageViewCircular);
					imageViewCircular.setOuterBorderColor(ContextCompat.getColor(context, R.color.grey_4a));
					imageViewCircular.setOuterBorderWidth((int) context.getResources().getDimension(R.dimen.dimen_1));
				} else {
					//Show Unselected Border
					imageViewCircular.setOuterBorderColor(ContextCompat.getColor(context, R.color.cosmetic_product_unselected_border_color));
					imageViewCircular.setOuterBorderWidth(0);
				}
			}
		}

		@Override
		public int getItemCount() {
			return childProductBB2List.size();
		}

		/**
		 * Position 0 gets its own type value; every other position shares the second one.
		 */
		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return VIEW_TYPE_PADDING;
			} else {
				return VIEW_TYPE_WITHOUT_PADDING;
			}
		}

		/**
		 * Looks up its views lazily on first access and caches them for later binds of the same
		 * holder.
		 */
		public class CosmeticProductViewHolder extends RecyclerView.ViewHolder {

			private ImageViewCircular imageViewCircular;
			private ImageView imageOos;

			public CosmeticProductViewHolder(View itemView) {
				super(itemView);
			}

			/**
			 * The click listener is attached only on the first lookup, and every holder shares the
			 * adapter's single listener instance.
			 */
			public ImageViewCircular getImageViewCircular() {
				if (imageViewCircular == null) {
					imageViewCircular = (ImageViewCircular) itemView.findViewById(R.id.circularImageView);
					imageViewCircular.setOnClickListener(CosmeticIconClickListener);
				}
				return imageViewCircular;
			}

			public ImageView getOosImageView() {
				if (imageOos == null) {
					imageOos = (ImageView) itemView.findViewById(R.id.image_oos);
				}
				return imageOos;
			}

		}
	}

	/**
	 * One instance serves every swatch in the strip; it tracks the highlighted view and the last
	 * chosen SKU so repeated taps on the current shade are ignored.
	 */
	public class CosmeticIconClickListener<T extends AppOperationAwareBB2> implements OnClickListener {

		private ImageViewCircular currentSelectedView;
		private ProductDetailViewModelBB2 productDetailViewModelBB2;
		/**
		 * Starts as the view model's selected SKU and is replaced on each accepted tap.
		 */
		private String selectedSkuId;

		public CosmeticIconClickListener(ProductDetailViewModelBB2 productDetailViewModelBB2) {
			this.productDetailViewModelBB2 = productDetailViewModelBB2;
			this.selectedSkuId = productDetailViewModelBB2.getSelectedSkuId();
		}

		/**
		 * Called from onBindViewHolder for the swatch matching the selected SKU, so the next tap
		 * knows which border to clear.
		 */
		public void setCurrentSelectedView(ImageViewCircular currentSelectedView) {
			this.currentSelectedView = currentSelectedView;
		}

		/**
		 * Moves the highlight only when a current view is known; otherwise borders are left as
		 * they are, though the tap still proceeds.
		 */
		private void setCurrentViewBackground(ImageViewCircular targetView) {
			if (currentSelectedView != null && targetView != null) {
				Context ctx = targetView.getContext();
				currentSelectedView.setOuterBorderColor(ContextCompat.getColor(ctx, R.color.cosmetic_product_unselected_border_color));
				currentSelectedView.setOuterBorderWidth(0);
				targetView.setOuterBorderColor(ContextCompat.getColor(ctx, R.color.cosmetic_product_selected_border_color));
				targetView.setOuterBorderWidth((int) ctx.getResources().getDimension(R.dimen.dimen_2));
				currentSelectedView = targetView;
			}
		}

		@Override
		public void onClick(View v) {
			ImageViewCircular targetView = (ImageViewCircular) v;
			// The tapped swatch's product comes from its R.id.product tag; a tap on the currently
			// selected SKU stops here before any border change or callback.
			if (TextUtils.equals(selectedSkuId, ((ProductBB2) v.getTag(R.id.product)).getSkuId())) return;
			setCurrentViewBackground(targetView);
			ProductBB2 productBB2 = (ProductBB2) v.getTag(R.id.product);
			final String cosmeticSkuId = productBB2.getSkuId();
			// Recorded before the callback so a second tap on the same swatch is ignored even if
			// the host has not rebound yet.
			selectedSkuId = cosmeticSkuId;
			// Uses the outer view's listener and parent product, so the host receives the same
			// parent and the shade's SKU, as for pack sizes.
			updateProductListenerBB2.updateProduct(parentProductBB2, cosmeticSkuId);
			ProductDetailsSnowplowEventBB2.logShadeClicked(cosmeticSkuId);
		}
	}
}
