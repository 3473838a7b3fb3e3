/*
 * Launches MainActivity under Robolectric and builds the confetti view through the application's
 * own host and view-manager registry. It then makes that view the content and captures the decor
 * view once before a shot and at three times after it. Each capture is compared pixel by pixel
 * with the first one, and the count of differing pixels is printed; nothing is asserted. The main
 * looper is advanced by hand, so the animation moves only while idleFor runs.
 */
package com.pelvolix;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.facebook.soloader.SoLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: does React Native's part (the JavaScript engine can't run on this JVM), shoots
 * confetti once and writes frames of the window to target/confetti-MSms.png.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfettiExample {
  @Test
  public void shootConfetti() throws Exception {
    Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Test mode has to be set before the host creates its instance manager, since no native
    // libraries load on this JVM.
    SoLoader.setInTestMode();
    ReactInstanceManager manager =
        ((MainApplication) activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    ReactApplicationContext reactContext = new BridgeReactContext(activity.getApplication());
    // The registry finds the manager by the name it reports; the unchecked cast assumes it manages
    // plain Views.
    @SuppressWarnings("unchecked")
    ViewManager<View, ?> viewManager = new ViewManagerRegistry(
        manager.getOrCreateViewManagers(reactContext)).get("RNConfettiView");
    View view = viewManager.createView(
        0, new ThemedReactContext(reactContext, activity), null, null, null);
    activity.setContentView(view);
    // Runs pending main-looper work so the view is laid out before the background is captured.
    shadowOf(getMainLooper()).idle();
    int[] background = pixels(activity, "background");

    // The command id is read from the manager's own map, so this works whatever number it uses;
    // the empty array carries no arguments.
    viewManager.receiveCommand(view, viewManager.getCommandsMap().get("shootConfetti"),
        new JavaOnlyArray());
    long elapsed = 0;
    // The times count from the shot, and each step idles only the difference: 300 ms, then 1200 to
    // reach 1500, then 1600 to reach 3100.
    for (long ms : new long[] {300, 1500, 3100}) {
      shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms - elapsed));
      elapsed = ms;
      int[] frame = pixels(activity, "confetti-" + ms + "ms");
      int changed = 0;
      // Indexes the background by the frame's length, so both captures must be the same size; a
      // pixel counts if any channel differs.
      for (int i = 0; i < frame.length; i++) {
        changed += frame[i] != background[i] ? 1 : 0;
      }
      System.out.println(ms + " ms after the shot: " + changed + " pixels of confetti");
    }
  }

  /**
   * Draws the whole decor view into an ARGB_8888 bitmap, saves it under target and returns its
   * pixels; target must already exist, or FileOutputStream throws.
   */
  private static int[] pixels(Activity activity, String name) throws Exception {
    View window = activity.getWindow().getDecorView();
    Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
        Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
      // PNG is lossless, so the quality of 100 has no effect.
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
    // A stride equal to the width packs rows end to end, so row y starts at index y times width.
    bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
    return pixels;
  }
}
