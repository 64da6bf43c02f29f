package valreVik.views;

import valreVik.ServerSocketManager;
import valreVik.model.MessageInfo;
import valreVik.model.PaintBrush;
import valreVik.utils.TimedPoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The teacher's pen over the slide. While enabled it takes the touches: a stroke is drawn as the
 * finger moves and, when the finger lifts, is sent to the students as a type 3 message (its
 * points in this view's pixels). Starting a stroke asks the screen to hide its bars (OnUpListener,
 * the bars go up), a tap without a stroke asks to show them (OnDownListener, the bars come down).
 * While disabled, touches pass to the views below.
 */
public class SignaturePad extends SignaturePadClient {

    public interface OnDownListener {
        void onShow();
    }

    public interface OnUpListener {
        void onHide();
    }

    OnDownListener downListener;
    OnUpListener upListener;
    final int touchSlop;
    boolean drawing;
    TimedPoint downPoint;

    public SignaturePad(Context context) {
        this(context, null);
    }

    public SignaturePad(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDownListener(OnDownListener downListener) {
        this.downListener = downListener;
    }

    public void setUpListener(OnUpListener upListener) {
        this.upListener = upListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        TimedPoint point = new TimedPoint(event.getX(), event.getY(), event.getEventTime());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawing = false;
                downPoint = point;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!drawing) {
                    if (Math.hypot(point.x - downPoint.x, point.y - downPoint.y) < touchSlop) {
                        return true;
                    }
                    drawing = true;
                    if (upListener != null) {
                        upListener.onHide();
                    }
                    mPoints = new ArrayList<>();
                    mLastWidth = mMaxWidth;
                    addPoint(downPoint);
                }
                addPoint(point);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    addPoint(point);
                    invalidate();
                    drawing = false;
                    MessageInfo messageInfo = new MessageInfo();
                    messageInfo.setType(3);
                    messageInfo.setMessage(new Gson().toJson(new PaintBrush(mPoints)));
                    ServerSocketManager.SendMessage(messageInfo);
                } else if (downListener != null) {
                    downListener.onShow();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                return true;
        }
        return true;
    }
}
