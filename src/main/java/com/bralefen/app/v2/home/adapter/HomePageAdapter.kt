/*
 * Builds the home screen list from HomePageDetails rows, showing each as a category grid, a single
 * store image, an auto-scrolling banner slider, a horizontal product carousel or a delivery-info
 * card according to its viewType. onCreateViewHolder inflates one layout per type and starts
 * shimmer placeholders for the grid and carousel. onBindViewHolder either binds data already held
 * by the row or, when the row has none, sets the row's isApiInitiated flag and asks
 * HomePageListener to fetch it, passing the holder and position. Because those flags sit on the
 * row's model objects, they survive rebinds. Category, view-all, store and banner taps all go to
 * the same listener together with the row position.
 */
package com.bralefen.app.v2.home.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bralefen.app.R
import com.bralefen.app.v2.home.activity.HomeActivity
import com.bralefen.app.v2.home.callbacks.HomePageListener
import com.bralefen.app.v2.home.model.AllBanners
import com.bralefen.app.v2.home.model.AllCategories
import com.bralefen.app.v2.home.model.BannerContent
import com.bralefen.app.v2.home.model.BannerItem
import com.bralefen.app.v2.home.model.Category
import com.bralefen.app.v2.home.model.DeliveryInformation
import com.bralefen.app.v2.home.model.HomePageDetails
import com.bralefen.app.v2.home.model.HorizontalProductCarousel
import com.bralefen.app.v2.home.model.SingleImageBanner
import com.bralefen.app.v2.product.adapter.CategoryAdapter
import com.bralefen.app.v2.product.adapter.ProductsAdapter
import com.bralefen.app.v2.product.interfaces.OnClickAction
import com.bralefen.app.v2.product.model.ProductData
import com.bralefen.app.v2.product.model.ProductDetails
import com.bralefen.app.v2.utils.CustomTypefaceSpan
import com.bralefen.app.v2.utils.SingleClickListener
import com.bralefen.app.v2.views.banner.BannerView

/**
 * The context must be the hosting HomeActivity: product carousels cast it to HomeActivity, and
 * banner images load only when it is a live Activity. Inner classes read context and callback from
 * this adapter instance.
 */
class HomePageAdapter(private val context: Context, private var homePageData:ArrayList<HomePageDetails>, val callback: HomePageListener)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * onBindViewHolder compares the raw HomePageDetails.viewType values directly against these
     * constants, so each constant must equal the row value it stands for.
     */
    companion object{
        const val VIEW_TYPE_GRID = 1
        const val VIEW_TYPE_SINGLE_IMAGE_BANNER = 2
        const val VIEW_TYPE_BANNERS = 3
        const val VIEW_TYPE_PRODUCT_CAROUSEL = 4
        const val VIEW_TYPE_INFO_BANNER = 5
    }

    /**
     * Any viewType outside 1 to 5 maps to -1, which onCreateViewHolder turns into an empty
     * placeholder holder.
     */
    override fun getItemViewType(position: Int): Int {
        return when(homePageData[position].viewType){
            1 -> VIEW_TYPE_GRID
            2 -> VIEW_TYPE_SINGLE_IMAGE_BANNER
            3 -> VIEW_TYPE_BANNERS
            4 -> VIEW_TYPE_PRODUCT_CAROUSEL
            5 -> VIEW_TYPE_INFO_BANNER
            else -> -1
        }
    }

    /**
     * Grid and carousel holders begin with their shimmer running. It stays visible until that
     * holder's bindData hides it, which can be long after creation when the data has to be fetched
     * first.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        when (viewType) {
            VIEW_TYPE_GRID ->{
                val view = inflater.inflate(R.layout.ui_revamp_home_page_recyclerview_item_layout_category_grid, parent, false)
                val viewHolder = GridViewHolder(view)
                viewHolder.itemView.findViewById<ShimmerFrameLayout>(R.id.dummy_grid).visibility=View.VISIBLE
                viewHolder.itemView.findViewById<ShimmerFrameLayout>(R.id.dummy_grid).startShimmer()
                return viewHolder
            }
            VIEW_TYPE_BANNERS ->{
                val view = inflater.inflate(R.layout.ui_revamp_home_page_banners_layout, parent, false)
                return BannerViewHolder(view)
            }
            VIEW_TYPE_SINGLE_IMAGE_BANNER ->{
                val view = inflater.inflate(R.layout.ui_revamp_store_card_layout, parent, false)
                return SingleImageBannerViewHolder(view)
            }
            VIEW_TYPE_PRODUCT_CAROUSEL ->{
                val view=inflater.inflate(R.layout.ui_revamp_home_page_recyclerview_item_layout, parent, false)
                val viewHolder=ProductCarouselViewHolder(view)
                viewHolder.itemView.findViewById<ShimmerFrameLayout>(R.id.dummy_products).visibility=View.VISIBLE
                viewHolder.itemView.findViewById<ShimmerFrameLayout>(R.id.dummy_products).startShimmer()
                return viewHolder
            }
            VIEW_TYPE_INFO_BANNER ->{
                val view = inflater.inflate(R.layout.ui_v2_revamp_delivery_information_layout, parent, false)
                return InfoLayoutViewHolder(view)
            }
        }
        // Fallback for type -1. It holds a blank View, and onBindViewHolder has no branch for that
        // type, so the row renders empty.
        return object : RecyclerView.ViewHolder(View(parent.context)) {}
    }

    /**
     * Binding is keyed on the row's own viewType rather than holder.itemViewType, so the holder
     * casts below depend on getItemViewType having produced the matching holder for that row.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (homePageData[position].viewType) {
            VIEW_TYPE_GRID ->
                // The flag keeps the api call from being made again each time the grid scrolls back into view
                if(!homePageData.get(position).allCategories.isApiInitiated){
                    // The flag is set before calling the listener, so a rebind while the request
                    // is in flight does not start a second request. After that, this branch does
                    // nothing for the row, even once categoryList has been filled.
                    if(homePageData.get(position).allCategories.categoryList==null){
                        homePageData.get(position).allCategories.isApiInitiated=true
                        callback.getCategoryGridData(holder as GridViewHolder, homePageData.get(position).allCategories, position)
                    }else{
                        (holder as GridViewHolder).bindData(context, homePageData.get(position).allCategories, position)
                    }
                }

            VIEW_TYPE_BANNERS -> setUpBanners(holder as BannerViewHolder, homePageData[position].allBanners)

            VIEW_TYPE_SINGLE_IMAGE_BANNER -> (holder as SingleImageBannerViewHolder).bindData(context,homePageData[position].singleImageBanner)

            // The row binds when its products are present, whether or not a request was made. It
            // requests data only when products are null and no request has started. When products
            // are null and a request is pending, the bind is skipped and the shimmer keeps
            // running.
            VIEW_TYPE_PRODUCT_CAROUSEL->if(!homePageData.get(position).horizontalProductCarousel.isApiInitiated || homePageData.get(position).horizontalProductCarousel.products!=null){
                if(homePageData.get(position).horizontalProductCarousel.products==null){
                    homePageData.get(position).horizontalProductCarousel.isApiInitiated=true
                    callback.getProductData(holder as ProductCarouselViewHolder, homePageData.get(position).horizontalProductCarousel, position)
                }else{
                    (holder as ProductCarouselViewHolder).bindData(context,homePageData.get(position).horizontalProductCarousel,position)
                }
            }

            VIEW_TYPE_INFO_BANNER ->{
               // The row counts as having no data when both messages are empty. In that case one
               // fetch is requested. Once isApiInitiated is set, later binds of this row skip both
               // the fetch and the rebinding.
               if(!homePageData[position].deliveryInfoData.isApiInitiated){
                   if(TextUtils.isEmpty(homePageData[position].deliveryInfoData.primaryMessage) &&
                           TextUtils.isEmpty(homePageData[position].deliveryInfoData.secondaryMessage)){
                       homePageData.get(position).deliveryInfoData.isApiInitiated=true
                       callback.getDeliveryInformationData(holder as InfoLayoutViewHolder,homePageData.get(position).deliveryInfoData, position)
                   } else{
                       (holder as InfoLayoutViewHolder).bindData(position,homePageData.get(position).deliveryInfoData)
                   }
                }
            }
        }
    }

    /**
     * Swaps in the new list and redraws every row. Rows whose model objects are reused keep their
     * isApiInitiated flags, so they are not fetched again.
     */
    fun updateList(homePageData:ArrayList<HomePageDetails>){
        this.homePageData=homePageData
        notifyDataSetChanged()
    }



    @SuppressLint("CheckResult")
    private fun setUpBanners(bannerViewHolder: BannerViewHolder, allBanners: AllBanners) {
        bannerViewHolder.bindData(context,allBanners)
    }

   inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       fun bindData(context: Context, banners:AllBanners){
           val continuousList: ArrayList<BannerItem> = ArrayList<BannerItem>()
           continuousList.clear()
           for (i in 0 until banners.bannerContents.size) {
               val bannerItem = BannerItem()
               // Every element of bannerContents is cast to BannerContent, so any other element
               // type throws ClassCastException here.
               bannerItem.image = (banners.bannerContents[i] as BannerContent).imgUrl
               bannerItem.subCatID = (banners.bannerContents[i] as BannerContent).subcatID
               bannerItem.mCatName = (banners.bannerContents[i] as BannerContent).mCatName
               bannerItem.catId = (banners.bannerContents[i] as BannerContent).catID
               bannerItem.destURL =(banners.bannerContents[i] as BannerContent).destinationUrl
               continuousList.add(bannerItem)
           }
           // The factory captures this holder's position at bind time, and every banner in the
           // slider reports that row position when tapped, not its own index in the slider.
           itemView.findViewById<BannerView>(R.id.slider).setViewFactory(BannerViewFactory(position))
           itemView.findViewById<BannerView>(R.id.slider).dataList = continuousList as List<BannerItem>?
           itemView.findViewById<BannerView>(R.id.slider).start()
           itemView.findViewById<BannerView>(R.id.slider).setIsAuto(true)
       }
   }

    inner class GridViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

     /**
      * Uses a three-column grid. The shimmer is hidden even when categoryList is null, which
      * leaves the grid empty and without a title.
      */
     fun bindData(context: Context, allCategories:AllCategories, viewPosition:Int){
         val gridLayoutManager = GridLayoutManager(context, 3)
         itemView.findViewById<ShimmerFrameLayout>(R.id.dummy_grid).visibility=View.GONE
         itemView.findViewById<ShimmerFrameLayout>(R.id.dummy_grid).stopShimmer()
         itemView.findViewById<RecyclerView>(R.id.home_recycler_view).layoutManager =
             gridLayoutManager
        if(allCategories.categoryList != null){
         val categoryAdapter =
             CategoryAdapter(context, allCategories.categoryList!!, object :
                     CategoryAdapter.Listener {
                 override fun onClickCategory(category: Category, position: Int) {
                     // Forwards both the tapped category's index inside the grid and viewPosition,
                     // the grid row's position in the home list.
                     callback.onClickCategory(category,position, viewPosition)
                 }
             })
            itemView.findViewById<RecyclerView>(R.id.home_recycler_view).adapter= categoryAdapter
            itemView.findViewById<TextView>(R.id.title).text = context.getString(R.string.title_categories)
         }
     }
    }

    inner class ProductCarouselViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Wraps each product in ProductData and ProductDetails with
         * ProductsAdapter.VIEW_TYPE_PRODUCT, so the shared products adapter can render them as
         * plain product cards.
         */
        fun bindData(context: Context,horizontalProductCarousel:HorizontalProductCarousel, position:Int){

            val linearLayoutManager=LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false)
            itemView.findViewById<RecyclerView>(R.id.home_recycler_view).layoutManager=linearLayoutManager
            itemView.findViewById<ShimmerFrameLayout>(R.id.dummy_products).visibility=View.GONE
            itemView.findViewById<ShimmerFrameLayout>(R.id.dummy_products).stopShimmer()

            val dataList=ArrayList<ProductDetails>()
            // When products is null, only the shimmer is hidden. The title, list and view-all keep
            // whatever state the recycled views already had.
            if(horizontalProductCarousel.products!=null){
                for(i in horizontalProductCarousel.products!!.indices){
                    val productData=ProductData()
                    productData.product=horizontalProductCarousel.products!![i]
                    dataList.add(ProductDetails(ProductsAdapter.VIEW_TYPE_PRODUCT, productData))
                }
                if(dataList.size>0){
                    itemView.findViewById<TextView>(R.id.title).visibility=View.VISIBLE
                    itemView.findViewById<RecyclerView>(R.id.home_recycler_view).visibility=View.VISIBLE
                    itemView.findViewById<TextView>(R.id.title).text=horizontalProductCarousel.subCatName

                    // Casting context to HomeActivity throws if the adapter was built with any
                    // other context. Reaching the end of the list does nothing because
                    // bottomReached is empty.
                    val productsAdapter= ProductsAdapter(context,dataList, context as HomeActivity, object :
                        OnClickAction {
                        override fun bottomReached(position: Int) {

                        }
                    },"hp", null,null,horizontalProductCarousel.subCatName.toString(),position)
                    productsAdapter.isLoading = true

                    itemView.findViewById<RecyclerView>(R.id.home_recycler_view).adapter= productsAdapter

                    // View all appears only when the server total exceeds the page limit. For
                    // example, a total of 25 with a limit of 10 shows it, while a total of 10 with
                    // a limit of 10 hides it.
                    if(horizontalProductCarousel.totalProductCount>horizontalProductCarousel.limit){
                        itemView.findViewById<TextView>(R.id.view_all).visibility=View.VISIBLE
                        itemView.findViewById<TextView>(R.id.view_all).setOnClickListener(object : SingleClickListener(){
                            override fun onSingleClick(v: View?) {
                                // subCatName is force-unwrapped, so a tap throws if the carousel
                                // has no subcategory name. SingleClickListener wraps the handler
                                // to filter out repeated taps.
                                callback.onClickViewAll(horizontalProductCarousel.subCatID,
                                    horizontalProductCarousel.subCatName!!,position)
                            }
                        })

                    }else{
                        itemView.findViewById<TextView>(R.id.view_all).visibility=View.GONE
                    }


                }else{
                    // An empty product list collapses the whole carousel content instead of
                    // showing an empty strip.
                    itemView.findViewById<TextView>(R.id.title).visibility=View.GONE
                    itemView.findViewById<RecyclerView>(R.id.home_recycler_view).visibility=View.GONE
                    itemView.findViewById<TextView>(R.id.view_all).visibility=View.GONE

                }



            }
        }



    }

    inner class SingleImageBannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Shows the placeholder while loading and skips the crossfade. The tap reports the
         * holder's position at the moment of the click, not the position at bind time.
         */
        fun bindData(context: Context, singleImageBanner:SingleImageBanner){
            Glide.with(context)
                .load(singleImageBanner.imgUrl)
                .dontAnimate()
                .placeholder(R.drawable.ui_revamp_placeholder)
                .into(itemView.findViewById<ImageView>(R.id.store_image_view))

            itemView.setOnClickListener {
                callback.onClickStore(singleImageBanner,position)
            }

        }

    }

    /**
     * Builds one image view per BannerItem for BannerView. adapterPosition is fixed when the
     * factory is constructed in BannerViewHolder.bindData.
     */
    inner class BannerViewFactory(adapterPosition: Int) :
        BannerView.ViewFactory<BannerItem> {
        val adapterPosition = adapterPosition

        @SuppressLint("ClickableViewAccessibility")
        override fun create(item: BannerItem, position: Int, container: ViewGroup): View {
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            imageView.setBackgroundResource(R.drawable.ui_revamp_cornered_image_bg)
            // clipToOutline clips the image to the outline of the rounded background drawable, so
            // FIT_XY images get its corners.
            imageView.clipToOutline = true
            imageView.elevation=5f
            try {
                // The load is skipped when context is not an Activity or the activity is
                // finishing. The view is still returned with only its background and click
                // handler.
                if (context is Activity && !(context as Activity).isFinishing) {
                    // A null image makes the !! throw NullPointerException, which the catch below
                    // records. Any URL containing ".gif" is decoded as an animated GIF.
                    if (item.image!!.contains(".gif")) {
                        Glide.with((context as Activity))
                            .asGif()
                            .load(item.image)
                            .placeholder(R.drawable.ui_revamp_placeholder)
                            .into(imageView)
                    } else {
                        Glide.with((context as Activity))
                            .load(item.image)
                            .placeholder(R.drawable.ui_revamp_placeholder)
                            .into(imageView)
                    }


                }
            } catch (e: Exception) {
                // Load failures are logged to Crashlytics instead of crashing, and the banner view
                // is still returned and clickable.
                FirebaseCrashlytics.getInstance().recordException(e)
            }


            imageView.setOnClickListener(object : SingleClickListener() {
                override fun onSingleClick(v: View?) {
                    // Reports the whole BannerItem together with the home-list row position.
                    callback.onClickBanner(item,adapterPosition)
                }
            })

            return imageView
        }
    }

    inner class InfoLayoutViewHolder(itemView:View):RecyclerView.ViewHolder(itemView){
        fun bindData(position:Int,deliveryInfoData:DeliveryInformation){

            // Hides the item view and its inner card and layout together when the row says
            // delivery info should not be shown. The message texts are only written when it is
            // shown.
            if (deliveryInfoData.shouldShowDeliveryInfo) {
                itemView.visibility=View.VISIBLE
                itemView.findViewById<CardView>(R.id.delivery_info_card).visibility=View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.main_layout).visibility=View.VISIBLE
                itemView.findViewById<TextView>(R.id.primary_message_text_view).text=deliveryInfoData.primaryMessage
                itemView.findViewById<TextView>(R.id.secondary_message_text_view).text=deliveryInfoData.secondaryMessage
            }else{
                itemView.visibility=View.GONE
                itemView.findViewById<CardView>(R.id.delivery_info_card).visibility=View.GONE
                itemView.findViewById<LinearLayout>(R.id.main_layout).visibility=View.GONE
            }

        }


        private fun bindText(view: TextView, text: String) {
            view.text = text
        }

        private fun bindText(view: TextView, text: SpannableString) {
            view.text = text
        }

        /**
         * Nothing is written when text is empty. When styledText is empty, text is shown
         * unchanged.
         */
        private fun bindStyledText(view: TextView, styledText: String, text: String) {
            if (TextUtils.isEmpty(text)) return
            if(TextUtils.isEmpty(styledText)) {
                bindText(view,text)
            }
            else {
                val stringToReplaceWith = styledText
                val stringToBeReplaced = "\$time"
                // Replaces every literal "$time" token in text with styledText. For example,
                // "Delivery by $time" with "6 PM" becomes "Delivery by 6 PM".
                val newString = text.replace(stringToBeReplaced,stringToReplaceWith)

                bindText(
                    view,
                    getStyledText(styledText, newString)
                )
            }
        }

        /**
         * Sets the whole string in the regular font, then sets the first occurrence of styledText
         * in the semibold font. With "Delivery by 6 PM", the bold span covers indices 12 to 16.
         * styledText must appear in text, because indexOf returns -1 otherwise and setSpan rejects
         * a negative start.
         */
        private fun getStyledText(
            styledText: String,
            text: String
        ): SpannableString {
            val s = SpannableString(text)
            val boldFont = ResourcesCompat.getFont(context, R.font.proximanovasemibold)
            val regFont = ResourcesCompat.getFont(context, R.font.proxima_nova_reg)
            s.setSpan(CustomTypefaceSpan("", regFont), 0, s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            s.setSpan(
                CustomTypefaceSpan("", boldFont),
                s.indexOf(styledText),
                (s.indexOf(styledText) + styledText.length),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            return s
        }
        /**
         * True only when 0 <= index < size. For a three-element list, 2 is true while 3 and -1 are
         * false.
         */
        private fun indexExists(list: ArrayList<*>, index: Int): Boolean {
            return index >= 0 && index < list.size
        }
        /**
         * Loads with the adapter's context, showing the placeholder while loading and skipping the
         * crossfade, the same way as the single store image.
         */
        private fun bindImage(view: ImageView, url: String) {
            Glide.with(context)
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.ui_revamp_placeholder)
                .into(view)
        }


    }

    override fun getItemCount(): Int {
        return homePageData.size
    }
    /**
     * Delegates to the base Adapter, which returns RecyclerView.NO_ID, so rows carry no stable
     * IDs.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }
}
