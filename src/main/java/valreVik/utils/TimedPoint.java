package valreVik.utils;

/**
 * A point of a pen stroke and the time it was drawn (ms), from which the pads work out the pen's
 * speed and so the line's width.
 */
public class TimedPoint {
    public float x;
    public float y;
    public long timestamp;

    public TimedPoint() {
    }

    public TimedPoint(float x, float y, long timestamp) {
        this.x = x;
        this.y = y;
        this.timestamp = timestamp;
    }

    /**
     * Moves the point, keeping the time it was drawn.
     */
    public TimedPoint set(float x, float y) {
        this.x = x;
        this.y = y;
        return this;
    }

    /**
     * Pen speed from an earlier point to this one, in px per ms.
     */
    public float velocityFrom(TimedPoint start) {
        long dt = timestamp - start.timestamp;
        if (dt <= 0) {
            dt = 1;
        }
        float dx = x - start.x;
        float dy = y - start.y;
        return (float) Math.sqrt(dx * dx + dy * dy) / dt;
    }
}
