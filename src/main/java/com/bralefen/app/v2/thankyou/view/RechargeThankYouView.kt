/*
 * Turns a wallet recharge result into display-ready field sets: one for the payment itself and one
 * for the auto-recharge mandate. getStatusFields is the only public entry point. It stores the
 * response in a lateinit field and then calls two private builders that read amounts and tooltips
 * from that field, so neither builder can run before it. Each builder starts from StatusTextField
 * factory defaults, then changes text, color, font and tooltip according to a status. The payment
 * status is the numeric code 1, 3 or anything else; the mandate status is ACTIVE, CREATED or
 * anything else.
 */
package com.bralefen.app.v2.thankyou.view

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import com.bralefen.app.R
import com.bralefen.app.utils.Utils
import com.bralefen.app.v2.wallet.model.FundWalletResponse

/**
 * Every string, color and font lookup goes through this context, and an instance keeps the last
 * response passed to getStatusFields.
 */
class RechargeThankYouView(val context: Context) {

    /**
     * Assigned only in getStatusFields; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var addToWalletResponse: FundWalletResponse

    /**
     * One label/value row with its styling; the properties are vars so the builders can adjust a
     * default instance in place with apply. A null toolTipColor means no tooltip color was set.
     */
    data class StatusTextField(
        var labelText: String, var labelColor: Int, var text: String, var textColor: Int,
        var textFont: Typeface?, var toolTipColor: Int?, var showToolTip: Boolean, var toolTipText: String?
    ) {

        companion object {

            /**
             * Each factory call builds a new instance, so changing one result never affects
             * another; all of them start with empty value text and the tooltip hidden except the
             * frequency default.
             */
            fun defaultStatus(context: Context): StatusTextField = StatusTextField(
                context.getString(R.string.label_payment_status),
                ContextCompat.getColor(context, R.color.color_747e),
                "",
                ContextCompat.getColor(context, R.color.green77af),
                Utils.getNovaSemiBoldFont(context),
                null,
                false,
                ""
            )

            fun defaultRechargeAmount(context: Context): StatusTextField = StatusTextField(
                context.getString(R.string.label_recharge_amount),
                ContextCompat.getColor(context, R.color.color_747e),
                "",
                ContextCompat.getColor(context, R.color.black),
                Utils.getNovaSemiBoldFont(context),
                null,
                false,
                ""
            )

            fun defaultAmountPaid(context: Context): StatusTextField = StatusTextField(
                context.getString(R.string.label_paid_amount),
                ContextCompat.getColor(context, R.color.color_747e),
                "",
                ContextCompat.getColor(context, R.color.black),
                Utils.getNovaSemiBoldFont(context),
                null,
                false,
                ""
            )

            /**
             * Differs from the other defaults by its darker label color.
             */
            fun defaultAutoRechargeStatus(context: Context): StatusTextField = StatusTextField(
                context.getString(R.string.label_auto_recharge_status),
                ContextCompat.getColor(context, R.color.black2d383c),
                "",
                ContextCompat.getColor(context, R.color.green77af),
                Utils.getNovaSemiBoldFont(context),
                null,
                false,
                ""
            )

            /**
             * Uses the regular font instead of the semibold one used by the other defaults so far.
             */
            fun defaultAutoRechargeAmount(context: Context): StatusTextField = StatusTextField(
                context.getString(R.string.label_auto_recharge_amount),
                ContextCompat.getColor(context, R.color.color_747e),
                "",
                ContextCompat.getColor(context, R.color.black),
                Utils.getNovaRegularFont(context),
                null,
                false,
                ""
            )

            /**
             * The only default that shows its tooltip and presets its value text (the on-demand
             * string); the tooltip text passed in may be null.
             */
            fun defaultAutoRechargeFrequency(context: Context, toolTipText: String?): StatusTextField = StatusTextField(
                context.getString(R.string.label_auto_recharge_frequency),
                ContextCompat.getColor(context, R.color.color_747e),
                context.getString(R.string.on_demand_text),
                ContextCompat.getColor(context, R.color.black),
                Utils.getNovaRegularFont(context),
                ContextCompat.getColor(context, R.color.green283a0b),
                true,
                toolTipText
            )

        }

    }

    /**
     * The builder in this file always passes null for both notes and for discountAmountText.
     */
    data class TransactionStatusFields(
        val icon: Int,
        val paymentStatusMessage: String,
        val paymentStatusErrorNote: String?,
        val paymentStatusAwaitingNote: String?,
        val rechargeStatusText: StatusTextField,
        val rechargeAmountText: StatusTextField,
        val discountAmountText: StatusTextField?,
    )

    /**
     * status carries the raw mandate string unchanged, including values the builder does not
     * recognise.
     */
    data class AutoRechargeStatusFields(
        val icon: Int,
        val paymentStatusMessage: String,
        val autoRechargeStatus: StatusTextField,
        val autoRechargeAmount: StatusTextField,
        val autoRechargeFrequency: StatusTextField,
        val statusButtonText: String,
        val isForFailed: Boolean,
        val status: String
    )

    /**
     * getAutoRechargeStatusField matches only ACTIVE and CREATED; PAUSED, EXPIRED, FAILED, REVOKED
     * and any other string all fall into its failed branch.
     */
    object MandateStatus {

        const val CREATED: String = "CREATED"

        const val ACTIVE: String = "ACTIVE"

        const val PAUSED: String = "PAUSED"

        const val EXPIRED: String = "EXPIRED"

        const val FAILED: String = "FAILED"

        const val REVOKED = "REVOKED"

    }

    /**
     * The icon and message chosen from isAutomaticRecharge survive only for status 1, because
     * statuses 3 and others overwrite both. For example, status 1 with isAutomaticRecharge true
     * gives icon_automatic_recharge and the auto-recharge success message.
     */
    private fun getTransactionStatusField(
        status: Int,
        isAutomaticRecharge: Boolean,
        isTransactionOnly: Boolean
    ): TransactionStatusFields {

        // Built from the recharge-amount default but relabelled below, so it becomes the status
        // row.
        val rechargeStatus: StatusTextField = StatusTextField.defaultRechargeAmount(context)
        val amountPaid: StatusTextField = StatusTextField.defaultAmountPaid(context)
        var paymentStatusIcon: Int =
            if (isAutomaticRecharge) R.drawable.icon_automatic_recharge else R.drawable.icon_auto_recharge_successfull
        var paymentStatusMessage: String =
            getString(if (isAutomaticRecharge) R.string.label_auto_recharge_success else R.string.label_wallet_recharge_success)

        rechargeStatus.apply {
            labelText =
                getString(if (isTransactionOnly) R.string.label_transaction_status else R.string.label_auto_payment_status)
            labelColor = getColor(R.color.black2d383c)
        }

        // With isTransactionOnly the amount row uses the semibold font and shows its tooltip;
        // otherwise it uses the regular font and hides the tooltip, although the tooltip text and
        // color are still filled in.
        amountPaid.apply {
            labelText =
                getString(if (isTransactionOnly) R.string.label_transaction_amount else R.string.label_recharge_amount_1)
            textFont =
                if (isTransactionOnly) Utils.getNovaSemiBoldFont(context) else {
                    Utils.getNovaRegularFont(context)
                }
            showToolTip = isTransactionOnly
            toolTipText = addToWalletResponse.amountTooltip
            toolTipColor = getColor(R.color.black212121)
            text = Utils.formatAsAmount(context, addToWalletResponse.transactionAmount).toString()
        }

        // 1: successful, 3: awaiting, anything else: failed
        when (status) {

            1 -> {
                rechargeStatus.apply {
                    text = "Success"
                    textColor = getColor(R.color.green77af)
                    textFont = Utils.getNovaSemiBoldFont(context)
                }
            }

            // Inside these apply blocks, paymentStatusMessage and paymentStatusIcon are the
            // function's local vars, since StatusTextField has no such properties.
            3 -> {

                rechargeStatus.apply {
                    text = "Awaiting"
                    textColor = getColor(R.color.green77af)
                    textFont = Utils.getNovaSemiBoldFont(context)
                    paymentStatusMessage =
                        getString(R.string.label_auto_recharge_pending)
                    paymentStatusIcon = R.drawable.icon_wallet_recharge_awaiting
                }

            }

            else -> {

                // Reached for any code other than 1 or 3, such as 0 or 2. The row shows Failed in
                // pink, with a visible tooltip taken from statusTooltip.
                rechargeStatus.apply {
                    text = "Failed"
                    textColor = getColor(R.color.pinkea5f6e)
                    textFont = Utils.getNovaRegularFont(context)
                    showToolTip = true
                    this.toolTipColor = getColor(R.color.pinkea5f6e)
                    toolTipText = addToWalletResponse.statusTooltip
                    paymentStatusMessage =
                        getString(R.string.label_auto_recharge_failed)
                    paymentStatusIcon = R.drawable.icon_wallet_recharge_failed
                }

            }

        }

        // Field order matches the TransactionStatusFields constructor: the icon and message, then
        // two null notes, then the status row, the amount row and a null discount row.
        return TransactionStatusFields(
            paymentStatusIcon,
            paymentStatusMessage,
            null,
            null,
            rechargeStatus,
            amountPaid,
            null
        )
    }

    /**
     * The amount and frequency rows are filled the same way for every status. Only the status row,
     * icon, message, button text and failure flag depend on the mandate string.
     */
    private fun getAutoRechargeStatusField(mandateStatus: String): AutoRechargeStatusFields {

        // Declared without a value, so every branch of the when below must assign it exactly once
        // before the return.
        val statusButtonText: String
        var isForFailed = false
        val duplicateMandate = mandateStatus

        var statusTextField = StatusTextField.defaultAutoRechargeStatus(context)
        val amountTextField = StatusTextField.defaultAutoRechargeAmount(context)

        var paymentStatusMessage =
            getString(R.string.label_auto_recharge_success)
        var statusIcon = R.drawable.icon_automatic_recharge
        // The frequency row keeps its on-demand text and tooltip whatever the mandate status is.
        val frequenceField =
            StatusTextField.defaultAutoRechargeFrequency(
                context,
                addToWalletResponse.frequencyTooltip
            )

        val amount = Utils.formatAsAmount(context, addToWalletResponse.autoRechargeAmount).toString()

        amountTextField.text = amount

        // Matching is exact and case-sensitive, so a value such as "active" takes the failed
        // branch.
        when (duplicateMandate) {
            MandateStatus.ACTIVE -> {

                statusTextField.apply {
                    text = "Success"
                    textColor = getColor(R.color.green77af)
                    textFont = Utils.getNovaSemiBoldFont(context)
                }

                // ACTIVE keeps the default success message and automatic-recharge icon set above.
                statusButtonText = "View Details"

            }
            MandateStatus.CREATED -> {

                statusTextField.apply {
                    text = "Awaiting"
                    textColor = getColor(R.color.green77af)
                    textFont = Utils.getNovaSemiBoldFont(context)
                }

                paymentStatusMessage =
                    getString(R.string.label_auto_recharge_pending)
                statusButtonText = "Check Status"
                statusIcon = R.drawable.icon_wallet_recharge_awaiting

            }
            else -> {

                // isForFailed becomes true only in this branch.
                statusTextField.apply {
                    text = "Failed"
                    textColor = getColor(R.color.pinkea5f6e)
                    textFont = Utils.getNovaRegularFont(context)
                    showToolTip = true
                    toolTipColor = getColor(R.color.pinkea5f6e)
                    toolTipText = addToWalletResponse.statusTooltip
                }

                statusButtonText = "Try Again"
                isForFailed = true
                statusIcon = R.drawable.icon_wallet_recharge_failed
                paymentStatusMessage =
                    getString(R.string.label_auto_recharge_failed)

            }
        }

        return AutoRechargeStatusFields(
            statusIcon,
            paymentStatusMessage,
            statusTextField,
            amountTextField,
            frequenceField,
            statusButtonText,
            isForFailed,
            duplicateMandate
        )
    }

    /**
     * Must be called before anything that relies on the stored response, because it assigns it
     * first. isAutomaticRecharge is passed as true, so a status-1 payment always gets the
     * automatic-recharge icon and success message.
     */
    fun getStatusFields(fundWalletResponse: FundWalletResponse) : Pair<TransactionStatusFields, AutoRechargeStatusFields> {
        this.addToWalletResponse = fundWalletResponse
        val transactionDetailsFields = getTransactionStatusField(
            this.addToWalletResponse.rechargeStatus,
            true,
            addToWalletResponse.isTransactionOnly()
        )
        // Runs after the transaction builder, but the two builders share only the stored response
        // and do not depend on each other's output.
        val autoRechargeStatusFields = getAutoRechargeStatusField(this.addToWalletResponse.mandateStatus)
        return (Pair(transactionDetailsFields, autoRechargeStatusFields))
    }

    /**
     * Resolves the color through ContextCompat so it takes the context's theme into account.
     */
    private fun getColor(resId: Int): Int = ContextCompat.getColor(context, resId)

    /**
     * Reads the string straight from the context's resources.
     */
    private fun getString(resId: Int): String = context.resources.getString(resId)

}
