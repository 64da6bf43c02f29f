/*
 * Checks that FlowLayout wraps fixed-size children into rows and measures its height to hold every
 * row, with padding and vertical spacing.
 */
package customView;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void measuredHeightHoldsEveryRowWithPaddingAndSpacing() {
        FlowLayout flow = new FlowLayout(RuntimeEnvironment.getApplication());
        flow.setPadding(10, 10, 10, 10);
        flow.setHorizontalSpacing(10);
        flow.setVerticalSpacing(10);
        for (int i = 0; i < 5; i++) {
            // Each child is 90 by 50; within the 280 px left inside the padding, two take 90 + 10
            // + 90 = 190 px and a third would need 290.
            flow.addView(new View(flow.getContext()), new ViewGroup.MarginLayoutParams(90, 50));
        }
        // The exact width forces wrapping at 300 px; the unspecified height lets the measured
        // height come from the rows alone.
        flow.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 300, flow.getMeasuredHeight());
        // Two tiles fit a row of 300: rows of 2, 2 and 1, so 10 + 50 + 10 + 50 + 10 + 50 + 10.
        assertEquals(130, flow.getChildAt(4).getTop());
        assertEquals(190, flow.getMeasuredHeight());
    }
}
