package com.torsalix.productmodule.util;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.torsalix.bb2coreModule.util.tooltip.ProductTooltip;
import com.torsalix.productmodule.R;

/**
 * A product card's tooltip that shows a text: the delivery time of its ETA chip, or a message
 * about the product.
 */
public class ProductEtaTooltip extends ProductTooltip {

    protected ProductEtaTooltip(Builder builder) {
        super(builder);
        TextView text = getContentView().findViewById(R.id.txtToolTip);
        if (text != null) {
            text.setText(builder.text);
        }
    }

    public static class Builder extends ProductTooltip.Builder {
        private final String text;

        public Builder(View anchor, @LayoutRes int layoutResId, String text) {
            super(anchor, layoutResId);
            this.text = text;
        }

        @Override
        protected ProductTooltip build() {
            return new ProductEtaTooltip(this);
        }
    }
}
