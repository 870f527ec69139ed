/*
 * Feeds a view pager ready-made product fragments, one per page, titled by the sub-category name
 * at the same index.
 */
package com.bralefen.app.v2.topup.adapter

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.bralefen.app.v2.topup.fragment.SubCategoryProductFragment
import com.bralefen.app.v2.topup.model.SubCategory

import java.util.ArrayList

class TopUpAdapter(
    var fm: FragmentManager?,
    var fragmentList: ArrayList<SubCategoryProductFragment>,
    var categoriesList: ArrayList<SubCategory>
) : FragmentStatePagerAdapter(fm!!) {
    override fun getItem(position: Int): SubCategoryProductFragment {
        return fragmentList.get(position)
    }

    override fun getCount(): Int {
        return fragmentList.size
    }

    /**
     * Indexes categoriesList by the fragment position, so it needs at least as many entries as
     * fragmentList.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return categoriesList.get(position).name
    }
}
