/*
 * Lets data binding turn a view inflated from this module's one binding layout into its generated
 * binding class. A layout id is mapped to a small local id, the root view's tag is checked, and
 * the matching binding is built. Unknown ids yield null so another mapper can try. The inner
 * lookups translate layout tags to layout ids and BR ids to names, and collectDependencies chains
 * in the base adapters mapper.
 */
package com.torsalix.homemodule;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.torsalix.homemodule.databinding.Bb2DialogLayoutAlcoholAddressVerificationBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every lookup here covers only this module's layouts; anything else falls through to null or 0.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1, because SparseIntArray.get returns 0 for a missing key and 0 therefore
   * means "not ours".
   */
  private static final int LAYOUT_BB2DIALOGLAYOUTALCOHOLADDRESSVERIFICATION = 1;

  /**
   * Maps the module's one data binding layout to its local id; any other layout id gives 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bb2_dialog_layout_alcohol_address_verification, LAYOUT_BB2DIALOGLAYOUTALCOHOLADDRESSVERIFICATION);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module reads as 0, skips the block and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The root's tag names the layout it was inflated from.
      if (localizedLayoutId == LAYOUT_BB2DIALOGLAYOUTALCOHOLADDRESSVERIFICATION) {
        // The "_0" suffix marks the root view of the default layout variant; a tag from another
        // variant or layout is rejected with its value in the message.
        if ("layout/bb2_dialog_layout_alcohol_address_verification_0".equals(tag)) {
          return new Bb2DialogLayoutAlcoholAddressVerificationBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bb2_dialog_layout_alcohol_address_verification is invalid. Received: " + tag);
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the module's layouts has a merge root, so a group of views is never bound.
    if (views == null || views.length == 0) {
      return null;
    }
    // The tag is still required here, but nothing is ever built, so the method returns null in
    // every case.
    if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0) {
      if (views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Maps a layout tag back to its R.layout id; null and unknown tags both give 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only BR id 0 ("_all") is known; any other id gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Adds the mapper for the library's own base adapters, so its bindings resolve through this
    // chain too.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // 0 is the id data binding uses to mean every bindable property.
      sKeys.put(0, "_all");
    }

    private InnerBrLookup() {}
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      // The key is the same tag string checked in getDataBinder; the two must stay equal.
      sKeys.put("layout/bb2_dialog_layout_alcohol_address_verification_0", R.layout.bb2_dialog_layout_alcohol_address_verification);
    }

    private InnerLayoutIdLookup() {}
  }
}
