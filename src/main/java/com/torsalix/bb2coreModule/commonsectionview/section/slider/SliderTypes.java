/*
 * Defines the slides of a banner slider. Each slide collects its picture URL, fallback drawable,
 * size and scale through chained setters, and a subclass turns that state into a new view on
 * request. PdSliderViewBB2 builds a bare ImageView and passes it to bindImage, which sets the
 * scale type and then either starts an async load of the URL or shows the fallback drawable.
 * getView reads the fields at call time, so setters called after a view is built do not change
 * that view.
 */
package com.torsalix.bb2coreModule.commonsectionview.section.slider;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;

import java.util.HashMap;
import java.util.Map;

/**
 * The slides a SliderLayout shows.
 */
public final class SliderTypes {

    /**
     * Private, so the class only holds the nested slide types and is never instantiated.
     */
    private SliderTypes() {
    }

    /**
     * A picture slide: its URL, the picture shown if it fails to load, its size and scale, and
     * tags a caller reads back.
     */
    public abstract static class BaseSliderView {

        public enum ScaleType {CenterInside, Fit}

        public interface OnSliderClickListener {
            void onSliderClick(BaseSliderView slider);
        }

        protected final Context context;
        /**
         * Tags are keyed by int. Setting the same key again replaces the earlier tag, and a key
         * never set reads back as null.
         */
        private final Map<Integer, Object> tags = new HashMap<>();
        protected String url;
        /**
         * Zero means no fallback drawable, and bindImage checks for it before showing one.
         */
        protected int errorResId;
        protected int width, height;
        protected ScaleType scaleType = ScaleType.Fit;

        protected BaseSliderView(Context context) {
            this.context = context;
        }

        public BaseSliderView image(String url) {
            this.url = url;
            return this;
        }

        public BaseSliderView error(@DrawableRes int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public BaseSliderView setHeight(int height) {
            this.height = height;
            return this;
        }

        public BaseSliderView setWidth(int width) {
            this.width = width;
            return this;
        }

        public BaseSliderView setScaleType(ScaleType scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public void setTag(int key, Object tag) {
            tags.put(key, tag);
        }

        public Object getTag(int key) {
            return tags.get(key);
        }

        /**
         * The slide's view, built anew each call.
         */
        public abstract View getView();

        protected void bindImage(ImageView imageView) {
            // The default Fit maps to FIT_XY, which stretches the picture to the view's bounds,
            // while CenterInside keeps its aspect ratio.
            imageView.setScaleType(scaleType == ScaleType.CenterInside ? ImageView.ScaleType.CENTER_INSIDE
                    : ImageView.ScaleType.FIT_XY);
            // With no URL the fallback drawable is shown at once. With no URL and errorResId 0,
            // the view is left empty.
            if (url != null) {
                BBUtilsBB2.displayAsyncImage(imageView, url, false, errorResId, width, height);
            } else if (errorResId != 0) {
                imageView.setImageResource(errorResId);
            }
        }
    }

    /**
     * A product picture slide of the product detail pages.
     */
    public static class PdSliderViewBB2 extends BaseSliderView {

        public PdSliderViewBB2(Context context) {
            super(context);
        }

        @Override
        public View getView() {
            ImageView imageView = new ImageView(context);
            bindImage(imageView);
            return imageView;
        }
    }
}
