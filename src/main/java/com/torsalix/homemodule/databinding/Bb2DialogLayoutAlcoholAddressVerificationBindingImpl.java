/*
 * Concrete binding for the dialog layout: it maps the inflated view tree into a thirteen-slot
 * array and hands each slot to the typed fields of the parent. The layout declares no variables or
 * observable fields, so setVariable, onFieldChange and executeBindings do no binding work. The
 * only state is mDirtyFlags, which invalidateAll sets and executeBindings clears while holding a
 * lock on this instance.
 */
package com.torsalix.homemodule.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.torsalix.homemodule.R;

public class Bb2DialogLayoutAlcoholAddressVerificationBindingImpl extends Bb2DialogLayoutAlcoholAddressVerificationBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slot indices in the bindings array; slot 0 holds the
        // root LinearLayout, which has no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.txtDialogTitle, 1);
        sViewsWithIds.put(R.id.divider, 2);
        sViewsWithIds.put(R.id.layoutAddressVerification, 3);
        sViewsWithIds.put(R.id.txtEntrySectionMsg1, 4);
        sViewsWithIds.put(R.id.txtDeliveryAddress, 5);
        sViewsWithIds.put(R.id.txtEntrySectionMsg2, 6);
        sViewsWithIds.put(R.id.txtEntrySectionMsg3, 7);
        sViewsWithIds.put(R.id.imgErrorInfoIcon, 8);
        sViewsWithIds.put(R.id.txtDialogMsg, 9);
        sViewsWithIds.put(R.id.btnConfirm, 10);
        sViewsWithIds.put(R.id.btnCancel, 11);
        sViewsWithIds.put(R.id.txtFooterNote, 12);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public Bb2DialogLayoutAlcoholAddressVerificationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: the root in slot 0 plus the twelve id-mapped views in slots 1 to
        // 12.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private Bb2DialogLayoutAlcoholAddressVerificationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to match the parent's parameters, for example btnCancel comes
        // from slot 11 and txtDialogTitle from slot 1.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[10]
            , (android.view.View) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The binding starts dirty, so the first pending rebind runs executeBindings once and
        // clears the flag.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, since the layout tracks no variables or fields.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for every variableId without storing the value, since the layout has no
        // variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * The constructor's call to invalidateAll overwrites this all-ones starting value, and any
     * nonzero value makes hasPendingBindings return true.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
