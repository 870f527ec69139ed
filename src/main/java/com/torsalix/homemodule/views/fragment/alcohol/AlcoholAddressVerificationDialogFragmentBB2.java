/*
 * Shows a modal alert dialog about alcohol delivery, whose texts, buttons and icon are chosen by
 * an integer dialog type kept in the fragment arguments. getNewInstance packs the request code,
 * message, optional button texts, an address message and a caller data bundle into those
 * arguments. onCreateDialog inflates the bound layout, sizes the window and passes the arguments
 * to bindLayoutView, which copies them into fields before getTitle and a per-type branch fill the
 * views. Either button reports the request code and the data bundle to the callback picked in
 * onAttach, then dismisses the dialog.
 */
package com.torsalix.homemodule.views.fragment.alcohol;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.torsalix.bb2coreModule.appDataDynamic.models.AppDataDynamicBB2;
import com.torsalix.bb2coreModule.ui.ConfirmationDialogFragmentBB2;
import com.torsalix.bb2coreModule.ui.ToolbarTitleAware;
import com.torsalix.bb2coreModule.util.doormanager.BBEntryContextManager;
import com.torsalix.homemodule.R;
import com.torsalix.homemodule.databinding.Bb2DialogLayoutAlcoholAddressVerificationBinding;
import com.torsalix.homemodule.models.alcohol.AddressCompleteMessage;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;

/**
 * Also supplies toolbar titles through ToolbarTitleAware and holds a trace object through
 * TraceFieldInterface.
 */
@Instrumented
public class AlcoholAddressVerificationDialogFragmentBB2 extends AppCompatDialogFragment implements ToolbarTitleAware, TraceFieldInterface {
	/**
	 * Set only by _nr_setTrace; nothing in this class reads it.
	 */
	public Trace _nr_trace;


	/**
	 * Values stored under DIALOG_TYPE; bindLayoutView and getTitle switch on them, and 0 or any
	 * unlisted value falls to their default branches.
	 */
	public static final int DIALOG_TYPE_SHOW_ALCOHOL_ADDRESS_CONFIRMATION_DIALOG = 1;
	public static final int DIALOG_TYPE_SHOW_ALCOHOL_ADDRESS_PARTIAL_DIALOG = 2;
	public static final int DIALOG_TYPE_SHOW_UNABLE_TO_DELIVER_ALCOHOL_DIALOG = 3;
	public static final int DIALOG_TYPE_SHOW_REDIRECTING_TO_GROCERIES_SHOPPING_DIALOG = 4;
	public static final int DIALOG_TYPE_SHOW_ALCOHOL_AGE_VERIFICATION_FAILED_DIALOG = 5;
	public static final int DIALOG_TYPE_DEFAULT = 0;
	/**
	 * Key used both in the fragment arguments and in the caller data bundle returned to the
	 * callback.
	 */
	public static final String DIALOG_TYPE = "dialog_type";

	/**
	 * Public tag string; this class never reads it.
	 */
	public static final String ALCOHOL_ADDRESS_VERIFICATION_DIALOG_TAG = "#AlcoholAddressVerificationDialogFragmentTag";

	/**
	 * Argument keys, written only by getNewInstance and read only by bindLayoutView.
	 */
	private static final String ARG_REQUEST_CODE = "arg_request_code";
	private static final String ARG_MESSAGE = "arg_message";
	private static final String ARG_IS_CANCELLABLE = "arg_is_cancellable";
	private static final String ARG_POSITIVE_BUTTON_TEXT = "arg_positive_button_text";
	private static final String ARG_NEGATIVE_BUTTON_TEXT = "arg_negative_button_text";
	private static final String ARG_DATA = "arg_data";
	private static final String ADDRESS_SERVICEABILITY_API_RESPONSE_DATA = "address_serviceability_api_response_data";


	/**
	 * Both stay 0 until bindLayoutView reads the arguments, so getTitle called earlier takes its
	 * default branch.
	 */
	private int requestCode;
	private int dialogType;
	/**
	 * May be null; the confirmation type then leaves the entry section and footer views as the
	 * layout defines them.
	 */
	private AddressCompleteMessage addressCompleteMessage;

	/**
	 * Created in onCreateDialog; bindLayoutView dereferences it, so it must be set first.
	 */
	private Bb2DialogLayoutAlcoholAddressVerificationBinding dialogBinding;

	/**
	 * Resolved in onAttach; when null, both buttons only dismiss the dialog.
	 */
	private ConfirmationDialogFragmentBB2.ConfirmationDialogCallback dialogCallback;
	/**
	 * Checked first in onAttach, so it takes priority over the target fragment and the host
	 * context.
	 */
	private Fragment fragmentContext;


	/**
	 * Reads the arguments into fields and locals, sets the title, then one switch branch sets text
	 * and visibility of message, address block, footer, buttons and icon for the dialog type. It
	 * returns early with no view changes when the root view is null.
	 */
	private void bindLayoutView(@Nullable View layoutView, Bundle bundle) {
		if (layoutView == null) return;

		CharSequence messageText = null;
		String positiveText = null;
		String negativeText = null;
		// With a null bundle the fields keep their earlier values and the three texts stay null,
		// so text-driven views are hidden.
		if (bundle != null) {
			requestCode = bundle.getInt(ARG_REQUEST_CODE, 0);
			dialogType = bundle.getInt(DIALOG_TYPE);
			// Empty and null messages are both treated as absent by the TextUtils.isEmpty checks
			// below.
			messageText = bundle.getCharSequence(ARG_MESSAGE, "");
			// Back-press cancellation follows the caller flag; touches outside are already blocked
			// in onCreateDialog.
			setCancelable(bundle.getBoolean(ARG_IS_CANCELLABLE, true));
			addressCompleteMessage = bundle.getParcelable(ADDRESS_SERVICEABILITY_API_RESPONSE_DATA);
			positiveText = bundle.getString(ARG_POSITIVE_BUTTON_TEXT);
			negativeText = bundle.getString(ARG_NEGATIVE_BUTTON_TEXT);
		}
		// getTitle switches on dialogType, so this must stay after the bundle is read.
		dialogBinding.txtDialogTitle.setText(getTitle());
		// Hidden by default; only the unable-to-deliver and age-verification-failed branches show
		// it again.
		dialogBinding.imgErrorInfoIcon.setVisibility(View.GONE);
		switch (dialogType) {
			// Redirecting type: optional message, no address block, fixed confirm and cancel
			// labels.
			case DIALOG_TYPE_SHOW_REDIRECTING_TO_GROCERIES_SHOPPING_DIALOG:
				if (!TextUtils.isEmpty(messageText)) {
					dialogBinding.txtDialogMsg.setText(messageText);
					dialogBinding.txtDialogMsg.setVisibility(View.VISIBLE);
				} else {
					dialogBinding.txtDialogMsg.setVisibility(View.GONE);
				}

				dialogBinding.layoutAddressVerification.setVisibility(View.GONE);
				dialogBinding.txtFooterNote.setVisibility(View.GONE);
				dialogBinding.btnConfirm.setVisibility(View.VISIBLE);
				dialogBinding.btnCancel.setVisibility(View.VISIBLE);
				dialogBinding.btnConfirm.setText(getString(R.string.confirm));
				dialogBinding.btnCancel.setText(getString(R.string.cancel));
				break;
			// Confirmation type: shows the address block, and each entry section and the footer
			// appears only when its text is non-empty.
			case DIALOG_TYPE_SHOW_ALCOHOL_ADDRESS_CONFIRMATION_DIALOG:
				dialogBinding.layoutAddressVerification.setVisibility(View.VISIBLE);

				if (addressCompleteMessage != null) {
					if (!TextUtils.isEmpty(addressCompleteMessage.getEntrySection1())) {
						dialogBinding.txtEntrySectionMsg1.setText(addressCompleteMessage.getEntrySection1());
						dialogBinding.txtEntrySectionMsg1.setVisibility(View.VISIBLE);
					} else {
						dialogBinding.txtEntrySectionMsg1.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(addressCompleteMessage.getEntrySection2())) {
						dialogBinding.txtEntrySectionMsg2.setText(addressCompleteMessage.getEntrySection2());
						dialogBinding.txtEntrySectionMsg2.setVisibility(View.VISIBLE);
					} else {
						dialogBinding.txtEntrySectionMsg2.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(addressCompleteMessage.getEntrySection3())) {
						dialogBinding.txtEntrySectionMsg3.setText(addressCompleteMessage.getEntrySection3());
						dialogBinding.txtEntrySectionMsg3.setVisibility(View.VISIBLE);
					} else {
						dialogBinding.txtEntrySectionMsg3.setVisibility(View.GONE);
					}

					if (!TextUtils.isEmpty(addressCompleteMessage.getFooterNote())) {
						dialogBinding.txtFooterNote.setText(addressCompleteMessage.getFooterNote());
						dialogBinding.txtFooterNote.setVisibility(View.VISIBLE);
					} else {
						dialogBinding.txtFooterNote.setVisibility(View.GONE);
					}
				}

				// Address comes from the selected address in the shared app data; with no
				// selection or an empty formatted address the address line is hidden.
				String deliveryAddress = null;
				AppDataDynamicBB2 appDataDynamic = AppDataDynamicBB2.getInstance(getContext());
				if (appDataDynamic.getSelectedAddress() != null) {
					deliveryAddress = appDataDynamic.getSelectedAddress().getFormatedAddressForCheckout();
				}

				if (!TextUtils.isEmpty(deliveryAddress)) {
					dialogBinding.txtDeliveryAddress.setText(deliveryAddress);
					dialogBinding.txtDeliveryAddress.setVisibility(View.VISIBLE);
				} else {
					dialogBinding.txtDeliveryAddress.setVisibility(View.GONE);
				}

				// Text is cleared as well as hidden, so no message from earlier binding remains.
				dialogBinding.txtDialogMsg.setText("");
				dialogBinding.txtDialogMsg.setVisibility(View.GONE);
				dialogBinding.btnConfirm.setVisibility(View.VISIBLE);
				dialogBinding.btnCancel.setVisibility(View.VISIBLE);
				dialogBinding.btnConfirm.setText(getString(R.string.confirm));
				dialogBinding.btnCancel.setText(getString(R.string.shop_groceries));
				// Only the side padding is replaced, with dimen_5; top and bottom padding are read
				// back from the button so they stay as they were.
				int sidePaddingCancelBtn = (int) getResources().getDimension(R.dimen.dimen_5);
				int verticalPaddingCancelBtn = dialogBinding.btnCancel.getPaddingTop();
				int bottomPaddingCancelBtn = dialogBinding.btnCancel.getPaddingBottom();
				dialogBinding.btnCancel.setPadding(sidePaddingCancelBtn, verticalPaddingCancelBtn, sidePaddingCancelBtn, bottomPaddingCancelBtn);
				break;
			case DIALOG_TYPE_SHOW_ALCOHOL_ADDRESS_PARTIAL_DIALOG:
				if (!TextUtils.isEmpty(messageText)) {
					dialogBinding.txtDialogMsg.setText(messageText);
					dialogBinding.txtDialogMsg.setVisibility(View.VISIBLE);
				} else {
					dialogBinding.txtDialogMsg.setVisibility(View.GONE);
				}

				dialogBinding.layoutAddressVerification.setVisibility(View.GONE);
				dialogBinding.txtFooterNote.setVisibility(View.GONE);
				dialogBinding.btnConfirm.setVisibility(View.VISIBLE);
				dialogBinding.btnCancel.setVisibility(View.VISIBLE);
				dialogBinding.btnConfirm.setText(getString(R.string.go_ahead));
				dialogBinding.btnCancel.setText(getString(R.string.cancel));
				break;
			// Unable-to-deliver type: single confirm button labelled as a return action; cancel is
			// hidden though its text is still set.
			case DIALOG_TYPE_SHOW_UNABLE_TO_DELIVER_ALCOHOL_DIALOG:
				if (!TextUtils.isEmpty(messageText)) {
					dialogBinding.txtDialogMsg.setText(messageText);
					dialogBinding.txtDialogMsg.setVisibility(View.VISIBLE);
				} else {
					dialogBinding.txtDialogMsg.setVisibility(View.GONE);
				}
				dialogBinding.layoutAddressVerification.setVisibility(View.GONE);
				dialogBinding.txtFooterNote.setVisibility(View.GONE);
				dialogBinding.btnConfirm.setVisibility(View.VISIBLE);
				dialogBinding.btnCancel.setVisibility(View.GONE);
				dialogBinding.btnConfirm.setText(getString(R.string.return_to_grociries));
				dialogBinding.btnCancel.setText(getString(R.string.cancel));
				dialogBinding.imgErrorInfoIcon.setVisibility(View.VISIBLE);
				// Same padding pattern as the cancel button above, but with dimen_30 on the sides
				// of confirm.
				int sidePaddingConfirmBtn = (int) getResources().getDimension(R.dimen.dimen_30);
				int verticalPaddingConfirmBtn = dialogBinding.btnConfirm.getPaddingTop();
				int bottomPaddingConfirmBtn = dialogBinding.btnConfirm.getPaddingBottom();
				dialogBinding.btnConfirm.setPadding(sidePaddingConfirmBtn, verticalPaddingConfirmBtn, sidePaddingConfirmBtn, bottomPaddingConfirmBtn);
				// Width switches to wrap content only when the button sits in a ConstraintLayout;
				// other parents keep their width.
				if (dialogBinding.btnConfirm.getLayoutParams() instanceof ConstraintLayout.LayoutParams) {
					ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) dialogBinding.btnConfirm.getLayoutParams();
					layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
					dialogBinding.btnConfirm.setLayoutParams(layoutParams);
				}
				break;
			// Age-failed type: button labels come from the caller, and each button is hidden when
			// its text is empty, so with neither text no button shows.
			case DIALOG_TYPE_SHOW_ALCOHOL_AGE_VERIFICATION_FAILED_DIALOG:
				if (!TextUtils.isEmpty(messageText)) {
					dialogBinding.txtDialogMsg.setText(messageText);
					dialogBinding.txtDialogMsg.setVisibility(View.VISIBLE);
				} else {
					dialogBinding.txtDialogMsg.setVisibility(View.GONE);
				}

				if (!TextUtils.isEmpty(positiveText)) {
					dialogBinding.btnConfirm.setText(positiveText);
					dialogBinding.btnConfirm.setVisibility(View.VISIBLE);
				} else {
					dialogBinding.btnConfirm.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(negativeText)) {
					dialogBinding.btnCancel.setText(negativeText);
					dialogBinding.btnCancel.setVisibility(View.VISIBLE);
				} else {
					dialogBinding.btnCancel.setVisibility(View.GONE);
				}
				dialogBinding.layoutAddressVerification.setVisibility(View.GONE);
				dialogBinding.txtFooterNote.setVisibility(View.GONE);
				dialogBinding.imgErrorInfoIcon.setVisibility(View.VISIBLE);

				break;
			// Type 0 or unknown: only the title and hidden icon are set above; other views keep
			// their layout state, and the listeners below still apply.
			default:
		}

		// The data bundle is read from the arguments at click time; confirm passes true as the
		// last callback argument, and dismiss runs whether or not a callback exists.
		dialogBinding.btnConfirm.setOnClickListener(view -> {
			if (dialogCallback != null) {
				dialogCallback.onDialogConfirmed(requestCode, bundle.getBundle(ARG_DATA), true);
			}
			dismiss();
		});

		dialogBinding.btnCancel.setOnClickListener(view -> {
			if (dialogCallback != null) {
				dialogCallback.onDialogCancelled(requestCode, bundle.getBundle(ARG_DATA));
			}
			dismiss();
		});
	}


	/**
	 * Convenience overload that passes null for both button texts; those are read only by the
	 * age-verification-failed type, so for that type it shows no buttons.
	 */
	public static AlcoholAddressVerificationDialogFragmentBB2 getNewInstance(int requestCode, CharSequence message,
																			 AddressCompleteMessage addressCompleteMessage,
																			 @Nullable Bundle data, boolean cancellable,
																			 int dialogType) {
		return getNewInstance(requestCode, message, null, null, addressCompleteMessage,data, cancellable, dialogType);
	}

	public static AlcoholAddressVerificationDialogFragmentBB2 getNewInstance(int requestCode, CharSequence message,
																			 @Nullable String positiveText,
																			 @Nullable String negativeText,
																			 AddressCompleteMessage addressCompleteMessage,
																			 @Nullable Bundle data, boolean cancellable,
																			 int dialogType) {
		// A non-null caller bundle is reused as is and gains DIALOG_TYPE only if absent; if it
		// already holds, say, 3 while dialogType is 1, the dialog shows type 1 but the callback
		// bundle still says 3.
		Bundle extra = (data == null) ? new Bundle() : data;
		if(!extra.containsKey(DIALOG_TYPE)) {
			extra.putInt(DIALOG_TYPE, dialogType);
		}

		Bundle args = new Bundle();
		args.putInt(ARG_REQUEST_CODE, requestCode);
		args.putCharSequence(ARG_MESSAGE, message);
		args.putBoolean(ARG_IS_CANCELLABLE, cancellable);
		args.putInt(DIALOG_TYPE, dialogType);
		args.putParcelable(ADDRESS_SERVICEABILITY_API_RESPONSE_DATA, addressCompleteMessage);
		args.putString(ARG_POSITIVE_BUTTON_TEXT, positiveText);
		args.putString(ARG_NEGATIVE_BUTTON_TEXT, negativeText);
		// extra data handed back to the callback on confirmation or cancellation
		args.putBundle(ARG_DATA, extra);

		AlcoholAddressVerificationDialogFragmentBB2 fragment = new AlcoholAddressVerificationDialogFragmentBB2();
		fragment.setArguments(args);
		return fragment;
	}


	@Override
	public void _nr_setTrace(Trace trace) {
		_nr_trace = trace;
	}

	/**
	 * Callback priority: the fragment set by setFragmentContext, then the target fragment, then
	 * the host context; the first one that implements the interface wins.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (fragmentContext instanceof ConfirmationDialogFragmentBB2.ConfirmationDialogCallback) {
			dialogCallback = (ConfirmationDialogFragmentBB2.ConfirmationDialogCallback)fragmentContext;
		}else if (getTargetFragment() instanceof ConfirmationDialogFragmentBB2.ConfirmationDialogCallback) {
			dialogCallback = (ConfirmationDialogFragmentBB2.ConfirmationDialogCallback) getTargetFragment();
		} else if (context instanceof ConfirmationDialogFragmentBB2.ConfirmationDialogCallback) {
			dialogCallback = (ConfirmationDialogFragmentBB2.ConfirmationDialogCallback) context;
		}
	}

	/**
	 * Must be called before the dialog attaches, because onAttach reads it only once.
	 */
	public void setFragmentContext(Fragment targetFragment) {
		this.fragmentContext = targetFragment;
	}


	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The binding is inflated with no parent and used as the alert dialog's custom view.
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.bb2_dialog_layout_alcohol_address_verification, null, false);
		View layoutView = dialogBinding.getRoot();
		builder.setView(layoutView);
		final Dialog dialog = builder.create();
		// Taps outside never close the dialog, whatever the cancellable flag says.
		dialog.setCanceledOnTouchOutside(false);
		if (dialog.getWindow() != null) {
			Rect dialogBounds = new Rect();
			// Width is the visible frame width minus 2 × 5 px; a 1080 px frame gives a 1070 px
			// wide window, while height wraps the content.
			dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(dialogBounds);
			int dialogHeight = dialogBounds.height();
			int dialogWidth = dialogBounds.width();
			int padding = 5;
			dialog.getWindow().setLayout(dialogWidth - 2 * padding, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		}
		// Binding runs after the dialog is built, so views are filled before the dialog is first
		// shown.
		bindLayoutView(layoutView, getArguments());
		return dialog;
	}


	/**
	 * Logo URL comes from the current entry context.
	 */
	@Override
	public String getToolbarTitleImageUrl() {
		return BBEntryContextManager.getInstance().getCurrentEcLogo();
	}

	/**
	 * Uses the entry-context display name, falling back to a string resource when it is empty,
	 * then lowercases the result.
	 */
	@Override
	public String getToolbarTitleText() {
		String displayName = BBEntryContextManager.getInstance().getDisplayNameFromEntryContextMappingInfo();
		if(TextUtils.isEmpty(displayName)) displayName = getString(R.string.bigbasket);
		return displayName.toLowerCase();
	}

	/**
	 * Same value as getToolbarTitleText, provided for the dialog toolbar.
	 */
	@Override
	public String getDialogToolbarTitleText() {
		String displayName = BBEntryContextManager.getInstance().getDisplayNameFromEntryContextMappingInfo();
		if(TextUtils.isEmpty(displayName)) displayName = getString(R.string.bigbasket);
		return displayName.toLowerCase();
	}

	/**
	 * Maps each known dialog type to its title resource; any other type, including 0, uses the
	 * toolbar title text.
	 */
	public String getTitle() {
        switch (dialogType) {
            case DIALOG_TYPE_SHOW_REDIRECTING_TO_GROCERIES_SHOPPING_DIALOG:
                return getString(R.string.dialog_title_redirecting_to_grocery_shopping);
            case DIALOG_TYPE_SHOW_ALCOHOL_ADDRESS_CONFIRMATION_DIALOG:
                return getString(R.string.dialog_title_confirm_alcohol_address);
            case DIALOG_TYPE_SHOW_ALCOHOL_ADDRESS_PARTIAL_DIALOG:
                return getString(R.string.dialog_title_add_alcohol_address_partial);
            case DIALOG_TYPE_SHOW_UNABLE_TO_DELIVER_ALCOHOL_DIALOG:
                return getString(R.string.dialog_title_unable_to_deliver_alcohol_to_the_address);
            case DIALOG_TYPE_SHOW_ALCOHOL_AGE_VERIFICATION_FAILED_DIALOG:
                return getString(R.string.dialog_title_verification_failed);
            default:
                return getToolbarTitleText();
        }
    }
}
