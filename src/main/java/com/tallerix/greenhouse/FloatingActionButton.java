/*
 * Draws a round button: a filled circle whose radius is half the view's shorter side, with an
 * optional icon centred on it. Both setters only store their value and call invalidate, so onDraw
 * picks up the new colour or icon on the next frame.
 */
package com.tallerix.greenhouse;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Круглая кнопка: круг цвета setBackgroundColor и значок setDrawableIcon по центру.
 */
public class FloatingActionButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable icon;

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * super is not called, so the colour goes only to the circle's paint, never to the View's own
     * background.
     */
    @Override
    public void setBackgroundColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setDrawableIcon(Drawable drawable) {
        icon = drawable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Radius is min(cx, cy): in a 120×80 view the circle has radius 40 and touches the top and
        // bottom edges.
        canvas.drawCircle(cx, cy, Math.min(cx, cy), paint);
        if (icon != null) {
            // The icon is capped at the view's size, so a 96-px icon in a 64-px view is drawn 64
            // px across.
            int w = Math.min(icon.getIntrinsicWidth(), getWidth()), h = Math.min(icon.getIntrinsicHeight(), getHeight());
            icon.setBounds((int) cx - w / 2, (int) cy - h / 2, (int) cx + w / 2, (int) cy + h / 2);
            icon.draw(canvas);
        }
    }
}
