/*
 * Listens to a RecyclerView that uses a LinearLayoutManager and, when scrolling stops, works out
 * how much of each visible row lies inside the list's on-screen area. notifyFlutterViews gathers
 * (flutter view, visibility percentage) pairs from checkAndNotifyFlutterViews, pauses every one
 * except the most visible, and plays that one only if it reaches
 * MAX_VIDEO_PLAY_THRESHOLD_PERCENTAGE.
 */
package com.torsalix.homemodule.views.customviews.section

import android.graphics.Rect
import android.util.Pair
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torsalix.bb2coreModule.common.LoggerBB2
import com.torsalix.bb2coreModule.flutter.views.BBFlutterView
import com.torsalix.bb2coreModule.flutter.views.FlutterSectionView
import com.torsalix.homemodule.R

abstract class BBScrollListener : RecyclerView.OnScrollListener() {
    // Only checks the view type tag; no flutter view is reported back.
    private fun checkAndNotifyFlutterViews(
        position: Int,
        view: View,
        visibilityPercentage: Int,
        isScrolling: Boolean
    ): Pair<BBFlutterView, Int>? {
        (view.getTag(R.id.flutter_view_type_tag) as String?)?.apply {
            FlutterSectionView.isFlutterSection(this)
        }

        return null

    }

    private fun notifyFlutterViews(recyclerView: RecyclerView, isScrolling: Boolean) {
        // The cast throws if the layout manager is null or is not a LinearLayoutManager.
        val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
        val firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition()
        val listViewRect = Rect()
        // Global coordinates put the list and each child in the same space, so their edges can be
        // subtracted.
        recyclerView.getGlobalVisibleRect(listViewRect)
        val flutterPostionList = ArrayList<Pair<BBFlutterView, Int>>()
        for (i in firstVisiblePosition..lastVisiblePosition) {
            val childRect = Rect()
            val childView = linearLayoutManager.findViewByPosition(i)
            if (childView != null) {
                childView.getGlobalVisibleRect(childRect)
                // Height of the child that lies inside the list's visible area
                var measuredHeight = 0
                // The child's visible rect is already clipped. If the list spans 100..1100 and the
                // child 900..1100, it touches the bottom edge, giving 1100-900=200. A child at
                // 100..400 gives 400-100=300.
                if (childRect.bottom >= listViewRect.bottom) {
                    measuredHeight = listViewRect.bottom - childRect.top
                } else {
                    measuredHeight = childRect.bottom - listViewRect.top
                }

                // A zero-height child counts as 0% so there is no division by zero. 200 visible px
                // of a 400 px child gives 50.
                var visibilityPercentage = if (childView.height == 0) {
                   0
                } else {
                   (measuredHeight * 100) / childView.height
                }

                // Caps the value so a row can never count as more than fully visible.
                if(visibilityPercentage> 100) visibilityPercentage=100

                val flutterViewVisibility = checkAndNotifyFlutterViews(i,childView,visibilityPercentage,isScrolling)
                if (flutterViewVisibility != null){
                     flutterPostionList.add(flutterViewVisibility)
                }

            }
        }

        // Only the most visible flutter view may play, and only above the threshold
        if(flutterPostionList.size >0) {
            var maxPair: Pair<BBFlutterView, Int> = flutterPostionList[0]
            // Starting at 0 means that if every pair is 0%, the first pair stays the choice.
            var maxPercentage: Int = 0
            for (pair in flutterPostionList) {
                // The strict comparison keeps the earlier position when two views tie.
                if(pair.second >maxPercentage){
                    maxPercentage = pair.second
                    maxPair= pair
                }
            }

            // All pairs except the chosen one are paused below.
            flutterPostionList.remove(maxPair)
            for (pair in flutterPostionList) {
                pair.first.playOrPauseVideo(false)
            }

            // At 50% the view plays. At 49% it stays paused along with the rest.
            if(maxPair.second >= MAX_VIDEO_PLAY_THRESHOLD_PERCENTAGE){
                maxPair.first.playOrPauseVideo(true)
            }
        }

        flutterPostionList.clear()
    }

    /**
     * Only the idle state recomputes playback. Dragging calls an empty hook, and settling only
     * logs.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                onScrollStarted(recyclerView)
            }
            RecyclerView.SCROLL_STATE_IDLE ->  {
                onScrollEnded(recyclerView)
            }
            RecyclerView.SCROLL_STATE_SETTLING -> {
                LoggerBB2.d("FlutterScroll", "Scroll state settling")
            }
        }
        super.onScrollStateChanged(recyclerView, newState)
    }

    private fun onScrollEnded(recyclerView: RecyclerView) {
        notifyFlutterViews(recyclerView, false)
    }

    private fun onScrollStarted(recyclerView: RecyclerView) {}

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
    }

}

/**
 * Minimum visibility percentage, inclusive, that the most visible flutter view needs before it is
 * told to play.
 */
const val MAX_VIDEO_PLAY_THRESHOLD_PERCENTAGE= 50
