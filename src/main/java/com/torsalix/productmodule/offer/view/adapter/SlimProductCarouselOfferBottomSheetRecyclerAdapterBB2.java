/*
 * Shows offer cards in a RecyclerView with a compact card layout, reusing the parent offer adapter
 * for every other view type. onCreateViewHolder and onBindViewHolder both branch on the offer-card
 * view type, so creating and binding always agree on the holder class. Each OffersViewHolder
 * styles its container once, when it is built, using the adapter's fixed height and slim-carousel
 * flag. Binding then copies the tag, background gradients and detail texts from an OfferCard into
 * the views, parsing each text as HTML and each font color as a color string.
 */
package com.torsalix.productmodule.offer.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.ColorModel;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.CommonModel;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.Details;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.Font;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.OfferCard;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.Style;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.Text;
import com.torsalix.productmodule.R;

import java.util.ArrayList;

public class SlimProductCarouselOfferBottomSheetRecyclerAdapterBB2 extends OfferBottomSheetRecyclerAdapter {

    /**
     * Row height in pixels, since the holder writes it straight into the layout params; any value
     * above zero overrides both dimension resources, while zero or less falls back to the one the
     * slim flag picks.
     */
    private int itemHeight;
    /**
     * Hides the title area and selects the slim height resource. Holders read it only in their
     * constructor, so changing it later does not affect holders that already exist.
     */
    private boolean isOffersFragmentRendingOnSlimProductCarousel;

    /**
     * Builds the adapter for the non-slim case: the title area is shown, and the regular height
     * resource is used unless itemHeight is positive.
     */
    public SlimProductCarouselOfferBottomSheetRecyclerAdapterBB2(Context context,
                                                                 ArrayList<OfferCard> offersList,
                                                                 RecyclerView recyclerView,
                                                                 float widhtFactor, float heightfactor,
                                                                 int itemHeight) {
        super(context, offersList, recyclerView,widhtFactor,heightfactor);
        // Set explicitly to false, although that is already the field's default.
        isOffersFragmentRendingOnSlimProductCarousel = false;
        this.itemHeight = itemHeight;
    }



    /**
     * Same as the first constructor, but lets the caller choose the slim layout, which hides the
     * title area and uses the slim height resource.
     */
    public SlimProductCarouselOfferBottomSheetRecyclerAdapterBB2(Context context, ArrayList<OfferCard> offersList,
                                                                 RecyclerView recyclerView,
                                                                 float widhtFactor, float heightfactor,
                                                                 boolean isOffersFragmentRendingOnSlimProductCarousel,
                                                                 int itemHeight) {
        super(context, offersList, recyclerView, widhtFactor, heightfactor);
        this.itemHeight = itemHeight;
        this.isOffersFragmentRendingOnSlimProductCarousel = isOffersFragmentRendingOnSlimProductCarousel;
    }

    /**
     * The annotation marks this override as needing API 21 or higher, so lint warns about callers
     * that may run on older platforms.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only offer cards are bound here; any other view type, including the empty view, goes to
        // the superclass binding.
        if (getItemViewType(position) == OfferCard.OFFER_VIEW_TYPE.OFFER_CARD.getValue()) {
            // The cast holds because onCreateViewHolder builds an OffersViewHolder for exactly
            // this view type.
            OffersViewHolder offersViewHolder = (OffersViewHolder) holder;
            // The position indexes the inherited offersList directly, so the list and the
            // adapter's item count must stay in step.
            offersViewHolder.bindDataInViewHolder(offersList.get(position));
        } else
            super.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder;
        // Must test the same view type as onBindViewHolder; if the two checks diverged, binding
        // would cast a superclass holder and throw ClassCastException.
        if (viewType == OfferCard.OFFER_VIEW_TYPE.OFFER_CARD.getValue()) {
            // The parent is passed so that layout params are created from it, and attachToRoot is
            // false because RecyclerView attaches the row itself.
            View view = inflater.inflate(R.layout.uiv5_slim_product_carousel_offers_bottomsheet_item_view, parent, false);
            viewHolder = new OffersViewHolder(view);
        } else
            viewHolder = super.onCreateViewHolder(parent, viewType);
        return viewHolder;
    }

    /**
     * Non-static inner class so that its constructor can read the adapter's itemHeight and slim
     * flag.
     */
    public class OffersViewHolder extends RecyclerView.ViewHolder {
        public TextView tvOfferTag;
        public TextView offerTitle;
        public TextView offerDesc;
        public TextView tncApply;
        public TextView conditionLimit;
        public CardView offerCardView;
        public TextView offerValidity;
        public TextView moreOffers;

        public ImageView offerBackground;
        public View offerGradientView;
        public ConstraintLayout clMainLayout;

        public OffersViewHolder(@NonNull View itemView) {
            super(itemView);
            // Any id missing from the inflated layout yields null here, which is why the bind code
            // checks most views for null before using them.
            tvOfferTag = itemView.findViewById(R.id.tv_offer_tag);
            offerTitle = itemView.findViewById(R.id.offer_title);
            offerDesc = itemView.findViewById(R.id.offer_desc);
            tncApply = itemView.findViewById(R.id.tc_apply);
            offerCardView = itemView.findViewById(R.id.offer_cardview);
            offerGradientView = itemView.findViewById(R.id.offer_gradient_view);
            offerBackground = itemView.findViewById(R.id.iv_offer_background);
            conditionLimit = itemView.findViewById(R.id.condition_limit);
            offerValidity = itemView.findViewById(R.id.campaign_enddate);
            moreOffers = itemView.findViewById(R.id.more_offers);
            clMainLayout = itemView.findViewById(R.id.cl_main_layout);

            // A white fill with 16dp corners, built once per holder instead of on every bind; it
            // applies to the main layout.
            GradientDrawable drawable = new GradientDrawable();
            float drawableRadii = BBUtilsBB2.convertDpToPixel(itemView.getContext(),16);
            drawable.setCornerRadius(drawableRadii);
            drawable.setColor(Color.parseColor("#FFFFFF"));

            clMainLayout.setBackground(drawable);

            // The title area is optional in the layout, so its visibility is changed only when the
            // view is found.
            View titleConstraint = itemView.findViewById(R.id.title_constraint);
            if(titleConstraint != null){
                if(isOffersFragmentRendingOnSlimProductCarousel){
                    titleConstraint.setVisibility(View.GONE);
                }else
                    titleConstraint.setVisibility(View.VISIBLE);
            }

            // Picks the row height in pixels. For example, itemHeight 300 gives 300 whatever the
            // flag is; itemHeight 0 with the flag true uses the slim resource, and with the flag
            // false it uses the regular one.
            int inchHeight = itemHeight > 0 ? itemHeight :
                    isOffersFragmentRendingOnSlimProductCarousel ? itemView.getContext().getResources().getDimensionPixelSize(R.dimen.slim_vertical_product_carousel_offers_view_height) :
                    itemView.getContext().getResources().getDimensionPixelSize(R.dimen.vertical_product_carousel_offers_view_height);

            if(clMainLayout != null){
                // The params are not null here, because the inflater gave the row params from its
                // parent.
                ViewGroup.LayoutParams layoutParams = clMainLayout.getLayoutParams();
                layoutParams.height = inchHeight;
                clMainLayout.setLayoutParams(layoutParams);
            }
        }

        /**
         * Fills the views from one card. Any field absent from the card leaves its view untouched,
         * so a recycled holder keeps the text and color it showed for an earlier card.
         */
        public void bindDataInViewHolder(OfferCard offerCard) {
            // Empty-view cards carry no content, so nothing is bound for them.
            if (offerCard.getOfferViewType() == OfferCard.OFFER_VIEW_TYPE.EMPTY_VIEW)
                return;
            CommonModel offerTag = offerCard.getTag();
            if (offerTag != null) {
                Text offerTagText = offerTag.getText();
                if(offerTagText !=null && tvOfferTag != null){
                    String text = offerTagText.getValue();
                    if (!TextUtils.isEmpty(text)) {
                        // The two-argument fromHtml exists from API 24; older devices take the
                        // one-argument form, which uses legacy parsing too.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tvOfferTag.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            tvOfferTag.setText(Html.fromHtml(text));
                        }
                    }
                    Font font = offerTagText.getFont();
                    if (font != null) {
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // parse, so the server's font color must be a valid color string.
                        tvOfferTag.setTextColor(Color.parseColor(font.getColor()));
                    }
                }
                Style style = offerTag.getStyle();
                if (style != null) {
                    ArrayList<ColorModel> colorModels = style.getGradient();
                    // Reads the gradient list again rather than using colorModels; both refer to
                    // the same value.
                    if (style.getGradient() != null && offerGradientView != null) {
                        int[] colours = getColourListArray(colorModels);
                        String gradientDirection = style.getDirection();
                        GradientDrawable.Orientation drawableOrientation = getDrawableOrientation(gradientDirection);
                        // The gradient's colors and direction come from the superclass helpers,
                        // which map the model list and direction string.
                        GradientDrawable drawable = new GradientDrawable(drawableOrientation, colours);
                        float drawableRadii = BBUtilsBB2.convertDpToPixel(itemView.getContext(),16);
                        // Corner radii come as x,y pairs for top-left, top-right, bottom-right and
                        // bottom-left. Here the left corners stay square and the right corners get
                        // the 16dp radius.
                        drawable.setCornerRadii(new float[]{0, 0, drawableRadii, drawableRadii, drawableRadii, drawableRadii, 0, 0});
                        offerGradientView.setBackground(drawable);
                    }
                }
            }
            // The card background gradient replaces the CardView's own background, with all four
            // corners rounded to 16dp.
            CommonModel cardBg = offerCard.getCardBg();
            if (cardBg != null) {
                Style style = cardBg.getStyle();
                if (style != null) {
                    ArrayList<ColorModel> colorModels = style.getGradient();
                    if (colorModels != null && offerCardView != null) {
                        String gradientDirection = style.getDirection();
                        GradientDrawable.Orientation drawableOrientation = getDrawableOrientation(gradientDirection);
                        int[] colours = getColourListArray(colorModels);
                        GradientDrawable drawable = new GradientDrawable(drawableOrientation, colours);
                        float drawableRadii = BBUtilsBB2.convertDpToPixel(itemView.getContext(),16);
                        drawable.setCornerRadius(drawableRadii);
                        offerCardView.setBackground(drawable);
                    }
                }
            }
            // The title and the later detail texts all come from this Details object, and each
            // block skips its view when details is null.
            Details details = offerCard.getDetails();
            if (details != null) {
                CommonModel offer_title = details.getOfferLabel();
                if(offer_title != null){
                    Text titleText = offer_title.getText();
                    if(titleText != null && offerTitle != null){
                        String text = titleText.getValue();
                        if(!TextUtils.isEmpty(text)){
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                offerTitle.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                offerTitle.setText(Html.fromHtml(text));
                            }
                        }
                        Font font = titleText.getFont();
                        if (font != null) {
                            offerTitle.setTextColor(Color.parseColor(font.getColor()));
                        }
                    }
                }
            }

            // Starts as null so that the description block below is skipped when the card has no
            // details.
            CommonModel offer_description = null;
            if(details != null)
                offer_description = details.getOfferDesc();
            if(offer_description != null){
                Text descText = offer_description.getText();
                if(descText != null && offerDesc != null){
                    String text = descText.getValue();
                    if(!TextUtils.isEmpty(text)){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            offerDesc.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            offerDesc.setText(Html.fromHtml(text));
                        }
                    }
                    Font font = descText.getFont();
                    if (font != null) {
                        offerDesc.setTextColor(Color.parseColor(font.getColor()));
                    }
                }
            }
            // Terms text goes into the view with the tc_apply id.
            CommonModel tncApplicable = details != null ? details.getTnc() : null;
            if (tncApplicable != null) {
                Text descText = tncApplicable.getText();
                if(descText != null && tncApply != null){
                    String text = descText.getValue();
                    if(!TextUtils.isEmpty(text)){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tncApply.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            tncApply.setText(Html.fromHtml(text));
                        }
                    }
                    Font font = descText.getFont();
                    if (font != null) {
                        tncApply.setTextColor(Color.parseColor(font.getColor()));
                    }
                }
            }
            // This local shadows the TextView field of the same name, so the block uses
            // this.conditionLimit for the view and the bare name for the model.
            CommonModel conditionLimit = details != null ? details.getConditionLimit() : null;
            if (conditionLimit != null) {
                Text descText = conditionLimit.getText();
                if(descText != null && this.conditionLimit != null){
                    String text = descText.getValue();
                    if(!TextUtils.isEmpty(text)){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            this.conditionLimit.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            this.conditionLimit.setText(Html.fromHtml(text));
                        }
                    }
                    Font font = descText.getFont();
                    if (font != null) {
                        this.conditionLimit.setTextColor(Color.parseColor(font.getColor()));
                    }
                }
            }
            // The validity text goes into the view with the campaign_enddate id.
            CommonModel validity = details != null ? details.getValidity() : null;
            if (validity != null) {
                Text descText = validity.getText();
                if(descText != null && offerValidity != null){
                    String text = descText.getValue();
                    if(!TextUtils.isEmpty(text)){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            offerValidity.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            offerValidity.setText(Html.fromHtml(text));
                        }
                    }
                    Font font = descText.getFont();
                    if (font != null) {
                        offerValidity.setTextColor(Color.parseColor(font.getColor()));
                    }
                }
            }
            // Unlike the detail texts, the more-offers text comes from the card itself, and the
            // target view is checked for null before its text is read.
            CommonModel moreInfo = offerCard.getMoreInfo();
            if (moreInfo != null && moreOffers != null) {
                Text descText = moreInfo.getText();
                if(descText != null){
                    String text = descText.getValue();
                    if(!TextUtils.isEmpty(text)){
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            moreOffers.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            moreOffers.setText(Html.fromHtml(text));
                        }
                    }
                    Font font = descText.getFont();
                    if (font != null) {
                        moreOffers.setTextColor(Color.parseColor(font.getColor()));
                    }
                }
            }
        }
    }
}
