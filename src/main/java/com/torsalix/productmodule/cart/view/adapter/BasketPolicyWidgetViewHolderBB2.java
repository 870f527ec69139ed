/*
 * Shows a basket policy card with a title, an underlined "view all" text that opens a flat page, a
 * list of policy messages with optional icons, and a footer label. bindView reads the policy
 * response from the cart item and shows or hides each part on its own. Each missing or empty value
 * sets its view to GONE, so a recycled holder shows no stale content. PolicyMessageView inflates
 * one row per message, and bindView adds those rows to the container in response order.
 */
package com.torsalix.productmodule.cart.view.adapter;

import android.app.Activity;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.BasketPolicyResponseBB2;
import com.torsalix.bb2coreModule.appDataDynamic.models.ec_doors.PolicyMessageResponseBB2;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FlatPageHelperBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.response.model.CartPolicyAbstractItemBB2;
import com.torsalix.productmodule.util.customviews.ImageViewCircular;

public class BasketPolicyWidgetViewHolderBB2 extends RecyclerView.ViewHolder {

    /**
     * This activity opens the flat page and inflates each message row.
     */
    public Activity context;
    public TextView titleTv, viewAllTv, footerLabel;
    public LinearLayout policyMessageContainerLayout;


    public BasketPolicyWidgetViewHolderBB2(@NonNull View itemView, Activity context) {
        super(itemView);
        policyMessageContainerLayout = itemView.findViewById(R.id.policyMessageContainerLayout);
        titleTv = itemView.findViewById(R.id.titleTv);
        viewAllTv = itemView.findViewById(R.id.viewAllTv);
        footerLabel = itemView.findViewById(R.id.footerLabelTv);
        this.context = context;
    }

    /**
     * getPolicyResponse must return non-null, since it is dereferenced without a check.
     */
    public void bindView(CartPolicyAbstractItemBB2 abstractItemBB2) {
        BasketPolicyResponseBB2 policyResponse = abstractItemBB2.getPolicyResponse();
        if (!TextUtils.isEmpty(policyResponse.getTitle())) {
            titleTv.setVisibility(View.VISIBLE);
            titleTv.setText(policyResponse.getTitle());
        } else {
            titleTv.setVisibility(View.GONE);
        }
        // The view-all text is shown only when the view-all object exists and its text is
        // non-empty. Otherwise the view is hidden and its listener is left as it was.
        if (policyResponse.getViewAll() != null && !TextUtils.isEmpty(policyResponse.getViewAll().getText())) {
            viewAllTv.setVisibility(View.VISIBLE);
            viewAllTv.setClickable(true);
            viewAllTv.setMovementMethod(LinkMovementMethod.getInstance());
            SpannableString viewAllBuilder = new SpannableString(policyResponse.getViewAll().getText());
            // The underline spans the whole text; for a text of length 8, that is from index 0 to
            // 8.
            viewAllBuilder.setSpan(new UnderlineSpan(), 0, viewAllBuilder.length(), 0);
            viewAllTv.setText(viewAllBuilder);
            // With an empty link, any earlier click listener is cleared here.
            if (!TextUtils.isEmpty(policyResponse.getViewAll().getLink())) {
                viewAllTv.setOnClickListener(view -> FlatPageHelperBB2.openFlatPage(context,
                        policyResponse.getViewAll().getLink(), null));
            } else {
                viewAllTv.setOnClickListener(null);
            }
        } else {
            viewAllTv.setVisibility(View.GONE);
        }

        // A null message list hides the container. An empty list still shows it, but with no rows.
        if (policyResponse.getPolicyMessages() != null) {
            policyMessageContainerLayout.setVisibility(View.VISIBLE);
            // Old rows are cleared first, so a rebind replaces the messages rather than appending
            // to them.
            policyMessageContainerLayout.removeAllViews();
            for (PolicyMessageResponseBB2 messageResponse : policyResponse.getPolicyMessages()) {
                PolicyMessageView messageView = new PolicyMessageView(this.context);
                policyMessageContainerLayout.addView(messageView
                        .getView(messageResponse.getMessage(), messageResponse.getIconUrl()));
            }
        } else {
            policyMessageContainerLayout.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(policyResponse.getFooterLabel())) {
            footerLabel.setVisibility(View.VISIBLE);
            footerLabel.setText(policyResponse.getFooterLabel());
        } else {
            footerLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one message row. getView must run before setData, because getView assigns the text
     * and icon views that setData writes to.
     */
    public static class PolicyMessageView {
        private final Activity context;
        private TextView messageTextView;
        private ImageViewCircular imageViewCircular;

        public PolicyMessageView(Activity context) {
            this.context = context;
        }

        private View getView(String message, String imageUrl) {
            // Inflated without a parent, so the row is attached only when bindView adds it to the
            // container.
            View view = LayoutInflater.from(context).inflate(R.layout.basket_policy_message_layout_bb2, null);
            imageViewCircular = view.findViewById(R.id.icon);
            messageTextView = view.findViewById(R.id.message);
            setData(message, imageUrl);
            return view;
        }

        /**
         * An empty message hides the text, and an empty URL hides the icon; otherwise the icon is
         * loaded asynchronously from the URL.
         */
        public void setData(String message, String imageUrl) {
            if (!TextUtils.isEmpty(message)) {
                messageTextView.setVisibility(View.VISIBLE);
                messageTextView.setText(message);
            } else {
                messageTextView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                imageViewCircular.setVisibility(View.VISIBLE);
                BBUtilsBB2.displayAsyncImage(imageViewCircular, imageUrl);
            } else {
                imageViewCircular.setVisibility(View.GONE);
            }
        }
    }

}
