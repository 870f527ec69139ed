/*
 * Entry point installed in the application component; its injectApp method lets that component
 * inject dependencies into the App instance.
 */
package com.bralefen.app;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ApplicationComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

// Injected class for hilt.
@GeneratedEntryPoint
@InstallIn(ApplicationComponent.class)
@OriginatingElement(
    topLevelClass = App.class
)
public interface App_GeneratedInjector {
  void injectApp(App app);
}
