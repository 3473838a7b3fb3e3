/*
 * Gives React Native a host that turns developer support on only in debug builds and lists one
 * package, RNConfettiPackage, which is how the confetti view gets registered.
 */
package com.pelvolix;

import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.reactnativenavigation.NavigationApplication;

import java.util.Collections;
import java.util.List;

/**
 * The app's Application: gives React Native the packages this app registers.
 */
public class MainApplication extends NavigationApplication {
  private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
    @Override
    public boolean getUseDeveloperSupport() {
      return BuildConfig.DEBUG;
    }

    @Override
    protected List<ReactPackage> getPackages() {
      // singletonList gives a fixed one-element list, so adding a package means replacing this
      // call with a list holding both.
      return Collections.<ReactPackage>singletonList(new RNConfettiPackage());
    }
  };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return reactNativeHost;
  }
}
