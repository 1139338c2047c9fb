/*
 * Draws a countdown ring behind its own text and runs one ProgressCountDownTimer at a time. start
 * cancels the old timer, resets progress and tells the listener before starting the new one, and
 * onDraw reads progress on each redraw to size the arc.
 */
package com.dallelix.live.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The splash countdown: a text in a ring that fills clockwise over the count (ProgressCountDownTimer
 * adds to progress, in degrees, every 100 ms). The listener hears the start and the end.
 */
public class CountDownView extends TextView {
    float progress;
    CountDownTimerListener listener;
    private ProgressCountDownTimer timer;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();

    public interface CountDownTimerListener {
        void onStartCount();

        void onFinishCount();
    }

    public CountDownView(Context context) {
        super(context);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        this.listener = listener;
    }

    /** Starts a count of the given seconds, restarting one that runs. */
    public void start(int seconds) {
        // Cancelled first, so an old timer doesn't keep adding to progress alongside the new one.
        if (timer != null) {
            timer.cancel();
        }
        progress = 0;
        // Negative seconds count as zero. start(5) gives 5000 ms ticking every 100 ms, and the
        // last argument is at least 1 even when total is 0.
        long total = Math.max(0, seconds) * 1000L;
        timer = new ProgressCountDownTimer(this, total, 100, Math.max(1, total));
        if (listener != null) {
            listener.onStartCount();
        }
        timer.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a sixteenth of the shorter side, at least 2 px. A 160x160 view gets a 10
        // px stroke and ring bounds from 10 to 150, which keeps the whole stroke inside the view.
        float stroke = Math.max(2f, Math.min(getWidth(), getHeight()) / 16f);
        ringBounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        ringPaint.setStyle(Paint.Style.FILL);
        ringPaint.setColor(0x99000000);
        canvas.drawOval(ringBounds, ringPaint);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.GRAY);
        canvas.drawOval(ringBounds, ringPaint);
        ringPaint.setColor(0xFFFF9800);
        // The arc starts at -90 degrees, the top of the ring, and its sweep is capped at 360, so
        // progress past a full turn still draws one full ring.
        canvas.drawArc(ringBounds, -90, Math.min(360f, progress), false, ringPaint);
        // Called last, so the text is drawn over the disc and the ring.
        super.onDraw(canvas);
    }
}
