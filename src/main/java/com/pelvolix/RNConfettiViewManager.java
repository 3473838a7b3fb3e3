/*
 * Exposes RNConfettiView to React Native. getName gives the name used from JavaScript, and
 * createViewInstance builds each view. The commands map links the string shootConfetti to id 1,
 * which receiveCommand dispatches to the view.
 */
package com.pelvolix;

import com.facebook.infer.annotation.Assertions;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

import java.util.Map;

public class RNConfettiViewManager extends SimpleViewManager<RNConfettiView> {
  public static final int COMMAND_SHOOT_CONFETTI = 1;

  @Override
  public String getName() {
    return "RNConfettiView";
  }

  @Override
  public RNConfettiView createViewInstance(ThemedReactContext reactContext) {
    return new RNConfettiView(reactContext);
  }

  @Override
  public Map<String, Integer> getCommandsMap() {
    return MapBuilder.of("shootConfetti", COMMAND_SHOOT_CONFETTI);
  }

  @Override
  public void receiveCommand(RNConfettiView root, int commandId, ReadableArray args) {
    Assertions.assertNotNull(root);
    Assertions.assertNotNull(args);
    switch (commandId) {
      case COMMAND_SHOOT_CONFETTI: {
        root.shootConfetti();
        return;
      }
      default:
        // Any command id other than 1 ends here, with an exception that names the id and this
        // class.
        throw new IllegalArgumentException(String.format("Unsupported command %d received by %s.",
                commandId,
                getClass().getSimpleName()));
    }
  }
}
