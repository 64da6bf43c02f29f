/*
 * Lets the user book a specific meeting room for one day. The room id, the day and the room's
 * bookable window come in as Intent extras. The start and end are chosen with DateTimeDialog, and
 * each choice is accepted only if it falls on that same day. On submit the code checks that both
 * are set, that the end comes after the start, that both lie inside the bookable window, and that
 * a reason was entered. It then posts the booking as JSON, and on a non-null reply it returns
 * RESULT_OK and closes.
 */
package soltaRex;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.jg.zjwx.R;

import dialog.DateTimeDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 会议室申请
 */
public class ApplyMeetingRoomActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout beginLayout;
    LinearLayout endLayout;
    TextView beginTimeView;
    TextView endTimeView;
    TextView submitView;
    EditText reasonEdit;
    EditText remarkEdit;
    /**
     * beginDateTime and endTime hold the dialog's full "yyyy-MM-dd HH:mm" text. They stay null
     * until a choice passes the date check, and submit relies on that.
     */
    String beginDateTime;
    String reason;// 使用原因
    String endTime;
    String date;// 选择查看的会议室的日期
    String StadiumId;// 具体某会议室
    String startTime;// 选择查看的会议室的可预约开始时间
    String finishTime;// 选择查看的会议室的可预约截止时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_room);
        beginLayout = (LinearLayout) findViewById(R.id.ll_begin);
        beginLayout.setOnClickListener(this);
        beginTimeView = (TextView) findViewById(R.id.tv_begin);
        endLayout = (LinearLayout) findViewById(R.id.ll_end);
        endLayout.setOnClickListener(this);
        endTimeView = (TextView) findViewById(R.id.tv_end);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

        reasonEdit = (EditText) findViewById(R.id.et_reason);
        remarkEdit = (EditText) findViewById(R.id.et_remark);

        // date is parsed as yyyy-MM-dd, and startTime and finishTime must begin with HH:mm,
        // because submit parses their first five characters.
        StadiumId = getIntent().getStringExtra("StadiumId");
        date = getIntent().getStringExtra("date");
        startTime = getIntent().getStringExtra("startTime");
        finishTime = getIntent().getStringExtra("finishTime");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
            case R.id.ll_begin:
                // The dialog opens on the text of the row's third child (index 2), the TextView
                // that is rewritten once a choice is accepted.
                DateTimeDialog dialog = new DateTimeDialog(ApplyMeetingRoomActivity.this, ((TextView) ((LinearLayout) findViewById(R.id.ll_begin)).getChildAt(2)).getText().toString());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first ten characters are the yyyy-MM-dd part of the chosen
                        // date-time.
                        String begin = dialog.getDateTime().substring(0, 10);

                        SimpleDateFormat formatt = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date beginD = formatt.parse(begin);
                            Date dateD = formatt.parse(date);
                            // Taken together, the two comparisons reject any day other than date.
                            // Choosing the next day, for example, shows the toast and leaves the
                            // dialog open so the user can choose again.
                            if (beginD.getTime() < dateD.getTime() || beginD.getTime() > dateD.getTime()) {
                                showToast("请指定正确的申请日期！");
                            } else {
                                // The dialog is dismissed only on this accepted branch.
                                beginDateTime = dialog.getDateTime();
                                ((TextView) ((LinearLayout) findViewById(R.id.ll_begin)).getChildAt(2)).setText(dialog.getDateTime());
                                dialog.dismiss();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog.show();
                break;
            case R.id.ll_end:
                DateTimeDialog dialog2 = new DateTimeDialog(ApplyMeetingRoomActivity.this, ((TextView) ((LinearLayout) findViewById(R.id.ll_end)).getChildAt(2)).getText().toString());
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String end = dialog2.getDateTime().substring(0, 10);
                        SimpleDateFormat formatt = new SimpleDateFormat("yyyy-MM-dd");
                        try {
                            Date endD = formatt.parse(end);
                            Date dateD = formatt.parse(date);
                            // The end choice gets the same same-day rule as the start.
                            if (endD.getTime() < dateD.getTime() || endD.getTime() > dateD.getTime()) {
                                showToast("请指定正确的申请日期！");
                            } else {
                                endTime = dialog2.getDateTime();
                                ((TextView) ((LinearLayout) findViewById(R.id.ll_end)).getChildAt(2)).setText(dialog2.getDateTime());
                                dialog2.dismiss();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog2.show();
                break;
            case R.id.tv_submit:
                // Checked first because the substring calls below would throw on null.
                if (beginDateTime == null || endTime == null) {
                    showToast("您还有必填项没完成，无法提交申请！");
                    break;
                }
                SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                try {
                    // Characters 11 to 16 of "yyyy-MM-dd HH:mm" are the hour and minute.
                    String beginT = beginDateTime.substring(11, 16);
                    String endT = endTime.substring(11, 16);
                    // Takes the HH:mm prefix of the bookable window, so "08:00:00" becomes
                    // "08:00".
                    String startT = startTime.substring(0, 5);
                    String finishT = finishTime.substring(0, 5);

                    // All four values parse onto the same base day, so the comparisons look only
                    // at time of day.
                    Date beginDT = format.parse(beginT);
                    Date endDT = format.parse(endT);
                    Date startDT = format.parse(startT);
                    Date finishDT = format.parse(finishT);
                    // For example, with a window of 08:00 to 18:00: a start of 09:30 with an end
                    // of 09:30 or 09:00 fails here, because equal times are rejected too. A start
                    // of 07:30 fails the next check, and an end of 18:30 fails the last one.
                    if (beginDT.getTime() >= endDT.getTime()) {
                        showToast("请指定正确的结束时间再提交申请！");
                        break;
                    } else if (beginDT.getTime() < startDT.getTime()) {
                        showToast("请指定正确的开始时间再提交申请！");
                        break;
                    } else if (endDT.getTime() > finishDT.getTime()) {
                        showToast("请指定正确的结束时间再提交申请！");
                        break;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The reason is read only after the time checks pass.
                reason = reasonEdit.getText().toString();
                if (TextUtils.isEmpty(reason) || beginDateTime == null || endTime == null) {
                    showToast("您还有必填项没完成，无法提交申请！");
                    break;
                }

                // Only the start's date is sent as AppointDate. The end's date is always the same
                // day, because both choices had to match date.
                OkHttpUtils.postBody().tag(this)
                        .requestBodyJson(
                                OkHttpModel.getPostMap("StadiumId", StadiumId,
                                        "AppointDate", beginDateTime.substring(0, 10),
                                        "StartTime", beginDateTime.substring(11, 16),
                                        "EndTime", endTime.substring(11, 16),
                                        "UseFor", reasonEdit.getText().toString(),
                                        "UseComment", remarkEdit.getText().toString()
                                ))
                        .url("https://api.school.example:8096/SchoolService.Api/api/StadiumAppointment/Save")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                onSubmitResult((String) response);
                            }

                            @Override
                            public void onFailure(int code, Call call, Exception e) {
                                showToast("网络连接失败！");
                            }

                            public void onSubmitResult(String result) {
                                // Any non-null reply counts as success. RESULT_OK tells the
                                // calling screen that a booking was submitted.
                                if (result != null) {
                                    showToast("申请提交成功！请耐心等待管理员审核。");
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            }
                        });
                break;
        }
    }
}
