package com.solnebex.kapchatsdk.interfaces;

import android.view.View;

/**
 * Tap and long press on a row of the conversation list.
 */
public interface MessageListItemClickListner {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
