/*
 * Callbacks that FlutterSectionView raises: section data changed by Flutter, a row that needs a
 * refresh after a height update, and a bound view with its first item.
 */
package com.torsalix.bb2coreModule.flutter.views

import android.view.View

import com.torsalix.bb2coreModule.javelin.entity.SectionItem
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection

interface FlutterSectionViewEventListener {
    fun onFlutterSectionDataUpdated(data: Any, sectionId: Int, sectionPosition: Int, requireRefresh: Boolean)

    fun onFlutterSectionUpdated(position: Int)

    fun onFlutterViewDisplayed(view: View, sectionItem: SectionItem?, javelinSection: JavelinSection)
}
