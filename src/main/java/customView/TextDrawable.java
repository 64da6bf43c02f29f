/*
 * Draws a filled circle sized to its bounds with one character centred in it. The circle colour is
 * fixed per name by its hash, and the text size follows the circle's radius on each draw. Alpha
 * and colour filters go to both paints.
 */
package customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A round badge with the first character of a name, in a colour picked from the name; stands in
 * for a person's picture until it loads (or when there is none).
 */
public class TextDrawable extends Drawable {
    private static final int[] COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFF4511E, 0xFF8E24AA, 0xFF00897B, 0xFFFB8C00};

    private final String letter;
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    public TextDrawable(Context context, String name) {
        letter = name == null || name.isEmpty() ? "?" : name.substring(0, 1);
        int hash = name == null ? 0 : name.hashCode();
        // hashCode can be negative, so the remainder runs from -5 to 5 and Math.abs folds it to 0
        // to 5. For example, a hash of -7 gives -1 and then index 1.
        circlePaint.setColor(COLORS[Math.abs(hash % COLORS.length)]);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Forty density-independent units converted to px, so at density 2 the square is 80 px.
        size = (int) (40 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circlePaint);
        textPaint.setTextSize(radius);
        // Paint's ascent is negative and its descent positive, so subtracting half their sum puts
        // the middle of the glyph box on the centre. With ascent -30 and descent 8, the baseline
        // sits 11 px below the centre.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(letter, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        circlePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The corners outside the circle stay transparent, so the drawable is never opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
