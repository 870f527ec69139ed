/*
 * Builds a vertical product-details section that lists a product's additional-info entries as
 * collapsible rich HTML rows, followed by an optional variable-weight message and an optional
 * footer that scrolls to another section. bindProductInfoView clears all children and rebuilds the
 * section in order: a header with a divider, one inflated row per entry that has a title or
 * content, the variable-weight row, and then the footer. Each info row stores its expanded flag,
 * list position, section index and SKU as view tags. This view is the click listener of every row,
 * and mLastExpandedView lets onClick close the open row before it opens another. Each expand or
 * collapse of an info row logs an analytics event built from those tags, and the web views the
 * rows hold are collected into a list that a getter returns.
 */
package com.torsalix.productmodule.productdetail.customview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.bbd.helper.SdkHelper;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductAdditionalInfoBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.view.webview.RichContentWebViewBB2;
import com.torsalix.bb2coreModule.view.webview.RichContentWebViewWrapperBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.interfaces.ScrollToSectionItemListenerBB2;

import java.util.ArrayList;

/**
 * Implements OnClickListener itself, so one handler serves every info row; rows are told apart
 * only by the tags set in bindProductInfoWebViewItem.
 */
public class PdAboutInfoViewBB2 extends LinearLayout implements View.OnClickListener {
    /**
     * Set once in init and used to inflate both the info-row layout and the variable-weight
     * layout.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * Row most recently passed to expendView. collapseView does not clear it, so it can point to a
     * row that is now collapsed, which is why onClick also checks that row's isExpanded tag.
     */
    private View mLastExpandedView;
    /**
     * Recreated on each bind that has at least one entry. It gets one element per inflated row, so
     * entries skipped for having neither title nor content add nothing and the size can be smaller
     * than the entry count. It stays null until such a bind happens.
     */
    private ArrayList<RichContentWebViewBB2> richContentWebViewInstancesList;

    public PdAboutInfoViewBB2(Context context) {
        super(context);
        init(context);
    }

    public PdAboutInfoViewBB2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PdAboutInfoViewBB2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PdAboutInfoViewBB2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * All four constructors route here, so the styling and layout params are the same however the
     * view is created.
     */
    private void init(Context context) {
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        setOrientation(LinearLayout.VERTICAL);
        // In SDK mode the section gets its own background drawable and side and vertical margins.
        // Otherwise it only gets a bottom margin that separates it from the next section.
        if (SdkHelper.INSTANCE.isBB2Initialised(context)) {
            setBackground(context.getResources().getDrawable(R.drawable.bbd_section_background));
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int verticalMargin = (int) context.getResources().getDimension(R.dimen.dimen_12);
            int horizontalMargin = (int) context.getResources().getDimension(R.dimen.dimen_5);
            params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
            setLayoutParams(params);
        } else {
            LayoutParams bottomMarginParam = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bottomMarginParam.setMargins(0, 0, 0, (int) context.getResources().getDimension(R.dimen.dimen_10));
            setLayoutParams(bottomMarginParam);
        }
        removeAllViews();
    }

    /**
     * A null product returns at once, so the current children and visibility stay as they were.
     */
    public void bindProductInfoView(ProductBB2 product, ScrollToSectionItemListenerBB2 sectionItemListener , int sectionItemPos, boolean showKnowMoreFooter) {
        if (product == null) {
            return;
        }
        setVisibility(VISIBLE);
        // Clearing first lets the view be rebound without earlier rows piling up.
        removeAllViews();
        ArrayList<ProductAdditionalInfoBB2> productAdditionalInfoBB2List = product.getProductAdditionalInfoBB2List();
        String variableWeightMsg = product.getVariableWeight() != null ? product.getVariableWeight().getMsg() : null;
        // A missing variable-weight object and an empty message both count as having no variable
        // weight.
        boolean hasVariableWeight = !TextUtils.isEmpty(variableWeightMsg);
        // A null entry list is treated like an empty one, so the header and info rows are skipped.
        int productAdditionalInfoBB2ListSize = productAdditionalInfoBB2List != null ? productAdditionalInfoBB2List.size() : 0;
        if (productAdditionalInfoBB2ListSize > 0) {

            richContentWebViewInstancesList = new ArrayList<>(productAdditionalInfoBB2ListSize);

            // The header is added whenever the list is non-empty, even if every entry is later
            // skipped as null or blank.
            bindHeaderTitle(getContext(), PdAboutInfoViewBB2.this);
            int index = 0;
            String skuId = product.getSkuId();
            for (ProductAdditionalInfoBB2 productAdditionalInfoBB2 : productAdditionalInfoBB2List) {
                if (productAdditionalInfoBB2 != null) {
                    bindProductInfoWebViewItem(PdAboutInfoViewBB2.this, skuId, productAdditionalInfoBB2.getTitle(),
                            productAdditionalInfoBB2.getContent(), index, productAdditionalInfoBB2ListSize, hasVariableWeight, sectionItemPos);
                }
                // The index also advances past null entries, so positions match list indices. For
                // example, with [A, null, C], C gets position 2, and the last-item test (2 == 3 -
                // 1) still recognises it as last.
                index++;
            }

        }

        // Called unconditionally because the method itself returns early when the message is null
        // or empty.
        bindVariableWeightView(PdAboutInfoViewBB2.this, variableWeightMsg);

        // KnowMoreFooter
        if (showKnowMoreFooter && (productAdditionalInfoBB2ListSize > 0 || hasVariableWeight)) {
            if (SdkHelper.INSTANCE.isBB2Initialised(getContext())) {
                bindKnowMoreFooterSdk(getContext(), this, sectionItemListener);
            } else {
                bindKnowMoreFooter(getContext(), this, sectionItemListener);
            }
        }
    }

    /**
     * Appends a full-width grey line, one dimen_1 tall, to the given container. It is used after
     * the header and before the footer.
     */
    private void addHorizontalDivider(Context context, ViewGroup parentContainer) {
        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) getResources().getDimension(R.dimen.dimen_1)));
        parentContainer.addView(view);
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_e));
    }

    private void bindHeaderTitle(Context context, ViewGroup parentContainer) {
        if (context == null) {
            return;
        }
        TextView txtTitle = new TextView(context);
        // The SDK and non-SDK headers differ in string resource, typeface, size (16sp against
        // 20sp) and colour.
        if (SdkHelper.INSTANCE.isBB2Initialised(context)) {
            txtTitle.setText(R.string.pd_about_product_info_header_title_sdk);
            txtTitle.setTypeface(FontHelperBB2.getNovaMedium(context));
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            txtTitle.setTextColor(ContextCompat.getColor(txtTitle.getContext(), R.color.black));
        } else {
            txtTitle.setText(R.string.pd_about_product_info_header_title);
            txtTitle.setTypeface(FontHelperBB2.getNova(context));
            txtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            txtTitle.setTextColor(ContextCompat.getColor(txtTitle.getContext(), R.color.grey_4a));
        }
        int tenDp = (int) context.getResources().getDimension(R.dimen.padding_10);
        txtTitle.setPadding(tenDp, tenDp, tenDp, tenDp);
        parentContainer.addView(txtTitle);
        // The divider separates the header from the first info row.
        addHorizontalDivider(context, parentContainer);
    }

    /**
     * This method is used to bind the footer know more item in additional info section.
     */
    private void bindKnowMoreFooter(Context context, ViewGroup parentContainer, ScrollToSectionItemListenerBB2 sectionItemListener) {
        // The non-SDK footer is a vertical container with the label centred above a down arrow.
        // The same params object is reused for the label, so the label spans the full width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setLayoutParams(params);
        // The divider is added to the parent before the container, so it sits between the last row
        // and the footer.
        addHorizontalDivider(context, parentContainer);
        int tenDp = (int) context.getResources().getDimension(R.dimen.padding_10);
        container.setPadding(tenDp, tenDp, tenDp, tenDp);
        TextView txtLabel = new TextView(context);
        txtLabel.setLayoutParams(params);
        txtLabel.setText(R.string.pd_about_product_info_know_more_label);
        txtLabel.setTypeface(FontHelperBB2.getNova(context));
        txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        txtLabel.setTextColor(ContextCompat.getColor(txtLabel.getContext(), R.color.blue_45));
        txtLabel.setGravity(Gravity.CENTER);
        container.addView(txtLabel);

        // arrow
        ImageView arrow = new ImageView(context);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrow.setLayoutParams(arrowParams);
        arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_down_arrow_blue));
        arrow.setPadding(0, (int) getResources().getDimension(R.dimen.dimen_3), 0, 0);
        arrow.setVisibility(VISIBLE);
        container.addView(arrow);
        // A tap asks the listener to scroll to the section keyed "rich_content_web_view". With a
        // null listener the tap does nothing.
        container.setOnClickListener(v -> {
            if (sectionItemListener != null) {
                sectionItemListener.scrollToSectionPosition("rich_content_web_view");
            }
        });
        parentContainer.addView(container);
    }

    /**
     * The SDK variant lays the label and arrow side by side, uses a medium typeface and a
     * different blue, and spaces the arrow from the label with a dimen_6 left margin instead of a
     * top padding.
     */
    private void bindKnowMoreFooterSdk(Context context, ViewGroup parentContainer, ScrollToSectionItemListenerBB2 sectionItemListener) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LinearLayout container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(params);
        addHorizontalDivider(context, parentContainer);
        LinearLayout.LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int tenDp = (int) context.getResources().getDimension(R.dimen.padding_10);
        container.setPadding(tenDp, tenDp, tenDp, tenDp);
        TextView txtLabel = new TextView(context);
        txtLabel.setLayoutParams(labelParams);
        txtLabel.setText(R.string.pd_about_product_info_know_more_label);
        txtLabel.setTypeface(FontHelperBB2.getNovaMedium(context));
        txtLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        txtLabel.setTextColor(ContextCompat.getColor(txtLabel.getContext(), R.color.blue_21));
        txtLabel.setGravity(Gravity.CENTER);
        container.addView(txtLabel);

        // arrow
        ImageView arrow = new ImageView(context);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        arrowParams.setMargins((int) getResources().getDimension(R.dimen.dimen_6), 0, 0, 0);
        arrow.setLayoutParams(arrowParams);
        arrow.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_down_arrow_blue));
        arrow.setVisibility(VISIBLE);
        container.addView(arrow);
        // Same scroll request as the non-SDK footer, and likewise nothing happens when the
        // listener is null.
        container.setOnClickListener(v -> {
            if (sectionItemListener != null) {
                sectionItemListener.scrollToSectionPosition("rich_content_web_view");
            }
        });
        parentContainer.addView(container);
    }

    /**
     * This method is used to bind additional information data into section.
     */
    private void bindProductInfoWebViewItem(ViewGroup parentContainer, String skuId, String title, String data,
                                             int position, int totalItemCount, boolean hasVariableWeight,
                                             int sectionItemPos){
        // An entry with neither title nor content produces no row and adds no web view to the
        // list.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(data)) {
            return;
        }

        // Inflated without attaching, so the tags and click listener are set before addView below
        // places it in the section.
        View view = mLayoutInflater.inflate(R.layout.uiv5_product_details_info_layout_bb2, parentContainer, false);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        View viewMoreLabelContainer = view.findViewById(R.id.viewMoreLabelContainer);
        View divider = view.findViewById(R.id.view);
        View webViewInvisibleMask = view.findViewById(R.id.webViewInvisibleMask);
        TextView txtViewMoreLabel = view.findViewById(R.id.txtViewMoreLabel);
        RichContentWebViewBB2 webView = view.findViewById(R.id.webView);
        // Added before the null check below, so the list keeps the same order as the rows and
        // would hold null if the layout had no webView.
        richContentWebViewInstancesList.add(webView);
        ImageView imgCollapse = view.findViewById(R.id.imgCollapseExpand);
        // A freshly inflated view carries no isExpanded tag, so the check below leaves this false
        // and every row starts collapsed.
        boolean isExpanded = false;
        if (txtTitle != null) {
            if (!TextUtils.isEmpty(title)) {
                txtTitle.setText(title);
                txtTitle.setVisibility(VISIBLE);
            } else {
                txtTitle.setVisibility(GONE);
            }
        }
        if (webView != null) {
            if (!TextUtils.isEmpty(data)) {
                new RichContentWebViewWrapperBB2().loadHtmlContentInWebViewForPD(webView, data);
                webView.setVisibility(VISIBLE);
                // Links tapped inside the content are handed to the system as ACTION_VIEW intents.
                // Returning true stops the WebView from loading them itself. When no app can open
                // the link, the exception is swallowed.
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        try {
                            webView.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No installed app handles this link, so the tap is ignored.
                        }
                        return true;
                    }
                });
            } else {
                webView.setVisibility(GONE);
            }
        }
        if (imgCollapse != null) {
            // Rows start with the collapsed icon to match their collapsed state.
            imgCollapse.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_grey_collapse));
        }

        if (view.getTag(R.id.isExpanded) instanceof Boolean) {
            isExpanded = (Boolean) view.getTag(R.id.isExpanded);
        }
        // Taps on the label container, its text, the divider and the mask are forwarded to the
        // row, so onClick toggles the row wherever the user taps. These three views are used
        // without null checks, so the layout must contain them.
        viewMoreLabelContainer.setOnClickListener(view1 -> {
            view.callOnClick();
        });
        txtViewMoreLabel.setOnClickListener(view1 -> {
            view.callOnClick();
        });
        divider.setOnClickListener(view1 -> {
            view.callOnClick();
        });
        if (webViewInvisibleMask != null) {
            webViewInvisibleMask.setOnClickListener(view1 -> {
                view.callOnClick();
            });
        }

        // onClick, expendView, collapseView and logSnowPlowEvent read these tags to drive the
        // toggle and fill the analytics event.
        view.setTag(R.id.isExpanded, isExpanded);
        view.setTag(R.id.rich_content_web_view_position, position);
        view.setTag(R.id.sectionItemPos, sectionItemPos);
        view.setTag(R.id.sku_id, skuId);
        view.setOnClickListener(this);
        parentContainer.addView(view);
        // The last row hides its bottom divider only when no variable-weight row follows. For
        // example, with three entries and no message, position 2 equals 3 - 1 and the divider is
        // hidden. With a message, the divider stays to separate the last row from the
        // variable-weight row.
        if (!hasVariableWeight && position == totalItemCount - 1) {
            View bottomDivider = view.findViewById(R.id.bottomDivider);
            if (bottomDivider != null) {
                bottomDivider.setVisibility(GONE);
            }
        }
    }

    private void bindVariableWeightView(ViewGroup parentContainer, String data) {
        // Both null and empty messages add nothing. The title always comes from a fixed string
        // resource, not from the product.
        if (data == null) {
            return;
        }
        String title = getContext().getString(R.string.variable_weight_policy);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        View view = mLayoutInflater.inflate(R.layout.uiv5_product_details_variable_weight_layout_bb2, parentContainer, false);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        TextView txtVariableMsg = view.findViewById(R.id.txtVariableWeightMsg);

        View viewMoreLabelContainer = view.findViewById(R.id.viewMoreLabelContainer);
        View webViewInvisibleMask = view.findViewById(R.id.webViewInvisibleMask);
        View divider = view.findViewById(R.id.view);
        TextView txtViewMoreLabel = view.findViewById(R.id.txtViewMoreLabel);
        if (txtTitle != null) {
            if (!TextUtils.isEmpty(title)) {
                txtTitle.setText(title);
                txtTitle.setVisibility(VISIBLE);
            } else {
                txtTitle.setVisibility(GONE);
            }
        }
        // The inflated row is added to the section only when the layout has the message text view.
        if (txtVariableMsg != null) {
            txtVariableMsg.setText(data);
            txtVariableMsg.setVisibility(VISIBLE);
            // Starts collapsed at two lines, with the view-more label and mask visible.
            txtVariableMsg.setMaxLines(2);
            parentContainer.addView(view);
        }
        // Unlike the info rows, this row keeps its state on txtTitle and toggles through
        // txtTitle's own listener. It takes no part in onClick or mLastExpandedView and logs no
        // analytics event.
        txtTitle.setTag(R.id.isExpanded, false);
        if (viewMoreLabelContainer != null){
            viewMoreLabelContainer.setVisibility(View.VISIBLE);
        }
        if (webViewInvisibleMask != null){
            webViewInvisibleMask.setVisibility(View.VISIBLE);
        }
        txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_grey_collapse, 0);
        // Forwards taps on the label container, divider, view-more text and mask to the title, so
        // any of them toggles the row.
        viewMoreLabelContainer.setOnClickListener(view1 -> {
            txtTitle.callOnClick();
        });
        divider.setOnClickListener(view1 -> {
            txtTitle.callOnClick();
        });
        txtViewMoreLabel.setOnClickListener(view1 -> {
            txtTitle.callOnClick();
        });
        if (webViewInvisibleMask != null){
            webViewInvisibleMask.setOnClickListener(view1 -> {
                txtTitle.callOnClick();
            });
        }

        // Expanded goes to collapsed: two lines, collapse icon, and the label and mask shown
        // again. Collapsed goes to expanded: unlimited lines via Integer.MAX_VALUE, expand icon,
        // and the label and mask hidden.
        txtTitle.setOnClickListener(v -> {
            boolean isExpand = false;
            if (txtTitle.getTag(R.id.isExpanded) instanceof Boolean) {
                isExpand = (boolean) txtTitle.getTag(R.id.isExpanded);
            }
            if (isExpand) {
                txtTitle.setTag(R.id.isExpanded, false);
                txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_grey_collapse, 0);
                txtVariableMsg.setMaxLines(2);
                if (viewMoreLabelContainer != null) {
                    viewMoreLabelContainer.setVisibility(View.VISIBLE);
                }
                if (webViewInvisibleMask != null){
                    webViewInvisibleMask.setVisibility(View.VISIBLE);
                }
            } else {
                txtTitle.setTag(R.id.isExpanded, true);
                txtTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_grey_expand, 0);
                txtVariableMsg.setMaxLines(Integer.MAX_VALUE);
                if (viewMoreLabelContainer != null){
                    viewMoreLabelContainer.setVisibility(View.GONE);
                }
                if (webViewInvisibleMask != null){
                    webViewInvisibleMask.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // A view without a Boolean tag is treated as collapsed.
        boolean isExpanded = false;
        if (view.getTag(R.id.isExpanded) instanceof Boolean) {
            isExpanded = (Boolean)view.getTag(R.id.isExpanded);
        }
        // Only one item is open at a time. A click on the last expanded item toggles it. A click
        // on any other item first collapses the last expanded one if it is still open, then
        // expands the clicked one.
        if (mLastExpandedView != null && view.equals(mLastExpandedView)) {
            // For the last expanded row, an open row collapses. A closed row is passed to
            // expendView with false, which expands it.
            if (isExpanded) {
                collapseView(view);
            } else {
                expendView(view, isExpanded);
            }
        } else {
            // Another row was tapped. For example, with A expanded and B tapped, A is collapsed
            // first, then B is expanded and becomes mLastExpandedView. The tag check skips the
            // collapse when A was already closed.
            if (mLastExpandedView != null && Boolean.TRUE.equals(mLastExpandedView.getTag(R.id.isExpanded))) {
                collapseView(mLastExpandedView);
            }
            // The clicked row's flag is passed on. If it were already true, expendView would
            // shrink it back to the default height rather than grow it.
            expendView(view, isExpanded);
        }
    }
    private void collapseView(View view) {
        // The collapse is logged before the null check, and logSnowPlowEvent returns on a null
        // view by itself.
        logSnowPlowEvent(view, false);
        if (view != null) {
            RichContentWebViewBB2 webView = view.findViewById(R.id.webView);
            ImageView imgCollapse = view.findViewById(R.id.imgCollapseExpand);
            View viewMoreLabelContainer = view.findViewById(R.id.viewMoreLabelContainer);
            View mask = view.findViewById(R.id.webViewInvisibleMask);
            if (imgCollapse != null) {
                imgCollapse.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_grey_collapse));
                imgCollapse.setVisibility(VISIBLE);
            }
            if (webView != null) {
                webView.onPause();
                webView.onResume();
                // The flag is reset only when the row has a web view, together with shrinking it
                // to pd_webview_default_height.
                view.setTag(R.id.isExpanded, false);
                setViewLayoutParams(webView, LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.pd_webview_default_height));
            }
            // The view-more label and mask are shown again, so a tap on the collapsed preview
            // reaches the row.
            if (viewMoreLabelContainer != null) {
                viewMoreLabelContainer.setVisibility(View.VISIBLE);
            }
            if (mask != null){
                mask.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * use to expend the webview
     */
    private void expendView(View view, boolean isExpanded) {
        // With isExpanded false, the web view grows to WRAP_CONTENT so its full content shows, and
        // the flag becomes true. With true, it shrinks to the default height and the flag becomes
        // false. In both cases the expand icon is set and the label and mask are hidden.
        RichContentWebViewBB2 webView = view.findViewById(R.id.webView);
        ImageView imgCollapse = view.findViewById(R.id.imgCollapseExpand);
        View viewMoreLabelContainer = view.findViewById(R.id.viewMoreLabelContainer);
        View mask = view.findViewById(R.id.webViewInvisibleMask);
        if (imgCollapse != null) {
            imgCollapse.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_grey_expand));
        }
        if (webView != null) {
            webView.onResume();
            if (isExpanded) {
                view.setTag(R.id.isExpanded, false);
                setViewLayoutParams(webView, LayoutParams.MATCH_PARENT,
                        (int) getResources().getDimension(R.dimen.pd_webview_default_height));
            } else {
                view.setTag(R.id.isExpanded, true);
                setViewLayoutParams(webView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
        }
        if (viewMoreLabelContainer != null) {
            viewMoreLabelContainer.setVisibility(View.GONE);
        }
        if (mask != null){
            mask.setVisibility(View.GONE);
        }
        // Recorded so the next tap on another row can collapse this one first.
        mLastExpandedView = view;
        // Logged with true even on the path that shrinks the web view.
        logSnowPlowEvent(view, true);
    }

    /**
     * Reads the row's tags and falls back to a null SKU and -1 positions when a tag is missing or
     * of another type. For example, a view with no tags logs (null, -1, -1, flag).
     */
    private void logSnowPlowEvent(View view, boolean isExpanded) {
        if (view == null) {
            return;
        }
        String skuId = null;
        if (view.getTag(R.id.sku_id) instanceof String) {
            skuId = (String)view.getTag(R.id.sku_id);
        }
        int richContentWebViewPosition = -1;
        if (view.getTag(R.id.rich_content_web_view_position) instanceof Integer) {
            richContentWebViewPosition = (int)view.getTag(R.id.rich_content_web_view_position);
        }
        int sectionItemPosition = -1;
        if (view.getTag(R.id.sectionItemPos) instanceof Integer) {
            sectionItemPosition = (int)view.getTag(R.id.sectionItemPos);
        }

        ProductDetailsSnowplowEventBB2.logAboutThisProductInfoExpandCollapsed(skuId, richContentWebViewPosition, sectionItemPosition, isExpanded);
    }

    // set webview view layoutParams
    private void setViewLayoutParams(RichContentWebViewBB2 webView, int width, int height) {
        // The cast requires the web view's parent in the row layout to be a RelativeLayout,
        // because any other params type throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        // Setting the params again makes the web view request a new layout, so the height change
        // shows on screen.
        webView.setLayoutParams(layoutParams);
    }

    /**
     * Returns the field itself, not a copy, and null before any bind with entries.
     */
    public ArrayList<RichContentWebViewBB2> getRichContentWebViewInstancesList() {
        return richContentWebViewInstancesList;
    }
}
