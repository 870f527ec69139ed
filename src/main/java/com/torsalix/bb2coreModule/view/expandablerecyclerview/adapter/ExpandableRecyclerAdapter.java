package com.torsalix.bb2coreModule.view.expandablerecyclerview.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.model.ParentListItem;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.model.ParentWrapperBB2;
import com.torsalix.bb2coreModule.view.expandablerecyclerview.viewholder.ParentViewHolderBB2;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of parent rows, each followed by its child rows while it is expanded. The rows stand in
 * one flat list: a parent as a ParentWrapperBB2, a child as itself. View types 0 and 2 are parent
 * rows (2: a parent shown without children), the others child rows; the view type is set as the
 * R.id.view_type tag of the group a holder is made for.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolderBB2, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ParentViewHolderBB2.ParentListItemExpandCollapseListener {

    protected List<Object> mItemList = new ArrayList<>();

    public ExpandableRecyclerAdapter(@NonNull List<? extends ParentListItem> parentItemList) {
        setParentItemList(parentItemList);
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childListItem);

    /** Replaces the rows; parents that are initially expanded show their children. */
    public void setParentItemList(List<? extends ParentListItem> parentItemList) {
        mItemList = new ArrayList<>();
        if (parentItemList != null) {
            for (ParentListItem parent : parentItemList) {
                ParentWrapperBB2 wrapper = new ParentWrapperBB2(parent);
                mItemList.add(wrapper);
                if (wrapper.isExpanded() && parent.getChildItemList() != null) {
                    mItemList.addAll(parent.getChildItemList());
                }
            }
        }
        notifyDataSetChanged();
    }

    protected Object getListItem(int position) {
        return position >= 0 && position < mItemList.size() ? mItemList.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getListItem(position) instanceof ParentWrapperBB2 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        viewGroup.setTag(R.id.view_type, viewType);
        if (viewType == 0 || viewType == 2) {
            PVH holder = onCreateParentViewHolder(viewGroup);
            holder.setParentListItemExpandCollapseListener(this);
            return holder;
        }
        return onCreateChildViewHolder(viewGroup);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object item = getListItem(position);
        if (item instanceof ParentWrapperBB2) {
            ParentWrapperBB2 wrapper = (ParentWrapperBB2) item;
            PVH parentViewHolder = (PVH) holder;
            parentViewHolder.setExpanded(wrapper.isExpanded());
            onBindParentViewHolder(parentViewHolder, position, wrapper.getParentListItem());
        } else {
            onBindChildViewHolder((CVH) holder, position, item);
        }
    }

    /** Shows the children of the parent row at position (a position in the flat list). */
    @Override
    public void onParentListItemExpanded(int position) {
        Object item = getListItem(position);
        if (!(item instanceof ParentWrapperBB2) || ((ParentWrapperBB2) item).isExpanded()) return;
        ParentWrapperBB2 wrapper = (ParentWrapperBB2) item;
        wrapper.setExpanded(true);
        List<?> children = wrapper.getChildItemList();
        if (children != null && !children.isEmpty()) {
            mItemList.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        }
    }

    /** Hides the children of the parent row at position. */
    @Override
    public void onParentListItemCollapsed(int position) {
        Object item = getListItem(position);
        if (!(item instanceof ParentWrapperBB2) || !((ParentWrapperBB2) item).isExpanded()) return;
        ParentWrapperBB2 wrapper = (ParentWrapperBB2) item;
        wrapper.setExpanded(false);
        List<?> children = wrapper.getChildItemList();
        if (children != null && !children.isEmpty()) {
            mItemList.subList(position + 1, position + 1 + children.size()).clear();
            notifyItemRangeRemoved(position + 1, children.size());
        }
    }

    public void notifyParentItemChanged(int parentPosition) {
        notifyItemChanged(parentPosition);
    }

    /** The parent at parentPosition got itemCount children from childPositionStart on. */
    public void notifyChildItemRangeInserted(int parentPosition, int childPositionStart, int itemCount) {
        Object item = getListItem(parentPosition);
        if (!(item instanceof ParentWrapperBB2) || !((ParentWrapperBB2) item).isExpanded()) return;
        List<?> children = ((ParentWrapperBB2) item).getChildItemList();
        int start = parentPosition + 1 + childPositionStart;
        mItemList.addAll(start, children.subList(childPositionStart, childPositionStart + itemCount));
        notifyItemRangeInserted(start, itemCount);
    }

    /** The parent at parentPosition lost itemCount children from childPositionStart on. */
    public void notifyChildItemRangeRemoved(int parentPosition, int childPositionStart, int itemCount) {
        Object item = getListItem(parentPosition);
        if (!(item instanceof ParentWrapperBB2) || !((ParentWrapperBB2) item).isExpanded()) return;
        int start = parentPosition + 1 + childPositionStart;
        mItemList.subList(start, start + itemCount).clear();
        notifyItemRangeRemoved(start, itemCount);
    }
}
