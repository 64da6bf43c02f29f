package valreVik.model;

import valreVik.utils.TimedPoint;

import java.util.List;

/**
 * One pen stroke of the host (type 3), in the host's view pixels.
 */
public class PaintBrush {
    public List<TimedPoint> path;

    public PaintBrush() {
    }

    public PaintBrush(List<TimedPoint> path) {
        this.path = path;
    }
}
