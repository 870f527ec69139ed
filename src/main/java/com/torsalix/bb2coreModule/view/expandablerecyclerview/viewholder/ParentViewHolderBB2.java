package com.torsalix.bb2coreModule.view.expandablerecyclerview.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of a parent row: a click on the row expands or collapses it and tells the listener (the
 * adapter, or a pinned header's decorator).
 */
public class ParentViewHolderBB2 extends RecyclerView.ViewHolder implements View.OnClickListener {

    public interface ParentListItemExpandCollapseListener {
        void onParentListItemExpanded(int position);

        void onParentListItemCollapsed(int position);
    }

    private ParentListItemExpandCollapseListener listener;
    private boolean expanded;
    private int position = RecyclerView.NO_POSITION;

    public ParentViewHolderBB2(View itemView) {
        super(itemView);
        enableClickToExpand(true);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setParentListItemExpandCollapseListener(ParentListItemExpandCollapseListener listener) {
        this.listener = listener;
    }

    /** The row's position for a copy of the row that is not in the list (a pinned header). */
    public void setPosition(int position) {
        this.position = position;
    }

    public void enableClickToExpand(boolean enable) {
        itemView.setOnClickListener(enable ? this : null);
    }

    public void removeMainItemClickToExpand() {
        enableClickToExpand(false);
    }

    private int getParentPosition() {
        int adapterPosition = getAdapterPosition();
        return adapterPosition != RecyclerView.NO_POSITION ? adapterPosition : position;
    }

    public void expandView() {
        setExpanded(true);
        if (listener != null) listener.onParentListItemExpanded(getParentPosition());
    }

    public void collapseView() {
        setExpanded(false);
        if (listener != null) listener.onParentListItemCollapsed(getParentPosition());
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            collapseView();
        } else {
            expandView();
        }
    }
}
