/*
 * Callback pair for the order assistant request: one method signals failure and the other delivers
 * the response.
 */
package com.torsalix.homemodule.interfaces.callback;

import com.torsalix.homemodule.models.order.OrderAssistantApiResponseBB2;

public interface OrderAssistantAwareBB2 {
    public void onOrderAssistantApiFailed();
    public void onBindOrderAssistantInfo(OrderAssistantApiResponseBB2 orderAssistantInfo);
}
