/*
 * Loads the signed-in user's class timetable from the school service, draws it in a TimetableView,
 * and opens a detail screen for a tapped lesson. onCreate starts the request. The callback parses
 * the body into a list of SuperTableBean and copies every non-null cell into scheduleList. Only
 * then does it build the grid (showTimetable) and the weekday header (customDateView). Both
 * builders read the timetableView field, so that field must be assigned before the response is
 * handled. A tap on the grid reaches display, which passes year, term, weekday and start section
 * to SuperTableDetActivity as intent extras.
 */
package soltaRex;

import soltaRex.model.SuperTableBean;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;
import com.zhuangfei.timetable.TimetableView;
import com.zhuangfei.timetable.listener.ISchedule;
import com.zhuangfei.timetable.listener.OnDateBuildAapter;
import com.zhuangfei.timetable.model.Schedule;
import com.zhuangfei.timetable.model.ScheduleEnable;
import com.zhuangfei.timetable.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import other.LoadingDialog;

/**
 * 课表
 */
public class SuperTableActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Grid view found in onCreate and used by showTimetable, customDateView and onStart.
     */
    TimetableView timetableView;
    /**
     * Flat list of cells handed to the grid. It is rebuilt from scratch on each successful
     * response and stays null until the first one arrives.
     */
    List<ScheduleEnable> scheduleList;
    /**
     * Holds the last inner row visited while flattening. After a fill it refers only to the final
     * row of the final SuperTableBean, not to all rows.
     */
    List<SuperTableBean.SchedulesBean> currentSchedules = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_table);
        // The success path of this request reads timetableView, which is assigned on the next
        // line, so the response must be handled after onCreate returns.
        getData();
        timetableView = (TimetableView) findViewById(R.id.id_timetableView);
    }

    private void getData() {
        // The stored login's userId and userType go out as query parameters, and the request is
        // tagged with this activity.
        OkHttpUtils.get()
                .tag(this)
                .addParams("userId", GetUserInfo.getUserInfo().getUserId())
                .addParams("userType", GetUserInfo.getUserInfo().getUserType())
                .url("https://school.example:8096/SchoolService.Api/api/CurriculumSchedule/App/Schedule")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        // Converts the body into List<SuperTableBean> through the shared
                        // OkHttpModel. The TypeToken keeps the generic element type that erasure
                        // would otherwise lose.
                        return parseSuperTables(response);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The unchecked cast relies on parseNetworkResponse having produced a
                        // List<SuperTableBean>.
                        fillSchedules((List<SuperTableBean>) o);
                    }

                    @Override
                    public void onFailure(int statusCode, Call call, Exception e) {
                        // The loading dialog is dismissed here as well as in fillSchedules, so it
                        // closes on both outcomes.
                        LoadingDialog.cancel();
                        showToast("网络连接失败");
                    }

                    private List<SuperTableBean> parseSuperTables(Response response) throws Exception {
                        return OkHttpModel.getInstance().getModelfromResponse(false, response
                                , new TypeToken<List<SuperTableBean>>() {
                                }.getType(), true);
                    }


                    // Each SuperTableBean carries a list of rows, and each row is a list of cells.
                    // All three levels are walked, and every non-null cell is copied into
                    // scheduleList in order. For example, two beans of five rows with three cells
                    // each, one cell null, give 29 grid entries. Only cells are null-checked, so
                    // each bean's getSchedules() and every row must be non-null. A null result
                    // leaves scheduleList empty and skips building both the grid and the header.
                    private void fillSchedules(List<SuperTableBean> result) {
                        LoadingDialog.cancel();
                        // A fresh list per response, so cells from an earlier load are not added a
                        // second time.
                        scheduleList = new ArrayList<>();
                        if (result != null) {
                            for (int i = 0; i < result.size(); i++) {
                                for (int j = 0; j < result.get(i).getSchedules().size(); j++) {
                                    currentSchedules = result.get(i).getSchedules().get(j);
                                    for (int k = 0; k < result.get(i).getSchedules().get(j).size(); k++) {
                                        ScheduleEnable cell = result.get(i).getSchedules().get(j).get(k);
                                        if (cell != null) {
                                            scheduleList.add(cell);
                                        }
                                    }
                                }
                            }

                            showTimetable();//显示 课程网格视图
                            customDateView();//显示 星期-日期
                        }
                    }
                });

    }

    /**
     * Feeds scheduleList to the grid with current week 1, maxSlideItem 10 and a month column 30 dp
     * wide, and routes taps to display.
     */
    private void showTimetable() {
        timetableView.source(scheduleList)
                .curWeek(1)
                .maxSlideItem(10)
                .monthWidthDp(30)
                .callback(new ISchedule.OnItemClickListener() {
                    @Override
                    public void onItemClick(View v, List<Schedule> scheduleList) {
                        // The list holds the schedules at the tapped spot, and all of them are
                        // forwarded.
                        display(scheduleList);
                    }
                }).showView();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the activity starts, not only at first launch, so the date header's
        // onHighLight is reapplied whenever the screen returns.
        timetableView.onDateBuildListener().onHighLight();
    }

    /**
     * Starts one detail activity per schedule in the list, so a tap covering two schedules opens
     * two screens stacked. yearCode and termCode come from each schedule's extras map, and both
     * must be present because toString is called on them directly. weekDay and curriculumNumber
     * are the schedule's day and start section, which the detail screen reads back with
     * getIntExtra.
     */
    protected void display(List<Schedule> scheduleList) {
        for (Schedule schedule : scheduleList) {
            startActivity(new Intent(this, SuperTableDetActivity.class)
                    .putExtra("yearCode",  schedule.getExtras().get("yearCode").toString())
                    .putExtra("termCode",  schedule.getExtras().get("termCode").toString())
                    .putExtra("weekDay",  schedule.getDay())
                    .putExtra("curriculumNumber",  schedule.getStart())
            );
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Replaces the grid's date header. onBuildMonthLayout makes the corner cell and leaves it
     * blank. onBuildDayLayout makes one weekday cell per index, labelled from dateArray.
     * updateDateView then redraws the header with these builders.
     */
    protected void customDateView() {
        timetableView.callback(new OnDateBuildAapter() {

            @Override
            public View onBuildDayLayout(LayoutInflater inflater, int index, int everyScreenWidth, int height) {
                // 30 dp is converted to pixels so the header row has the same physical height at
                // any screen density.
                int rowHeight = ScreenUtils.dip2px(SuperTableActivity.this, 30);
                View inflatedView = inflater.inflate(R.layout.item_custom_dateview, null, false);
                final TextView textViewW = (TextView) inflatedView.findViewById(R.id.id_week_day);

                textViewW.setText(dateArray[index]);

                // The layout is kept in the adapter's layouts array at the same index as its
                // label. It is sized to one column width by the 30 dp row height.
                layouts[index] = (LinearLayout) inflatedView.findViewById(R.id.id_week_layout);
                LinearLayout.LayoutParams pW = new LinearLayout.LayoutParams(everyScreenWidth, rowHeight);
                layouts[index].setLayoutParams(pW);
                return inflatedView;
            }

            @Override
            public View onBuildMonthLayout(LayoutInflater inflater, int width, int height) {
                int rowHeight = ScreenUtils.dip2px(SuperTableActivity.this, 30);
                View inflatedView = inflater.inflate(R.layout.item_custom_dateview_first, null, false);
                final TextView id_week_month = (TextView) inflatedView.findViewById(R.id.id_week_month);
                // Slot 0 of textViews takes the month label and layouts[0] is set to null. The
                // label is then cleared, so the corner shows no text.
                textViews[0] = id_week_month;
                layouts[0] = null;
                LinearLayout.LayoutParams pM = new LinearLayout.LayoutParams(width, rowHeight);
                inflatedView.setLayoutParams(pM);

                textViews[0].setText("");
                return inflatedView;
            }
        }).updateDateView();
    }

}
