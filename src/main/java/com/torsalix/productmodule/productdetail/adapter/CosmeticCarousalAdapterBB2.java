/*
 * Shows a list of image URL strings as RecyclerView rows, one image per row. Each row is inflated
 * from image_carousal_item and wrapped in a holder built on ProductViewHolderBB2 with the shades
 * view model. Binding hands the row's entry and the stored base URL to
 * BBUtilsBB2.displayProductImage. setCarousalList can swap the list later and redraws every row.
 */
package com.torsalix.productmodule.productdetail.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.product.base.viewmodel.BaseViewModelBB2;
import com.torsalix.productmodule.R;
import com.torsalix.productmodule.productdetail.viewmodel.CosmeticShadesViewModel;
import com.torsalix.productmodule.productlist.view.adapter.ProductViewHolderBB2;

import java.util.List;

public class CosmeticCarousalAdapterBB2
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Activity mContext;
    private final LayoutInflater mInflater;
    private List<String> carousalList;

    private final CosmeticShadesViewModel cosmeticShadesViewModel;
    /**
     * Passed unchanged to displayProductImage on each bind; the entries are not prefixed with it
     * here.
     */
    private String baseImgUrl;

    public CosmeticCarousalAdapterBB2(Activity context,
                                      List<String> carousalList,
                                      CosmeticShadesViewModel cosmeticShadesViewModel,
                                      String baseImgUrl) {
        mContext = context;
        this.carousalList = carousalList;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.cosmeticShadesViewModel = cosmeticShadesViewModel;
        this.baseImgUrl = baseImgUrl;
    }

    @Override
    public void onBindViewHolder(@NonNull  RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only this holder type; adding another
        // view type would need a matching check here.
        final ImageCarousalViewHolderBB2 imageCarousalViewHolderBB2
                = (ImageCarousalViewHolderBB2) holder;

        ImageView imageView = imageCarousalViewHolderBB2.getCarousalView();

        String imgUrl = carousalList.get(position);
        BBUtilsBB2.displayProductImage(baseImgUrl, imgUrl, imageView);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.image_carousal_item, parent, false);

        return new ImageCarousalViewHolderBB2(view, cosmeticShadesViewModel);
    }

    public void setCarousalList(List<String> carousalList) {
        this.carousalList = carousalList;
        // Every row is redrawn because no per-item diff is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return carousalList.size();
    }

    public static class ImageCarousalViewHolderBB2
            extends ProductViewHolderBB2 {

        private ImageView carousalImage;

        /**
         * Looks up carousal_image once and caches it, so later binds on a recycled holder skip
         * findViewById.
         */
        public ImageView getCarousalView() {
            if (carousalImage == null) {
                carousalImage = itemView.findViewById(R.id.carousal_image);
            }
            return carousalImage;
        }

        public ImageCarousalViewHolderBB2(View itemView,
                                          BaseViewModelBB2 separateCommonVM) {
            super(itemView, separateCommonVM);
        }
    }
}
