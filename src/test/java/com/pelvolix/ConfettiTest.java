/*
 * Tests the confetti view by the path React Native takes to it. Before each test, a fresh view is
 * built through the application's own host and laid out at 200 by 100 pixels; the tests then drive
 * it with the manager's commands. Drawing goes to a canvas whose Robolectric shadow records each
 * path and paint, so the tests count shapes and read their start points and alpha rather than
 * pixels. Time moves only when advance idles the main looper.
 */
package com.pelvolix;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Canvas;
import android.view.View;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.facebook.soloader.SoLoader;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowPath;

/**
 * The app's start and the confetti jobs, through the view that the app hands React Native.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ConfettiTest {
  private ViewManager<View, ?> manager;
  private View view;

  @Before
  @SuppressWarnings("unchecked")
  public void createViewThroughTheApp() {
    // Test mode has to be set before the host builds its instance manager.
    SoLoader.setInTestMode();
    Application app = RuntimeEnvironment.getApplication();
    ReactInstanceManager instanceManager =
        ((MainApplication) app).getReactNativeHost().getReactInstanceManager();
    BridgeReactContext reactContext = new BridgeReactContext(app);
    manager = new ViewManagerRegistry(instanceManager.getOrCreateViewManagers(reactContext))
        .get("RNConfettiView");
    view = manager.createView(0, new ThemedReactContext(reactContext, app), null, null, null);
    // The view is measured and laid out by hand because it is never attached to a window; these
    // 200 and 100 are the edges the assertions below check.
    view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, 200, 100);
  }

  private void shoot() {
    // Sends the shoot command by the id the manager publishes, with an empty argument array.
    manager.receiveCommand(view, manager.getCommandsMap().get("shootConfetti"), new JavaOnlyArray());
  }

  private ShadowLegacyCanvas draw() {
    // A new canvas each time, so the recorded history covers only this draw.
    Canvas canvas = new Canvas();
    view.draw(canvas);
    return Shadow.extract(canvas);
  }

  private static void advance(long ms) {
    shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  @Test
  public void appLaunchesWithConfettiViewRegistered() {
    // The view checked below comes from the setup method, not from this activity.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertTrue(activity.getApplication() instanceof MainApplication);
    assertEquals("com.pelvolix", activity.getPackageName());
    assertTrue(view instanceof RNConfettiView);
  }

  @Test
  public void shootConfettiPaints120ShapesFromBothEdgesPerShot() {
    shoot();
    ShadowLegacyCanvas canvas = draw();
    // One shot gives 120 paths, each starting on the left edge (x 0) or the right edge (x 200) at
    // y 40, and exactly 60 of them start on the left.
    assertEquals(120, canvas.getPathPaintHistoryCount());
    int left = 0;
    for (int i = 0; i < 120; i++) {
      ShadowPath.Point first = ((ShadowPath) Shadow.extract(canvas.getDrawnPath(i))).getPoints().get(0);
      assertTrue(first.toString(), first.getX() == 0 || first.getX() == 200);
      assertEquals(40, first.getY(), 0.01);
      left += first.getX() == 0 ? 1 : 0;
    }
    assertEquals(60, left);

    // A second shot while the first is still running adds to it rather than replacing it, giving
    // 240 paths.
    shoot();
    assertEquals(240, draw().getPathPaintHistoryCount());
  }

  @Test
  public void receiveCommandRefusesUnknownIdsAndNullArgs() {
    // An unknown id must throw, and the message must name both the id and the manager class.
    IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class,
        () -> manager.receiveCommand(view, 99, new JavaOnlyArray()));
    assertTrue(unknown.getMessage(), unknown.getMessage().contains("99"));
    assertTrue(unknown.getMessage(), unknown.getMessage().contains("RNConfettiViewManager"));
    // With a known id, a null argument array fails an assertion instead of throwing
    // IllegalArgumentException.
    assertThrows(AssertionError.class,
        () -> manager.receiveCommand(view, RNConfettiViewManager.COMMAND_SHOOT_CONFETTI, null));
    // Neither rejected call may start any confetti.
    assertEquals(0, draw().getPathPaintHistoryCount());
  }

  @Test
  public void framesFadeWithElapsedTimeAndEndAfterTheDuration() {
    shoot();
    // Halfway through the 3000 ms this test waits in all, every shape is still drawn, with alpha
    // 127: half of 255, rounded down.
    advance(1500);
    ShadowLegacyCanvas half = draw();
    assertEquals(120, half.getPathPaintHistoryCount());
    for (int i = 0; i < 120; i++) {
      assertEquals(127, half.getDrawnPathPaint(i).getAlpha());
    }

    // 3000 ms after the shot nothing is drawn, and a new shot starts a fresh set of 120 shapes.
    advance(1500);
    assertEquals(0, draw().getPathPaintHistoryCount());
    shoot();
    assertEquals(120, draw().getPathPaintHistoryCount());
  }
}
