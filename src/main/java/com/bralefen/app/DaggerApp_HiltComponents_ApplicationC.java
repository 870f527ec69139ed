/*
 * Wires the app's object graph: an application-level component creates nested components for
 * services, retained activity scope, activities, fragments and views, each reached through a
 * builder returned by its parent. Analytics is the only object this class caches for the whole
 * app, using double-checked locking on a sentinel. The other objects are built by plain
 * construction methods each time a provider is asked. Activity and fragment components both turn
 * one shared map, from view model class names to lazily created providers of assisted factories,
 * into a ViewModelProvider.Factory. An integer-keyed SwitchingProvider links each provider to its
 * construction method, and builder() must receive an ApplicationContextModule before build() is
 * called.
 */
package com.bralefen.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory;
import androidx.hilt.lifecycle.ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper;
import com.torsalix.bb2coreModule.javelin.PageBuilderRepository;
import com.torsalix.bb2coreModule.javelin.PageBuilderViewModel_AssistedFactory;
import com.torsalix.bb2coreModule.javelin.PageBuilderViewModel_AssistedFactory_Factory;
import com.torsalix.bb2coreModule.product.Analytics;
import com.torsalix.bb2coreModule.product.base.repository.network.deliverytoken.DeliveryTokenService;
import com.torsalix.bb2coreModule.product.base.repository.preference.BasePrefHelper;
import com.torsalix.bb2coreModule.product.base.repository.session.SessionHelper;
import com.torsalix.homemodule.repository.HomePageApiHelperBB2;
import com.torsalix.homemodule.repository.HomePageRepositoryBB2;
import com.torsalix.homemodule.viemodel.HomePageFragmentViewModelBB2_AssistedFactory;
import com.torsalix.homemodule.viemodel.HomePageFragmentViewModelBB2_AssistedFactory_Factory;
import com.torsalix.homemodule.views.activity.DynamicScreenActivityBB2;
import com.torsalix.homemodule.views.activity.HomeActivityBB2;
import com.torsalix.homemodule.views.fragment.DynamicScreenFragmentBB2;
import com.torsalix.homemodule.views.fragment.HomeFragmentBB2;
import com.torsalix.productmodule.cart.repository.ShowCartRepositoryBB2;
import com.torsalix.productmodule.cart.repository.network.cart.ShowCartApiHelper;
import com.torsalix.productmodule.cart.repository.preferences.ShowCartPref;
import com.torsalix.productmodule.cart.view.activity.ShowCartActivityBB2;
import com.torsalix.productmodule.cart.viewmodel.ShowCartViewModelBB2_AssistedFactory;
import com.torsalix.productmodule.cart.viewmodel.ShowCartViewModelBB2_AssistedFactory_Factory;
import com.torsalix.productmodule.cosmetic.PDCosmeticProductsActivityBB2;
import com.torsalix.productmodule.cosmetic.viewmodel.ProductDetailCosmeticViewModelBB2_AssistedFactory;
import com.torsalix.productmodule.cosmetic.viewmodel.ProductDetailCosmeticViewModelBB2_AssistedFactory_Factory;
import com.torsalix.productmodule.di.ActivityModule;
import com.torsalix.productmodule.di.ActivityModule_ProvideDeliveryTokenServiceFactory;
import com.torsalix.productmodule.di.ApplicationModule;
import com.torsalix.productmodule.di.ApplicationModule_ProvideAnalyticsFactory;
import com.torsalix.productmodule.di.ApplicationModule_ProvideRetrofitFactory;
import com.torsalix.productmodule.offer.repository.OfferRepository;
import com.torsalix.productmodule.offer.repository.network.offer.OfferApiHelper;
import com.torsalix.productmodule.offer.viewmodel.OfferFragmentViewModel_AssistedFactory;
import com.torsalix.productmodule.offer.viewmodel.OfferFragmentViewModel_AssistedFactory_Factory;
import com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2;
import com.torsalix.productmodule.productdetail.activity.ProductSummaryActivityBB2;
import com.torsalix.productmodule.productdetail.fragment.PackSizeBottomDialogFragmentBB2;
import com.torsalix.productmodule.productdetail.repository.CosmeticShadesRepositoryBB2;
import com.torsalix.productmodule.productdetail.repository.ProductDetailRepositoryBB2;
import com.torsalix.productmodule.productdetail.viewmodel.CosmeticShadesViewModel_AssistedFactory;
import com.torsalix.productmodule.productdetail.viewmodel.CosmeticShadesViewModel_AssistedFactory_Factory;
import com.torsalix.productmodule.productdetail.viewmodel.PackSizeViewModel_AssistedFactory;
import com.torsalix.productmodule.productdetail.viewmodel.PackSizeViewModel_AssistedFactory_Factory;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2_AssistedFactory;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2_AssistedFactory_Factory;
import com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2;
import com.torsalix.productmodule.productlist.repository.network.ProductListApiHelper;
import com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2;
import com.torsalix.productmodule.productlist.view.fragment.GenericProductListFragmentBB2;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2_AssistedFactory;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2_AssistedFactory_Factory;
import com.torsalix.productmodule.productlist.viewmodel.ProductListViewModelBB2_AssistedFactory;
import com.torsalix.productmodule.productlist.viewmodel.ProductListViewModelBB2_AssistedFactory_Factory;
import com.torsalix.productmodule.saveforlater.view.activity.SaveForLaterActivityBB2;
import com.torsalix.productmodule.saveforlater.viewmodel.SaveForLaterViewModelBB2_AssistedFactory;
import com.torsalix.productmodule.saveforlater.viewmodel.SaveForLaterViewModelBB2_AssistedFactory_Factory;
import com.torsalix.productmodule.shopfromorder.activity.ShopFromOrderActivityBB2;
import com.torsalix.productmodule.similarproduct.fragment.SimilarProductDialogFragmentBB2;
import com.torsalix.productmodule.smartBasket.activity.SmartBasketDyfRecommendedListActivityBB2;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.MemoizedSentinel;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Root component that owns the two application modules and the cached Analytics; inner classes
 * reach these through the enclosing instance, so every nested component shares one Context source
 * and one Analytics.
 */
public final class DaggerApp_HiltComponents_ApplicationC extends App_HiltComponents.ApplicationC {
  /**
   * Supplies both the Context used by preference, session and cart-preference helpers and the
   * Application passed into each ViewModel factory; required by the builder, so never null once
   * constructed.
   */
  private final ApplicationContextModule applicationContextModule;

  /**
   * Holds a MemoizedSentinel until getAnalytics first succeeds, then the Analytics itself;
   * volatile so a thread skipping the lock still sees a fully published value.
   */
  private volatile Object analytics = new MemoizedSentinel();

  /**
   * Passed to the Analytics and Retrofit provider methods; the builder fills it with a default
   * instance when none is supplied, so it is never null here.
   */
  private final ApplicationModule applicationModule;

  /**
   * Filled lazily by getAnalyticsProvider without a lock; the field holds only a thin provider,
   * while the Analytics it returns is cached separately in the analytics field.
   */
  private volatile Provider<Analytics> provideAnalyticsProvider;

  /**
   * Private so instances come only from Builder.build, which has already checked or defaulted both
   * modules.
   */
  private DaggerApp_HiltComponents_ApplicationC(
      ApplicationContextModule applicationContextModuleParam,
      ApplicationModule applicationModuleParam) {
    this.applicationContextModule = applicationContextModuleParam;
    this.applicationModule = applicationModuleParam;

  }

  /**
   * Entry point for creating the root component; the caller must set applicationContextModule on
   * the returned builder before calling build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Empty, so App receives no injected fields from this component.
   */
  @Override
  public void injectApp(App app) {
  }

  /**
   * Returns a new builder on each call; the retained component it builds carries no state of its
   * own.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder();
  }

  /**
   * Each call yields a fresh builder, which then needs a Service before build succeeds.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder();
  }

  /**
   * Returns the one Analytics for this component. The first caller sees the sentinel, takes its
   * lock, re-reads, still finds the sentinel, builds Analytics from the application module and
   * Context, and stores it. A second thread blocked on the same lock re-reads after entering,
   * finds the Analytics and returns it without building another.
   */
  private Analytics getAnalytics() {
    Object local = analytics;
    if (local instanceof MemoizedSentinel) {
      // Locking the sentinel works because every thread reads that same sentinel object until it
      // is replaced; after replacement no thread reaches this block.
      synchronized (local) {
        // The re-read is needed because another thread may have stored the value while this one
        // waited for the lock; without it Analytics could be built twice.
        local = analytics;
        if (local instanceof MemoizedSentinel) {
          local = ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
          // DoubleCheck.reentrantCheck returns the new value when the field still holds the
          // sentinel and throws IllegalStateException if a reentrant call already stored a
          // different instance, so the cached value is written once.
          analytics = DoubleCheck.reentrantCheck(analytics, local);
        }
      }
    }
    // The cast is valid on both paths: either the fast path read a stored Analytics or the locked
    // path just built one.
    return (Analytics) local;
  }

  /**
   * Check-then-set without a lock; if two threads race, each may create its own SwitchingProvider,
   * but both delegate to getAnalytics and so hand out the same cached Analytics.
   */
  private Provider<Analytics> getAnalyticsProvider() {
    Object local = provideAnalyticsProvider;
    if (local == null) {
      // Id 0 selects the getAnalytics branch in the top-level SwitchingProvider, whose ids are
      // separate from the activity-level provider's ids.
      local = new SwitchingProvider<Analytics>(0);
      this.provideAnalyticsProvider = (Provider<Analytics>) local;
    }
    return (Provider<Analytics>) local;
  }

  /**
   * Asks the application module for a Retrofit on each call and keeps no reference; every API
   * helper and the delivery token service in the activity component come through here, so any
   * sharing depends on the module.
   */
  private Retrofit getNamedRetrofit() {
    return ApplicationModule_ProvideRetrofitFactory.provideRetrofit(applicationModule, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
  }

  /**
   * Collects the modules for the root component; both setters reject null at once, so an unset
   * field means it was never supplied.
   */
  public static final class Builder {
    private ApplicationContextModule applicationContextModule;

    private ApplicationModule applicationModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // Preconditions.checkNotNull throws NullPointerException on null, so a bad argument fails
      // here rather than later inside a provider method.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public App_HiltComponents.ApplicationC build() {
      // Throws IllegalStateException naming ApplicationContextModule if it was never set; unlike
      // applicationModule, there is no default for it.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // The application module is optional: when the caller skips it, a default-constructed one is
      // used.
      if (applicationModule == null) {
        this.applicationModule = new ApplicationModule();
      }
      return new DaggerApp_HiltComponents_ApplicationC(applicationContextModule, applicationModule);
    }
  }

  /**
   * Takes no inputs, so build can be called directly after obtaining it from
   * retainedComponentBuilder.
   */
  public final class ActivityRetainedCBuilder implements App_HiltComponents.ActivityRetainedC.Builder {
    private ActivityRetainedCBuilder() {
    }

    @Override
    public App_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl();
    }
  }

  /**
   * Requires a Service before build; the service is checked but the component it builds holds no
   * bindings.
   */
  public final class ServiceCBuilder implements App_HiltComponents.ServiceC.Builder {
    private Service service;

    private ServiceCBuilder() {
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // Null is rejected immediately so build's requirement check only has to detect the unset
      // case.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public App_HiltComponents.ServiceC build() {
      // Fails with IllegalStateException if service was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(service);
    }
  }

  /**
   * Accepts the service but keeps no reference and exposes no bindings.
   */
  public final class ServiceCImpl extends App_HiltComponents.ServiceC {
    private ServiceCImpl(Service service) {


    }
  }

  /**
   * Holds no fields; it exists to create activity component builders, which as inner classes still
   * reach the root's modules and Analytics.
   */
  public final class ActivityRetainedCImpl extends App_HiltComponents.ActivityRetainedC {
    private ActivityRetainedCImpl() {


    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder();
    }

    /**
     * Per-activity builder; the activity is mandatory and a new ActivityModule is created for each
     * built component.
     */
    public final class ActivityCBuilder implements App_HiltComponents.ActivityC.Builder {
      private Activity activity;

      private ActivityCBuilder() {
      }

      @Override
      public ActivityCBuilder activity(Activity activity) {
        // Rejecting null here means build's check only has to catch the case where activity was
        // never called.
        this.activity = Preconditions.checkNotNull(activity);
        return this;
      }

      @Override
      public App_HiltComponents.ActivityC build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        // Each activity component gets its own ActivityModule, used only by deliveryTokenService.
        return new ActivityCImpl(new ActivityModule(), activity);
      }
    }

    /**
     * Per-activity graph: nineteen provider fields are filled lazily, each wrapping a
     * SwitchingProvider with a fixed id, and eleven of them feed the view model map that both the
     * activity and its fragments use.
     */
    public final class ActivityCImpl extends App_HiltComponents.ActivityC {
      /**
       * Like the other Provider fields below, this stays null until its getter first runs; the
       * provider caches nothing itself, so each get builds a new repository.
       */
      private volatile Provider<CosmeticShadesRepositoryBB2> cosmeticShadesRepositoryBB2Provider;

      private volatile Provider<CosmeticShadesViewModel_AssistedFactory> cosmeticShadesViewModel_AssistedFactoryProvider;

      private volatile Provider<HomePageFragmentViewModelBB2_AssistedFactory> homePageFragmentViewModelBB2_AssistedFactoryProvider;

      private volatile Provider<HomePageRepositoryBB2> homePageRepositoryBB2Provider;

      private volatile Provider<OfferFragmentViewModel_AssistedFactory> offerFragmentViewModel_AssistedFactoryProvider;

      private volatile Provider<OfferRepository> offerRepositoryProvider;

      private volatile Provider<PackSizeViewModel_AssistedFactory> packSizeViewModel_AssistedFactoryProvider;

      private volatile Provider<PageBuilderApiHelper> pageBuilderApiHelperProvider;

      private volatile Provider<PageBuilderRepository> pageBuilderRepositoryProvider;

      private volatile Provider<PageBuilderViewModel_AssistedFactory> pageBuilderViewModel_AssistedFactoryProvider;

      private volatile Provider<ProductDetailCosmeticViewModelBB2_AssistedFactory> productDetailCosmeticViewModelBB2_AssistedFactoryProvider;

      private volatile Provider<ProductDetailRepositoryBB2> productDetailRepositoryBB2Provider;

      private volatile Provider<ProductDetailViewModelBB2_AssistedFactory> productDetailViewModelBB2_AssistedFactoryProvider;

      private volatile Provider<ProductListFragmentViewModelBB2_AssistedFactory> productListFragmentViewModelBB2_AssistedFactoryProvider;

      private volatile Provider<ProductListRepositoryBB2> productListRepositoryBB2Provider;

      private volatile Provider<ProductListViewModelBB2_AssistedFactory> productListViewModelBB2_AssistedFactoryProvider;

      private volatile Provider<SaveForLaterViewModelBB2_AssistedFactory> saveForLaterViewModelBB2_AssistedFactoryProvider;

      private volatile Provider<ShowCartRepositoryBB2> showCartRepositoryBB2Provider;

      private volatile Provider<ShowCartViewModelBB2_AssistedFactory> showCartViewModelBB2_AssistedFactoryProvider;

      /**
       * Passed to the activity ViewModel factory together with the Application and the view model
       * map.
       */
      private final Activity activity;

      /**
       * Created by ActivityCBuilder; read only when a delivery token service is built for the cart
       * repository.
       */
      private final ActivityModule activityModule;

      private ActivityCImpl(ActivityModule activityModule, Activity activity) {


        this.activity = activity;
        this.activityModule = activityModule;
      }

      /**
       * Empty, as are the activity inject methods below: these activities receive no fields from
       * this component.
       */
      @Override
      public void injectProductDetailActivityBB2(ProductDetailActivityBB2 productDetailActivityBB2) {
      }

      @Override
      public void injectProductListActivityBB2(ProductListActivityBB2 productListActivityBB2) {
      }

      @Override
      public void injectPDCosmeticProductsActivityBB2(
          PDCosmeticProductsActivityBB2 pDCosmeticProductsActivityBB2) {
      }

      @Override
      public void injectShopFromOrderActivityBB2(ShopFromOrderActivityBB2 shopFromOrderActivityBB2) {
      }

      @Override
      public void injectSmartBasketDyfRecommendedListActivityBB2(
          SmartBasketDyfRecommendedListActivityBB2 smartBasketDyfRecommendedListActivityBB2) {
      }

      @Override
      public void injectProductSummaryActivityBB2(
          ProductSummaryActivityBB2 productSummaryActivityBB2) {
      }

      @Override
      public void injectHomeActivityBB2(HomeActivityBB2 homeActivityBB2) {
      }

      @Override
      public void injectDynamicScreenActivityBB2(
          DynamicScreenActivityBB2 dynamicScreenActivityBB2) {
      }

      @Override
      public void injectSaveForLaterActivityBB2(
          SaveForLaterActivityBB2 saveForLaterActivityBB2) {
      }

      @Override
      public void injectShowCartActivityBB2(ShowCartActivityBB2 showCartActivityBB2) {
      }

      /**
       * A new factory is built on each call and wrapped in a one-element immutable set.
       */
      @Override
      public Set<ViewModelProvider.Factory> getActivityViewModelFactory() {
        return Collections.<ViewModelProvider.Factory>singleton(getProvideFactory());
      }

      /**
       * Fragment components are inner classes of this one, so they share its providers, map method
       * and activity module.
       */
      @Override
      public FragmentComponentBuilder fragmentComponentBuilder() {
        return new FragmentCBuilder();
      }

      /**
       * Returns a fresh builder; the view component it yields holds no bindings.
       */
      @Override
      public ViewComponentBuilder viewComponentBuilder() {
        return new ViewCBuilder();
      }

      /**
       * Builds a new repository on each call from its own new preference helper, session helper
       * and page-builder API helper, so no two repositories share these objects.
       */
      private CosmeticShadesRepositoryBB2 cosmeticShadesRepositoryBB2() {
        return new CosmeticShadesRepositoryBB2(basePrefHelper(), sessionHelper(), pageBuilderApiHelper());
      }

      /**
       * A new helper over the application Context on every call; the many repositories below never
       * receive the same instance.
       */
      private BasePrefHelper basePrefHelper() {
        return new BasePrefHelper(ApplicationContextModule_ProvideContextFactory.provideContext(DaggerApp_HiltComponents_ApplicationC.this.applicationContextModule));
      }

      /**
       * Like basePrefHelper, built fresh from the application Context each time.
       */
      private SessionHelper sessionHelper() {
        return new SessionHelper(ApplicationContextModule_ProvideContextFactory.provideContext(DaggerApp_HiltComponents_ApplicationC.this.applicationContextModule));
      }

      /**
       * Also backs provider id 1; it requests a Retrofit from the application module on every
       * call.
       */
      private PageBuilderApiHelper pageBuilderApiHelper() {
        return new PageBuilderApiHelper(getNamedRetrofit());
      }

      /**
       * Passes providers rather than built objects, so the page-builder API helper and cosmetic
       * shades repository are constructed only when the factory calls get on them.
       */
      private CosmeticShadesViewModel_AssistedFactory cosmeticShadesViewModel_AssistedFactory() {
        return CosmeticShadesViewModel_AssistedFactory_Factory.newInstance(getPageBuilderApiHelperProvider(), getCosmeticShadesRepositoryBB2Provider(), getAnalyticsProvider());
      }

      private HomePageFragmentViewModelBB2_AssistedFactory homePageFragmentViewModelBB2_AssistedFactory(
          ) {
        // Depends on provider id 4 for the home page repository and on the shared application
        // Analytics provider.
        return HomePageFragmentViewModelBB2_AssistedFactory_Factory.newInstance(getHomePageRepositoryBB2Provider(), getAnalyticsProvider());
      }

      /**
       * Home page repository gets a new API helper, preference helper and session helper per call.
       */
      private HomePageRepositoryBB2 homePageRepositoryBB2() {
        return new HomePageRepositoryBB2(homePageApiHelperBB2(), basePrefHelper(), sessionHelper());
      }

      private HomePageApiHelperBB2 homePageApiHelperBB2() {
        return new HomePageApiHelperBB2(getNamedRetrofit());
      }

      /**
       * Offer view model factory takes provider id 6 for its repository plus the Analytics
       * provider.
       */
      private OfferFragmentViewModel_AssistedFactory offerFragmentViewModel_AssistedFactory() {
        return OfferFragmentViewModel_AssistedFactory_Factory.newInstance(getOfferRepositoryProvider(), getAnalyticsProvider());
      }

      /**
       * Same shape as the other repositories: an API helper over Retrofit plus fresh preference
       * and session helpers.
       */
      private OfferRepository offerRepository() {
        return new OfferRepository(offerApiHelper(), basePrefHelper(), sessionHelper());
      }

      private OfferApiHelper offerApiHelper() {
        return new OfferApiHelper(getNamedRetrofit());
      }

      /**
       * Pack size factory uses the product list repository provider (id 8), the same one the
       * product list, product list fragment and save-for-later factories use.
       */
      private PackSizeViewModel_AssistedFactory packSizeViewModel_AssistedFactory() {
        return PackSizeViewModel_AssistedFactory_Factory.newInstance(getProductListRepositoryBB2Provider(), getAnalyticsProvider());
      }

      /**
       * Built anew on each get of provider id 8, so the four factories sharing that provider never
       * share a repository instance.
       */
      private ProductListRepositoryBB2 productListRepositoryBB2() {
        return new ProductListRepositoryBB2(productListApiHelper(), basePrefHelper(), sessionHelper());
      }

      private ProductListApiHelper productListApiHelper() {
        return new ProductListApiHelper(getNamedRetrofit());
      }

      /**
       * Uses provider id 10 for the page-builder repository and the Analytics provider.
       */
      private PageBuilderViewModel_AssistedFactory pageBuilderViewModel_AssistedFactory() {
        return PageBuilderViewModel_AssistedFactory_Factory.newInstance(getPageBuilderRepositoryProvider(), getAnalyticsProvider());
      }

      /**
       * Shares construction of its API helper with provider id 1 by calling pageBuilderApiHelper
       * directly, but still gets a separate instance.
       */
      private PageBuilderRepository pageBuilderRepository() {
        return new PageBuilderRepository(pageBuilderApiHelper(), basePrefHelper(), sessionHelper());
      }

      private ProductDetailCosmeticViewModelBB2_AssistedFactory productDetailCosmeticViewModelBB2_AssistedFactory(
          ) {
        // Argument order differs from the product detail factory: here the repository provider
        // comes first and the page-builder API helper provider last.
        return ProductDetailCosmeticViewModelBB2_AssistedFactory_Factory.newInstance(getProductDetailRepositoryBB2Provider(), getAnalyticsProvider(), getPageBuilderApiHelperProvider());
      }

      /**
       * Takes the same three helpers as the cosmetic shades repository, each newly built.
       */
      private ProductDetailRepositoryBB2 productDetailRepositoryBB2() {
        return new ProductDetailRepositoryBB2(basePrefHelper(), sessionHelper(), pageBuilderApiHelper());
      }

      private ProductDetailViewModelBB2_AssistedFactory productDetailViewModelBB2_AssistedFactory(
          ) {
        // Takes the page-builder API helper provider, the product detail repository provider (id
        // 12) and Analytics, in that order.
        return ProductDetailViewModelBB2_AssistedFactory_Factory.newInstance(getPageBuilderApiHelperProvider(), getProductDetailRepositoryBB2Provider(), getAnalyticsProvider());
      }

      private ProductListFragmentViewModelBB2_AssistedFactory productListFragmentViewModelBB2_AssistedFactory(
          ) {
        // Uses the same repository and Analytics providers as the product list factory, but is a
        // separate factory object.
        return ProductListFragmentViewModelBB2_AssistedFactory_Factory.newInstance(getProductListRepositoryBB2Provider(), getAnalyticsProvider());
      }

      private ProductListViewModelBB2_AssistedFactory productListViewModelBB2_AssistedFactory(
          ) {
        return ProductListViewModelBB2_AssistedFactory_Factory.newInstance(getProductListRepositoryBB2Provider(), getAnalyticsProvider());
      }

      private SaveForLaterViewModelBB2_AssistedFactory saveForLaterViewModelBB2_AssistedFactory(
          ) {
        // Argument order here puts Analytics before the product list repository provider, unlike
        // the other factories.
        return SaveForLaterViewModelBB2_AssistedFactory_Factory.newInstance(getAnalyticsProvider(), getProductListRepositoryBB2Provider());
      }

      private ShowCartViewModelBB2_AssistedFactory showCartViewModelBB2_AssistedFactory() {
        // Depends on provider id 18, whose repository is the most involved object in this
        // component.
        return ShowCartViewModelBB2_AssistedFactory_Factory.newInstance(getShowCartRepositoryBB2Provider(), getAnalyticsProvider());
      }

      /**
       * Needs five collaborators; both the API helper and the delivery token service request their
       * own Retrofit, so one repository makes two Retrofit requests.
       */
      private ShowCartRepositoryBB2 showCartRepositoryBB2() {
        return new ShowCartRepositoryBB2(showCartApiHelper(), deliveryTokenService(), showCartPref(), basePrefHelper(), sessionHelper());
      }

      private ShowCartApiHelper showCartApiHelper() {
        return new ShowCartApiHelper(getNamedRetrofit());
      }

      /**
       * The only binding that reads activityModule, so it varies per activity component while the
       * others depend only on application state.
       */
      private DeliveryTokenService deliveryTokenService() {
        return ActivityModule_ProvideDeliveryTokenServiceFactory.provideDeliveryTokenService(activityModule, getNamedRetrofit());
      }

      /**
       * Cart preferences built from the application Context rather than the activity, like the
       * other preference helpers.
       */
      private ShowCartPref showCartPref() {
        return new ShowCartPref(ApplicationContextModule_ProvideContextFactory.provideContext(DaggerApp_HiltComponents_ApplicationC.this.applicationContextModule));
      }

      /**
       * Combines the activity, the Application and a freshly built view model map; each call
       * creates a new map but reuses the same cached providers.
       */
      private ViewModelProvider.Factory getProvideFactory() {
        return ViewModelFactoryModules_ActivityModule_ProvideFactoryFactory.provideFactory(activity, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), getMapOfStringAndProviderOfViewModelAssistedFactoryOf());
      }

      /**
       * Same lazy pattern as every getter below: an unlocked check-then-set, where a race only
       * creates two equal SwitchingProviders with the same id, which behave identically. The id
       * must match its case in SwitchingProvider.get or the wrong object is built.
       */
      private Provider<CosmeticShadesViewModel_AssistedFactory> getCosmeticShadesViewModel_AssistedFactoryProvider(
          ) {
        Object local = cosmeticShadesViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<CosmeticShadesViewModel_AssistedFactory>(0);
          cosmeticShadesViewModel_AssistedFactoryProvider = (Provider<CosmeticShadesViewModel_AssistedFactory>) local;
        }
        return (Provider<CosmeticShadesViewModel_AssistedFactory>) local;
      }

      private Provider<PageBuilderApiHelper> getPageBuilderApiHelperProvider() {
        Object local = pageBuilderApiHelperProvider;
        if (local == null) {
          // Id 1 is also used directly by the cosmetic shades, product detail cosmetic and product
          // detail factories, besides being reached through repositories.
          local = new SwitchingProvider<PageBuilderApiHelper>(1);
          pageBuilderApiHelperProvider = (Provider<PageBuilderApiHelper>) local;
        }
        return (Provider<PageBuilderApiHelper>) local;
      }

      private Provider<CosmeticShadesRepositoryBB2> getCosmeticShadesRepositoryBB2Provider() {
        Object local = cosmeticShadesRepositoryBB2Provider;
        if (local == null) {
          local = new SwitchingProvider<CosmeticShadesRepositoryBB2>(2);
          cosmeticShadesRepositoryBB2Provider = (Provider<CosmeticShadesRepositoryBB2>) local;
        }
        return (Provider<CosmeticShadesRepositoryBB2>) local;
      }

      private Provider<HomePageFragmentViewModelBB2_AssistedFactory> getHomePageFragmentViewModelBB2_AssistedFactoryProvider(
          ) {
        Object local = homePageFragmentViewModelBB2_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<HomePageFragmentViewModelBB2_AssistedFactory>(3);
          homePageFragmentViewModelBB2_AssistedFactoryProvider = (Provider<HomePageFragmentViewModelBB2_AssistedFactory>) local;
        }
        return (Provider<HomePageFragmentViewModelBB2_AssistedFactory>) local;
      }

      private Provider<HomePageRepositoryBB2> getHomePageRepositoryBB2Provider() {
        Object local = homePageRepositoryBB2Provider;
        if (local == null) {
          local = new SwitchingProvider<HomePageRepositoryBB2>(4);
          homePageRepositoryBB2Provider = (Provider<HomePageRepositoryBB2>) local;
        }
        return (Provider<HomePageRepositoryBB2>) local;
      }

      private Provider<OfferFragmentViewModel_AssistedFactory> getOfferFragmentViewModel_AssistedFactoryProvider(
          ) {
        Object local = offerFragmentViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<OfferFragmentViewModel_AssistedFactory>(5);
          offerFragmentViewModel_AssistedFactoryProvider = (Provider<OfferFragmentViewModel_AssistedFactory>) local;
        }
        return (Provider<OfferFragmentViewModel_AssistedFactory>) local;
      }

      private Provider<OfferRepository> getOfferRepositoryProvider() {
        Object local = offerRepositoryProvider;
        if (local == null) {
          local = new SwitchingProvider<OfferRepository>(6);
          offerRepositoryProvider = (Provider<OfferRepository>) local;
        }
        return (Provider<OfferRepository>) local;
      }

      private Provider<PackSizeViewModel_AssistedFactory> getPackSizeViewModel_AssistedFactoryProvider(
          ) {
        Object local = packSizeViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<PackSizeViewModel_AssistedFactory>(7);
          packSizeViewModel_AssistedFactoryProvider = (Provider<PackSizeViewModel_AssistedFactory>) local;
        }
        return (Provider<PackSizeViewModel_AssistedFactory>) local;
      }

      private Provider<ProductListRepositoryBB2> getProductListRepositoryBB2Provider() {
        Object local = productListRepositoryBB2Provider;
        if (local == null) {
          // Id 8 is shared by four view model factories, so this provider is reused while each
          // repository it yields is new.
          local = new SwitchingProvider<ProductListRepositoryBB2>(8);
          productListRepositoryBB2Provider = (Provider<ProductListRepositoryBB2>) local;
        }
        return (Provider<ProductListRepositoryBB2>) local;
      }

      private Provider<PageBuilderViewModel_AssistedFactory> getPageBuilderViewModel_AssistedFactoryProvider(
          ) {
        Object local = pageBuilderViewModel_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<PageBuilderViewModel_AssistedFactory>(9);
          pageBuilderViewModel_AssistedFactoryProvider = (Provider<PageBuilderViewModel_AssistedFactory>) local;
        }
        return (Provider<PageBuilderViewModel_AssistedFactory>) local;
      }

      private Provider<PageBuilderRepository> getPageBuilderRepositoryProvider() {
        Object local = pageBuilderRepositoryProvider;
        if (local == null) {
          local = new SwitchingProvider<PageBuilderRepository>(10);
          pageBuilderRepositoryProvider = (Provider<PageBuilderRepository>) local;
        }
        return (Provider<PageBuilderRepository>) local;
      }

      private Provider<ProductDetailCosmeticViewModelBB2_AssistedFactory> getProductDetailCosmeticViewModelBB2_AssistedFactoryProvider(
          ) {
        Object local = productDetailCosmeticViewModelBB2_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<ProductDetailCosmeticViewModelBB2_AssistedFactory>(11);
          productDetailCosmeticViewModelBB2_AssistedFactoryProvider = (Provider<ProductDetailCosmeticViewModelBB2_AssistedFactory>) local;
        }
        return (Provider<ProductDetailCosmeticViewModelBB2_AssistedFactory>) local;
      }

      private Provider<ProductDetailRepositoryBB2> getProductDetailRepositoryBB2Provider() {
        Object local = productDetailRepositoryBB2Provider;
        if (local == null) {
          local = new SwitchingProvider<ProductDetailRepositoryBB2>(12);
          productDetailRepositoryBB2Provider = (Provider<ProductDetailRepositoryBB2>) local;
        }
        return (Provider<ProductDetailRepositoryBB2>) local;
      }

      private Provider<ProductDetailViewModelBB2_AssistedFactory> getProductDetailViewModelBB2_AssistedFactoryProvider(
          ) {
        Object local = productDetailViewModelBB2_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<ProductDetailViewModelBB2_AssistedFactory>(13);
          productDetailViewModelBB2_AssistedFactoryProvider = (Provider<ProductDetailViewModelBB2_AssistedFactory>) local;
        }
        return (Provider<ProductDetailViewModelBB2_AssistedFactory>) local;
      }

      private Provider<ProductListFragmentViewModelBB2_AssistedFactory> getProductListFragmentViewModelBB2_AssistedFactoryProvider(
          ) {
        Object local = productListFragmentViewModelBB2_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<ProductListFragmentViewModelBB2_AssistedFactory>(14);
          productListFragmentViewModelBB2_AssistedFactoryProvider = (Provider<ProductListFragmentViewModelBB2_AssistedFactory>) local;
        }
        return (Provider<ProductListFragmentViewModelBB2_AssistedFactory>) local;
      }

      private Provider<ProductListViewModelBB2_AssistedFactory> getProductListViewModelBB2_AssistedFactoryProvider(
          ) {
        Object local = productListViewModelBB2_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<ProductListViewModelBB2_AssistedFactory>(15);
          productListViewModelBB2_AssistedFactoryProvider = (Provider<ProductListViewModelBB2_AssistedFactory>) local;
        }
        return (Provider<ProductListViewModelBB2_AssistedFactory>) local;
      }

      private Provider<SaveForLaterViewModelBB2_AssistedFactory> getSaveForLaterViewModelBB2_AssistedFactoryProvider(
          ) {
        Object local = saveForLaterViewModelBB2_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<SaveForLaterViewModelBB2_AssistedFactory>(16);
          saveForLaterViewModelBB2_AssistedFactoryProvider = (Provider<SaveForLaterViewModelBB2_AssistedFactory>) local;
        }
        return (Provider<SaveForLaterViewModelBB2_AssistedFactory>) local;
      }

      private Provider<ShowCartViewModelBB2_AssistedFactory> getShowCartViewModelBB2_AssistedFactoryProvider(
          ) {
        Object local = showCartViewModelBB2_AssistedFactoryProvider;
        if (local == null) {
          local = new SwitchingProvider<ShowCartViewModelBB2_AssistedFactory>(17);
          showCartViewModelBB2_AssistedFactoryProvider = (Provider<ShowCartViewModelBB2_AssistedFactory>) local;
        }
        return (Provider<ShowCartViewModelBB2_AssistedFactory>) local;
      }

      private Provider<ShowCartRepositoryBB2> getShowCartRepositoryBB2Provider() {
        Object local = showCartRepositoryBB2Provider;
        if (local == null) {
          // Id 18 is the highest activity-level id; adding a binding needs a new id and a matching
          // case.
          local = new SwitchingProvider<ShowCartRepositoryBB2>(18);
          showCartRepositoryBB2Provider = (Provider<ShowCartRepositoryBB2>) local;
        }
        return (Provider<ShowCartRepositoryBB2>) local;
      }

      /**
       * Builds an immutable map of 11 entries sized up front, keyed by fully qualified view model
       * class name. The raw Provider casts are needed because Java generics do not treat a
       * provider of one specific factory type as a provider of ViewModelAssistedFactory<? extends
       * ViewModel>. Example: a lookup for the ShowCartViewModelBB2 key yields provider id 17,
       * whose get builds a factory holding provider id 18 and the Analytics provider. A class name
       * not among the keys has no entry.
       */
      private Map<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>> getMapOfStringAndProviderOfViewModelAssistedFactoryOf(
          ) {
        return MapBuilder.<String, Provider<ViewModelAssistedFactory<? extends ViewModel>>>newMapBuilder(11).put("com.torsalix.productmodule.productdetail.viewmodel.CosmeticShadesViewModel", (Provider) getCosmeticShadesViewModel_AssistedFactoryProvider()).put("com.torsalix.homemodule.viemodel.HomePageFragmentViewModelBB2", (Provider) getHomePageFragmentViewModelBB2_AssistedFactoryProvider()).put("com.torsalix.productmodule.offer.viewmodel.OfferFragmentViewModel", (Provider) getOfferFragmentViewModel_AssistedFactoryProvider()).put("com.torsalix.productmodule.productdetail.viewmodel.PackSizeViewModel", (Provider) getPackSizeViewModel_AssistedFactoryProvider()).put("com.torsalix.bb2coreModule.javelin.PageBuilderViewModel", (Provider) getPageBuilderViewModel_AssistedFactoryProvider()).put("com.torsalix.productmodule.cosmetic.viewmodel.ProductDetailCosmeticViewModelBB2", (Provider) getProductDetailCosmeticViewModelBB2_AssistedFactoryProvider()).put("com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2", (Provider) getProductDetailViewModelBB2_AssistedFactoryProvider()).put("com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2", (Provider) getProductListFragmentViewModelBB2_AssistedFactoryProvider()).put("com.torsalix.productmodule.productlist.viewmodel.ProductListViewModelBB2", (Provider) getProductListViewModelBB2_AssistedFactoryProvider()).put("com.torsalix.productmodule.saveforlater.viewmodel.SaveForLaterViewModelBB2", (Provider) getSaveForLaterViewModelBB2_AssistedFactoryProvider()).put("com.torsalix.productmodule.cart.viewmodel.ShowCartViewModelBB2", (Provider) getShowCartViewModelBB2_AssistedFactoryProvider()).build();
      }

      /**
       * Requires a Fragment before build; the built component reuses this activity component's map
       * and providers.
       */
      public final class FragmentCBuilder implements App_HiltComponents.FragmentC.Builder {
        private Fragment fragment;

        private FragmentCBuilder() {
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
          this.fragment = Preconditions.checkNotNull(fragment);
          return this;
        }

        @Override
        public App_HiltComponents.FragmentC build() {
          // Throws IllegalStateException when fragment was never set.
          Preconditions.checkBuilderRequirement(fragment, Fragment.class);
          return new FragmentCImpl(fragment);
        }
      }

      /**
       * View builder under an activity; the view is required but the built component keeps no
       * reference to it.
       */
      public final class ViewCBuilder implements App_HiltComponents.ViewC.Builder {
        private View view;

        private ViewCBuilder() {
        }

        @Override
        public ViewCBuilder view(View view) {
          this.view = Preconditions.checkNotNull(view);
          return this;
        }

        @Override
        public App_HiltComponents.ViewC build() {
          Preconditions.checkBuilderRequirement(view, View.class);
          return new ViewCImpl(view);
        }
      }

      /**
       * Holds no state and exposes no bindings.
       */
      public final class ViewCImpl extends App_HiltComponents.ViewC {
        private ViewCImpl(View view) {


        }
      }

      /**
       * Inner class of the activity component, so
       * getMapOfStringAndProviderOfViewModelAssistedFactoryOf and the provider fields it reaches
       * belong to the enclosing activity and are shared by all its fragments.
       */
      public final class FragmentCImpl extends App_HiltComponents.FragmentC {
        private final Fragment fragment;

        private FragmentCImpl(Fragment fragment) {


          this.fragment = fragment;
        }

        /**
         * Empty, as are the fragment inject methods below: these fragments receive no fields from
         * this component.
         */
        @Override
        public void injectHomeFragmentBB2(HomeFragmentBB2 homeFragmentBB2) {
        }

        @Override
        public void injectDynamicScreenFragmentBB2(
            DynamicScreenFragmentBB2 dynamicScreenFragmentBB2) {
        }

        @Override
        public void injectPackSizeBottomDialogFragmentBB2(
            PackSizeBottomDialogFragmentBB2 packSizeBottomDialogFragmentBB2) {
        }

        @Override
        public void injectSimilarProductDialogFragmentBB2(
            SimilarProductDialogFragmentBB2 similarProductDialogFragmentBB2) {
        }

        @Override
        public void injectGenericProductListFragmentBB2(
            GenericProductListFragmentBB2 genericProductListFragmentBB2) {
        }

        @Override
        public Set<ViewModelProvider.Factory> getFragmentViewModelFactory() {
          // Mirrors the activity version but builds its factory around the fragment; a new factory
          // and set each call.
          return Collections.<ViewModelProvider.Factory>singleton(getProvideFactory());
        }

        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
          // Returns a fresh builder for views tied to this fragment.
          return new ViewWithFragmentCBuilder();
        }

        private ViewModelProvider.Factory getProvideFactory() {
          // Uses the fragment instead of the activity, the Application from the root module and
          // the enclosing activity's view model map, so activity and fragment factories share the
          // same providers.
          return ViewModelFactoryModules_FragmentModule_ProvideFactoryFactory.provideFactory(fragment, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), getMapOfStringAndProviderOfViewModelAssistedFactoryOf());
        }

        /**
         * Requires a view; the component it builds keeps no reference to it.
         */
        public final class ViewWithFragmentCBuilder implements App_HiltComponents.ViewWithFragmentC.Builder {
          private View view;

          private ViewWithFragmentCBuilder() {
          }

          @Override
          public ViewWithFragmentCBuilder view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
          }

          @Override
          public App_HiltComponents.ViewWithFragmentC build() {
            // Fails with IllegalStateException when view was never set.
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewWithFragmentCImpl(view);
          }
        }

        /**
         * Holds no state and exposes no bindings.
         */
        public final class ViewWithFragmentCImpl extends App_HiltComponents.ViewWithFragmentC {
          private ViewWithFragmentCImpl(View view) {


          }
        }
      }

      /**
       * Dispatches get to a construction method by id, covering ids 0 to 18; nothing is cached
       * here, so every get call builds a new object, and an id outside that range throws
       * AssertionError.
       */
      public final class SwitchingProvider<T> implements Provider<T> {
        private final int id;

        public SwitchingProvider(int id) {
          this.id = id;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T get() {
          // Example: id 8 calls productListRepositoryBB2, which builds a new API helper over a
          // newly requested Retrofit plus new preference and session helpers.
          switch (id) {
            case 0: // com.torsalix.productmodule.productdetail.viewmodel.CosmeticShadesViewModel_AssistedFactory
            // Building this factory also creates or reuses provider fields for ids 1 and 2 and the
            // root Analytics provider.
            return (T) cosmeticShadesViewModel_AssistedFactory();

            case 1: // com.torsalix.bb2coreModule.javelin.PageBuilderApiHelper
            return (T) pageBuilderApiHelper();

            case 2: // com.torsalix.productmodule.productdetail.repository.CosmeticShadesRepositoryBB2
            return (T) cosmeticShadesRepositoryBB2();

            case 3: // com.torsalix.homemodule.viemodel.HomePageFragmentViewModelBB2_AssistedFactory
            return (T) homePageFragmentViewModelBB2_AssistedFactory();

            case 4: // com.torsalix.homemodule.repository.HomePageRepositoryBB2
            return (T) homePageRepositoryBB2();

            case 5: // com.torsalix.productmodule.offer.viewmodel.OfferFragmentViewModel_AssistedFactory
            return (T) offerFragmentViewModel_AssistedFactory();

            case 6: // com.torsalix.productmodule.offer.repository.OfferRepository
            return (T) offerRepository();

            case 7: // com.torsalix.productmodule.productdetail.viewmodel.PackSizeViewModel_AssistedFactory
            return (T) packSizeViewModel_AssistedFactory();

            case 8: // com.torsalix.productmodule.productlist.repository.ProductListRepositoryBB2
            return (T) productListRepositoryBB2();

            case 9: // com.torsalix.bb2coreModule.javelin.PageBuilderViewModel_AssistedFactory
            return (T) pageBuilderViewModel_AssistedFactory();

            case 10: // com.torsalix.bb2coreModule.javelin.PageBuilderRepository
            return (T) pageBuilderRepository();

            case 11: // com.torsalix.productmodule.cosmetic.viewmodel.ProductDetailCosmeticViewModelBB2_AssistedFactory
            return (T) productDetailCosmeticViewModelBB2_AssistedFactory();

            case 12: // com.torsalix.productmodule.productdetail.repository.ProductDetailRepositoryBB2
            return (T) productDetailRepositoryBB2();

            case 13: // com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2_AssistedFactory
            return (T) productDetailViewModelBB2_AssistedFactory();

            case 14: // com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2_AssistedFactory
            return (T) productListFragmentViewModelBB2_AssistedFactory();

            case 15: // com.torsalix.productmodule.productlist.viewmodel.ProductListViewModelBB2_AssistedFactory
            return (T) productListViewModelBB2_AssistedFactory();

            case 16: // com.torsalix.productmodule.saveforlater.viewmodel.SaveForLaterViewModelBB2_AssistedFactory
            return (T) saveForLaterViewModelBB2_AssistedFactory();

            case 17: // com.torsalix.productmodule.cart.viewmodel.ShowCartViewModelBB2_AssistedFactory
            return (T) showCartViewModelBB2_AssistedFactory();

            case 18: // com.torsalix.productmodule.cart.repository.ShowCartRepositoryBB2
            return (T) showCartRepositoryBB2();

            // Reached only if a provider was created with an id that has no case, which the
            // getters above never do.
            default: throw new AssertionError(id);
          }
        }
      }
    }
  }

  /**
   * Root-level dispatcher with a single id; its ids are independent of the activity-level
   * SwitchingProvider, where 0 means something else.
   */
  public final class SwitchingProvider<T> implements Provider<T> {
    private final int id;

    public SwitchingProvider(int id) {
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      switch (id) {
        case 0: // com.torsalix.bb2coreModule.product.Analytics
        // Delegates to getAnalytics, so every get returns the one cached Analytics rather than a
        // new one.
        return (T) DaggerApp_HiltComponents_ApplicationC.this.getAnalytics();

        // Any id other than 0 throws AssertionError, since this root-level provider handles only
        // Analytics.
        default: throw new AssertionError(id);
      }
    }
  }
}
