// Stand-in for react-native-navigation's application, which needs Gradle and Android's build
// plugin to build: a plain Application that React Native finds as a ReactApplication.
package com.reactnativenavigation;

import android.app.Application;
import com.facebook.react.ReactApplication;

/**
 * Empty body, unlike react-native-navigation's application, whose onCreate initializes SoLoader.
 */
public abstract class NavigationApplication extends Application implements ReactApplication {
}
