// Stands in for the WeekCalendar library (com.loonggg.weekcalendar), which is not served here.
// Our own code, written from the app's callers: a one-week strip with a button for the week
// before and the week after.
package com.loonggg.weekcalendar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Shows the seven days of one week (Sunday first) under their weekday names, with "‹" and "›"
 * to page a week back or forward. Tapping a day selects it and reports it as "yyyy-MM-dd";
 * paging reports the year and month (unpadded, e.g. "2027", "1") of the week's first day.
 * Dates given to setSelectDates ("yyyy-M-d", padded or not) carry a dot under their number.
 */
public class WeekCalendar extends LinearLayout {
    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_TEXT = Color.parseColor("#333333");
    private static final int COLOR_TODAY = Color.parseColor("#3296FA");
    private static final int COLOR_SELECTED = Color.parseColor("#3296FA");
    private static final int COLOR_MARK = Color.parseColor("#FF7E63");

    /** Called with the tapped day as "yyyy-MM-dd". */
    public interface OnDateClickListener {
        void onDateClick(String date);
    }

    /** Called with the year and month of the week shown after paging. */
    public interface OnCurrentMonthDateListener {
        void onCallbackMonthDate(String year, String month);
    }

    private final Calendar weekStart = Calendar.getInstance();
    private final Calendar selected = Calendar.getInstance();
    private final Set<String> marked = new HashSet<>();
    private final TextView[] dayViews = new TextView[7];
    private OnDateClickListener dateClickListener;
    private OnCurrentMonthDateListener monthListener;

    public WeekCalendar(Context context) {
        this(context, null);
    }

    public WeekCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        weekStart.setTime(selected.getTime());
        weekStart.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - weekStart.get(Calendar.DAY_OF_WEEK));

        addView(arrow("‹", -7), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        for (int i = 0; i < 7; i++) {
            final int index = i;
            TextView day = new TextView(context);
            day.setGravity(Gravity.CENTER);
            day.setPadding(0, dp(6), 0, dp(6));
            day.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar c = dayOf(index);
                    selected.setTime(c.getTime());
                    refresh();
                    if (dateClickListener != null) {
                        dateClickListener.onDateClick(String.format(Locale.US, "%04d-%02d-%02d",
                                c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)));
                    }
                }
            });
            addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            dayViews[i] = day;
        }
        addView(arrow("›", 7), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        refresh();
    }

    public void setOnDateClickListener(OnDateClickListener listener) {
        dateClickListener = listener;
    }

    public void setOnCurrentMonthDateListener(OnCurrentMonthDateListener listener) {
        monthListener = listener;
    }

    /** Marks these days ("yyyy-M-d", with or without leading zeros); earlier marks are replaced. */
    public void setSelectDates(List<String> dates) {
        marked.clear();
        if (dates != null) {
            for (String d : dates) {
                String key = normalize(d);
                if (key != null) marked.add(key);
            }
        }
        refresh();
    }

    private TextView arrow(String text, final int days) {
        TextView v = new TextView(getContext());
        v.setText(text);
        v.setTextSize(22);
        v.setTextColor(COLOR_TODAY);
        v.setGravity(Gravity.CENTER);
        v.setPadding(dp(10), 0, dp(10), 0);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                weekStart.add(Calendar.DAY_OF_MONTH, days);
                refresh();
                if (monthListener != null) {
                    monthListener.onCallbackMonthDate(String.valueOf(weekStart.get(Calendar.YEAR)),
                            String.valueOf(weekStart.get(Calendar.MONTH) + 1));
                }
            }
        });
        return v;
    }

    private Calendar dayOf(int index) {
        Calendar c = (Calendar) weekStart.clone();
        c.add(Calendar.DAY_OF_MONTH, index);
        return c;
    }

    private void refresh() {
        Calendar today = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            Calendar c = dayOf(i);
            boolean isSelected = sameDay(c, selected);
            boolean isMarked = marked.contains(key(c));
            TextView v = dayViews[i];
            v.setText(WEEKDAYS[i] + "\n" + c.get(Calendar.DAY_OF_MONTH) + (isMarked ? "\n•" : "\n "));
            v.setTypeface(null, sameDay(c, today) ? Typeface.BOLD : Typeface.NORMAL);
            if (isSelected) {
                v.setBackgroundColor(COLOR_SELECTED);
                v.setTextColor(Color.WHITE);
            } else {
                v.setBackgroundColor(Color.TRANSPARENT);
                v.setTextColor(isMarked ? COLOR_MARK : sameDay(c, today) ? COLOR_TODAY : COLOR_TEXT);
            }
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    private static String key(Calendar c) {
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
    }

    private static String normalize(String date) {
        if (date == null) return null;
        String[] parts = date.trim().split("[-/]");
        if (parts.length < 3) return null;
        try {
            return Integer.parseInt(parts[0]) + "-" + Integer.parseInt(parts[1]) + "-"
                    + Integer.parseInt(parts[2].split("[ T]")[0]);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
