package com.solnebex.kapchatsdk.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.solnebex.kapchatsdk.KapchatHelper;
import com.solnebex.kapchatsdk.KapchatMessageList;
import com.solnebex.kapchatsdk.R;

class KapchatScreenActivity$1 extends RecyclerView.OnScrollListener {
    final KapchatScreenActivity this$0;

    KapchatScreenActivity$1(KapchatScreenActivity kapchatScreenActivity) {
        this.this$0 = kapchatScreenActivity;
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // State 0 is idle: once scrolling stops, a visible date label animates out.
        if (newState == 0 && this.this$0.timeLayout.getVisibility() == View.VISIBLE) {
            Animation loadAnimation = AnimationUtils.loadAnimation(this.this$0, R.anim.kapchatanimatetop);
            this.this$0.timeLayout.startAnimation(loadAnimation);
            loadAnimation.setAnimationListener(new KapchatScreenActivity$1$1(this));
        }
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int findFirstVisibleItemPosition = this.this$0.layoutManager.findFirstVisibleItemPosition();
        // At the top of the list, local paging runs first and then server paging. The flag is
        // cleared so one scroll to the top fires one local request.
        if (findFirstVisibleItemPosition == 0) {
            if (this.this$0.isPagination) {
                this.this$0.isPagination = Boolean.valueOf(false);
                // The limit grows by 20 per page: 20, 40, 60.
                this.this$0.nPageLimit = this.this$0.nPageLimit + 20;
                this.this$0.callpagination("" + this.this$0.nPageLimit);
            } else if (this.this$0.isPaginationFromServer) {
                this.this$0.getPaginationFromServer();
            }
            this.this$0.timeLayout.setVisibility(View.GONE);
        } else if (findFirstVisibleItemPosition > 0) {
            try {
                this.this$0.timeLayout.setVisibility(View.VISIBLE);
                // The label shows the date of the first visible message; a non-numeric send date
                // is caught and logged.
                this.this$0.timeLayout.setText(KapchatHelper.getFormattedDate(this.this$0, Long.parseLong(((KapchatMessageList) this.this$0.messageLists.get(findFirstVisibleItemPosition)).getSendDate())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
