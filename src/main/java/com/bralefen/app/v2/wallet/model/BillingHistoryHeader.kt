/*
 * Carries no data; BillingHistoryItem wraps an instance to mark a header entry.
 */
package com.bralefen.app.v2.wallet.model

class BillingHistoryHeader
