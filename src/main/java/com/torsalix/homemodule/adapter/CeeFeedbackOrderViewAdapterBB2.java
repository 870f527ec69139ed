/*
 * Pager adapter that builds one page per feedback order entry, with an order or case label, a
 * delivery line, an amount and an item count, each hidden when its data is missing. The
 * isFromOrder flag is fixed at construction. It picks which label a page shows and whether
 * getOrderIds adds an "o." prefix. The list is held by reference and read by getCount,
 * instantiateItem and both id getters. The typeface is loaded once in the constructor and reused
 * for every page.
 */
package com.torsalix.homemodule.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.FontHelperBB2;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.models.ceefeedback.CeeFeedbackOrderDataBB2;

import java.util.ArrayList;

public class CeeFeedbackOrderViewAdapterBB2 extends PagerAdapter {
    /**
     * Set once in the constructor. When true, pages use the order-number label and getOrderIds
     * prefixes ids.
     */
    private boolean isFromOrder;
    private Context mContext;
    private Typeface novaRegular;
    private ArrayList<CeeFeedbackOrderDataBB2> ceeFeedbackOrderDataList;

    public CeeFeedbackOrderViewAdapterBB2(Context mContext, ArrayList<CeeFeedbackOrderDataBB2> ceeFeedbackOrderDataList, boolean isFromOrder) {
        this.mContext = mContext;
        this.ceeFeedbackOrderDataList = ceeFeedbackOrderDataList;
        this.isFromOrder = isFromOrder;
        // Loaded once here so that every page reuses the same Typeface instead of fetching it for
        // each page.
        novaRegular = FontHelperBB2.getTypeface(mContext, 0);
    }

    /**
     * Builds one id per entry, in list order. When isFromOrder is set, an id gets the "o." prefix
     * unless it already starts with it in any case: "123" becomes "o.123", while "O.123" is kept
     * as is. A null id throws at toLowerCase.
     */
    public final ArrayList<String> getOrderIds() {
        ArrayList<String> orderIds = new ArrayList<>();
        for (CeeFeedbackOrderDataBB2 feedbackOrderData : ceeFeedbackOrderDataList) {
            if(isFromOrder) {
                if(feedbackOrderData.getOrderId().toLowerCase().startsWith("o.")){
                    orderIds.add(feedbackOrderData.getOrderId());
                }else{
                    orderIds.add("o." + feedbackOrderData.getOrderId());
                }
            }else {
                orderIds.add(feedbackOrderData.getOrderId());
            }
        }
        return orderIds;
    }

    /**
     * Returns the stored ids unchanged and in list order, whatever isFromOrder is.
     */
    public final ArrayList<String> getOrderIdsCee() {
        ArrayList<String> orderIds = new ArrayList<>();
        for (CeeFeedbackOrderDataBB2 feedbackOrderData : ceeFeedbackOrderDataList) {
            if(isFromOrder) {
                orderIds.add(feedbackOrderData.getOrderId());
            }else {
                orderIds.add(feedbackOrderData.getOrderId());
            }
        }
        return orderIds;
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added to the container explicitly below, as
        // PagerAdapter requires.
        View view = LayoutInflater.from(mContext).inflate(R.layout.feedback_order_view, container, false);
        CeeFeedbackOrderDataBB2 feedbackOrderData = ceeFeedbackOrderDataList.get(position);

        TextView tvOrderNumber = view.findViewById(R.id.txtOrderNum);
        tvOrderNumber.setVisibility(View.VISIBLE);
        tvOrderNumber.setTypeface(novaRegular);
        // The label is chosen in order. From an order with a non-empty number, it shows the number
        // under the order string. Otherwise a non-empty id is shown under the case string. With
        // neither, the view is hidden.
        if(isFromOrder && !TextUtils.isEmpty(feedbackOrderData.getOrderNumber())) {
            tvOrderNumber.setText(mContext.getString(R.string.orderhash, feedbackOrderData.getOrderNumber()));
        }else if(!TextUtils.isEmpty(feedbackOrderData.getOrderId())) {
            tvOrderNumber.setText(mContext.getString(R.string.casehash, feedbackOrderData.getOrderId()));
        }else{
            tvOrderNumber.setVisibility(View.GONE);
        }

        TextView txtStndDel = view.findViewById(R.id.txtStndDel);
        // Only a non-empty time decides whether the delivery line shows; the date is formatted in
        // without its own check.
        if(!TextUtils.isEmpty(feedbackOrderData.getTime())){
            txtStndDel.setVisibility(View.VISIBLE);
            txtStndDel.setTypeface(novaRegular);
            txtStndDel.setText(txtStndDel.getContext().getString(R.string.del_at, feedbackOrderData.getDate(), feedbackOrderData.getTime()));
        }else{
            txtStndDel.setVisibility(View.GONE);
        }

        LinearLayout linearLayout = view.findViewById(R.id.linearLayout);
        TextView tvOrderValue = view.findViewById(R.id.txtAmount);
        // A zero or negative value hides both the amount and the row that holds it.
        if(feedbackOrderData.getOrderValue() > 0 ){
            linearLayout.setVisibility(View.VISIBLE);
            tvOrderValue.setVisibility(View.VISIBLE);
            tvOrderValue.setTypeface(novaRegular);
            tvOrderValue.setText(BBUtilsBB2.asRupeeSpannable(feedbackOrderData.getOrderValue(), novaRegular));
        }else {
            linearLayout.setVisibility(View.GONE);
            tvOrderValue.setVisibility(View.GONE);
        }

        TextView txtNumItems = view.findViewById(R.id.txtNumItems);
        // This block runs after the amount block, so the shared row ends up hidden only when
        // neither the amount nor the item count is shown.
        if(feedbackOrderData.getItemCount() > 0){
            linearLayout.setVisibility(View.VISIBLE);
            txtNumItems.setVisibility(View.VISIBLE);
            txtNumItems.setTypeface(novaRegular);
            // The count both selects the plural form and fills the format argument.
            txtNumItems.setText(mContext.getResources().getQuantityString(R.plurals.numberOfItems, feedbackOrderData.getItemCount(), feedbackOrderData.getItemCount()));
        }else {
            txtNumItems.setVisibility(View.GONE);
        }
        // The same view is returned as the page key, which isViewFromObject matches by identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return ceeFeedbackOrderDataList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
