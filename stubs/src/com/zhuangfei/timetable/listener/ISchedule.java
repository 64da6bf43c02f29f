// Stands in for TimetableView (com.zhuangfei.timetable), a library not served here.
// Own code, written from the app's callers.
package com.zhuangfei.timetable.listener;

import android.view.View;
import android.widget.LinearLayout;

import com.zhuangfei.timetable.model.Schedule;

import java.util.List;

/**
 * Listeners of TimetableView.
 */
public interface ISchedule {

    /** A course cell was tapped; the list holds every course of that cell. */
    interface OnItemClickListener {
        void onItemClick(View v, List<Schedule> scheduleList);
    }

    /** Builds the header row (corner cell and one cell per day) and highlights today. */
    interface OnDateBuildListener {
        /**
         * Fills the empty header row: the corner cell monthWidth wide, then seven day cells
         * dayWidth wide; all height tall.
         */
        void onBuildHeader(LinearLayout header, int monthWidth, int dayWidth, int height);

        /** Marks today's column in the header. */
        void onHighLight();
    }
}
