package soltaRex;

import android.app.Activity;
import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.loonggg.weekcalendar.view.WeekCalendar;

import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jg.zjwx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Reading and tapping what a screen shows, for the tests of this package.
 */
final class Screen {
    private Screen() {
    }

    /** Lays the activity out on a 480 x 1600 screen, so that list rows exist as views. */
    static void layout(Activity activity) {
        View v = activity.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 1600);
    }

    /** The rows that the paged list inside the view shows (none while the list is hidden as empty). */
    static List<View> rows(Activity activity, View list) {
        layout(activity);
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.rvmain);
        List<View> rows = new ArrayList<>();
        if (rv.getVisibility() != View.VISIBLE) return rows;
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The first row whose TextView id shows exactly this text, or null. */
    static View row(Activity activity, View list, int id, String text) {
        for (View row : rows(activity, list)) {
            if (text.equals(text(row, id))) return row;
        }
        return null;
    }

    /** Texts of the TextView id in every row. */
    static List<String> column(Activity activity, View list, int id) {
        List<String> out = new ArrayList<>();
        for (View row : rows(activity, list)) out.add(text(row, id));
        return out;
    }

    static void click(View row, int id) {
        row.findViewById(id).performClick();
    }

    /** Every TextView text under the view, in order. */
    static List<String> allTexts(View root) {
        List<String> out = new ArrayList<>();
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(allTexts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Taps the day on the week strip (Sunday first), paging forward from this week to its week. */
    static void pickDay(Activity activity, Calendar day) {
        WeekCalendar strip = (WeekCalendar) activity.findViewById(R.id.week_calendar);
        Calendar week = Calendar.getInstance();
        week.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - week.get(Calendar.DAY_OF_WEEK));
        Calendar target = (Calendar) day.clone();
        target.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - target.get(Calendar.DAY_OF_WEEK));
        long weeks = Math.round((target.getTimeInMillis() - week.getTimeInMillis()) / (7 * 86400000.0));
        for (int i = 0; i < weeks; i++) strip.getChildAt(8).performClick();
        TextView cell = (TextView) strip.getChildAt(day.get(Calendar.DAY_OF_WEEK));
        if (!cell.getText().toString().contains("\n" + day.get(Calendar.DAY_OF_MONTH) + "\n")) {
            throw new AssertionError("day not on the strip: " + cell.getText());
        }
        cell.performClick();
    }

    /** Taps the row, picks the day and time in the date-time dialog it opens and confirms. */
    static Dialog pickDateTime(Activity activity, int rowId, Calendar day, String hhmm) {
        activity.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dp_date)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        TimePicker time = (TimePicker) dialog.findViewById(R.id.tp_time);
        time.setHour(Integer.parseInt(hhmm.substring(0, 2)));
        time.setMinute(Integer.parseInt(hhmm.substring(3, 5)));
        dialog.findViewById(R.id.btn_confirm).performClick();
        return dialog;
    }
}
