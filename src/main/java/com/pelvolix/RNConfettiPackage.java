/*
 * Registers the confetti view with React Native and no native modules. The host's view-manager
 * lookup reaches RNConfettiViewManager only through createViewManagers, and the tests find it in
 * the registry under RNConfettiView.
 */
package com.pelvolix;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Hands RNConfettiViewManager to React Native; the package has no native modules.
 */
public class RNConfettiPackage implements ReactPackage {
  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    // Each call builds a new manager, so no view-manager state is shared across calls.
    return Collections.<ViewManager>singletonList(new RNConfettiViewManager());
  }
}
