/*
 * Feeds a ViewPager2 with pages that each show one image from a list of URL strings. Pages are
 * inflated from image_carousal_item. Each bind loads the page's entry through
 * BBUtilsBB2.displayProductImage with the stored base URL.
 */
package com.torsalix.productmodule.productdetail.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.productmodule.R;

import java.util.List;

public class ImageCarousalViewPagerAdapter
        extends RecyclerView.Adapter<ImageCarousalViewPagerAdapter.ImageCarousalViewHolder> {

    private List<String> imageCarousalList;
    private ViewPager2 viewPager2;

    private String baseImgUrl;

    public ImageCarousalViewPagerAdapter(List<String> imageCarousalList, ViewPager2 viewPager2, String baseImgUrl) {
        this.imageCarousalList = imageCarousalList;
        this.viewPager2 = viewPager2;
        this.baseImgUrl = baseImgUrl;
    }

    @NonNull
    @Override
    public ImageCarousalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageCarousalViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_carousal_item,
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageCarousalViewHolder holder, int position) {
        // Null or empty entries are not loaded; the holder's image view is cleared instead.
        if (!TextUtils.isEmpty(imageCarousalList.get(position))) {
            BBUtilsBB2.displayProductImage(baseImgUrl, imageCarousalList.get(position), holder.carousalImageView);
        } else {
            // Clearing stops a recycled page from showing the image of the page it last held.
            holder.carousalImageView.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return imageCarousalList.size();
    }

    /**
     * Replaces only the list reference without notifying observers, so the pages change after the
     * caller sends a change notification.
     */
    public void setImageList(List<String> imageList) {
        this.imageCarousalList = imageList;
    }

    public static class ImageCarousalViewHolder extends RecyclerView.ViewHolder {
        private final ImageView carousalImageView;

        public ImageCarousalViewHolder(@NonNull View itemView) {
            super(itemView);
            // The image view is looked up once per holder here, not on each bind.
            carousalImageView = itemView.findViewById(R.id.carousal_image);

        }
    }
}
