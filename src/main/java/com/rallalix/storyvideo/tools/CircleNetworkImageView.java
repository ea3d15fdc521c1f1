/*
 * Draws a Volley network image clipped to a circle that fits the view's smaller side, with an
 * optional stroke ring around it. Both setters invalidate the view, so the next onDraw uses the
 * new width or colour.
 */
package com.rallalix.storyvideo.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A NetworkImageView drawn as a circle with a border ring. The drawable itself stays a
 * BitmapDrawable, so callers can still read its bitmap.
 */
public class CircleNetworkImageView extends NetworkImageView {
    private int borderWidth;
    private int borderColor = Color.BLACK;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    /**
     * Sets the white border ring.
     */
    public void setBorderColor() {
        this.borderColor = Color.WHITE;
        invalidate();
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getBorderColor() {
        return borderColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Falls back to plain drawing when there is no bitmap to shade or the view has no size
        // yet, because scaling to a size of zero would fail.
        if (!(drawable instanceof BitmapDrawable) || getWidth() == 0 || getHeight() == 0) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The circle sits in the top-left square. A 200×150 view gives size 150 and radius 75,
        // centred at (75, 75), and the bitmap is stretched to 150×150 whatever its own aspect
        // ratio.
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2f;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, (int) size, (int) size, true);
        bitmapPaint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The fill stops borderWidth inside the edge, and the stroke is centred half a width
        // further out, so it covers exactly that band. With radius 75 and width 4, the image
        // reaches 71 and the ring spans 71 to 75; with width 0 the image fills the whole circle.
        canvas.drawCircle(radius, radius, radius - borderWidth, bitmapPaint);
        if (borderWidth > 0) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(radius, radius, radius - borderWidth / 2f, borderPaint);
        }
    }
}
