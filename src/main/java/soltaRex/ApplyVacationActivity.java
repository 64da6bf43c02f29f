/*
 * Collects and submits a leave application. The leave type and the approval flow are chosen on
 * DictionaryListActivity, which is started for a result with ASK_SORT or ASK_FLOW, and
 * onActivityResult copies the returned name and id into fields and labels. The start and end are
 * chosen with DateTimeDialog, with no limit on the date. On submit the code requires the end to
 * come after the start and every field to be filled in, then posts the application as JSON along
 * with the signed-in user's details and closes on a non-null reply.
 */
package soltaRex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.jg.ted.utils.GetUserInfo;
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
 * 请假申请
 */
public class ApplyVacationActivity extends BaseActivity implements View.OnClickListener {

    LinearLayout applyLayout;
    LinearLayout beginLayout;
    LinearLayout endLayout;
    LinearLayout flowLayout;
    TextView submitView;
    TextView sortView;// 请假类型
    TextView beginTimeView;
    TextView endTimeView;
    TextView flowView;// 请示流程
    EditText timeEdit;// 请假时长
    EditText reasonEdit;// 请示原因
    /**
     * flowInfoId, flowName and approveType are set only from the ASK_FLOW result.
     */
    String flowInfoId;// 请示流程 id
    /**
     * forLeaveType and forLeaveTypeName are set only from the ASK_SORT result; a null name blocks
     * submit.
     */
    String forLeaveType;// 请假类型 id
    String forLeaveTypeName;// 请假类型
    String flowName;// 请示流程
    /**
     * These hold the dialog's "yyyy-MM-dd HH:mm" text and stay null until a choice is confirmed.
     */
    String beginDateTime;
    String endTime;
    String approveType;// 流程类型

    /**
     * 请假类型,请假流程
     */
    public static int ASK_SORT = 510, ASK_FLOW = 511;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_vacation);

        applyLayout = (LinearLayout) findViewById(R.id.ll_apply);
        applyLayout.setOnClickListener(this);
        sortView = (TextView) findViewById(R.id.tv_sort);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(this);

        flowView = (TextView) findViewById(R.id.tv_flow);

        flowLayout = (LinearLayout) findViewById(R.id.ll_flow);
        flowLayout.setOnClickListener(this);

        beginLayout = (LinearLayout) findViewById(R.id.ll_begin);
        beginLayout.setOnClickListener(this);
        beginTimeView = (TextView) findViewById(R.id.tv_begin);
        endLayout = (LinearLayout) findViewById(R.id.ll_end);
        endLayout.setOnClickListener(this);
        endTimeView = (TextView) findViewById(R.id.tv_end);

        timeEdit= (EditText) findViewById(R.id.et_time);
        reasonEdit= (EditText) findViewById(R.id.et_reason);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_apply:
                // 请假类型
                startActivityForResult(
                        new Intent(ApplyVacationActivity.this, DictionaryListActivity.class)
                                .putExtra("type", "请假类型")
                        , ASK_SORT);
                break;
            case R.id.ll_begin:
                // The dialog opens on the row's current text at child index 2, so choosing again
                // starts from the last accepted value.
                DateTimeDialog dialog = new DateTimeDialog(ApplyVacationActivity.this, ((TextView) ((LinearLayout) findViewById(R.id.ll_begin)).getChildAt(2)).getText().toString());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Any date-time is accepted here; the start-before-end order is checked
                        // only at submit.
                        beginDateTime = dialog.getDateTime();
                        ((TextView) ((LinearLayout) findViewById(R.id.ll_begin)).getChildAt(2)).setText(dialog.getDateTime());
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.ll_end:
                DateTimeDialog dialog2 = new DateTimeDialog(ApplyVacationActivity.this, ((TextView) ((LinearLayout) findViewById(R.id.ll_end)).getChildAt(2)).getText().toString());
                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog2.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        endTime = dialog2.getDateTime();
                        ((TextView) ((LinearLayout) findViewById(R.id.ll_end)).getChildAt(2)).setText(dialog2.getDateTime());
                        dialog2.dismiss();
                    }
                });
                dialog2.show();
                break;
            case R.id.ll_flow:
                // The result returns with requestCode ASK_FLOW and also carries the flow key.
                startActivityForResult(
                        new Intent(ApplyVacationActivity.this, DictionaryListActivity.class)
                                .putExtra("type", "请假流程")
                        , ASK_FLOW);
                break;
            case R.id.tv_submit:
                // Checked before parsing, since format.parse would fail on null.
                if (beginDateTime == null || endTime == null) {
                    showToast("您还有必填项没完成，无法提交申请！");
                    break;
                }
                // The pattern matches the dialog's text, so the comparison is to the minute. A
                // start equal to the end is rejected: for example, 09:00 to 09:00 on the same day
                // fails.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date beginDT = format.parse(beginDateTime);
                    Date endDT = format.parse(endTime);
                    if (beginDT.getTime() >= endDT.getTime()) {
                        showToast("请指定正确的结束时间再提交申请！");
                        break;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Leave type, flow, both times, the typed duration and the reason are all required
                // before posting.
                if(forLeaveTypeName==null||flowName==null||beginDateTime==null||endTime==null||timeEdit.getText().toString().equals("")||reasonEdit.getText().toString().equals("")){
                    showToast("您还有必填项没完成，无法提交申请！");
                    break;
                }
                // Only the date parts of start and end are sent. The time of day serves only for
                // the order check, and TimeLength is the user's typed text, not a value computed
                // from the two times.
                OkHttpUtils.postBody().tag(this)
                        .requestBodyJson(
                                OkHttpModel.getPostMap(
                                "SchoolId", GetUserInfo.getUserInfo().getSchoolId(),
                                "BusinessType","oa_forleave",
                                "FlowInfoId",flowInfoId,
                                "FlowName",flowName,
                                "StartDate",beginDateTime.substring(0,10),
                                "EndDate",endTime.substring(0,10),
                                "TimeLength",timeEdit.getText().toString(),
                                "ForLeaveType",forLeaveType,
                                "ForLeaveTypeName",forLeaveTypeName,
                                "Reason",reasonEdit.getText().toString(),
                                "Updator",GetUserInfo.getUserInfo().getUserId(),
                                "UpdatorName",GetUserInfo.getUserInfo().getUserName(),
                                "ApproveType",approveType
                                ))
                        .url("https://api.school.example:8096/SchoolService.Api/api/ForLeave/Save")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(Object response) {
                                onSubmitResult((String)response);
                            }

                            @Override
                            public void onFailure(int code, Call call, Exception e) {
                                showToast("网络连接失败！");
                            }

                            public void onSubmitResult(String result){
                                // Any non-null reply counts as success; the screen closes without
                                // setting a result.
                                if(result!=null){
                                    showToast("申请提交成功！");
                                    finish();
                                }
                            }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick returns no RESULT_OK, so any earlier choice stays in place
        // and data is read only on RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == ASK_SORT) {
                // The "sort" extra carries the display name and "itemId" carries the id. For a
                // flow, "itemKey" also supplies approveType.
                forLeaveTypeName = data.getStringExtra("sort");
                forLeaveType = data.getStringExtra("itemId");
                sortView.setText(forLeaveTypeName);
            } else if (requestCode == ASK_FLOW) {
                flowName = data.getStringExtra("sort");
                flowInfoId = data.getStringExtra("itemId");
                approveType = data.getStringExtra("itemKey");
                flowView.setText(flowName);
            }
        }
    }
}
