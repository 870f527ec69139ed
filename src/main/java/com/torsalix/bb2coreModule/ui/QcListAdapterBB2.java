/*
 * Binds one row per QCErrorDataBB2 in the given list, in list order, into the uiv4_qc_row_bb2
 * layout. The typeface and showQuantities are fixed at construction, so every row uses the same
 * font, and either every row shows both quantity columns or none does.
 */
package com.torsalix.bb2coreModule.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.entity.qcdata.QCErrorDataBB2;
import com.torsalix.bb2coreModule.entity.qcdata.QCProductBB2;

import java.util.ArrayList;

/**
 * Rows of the availability (QC) dialog: each product that can't be delivered as ordered, with the
 * quantity ordered and the quantity in stock when showQuantities is set.
 */
public class QcListAdapterBB2 extends RecyclerView.Adapter<QcListAdapterBB2.QcRowHolder> {

    private final Context context;
    /**
     * May be null, which getItemCount reports as zero rows. The list is held by reference, so the
     * caller must call a notify method after changing it.
     */
    private final ArrayList<QCErrorDataBB2> qcErrors;
    private final boolean showQuantities;
    private final Typeface typeface;

    public QcListAdapterBB2(Context context, ArrayList<QCErrorDataBB2> qcErrors, boolean showQuantities, Typeface typeface) {
        this.context = context;
        this.qcErrors = qcErrors;
        this.showQuantities = showQuantities;
        this.typeface = typeface;
    }

    @NonNull
    @Override
    public QcRowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.uiv4_qc_row_bb2, parent, false);
        return new QcRowHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull QcRowHolder holder, int position) {
        QCErrorDataBB2 qcError = qcErrors.get(position);
        QCProductBB2 product = qcError.getProduct();
        // Example: brand "Acme" and description "Basmati Rice" give "Acme Basmati Rice". An empty
        // or null brand gives the description alone, and a null product gives an empty title.
        String name = product == null ? "" : TextUtils.isEmpty(product.getBrand())
                ? product.getDescription() : product.getBrand() + " " + product.getDescription();
        holder.txtProductDesc.setText(name);
        holder.txtProductDesc.setTypeface(typeface);
        // Quantities are set only when they are shown; when hidden, the views keep the recycled
        // holder's old text, which can't be seen.
        if (showQuantities) {
            holder.txtOrderedQty.setText(qcError.getOriginalQuantity());
            holder.txtInStockQty.setText(qcError.getReservedQuantity());
            holder.txtOrderedQty.setTypeface(typeface);
            holder.txtInStockQty.setTypeface(typeface);
        }
        // Visibility is set on every bind, outside the branch, so the columns follow
        // showQuantities whatever the layout's default is.
        holder.txtOrderedQty.setVisibility(showQuantities ? View.VISIBLE : View.GONE);
        holder.txtInStockQty.setVisibility(showQuantities ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return qcErrors == null ? 0 : qcErrors.size();
    }

    /**
     * Looks up the three text views once per inflated row, so binding does not search the view
     * tree again.
     */
    static class QcRowHolder extends RecyclerView.ViewHolder {
        final TextView txtProductDesc;
        final TextView txtOrderedQty;
        final TextView txtInStockQty;

        QcRowHolder(View itemView) {
            super(itemView);
            txtProductDesc = itemView.findViewById(R.id.txtProductDesc);
            txtOrderedQty = itemView.findViewById(R.id.txtOrderedQty);
            txtInStockQty = itemView.findViewById(R.id.txtInStockQty);
        }
    }
}
