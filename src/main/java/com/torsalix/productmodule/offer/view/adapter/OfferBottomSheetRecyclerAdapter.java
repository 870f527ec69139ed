/*
 * Renders a RecyclerView list of offer cards, choosing between a full offer card and an empty
 * placeholder card from each OfferCard's view type. onCreateViewHolder inflates one of two layouts
 * by that type. onBindViewHolder then either picks the placeholder background from the Source set
 * through setSource or hands the OfferCard to ViewHolder.bindData. bindData copies server-driven
 * texts, font colours, gradients and Glide-loaded icons onto the card's views, using the adapter's
 * colour and orientation helpers. When a goal progress value is present, the holder registers a
 * progress callback whose delayed steps are guarded by boundGoalStyle, the per-holder record of
 * which goal is currently bound.
 */
package com.torsalix.productmodule.offer.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.GoalModel;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.GoalStyle;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.Icon;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.OfferCard;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.Style;
import com.torsalix.bb2coreModule.product.base.repository.network.model.offersbottomsheet.Text;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.util.customviews.CustomProgressBar;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class OfferBottomSheetRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list read by getItemCount, getItemViewType and onBindViewHolder. The constructor
     * assigns the caller's list object itself, so adapter and caller share one list and edits
     * through either reference change what the adapter reports.
     */
    public ArrayList<OfferCard> offersList = new ArrayList<>();

    /**
     * Chooses which empty-card background onBindViewHolder applies; set it before the list binds,
     * because placeholders that are already bound keep the background from their last bind.
     */
    public void setSource(Source source) {
        this.source = source;
    }

    /**
     * Defaults to the horizontal deck, so placeholders use the bottom-sheet empty drawable unless
     * setSource says otherwise.
     */
    private Source source = Source.HORIZONTAL_DECK;

    public OfferBottomSheetRecyclerAdapter(Context cr, ArrayList<OfferCard> offersList, RecyclerView recyclerView,
                                           float dimen, float padding) {
        // The list is stored by reference, not copied.
        this.offersList = offersList;
    }

    /**
     * Builds a filled oval in the given colour with a 10 by 10 pixel intrinsic size, used as the
     * goal status circle behind the lock or tick icon; as a view background it is still stretched
     * to the view's bounds.
     */
    private Drawable getCircularBackgroundWithColor(int color) {
        ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
        shapeDrawable.setIntrinsicHeight(10);
        shapeDrawable.setIntrinsicWidth(10);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    /**
     * Turns a list of ColorModel into the int array GradientDrawable takes. A null or empty list
     * gives {-1, -1}, which as ARGB ints is two opaque white stops. A single colour is repeated so
     * the drawable gets two equal stops and paints a flat fill. Two or more colours are converted
     * in order, e.g. three models become three stops along the orientation.
     */
    public int[] getColourListArray(ArrayList<ColorModel> gradientList) {
        int[] colourList = new int[]{-1, -1};
        if (gradientList != null && !gradientList.isEmpty()) {
            if (gradientList.size() == 1) {
                colourList = new int[]{getColorFromArgb(gradientList.get(0)), getColorFromArgb(gradientList.get(0))};
            } else {
                colourList = new int[gradientList.size()];
                for (int i = 0; i < gradientList.size(); i++) {
                    colourList[i] = getColorFromArgb(gradientList.get(i));
                }
            }
        }
        return colourList;
    }

    /**
     * Maps a direction string to a GradientDrawable orientation by exact, case-sensitive match on
     * the constant names. A null or empty string gives LEFT_RIGHT. A non-empty string matching
     * none of the eight cases, such as "left_right" in lower case, falls through the default
     * branch and returns null.
     */
    public GradientDrawable.Orientation getDrawableOrientation(String gradientDirection) {

        if (TextUtils.isEmpty(gradientDirection)) {
            return GradientDrawable.Orientation.LEFT_RIGHT;
        }

        GradientDrawable.Orientation orientation = null;
        switch (gradientDirection) {
            case "BOTTOM_TOP":
                orientation = GradientDrawable.Orientation.BOTTOM_TOP;
                break;
            case "RIGHT_LEFT":
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
                break;
            case "LEFT_RIGHT":
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
                break;
            case "BL_TR":
                orientation = GradientDrawable.Orientation.BL_TR;
                break;
            case "BR_TL":
                orientation = GradientDrawable.Orientation.BR_TL;
                break;
            case "TL_BR":
                orientation = GradientDrawable.Orientation.TL_BR;
                break;
            case "TR_BL":
                orientation = GradientDrawable.Orientation.TR_BL;
                break;
            case "TOP_BOTTOM":
                orientation = GradientDrawable.Orientation.TOP_BOTTOM;
                break;
            default:
        }

        return orientation;
    }

    /**
     * Where the list is shown; it only affects the background of empty placeholder cards.
     */
    public enum Source {
        HORIZONTAL_DECK, VERTICAL_DECK
    }

    /**
     * Dispatches on the same view type that onCreateViewHolder used, so each cast matches the
     * holder created for that position. A type value that is neither EMPTY_VIEW nor OFFER_CARD
     * gets an empty holder from onCreateViewHolder but is left unbound here.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == OfferCard.OFFER_VIEW_TYPE.EMPTY_VIEW.getValue()) {
            if (source == Source.HORIZONTAL_DECK) {
                ((EmptyCardViewHolder) holder).itemView.findViewById(R.id.cl_empty_view).setBackgroundResource(R.drawable.uiv5_sku5_bottomsheet_empty_item);
            } else {
                ((EmptyCardViewHolder) holder).itemView.findViewById(R.id.cl_empty_view).setBackgroundResource(R.drawable.uiv5_sku5_offer_fragment_empty_item);
            }
        } else if (getItemViewType(position) == OfferCard.OFFER_VIEW_TYPE.OFFER_CARD.getValue()) {
            ((ViewHolder) holder).bindData(offersList.get(position));
        }
    }

    /**
     * Returns the integer value of the card's OFFER_VIEW_TYPE, so cards with equal values share
     * recycled holders of one kind.
     */
    @Override
    public int getItemViewType(int position) {
        return offersList.get(position).getOfferViewType().getValue();
    }

    /**
     * Only OFFER_CARD gets the full card layout; every other view type value gets the empty layout
     * and an EmptyCardViewHolder. attachToRoot is false because RecyclerView attaches item views
     * itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == OfferCard.OFFER_VIEW_TYPE.OFFER_CARD.getValue()) {
            View v = inflater.inflate(R.layout.uiv5_sku5_bottomsheet_item_view, parent, false);
            return new ViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.uiv5_sku5_bottomsheet_empty_view, parent, false);
            return new EmptyCardViewHolder(v);
        }
    }

    @Override
    public int getItemCount() {
        // Placeholders count as items, since they are entries of offersList like any other card.
        return offersList.size();
    }

    /**
     * Scales the model's fractional alpha to the 0 to 255 range and passes red, green and blue
     * straight through. For example, a = 0.5 gives (int) 127.5 = 127, about half opacity. A null
     * model gives 0, which is fully transparent black.
     */
    public int getColorFromArgb(ColorModel colorModel) {
        if (colorModel == null)
            return 0;
        return Color.argb((int) (colorModel.getA() * 255), colorModel.getR(), colorModel.getG(), colorModel.getB());
    }

    /**
     * Placeholder holder with no view references; onBindViewHolder reaches cl_empty_view through
     * itemView.
     */
    public static class EmptyCardViewHolder extends RecyclerView.ViewHolder {

        public EmptyCardViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Inner, not static, so bindData can call the adapter's colour and orientation helpers. Views
     * are cached once and reused on every bind, so any view bindData does not set keeps the text,
     * colour or image from the card this holder showed before.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public CardView offerCardView;
        public TextView offerTitle;
        public TextView offerDesc;
        public TextView tncApply;
        public TextView conditionLimit;
        public TextView offerValidity;
        public TextView moreOffers;
        public TextView tvOfferTag;
        public ImageView offerBackground;
        public CustomProgressBar offerProgressbar;
        public ImageView goalStatusIcon;
        public ImageView goalStatusBackground;
        public ImageView offerIcon;
        public ImageView moreOfferIcon;
        public View offerGradientView;
        public ConstraintLayout moreOffersLayout;
        public TextView offerStatus;
        public ConstraintLayout clMainLayout;
        /**
         * Goal style of the card currently bound, or null when it has no goal progress. bindData
         * clears it first and sets it only in the progress branch. The progress callback and its
         * delayed runnable check it so that work begun for an earlier card stops once the holder
         * has been rebound.
         */
        private GoalStyle boundGoalStyle;

        /**
         * Looks each child view up once so later binds avoid repeated findViewById calls.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvOfferTag = itemView.findViewById(R.id.tv_offer_tag);
            offerTitle = itemView.findViewById(R.id.offer_title);
            offerDesc = itemView.findViewById(R.id.offer_desc);
            tncApply = itemView.findViewById(R.id.tc_apply);
            offerCardView = itemView.findViewById(R.id.offer_cardview);
            offerGradientView = (View) itemView.findViewById(R.id.offer_gradient_view);
            offerProgressbar = itemView.findViewById(R.id.offer_progressbar);
            offerBackground = itemView.findViewById(R.id.iv_offer_background);
            offerIcon = (ImageView) itemView.findViewById(R.id.offer_icon);
            moreOfferIcon = (ImageView) itemView.findViewById(R.id.more_offers_icon);
            goalStatusIcon = itemView.findViewById(R.id.offer_locked_icon);
            goalStatusBackground = itemView.findViewById(R.id.offer_circle_background);
            conditionLimit = itemView.findViewById(R.id.condition_limit);
            offerValidity = itemView.findViewById(R.id.campaign_enddate);
            moreOffers = itemView.findViewById(R.id.more_offers);
            offerStatus = (TextView) itemView.findViewById(R.id.offer_status_desc);
            moreOffersLayout = itemView.findViewById(R.id.more_offers_layout);
            clMainLayout = itemView.findViewById(R.id.cl_main_layout);

            // Gives clMainLayout an opaque white background with 16dp rounded corners, converted
            // to pixels with the item's context taken from moreOffersLayout.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(BBUtilsBB2.convertDpToPixel(moreOffersLayout.getContext(), 16));
            gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
            clMainLayout.setBackground(gradientDrawable);
        }

        /**
         * Copies one offer card onto the cached views in a fixed order: tag, card background, the
         * detail texts, goal progress, then the more-info row. Each section runs only when its
         * model objects are present. Text is set only when non-empty and is parsed as HTML, with
         * FROM_HTML_MODE_LEGACY on Android N and above and the one-argument form below that. Font
         * colours go through Color.parseColor, which throws IllegalArgumentException for a string
         * it cannot parse.
         */
        public void bindData(OfferCard offerCard) {

            // Guards direct callers; onBindViewHolder already routes empty cards away from this
            // method.
            if (offerCard.getOfferViewType() == OfferCard.OFFER_VIEW_TYPE.EMPTY_VIEW)
                return;

            // Cleared before anything else so that a holder recycled from a goal card stops
            // reacting to the previous card's progress.
            boundGoalStyle = null;
            int[] colours;
            GradientDrawable gradientDrawable;

            CommonModel tag = offerCard.getTag();
            if (tag != null) {
                Text tagText = tag.getText();
                if (tagText != null && tvOfferTag != null) {
                    if (!TextUtils.isEmpty(tagText.getValue())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tvOfferTag.setText(Html.fromHtml(tagText.getValue(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            tvOfferTag.setText(Html.fromHtml(tagText.getValue()));
                        }
                    }
                    Font font = tagText.getFont();
                    if (font != null) {
                        int fontColor = Color.parseColor(font.getColor());
                        tvOfferTag.setTextColor(fontColor);
                    }
                }

                Style style = tag.getStyle();
                if (style != null) {
                    ArrayList<ColorModel> gradient = style.getGradient();
                    if (style.getGradient() != null) {
                        if (offerGradientView != null) {
                            colours = getColourListArray(gradient);
                            String direction = style.getDirection();
                            GradientDrawable.Orientation orientation = getDrawableOrientation(direction);
                            gradientDrawable = new GradientDrawable(orientation, colours);
                            // The radius is 16dp in pixels, matching the other card corners.
                            // setCornerRadii takes x and y radii for top-left, top-right,
                            // bottom-right and bottom-left, in that order.
                            float cornerRadius = BBUtilsBB2.convertDpToPixel(moreOffersLayout.getContext(), 16);
                            // Only the right-hand corners are rounded
                            gradientDrawable.setCornerRadii(new float[]{0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0, 0});
                            offerGradientView.setBackground(gradientDrawable);
                        }
                    }

                    Icon icon = style.getIcon();
                    if (icon != null && offerIcon != null) {
                        // Icon URLs are built as baseUrl/image.format; e.g. base "cdn", image
                        // "star" and format "png" give "cdn/star.png". Every icon in this class
                        // uses the same pattern.
                        String url = icon.getBaseUrl() + "/" + icon.getImage() + "." + icon.getFormat();
                        Glide.with(offerIcon.getContext()).load(url).into(offerIcon);
                    }
                }
            }

            // The card gradient becomes the CardView background with all four corners rounded by
            // 16dp.
            CommonModel cardBg = offerCard.getCardBg();
            if (cardBg != null) {
                Style style = cardBg.getStyle();
                if (style != null) {
                    ArrayList<ColorModel> gradient = style.getGradient();
                    String direction;
                    GradientDrawable.Orientation orientation;
                    if (gradient != null) {
                        direction = style.getDirection();
                        orientation = getDrawableOrientation(direction);
                        colours = getColourListArray(gradient);
                        gradientDrawable = new GradientDrawable(orientation, colours);
                        gradientDrawable.setCornerRadius(BBUtilsBB2.convertDpToPixel(moreOffersLayout.getContext(), 16));
                        offerCardView.setBackground(gradientDrawable);
                    }
                    // The style's background field is an Icon, loaded as an image into
                    // offerBackground separately from the gradient above.
                    Icon icon = style.getBackground();
                    if (icon != null) {
                        String url = icon.getBaseUrl() + "/" + icon.getImage() + "." + icon.getFormat();
                        Glide.with(offerBackground.getContext()).load(url).into(offerBackground);
                    }
                }
            }

            // Every detail field is read through details behind a null check, so a card without
            // details skips all five detail text sections.
            Details details = offerCard.getDetails();
            if (details != null) {
                CommonModel offerLabel = details.getOfferLabel();
                if (offerLabel != null) {
                    Text offerText = offerLabel.getText();
                    if (offerText != null) {
                        if (!TextUtils.isEmpty(offerText.getValue())) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                offerTitle.setText(Html.fromHtml(offerText.getValue(), Html.FROM_HTML_MODE_LEGACY));
                            } else {
                                offerTitle.setText(Html.fromHtml(offerText.getValue()));
                            }
                        }
                        Font font = offerText.getFont();
                        if (font != null) {
                            int fontColor = Color.parseColor(font.getColor());
                            offerTitle.setTextColor(fontColor);
                        }
                    }
                }
            }

            // This local model shadows the holder's TextView field of the same name, which is why
            // the view is reached as this.offerDesc in this block.
            CommonModel offerDesc = details != null ? details.getOfferDesc() : null;
            if (offerDesc != null) {
                Text offerDescText = offerDesc.getText();
                if (offerDescText != null) {
                    if (!TextUtils.isEmpty(offerDescText.getValue())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            this.offerDesc.setText(Html.fromHtml(offerDescText.getValue(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            this.offerDesc.setText(Html.fromHtml(offerDescText.getValue()));
                        }
                    }
                    Font font = offerDescText.getFont();
                    if (font != null) {
                        int fontColor = Color.parseColor(font.getColor());
                        this.offerDesc.setTextColor(fontColor);
                    }
                }
            }

            CommonModel tncModel = details != null ? details.getTnc() : null;
            if (tncModel != null) {
                Text tncText = tncModel.getText();
                if (tncText != null) {
                    if (!TextUtils.isEmpty(tncText.getValue())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tncApply.setText(Html.fromHtml(tncText.getValue(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            tncApply.setText(Html.fromHtml(tncText.getValue()));
                        }
                    }
                    Font font = tncText.getFont();
                    if (font != null) {
                        int fontColor = Color.parseColor(font.getColor());
                        tncApply.setTextColor(fontColor);
                    }
                }
            }

            CommonModel conditionLimitModal = details != null ? details.getConditionLimit() : null;
            if (conditionLimitModal != null) {
                Text conditionLimitText = conditionLimitModal.getText();
                if (conditionLimitText != null) {
                    if (!TextUtils.isEmpty(conditionLimitText.getValue())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            conditionLimit.setText(Html.fromHtml(conditionLimitText.getValue(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            conditionLimit.setText(Html.fromHtml(conditionLimitText.getValue()));
                        }
                    }
                    Font font = conditionLimitText.getFont();
                    if (font != null) {
                        int fontColor = Color.parseColor(font.getColor());
                        conditionLimit.setTextColor(fontColor);
                    }
                }
            }

            CommonModel offerValidityModel = details != null ? details.getValidity() : null;
            if (offerValidityModel != null) {
                Text offerValidityText = offerValidityModel.getText();
                if (offerValidityText != null) {
                    if (!TextUtils.isEmpty(offerValidityText.getValue())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            offerValidity.setText(Html.fromHtml(offerValidityText.getValue(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            offerValidity.setText(Html.fromHtml(offerValidityText.getValue()));
                        }
                    }
                    Font font = offerValidityText.getFont();
                    if (font != null) {
                        int fontColor = Color.parseColor(font.getColor());
                        offerValidity.setTextColor(fontColor);
                    }
                }
            }

            // The goal text is applied whenever a goal exists. The progress bar, status circle and
            // icon are shown only when the style carries a progress string; otherwise they are
            // made invisible, so a recycled holder hides them.
            GoalModel goal = offerCard.getGoal();
            if (goal != null) {
                Text offerStatusText = goal.getText();
                if (offerStatusText != null) {
                    if (!TextUtils.isEmpty(offerStatusText.getValue())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            offerStatus.setText(Html.fromHtml(offerStatusText.getValue(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            offerStatus.setText(Html.fromHtml(offerStatusText.getValue()));
                        }
                    }
                    Font font = offerStatusText.getFont();
                    if (font != null) {
                        int fontColor = Color.parseColor(font.getColor());
                        offerStatus.setTextColor(fontColor);
                    }
                }

                GoalStyle goalStyle = goal.getStyle();
                // The progress is a string parsed below with Float.parseFloat: "75" gives 75f, and
                // "100" gives exactly 100f, the value the callback treats as a completed goal.
                // Text that is not a number makes parseFloat throw NumberFormatException.
                if (goalStyle != null && !TextUtils.isEmpty(goalStyle.getProgress())) {

                    offerProgressbar.setVisibility(View.VISIBLE);
                    goalStatusBackground.setVisibility(View.VISIBLE);
                    goalStatusIcon.setVisibility(View.VISIBLE);

                    ArrayList<ColorModel> gradient = goalStyle.getGradient();
                    if (gradient != null) {
                        String direction = goalStyle.getDirection();
                        GradientDrawable.Orientation orientation = getDrawableOrientation(direction);
                        GradientDrawable gradientDrawable1 = new GradientDrawable(orientation, getColourListArray(gradient));
                        // This radius is 20 raw pixels, not dp like the other corners in this
                        // class.
                        gradientDrawable1.setCornerRadius(20);
                        offerProgressbar.setProgressDrawable(gradientDrawable1);
                    }

                    List<Icon> iconList = goalStyle.getIcons();
                    if (iconList != null && iconList.size() > 0) {
                        for (Icon icon : iconList) {
                            String lockedUrl = icon.getBaseUrl() + "/" + icon.getImage() + "." + icon.getFormat();
                            // Icons are only preloaded at 500 by 500 pixels into Glide's cache
                            // here; nothing is shown until the callback later loads the LOCKED or
                            // UNLOCKED icon into goalStatusIcon.
                            Glide.with(goalStatusIcon.getContext()).load(lockedUrl).preload(500, 500);
                        }
                    }

                    // goal.getStyle() is the same object as goalStyle. Its shadow colour goes
                    // through getColorFromArgb, so a missing shadow becomes 0, fully transparent.
                    offerProgressbar.setShadowColor(getColorFromArgb(goal.getStyle().getShadow()));
                    boundGoalStyle = goalStyle;
                    // Registered before setProgress so it is in place for any progress the bar
                    // reports as a result of that call. The callback reads the holder's current
                    // boundGoalStyle rather than a captured style, so it acts on whichever goal is
                    // bound when progress arrives. It does nothing below exactly 100f.
                    offerProgressbar.addCallback(new CustomProgressBar.Callback() {
                        @Override
                        public void onProgressUpdated(float progress) {
                            GoalStyle goalStyle = boundGoalStyle;
                            if (goalStyle != null && progress == 100f) {
                                // On completion the circle switches to the goal's
                                // progressCircleBackground colour and the icon is cleared before
                                // the 600 ms step.
                                goalStatusBackground.setBackground(getCircularBackgroundWithColor(getColorFromArgb(goalStyle.getProgressCircleBackground())));
                                goalStatusIcon.setImageDrawable(null);
                                // new Handler() posts to the Looper of the thread running the
                                // callback, and the runnable runs 600 ms later on that thread.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Identity check against the style captured when progress
                                        // reached 100. If the holder was rebound to another card,
                                        // or cleared, within the 600 ms, no icons are applied.
                                        if (boundGoalStyle != goalStyle) return;
                                        List<Icon> icons = goalStyle.getIcons();
                                        // Only a pair of icons is handled, and tags are compared
                                        // ignoring case, so "locked" matches LOCKED. With both
                                        // present, LOCKED loads at once and UNLOCKED 400 ms later
                                        // through showGoalCompleteAnimation. The unlocked image is
                                        // therefore the last one requested for goalStatusIcon
                                        // whatever order the pair comes in, about 1000 ms after
                                        // progress reached 100.
                                        if (icons != null && icons.size() == 2) {
                                            for (Icon icon : icons) {
                                                if (icon.getTag().equalsIgnoreCase("LOCKED")) {
                                                    String lockedUrl = icon.getBaseUrl() + "/" + icon.getImage() + "." + icon.getFormat();
                                                    Glide.with(goalStatusIcon.getContext()).load(lockedUrl).placeholder(R.drawable.ic_lock_white).into(goalStatusIcon);
                                                } else if (icon.getTag().equalsIgnoreCase("UNLOCKED")) {
                                                    String unlockedUrl = icon.getBaseUrl() + "/" + icon.getImage() + "." + icon.getFormat();
                                                    showGoalCompleteAnimation(unlockedUrl);
                                                }
                                            }
                                        }
                                    }
                                }, 600);
                            }
                        }
                    });
                    offerProgressbar.setProgress(Float.parseFloat(goalStyle.getProgress()));
                    // Each progress bind resets the status circle to an opaque white oval; the
                    // goal's own circle colour is set only from the callback.
                    goalStatusBackground.setBackground(getCircularBackgroundWithColor(Color.parseColor("#FFFFFF")));
                } else {
                    // INVISIBLE rather than GONE, so the layout keeps the space these views take.
                    offerProgressbar.setVisibility(View.INVISIBLE);
                    goalStatusBackground.setVisibility(View.INVISIBLE);
                    goalStatusIcon.setVisibility(View.INVISIBLE);
                }
            }

            // The more-info style needs no null checks on gradient or direction, because
            // getColourListArray falls back to two white stops for a null list and
            // getDrawableOrientation to LEFT_RIGHT for a null direction.
            CommonModel moreInfo = offerCard.getMoreInfo();
            if (moreInfo != null) {
                Text moreInfoText = moreInfo.getText();
                if (moreInfoText != null) {
                    if (!TextUtils.isEmpty(moreInfoText.getValue())) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            moreOffers.setText(Html.fromHtml(moreInfoText.getValue(), Html.FROM_HTML_MODE_LEGACY));
                        } else {
                            moreOffers.setText(Html.fromHtml(moreInfoText.getValue()));
                        }
                    }
                    Font font = moreInfoText.getFont();
                    if (font != null) {
                        int fontColor = Color.parseColor(font.getColor());
                        moreOffers.setTextColor(fontColor);
                    }
                }

                Style style = moreInfo.getStyle();
                if (style != null) {
                    ArrayList<ColorModel> gradient = style.getGradient();
                    String direction = style.getDirection();
                    GradientDrawable.Orientation orientation = getDrawableOrientation(direction);
                    int[] colour = getColourListArray(gradient);
                    gradientDrawable = new GradientDrawable(orientation, colour);
                    float cornerRadius = BBUtilsBB2.convertDpToPixel(moreOffersLayout.getContext(), 16);
                    gradientDrawable.setCornerRadius(cornerRadius);
                    moreOffersLayout.setBackground(gradientDrawable);

                    Icon icon = style.getIcon();
                    if (icon != null) {
                        String url = icon.getBaseUrl() + "/" + icon.getImage() + "." + icon.getFormat();
                        Glide.with(moreOfferIcon.getContext()).load(url).into(moreOfferIcon);
                    }
                }
            }
        }

        /**
         * Starts the icon and circle animations together from the two animation resources. After
         * 400 ms it loads the unlocked icon, with the tick drawable shown as placeholder while the
         * image loads.
         */
        public void showGoalCompleteAnimation(String unlockedUrl) {
            Animation unlockAnimation = AnimationUtils.loadAnimation(goalStatusIcon.getContext(), R.anim.unlock_anim);
            goalStatusIcon.startAnimation(unlockAnimation);
            Animation scaleAnimation = AnimationUtils.loadAnimation(goalStatusBackground.getContext(), R.anim.unlock_circle_anim);
            goalStatusBackground.startAnimation(scaleAnimation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Glide.with(goalStatusIcon.getContext()).load(unlockedUrl).placeholder(R.drawable.ic_tick).into(goalStatusIcon);
                }
            }, 400);
        }
    }
}
