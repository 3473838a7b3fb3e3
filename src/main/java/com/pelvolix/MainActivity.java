/*
 * Main activity; all its behaviour comes from the NavigationActivity it extends.
 */
package com.pelvolix;

import com.reactnativenavigation.NavigationActivity;

public class MainActivity extends NavigationActivity {
}
