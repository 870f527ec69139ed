/*
 * A RecyclerView holder whose whole item view acts as one click target that forwards to
 * OnSectionItemClickListenerBB2. Clicks do nothing until setParamsForClickEvent has supplied a
 * non-null context, section and item.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.commonsectionview.section.interfaces.OnSectionItemClickListenerBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.AnalyticsAttr;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;

public class InvisibleViewHolderBB2 extends RecyclerView.ViewHolder implements View.OnClickListener {

	private int sectionItemPosInPage;
	private SectionItem invisibleSectionItem;
	private String screenName;
	private Context context;
	private JavelinSection sectionBB2;
	private AnalyticsAttr analyticsAttrsHashMap;

	public InvisibleViewHolderBB2(View itemView) {
		super(itemView);
		itemView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// It can be RecyclerView.NO_POSITION (-1) while a layout update is pending; that value is
		// still stored as the tag.
		int sectionItemPos = getAdapterPosition();
		if (context != null && invisibleSectionItem != null && sectionBB2 != null) {
			// Both positions are put on the clicked view as tags before it is handed to the
			// listener's onClick.
			view.setTag(R.id.sectionItemPos, sectionItemPos);
			view.setTag(R.id.sectionItemPosInPage, sectionItemPosInPage);
			// Casts the context to AppOperationAwareBB2 and uses its current activity; a context
			// that does not implement that interface throws ClassCastException.
			new OnSectionItemClickListenerBB2<>(((AppOperationAwareBB2) context).getCurrentActivity(), sectionBB2,
					invisibleSectionItem, screenName, analyticsAttrsHashMap).onClick(view);
		}
	}

	public void setParamsForClickEvent(Context context, String screenName, JavelinSection section,
										SectionItem invisibleSectionItem, int sectionItemPosInPage,
										AnalyticsAttr mAnalyticsAttrsHashMap) {
		this.context = context;
		this.screenName = screenName;
		this.sectionBB2 = section;
		this.invisibleSectionItem = invisibleSectionItem;
		this.sectionItemPosInPage = sectionItemPosInPage;
		this.analyticsAttrsHashMap = mAnalyticsAttrsHashMap;
	}
}
