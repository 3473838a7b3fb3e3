// Stand-in for react-native-navigation's activity, which needs Gradle and Android's build plugin
// to build: a plain Activity, so that MainActivity compiles and launches here.
package com.reactnativenavigation;

import android.app.Activity;

/**
 * Empty body, unlike react-native-navigation's activity, which sets up its navigator on create.
 */
public class NavigationActivity extends Activity {
}
