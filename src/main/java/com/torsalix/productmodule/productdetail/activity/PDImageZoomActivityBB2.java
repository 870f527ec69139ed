/*
 * Shows a product's images full screen in a horizontally paging, zoomable slider above a strip of
 * thumbnails that marks the current image. Intent extras supply the URL list, the starting
 * position, the SKU id, the food type and a slug string used for theming. Tapping a thumbnail
 * jumps the slider to that image, and a settled swipe of the slider moves the strip's selection;
 * both paths redraw the strip through notifyAdapter. The strip's selection lives only in
 * RecyclerViewAdapter.currentSelectedPosition. Tapping a large image slides the strip out or back
 * in, and zooming in logs an analytics event.
 */
package com.torsalix.productmodule.productdetail.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.analytics.snowplow.ProductDetailsSnowplowEventBB2;
import com.torsalix.bb2coreModule.analytics.snowplow.annotation.SnowplowEventTrackingAttributes;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.util.customviews.ZoomImageView;

import java.util.ArrayList;
import java.util.Map;

@SnowplowEventTrackingAttributes(DeferredEvent = "true")
public class PDImageZoomActivityBB2 extends BackButtonWithSearchIconActivityBB2 {

    /**
     * Read once from the intent in onCreate and later passed to the zoom-in analytics call.
     * selectedPosition is not updated by scrolling, so it keeps the starting index.
     */
    private String selectedProductSkuId;
    private int selectedPosition;
    /**
     * Loaded in onCreate and played by the slider's click listener when it hides or shows the
     * thumbnail strip.
     */
    private Animation animation_hide;
    private Animation animation_show;
    /**
     * The thumbnail strip. The large-image slider is a local in onCreate that the listeners
     * capture.
     */
    private RecyclerView recyclerView;
    private RecyclerViewAdapter recyclerViewAdapter;

    /**
     * Receives taps from RecyclerTouchListener together with the touched child's adapter position.
     */
    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }

    /**
     * Keys for the image list, title and start position. The SKU id, food type and slug extras are
     * read under literal keys instead.
     */
    public static final String INTENT_KEY_IMAGE_URL = "IMAGE_URL_LIST";
    public static final String INTENT_KEY_TITLE = "ACTIVITY_TITLE";
    public static final String INTENT_KEY_SELECTED_POSITION = "SELECTED_POSITION";

    @Override
    public int getMainLayout() {
        return R.layout.activity_pd_image_zoom_bb2;
    }

    /**
     * Redraws the whole thumbnail strip. It returns quietly before onCreate has created the
     * adapter and the view.
     */
    private void notifyAdapter() {
        if (recyclerViewAdapter == null || recyclerView == null) {
            return;
        }

        // RecyclerView rejects adapter notifications while it is computing a layout, so the
        // refresh is posted 100 ms later on a Handler bound to the calling thread's looper.
        if (recyclerView.isComputingLayout()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recyclerViewAdapter.notifyDataSetChanged();
                }
            }, 100);
        } else {
            recyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Besides wiring the close button, setupToolbar applies a theme from the slug extra.
        setupToolbar();
        selectedProductSkuId = getIntent().getStringExtra("sku_id");
        String productFoodType = getIntent().getStringExtra("food_type");
        // Both adapters share this one list instance and call size() on it, so the extra must be
        // present.
        ArrayList<String> imageUrl = getIntent().getStringArrayListExtra(INTENT_KEY_IMAGE_URL);
        // Defaults to the first image when the extra is missing.
        selectedPosition = getIntent().getIntExtra(INTENT_KEY_SELECTED_POSITION, 0);

        RecyclerView recyclerImageSlider = findViewById(R.id.recyclerImageSlider);
        RecyclerImageScollAdapter recyclerImageScollAdapter = new RecyclerImageScollAdapter(imageUrl, selectedPosition);
        recyclerImageSlider.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerImageSlider.setItemAnimator(new DefaultItemAnimator());
        // PagerSnapHelper makes each swipe settle on exactly one full image, which the scroll
        // listener below depends on to find a fully visible item.
        PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
        pagerSnapHelper.attachToRecyclerView(recyclerImageSlider);
        recyclerImageSlider.setAdapter(recyclerImageScollAdapter);
        recyclerImageSlider.scrollToPosition(selectedPosition);

        recyclerView = findViewById(R.id.horizontalRecyclerView);
        // The strip starts with the same index selected that the slider scrolls to, so both agree
        // on first display.
        recyclerViewAdapter = new RecyclerViewAdapter(imageUrl, selectedPosition);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(recyclerViewAdapter);
        recyclerView.scrollToPosition(selectedPosition);

        // The food type may be null here; the static overload hides the icon for null or empty
        // input.
        setProductFoodTypeImage(productFoodType);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(this, recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // A tap on the thumbnail that is already selected does nothing.
                if (recyclerViewAdapter.getCurrentSelectedPosition() == position) {
                    return;
                }
                // For example, with image 2 selected and thumbnail 4 tapped: the slider jumps to
                // 4, the strip's selection becomes 4, and slider page 2 is rebound so its zoom is
                // reset.
                recyclerImageSlider.scrollToPosition(position);
                int previousPosition = recyclerViewAdapter.getCurrentSelectedPosition();
                recyclerViewAdapter.setCurrentSelectedPosition(position);
                // previousPosition must be read before the setter overwrites it, because it names
                // the slider page to rebind.
                recyclerImageScollAdapter.notifyItemChanged(previousPosition);
                notifyAdapter();
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // The strip starts visible, matching the hide-first branch of the toggle in the slider's
        // click listener.
        animation_hide = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_down);
        animation_show = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_up);
        recyclerView.setVisibility(View.VISIBLE);

        recyclerImageSlider.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                                    @Override
                                                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                        super.onScrolled(recyclerView, dx, dy);
                                                        // The RecyclerView parameter here is the slider, not
                                                        // the strip field of the same name.
                                                        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                                                        // While a swipe is still moving, no page may be
                                                        // fully visible and this returns -1. The selection
                                                        // then stays put until a page settles.
                                                        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                                                        if (position > -1) {
                                                            int previousPosition = recyclerViewAdapter.getCurrentSelectedPosition();
                                                            recyclerViewAdapter.setCurrentSelectedPosition(position);
                                                            notifyAdapter();
                                                        }
                                                    }

                                                    @Override
                                                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                                        super.onScrollStateChanged(recyclerView, newState);
                                                    }
                                                }
        );
    }

    /**
     * Shows one of three icons chosen by the lowercased food type: "veg", "non-veg" or "egg". For
     * example, "Non-Veg" becomes "non-veg" and shows the non-veg icon. Any other value, null or an
     * empty string hides the view, and a null view is ignored.
     */
    public static void setProductFoodTypeImage(ImageView mImgProductFoodType, @Nullable String productFoodType) {
        if (mImgProductFoodType == null) {
            return;
        }
        if (!TextUtils.isEmpty(productFoodType)) {
            mImgProductFoodType.setVisibility(View.VISIBLE);
            switch (productFoodType.toLowerCase()) {
                case "veg":
                    mImgProductFoodType.setImageDrawable(ContextCompat.getDrawable(mImgProductFoodType.getContext(), R.drawable.veg_icon));
                    break;

                case "non-veg":
                    mImgProductFoodType.setImageDrawable(ContextCompat.getDrawable(mImgProductFoodType.getContext(), R.drawable.non_veg_icon_uiv5));
                    break;

                case "egg":
                    mImgProductFoodType.setImageDrawable(ContextCompat.getDrawable(mImgProductFoodType.getContext(), R.drawable.ic_food_type_egg_square));
                    break;

                default:
                    mImgProductFoodType.setVisibility(View.GONE);
                    break;
            }
        } else {
            mImgProductFoodType.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up this layout's food-type icon view and delegates to the static overload.
     */
    private void setProductFoodTypeImage(@NonNull String productFoodType) {
        ImageView mImgProductFoodType = findViewById(R.id.imgProductFoodType);
        PDImageZoomActivityBB2.setProductFoodTypeImage(mImgProductFoodType, productFoodType);
    }

    /**
     * Parses the "slug_info" extra into query parameters. Only a non-empty map applies a theme,
     * using its "type" and "slug" entries cast to String.
     */
    private void setThemeFromSlug() {
        Map queryParams = BBUtilsBB2.
                getQueryMap(getIntent().getStringExtra("slug_info"));
        if (queryParams != null && !queryParams.isEmpty()) {
            applyTheme(true, "product_list",
                    (String) queryParams.get("type"), (String) queryParams.get("slug"));
        }
    }

    private void setupToolbar() {
        ImageView imgCloseActivity = findViewById(R.id.imgCloseActivity);
        if (imgCloseActivity != null) {
            // The close button is raised above its siblings so the full-screen slider does not
            // cover it or take its taps.
            imgCloseActivity.bringToFront();
            imgCloseActivity.setOnClickListener(v -> finish());
        }
        setThemeFromSlug();
    }

    @Override
    public void onBackPressed() {
        // The page-context referrer is reset after the back press is handled. The close button
        // calls finish() directly and does not run this.
        super.onBackPressed();
        SP.setReferrerInPageContext(null);
    }

    /**
     * Adapter for the thumbnail strip. Each thumbnail is styled selected or not against
     * currentSelectedPosition, and the margin sizes are resolved once, from dimension resources,
     * in the constructor.
     */
    public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

        private ArrayList<String> imageUrl;
        private int currentSelectedPosition;
        private int margin_10;
        private int margin_20;

        public class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView productImageView;
            public FrameLayout productImageContainer;
            public View bottomDivider;

            public ViewHolder(View view) {
                super(view);
                productImageView = view.findViewById(R.id.productImageView);
                productImageContainer = view.findViewById(R.id.productImageContainer);
                bottomDivider = view.findViewById(R.id.bottomDivider);
            }
        }

        public RecyclerViewAdapter(ArrayList<String> imageUrl, int currentSelectedPosition) {
            this.imageUrl = imageUrl;
            this.currentSelectedPosition = currentSelectedPosition;
            margin_10 = (int) getResources().getDimension(R.dimen.margin_10);
            margin_20 = (int) getResources().getDimension(R.dimen.margin_20);
        }

        @Override
        public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.pd_image_zoom_items, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            FrameLayout productImageContainer = holder.productImageContainer;
            ImageView productImageView = holder.productImageView;
            View bottomDivider = holder.bottomDivider;
            if (productImageView != null) {
                // Thumbnails are requested at the square zoom_activity_product_thumb_size rather
                // than at full image size.
                String url = imageUrl.get(position);
                BBUtilsBB2.displayAsyncImage(productImageView, url, true,
                        R.drawable.loading_small, getResources().getDimensionPixelSize(R.dimen.zoom_activity_product_thumb_size),
                        getResources().getDimensionPixelSize(R.dimen.zoom_activity_product_thumb_size));
                if (productImageContainer != null) {
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) productImageContainer.getLayoutParams();
                    // Outer edges get margin_20, and each item gets margin_10 on its right, so
                    // neighbours sit margin_10 apart. With three items, the left/right margins are
                    // 20/10, 0/10 and 0/20. A single item gets 20 on both sides because it is both
                    // first and last.
                    int marginLeft = 0;
                    int marginRight = margin_10;
                    if (position == 0) {
                        marginLeft = margin_20;
                    }

                    if (position == imageUrl.size() - 1) {
                        marginRight = margin_20;
                    }
                    layoutParams.setMargins(marginLeft, margin_10, marginRight, margin_20);
                    // The layout params are changed in place, so a layout pass must be requested
                    // for the new margins to take effect.
                    productImageContainer.requestLayout();
                    // Both branches set every property because holders are recycled, and a reused
                    // view could otherwise keep another item's highlight or alpha.
                    if (position == currentSelectedPosition) {
                        productImageContainer.setSelected(true);
                        productImageView.setAlpha(1f);
                        if (bottomDivider != null) {
                            bottomDivider.setVisibility(View.VISIBLE);
                        }
                    } else {
                        productImageContainer.setSelected(false);
                        productImageView.setAlpha(0.6f);
                        if (bottomDivider != null) {
                            bottomDivider.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        public int getCurrentSelectedPosition() {
            return currentSelectedPosition;
        }

        @Override
        public int getItemCount() {
            return imageUrl.size();
        }

        /**
         * Only stores the index. Callers follow it with notifyAdapter so that the highlight is
         * redrawn.
         */
        public void setCurrentSelectedPosition(int currentSelectedPosition) {
            this.currentSelectedPosition = currentSelectedPosition;
        }
    }

    /**
     * Turns raw touches on the strip into item clicks through a GestureDetector without consuming
     * the touches, so the strip still scrolls.
     */
    public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private ClickListener clickListener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent report true for the up
                    // event of a single tap, which is when onInterceptTouchEvent fires onClick.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // A long press is reported only when it lands on a child and a listener is
                    // set.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildLayoutPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            // The event goes to the detector only when a child lies under the touch point and a
            // listener is set. Returning false leaves scrolling to the RecyclerView, so this
            // listener's onTouchEvent is never reached.
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Adapter for the full-size slider pages, each a ZoomImageView that loads its image and
     * reports zoom-ins for analytics.
     */
    public class RecyclerImageScollAdapter extends RecyclerView.Adapter<RecyclerImageScollAdapter.ImageScrollViewHolder> {

        private final ArrayList<String> imageUrl;
        private int currentSelectedPosition;

        public class ImageScrollViewHolder extends RecyclerView.ViewHolder {
            public ZoomImageView scrollImageView;

            public ImageScrollViewHolder(View view) {
                super(view);
                scrollImageView = view.findViewById(R.id.zoomImageViewSlider);
            }
        }


        public RecyclerImageScollAdapter(ArrayList<String> imageUrl, int currentSelectedPosition) {
            this.imageUrl = imageUrl;
            this.currentSelectedPosition = currentSelectedPosition;
        }

        @NonNull
        @Override
        public RecyclerImageScollAdapter.ImageScrollViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.slider_image_row, parent, false);

            return new ImageScrollViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageScrollViewHolder holder, int position) {
            ZoomImageView scrollImageView = holder.scrollImageView;
            if (scrollImageView != null) {
                // Recycled pages can still carry the previous image's zoom, so it is reset before
                // the new image loads.
                scrollImageView.resetZoom();
                BBUtilsBB2.displayAsyncImage(scrollImageView, imageUrl.get(position), true
                        , R.drawable.loading_small, 0, 0, true);
                // Tapping the large image toggles the thumbnail strip
                scrollImageView.setOnClickListener(v -> {
                            // When hiding, the animation is started before the view goes GONE.
                            // When showing, the view is made visible first so the slide-up is
                            // drawn.
                            if (recyclerView.getVisibility() == View.VISIBLE) {
                                recyclerView.startAnimation(animation_hide);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                recyclerView.startAnimation(animation_show);
                            }
                        }
                );
                // Zoom-ins are logged with the SKU id and the starting index from the intent;
                // zoom-outs are not logged.
                scrollImageView.setZoomInOutCallback(new ZoomImageView.ZoomInOutCallback() {
                    @Override
                    public void onImageZoomIn() {
                        ProductDetailsSnowplowEventBB2.logProductImageZoomIn(selectedProductSkuId, selectedPosition);
                    }

                    @Override
                    public void onImageZoomOut() {
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return imageUrl.size();
        }

        public void setCurrentSelectedPosition(int currentSelectedPosition) {
            this.currentSelectedPosition = currentSelectedPosition;
        }
    }
}
