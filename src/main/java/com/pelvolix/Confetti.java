/*
 * Mutable state of one confetti particle: position, motion, tilt, colour, and the timing that
 * RNConfettiView uses to step and fade it.
 */
package com.pelvolix;

public class Confetti {
  public double x;
  public double y;
  public double wobble;
  public double velocity;
  public double decay;
  public double angleSin;
  public double angleCos;

  public double tiltAngle;

  public int color;
  public int tick;

  public int totalTicks;
  public double startTime;
  public double duration;
}
