/*
 * Shows a week calendar and, below it, the work entries of the selected day, loaded from a remote
 * service. onCreate sets month, day and year to today and loads once. A date click in the calendar
 * reparses those fields and loads again through getData. getData gives the list view a fresh
 * DailyAdapter and a callback that parses the response, marks the work days on the calendar and
 * fills the shared works list that the adapter reads. Tapping an entry opens a meeting, task or
 * memo screen, long-pressing a deletable entry offers deletion, and a memo screen returning
 * RESULT_OK triggers a list refresh.
 */
package aPersonal;

import aPersonal.model.DailyWorksModel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;
import okHttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import other.LoadingDialog;

public class MyDailyActivity extends BaseActivity implements View.OnClickListener {

    WeekCalendar weekCalendar;
    TextView monthText;
    TextView yearText;
    /**
     * Month of the selected day, 1-based (January is 1), either computed as Calendar.MONTH + 1 or
     * parsed from the calendar's date text.
     */
    int month;
    int day;
    /** The year of the selected day; it starts as the device's year. */
    int year = Calendar.getInstance().get(Calendar.YEAR);
    CommonListView listView;
    /**
     * Entries of the selected day. The callback's clearData empties it, showWorks fills it, and
     * DailyAdapter reads it by row position.
     */
    List<DailyWorksModel.WorkItemsBean> works = new ArrayList<>();
    /**
     * Request code used both for creating a memo (the floating button) and for editing a memo
     * (entries of other business types). A RESULT_OK reply to it refreshes the list.
     */
    public static int CREATE_WORK = 600;
    FrameLayout fabAsk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_daily);
        weekCalendar = findViewById(R.id.week_calendar);//日历组件
        listView = findViewById(R.id.cl_main);
        monthText = findViewById(R.id.tv_month);
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives the displayed month: index 2 is shown as
        // 3月.
        monthText.setText((calendar.get(Calendar.MONTH) + 1) + "月");//月份初始化
        yearText = findViewById(R.id.tv_year);
        yearText.setText(calendar.get(Calendar.YEAR) + "");//年份初始化
        day = calendar.get(Calendar.DAY_OF_MONTH);
        month = calendar.get(Calendar.MONTH) + 1;//月天数初始化
        fabAsk = findViewById(R.id.fab_ask);
        fabAsk.setOnClickListener(this);
        // Loads today's entries before any date is clicked, using the fields just set and the year
        // field's initial value.
        getData(month, day);//获取初始数据列表
        //添加周日历动态事件
        weekCalendar.setOnDateClickListener(new WeekCalendar.OnDateClickListener() {
            @Override
            public void onDateClick(String date) {
                //初始化当前日期
                day = Integer.parseInt(date.substring(8, 10));
                // Assumes the calendar passes a "yyyy-MM-dd" shaped string: characters 0–3 are the
                // year, 5–6 the month and 8–9 the day.
                month = Integer.parseInt(date.substring(5, 7));
                year = Integer.parseInt(date.substring(0, 4));
                //获取列表数据
                getData(month, day);
            }
        });

        //添加周日历动态事件
        weekCalendar.setOnCurrentMonthDateListener(new WeekCalendar.OnCurrentMonthDateListener() {
            @Override
            public void onCallbackMonthDate(String selectedDate, String month) {
                //初始化当前日期
                monthText.setText(month + "月");
                // The parameter named month shadows the field, so the qualified name is needed to
                // store into the field. Only the month changes here: the year and day fields keep
                // their values and no reload is started.
                MyDailyActivity.this.month = Integer.parseInt(month);
                // The year label receives the selectedDate string exactly as the calendar passes
                // it.
                yearText.setText(selectedDate);
            }
        });

    }

    /**
     * 数据获取
     *
     * @param month 哪个月
     * @param day   哪一天
     */

    public void getData(int month, int day) {
        Map<String, String> params = new HashMap<>();
        // The year is the selected day's. Month and day are not zero-padded, so month 3, day 7 is
        // sent as year-3-7.
        params.put("date", year + "-" + month + "-" + day);
        listView.setIv_nodata(R.drawable.nodaily);
        // A new adapter is set on every load. Each one reads the works list of the enclosing
        // activity, so all of them see the same data.
        listView.setAdapter(new DailyAdapter());
        // The list view receives the URL, the date parameter and this callback. The callback turns
        // the response into a DailyWorksModel and reports the outcome back.
        listView.setDataPushAble(true, "https://school.example:8096/SchoolService.Api/api/Out/Works", params, false, new Callback<DailyWorksModel>() {
            @Override
            public void onSuccess(DailyWorksModel object) {
                showWorks(object);
            }

            @Override
            public void clearData() {
                // Emptied so that the addAll in showWorks does not append to the previously loaded
                // day's entries.
                works.clear();
            }

            @Override
            public DailyWorksModel parseNetworkResponse(Response response) throws Exception {
                return parseModel(response);
            }

            DailyWorksModel parseModel(Response response) throws Exception {
                // The Gson TypeToken passes the full model type to the shared response parser.
                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<DailyWorksModel>() {
                }.getType(), false);

            }

            @Override
            public void onFailure(int code, Call call, Exception e) {
                showToast("网络连接失败！");
            }

            void showWorks(DailyWorksModel object) {
                // A null model leaves both the calendar marks and the list unchanged.
                if (object != null) {
                    // The marks are renewed on every load, also when the selected day is empty.
                    List<String> selectDates = new ArrayList<>();
                    for (int i = 0; i < object.getWorkDays().size(); i++) {
                        // Marked dates use the loaded year and month, with each work day from the
                        // response appended as it is.
                        selectDates.add(year + "-" + month + "-" + object.getWorkDays().get(i));
                    }
                    weekCalendar.setSelectDates(selectDates);
                    // getWorkItems holds one list per day of the month, counted from index zero,
                    // so day 7 reads index 6.
                    if (object.getWorkItems().get(day - 1).size() == 0) {
                        onDataSize(0);
                    } else {
                        works.addAll(object.getWorkItems().get(day - 1));
                        onDataSize(object.getWorkItems().size());
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fab_ask:
                // Opens the memo screen in create mode. Its result comes back in onActivityResult
                // under CREATE_WORK.
                startActivityForResult(new Intent(MyDailyActivity.this, MyMemoDetailActivity.class)
                        .putExtra("isChange", false), CREATE_WORK);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a memo save, which sets RESULT_OK before leaving, triggers a reload. Any other
        // result leaves the list as it is.
        if (requestCode == CREATE_WORK && resultCode == RESULT_OK) {
            listView.onRefresh();
        }

    }


    /**
     * Binds the shared works list to rows built from item_my_daily, one row per entry at the same
     * position.
     */
    public class DailyAdapter extends BaseReAdapter {

        @Override
        public int getItemCount() {
            if (works.size() > 0) {
                return works.size();
            } else return 0;
        }

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            // Both the tap and the long-press listener are attached to the card cd_main and
            // receive the row position.
            return new BaseReViewHolder(parent, R.layout.item_my_daily).setViewClickListener(R.id.cd_main, new BaseReViewHolder.OnHoldListener() {

                @Override
                public void onClick(View view, int position) {
                    Intent intent;
                    // Meetings and tasks open their own screens with only the key. Any other
                    // business type opens the memo screen in edit mode with the type and key, and
                    // its result refreshes the list just as a new memo does.
                    switch (works.get(position).getBusinessType()) {
                        case "oa_meeting":
                            intent = new Intent(MyDailyActivity.this, MeetingDetailActivity.class);
                            intent.putExtra("KeyId", works.get(position).getKeyId());
                            startActivity(intent);
                            break;
                        case "oa_task":
                            intent = new Intent(MyDailyActivity.this, TaskDetailActivity.class);
                            intent.putExtra("KeyId", works.get(position).getKeyId());
                            startActivity(intent);
                            break;
                        default:
                            intent = new Intent(MyDailyActivity.this, MyMemoDetailActivity.class);
                            intent.putExtra("isChange", true).putExtra("businessType", works.get(position).getBusinessType()).putExtra("KeyId", works.get(position).getKeyId());
                            startActivityForResult(intent, CREATE_WORK);
                            break;

                    }

                }
            }).setViewLongClickListener(R.id.cd_main, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View view, int position) {

                    // The confirmation dialog is built anew on each long press, shown centred, and
                    // closes on a touch outside it.
                    final Dialog dialog = new Dialog(MyDailyActivity.this, R.style.BottomDialog);
                    View contentDelete = LayoutInflater.from(MyDailyActivity.this).inflate(R.layout.item_delete_notice, null);
                    TextView tv_delete = contentDelete.findViewById(R.id.tv_sure);
                    TextView tv_cancel = contentDelete.findViewById(R.id.tv_cancel);
                    tv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Sends the entry's key and business type as a JSON body. The dialog
                            // stays open until the reply or a failure arrives.
                            OkHttpUtils.postBody()
                                    .tag(this)
                                    .requestBodyJson(OkHttpModel.getPostMap("KeyId", works.get(position).getKeyId(), "BusinessType", works.get(position).getBusinessType()))
                                    .url("https://school.example:8096/SchoolService.Api/api/Out/Work/Delete")
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(String object) {
                                            handleDeleteResult(object);
                                        }

                                        @Override
                                        public void onFailure(int code, Call call, Exception e) {
                                            // A failed request closes the dialog and leaves the
                                            // list unchanged.
                                            LoadingDialog.cancel();
                                            dialog.dismiss();
                                            showToast("网络连接失败");
                                        }

                                        void handleDeleteResult(String result) {
                                            // The reply text is checked for the network-error
                                            // marker. Any other reply counts as success and
                                            // reloads the day through the list view.
                                            if (result.contains("网络错误")) {
                                                LoadingDialog.cancel();
                                                dialog.dismiss();
                                                showToast("网络连接失败");
                                            } else {
                                                LoadingDialog.cancel();
                                                dialog.dismiss();
                                                listView.onRefresh();
                                            }
                                        }
                                    });
                        }
                    });
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setContentView(contentDelete);
                    dialog.getWindow().setGravity(Gravity.CENTER);
                    dialog.getWindow().setWindowAnimations(R.style.SignDialog_Animation);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                }
            });
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            ImageView imageView = holder.getImageView(R.id.iv_sort);
            // The icon follows the same business types as the tap routing: task, meeting, and any
            // other type shown as a memo.
            if ("oa_task".equals(works.get(position).getBusinessType())) {
                imageView.setImageResource(R.drawable.renwu);
            } else if ("oa_meeting".equals(works.get(position).getBusinessType())) {
                imageView.setImageResource(R.drawable.huiyi);
            } else {
                imageView.setImageResource(R.drawable.beiwang);
            }
            holder.setText(R.id.tv_title, works.get(position).getTitle());
            holder.setText(R.id.tv_time, works.get(position).getTimeString());
            holder.setText(R.id.tv_detail, works.get(position).getContent());
            CardView cardView = (CardView) holder.getView(R.id.cd_main);
            // Only entries flagged as deletable accept the long press that opens the delete
            // dialog. The flag is set in both branches, so the card always reflects the current
            // entry.
            if (works.get(position).isCanDelete()) {
                cardView.setLongClickable(true);
            } else {
                cardView.setLongClickable(false);
            }
        }
    }

    /**
     * Adds nothing to the base class's resume handling. Reloads happen only through getData, the
     * refresh after a delete and onActivityResult.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
}
