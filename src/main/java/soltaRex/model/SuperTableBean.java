/*
 * Models one weekday's timetable reply, a day number plus nested lists of entries, and lets each
 * entry be turned into a Schedule for the timetable library through ScheduleEnable. getSchedule
 * builds a new Schedule on every call from the entry's own weekday, detail text and period number.
 */
package soltaRex.model;

import com.zhuangfei.timetable.model.Schedule;
import com.zhuangfei.timetable.model.ScheduleEnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuperTableBean {

    /**
     * Day of the whole reply, kept apart from the WeekDay held by each entry.
     */
    private int WeekDay;
    private List<List<SchedulesBean>> Schedules;

    public int getWeekDay() {
        return WeekDay;
    }

    public void setWeekDay(int WeekDay) {
        this.WeekDay = WeekDay;
    }

    public List<List<SchedulesBean>> getSchedules() {
        return Schedules;
    }

    public void setSchedules(List<List<SchedulesBean>> Schedules) {
        this.Schedules = Schedules;
    }

    public static class SchedulesBean implements ScheduleEnable{

        private String YearCode;
        private String TermCode;
        private String ClassId;
        /**
         * Entry's own day, which becomes the Schedule day.
         */
        private int WeekDay;
        private int CurriculumNumber;
        private String Detail;

        public String getYearCode() {
            return YearCode;
        }

        public void setYearCode(String YearCode) {
            this.YearCode = YearCode;
        }

        public String getTermCode() {
            return TermCode;
        }

        public void setTermCode(String TermCode) {
            this.TermCode = TermCode;
        }

        public String getClassId() {
            return ClassId;
        }

        public void setClassId(String ClassId) {
            this.ClassId = ClassId;
        }

        public int getWeekDay() {
            return WeekDay;
        }

        public void setWeekDay(int WeekDay) {
            this.WeekDay = WeekDay;
        }

        public int getCurriculumNumber() {
            return CurriculumNumber;
        }

        public void setCurriculumNumber(int CurriculumNumber) {
            this.CurriculumNumber = CurriculumNumber;
        }

        public String getDetail() {
            return Detail;
        }

        public void setDetail(String Detail) {
            this.Detail = Detail;
        }

        @Override
        public Schedule getSchedule() {
            // Weeks 0 through 19, twenty values, so the entry is placed in each of those weeks.
            List<Integer> week = new ArrayList<>();
            for (int i = 0; i < 20; i++) {
                week.add(i);
            }
            Schedule sc = new Schedule();
            sc.setDay(getWeekDay());
            sc.setName(getDetail());
            // The period number becomes the start slot and step 1 makes the block one slot long;
            // e.g. CurriculumNumber 3 gives a one-slot block starting at 3.
            sc.setStart(getCurriculumNumber());
            sc.setWeekList(week);
            sc.setStep(1);

            // Year and term codes are carried in the extras map under the keys yearCode and
            // termCode, for code that reads the Schedule back.
            Map<String, Object> map= new HashMap<>();
            map.put("yearCode", getYearCode());
            map.put("termCode", getTermCode());
            sc.setExtras(map);
            return  sc;
        }
    }
}
