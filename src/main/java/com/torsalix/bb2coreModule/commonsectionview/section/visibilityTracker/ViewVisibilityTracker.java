/*
 * Finds out which registered views are on screen far enough and reports them in batches to a
 * listener. Registering a view stores a ViewTrackingInfo in a concurrent map keyed by id and asks
 * for a check. A pre-draw listener on the activity's decor view also asks for one before each
 * frame. Requests are merged by a flag, so at most one runnable is waiting, posted 100 ms ahead on
 * a Handler. When the runnable runs, it tests each entry, splits the views into visible and
 * invisible lists, takes each tested entry out of the map and passes both lists to the listener.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.visibilityTracker;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 ********************************************************************************
 * @file : ViewVisibilityTracker
 * @brief : This class is responsible for tracking the visibility of views on screen.
 ********************************************************************************
 */
public class ViewVisibilityTracker {

    /**
     * Views waiting to be checked, keyed by their tracking id. A ConcurrentHashMap lets the
     * runnable remove entries through the key iterator while other code adds them, without a
     * ConcurrentModificationException.
     */
    private ConcurrentHashMap<String, ViewTrackingInfo> bannerViewWeakHashMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, ViewTrackingInfo> adImageViewWeakHashMap = new ConcurrentHashMap<>();


    /**
     * The delay lets many pre-draw callbacks in a row merge into one check.
     */
    private static final long VISIBILITY_CHECK_DELAY_MILLIS = 100L;
    /**
     * Used instead of the constructor's percentage when that percentage is zero or negative.
     */
    private static final int MIN_VISIBLE_PERCENTAGE_VIEWED = 60;
    /**
     * True from the moment a check is posted until the runnable starts. This keeps at most one
     * runnable queued.
     */
    private boolean mIsVisibilityCheckScheduled;
    private Handler mVisibilityHandler;
    private VisibilityChecker mVisibilityChecker;
    private ViewTreeObserver.OnPreDrawListener mOnPreDrawListener;
    private Runnable mVisibilityRunnable;
    private VisibilityTrackerListener mVisibilityTrackerListener;
    private int minVisiblePercentageViewed;

    public  ViewVisibilityTracker(Activity activity, int minVisibleSectionItemViewedPer){
        this.minVisiblePercentageViewed = minVisibleSectionItemViewedPer;
        initVisibilityTracker(activity);
    }

    /**
     * Creates a listener on ViewTreeObserver which gets called prior to on draw event of view tree.
     * This listener calls scheduleVisibilityCheck() which checks if runnable is scheduled or not.
     * If it's scheduled it just returns. There after the runnable checks one by one view in bannerViewWeakHashMap
     * if it's visible on screen or not using isViewVisibleV2 method.
     * All the visible views are added in visibleViews list. All the invisible views are added in inVisibleViews list.
     * Lists are passed to VisibilityTrackerListener onVisibilityChanged method.
     */
    public void initVisibilityTracker(Activity activity){
        if(activity==null)
            return;

        // The observer of the decor view fires for pre-draw passes anywhere in the activity's view
        // hierarchy.
        ViewTreeObserver viewTreeObserver = activity.getWindow().getDecorView().getViewTreeObserver();
        // A Handler made with no arguments binds to the Looper of the current thread, so the
        // constructor must run on a thread that has a Looper, usually the main thread.
        mVisibilityHandler  = new Handler();
        mVisibilityChecker  = new VisibilityChecker();
        mVisibilityRunnable = new VisibilityRunnable();

        // Adding a listener to an observer that is no longer alive throws, so the tracker only
        // logs in that case.
        if(viewTreeObserver.isAlive()){
            mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    scheduleVisibilityCheck();
                    // Returning true lets the frame draw as normal.
                    return true;
                }
            };
            viewTreeObserver.addOnPreDrawListener(mOnPreDrawListener);
        }else {
            LoggerBB2.d(ViewVisibilityTracker.class.getSimpleName(), "Visibility tracker root view is not alive");
        }
    }

    private void scheduleVisibilityCheck(){
        if(mIsVisibilityCheckScheduled)
            return;

        // The flag is set before posting. Further calls return early until run() clears it.
        mIsVisibilityCheckScheduled = true;
        if(mVisibilityHandler!=null && mVisibilityRunnable!=null){
            mVisibilityHandler.postDelayed(mVisibilityRunnable, VISIBILITY_CHECK_DELAY_MILLIS);
        }
    }

    /**
     * The three lists are reused on every run and cleared once the listener returns. A listener
     * that keeps them must copy them.
     */
    public class VisibilityRunnable implements Runnable {

        private final List<View> mVisibleViews = new ArrayList<>();
        private final List<View> mInvisibleViews = new ArrayList<>();
        private final List<ViewTrackingInfo> mViewTrackingInfoList = new ArrayList<>();

        @Override
        public void run() {
            try {
                // The flag is cleared first, so a registration or frame during this pass can queue
                // the next check.
                mIsVisibilityCheckScheduled = false;

                Iterator<String> keyIterator = null;
                if(bannerViewWeakHashMap!=null && !bannerViewWeakHashMap.isEmpty()) {
                    keyIterator = bannerViewWeakHashMap.keySet().iterator();
                }

                if(keyIterator!=null) {
                    while (keyIterator.hasNext()) {
                        String key = keyIterator.next();
                        // Entries with empty keys are dropped without being tested.
                        if(TextUtils.isEmpty(key)) {
                            keyIterator.remove();
                            continue;
                        }

                        ViewTrackingInfo trackingInfo = bannerViewWeakHashMap.get(key);
                        if (trackingInfo == null) {
                            continue;
                        }
                        final View view = trackingInfo.getView();
                        int minPercentage = trackingInfo.mMinVisiblePercent;
                        boolean isViewVisible;
                        // When the parent is a View, the threshold is measured against the
                        // parent's area. The child view is still the one reported.
                        if (trackingInfo.getView().getParent() instanceof View) {
                            View parentView = (View) trackingInfo.getView().getParent();
                            isViewVisible = VisibilityChecker.isViewVisibleV2(parentView, minPercentage);
                            LoggerBB2.d("weakHashMapWeakHashMap", " bannerViewWeakHashMap -- Size inside while loop Parent = " + bannerViewWeakHashMap.size() + " View = " + parentView.toString() + " id= " + key + " isViewVisible= " + isViewVisible);
                        } else {

                            isViewVisible = VisibilityChecker.isViewVisibleV2(view, minPercentage);
                            LoggerBB2.d("weakHashMapWeakHashMap", " bannerViewWeakHashMap -- Size inside while loop Parent = " + bannerViewWeakHashMap.size() + " View = " + view.toString() + " id= " + key + " isViewVisible= " + isViewVisible);
                        }
                        if (isViewVisible) {
                            mVisibleViews.add(view);
                            // Tag data is read again at report time so the listener gets the
                            // view's current section and positions.
                            trackingInfo.readDataFromView();
                            mViewTrackingInfoList.add(trackingInfo);
                        } else {
                            //reset the seen flag of items whose views are not visible
                            SectionItem sectionItem = (SectionItem) view.getTag(R.id.section_item_tag_id);
                            if (sectionItem != null)
                                sectionItem.setItemSeen(false);

                            mInvisibleViews.add(view);
                        }
                        // Every entry that is tested is removed, visible or not. A view is
                        // therefore reported once for each time it is added and must be registered
                        // again to be checked again.
                        keyIterator.remove();
                    }
                }

                // The listener is called even when both lists are empty.
                if(mVisibilityTrackerListener!=null){
                    mVisibilityTrackerListener.onVisibilityChanged(mVisibleViews, mInvisibleViews, mViewTrackingInfoList);
                }

                mVisibleViews.clear();
                mInvisibleViews.clear();
                mViewTrackingInfoList.clear();
            } catch (Exception e) {
                LoggerBB2.logFirebaseException(e);
            }
        }
    }

    public void setVisibilityTrackerListener(VisibilityTrackerListener visibilityTrackerListener) {
        mVisibilityTrackerListener = visibilityTrackerListener;
    }

    public static class TrackingInfo {
        public View mRootView;
        public int mMinVisiblePercent;
    }

    public interface VisibilityTrackerListener {
        void onVisibilityChanged(List<View> visibleViews, List<View> invisibleViews, List<ViewTrackingInfo> viewTrackingInfoList);
    }

    /**
     * Offers a static percentage check based on isShown and an instance check that reuses one
     * Rect.
     */
    public static class VisibilityChecker{
        private final Rect mClipRect = new Rect();

        /**
        *@param percentageView This is the % of the total View area that should visible on screen. Sample percentageView value = 60 meaning 60% of the view area should be visible on screen.
        *       For checking the visibility of the full view use percentageView with value 100
        */
        public static boolean isViewVisibleV2(View view, int percentageView) {
            if (view == null)
                return false;

            Pair<Integer, Boolean> visiblePercentNVisibleBool = getVisiblePercent(view, percentageView);
            boolean isVisible = false;
            // Example: a 200x100 view with 200x70 on screen gives 70 percent, which meets a
            // threshold of 60. A sentinel of -1 or false always counts as not visible.
            if(visiblePercentNVisibleBool.first>-1 && visiblePercentNVisibleBool.second){
                if(visiblePercentNVisibleBool.first >= percentageView)
                    isVisible = true;
            }
            return isVisible;
        }

        /**
         * @return true if the view is attached, visible and at least minVisiblePercent of its area is on screen
         */
        public boolean isVisible(@Nullable View view, int minVisiblePercent) {
            // A view that is detached, not VISIBLE or clipped off the screen fails at once.
            if (view == null || view.getVisibility() != View.VISIBLE || view.getParent() == null) {
                return false;
            }

            // Find how much of the view's area is within the visible display area.
            if (!view.getGlobalVisibleRect(mClipRect)) {
                return false;
            }

            // Areas are computed as long values so large views cannot overflow the products.
            // Cross-multiplying avoids division. Example: 600x1000 visible out of 1000x1000 with a
            // minimum of 60 gives 60,000,000 against 60,000,000, which passes.
            final long clippedImpressionViewVisibleArea = (long) mClipRect.height() * mClipRect.width();
            final long impressionViewFullArea = (long) view.getHeight() * view.getWidth();
            return impressionViewFullArea > 0 && 100 * clippedImpressionViewVisibleArea >= minVisiblePercent * impressionViewFullArea;
        }

        public static Pair<Integer, Boolean> getVisiblePercent(View v, int minVisiblePercent) {

            boolean isVisible = v.getGlobalVisibleRect(new Rect());
            // isShown needs the view and all its ancestors to be VISIBLE. getGlobalVisibleRect
            // returns false when the view is fully clipped.
            if (v.isShown() && isVisible) {

                Rect rect = new Rect();
                v.getGlobalVisibleRect(rect);
                double vVisibleArea = rect.width() * rect.height();
                double vArea = v.getWidth() * v.getHeight();

                // The cast truncates, so 59.9 percent becomes 59 and fails a threshold of 60.
                int visiblePercent = (int) ((vVisibleArea*100)/vArea);
                return new Pair<>(visiblePercent, isVisible);
            }

            // Returns -1 and false as a sentinel for a view that is hidden or off screen.
            return new Pair<>(-1, false);

        }
    }

    /**
     * Registering an id that is already present replaces its entry. A null view or an empty id is
     * ignored.
     */
    public void addBannerViewForImpressionTracking(View view, String id) {
        if(view!=null && !TextUtils.isEmpty(id)){
          ViewTrackingInfo trackingInfo = new ViewTrackingInfo(view, (minVisiblePercentageViewed <= 0) ? MIN_VISIBLE_PERCENTAGE_VIEWED : minVisiblePercentageViewed, id);
          bannerViewWeakHashMap.put(id, trackingInfo);
          scheduleVisibilityCheck();
            LoggerBB2.d("weakHashMapWeakHashMap", " -- Size = " + bannerViewWeakHashMap.size()  +" View = "+view.toString()+" id= "+id);
        }
    }

    public void addAdImageViewForImpressionTracking(View view, String id) {

    }

    /**
     * Drops every pending registration. A runnable that is already queued will then find nothing
     * to check.
     */
    public void clearHashMap() {
        try {
            if(adImageViewWeakHashMap!=null){
                adImageViewWeakHashMap.clear();
            }

            if(bannerViewWeakHashMap!=null){
                bannerViewWeakHashMap.clear();
            }
        }catch (Exception ex){
            LoggerBB2.logFirebaseException(ex);
        }
    }

    public void stopHandlerCallback() {
        try {
            if(mVisibilityHandler!=null){
                // Passing null removes every callback and message on this handler. Resetting the
                // flag lets the next frame or registration schedule a check again.
                mVisibilityHandler.removeCallbacksAndMessages(null);
                mIsVisibilityCheckScheduled = false;
            }
        } catch (Exception e) {
            LoggerBB2.logFirebaseException(e);
        }
    }
}
