/*
 * Holds typed references to twelve views of the alcohol address verification dialog layout, and
 * offers bind and inflate entry points that resolve to that layout resource. Each overload without
 * a component delegates to the matching one that takes a component, passing DataBindingUtil's
 * default component. The overloads that take a component cast the ViewDataBinding returned by bind
 * or inflateInternal to this type. Fields are final and set once in the constructor, so a binding
 * instance keeps pointing at the same views.
 */
package com.torsalix.homemodule.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torsalix.homemodule.R;

public abstract class Bb2DialogLayoutAlcoholAddressVerificationBinding extends ViewDataBinding {
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView imgErrorInfoIcon;

  @NonNull
  public final LinearLayout layoutAddressVerification;

  @NonNull
  public final TextView txtDeliveryAddress;

  @NonNull
  public final TextView txtDialogMsg;

  @NonNull
  public final TextView txtDialogTitle;

  @NonNull
  public final TextView txtEntrySectionMsg1;

  @NonNull
  public final TextView txtEntrySectionMsg2;

  @NonNull
  public final TextView txtEntrySectionMsg3;

  @NonNull
  public final TextView txtFooterNote;

  /**
   * _localFieldCount goes straight to ViewDataBinding, and the view arguments arrive already cast,
   * in parameter order rather than in layout order.
   */
  public Bb2DialogLayoutAlcoholAddressVerificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnCancel, Button btnConfirm, View divider,
      ImageView imgErrorInfoIcon, LinearLayout layoutAddressVerification, TextView txtDeliveryAddress,
      TextView txtDialogMsg, TextView txtDialogTitle, TextView txtEntrySectionMsg1,
      TextView txtEntrySectionMsg2, TextView txtEntrySectionMsg3, TextView txtFooterNote) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.divider = divider;
    this.imgErrorInfoIcon = imgErrorInfoIcon;
    this.layoutAddressVerification = layoutAddressVerification;
    this.txtDeliveryAddress = txtDeliveryAddress;
    this.txtDialogMsg = txtDialogMsg;
    this.txtDialogTitle = txtDialogTitle;
    this.txtEntrySectionMsg1 = txtEntrySectionMsg1;
    this.txtEntrySectionMsg2 = txtEntrySectionMsg2;
    this.txtEntrySectionMsg3 = txtEntrySectionMsg3;
    this.txtFooterNote = txtFooterNote;
  }

  /**
   * Binds to a view that is already inflated, which is expected to be the root of
   * bb2_dialog_layout_alcohol_address_verification.
   */
  public static Bb2DialogLayoutAlcoholAddressVerificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static Bb2DialogLayoutAlcoholAddressVerificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout parameters and the returned root view
    // is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static Bb2DialogLayoutAlcoholAddressVerificationBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (Bb2DialogLayoutAlcoholAddressVerificationBinding)bind(component, view, R.layout.bb2_dialog_layout_alcohol_address_verification);
  }

  @Deprecated
  @NonNull
  public static Bb2DialogLayoutAlcoholAddressVerificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (Bb2DialogLayoutAlcoholAddressVerificationBinding)inflateInternal(inflater, R.layout.bb2_dialog_layout_alcohol_address_verification, root, attachToRoot, component);
  }

  @NonNull
  public static Bb2DialogLayoutAlcoholAddressVerificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must place the root view, for
    // example as dialog content.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static Bb2DialogLayoutAlcoholAddressVerificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passing null as the parent and false for attachment is what makes the no-parent overloads
    // leave the root view detached.
    return (Bb2DialogLayoutAlcoholAddressVerificationBinding)inflateInternal(inflater, R.layout.bb2_dialog_layout_alcohol_address_verification, null, false, component);
  }
}
