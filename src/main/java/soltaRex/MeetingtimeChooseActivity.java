/*
 * Shows a week calendar and, for the date picked on it, loads the time slots of the venue whose id
 * came in the intent. Each load fills the shared timeSlots list through the list view's callback,
 * and TimeAdapter draws the rows from that same list. Tapping a free slot opens the booking screen
 * for that slot. When the booking screen comes back with RESULT_OK, the list is refreshed.
 */
package soltaRex;

import soltaRex.model.TimeChooseModel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.jg.zjwx.R;
import com.loonggg.weekcalendar.view.WeekCalendar;

import customView.BaseReAdapter;
import customView.BaseReViewHolder;
import customView.CommonListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okHttp.OkHttpModel;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class MeetingtimeChooseActivity extends BaseActivity {
    WeekCalendar weekCalendar;
    TextView monthText;
    TextView yearText;
    CommonListView listView;
    /**
     * selectedYear, selectedMonth and selectedDay hold the picked date. getData reads the year
     * from the field but takes month and day as arguments, so callers pass the fields.
     */
    int selectedDay;
    int selectedYear;
    int selectedMonth;
    String id;
    String title;
    TextView tv_title;
    /**
     * Set by getData to the date string of the last load and later sent with a booking request, so
     * it matches the slots on screen.
     */
    String selectedDate;
    /**
     * Shared by the list callback, which fills and clears it, and by the adapter, which reads rows
     * by position from it.
     */
    List<TimeChooseModel> timeSlots = new ArrayList<>();
    /**
     * Request code 0x259 (601), used both to start the booking screen and to recognise its result
     * in onActivityResult.
     */
    public static int CREATE_APPOINT=0X259;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_room_choose);
        weekCalendar = (WeekCalendar) findViewById(R.id.week_calendar);
        listView = (CommonListView) findViewById(R.id.cl_main);
        monthText = (TextView) this.findViewById(R.id.tv_month);
        // 初始化当前周的当前月份
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so January reads 0 and is shown as 1月.
        monthText.setText(calendar.get(Calendar.MONTH) + 1 + "月");
        // 获取年
        yearText = (TextView) this.findViewById(R.id.tv_year);
        yearText.setText(calendar.get(Calendar.YEAR)+ "");
        title = getIntent().getStringExtra("title");
        //显示标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title + "时间段选择");

        // 默认今天的日期为选择日期
        selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        id=getIntent().getStringExtra("id");
        // Loads today's slots at start, before any calendar tap.
        getData(selectedMonth,selectedDay);
        weekCalendar.setOnDateClickListener(new WeekCalendar.OnDateClickListener() {
            @Override
            public void onDateClick(String date) {
                //设置日期选择框
                selectedDay = Integer.parseInt(date.substring(8, 10));
                selectedYear = Integer.parseInt(date.substring(0, 4));
                selectedMonth = Integer.parseInt(date.substring(5, 7));
                getData(selectedMonth,selectedDay);

            }
        });
        weekCalendar.setOnCurrentMonthDateListener(new WeekCalendar.OnCurrentMonthDateListener() {
            @Override
            public void onCallbackMonthDate(String dateYear, String dateMonth) {
                // Paging the week changes only the labels and selectedMonth. The year and day
                // fields keep their last values, and no request is made until a date is tapped.
                monthText.setText(dateMonth + "月");
                //设置日期选择框
                selectedMonth = Integer.parseInt(dateMonth);
                yearText.setText(dateYear);
            }
        });
    }

    public void getData(int selectedMonth, int selectedDay){
        Map<String, String> datas = new HashMap<>();
        // The year is the picked day's. Month and day are
        // not padded, so month 3, day 7 gives "year-3-7".
        selectedDate=selectedYear+"-"+selectedMonth+"-"+selectedDay;
        datas.put("date",selectedDate );
        datas.put("id", id);
        /**
         Status为0申请中 为1已申请 -1空闲
         */
        listView.setAdapter(new TimeAdapter());
        listView.setDataPushAble(true, "https://school-portal.example:8096/SchoolService.Api/api/Out/Stadium/Status", datas, false, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                return parseTimeModels(response);
            }

            public List<TimeChooseModel> parseTimeModels(Response response) throws Exception {
                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<List<TimeChooseModel>>() {
                }.getType(), true);
            }

            @Override
            public void onFailure(int code, Call call, Exception e) {
                showToast("网络连接失败！");
            }

            @Override
            public void onSuccess(Object object) {
                addTimeModels((List<TimeChooseModel>) object);
            }

            public void addTimeModels(List<TimeChooseModel> timeModels) {
                if (timeModels != null) {
                    // An empty list reports size 0 and adds nothing. A null result skips both
                    // steps, so onDataSize is not called.
                    if (timeModels.size()==0){
                        onDataSize(0);
                    }else {
                        timeSlots.addAll(timeModels);
                        onDataSize(timeModels.size());
                    }
                }
            }

            @Override
            public void clearData() {
                // Empties the shared list so the next response does not stack onto the old rows.
                timeSlots.clear();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when the booking screen returned RESULT_OK for this request code; a
        // cancelled booking leaves the list as it is.
        if(requestCode==CREATE_APPOINT&&resultCode==RESULT_OK)
            listView.onRefresh();
    }

    public class TimeAdapter extends BaseReAdapter {
        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_meeting_time)
                    .setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                        @Override
                        public void onClick(View view, int pos) {
                            // Only free slots (status -1) open the booking screen, and taps on
                            // rows being applied for or already taken do nothing. The screen gets
                            // the venue id, the date of the last load and the slot's start and end
                            // times.
                            if(timeSlots.get(pos).getStatus()==-1){
                                Intent intent=new Intent(MeetingtimeChooseActivity.this,ApplyMeetingRoomActivity.class).putExtra("StadiumId",id).putExtra("date",selectedDate).putExtra("startTime",timeSlots.get(pos).getStart()).putExtra("finishTime",timeSlots.get(pos).getEnd());
                                startActivityForResult(intent,CREATE_APPOINT);
                            }
                        }
                    });
        }
        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int pos) {
            TextView timeTv=holder.getTextView(R.id.tv_time);
            TextView stateTv=holder.getTextView(R.id.tv_state);
            timeTv.setText(timeSlots.get(pos).getStart()+"-"+timeSlots.get(pos).getEnd());
            // Status -1 and status 0 each have their own text and colours. Every other value,
            // including 1, is shown as already taken.
            switch (timeSlots.get(pos).getStatus()){
                case -1:
                    stateTv.setText("空闲");
                    timeTv.setBackgroundResource(R.drawable.leisure_left);
                    stateTv.setBackgroundResource(R.drawable.leisure_right);
                    break;
                case 0:
                    stateTv.setText("申请中");
                    timeTv.setBackgroundResource(R.drawable.applying_left);
                    stateTv.setBackgroundResource(R.drawable.applying_right);
                    break;
                default:
                    stateTv.setText("已申请");
                    timeTv.setBackgroundResource(R.drawable.haveapplied_left);
                    stateTv.setBackgroundResource(R.drawable.haveapplied_right);
                    break;
            }
        }
        @Override
        public int getItemCount() {
            // A list size is never negative, so this returns the size itself, or 0 rows before
            // anything has loaded.
            return timeSlots.size()>0?timeSlots.size():0;
        }
    }
}
