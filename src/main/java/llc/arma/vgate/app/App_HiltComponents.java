/*
 * Declares the Dagger component tree that Hilt builds its dependency graphs from. A singleton root
 * sits at the top, with an activity-retained and a service subcomponent beneath it. Activity and
 * ViewModel subcomponents hang under the retained one, fragment and view subcomponents under the
 * activity, and view-with-fragment under the fragment. Each parent reaches a child through a small
 * module that names the child as a subcomponent and binds the child's Builder to Hilt's generic
 * builder type, so Hilt's component managers can request that generic type through the entry-point
 * interfaces a component implements. Database, repository and worker modules are installed at the
 * root, so their bindings are visible to every descendant.
 */
package llc.arma.vgate.app;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import jakarta.inject.Singleton;

import llc.arma.vgate.app.di.DataBaseModule;
import llc.arma.vgate.app.di.RepositoryModule;
import llc.arma.vgate.app.framework.SendRequestWorker_HiltModule;
import llc.arma.vgate.app.ui.screens.home.HomeViewModel_HiltModules;
import llc.arma.vgate.app.ui.screens.reader.BleReaderViewModel_HiltModules;
import llc.arma.vgate.app.ui.screens.reads.BleReadsViewModel_HiltModules;
import llc.arma.vgate.app.ui.screens.requests.SendRequestsViewModel_HiltModules;
import llc.arma.vgate.app.ui.screens.result.ReadResultViewModel_HiltModules;
import llc.arma.vgate.app.ui.screens.selector.BleSelectorViewModel_HiltModules;
import llc.arma.vgate.app.ui.screens.sender.EmailSenderViewModel_HiltModules;
import llc.arma.vgate.app.ui.screens.vehicle.export.ExportSettingsViewModel_HiltModules;
import llc.arma.vgate.app.ui.screens.vehicle.form.BleSettingsViewModel_HiltModules;
import llc.arma.vgate.app.ui.screens.vehicle.form.VehicleFormViewModel_HiltModules;
import llc.arma.vgate.app.ui.screens.vehicle.read.ReadSettingsViewModel_HiltModules;
import llc.arma.vgate.app.ui.screens.vehicle.receiver.email.EmailReportReceiverFormViewModel_HiltModules;
import llc.arma.vgate.app.ui.screens.vehicle.receiver.http.HttpReceiverFormViewModel_HiltModules;
import llc.arma.vgate.app.ui.screens.vehicle.selector.VehicleSelectorViewModel_HiltModules;
import llc.arma.vgate.app.ui.screens.vehicle.vehicles.VehiclesViewModel_HiltModules;

public final class App_HiltComponents {
  /**
   * Only a namespace for the nested declarations; the private constructor keeps it from being
   * instantiated.
   */
  private App_HiltComponents() {
  }

  /**
   * Root of the graph, and the only component that installs the application modules; anything they
   * bind can be injected anywhere below. The two builder modules are what attach ActivityRetainedC
   * and ServiceC as children. Implementing App_GeneratedInjector gives this component injectApp,
   * which is how App receives its fields. The entry-point interfaces let Hilt's managers obtain
   * the retained and service builders from it.
   */
  @Component(
      modules = {
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          ApplicationContextModule.class,
          DataBaseModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          HiltWrapper_WorkerFactoryModule.class,
          RepositoryModule.class,
          SendRequestWorker_HiltModule.class
      }
  )
  @Singleton
  @javax.inject.Singleton
  public abstract static class SingletonC implements App_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Listing ActivityRetainedC as a subcomponent here is what makes it a child of SingletonC;
   * without this module the retained builder could not be bound.
   */
  @dagger.Module(
      subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    /**
     * Lets code that asks for Hilt's ActivityRetainedComponentBuilder receive the Dagger-generated
     * ActivityRetainedC.Builder without knowing the concrete type.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Same pattern as the retained builder module, but for services; ServiceComponentManager reaches
   * this builder through the entry point on SingletonC.
   */
  @dagger.Module(
      subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Retained across an activity's configuration changes through its ActivityRetainedScoped scope,
   * so bindings scoped here outlive a single activity instance. It installs the KeyModule of every
   * Hilt ViewModel, while ViewModelC installs the matching BindsModule. The same fifteen
   * ViewModels appear in both lists, so adding a ViewModel means adding it to both. It also hosts
   * the builder modules for ActivityC and ViewModelC, which makes both of them its children and
   * lets them see the saved-state and lifecycle bindings installed here.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          BleReaderViewModel_HiltModules.KeyModule.class,
          BleReadsViewModel_HiltModules.KeyModule.class,
          BleSelectorViewModel_HiltModules.KeyModule.class,
          BleSettingsViewModel_HiltModules.KeyModule.class,
          EmailReportReceiverFormViewModel_HiltModules.KeyModule.class,
          EmailSenderViewModel_HiltModules.KeyModule.class,
          ExportSettingsViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_ActivitySavedStateHandleModule.class,
          HomeViewModel_HiltModules.KeyModule.class,
          HttpReceiverFormViewModel_HiltModules.KeyModule.class,
          ReadResultViewModel_HiltModules.KeyModule.class,
          ReadSettingsViewModel_HiltModules.KeyModule.class,
          SendRequestsViewModel_HiltModules.KeyModule.class,
          VehicleFormViewModel_HiltModules.KeyModule.class,
          VehicleSelectorViewModel_HiltModules.KeyModule.class,
          VehiclesViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Extends Hilt's builder interface so it inherits that interface's methods; Dagger generates
    // the implementation that the @Binds above maps to.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Installed in ActivityRetainedC, so every ActivityC is created from the retained component and
   * shares its scoped bindings.
   */
  @dagger.Module(
      subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Also installed in ActivityRetainedC; each ViewModelC therefore sits beside ActivityC rather
   * than under it and cannot see activity-level bindings.
   */
  @dagger.Module(
      subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Created for each activity. Implementing MainActivity_GeneratedInjector gives it
   * injectMainActivity, through which MainActivity's use-case fields are filled. The fragment and
   * view builder modules make FragmentC and ViewC its children, and the ViewModel-factory entry
   * points let the activity reach Hilt's ViewModel factory.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent, MainActivity_GeneratedInjector {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Holds each screen's BindsModule, which contributes that screen's ViewModel to the bindings
   * HiltViewModelFactory reads through ViewModelFactoriesEntryPoint. A screen missing from this
   * list cannot be produced by that factory.
   */
  @Subcomponent(
      modules = {
          BleReaderViewModel_HiltModules.BindsModule.class,
          BleReadsViewModel_HiltModules.BindsModule.class,
          BleSelectorViewModel_HiltModules.BindsModule.class,
          BleSettingsViewModel_HiltModules.BindsModule.class,
          EmailReportReceiverFormViewModel_HiltModules.BindsModule.class,
          EmailSenderViewModel_HiltModules.BindsModule.class,
          ExportSettingsViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          HomeViewModel_HiltModules.BindsModule.class,
          HttpReceiverFormViewModel_HiltModules.BindsModule.class,
          ReadResultViewModel_HiltModules.BindsModule.class,
          ReadSettingsViewModel_HiltModules.BindsModule.class,
          SendRequestsViewModel_HiltModules.BindsModule.class,
          VehicleFormViewModel_HiltModules.BindsModule.class,
          VehicleSelectorViewModel_HiltModules.BindsModule.class,
          VehiclesViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installed by ActivityC, so a ViewC can see activity bindings but not fragment bindings.
   */
  @dagger.Module(
      subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed by ActivityC, which places every FragmentC under an activity component.
   */
  @dagger.Module(
      subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed by FragmentC rather than ActivityC, which is what places ViewWithFragmentC under a
   * fragment.
   */
  @dagger.Module(
      subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installs no modules of its own, so services see only what SingletonC binds.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Installs just the builder module for views that belong to a fragment; its other bindings come
   * from ActivityC above it.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * A leaf with no modules; views built through it see activity-level and root bindings.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * A leaf like ViewC, but because it sits under FragmentC it can also see fragment-level
   * bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }
}
