// Stands in for TimetableView (com.zhuangfei.timetable), a library not served here.
// Own code, written from the app's callers.
package com.zhuangfei.timetable.listener;

import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The header builder TimetableView uses unless told otherwise. Index 0 is the corner cell, 1..7
 * are Monday..Sunday: dateArray holds their labels, layouts their cells (what onHighLight marks)
 * and textViews their label views. Subclasses override onBuildDayLayout / onBuildMonthLayout to
 * make their own cells and fill these arrays themselves.
 */
public class OnDateBuildAapter implements ISchedule.OnDateBuildListener {
    public static final int HIGHLIGHT = Color.parseColor("#dcebfd");

    protected String[] dateArray;
    protected LinearLayout[] layouts;
    protected TextView[] textViews;

    @Override
    public void onBuildHeader(LinearLayout header, int monthWidth, int dayWidth, int height) {
        dateArray = new String[]{"", "周一", "周二", "周三", "周四", "周五", "周六", "周日"};
        layouts = new LinearLayout[8];
        textViews = new TextView[8];
        LayoutInflater inflater = LayoutInflater.from(header.getContext());
        header.removeAllViews();
        header.addView(onBuildMonthLayout(inflater, monthWidth, height));
        for (int i = 1; i < 8; i++) {
            header.addView(onBuildDayLayout(inflater, i, dayWidth, height));
        }
        onHighLight();
    }

    /** The corner cell: the current month, e.g. "3月". */
    public View onBuildMonthLayout(LayoutInflater inflater, int width, int height) {
        LinearLayout cell = cell(inflater, width, height);
        textViews[0] = (TextView) cell.getChildAt(0);
        textViews[0].setText((Calendar.getInstance().get(Calendar.MONTH) + 1) + "月");
        return cell;
    }

    /** The cell of day index (1 = Monday). */
    public View onBuildDayLayout(LayoutInflater inflater, int index, int width, int height) {
        LinearLayout cell = cell(inflater, width, height);
        layouts[index] = cell;
        textViews[index] = (TextView) cell.getChildAt(0);
        textViews[index].setText(dateArray[index]);
        return cell;
    }

    private LinearLayout cell(LayoutInflater inflater, int width, int height) {
        LinearLayout cell = new LinearLayout(inflater.getContext());
        cell.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        cell.setGravity(Gravity.CENTER);
        TextView text = new TextView(inflater.getContext());
        text.setTextColor(Color.parseColor("#333333"));
        text.setGravity(Gravity.CENTER);
        cell.addView(text);
        return cell;
    }

    /** Today's day cell gets the highlight colour, the other day cells none. */
    @Override
    public void onHighLight() {
        if (layouts == null) {
            return;
        }
        int today = todayIndex();
        for (int i = 1; i < layouts.length; i++) {
            if (layouts[i] != null) {
                layouts[i].setBackgroundColor(i == today ? HIGHLIGHT : Color.TRANSPARENT);
            }
        }
    }

    /** 1 = Monday .. 7 = Sunday. */
    static int todayIndex() {
        int d = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
        return d == Calendar.SUNDAY ? 7 : d - 1;
    }
}
