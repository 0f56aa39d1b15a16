// Stand-in for gif-drawable's GifDrawable (pl.droidsonroids.gif): frames from android.graphics.Movie.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.InputStream;

/** Where the platform can't decode the GIF, the resource's plain drawable is shown, still. */
public class GifDrawable extends Drawable implements Animatable, Runnable {
    private static final long FRAME_MS = 40;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Movie movie;
    private final Drawable still;
    private boolean running;
    private long startTime;
    private int time;

    /**
     * Unlike the library's constructor, which throws IOException for a resource it cannot decode,
     * this one falls back to the resource's plain drawable.
     */
    public GifDrawable(Resources res, int id) {
        Movie m = null;
        try (InputStream in = res.openRawResource(id)) {
            m = Movie.decodeStream(in);
        } catch (Throwable ignored) {
            // no platform decoder (e.g. on the JVM)
        }
        movie = m != null && m.width() > 0 ? m : null;
        still = movie == null ? res.getDrawable(id, null) : null;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        if (movie == null) {
            still.setBounds(b);
            still.draw(canvas);
            return;
        }
        if (running) {
            int duration = movie.duration();
            // Wrapping modulo the duration loops forever and ignores the GIF's loop count, which
            // the library honors.
            time = duration > 0 ? (int) ((SystemClock.uptimeMillis() - startTime) % duration) : 0;
            scheduleSelf(this, SystemClock.uptimeMillis() + FRAME_MS);
        }
        movie.setTime(time);
        canvas.save();
        canvas.translate(b.left, b.top);
        canvas.scale(b.width() / (float) movie.width(), b.height() / (float) movie.height());
        movie.draw(canvas, 0, 0, paint);
        canvas.restore();
    }

    @Override
    public void run() {
        invalidateSelf();
    }

    @Override
    public void start() {
        if (running) return;
        running = true;
        startTime = SystemClock.uptimeMillis() - time;
        invalidateSelf();
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public int getIntrinsicWidth() {
        return movie != null ? movie.width() : still.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return movie != null ? movie.height() : still.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        if (still != null) still.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        if (still != null) still.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
