/*
 * Robolectric test of the time-slot chooser on its own. The chooser is built straight from `id`
 * and `title` extras, without going through the room screens.
 */
package soltaRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.waitUntil;

import android.content.Intent;
import android.view.View;

import com.jg.zjwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class MeetingTimeChooseTest {

    /** A taken slot cannot be booked; a day of next year on the strip is booked in that year. */
    @Test
    public void onlyFreeSlotsOpenTheFormForTheDayPicked() throws Exception {
        TestSupport.signIn("teacher");
        // The `id` and `title` extras are all the chooser needs to load a room's slots.
        MeetingtimeChooseActivity chooser = Robolectric.buildActivity(MeetingtimeChooseActivity.class, new Intent()
                .putExtra("id", "R01").putExtra("title", "第一会议室")).setup().get();
        View slots = chooser.findViewById(R.id.cl_main);
        waitUntil(() -> Screen.rows(chooser, slots).size() == 4);

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Screen.pickDay(chooser, tomorrow);
        waitUntil(() -> Screen.row(chooser, slots, R.id.tv_state, "已申请") != null);
        Screen.row(chooser, slots, R.id.tv_state, "已申请").performClick();
        // A taken slot starts no activity when clicked, so there is no next started intent.
        assertNull(shadowOf(chooser).getNextStartedActivity());

        Calendar newYear = Calendar.getInstance();
        // The first day of next year, to show that the booking date takes the picked day's year
        // and not the current one.
        newYear.set(newYear.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
        Screen.pickDay(chooser, newYear);
        waitUntil(() -> Screen.rows(chooser, slots).size() == 4);
        Screen.row(chooser, slots, R.id.tv_state, "空闲").performClick();
        // The month and day are unpadded, so the year is followed by "-1-1".
        assertEquals(newYear.get(Calendar.YEAR) + "-1-1",
                shadowOf(chooser).getNextStartedActivityForResult().intent.getStringExtra("date"));
    }
}
