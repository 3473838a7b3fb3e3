/*
 * Draws a confetti burst: shootConfetti adds particles launched from the left and right edges at
 * 40% of the view height, and onDraw moves, fades and paints them. Both methods share the particle
 * list. Positions are stored divided by screen density and scaled back when drawn. Each frame
 * first drops expired particles, then steps and paints the rest, then requests another draw.
 */
package com.pelvolix;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RNConfettiView extends View {
  /**
   * shootConfetti appends to this list, and onDraw removes expired particles from it and steps the
   * rest.
   */
  private List<Confetti> confetti;
  /**
   * Reused for every particle in every frame, and reset before each shape is built.
   */
  private Path path;
  private Paint paint;

  private float density;

  public RNConfettiView(Context context) {
    super(context);
    // Pixels per dp: spawn positions are divided by this and drawn points are multiplied by it.
    density = getResources().getDisplayMetrics().density;
    this.confetti = new ArrayList<>(200);
    this.path = new Path();
    this.paint = new Paint();
    this.paint.setStyle(Paint.Style.FILL);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (confetti.size() > 0) {
      double now = SystemClock.elapsedRealtime();

      for (int i = 0; i < confetti.size(); i++) {
        Confetti particle = confetti.get(i);

        // A particle expires once its duration has passed, so with duration 3000 it lives three
        // seconds after startTime.
        if (particle.startTime + particle.duration <= now) {
          confetti.remove(i);
          // Step back so that the element shifted into slot i by the removal is still checked.
          i--;
        }
      }

      for (Confetti particle : confetti) {
        // Maps elapsed time to a simulation step: 1500 ms into a 3000 ms life with 200 total ticks
        // gives tick 100 and percentTick 0.5.
        int newTick = (int) (((now - particle.startTime) / particle.duration) * particle.totalTicks);
        double percentTick = newTick / (double) particle.totalTicks;

        // Runs as many fixed steps as needed to catch up, so motion follows elapsed time rather
        // than frame rate. Each step adds 3 to y and multiplies velocity by decay.
        while (particle.tick < newTick) {
          particle.x += particle.angleCos * particle.velocity;
          particle.y += particle.angleSin * particle.velocity + 3;
          particle.wobble += 0.1;
          particle.velocity *= particle.decay;
          particle.tiltAngle += 0.1;

          particle.tick += 1;
        }

        double x1 = particle.x;
        double y1 = particle.y;

        double tilt1 = (Math.sin(particle.tiltAngle));
        double tilt2 = (Math.cos(particle.tiltAngle));

        // Between 5 and 6, so the tilt offset varies a little on every frame.
        double random = (Math.random() + 5);

        double x2 = particle.x + (random * tilt2);
        double y2 = particle.y + (random * tilt1);
        double x3 = particle.x + (10 * Math.cos(particle.wobble));
        double y3 = particle.y + (10 * Math.sin(particle.wobble));
        double x4 = particle.x + (random * tilt2) + (10 * Math.cos(particle.wobble));
        double y4 = particle.y + (random * tilt1) + (10 * Math.sin(particle.wobble));

        paint.setColor(particle.color);
        // Fades linearly with progress: percentTick 0.5 gives alpha 127.
        paint.setAlpha((int) ((1 - percentTick) * 255));

        path.reset();
        path.moveTo((float) x1 * density, (float) y1 * density);
        path.lineTo((float) x3 * density, (float) y2 * density);
        path.lineTo((float) x4 * density, (float) y4 * density);
        path.lineTo((float) x2 * density, (float) y3 * density);
        path.close();

        canvas.drawPath(path, paint);
      }
    }

    // Requests another frame on every pass, including when the list is empty, so drawing never
    // stops.
    invalidate();
  }

  public void shootConfetti() {
    // Emit from two positions in view
    int height = getHeight();
    int width = getWidth();

    int[] colors = {
            Color.parseColor("#26ccff"),
            Color.parseColor("#a25afd"),
            Color.parseColor("#ff5e7e"),
            Color.parseColor("#88ff5a"),
            Color.parseColor("#fcff42"),
            Color.parseColor("#ffa62d"),
            Color.parseColor("#ff36ff"),
    };

    // Each iteration adds one particle per side, so one call adds 120 particles.
    int confettiAmount = 60;

    double startTime = SystemClock.elapsedRealtime();

    for (int i = 0; i < confettiAmount; i++) {
      // Cycles through the seven colors.
      int color = i % colors.length;

      // Left side
      double startX = 0;
      double startY = 0.4 * height;

      // Negative angles give a negative sin, which moves particles up because screen y grows
      // downward. The random part only makes the angle more negative.
      double angle1 = -(Math.PI / 8);
      double spread1 = 0.9599310885968813;
      double randomAngle1 = -(Math.random() * spread1);
      double angle = angle1 + randomAngle1;

      Confetti leftParticle = new Confetti();
      // Divided by density so that the multiplication in onDraw restores the pixel start point.
      leftParticle.x = startX / density;
      leftParticle.y = startY / density;
      leftParticle.wobble = Math.random() * 10;
      // Starting speed is between 10 and 30 per tick, and it shrinks by the decay factor on each
      // tick.
      leftParticle.velocity = (Math.random() + 0.5) * 20;
      leftParticle.decay = 0.90;
      leftParticle.tiltAngle = Math.random() * Math.PI;
      leftParticle.angleSin = Math.sin(angle);
      leftParticle.angleCos = Math.cos(angle);
      leftParticle.color = colors[color];
      leftParticle.tick = 0;
      leftParticle.totalTicks = 200;
      leftParticle.startTime = startTime;
      leftParticle.duration = 3000;

      confetti.add(leftParticle);

      // Right side
      startX = width;
      startY = 0.4 * height;
      // The right burst uses its own base angle but the same random spread as the left burst.
      double angle2 = -1.788962483294188;
      double randomAngle2 = -(Math.random() * spread1);

      Confetti rightParticle = new Confetti();
      rightParticle.x = startX / density;
      rightParticle.y = startY / density;
      rightParticle.wobble = Math.random() * 10;
      rightParticle.velocity = (Math.random() + 0.5) * 20;
      rightParticle.decay = 0.90;
      rightParticle.tiltAngle = Math.random() * Math.PI;
      rightParticle.angleSin = Math.sin(angle2 + randomAngle2);
      rightParticle.angleCos = Math.cos(angle2 + randomAngle2);
      rightParticle.color = colors[color];
      rightParticle.tick = 0;
      rightParticle.totalTicks = 200;
      rightParticle.startTime = startTime;
      rightParticle.duration = 3000;

      confetti.add(rightParticle);
    }
  }
}
