/*
 * Holds a delivery-time widget row: it looks up the container, header, ETA text container,
 * express-unavailable message and info icon with its message, and exposes each through a getter.
 */
package com.torsalix.productmodule.productdetail.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsalix.productmodule.R;

public class TimeWidgetHolderBB2 extends PdSectionRowHolderBB2 {

    public LinearLayout layoutTimeWidgetContainer;
    public View headerContainer;
    public ViewGroup etaTextContainer;
    public TextView txtExpressNotAvailableMsg;
    public TextView infoIconMessage;
    public ImageView infoIcon;

    public TimeWidgetHolderBB2(View view) {
        super(view);
        layoutTimeWidgetContainer = view.findViewById(R.id.layoutTimeWidgetContainer);
        headerContainer = view.findViewById(R.id.headerContainer);
        etaTextContainer = view.findViewById(R.id.etaTextContainer);
        infoIconMessage = view.findViewById(R.id.infoIconMessage);
        infoIcon = view.findViewById(R.id.infoIcon);
        txtExpressNotAvailableMsg = view.findViewById(R.id.txtExpressNotAvailableMsg);
        // Tapping the message text forwards to the icon through callOnClick, which runs whatever
        // click listener is set on infoIcon later and does nothing if none is set. This means both
        // targets share one behaviour that is configured only on the icon.
        if (infoIconMessage != null) {
            infoIconMessage.setOnClickListener(v -> {
                if (infoIcon != null) {
                    infoIcon.callOnClick();
                }
            });
        }
    }

    public ViewGroup getEtaTextContainer() {
        return etaTextContainer;
    }

    public View getHeaderContainer() {
        return headerContainer;
    }

    public ImageView getInfoIcon() {
        return infoIcon;
    }

    public TextView getInfoIconMessage() {
        return infoIconMessage;
    }

    public LinearLayout getLayoutTimeWidgetContainer() {
        return layoutTimeWidgetContainer;
    }

    public TextView getTxtExpressNotAvailableMsg() {
        return txtExpressNotAvailableMsg;
    }
}
