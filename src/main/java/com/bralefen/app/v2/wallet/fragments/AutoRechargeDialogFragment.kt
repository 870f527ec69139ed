/*
 * Shows one dialog layout in two modes, picked by the IS_MANDATE_POPUP argument. The mandate popup
 * takes its title and text from the arguments; the cancel confirmation uses fixed strings. It must
 * be created with newInstance, since onCreateView and onDismiss read the arguments with
 * requireArguments, which throws when none are set. Each button tells the listener, passing the
 * same mandate, and then dismisses the dialog.
 */
package com.bralefen.app.v2.wallet.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.bralefen.app.R
import com.bralefen.app.v2.wallet.model.emandate.MandateHistory

/**
 * The auto-recharge dialog: as the mandate popup (the customer's popup title and text; set up
 * auto-recharge or not now) or as the confirmation to cancel a mandate. The listener hears the
 * answer with the mandate, and that the popup was dismissed.
 */
class AutoRechargeDialogFragment : DialogFragment() {

    interface OnDialogButtonListener {
        fun onPositiveButtonClick(mandateHistory: MandateHistory?)
        fun onNegativeButtonClick(mandateHistory: MandateHistory?)
        fun onPopupDismissed()
    }

    /**
     * Held only in this instance, not in the arguments, so a fragment the system recreates has no
     * listener and its buttons just close the dialog.
     */
    private var listener: OnDialogButtonListener? = null

    fun setListener(listener: OnDialogButtonListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.ui_revamp_auto_recharge_dialog, container, false)
        val isMandatePopup = requireArguments().getBoolean(IS_MANDATE_POPUP)
        // May be null; it is passed on to the listener as given.
        val mandate = requireArguments().getParcelable<MandateHistory>(MANDATE)
        view.findViewById<TextView>(R.id.auto_recharge_dialog_title).text =
            if (isMandatePopup) requireArguments().getString(TITLE) else getString(R.string.cancel_auto_recharge_title)
        view.findViewById<TextView>(R.id.auto_recharge_dialog_description).text =
            if (isMandatePopup) requireArguments().getString(DESCRIPTION) else getString(R.string.cancel_auto_recharge_description)
        val positive = view.findViewById<Button>(R.id.auto_recharge_dialog_positive)
        val negative = view.findViewById<Button>(R.id.auto_recharge_dialog_negative)
        positive.text = getString(if (isMandatePopup) R.string.set_up_auto_recharge else R.string.cancel_auto_recharge)
        negative.text = getString(if (isMandatePopup) R.string.not_now else R.string.keep_auto_recharge)
        positive.setOnClickListener {
            // The listener is told before dismiss(), so it sees the click first.
            listener?.onPositiveButtonClick(mandate)
            dismiss()
        }
        negative.setOnClickListener {
            listener?.onNegativeButtonClick(mandate)
            dismiss()
        }
        return view
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, including the one a button click causes. In the mandate popup
        // a click is therefore followed by onPopupDismissed; the cancel confirmation never calls
        // it.
        if (requireArguments().getBoolean(IS_MANDATE_POPUP)) listener?.onPopupDismissed()
    }

    companion object {
        private const val IS_MANDATE_POPUP = "is_mandate_popup"
        private const val MANDATE = "mandate"
        private const val TITLE = "title"
        private const val DESCRIPTION = "description"

        fun newInstance(
            isMandatePopup: Boolean, mandate: MandateHistory?, title: String? = null, description: String? = null
        ): AutoRechargeDialogFragment {
            val fragment = AutoRechargeDialogFragment()
            fragment.arguments = Bundle().apply {
                putBoolean(IS_MANDATE_POPUP, isMandatePopup)
                putParcelable(MANDATE, mandate)
                putString(TITLE, title)
                putString(DESCRIPTION, description)
            }
            return fragment
        }
    }
}
