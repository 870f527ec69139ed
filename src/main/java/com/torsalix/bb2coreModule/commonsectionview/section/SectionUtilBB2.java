/*
 * Converts section data from two models, SectionBB2 and JavelinSection, into what section views
 * need: image sizes and background URLs, analytics names and impression events, product lists read
 * from cache or built as shimmer placeholders, and section lists split into one section per item.
 * Cache reads go from checkPromoProductsAreAvailableInCache through getPromoProductItemsFromCache,
 * which asks getNumberOfGridRows for a row limit. getPromoProductsAbstractItemsFromCache then
 * decorates a hit with a left title image and a view-more item. The state involved lives outside
 * this class: the DynamicScreenDeckCacheManagerBB2 singleton, the cached map on each promo entry,
 * and the SP tracker's screen contexts. Several methods change and return the list they are given
 * rather than building a new one.
 */
package com.torsalix.bb2coreModule.commonsectionview.section;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.torsalix.bb2coreModule.R;
import com.torsalix.bb2coreModule.analytics.snowplow.ScreenContext;
import com.torsalix.bb2coreModule.analytics.snowplow.tracker.SP;
import com.torsalix.bb2coreModule.common.BBUtilsBB2;
import com.torsalix.bb2coreModule.common.LoggerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.abstractitems.LeftTitleImageSectionItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.dynamiccache.DynamicScreenDeckCacheManagerBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalProductItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.NormalPromoItemBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductBB2;
import com.torsalix.bb2coreModule.commonsectionview.section.model.product.ProductCarouselViewMoreAbstractItemBB2;
import com.torsalix.bb2coreModule.database.analytics.bannerimpression.service.AnalyticsJobIntentServiceBB2;
import com.torsalix.bb2coreModule.delegate.AppOperationAwareBB2;
import com.torsalix.bb2coreModule.javelin.entity.AnalyticsAttr;
import com.torsalix.bb2coreModule.javelin.entity.ProductPromoSectionPageBuilder;
import com.torsalix.bb2coreModule.javelin.entity.SectionItem;
import com.torsalix.bb2coreModule.javelin.entity.monolithsection.SectionItemBaseMo;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.JavelinSection;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.Renderers;
import com.torsalix.bb2coreModule.javelin.entity.pagebuilder.SectionInfoBB2;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

/**
 * Every member is static and the private constructor blocks instances, so the class is only a
 * holder for helpers.
 */
@Instrumented
public final class SectionUtilBB2 {
  /**
   * Passed as the bundle size with every banner impression event this class starts.
   */
  private static final int IMPRESSION_BUNDLE_SIZE = 1;
  private SectionUtilBB2() {
  }

  public static String constructImageUrlForSectionBackground(Context context, String baseUrl, String sectionImage) {
    if (context == null || TextUtils.isEmpty(baseUrl) || sectionImage == null || TextUtils.isEmpty(sectionImage)) return null;
    if (sectionImage.startsWith("http://") || sectionImage.startsWith("https://")) return sectionImage;
    return baseUrl + BBUtilsBB2.getScreenDensity(context) + "/" + sectionImage;
  }

  /**
   * Float column counts allow fractional layouts, and the quotient is truncated: 1080 / 2.5 gives
   * 432 and 1000 / 3.0 gives 333. A column count of 0 divides a positive width to infinity, which
   * the cast turns into Integer.MAX_VALUE.
   */
  public static int getAvailableWidthForSectionItem(int availableScreenWidth, float defaultGridColumn) {
    return (int) (availableScreenWidth/defaultGridColumn);
  }
  /**
   * Integer division truncates, for example 1080 / 4 = 270 and 1000 / 3 = 333; a column count of 0
   * throws ArithmeticException.
   */
  public static int getAvailableWidthForSectionItem(int availableScreenWidth, int defaultGridColumn) {
      return availableScreenWidth/defaultGridColumn;
  }

  /**
   * Keeps the image's aspect ratio at the given width: height = availableWidth / (imageWidth /
   * imageHeight), so a 400x200 image at width 1080 gives 1080 / 2.0 = 540. The ratio is computed
   * in double so integer division cannot flatten it to 0 or 1, and the result is truncated.
   */
  public static int adjustHeightForScreenWidth(int imageWidth, int imageHeight, float availableWidth) {
    double aspectRatio = imageWidth / (double) imageHeight;
    return (int) (availableWidth / aspectRatio);
  }
/**
 * Same formula as the float overload; callers passing an int width resolve to this one.
 */
public static int adjustHeightForScreenWidth(int imageWidth, int imageHeight, int availableWidth) {
        double aspectRatio = imageWidth / (double) imageHeight;
        return (int) (availableWidth / aspectRatio);
    }
  /**
   * Picks the smaller of the two ratios so the scaled image fits inside both target dimensions: a
   * 400x200 image into 1080x300 gives min(2.7, 1.5) = 1.5, or 600x300.
   */
  public static float getScaleFactor(int imageWidth, int imageHeight, int targetWidth, int targetHeight) {
    float widthRatio = targetWidth / (float) imageWidth;
    float heightRatio = targetHeight / (float) imageHeight;
    return Math.min(widthRatio,heightRatio);
  }

  /**
   * Treats the value passed as defaultGridColumn as the whole width, with no padding adjustment,
   * so the item spans it in one column.
   */
  public static Pair<Integer, Integer> adjustWidthAndHeightBasedOnAspectRatio(int imageWidth, int imageHeight,
                                                                              int defaultGridColumn) {
    // The literal 1 is an int, so Java picks the int-column overload below rather than the float
    // one.
    return adjustWidthAndHeightBasedOnAspectRatio(imageWidth, imageHeight, defaultGridColumn, 1, false);
  }

  /**
   * defaultGridColumn is used as the total width in pixels and defaultColumn as the column count,
   * which applies only when massagePadding is true; otherwise the item spans one full column. Zero
   * image sides or a zero column count return (0, 0) before any division. With massagePadding
   * true, a 400x200 image, width 1080 and 2.5 columns: width (int)(1080 / 2.5) = 432, height 432 /
   * 2.0 = 216, scale min(1.08, 1.08) = 1.08, giving 432x216.
   */
  public static Pair<Integer, Integer> adjustWidthAndHeightBasedOnAspectRatio(int imageWidth, int imageHeight,
                                                                              int defaultGridColumn, float defaultColumn,
                                                                              boolean massagePadding) {
    if (defaultColumn == 0 || imageWidth == 0 || imageHeight == 0) return new Pair<>(0, 0);
    int finalWidth, finalHeight;
    float numColumns = defaultColumn;
    if (!massagePadding) numColumns = 1.0F;
    int availableWidth = getAvailableWidthForSectionItem(defaultGridColumn, numColumns);
    int availableHeight = adjustHeightForScreenWidth(imageWidth, imageHeight, availableWidth);
    // availableHeight was derived from availableWidth at the image's own ratio, so both ratios in
    // getScaleFactor are nearly equal and the result matches that box up to truncation.
    if (availableWidth > 0 && availableHeight > 0) {
      float scale = getScaleFactor(imageWidth, imageHeight, availableWidth, availableHeight);
      finalWidth = (int) (imageWidth * scale);
      finalHeight = (int) (imageHeight * scale);
    } else {
      // Reached when the width or the derived height is not positive; a width of 0 gives width 0,
      // and the height division 0 / 0.0 yields NaN, which the cast turns into 0.
      finalWidth = getAvailableWidthForSectionItem(defaultGridColumn, numColumns);
      finalHeight = adjustHeightForScreenWidth(finalWidth, imageHeight, availableWidth);
    }
    // a single column always takes the full width
    if (numColumns == 1.0F) {
      finalWidth = defaultGridColumn;
    }
    return new Pair<>(finalWidth, finalHeight);
  }
/**
 * Mirrors the float overload with an integer column count, so the width uses integer division:
 * 1000 pixels across 3 columns gives items 333 wide.
 */
public static Pair<Integer, Integer> adjustWidthAndHeightBasedOnAspectRatio(int imageWidth, int imageHeight,
                                                                            int defaultGridColumn, int defaultColumn,
                                                                            boolean massagePadding) {
        if (defaultColumn == 0 || imageWidth == 0 || imageHeight == 0) return new Pair<>(0, 0);
        int finalWidth, finalHeight, numColumns = defaultColumn;
        if (!massagePadding) numColumns = 1;
        int availableWidth = getAvailableWidthForSectionItem(defaultGridColumn, numColumns);
        int availableHeight = adjustHeightForScreenWidth(imageWidth, imageHeight, availableWidth);
        if (availableWidth > 0 && availableHeight > 0) {
            float scale = getScaleFactor(imageWidth, imageHeight, availableWidth, availableHeight);
            finalWidth = (int) (imageWidth * scale);
            finalHeight = (int) (imageHeight * scale);
        } else {
            finalWidth = getAvailableWidthForSectionItem(defaultGridColumn, numColumns);
            finalHeight = adjustHeightForScreenWidth(finalWidth, imageHeight, availableWidth);
        }
        // a single column always takes the full width
        if (numColumns == 1) {
            finalWidth = defaultGridColumn;
        }
        return new Pair<>(finalWidth, finalHeight);
    }

  /**
   * Falls back from the title to the section type. A non-null but empty title is still returned as
   * is, and a null section or an empty type gives "".
   */
  public static String getSectionName(JavelinSection section) {
    if (section != null && !TextUtils.isEmpty(section.getSectionType())) {
      if ((section.getTitle() != null))
        return section.getTitle();
      else return section.getSectionType();
    } else return "";
  }

  /**
   * Builds a dot-separated analytics name in this order: a page part, ".banner" for banners, the
   * suffix, then either the item's campaign or a section part followed by an item part. For
   * example, pageType "home_page", a banner, suffix "top" and an item campaign "summer" give
   * "home.banner.top.summer".
   */
  public static String getNc(boolean isBanner, String pageType, AppOperationAwareBB2 appOperationAware,
                             SectionItem sectionItem, JavelinSection section, String ncSuffix) {
    StringBuilder nc = new StringBuilder();
    // With no page type the current screen name is used, so appOperationAware and its current
    // activity must be non-null on this path.
    if (pageType == null) {
      nc.append(appOperationAware.getCurrentActivity().getCurrentScreenName());
    } else {
      switch (pageType) {
        case "DiscountPage":
          nc.append("DiscountPage");
          break;
        case "main_menu_v2":
          nc.append("menu");
          break;
        case "home_page":
          nc.append("home");
          break;
        case "dynamic_page":
          nc.append("dynamic_page");
          break;
        // Unlisted page types are used verbatim. An empty one adds nothing, so the name can then
        // begin with a dot.
        default:
          if (!TextUtils.isEmpty(pageType)) {
            nc.append(pageType);
          }
          break;
      }
    }
    if (isBanner) {
      nc.append(".");
      nc.append("banner");
    }
    if (!TextUtils.isEmpty(ncSuffix)) {
      nc.append('.');
      nc.append(ncSuffix);
    }
    // A campaign on the item wins and skips every section and item part below.
    if (sectionItem != null && sectionItem.getAnalyticsAttr() != null
        && !TextUtils.isEmpty(sectionItem.getAnalyticsAttr().getCampaign())) {
      nc.append('.');
      nc.append(sectionItem.getAnalyticsAttr().getCampaign());
    } else {
      // The section part uses the formatted title, or the description only when the title is
      // empty; both may be absent, adding nothing.
      if (section != null) {
        if (section.getTitle() != null && !TextUtils.isEmpty(section.getTitle())) {
          nc.append(".");
          nc.append(BBUtilsBB2.formatSectionTitle(section.getTitle()));
        } else if (section.getDescription() != null && !TextUtils.isEmpty(section.getDescription())) {
          nc.append(".");
          nc.append(section.getDescription());
        }
      }
      // The item part takes the first present of title, image name, description and destination
      // slug, so at most one of them is appended.
      if (sectionItem != null) {
        // A title such as "Apples (12)" yields "Apples": every parenthesised number is removed and
        // the surrounding spaces are trimmed.
        if (sectionItem.getTitle() != null && !TextUtils.isEmpty(sectionItem.getTitle())) {
          nc.append('.');
          // drop counters such as "(12)" from the title
          nc.append(sectionItem.getTitle().replaceAll("\\(\\d+\\)", "").trim());
        } else if (sectionItem.hasImage() && !TextUtils.isEmpty(sectionItem.getImageName())) {
          // The pattern removes every dot followed by word characters, so "banner_1.png" gives
          // "banner_1" and "a.b.jpg" gives "a".
          nc.append(".");
          // drop the file extension from the image name
          nc.append(sectionItem.getImageName().replaceAll("[.]\\w+", ""));
        } else if (sectionItem.getDescription() != null && !TextUtils.isEmpty(sectionItem.getDescription())) {
          nc.append(".");
          nc.append(sectionItem.getDescription());
        } else if (sectionItem.getDestination() != null
            && !TextUtils.isEmpty(sectionItem.getDestination().getDestinationSlug())
            && sectionItem.getDestination().getDestinationSlug().contains("&slug=")) {
          // Reads the value after "&slug=" up to the next "&": "type=pc&slug=fruits&sid=3" gives
          // "fruits". A slug at the very start without a leading "&" fails the check above, and an
          // empty value appends nothing.
          String destinationSlug = sectionItem.getDestination().getDestinationSlug();
          String slug = destinationSlug.substring(destinationSlug.indexOf("&slug=") + 6);
          if (slug.contains("&")) {
            slug = slug.substring(0, slug.indexOf("&"));
          }
          if (!TextUtils.isEmpty(slug)) {
            nc.append(".");
            nc.append(slug);
          }
        }
      }
    }
    return nc.toString();
  }

  /**
   * Does nothing for a null view or section, an empty base URL, or a section that does not allow a
   * background image. Otherwise the view is given its final width and height before the
   * asynchronous load starts.
   */
  public static void setSectionBackgroundImage(ImageView ivSectionBackground, JavelinSection section
      , String screenStorefrontImageBaseURL,
                                               int width, int height) {
    if (section == null || ivSectionBackground == null) return;
    if (TextUtils.isEmpty(screenStorefrontImageBaseURL) || !section.canApplyBackgroundImageInSection()) return;
    // The view must already have layout params, since their width and height are written directly.
    ViewGroup.LayoutParams layoutParams = ivSectionBackground.getLayoutParams();
    layoutParams.width = width;
    layoutParams.height = height;
    ivSectionBackground.setLayoutParams(layoutParams);
    String url = constructImageUrlForSectionBackground(ivSectionBackground.getContext(), screenStorefrontImageBaseURL,
        section.getSectionBackgroundImage());
    // An empty URL means the section has no usable background image name. In that case the bitmap
    // is cleared and the view is removed from layout; only this branch changes visibility.
    if (!TextUtils.isEmpty(url)) {
      BBUtilsBB2.displayAsyncImage(ivSectionBackground, url, false, R.drawable.loading_large,
          width, height);
    } else {
      ivSectionBackground.setImageBitmap(null);
      ivSectionBackground.setVisibility(View.GONE);
    }
  }

  /**
   * Defaults to the first promo entry.
   */
  public static Pair<Boolean, ArrayList<AbstractProductItemBB2>> checkPromoProductsAreAvailableInCache(SectionBB2 section) {
    return checkPromoProductsAreAvailableInCache(section, 0);
  }
  /**
   * Only PL sections and the three product carousel types are looked up; any other type gets
   * (false, empty list). An expired cache for the section type is reset before the lookup. A true
   * flag always comes with a non-empty list, while a false flag may carry null when the lookup
   * found nothing.
   */
  public static Pair<Boolean, ArrayList<AbstractProductItemBB2>> checkPromoProductsAreAvailableInCache(SectionBB2 section, int promoProductItemPosition) {
    boolean plSection = section.isPLSection();
    String sectionType = section.getSectionType();
    if (TextUtils.isEmpty(sectionType) ||
            !(plSection || "product_carousel".equals(sectionType)
                    || "slim_horizontal_product_carousel".equals(sectionType)
                    || "product_carousel_list_of_list".equals(sectionType))) {
      return new Pair<>(false, new ArrayList<AbstractProductItemBB2>());
    }
    if (DynamicScreenDeckCacheManagerBB2.getInstance().isCacheExpired(sectionType)) {
      DynamicScreenDeckCacheManagerBB2.getInstance().resetCache(sectionType);
    }
    // No renderer map is passed, so getNumberOfGridRows can only return an id count or 0 here.
    ArrayList<AbstractProductItemBB2> promoProductItemsFromCache = getPromoProductItemsFromCache(section, section.getPromoProductItems(), null, promoProductItemPosition);
    Pair returnData;
    if (promoProductItemsFromCache != null && !promoProductItemsFromCache.isEmpty()) {
      returnData = new Pair<>(true, promoProductItemsFromCache);
    } else {
      returnData = new Pair<>(false, promoProductItemsFromCache);
    }
    return returnData;
  }
  public static Pair<Boolean, ArrayList<AbstractProductItemBB2>> checkPromoProductsAreAvailableInCache(JavelinSection section) {
    return checkPromoProductsAreAvailableInCache(section, 0);
  }
  /**
   * Same rules as the SectionBB2 overload. Here, with no renderer map, the row limit is the
   * section's meta count when the entry has no deck view-more, and 0 otherwise.
   */
  public static Pair<Boolean, ArrayList<AbstractProductItemBB2>> checkPromoProductsAreAvailableInCache(JavelinSection section, int promoProductItemPosition) {
    boolean plSection = section.isPLSection();
    String sectionType = section.getSectionType();
    if (TextUtils.isEmpty(sectionType) ||
            !(plSection || "product_carousel".equals(sectionType)
                    || "slim_horizontal_product_carousel".equals(sectionType)
                    || "product_carousel_list_of_list".equals(sectionType))) {
      return new Pair<>(false, new ArrayList<AbstractProductItemBB2>());
    }
    if(DynamicScreenDeckCacheManagerBB2.getInstance().isCacheExpired(sectionType)) {
      DynamicScreenDeckCacheManagerBB2.getInstance().resetCache(sectionType);
    }
    ArrayList<AbstractProductItemBB2> promoProductItemsFromCache = getPromoProductItemsFromCache(section, section.getPromoProductItems(), null, promoProductItemPosition);
    Pair returnData;
    if (promoProductItemsFromCache != null && !promoProductItemsFromCache.isEmpty()) {
      returnData = new Pair<>(true, promoProductItemsFromCache);
    } else {
      returnData = new Pair<>(false, promoProductItemsFromCache);
    }
    return returnData;
  }

  /**
   * Returns the cached items for one promo entry only when enough are cached; otherwise it returns
   * null. Enough means a non-zero row limit that the cache reaches, or a count equal to the
   * combined product and promo ids. Because && binds tighter than ||, a limit of 0 relies on the
   * id count alone: with 6 ids, 6 cached items are a hit and 5 give null. promoProductItemPosition
   * must be a valid index.
   */
  public static ArrayList<AbstractProductItemBB2> getPromoProductItemsFromCache(SectionBB2 section, ArrayList<ProductPromoSectionBB2> promoProductItems, HashMap<Integer, RendererBB2> renderersById, int promoProductItemPosition) {
    if (promoProductItems == null || promoProductItems.isEmpty()) {
      return null;
    }
    ProductPromoSectionBB2 productPromoSectionBB2 = promoProductItems.get(promoProductItemPosition);
    final int limitItems;
    limitItems = getNumberOfGridRows(productPromoSectionBB2, section, renderersById);
    // Product ids and promo ids are counted together; with neither present, completeness cannot be
    // judged and null is returned.
    ArrayList<Object> additionalIds = new ArrayList<>();
    if (productPromoSectionBB2.getProductAdditionalInfo() != null && productPromoSectionBB2.getProductAdditionalInfo().getAdditionalIds() != null) {
      additionalIds.addAll(productPromoSectionBB2.getProductAdditionalInfo().getAdditionalIds());
    }
    if (productPromoSectionBB2.getPromoAdditionalInfo() != null && productPromoSectionBB2.getPromoAdditionalInfo().getAdditionalIds() != null) {
      additionalIds.addAll(productPromoSectionBB2.getPromoAdditionalInfo().getAdditionalIds());
    }
    if (additionalIds.isEmpty()) {
      return null;
    }
    // The cache is read from the chosen entry, passing the same position.
    ArrayList<AbstractProductItemBB2> cachedItems = productPromoSectionBB2.getAbstractProductFromCachedMap(promoProductItemPosition);
    boolean itemsAvailable = cachedItems != null && !cachedItems.isEmpty()
        && (limitItems != 0 && cachedItems.size() >= limitItems || cachedItems.size() == additionalIds.size());
    if (itemsAvailable) {
        if(cachedItems.isEmpty()){
            return null;
        }
      // Over the limit, the list is trimmed in place to its first limitItems - 1 items plus its
      // last item. For example, 8 items with limit 5 clears indices 4 to 6, leaving indices 0 to 3
      // and 7, five in all. Lists of 2 or fewer items are left as they are.
      if (limitItems > 0 && cachedItems.size() > limitItems) {
        if(cachedItems.size() > 2){
          cachedItems.subList(limitItems-1, cachedItems.size()-1).clear();
        }
      }
      return cachedItems;
    }
    return null;
  }
  /**
   * Javelin counterpart. Completeness is checked against section.getMeta().getCount() instead of
   * ids, so the section must have meta. The same in-place trim keeps the first limitItems - 1
   * items and the last one.
   */
  public static ArrayList<AbstractProductItemBB2> getPromoProductItemsFromCache(JavelinSection section, ArrayList<ProductPromoSectionPageBuilder> promoProductItems, HashMap<Integer, Renderers> renderersById, int promoProductItemPosition) {
      if (promoProductItems == null || promoProductItems.isEmpty()) {
          return null;
      }
      ProductPromoSectionPageBuilder productPromoSectionBB2 = promoProductItems.get(promoProductItemPosition);
      final int limitItems = getNumberOfGridRows(productPromoSectionBB2, section, renderersById);
      ArrayList<AbstractProductItemBB2> tempItems = new ArrayList<>();
      ArrayList<AbstractProductItemBB2> cachedItems = productPromoSectionBB2.getAbstractProductFromCachedMap(promoProductItemPosition);
      boolean itemsAvailable = cachedItems != null && !cachedItems.isEmpty()
              && (limitItems != 0 && cachedItems.size() >= limitItems || cachedItems.size() == section.getMeta().getCount());
      if (itemsAvailable) {
          if(cachedItems.isEmpty()){
              return null;
          }
          if (limitItems > 0 && cachedItems.size() > limitItems) {
              if(cachedItems.size() > 2){
                  cachedItems.subList(limitItems-1, cachedItems.size()-1).clear();
              }
          }
          return cachedItems;
      }
      return null;
  }
  /**
   * Row limit for a Javelin entry. It is 0 for a missing section or entry, and the meta count when
   * the entry has no deck view-more. Otherwise it is the renderer's numGridRows looked up by the
   * section's rendering id, or 0 when there is no map or no renderer.
   */
  private static int getNumberOfGridRows(ProductPromoSectionPageBuilder productPromoSectionBB2, JavelinSection sectionBB2, HashMap<Integer, Renderers> rendererBB2ById) {
      final int limitItems;
      if (sectionBB2 != null) {
          if (productPromoSectionBB2 == null) {
              return 0;
          }
          if (productPromoSectionBB2.getProductDeckViewMore() == null) {
              limitItems = sectionBB2.getMeta().getCount();
          } else {
              Renderers productRendererConfig;
              if (rendererBB2ById != null) {
                  productRendererConfig = rendererBB2ById.get(sectionBB2.getRenderingId());
              } else {
                  productRendererConfig = null;
              }
              if (productRendererConfig != null)
                  limitItems = productRendererConfig.getNumGridRows();
              else
                  limitItems = 0;
          }
      } else {
          limitItems = 0;
      }
      return limitItems;
  }
  /**
   * Row limit for a SectionBB2 entry; a missing section or entry gives 0. Without a deck
   * view-more, the number of product ids wins, then the number of promo ids. With a deck
   * view-more, or when both id lists are empty, the renderer's defaultGridRows by rendering id is
   * used, or 0 without a map or renderer.
   */
  private static int getNumberOfGridRows(ProductPromoSectionBB2 productPromoSectionBB2, SectionBB2 sectionBB2, HashMap<Integer, RendererBB2> rendererBB2ById) {
    final int limitItems;
    if (sectionBB2 != null) {
      if (productPromoSectionBB2 == null) {
        return 0;
      }
      if (productPromoSectionBB2.getProductDeckViewMore() == null) {
        if (productPromoSectionBB2.getProductAdditionalInfo() != null &&
            productPromoSectionBB2.getProductAdditionalInfo().getAdditionalIds() != null
            && !productPromoSectionBB2.getProductAdditionalInfo().getAdditionalIds().isEmpty()) {
          return productPromoSectionBB2.getProductAdditionalInfo().getAdditionalIds().size();
        } else if (productPromoSectionBB2.getPromoAdditionalInfo() != null
            && productPromoSectionBB2.getPromoAdditionalInfo().getAdditionalIds() != null
            && !productPromoSectionBB2.getPromoAdditionalInfo().getAdditionalIds().isEmpty()) {
          return productPromoSectionBB2.getPromoAdditionalInfo().getAdditionalIds().size();
        }
      }
      RendererBB2 productRendererConfig;
      if (rendererBB2ById != null) {
        productRendererConfig = rendererBB2ById.get(sectionBB2.getRenderingId());
      } else {
        productRendererConfig = null;
      }
      if (productRendererConfig != null)
        limitItems = productRendererConfig.getDefaultGridRows();
      else
        limitItems = 0;
    } else {
      limitItems = 0;
    }
    return limitItems;
  }

  /**
   * Works like getPromoProductItemsFromCache for store items; on a hit, the section state for this
   * position is set to 103 before the list is trimmed and returned. Here the size is compared
   * against a freshly created empty list, so a hit needs a non-zero row limit that the cache
   * reaches. The trim has no size guard: 2 items with limit 1 clears index 0 and keeps only the
   * last item.
   */
  public static ArrayList<AbstractProductItemBB2> getStoreItemsFromCache(SectionBB2 section, ArrayList<ProductPromoSectionBB2> promoProductItems, HashMap<Integer, RendererBB2> renderersById, int promoProductItemPosition) {
    if (promoProductItems == null || promoProductItems.isEmpty()) {
      return null;
    }
    ProductPromoSectionBB2 productPromoSectionBB2 = promoProductItems.get(promoProductItemPosition);
    final int limitItems = getNumberOfGridRows(productPromoSectionBB2, section, renderersById);
    ArrayList<AbstractProductItemBB2> tempItems = new ArrayList<>();
    ArrayList<AbstractProductItemBB2> cachedItems = productPromoSectionBB2.getAbstractProductFromCachedMap(promoProductItemPosition);
    boolean itemsAvailable = cachedItems != null && !cachedItems.isEmpty()
        && (limitItems != 0 && cachedItems.size() >= limitItems || cachedItems.size() == tempItems.size());
    if (itemsAvailable) {
      section.setSectionState(promoProductItemPosition, 103);
      if(cachedItems.isEmpty()){
        return null;
      }
      if (limitItems > 0 && cachedItems.size() > limitItems) {
        cachedItems.subList(limitItems-1, cachedItems.size()-1).clear();
      }
      return cachedItems;
    }
    return null;
  }

  /**
   * Returns an empty list on a cache miss. On a hit it adds what each section type needs and sets
   * the child API pending flag, which is set only on this path. PL sections go through the
   * section's getSectionHeaderAsAbstractItem and addMoreSectionItem. The two flat carousels get a
   * left title image and then a view-more item, and the list-of-list carousel gets a view-more
   * item for this position.
   */
  public static ArrayList<AbstractProductItemBB2> getPromoProductsAbstractItemsFromCache(SectionBB2 section, int promoProductItemPosition) {
    boolean plSection = section.isPLSection();
    ArrayList<AbstractProductItemBB2> fetchedItems = new ArrayList<>();
    Pair<Boolean, ArrayList<AbstractProductItemBB2>> dataInCache = SectionUtilBB2.checkPromoProductsAreAvailableInCache(section, promoProductItemPosition);
    if (dataInCache.first) {
      fetchedItems = dataInCache.second;
      String sectionType = section.getSectionType();
      if (plSection) {
        fetchedItems = section.addMoreSectionItem(section.getSectionHeaderAsAbstractItem(fetchedItems), null, null);
      } else if (sectionType.equalsIgnoreCase("product_carousel") || sectionType.equalsIgnoreCase("slim_horizontal_product_carousel")) {
        // The left title image goes in first, at index 0, and the view-more item is appended
        // afterwards, so it stays last.
        if (section.hasSectionImageItems()) {
          fetchedItems = SectionUtilBB2.addLeftTitleImageInCarousel(fetchedItems, section);
        }
        fetchedItems = SectionUtilBB2.addMoreSectionItemForProductCarousel(fetchedItems, section);
      } else if (sectionType.equalsIgnoreCase("product_carousel_list_of_list")) {
        fetchedItems = SectionUtilBB2.addMoreSectionItemForProductCarousel(fetchedItems, section, promoProductItemPosition);
      }
      section.setChildApiPending(true);
    }
    return fetchedItems;
  }
    /**
     * Javelin mirror; the left title image is added only when the base model has section image
     * items and the section allows storefront images.
     */
    public static ArrayList<AbstractProductItemBB2> getPromoProductsAbstractItemsFromCache(JavelinSection section, int promoProductItemPosition) {
        boolean plSection = section.isPLSection();
        ArrayList<AbstractProductItemBB2> fetchedItems = new ArrayList<>();
        Pair<Boolean, ArrayList<AbstractProductItemBB2>> dataInCache = SectionUtilBB2.checkPromoProductsAreAvailableInCache(section, promoProductItemPosition);
        if (dataInCache.first) {
            fetchedItems = dataInCache.second;
            String sectionType = section.getSectionType();
            if (plSection) {
                fetchedItems = section.addMoreSectionItem(section.getSectionHeaderAsAbstractItem(fetchedItems), null, null);
            } else if (sectionType.equalsIgnoreCase("product_carousel") || sectionType.equalsIgnoreCase("slim_horizontal_product_carousel")) {
                if (section.getSectionItemBaseMo().hasSectionImageItems() && section.canApplyStoreFrontImageInSection()) {
                    fetchedItems = SectionUtilBB2.addLeftTitleImageInCarousel(fetchedItems, section);
                }
                fetchedItems = SectionUtilBB2.addMoreSectionItemForProductCarousel(fetchedItems, section);
            } else if (sectionType.equalsIgnoreCase("product_carousel_list_of_list")) {
                fetchedItems = SectionUtilBB2.addMoreSectionItemForProductCarousel(fetchedItems, section, promoProductItemPosition);
            }
            section.setChildApiPending(true);
        }
        return fetchedItems;
    }

  /**
   * Builds placeholder items flagged as shimmer for one promo entry of the same eligible section
   * types as the cache check. It creates one NormalProductItemBB2 per product id, then one
   * NormalPromoItemBB2 per promo id, then the same extra items a hit would get. For example, 3
   * product ids and 2 promo ids give a flat carousel 5 placeholders plus its optional left title
   * image and view-more item. Here the section type is checked before the PL flag, the reverse of
   * the cache path.
   */
  public static ArrayList<AbstractProductItemBB2> getAbstractProductSimmerItems(SectionBB2 section, int position){
    ArrayList<AbstractProductItemBB2> fetchedItems = new ArrayList<>();
    String sectionType = section.getSectionType();
    boolean plSection = section.isPLSection();
    if (TextUtils.isEmpty(sectionType) || !(plSection || sectionType.equals("product_carousel") || sectionType.equals("slim_horizontal_product_carousel") || sectionType.equals("product_carousel_list_of_list"))
            || section.getPromoProductItems() == null || section.getPromoProductItems().isEmpty()) {
      return fetchedItems;
    }
    ProductPromoSectionBB2 promoSectionBB2 = section.getPromoProductItems().get(position);
    if (!sectionType.equals("speciality_store_card")){
      if (promoSectionBB2.isSbOrRec()){
        ProductAdditionalInfoBB2 additionalInfo = promoSectionBB2.getProductAdditionalInfo();
        // Only the info object is null-checked, so an info object that exists must carry a
        // non-null id list.
        if (additionalInfo != null && !additionalInfo.getAdditionalIds().isEmpty()) {
          for (int i = 0; i < additionalInfo.getAdditionalIds().size(); i++) {
            ProductBB2 productBB2 = new ProductBB2();
            int layoutType = NormalProductItemBB2.getViewType(sectionType);
            AbstractProductItemBB2 productItemBB2 = new NormalProductItemBB2(productBB2, layoutType);
            productItemBB2.setIsShimmerItem(true);
            fetchedItems.add(productItemBB2);
          }
        }
      }else {
        ProductAdditionalInfoBB2 additionalInfo = promoSectionBB2.getProductAdditionalInfo();
        if (additionalInfo != null && !additionalInfo.getAdditionalIds().isEmpty()) {
          for (int i = 0; i < additionalInfo.getAdditionalIds().size(); i++) {
            ProductBB2 productBB2 = new ProductBB2();
            int layoutType = NormalProductItemBB2.getViewType(sectionType);
            AbstractProductItemBB2 productItemBB2 = new NormalProductItemBB2(productBB2, layoutType);
            productItemBB2.setIsShimmerItem(true);
            fetchedItems.add(productItemBB2);
          }
        }
      }
      // Promo placeholders carry no promo object, only the shimmer flag.
      PromoAdditionalInfoBB2 additionalInfo1 = promoSectionBB2.getPromoAdditionalInfo();
      if (additionalInfo1 != null && !additionalInfo1.getAdditionalIds().isEmpty()){
        for (int i = 0; i < additionalInfo1.getAdditionalIds().size(); i++) {
          AbstractProductItemBB2 promoItemBB2 = new NormalPromoItemBB2(null);
          promoItemBB2.setIsShimmerItem(true);
          fetchedItems.add(promoItemBB2);
        }
      }
    }
    if (sectionType.equalsIgnoreCase("product_carousel") || sectionType.equalsIgnoreCase("slim_horizontal_product_carousel")) {
      if (section.hasSectionImageItems()) {
        fetchedItems = SectionUtilBB2.addLeftTitleImageInCarousel(fetchedItems, section);
      }
      fetchedItems = SectionUtilBB2.addMoreSectionItemForProductCarousel(fetchedItems, section);
    } else if (sectionType.equalsIgnoreCase("product_carousel_list_of_list")) {
      fetchedItems = SectionUtilBB2.addMoreSectionItemForProductCarousel(fetchedItems, section, position);
    }else {
      fetchedItems = section.addMoreSectionItem(section.getSectionHeaderAsAbstractItem(fetchedItems), null, null);
    }
    return fetchedItems;
  }

  /**
   * Javelin mirror sized by the section's meta count, with 5 placeholders when the count is 0. It
   * builds product placeholders only, with no promo ones.
   */
  public static ArrayList<AbstractProductItemBB2> getAbstractProductSimmerItems(JavelinSection section, int position){
      ArrayList<AbstractProductItemBB2> fetchedItems = new ArrayList<>();
      String sectionType = section.getSectionType();
      boolean plSection = section.isPLSection();
      if (TextUtils.isEmpty(sectionType) || !(plSection || sectionType.equals("product_carousel") || sectionType.equals("slim_horizontal_product_carousel") || sectionType.equals("product_carousel_list_of_list"))
              || section.getPromoProductItems() == null || section.getPromoProductItems().isEmpty()) {
          return fetchedItems;
      }
      ProductPromoSectionPageBuilder promoSectionBB2 = section.getPromoProductItems().get(position);
      int itemSize;
      if(section.getMeta().getCount() == 0){
          itemSize = 5;
      }else{
          itemSize = section.getMeta().getCount();
      }
      if (!sectionType.equals("speciality_store_card")){
          if (promoSectionBB2.isSbOrRec()){
              for (int i = 0; i < itemSize; i++) {
                  ProductBB2 productBB2 = new ProductBB2();
                  int layoutType = NormalProductItemBB2.getViewType(sectionType);
                  AbstractProductItemBB2 productItemBB2 = new NormalProductItemBB2(productBB2, layoutType);
                  productItemBB2.setIsShimmerItem(true);
                  fetchedItems.add(productItemBB2);
              }
          }else {
              for (int i = 0; i < itemSize; i++) {
                  ProductBB2 productBB2 = new ProductBB2();
                  int layoutType = NormalProductItemBB2.getViewType(sectionType);
                  AbstractProductItemBB2 productItemBB2 = new NormalProductItemBB2(productBB2, layoutType);
                  productItemBB2.setIsShimmerItem(true);
                  fetchedItems.add(productItemBB2);
              }
          }
      }
      if (sectionType.equalsIgnoreCase("product_carousel") || sectionType.equalsIgnoreCase("slim_horizontal_product_carousel")) {
          if (section.getSectionItemBaseMo().hasSectionImageItems() && section.canApplyStoreFrontImageInSection()) {
              fetchedItems = SectionUtilBB2.addLeftTitleImageInCarousel(fetchedItems, section);
          }
          fetchedItems = SectionUtilBB2.addMoreSectionItemForProductCarousel(fetchedItems, section);
      } else if (sectionType.equalsIgnoreCase("product_carousel_list_of_list")) {
          fetchedItems = SectionUtilBB2.addMoreSectionItemForProductCarousel(fetchedItems, section, position);
      }else {
          fetchedItems = section.addMoreSectionItem(section.getSectionHeaderAsAbstractItem(fetchedItems), null, null);
      }
      return fetchedItems;
  }
  /**
   * Defaults to the first promo entry.
   */
  public static ArrayList<AbstractProductItemBB2> addMoreSectionItemForProductCarousel(ArrayList<AbstractProductItemBB2> items, SectionBB2 section) {
    return addMoreSectionItemForProductCarousel(items, section, 0);
  }
  /**
   * For SectionBB2 the list passes through unchanged and no view-more item is added.
   */
  public static ArrayList<AbstractProductItemBB2> addMoreSectionItemForProductCarousel(ArrayList<AbstractProductItemBB2> items, SectionBB2 section, int promoProductItemPosition) {
    return items;
  }
  public static ArrayList<AbstractProductItemBB2> addMoreSectionItemForProductCarousel(ArrayList<AbstractProductItemBB2> items, JavelinSection section) {
    return addMoreSectionItemForProductCarousel(items, section, 0);
  }

  /**
   * Adds at most one view-more item, at the end of the list, for the three product carousel types;
   * getSectionType must be non-null. A negative position uses the section's more item when it has
   * one, and a position past the promo entries does the same. A valid position prefers the entry's
   * deck view-more, built with the section's rendering id, and falls back to the section's more
   * item. An existing view-more item in the last slot is replaced, so repeated calls do not stack
   * them, and an empty list gets none.
   */
  public static ArrayList<AbstractProductItemBB2> addMoreSectionItemForProductCarousel(ArrayList<AbstractProductItemBB2> items, JavelinSection section, int promoProductItemPosition) {
    if(section == null){
      return items;
    }
    if (section.getSectionType().equalsIgnoreCase("product_carousel")|| section.getSectionType().equalsIgnoreCase("slim_horizontal_product_carousel")
        || section.getSectionType().equalsIgnoreCase("product_carousel_list_of_list")){
      final ArrayList<ProductPromoSectionPageBuilder> promoProductItems = section.getPromoProductItems();
      int promoProductItemsSize = promoProductItems != null ? promoProductItems.size() : 0;
      ProductCarouselViewMoreAbstractItemBB2 productCarouselViewMoreAbstractItem = null;
      if((section.getTitle()) != null) section.getTitle();
      if(promoProductItemPosition < 0 && section.getMoreSectionItem() != null){
        productCarouselViewMoreAbstractItem = new ProductCarouselViewMoreAbstractItemBB2(section.getMoreSectionItem());
      } else if(promoProductItemPosition < promoProductItemsSize){
        ProductPromoSectionPageBuilder pageBuilder = promoProductItems.get(promoProductItemPosition);
        if(pageBuilder != null && pageBuilder.getProductDeckViewMore() != null) {
          productCarouselViewMoreAbstractItem = new ProductCarouselViewMoreAbstractItemBB2(pageBuilder, section.getRenderingId());
        } else if(section.getMoreSectionItem() != null) {
          productCarouselViewMoreAbstractItem = new ProductCarouselViewMoreAbstractItemBB2(section.getMoreSectionItem());
        }
      } else if(section.getMoreSectionItem() != null) {
        productCarouselViewMoreAbstractItem = new ProductCarouselViewMoreAbstractItemBB2(section.getMoreSectionItem());
      }
      if(productCarouselViewMoreAbstractItem != null && !items.isEmpty()) {
        int lastIndex = items.size() > 0 ? items.size() - 1 : 0;
        if (items.get(lastIndex) instanceof ProductCarouselViewMoreAbstractItemBB2) {
          items.set(lastIndex, productCarouselViewMoreAbstractItem);
        } else {
          items.add(productCarouselViewMoreAbstractItem);
        }
      }
    }
    return items;
  }

  /**
   * Puts the section's left title image item at index 0, replacing one already there, so repeated
   * calls keep exactly one. Sections without section image items return the list unchanged.
   */
  public static ArrayList<AbstractProductItemBB2> addLeftTitleImageInCarousel(ArrayList<AbstractProductItemBB2> items, SectionBB2 section) {
    if (section == null || !section.hasSectionImageItems()) return items;
    SectionItemBB2 leftTitleAndImage = section.getSectionTitleImageInLeft();
    LeftTitleImageSectionItemBB2 leftTitleImageSectionItemBB2 = new LeftTitleImageSectionItemBB2(leftTitleAndImage);
    if (!items.isEmpty() && (items.get(0) instanceof LeftTitleImageSectionItemBB2)) {
      items.set(0, leftTitleImageSectionItemBB2);
    } else {
      items.add(0, leftTitleImageSectionItemBB2);
    }
    return items;
  }
   /**
    * Same as the SectionBB2 overload, but the title image comes from the section's base model.
    */
   public static ArrayList<AbstractProductItemBB2> addLeftTitleImageInCarousel(ArrayList<AbstractProductItemBB2> items, JavelinSection section) {
    if (section == null || !section.getSectionItemBaseMo().hasSectionImageItems()) return items;
    SectionItem leftTitleAndImage = section.getSectionItemBaseMo().getSectionTitleImageInLeft();
    LeftTitleImageSectionItemBB2 leftTitleImageSectionItemBB2 = new LeftTitleImageSectionItemBB2(leftTitleAndImage);
    if (!items.isEmpty() && (items.get(0) instanceof LeftTitleImageSectionItemBB2)) {
      items.set(0, leftTitleImageSectionItemBB2);
    } else {
      items.add(0, leftTitleImageSectionItemBB2);
    }
    return items;
  }

  /**
   * Sends one banner impression event per tracked item of the section: its section items, plus its
   * section images for product_list and grid sections. Nothing is sent when data is null or there
   * are no items. An item is also skipped when its tracking id is empty, it has no analytics
   * attributes, or there is no screen context. The event carries the item's id, the page slug, the
   * screen type, id and slug, and the analytics attributes as JSON.
   */
  public static void incrementBannerImpressions(Context context, SectionInfoBB2 data, JavelinSection javelinSection, String pageSlug) {


    ArrayList<SectionItem> items = new ArrayList<>();

    // On a search page the event uses the top entry of a copy of the tracker's screen-context
    // stack; popping the copy leaves the tracker's own collection as it was.
    ScreenContext screenContext = SP.getCurrentScreenContext();
    SectionItemBaseMo sectionItems = javelinSection.getSectionItemBaseMo();
    int sectionUiPosition = javelinSection.getSectionUiPosition();
    if (screenContext != null && !TextUtils.isEmpty(screenContext.getScreenType())) {
      if (screenContext.getScreenType().equalsIgnoreCase("SearchPage")) {
        Stack<ScreenContext> screenContextStack = new Stack<>();
        screenContextStack.addAll(SP.getScreenContextStack());
        if (!screenContextStack.empty() && screenContextStack.peek() != null) {
          screenContext = screenContextStack.pop();
        }
      }
    }
    // With complex map key serialization, Gson writes maps whose keys are not strings as arrays of
    // key-value pairs instead of using the keys' toString.
    Gson gson = new GsonBuilder()
        .enableComplexMapKeySerialization()
        .create();

    // getSectionType must be non-null here, since equals is called on it.
    boolean secTypeAllowed = javelinSection.getSectionType().equals("product_list")||javelinSection.getSectionType().equals("grid");

    if(data == null){
    } else {

      if (sectionItems.getSectionItems() != null && !sectionItems.getSectionItems().isEmpty()) {
        items.addAll(sectionItems.getSectionItems());
      }
      if (secTypeAllowed && sectionItems.getSectionImages() != null && !sectionItems.getSectionImages().isEmpty()) {
        items.addAll(sectionItems.getSectionImages());
      }
      if (items.isEmpty()) {
        return;
      }
      for (SectionItem item : items) {
        int sectionItemUiPosition = item.getSectionItemUiPosition();
        if (TextUtils.isEmpty(item.getTrackingId())) {
          continue;
        }
        // The section position, content provider and UI positions are written into the attributes
        // just before they are serialised into the event.
        AnalyticsAttr analyticsAttr = item.getAnalyticsAttr();
        if(analyticsAttr != null && screenContext != null) {
          if (javelinSection.getSource() != null && javelinSection.getSource().getParam() != null) {
            analyticsAttr.setSectionPosition(String.valueOf(javelinSection.getSource().getParam().getPosition()));
          }
          if (javelinSection.getMeta() != null && javelinSection.getMeta().getContentProvider() != null) {
            analyticsAttr.setContentProvider(javelinSection.getMeta().getContentProvider());
          }
          // Positions are stored 1-based, so UI position 0 is sent as 1; a negative position
          // leaves that attribute unset.
          if (sectionUiPosition >= 0) analyticsAttr.setSectionUiPosition(sectionUiPosition + 1);
          if (sectionItemUiPosition >= 0) analyticsAttr.setSectionItemUiPosition(sectionItemUiPosition + 1);
          // The event id here is the item's id; the tracking id only decides whether the item is
          // sent.
          AnalyticsJobIntentServiceBB2.startUpdateBannerImpressionEvent(context, IMPRESSION_BUNDLE_SIZE, item.getId(), pageSlug, screenContext.getScreenType(),
              screenContext.getScreenTypeId() != null ? String.valueOf(screenContext.getScreenTypeId()) : null, screenContext.getScreenSlug(), gson.toJson(analyticsAttr)
              , javelinSection.getSectionTypeAndView());
        }
      }
    }
  }

  /**
   * Sends one impression event for a single item, following the same screen-context, position and
   * JSON rules as incrementBannerImpressions. The local list only acts as a gate. The event goes
   * out when the section has any section items, or section images for product_list and grid types;
   * the given item is not looked up in either list. The tracking id is both the filter and the
   * event id, and each push is logged.
   */
  public static void incrementBannerImpressionsForSectionItem(Context context, SectionInfoBB2 data, JavelinSection javelinSection, SectionItem sectionItem, String pageSlug) {


    ArrayList<SectionItem> items = new ArrayList<>();

    ScreenContext screenContext = SP.getCurrentScreenContext();
    SectionItemBaseMo sectionItems = javelinSection.getSectionItemBaseMo();
    int sectionUiPosition = javelinSection.getSectionUiPosition();
    // sectionItem must be non-null, because its UI position is read before any check.
    int sectionItemUiPosition = sectionItem.getSectionItemUiPosition();
    if (screenContext != null && !TextUtils.isEmpty(screenContext.getScreenType())) {
      if (screenContext.getScreenType().equalsIgnoreCase("SearchPage")) {
        Stack<ScreenContext> screenContextStack = new Stack<>();
        screenContextStack.addAll(SP.getScreenContextStack());
        if (!screenContextStack.empty() && screenContextStack.peek() != null) {
          screenContext = screenContextStack.pop();
        }
      }
    }
    Gson gson = new GsonBuilder()
        .enableComplexMapKeySerialization()
        .create();

    boolean secTypeAllowed = javelinSection.getSectionType().equals("product_list")||javelinSection.getSectionType().equals("grid");

    if(data == null){
    } else {

      if (sectionItems.getSectionItems() != null && !sectionItems.getSectionItems().isEmpty()) {
        items.add(sectionItem);
      }
      if (secTypeAllowed && sectionItems.getSectionImages() != null && !sectionItems.getSectionImages().isEmpty()) {
        items.add(sectionItem);
      }
      if (items.isEmpty()) {
        return;
      }
      if (!TextUtils.isEmpty(sectionItem.getTrackingId())) {
        AnalyticsAttr analyticsAttr = sectionItem.getAnalyticsAttr();
        if(analyticsAttr != null && screenContext != null) {
          if (javelinSection.getSource() != null && javelinSection.getSource().getParam() != null) {
            analyticsAttr.setSectionPosition(String.valueOf(javelinSection.getSource().getParam().getPosition()));
          }
          if (javelinSection.getMeta() != null && javelinSection.getMeta().getContentProvider() != null) {
            analyticsAttr.setContentProvider(javelinSection.getMeta().getContentProvider());
          }
          if (sectionUiPosition >= 0) analyticsAttr.setSectionUiPosition(sectionUiPosition + 1);
          if (sectionItemUiPosition >= 0) analyticsAttr.setSectionItemUiPosition(sectionItemUiPosition + 1);
          AnalyticsJobIntentServiceBB2.startUpdateBannerImpressionEvent(context, IMPRESSION_BUNDLE_SIZE, sectionItem.getTrackingId(), pageSlug, screenContext.getScreenType(),
              screenContext.getScreenTypeId() != null ? String.valueOf(screenContext.getScreenTypeId()) : null, screenContext.getScreenSlug(), gson.toJson(analyticsAttr)
              , javelinSection.getSectionTypeAndView());
          LoggerBB2.d("bannerViewWeakHashMap", "Event pushed in db for sectionItemId = " + sectionItem.getTrackingId());
        }
      }
    }
  }

  /**
   * A new set is built on every call, so callers may change it freely.
   */
  private static Set<String> getSectionTypesToSplit(){
    Set<String> sectionTypes = new HashSet<>();
    sectionTypes.add("ad_image");
    sectionTypes.add("menu");
    return sectionTypes;
  }

  /**
   * Replaces each ad_image and menu section with one section per item and keeps every other
   * section as is, in the original order. Returns null for a null or empty input. A split-type
   * section with no items is dropped.
   */
  public static ArrayList<SectionBB2> preserveMemory(ArrayList<SectionBB2> sectionBB2s){
    if (sectionBB2s == null || sectionBB2s.size() == 0)
      return null;
    Set<String> sectionTypesToSplit = getSectionTypesToSplit();
    ArrayList<SectionBB2> splitedSectionBB2s = new ArrayList<>();
    for (SectionBB2 section : sectionBB2s) {
      ArrayList<SectionBB2> myList;
      // Type matching is exact and case-sensitive.
      if(!TextUtils.isEmpty(section.getSectionType()) && sectionTypesToSplit.contains(section.getSectionType())){
        myList = splitSection(section);
        if(myList != null && myList.size() > 0) {
          splitedSectionBB2s.addAll(myList);
        }
      }else{
        splitedSectionBB2s.add(section);
      }
    }
    return splitedSectionBB2s;
  }


  /**
   * Returns null when the section has no items, and a list holding the section itself when it has
   * one. Otherwise it returns one new section per item: the first keeps the title, description and
   * more item, the rest get null for those, and all share the type and section id. Three items
   * give three sections with the same id.
   */
  @Nullable
  private static ArrayList<SectionBB2> splitSection(SectionBB2 section){
    ArrayList<SectionBB2> splitSections = new ArrayList<>();
    ArrayList<SectionItemBB2> sectionItemBB2List = section.getSectionItemsBB2();
    if (sectionItemBB2List == null || sectionItemBB2List.size() == 0)
      return null;
    if (sectionItemBB2List.size() == 1) {
      splitSections.add(section);
    } else {
      for (int i = 0; i < sectionItemBB2List.size(); i++) {
        ArrayList<SectionItemBB2> myList = new ArrayList<>();
        myList.add(sectionItemBB2List.get(i));
        splitSections.add(i == 0
            ? new SectionBB2(section.getTitle(), section.getDescription(), section.getSectionType(), myList,
            section.getMoreSectionItemBB2(), section.getSectionId())
            : new SectionBB2(null, null, section.getSectionType(), myList,
            null , section.getSectionId()));
      }
    }
    return splitSections;
  }

  /**
   * Splits each product_list or promo_product_widget section with more than one promo entry into
   * one section per entry, put in its place; the given list is changed and returned. For example,
   * [A, B with 3 entries, C] becomes [A, B1, B2, B3, C].
   */
  public static ArrayList<JavelinSection> constructSectionForPromoProductList(ArrayList<JavelinSection> javelinSectionList){
      // Iterating a copy lets the loop remove from and insert into the original list without a
      // ConcurrentModificationException.
      ArrayList<JavelinSection> sectionsCopy = new ArrayList<>(javelinSectionList);
      for(JavelinSection section : sectionsCopy){
          // Sections with a null or empty type, or with zero or one promo entry, stay where they
          // are.
          if (!TextUtils.isEmpty(section.getSectionType()) && section.getPromoProductItems() != null && section.getPromoProductItems().size() > 1) {
              if(section.getSectionType().equals("product_list") || section.getSectionType().equals("promo_product_widget")) {
                  ArrayList<JavelinSection> tempSplitSection = new ArrayList<>();
                  boolean isSplitSectionsRequired = false;
                  int count = 0;
                  for(ProductPromoSectionPageBuilder product: section.getPromoProductItems()){
                      // Each entry must carry a section item. Its title, description, image and
                      // destination are copied into a new item that takes the parent's rendering
                      // id.
                      SectionItem secItemOfProductPromoSection = product.getSectionItem();
                      SectionItem secItemForSplitSection = new SectionItem(secItemOfProductPromoSection.getTitle(), secItemOfProductPromoSection.getDescription(), secItemOfProductPromoSection.getImageName(), section.getRenderingId(), secItemOfProductPromoSection.getDestination(), false);
                      ArrayList<ProductPromoSectionPageBuilder> tempPsSplitSection = new ArrayList<>();
                      tempPsSplitSection.add(product);
                      JavelinSection splitSection;
                      // Only the first split section keeps the parent's section images; later ones
                      // get null. Each split section takes its title and description from its own
                      // entry.
                      if (count == 0) {
                          splitSection = new JavelinSection(product.getTitle(), product.getDescription(), section.getSectionType(), null, section.getSectionItemBaseMo().getSectionImages(), secItemForSplitSection, tempPsSplitSection, section.getRenderingId(), section.getSectionId());
                          count++;
                      } else {
                          splitSection = new JavelinSection(product.getTitle(), product.getDescription(), section.getSectionType(), null, null, secItemForSplitSection, tempPsSplitSection, section.getRenderingId(), section.getSectionId());
                      }
                      tempSplitSection.add(splitSection);
                      isSplitSectionsRequired = true;
                  }
                  if(isSplitSectionsRequired) {
                      // indexOf matches by equals and finds the first match, in the list as
                      // already shifted by earlier splits.
                      int index = javelinSectionList.indexOf(section);
                      javelinSectionList.remove(index);
                      javelinSectionList.addAll(index, tempSplitSection);
                  }
              }
          }
      }
      return javelinSectionList;
  }
}
