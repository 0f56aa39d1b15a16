// Stand-in for MNProgressHUD's MNHudCircularProgressBar (com.maning.mndialoglibrary.view): a progress ring.
package com.maning.mndialoglibrary.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MNHudCircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private ValueAnimator animator;
    private float progress;

    public MNHudCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width and both ring colors are fixed, whereas the library's view reads them from
        // XML attributes.
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** Progress out of 100, animated. */
    public void setProgress(float progress) {
        setProgress(progress, true);
    }

    public void setProgress(float target, boolean animate) {
        if (animator != null) animator.cancel();
        if (!animate) {
            progress = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(0xFFDDDDDD);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF3A8EE6);
        canvas.drawArc(oval, -90, 360 * progress / 100, false, paint);
    }
}
