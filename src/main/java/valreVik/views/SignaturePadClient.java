package valreVik.views;

import valreVik.utils.TimedPoint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws pen strokes over a slide: addPoint extends the current stroke (mPoints) by one point, the
 * line getting thinner the faster the pen moved (between mMaxWidth and a third of it); clearView
 * wipes all strokes. The student's viewer replays the teacher's strokes through it.
 */
public class SignaturePadClient extends View {
    public List<TimedPoint> mPoints = new ArrayList<>();
    public float mLastWidth;
    public float mMaxWidth;
    float mMinWidth;

    Bitmap mBitmap;
    Canvas mCanvas;
    final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SignaturePadClient(Context context) {
        this(context, null);
    }

    public SignaturePadClient(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mMaxWidth = 6 * density;
        mMinWidth = 2 * density;
        mLastWidth = mMaxWidth;
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Adds a point to the current stroke and draws the piece of line that leads to it.
     */
    public void addPoint(TimedPoint point) {
        mPoints.add(point);
        if (!ensureCanvas()) {
            return;
        }
        if (mPoints.size() == 1) {
            mPaint.setStyle(Paint.Style.FILL);
            mCanvas.drawCircle(point.x, point.y, mLastWidth / 2, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            return;
        }
        TimedPoint last = mPoints.get(mPoints.size() - 2);
        float width = Math.max(mMinWidth, Math.min(mMaxWidth, mMaxWidth / (point.velocityFrom(last) + 1)));
        // The width changes gradually from one piece of the line to the next.
        width = (mLastWidth + width) / 2;
        mPaint.setStrokeWidth(width);
        mCanvas.drawLine(last.x, last.y, point.x, point.y, mPaint);
        mLastWidth = width;
    }

    /**
     * Wipes every stroke.
     */
    public void clearView() {
        mPoints.clear();
        mLastWidth = mMaxWidth;
        if (mBitmap != null) {
            mBitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    private boolean ensureCanvas() {
        if (mBitmap == null && getWidth() > 0 && getHeight() > 0) {
            mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
        return mBitmap != null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        Bitmap old = mBitmap;
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        if (old != null) {
            mCanvas.drawBitmap(old, 0, 0, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }
}
