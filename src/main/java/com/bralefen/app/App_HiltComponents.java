/*
 * Declares the Dagger component tree that Hilt uses for this app. ApplicationC is the singleton
 * root and creates ServiceC and ActivityRetainedC. ActivityRetainedC creates ActivityC, ActivityC
 * creates ViewC and FragmentC, and FragmentC creates ViewWithFragmentC. Each parent lists a small
 * builder module that names the child as a subcomponent and binds the child's Builder to Hilt's
 * matching builder interface, so Hilt can ask a parent for a child builder by interface type.
 * Activities and fragments are injected through the injector interfaces their component
 * implements, and each component can use every binding of its ancestors.
 */
package com.bralefen.app;

import androidx.hilt.lifecycle.ViewModelFactoryModules;

import com.torsalix.bb2coreModule.javelin.PageBuilderViewModel_HiltModule;
import com.torsalix.homemodule.di.HomePageServiceProviderBB2;
import com.torsalix.homemodule.viemodel.HomePageFragmentViewModelBB2_HiltModule;
import com.torsalix.homemodule.views.activity.DynamicScreenActivityBB2_GeneratedInjector;
import com.torsalix.homemodule.views.activity.HomeActivityBB2_GeneratedInjector;
import com.torsalix.homemodule.views.fragment.DynamicScreenFragmentBB2_GeneratedInjector;
import com.torsalix.homemodule.views.fragment.HomeFragmentBB2_GeneratedInjector;
import com.torsalix.productmodule.cart.view.activity.ShowCartActivityBB2_GeneratedInjector;
import com.torsalix.productmodule.cart.viewmodel.ShowCartViewModelBB2_HiltModule;
import com.torsalix.productmodule.cosmetic.PDCosmeticProductsActivityBB2_GeneratedInjector;
import com.torsalix.productmodule.cosmetic.viewmodel.ProductDetailCosmeticViewModelBB2_HiltModule;
import com.torsalix.productmodule.di.ActivityModule;
import com.torsalix.productmodule.di.ApplicationModule;
import com.torsalix.productmodule.di.ProductModule;
import com.torsalix.productmodule.offer.viewmodel.OfferFragmentViewModel_HiltModule;
import com.torsalix.productmodule.productdetail.activity.ProductDetailActivityBB2_GeneratedInjector;
import com.torsalix.productmodule.productdetail.activity.ProductSummaryActivityBB2_GeneratedInjector;
import com.torsalix.productmodule.productdetail.fragment.PackSizeBottomDialogFragmentBB2_GeneratedInjector;
import com.torsalix.productmodule.productdetail.viewmodel.CosmeticShadesViewModel_HiltModule;
import com.torsalix.productmodule.productdetail.viewmodel.PackSizeViewModel_HiltModule;
import com.torsalix.productmodule.productdetail.viewmodel.ProductDetailViewModelBB2_HiltModule;
import com.torsalix.productmodule.productlist.view.activity.ProductListActivityBB2_GeneratedInjector;
import com.torsalix.productmodule.productlist.view.fragment.GenericProductListFragmentBB2_GeneratedInjector;
import com.torsalix.productmodule.productlist.viewmodel.ProductListFragmentViewModelBB2_HiltModule;
import com.torsalix.productmodule.productlist.viewmodel.ProductListViewModelBB2_HiltModule;
import com.torsalix.productmodule.saveforlater.view.activity.SaveForLaterActivityBB2_GeneratedInjector;
import com.torsalix.productmodule.saveforlater.viewmodel.SaveForLaterViewModelBB2_HiltModule;
import com.torsalix.productmodule.shopfromorder.activity.ShopFromOrderActivityBB2_GeneratedInjector;
import com.torsalix.productmodule.similarproduct.fragment.SimilarProductDialogFragmentBB2_GeneratedInjector;
import com.torsalix.productmodule.smartBasket.activity.SmartBasketDyfRecommendedListActivityBB2_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ApplicationComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

public final class App_HiltComponents {
  /**
   * Only a holder for the nested declarations; the private constructor keeps it from being
   * instantiated.
   */
  private App_HiltComponents() {
  }

  /**
   * Installed in ApplicationC and declares ServiceC as its child; DisableInstallInCheck exempts it
   * from Hilt's rule that modules carry InstallIn, since it is listed in a component directly.
   */
  @dagger.Module(
      subcomponents = App_HiltComponents.ServiceC.class
  )
  @DisableInstallInCheck
  public abstract interface ServiceCBuilderModule {
    /**
     * Code that asks for a ServiceComponentBuilder receives ServiceC.Builder; Dagger implements
     * this binding, so no body is needed.
     */
    @Binds
    public abstract ServiceComponentBuilder bind(App_HiltComponents.ServiceC.Builder builder);
  }

  /**
   * Installed in ApplicationC, making ActivityRetainedC a direct child of the application
   * component.
   */
  @dagger.Module(
      subcomponents = App_HiltComponents.ActivityRetainedC.class
  )
  @DisableInstallInCheck
  public abstract interface ActivityRetainedCBuilderModule {
    /**
     * Exposes ActivityRetainedC.Builder under Hilt's ActivityRetainedComponentBuilder type.
     */
    @Binds
    public abstract ActivityRetainedComponentBuilder bind(
        App_HiltComponents.ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC, so every ActivityC is created from a retained component and
   * can use its bindings.
   */
  @dagger.Module(
      subcomponents = App_HiltComponents.ActivityC.class
  )
  @DisableInstallInCheck
  public abstract interface ActivityCBuilderModule {
    /**
     * Exposes ActivityC.Builder as ActivityComponentBuilder.
     */
    @Binds
    public abstract ActivityComponentBuilder bind(App_HiltComponents.ActivityC.Builder builder);
  }

  /**
   * Installed in ActivityC, so ViewC is a child of the activity component.
   */
  @dagger.Module(
      subcomponents = App_HiltComponents.ViewC.class
  )
  @DisableInstallInCheck
  public abstract interface ViewCBuilderModule {
    /**
     * Exposes ViewC.Builder as ViewComponentBuilder.
     */
    @Binds
    public abstract ViewComponentBuilder bind(App_HiltComponents.ViewC.Builder builder);
  }

  /**
   * Installed in FragmentC, so ViewWithFragmentC is created below a fragment rather than directly
   * below an activity.
   */
  @dagger.Module(
      subcomponents = App_HiltComponents.ViewWithFragmentC.class
  )
  @DisableInstallInCheck
  public abstract interface ViewWithFragmentCBuilderModule {
    /**
     * Exposes ViewWithFragmentC.Builder as ViewWithFragmentComponentBuilder.
     */
    @Binds
    public abstract ViewWithFragmentComponentBuilder bind(
        App_HiltComponents.ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so fragment components hang below the activity component.
   */
  @dagger.Module(
      subcomponents = App_HiltComponents.FragmentC.class
  )
  @DisableInstallInCheck
  public abstract interface FragmentCBuilderModule {
    /**
     * Exposes FragmentC.Builder as FragmentComponentBuilder.
     */
    @Binds
    public abstract FragmentComponentBuilder bind(App_HiltComponents.FragmentC.Builder builder);
  }

  /**
   * The ViewModel HiltModules from the home and product modules are installed here at
   * activity-retained scope, which Hilt keeps across configuration changes; ActivityC and
   * everything below it can use their bindings.
   */
  @Subcomponent(
      modules = {
          CosmeticShadesViewModel_HiltModule.class,
          HomePageFragmentViewModelBB2_HiltModule.class,
          OfferFragmentViewModel_HiltModule.class,
          PackSizeViewModel_HiltModule.class,
          PageBuilderViewModel_HiltModule.class,
          ProductDetailCosmeticViewModelBB2_HiltModule.class,
          ProductDetailViewModelBB2_HiltModule.class,
          ProductListFragmentViewModelBB2_HiltModule.class,
          ProductListViewModelBB2_HiltModule.class,
          SaveForLaterViewModelBB2_HiltModule.class,
          ShowCartViewModelBB2_HiltModule.class,
          App_HiltComponents.ActivityCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      GeneratedComponent {
    // Builder type that ActivityRetainedCBuilderModule binds to ActivityRetainedComponentBuilder.
    @Subcomponent.Builder
    public abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Activity-scoped, with one instance per activity and bindings from HomePageServiceProviderBB2,
   * ProductModule, the product module's ActivityModule and the ViewModel factory modules. Each
   * GeneratedInjector interface listed adds an inject method for one activity, so an activity left
   * off this list cannot be injected.
   */
  @Subcomponent(
      modules = {
          HomePageServiceProviderBB2.class,
          ProductModule.class,
          App_HiltComponents.ViewCBuilderModule.class,
          App_HiltComponents.FragmentCBuilderModule.class,
          ViewModelFactoryModules.ActivityModule.class,
          DefaultViewModelFactories.ActivityModule.class,
          ActivityModule.class,
          HiltWrapper_ActivityModule.class
      }
  )
  @ActivityScoped
  public abstract static class ActivityC implements DynamicScreenActivityBB2_GeneratedInjector,
      HomeActivityBB2_GeneratedInjector,
      ShowCartActivityBB2_GeneratedInjector,
      PDCosmeticProductsActivityBB2_GeneratedInjector,
      ProductDetailActivityBB2_GeneratedInjector,
      ProductSummaryActivityBB2_GeneratedInjector,
      ProductListActivityBB2_GeneratedInjector,
      SaveForLaterActivityBB2_GeneratedInjector,
      ShopFromOrderActivityBB2_GeneratedInjector,
      SmartBasketDyfRecommendedListActivityBB2_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Builder bound by ActivityCBuilderModule.
    @Subcomponent.Builder
    public abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Has no modules of its own, so every binding available here comes from ActivityC and its
   * ancestors.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * Builder bound by ViewCBuilderModule.
     */
    @Subcomponent.Builder
    public abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Fragment-scoped child of ActivityC; its injector interfaces cover the five fragments listed,
   * and the ViewModel factory modules supply factories at fragment level.
   */
  @Subcomponent(
      modules = {
          App_HiltComponents.ViewWithFragmentCBuilderModule.class,
          DefaultViewModelFactories.FragmentModule.class,
          ViewModelFactoryModules.FragmentModule.class
      }
  )
  @FragmentScoped
  public abstract static class FragmentC implements DynamicScreenFragmentBB2_GeneratedInjector,
      HomeFragmentBB2_GeneratedInjector,
      PackSizeBottomDialogFragmentBB2_GeneratedInjector,
      GenericProductListFragmentBB2_GeneratedInjector,
      SimilarProductDialogFragmentBB2_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // Builder bound by FragmentCBuilderModule.
    @Subcomponent.Builder
    public abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Uses ViewScoped like ViewC but is a child of FragmentC, so views created inside a fragment can
   * also reach fragment bindings.
   */
  @Subcomponent
  @ViewScoped
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Builder bound by ViewWithFragmentCBuilderModule.
     */
    @Subcomponent.Builder
    public abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Declares no modules and no injector interfaces, so services get only the bindings of
   * ApplicationC.
   */
  @Subcomponent
  @ServiceScoped
  public abstract static class ServiceC implements ServiceComponent,
      GeneratedComponent {
    /**
     * Builder bound by ServiceCBuilderModule.
     */
    @Subcomponent.Builder
    public abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Singleton root created once for App; ApplicationContextModule supplies the application context
   * and the product module's ApplicationModule its app-wide bindings. Implementing
   * App_GeneratedInjector gives it injectApp for App itself.
   */
  @Component(
      modules = {
          App_HiltComponents.ServiceCBuilderModule.class,
          App_HiltComponents.ActivityRetainedCBuilderModule.class,
          ApplicationContextModule.class,
          ApplicationModule.class
      }
  )
  @Singleton
  public abstract static class ApplicationC implements App_GeneratedInjector,
      ApplicationComponent,
      HiltWrapper_ActivityRetainedComponentManager_LifecycleComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      GeneratedComponent {
  }
}
