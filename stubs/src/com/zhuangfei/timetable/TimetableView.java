// Stands in for TimetableView (com.zhuangfei.timetable), a library not served here.
// Own code, written from the app's callers.
package com.zhuangfei.timetable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zhuangfei.timetable.listener.ISchedule;
import com.zhuangfei.timetable.listener.OnDateBuildAapter;
import com.zhuangfei.timetable.model.Schedule;
import com.zhuangfei.timetable.model.ScheduleEnable;
import com.zhuangfei.timetable.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A week's timetable: a header row (corner cell and Monday..Sunday), then a scrolling grid with
 * the period numbers on the left and one column per day. Each course of the current week is
 * placed in its day's column from its start period over step periods; courses with the same day
 * and start share one cell. Set it up with the fluent calls, then showView().
 */
public class TimetableView extends LinearLayout {
    private static final int[] COLORS = {
            Color.parseColor("#6fa8f5"), Color.parseColor("#f5a25d"), Color.parseColor("#63c58f"),
            Color.parseColor("#b58cf0"), Color.parseColor("#f27c8d"), Color.parseColor("#4fc3c8"),
    };
    private static final int HEADER_DP = 30;
    private static final int PERIOD_DP = 56;

    private final List<Schedule> schedules = new ArrayList<>();
    private int curWeek = 1;
    private int maxSlideItem = 12;
    private int monthWidthDp = 40;
    private ISchedule.OnItemClickListener itemClickListener;
    private ISchedule.OnDateBuildListener dateBuildListener = new OnDateBuildAapter();

    private final LinearLayout header;
    private final LinearLayout grid;

    public TimetableView(Context context) {
        this(context, null);
    }

    public TimetableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ScrollView scroll = new ScrollView(context);
        grid = new LinearLayout(context);
        grid.setOrientation(HORIZONTAL);
        scroll.addView(grid, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    /** The courses to show (replaces earlier ones). */
    public TimetableView source(List<? extends ScheduleEnable> list) {
        schedules.clear();
        if (list != null) {
            for (ScheduleEnable e : list) {
                Schedule s = e.getSchedule();
                if (s != null) schedules.add(s);
            }
        }
        return this;
    }

    /** Only courses whose week list holds this week are shown. */
    public TimetableView curWeek(int week) {
        curWeek = week;
        return this;
    }

    /** How many periods the grid has at least. */
    public TimetableView maxSlideItem(int count) {
        maxSlideItem = count;
        return this;
    }

    /** Width of the period column (and the corner cell) in dp. */
    public TimetableView monthWidthDp(int dp) {
        monthWidthDp = dp;
        return this;
    }

    public TimetableView callback(ISchedule.OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public TimetableView callback(ISchedule.OnDateBuildListener listener) {
        dateBuildListener = listener;
        return this;
    }

    public ISchedule.OnDateBuildListener onDateBuildListener() {
        return dateBuildListener;
    }

    /** Builds the header and the grid from the settings given so far. */
    public void showView() {
        updateDateView();
        buildGrid();
    }

    /** Rebuilds the header row with the current date builder. */
    public void updateDateView() {
        dateBuildListener.onBuildHeader(header, monthWidth(), dayWidth(), ScreenUtils.dip2px(getContext(), HEADER_DP));
    }

    private int monthWidth() {
        return ScreenUtils.dip2px(getContext(), monthWidthDp);
    }

    private int dayWidth() {
        int total = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, (total - monthWidth()) / 7);
    }

    private void buildGrid() {
        Context ctx = getContext();
        int periodHeight = ScreenUtils.dip2px(ctx, PERIOD_DP);
        int dayWidth = dayWidth();
        int gap = ScreenUtils.dip2px(ctx, 1);

        // The courses of this week, grouped by cell (day and start), in source order.
        Map<String, List<Schedule>> cells = new LinkedHashMap<>();
        int periods = maxSlideItem;
        for (Schedule s : schedules) {
            if (s.getDay() < 1 || s.getDay() > 7 || s.getStart() < 1) continue;
            if (s.getWeekList() != null && !s.getWeekList().contains(curWeek)) continue;
            String key = s.getDay() + "/" + s.getStart();
            if (!cells.containsKey(key)) cells.put(key, new ArrayList<Schedule>());
            cells.get(key).add(s);
            periods = Math.max(periods, s.getStart() + Math.max(1, s.getStep()) - 1);
        }

        grid.removeAllViews();
        LinearLayout numbers = new LinearLayout(ctx);
        numbers.setOrientation(VERTICAL);
        for (int p = 1; p <= periods; p++) {
            TextView n = new TextView(ctx);
            n.setText(String.valueOf(p));
            n.setGravity(Gravity.CENTER);
            n.setTextColor(Color.parseColor("#666666"));
            numbers.addView(n, new LayoutParams(monthWidth(), periodHeight));
        }
        grid.addView(numbers, new LayoutParams(monthWidth(), LayoutParams.WRAP_CONTENT));

        FrameLayout[] days = new FrameLayout[8];
        for (int d = 1; d <= 7; d++) {
            days[d] = new FrameLayout(ctx);
            grid.addView(days[d], new LayoutParams(dayWidth, periods * periodHeight));
        }

        int colour = 0;
        Map<String, Integer> colourOfName = new LinkedHashMap<>();
        for (final List<Schedule> cell : cells.values()) {
            Schedule first = cell.get(0);
            String name = first.getName() == null ? "" : first.getName();
            if (!colourOfName.containsKey(name)) colourOfName.put(name, COLORS[colour++ % COLORS.length]);
            TextView v = new TextView(ctx);
            v.setText(name);
            v.setTextColor(Color.WHITE);
            v.setTextSize(12);
            v.setGravity(Gravity.CENTER);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(colourOfName.get(name));
            bg.setCornerRadius(gap * 4);
            v.setBackground(bg);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dayWidth - 2 * gap,
                    Math.max(1, first.getStep()) * periodHeight - 2 * gap);
            lp.leftMargin = gap;
            lp.topMargin = (first.getStart() - 1) * periodHeight + gap;
            v.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) itemClickListener.onItemClick(view, cell);
                }
            });
            days[first.getDay()].addView(v, lp);
        }
    }
}
