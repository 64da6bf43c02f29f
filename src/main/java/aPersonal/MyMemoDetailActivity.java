/*
 * Edits a single memo, either a new one or an existing entry loaded by business type and key, and
 * saves it to the remote service. onCreate reads the intent extras, fills both time labels with
 * the current time and selects the first urgency option. In edit mode it also fetches the stored
 * memo, whose key becomes workPlanId. Each time row opens a date-time dialog that writes the
 * chosen value back into that row's label. The done button rereads both labels, checks that the
 * start is before the end and that title and content are filled, then posts all fields. A
 * successful save returns RESULT_OK and closes the screen.
 */
package aPersonal;

import aPersonal.model.MemoModel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.jg.zjwx.R;

import customView.XRadioGroup;

import dialog.DateTimeDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import other.LoadingDialog;

public class MyMemoDetailActivity extends BaseActivity implements View.OnClickListener {

    EditText titleEdit;
    EditText contentEdit;
    TextView doneText;
    RadioButton firstRadio, secondRadio, thirdRadio;
    /**
     * True when an existing entry is being edited. Read from the isChange extra, with false as the
     * default.
     */
    boolean isChange;
    /**
     * Extras that name the entry to load in edit mode. getStringExtra gives null when the extra is
     * absent, as in create mode.
     */
    String businessType, KeyId;
    TextView beginText, endText;
    LinearLayout beginLayout, endLayout;
    /**
     * Start and end times sent on save. Both are reread from the labels when done is tapped.
     */
    String beginTime;
    String endTime;
    TextView tv_title;
    /**
     * Urgency label and code sent on save. onCreate sets them to the first option, and the radio
     * listener replaces both together.
     */
    String urgentName;
    String urgentCode;
    /**
     * Key of the loaded entry, sent as WorkPlanId. It stays null for a new memo.
     */
    String workPlanId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memo_detail);
        isChange = getIntent().getBooleanExtra("isChange", false);
        businessType = getIntent().getStringExtra("businessType");
        KeyId = getIntent().getStringExtra("KeyId");
        titleEdit = findViewById(R.id.et_title);
        tv_title = findViewById(R.id.tv_title);
        contentEdit = findViewById(R.id.et_main);
        firstRadio = findViewById(R.id.rb_first);
        secondRadio = findViewById(R.id.rb_second);
        thirdRadio = findViewById(R.id.rb_third);
        beginText = findViewById(R.id.tv_begin);
        endText = findViewById(R.id.tv_end);
        beginLayout = findViewById(R.id.ll_begin);
        beginLayout.setOnClickListener(this);
        endLayout = findViewById(R.id.ll_end);
        endLayout.setOnClickListener(this);
        doneText = findViewById(R.id.tv_done);
        doneText.setOnClickListener(this);
        // Both labels start at the current time including seconds, so begin and end are equal
        // until one of them is changed.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date now = new Date(System.currentTimeMillis());
        beginText.setText(df.format(now));
        endText.setText(df.format(now));
        beginTime = beginText.getText().toString();
        endTime = endText.getText().toString();
        urgentName = "一般";
        urgentCode = "00201";
        firstRadio.setChecked(true);
        XRadioGroup rg_main = findViewById(R.id.rg_mainbottom);
        rg_main.setOnCheckedChangeListener(new XRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(XRadioGroup group, int checkedId, String checkedRadioButtonText) {
                // Each option stores a label and a code together. The code is set per case in the
                // switch and not taken from the button's position.
                switch (checkedId) {
                    case R.id.rb_first:
                        firstRadio.setChecked(true);
                        urgentName = "一般";
                        urgentCode = "00201";
                        break;
                    case R.id.rb_second:
                        secondRadio.setChecked(true);
                        urgentName = "重要";
                        urgentCode = "00203";
                        break;
                    case R.id.rb_third:
                        thirdRadio.setChecked(true);
                        urgentName = "紧急";
                        urgentCode = "00202";
                        break;

                }
            }
        });

        // Only edit mode loads the stored entry. Create mode keeps the defaults and a null
        // workPlanId.
        if (isChange) {
            getData();

        } else {
            workPlanId = null;

        }


    }

    public void getData() {
        // Requests the detail of the entry named by the two extras. The response is parsed into a
        // MemoModel and then shown by showDetail.
        OkHttpUtils.get().tag(this)
                .addParams("businessType", businessType)
                .addParams("KeyId", KeyId)
                .url("https://school.example:8096/SchoolService.Api/api/Out/Work/Detail")
                .build()
                .execute(new okHttp.callback.Callback<MemoModel>() {
                    @Override
                    public void onSuccess(MemoModel object) {
                        showDetail(object);
                    }

                    @Override
                    public MemoModel parseNetworkResponse(Response response) throws Exception {
                        return parseDetail(response);
                    }

                    MemoModel parseDetail(Response response) throws Exception {
                        return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<MemoModel>() {
                        }.getType(), false);
                    }

                    @Override
                    public void onFailure(int code, Call call, Exception e) {
                        showToast("网络连接失败");
                    }

                    void showDetail(MemoModel object) {
                        titleEdit.setText(object.getTitle());
                        contentEdit.setText(object.getContent());
                        beginText.setText(object.getStartTime());
                        endText.setText(object.getEndTime());
                        // Only the three known labels move the radio selection. Any other label
                        // leaves the default first option checked.
                        if (object.getTypeName().equals("一般")) {
                            firstRadio.setChecked(true);
                            urgentName = "一般";

                        } else if (object.getTypeName().equals("重要")) {
                            secondRadio.setChecked(true);
                            urgentName = "重要";

                        } else if (object.getTypeName().equals("紧急")) {
                            thirdRadio.setChecked(true);
                            urgentName = "紧急";
                        }
                        // The save request sends this key, so it targets the loaded entry rather
                        // than creating a new one.
                        workPlanId = object.getKeyId();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ll_begin: {

                // Opens the dialog on the value currently shown, taken from the row's second
                // child, which is its time label.
                final DateTimeDialog dateDialog = new DateTimeDialog(MyMemoDetailActivity.this, ((TextView) (((LinearLayout) findViewById(R.id.ll_begin)).getChildAt(1))).getText().toString());
                dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dateDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming stores the chosen value and writes it into the same label the
                        // dialog was opened on.
                        beginTime = dateDialog.getDateTime();
                        ((TextView) (((LinearLayout) findViewById(R.id.ll_begin)).getChildAt(1))).setText(dateDialog.getDateTime());
                        dateDialog.dismiss();
                    }
                });
                dateDialog.show();
                break;
            }
            case R.id.ll_end: {
                // Same flow as the start row, applied to the end time and its label.
                final DateTimeDialog dateDialog = new DateTimeDialog(MyMemoDetailActivity.this, ((TextView) (((LinearLayout) findViewById(R.id.ll_end)).getChildAt(1))).getText().toString());
                dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dateDialog.setConfirmListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        endTime = dateDialog.getDateTime();
                        ((TextView) (((LinearLayout) findViewById(R.id.ll_end)).getChildAt(1))).setText(dateDialog.getDateTime());
                        dateDialog.dismiss();
                    }
                });
                dateDialog.show();
                break;
            }
            case R.id.tv_done:
                // This pattern reads only up to the minutes, and any trailing seconds in the label
                // are ignored. So 10:30:15 and 10:30:45 compare as equal, and that pair is
                // rejected.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date beginDate;
                Date endDate;
                try {
                    beginTime = beginText.getText().toString();
                    endTime = endText.getText().toString();
                    beginDate = format.parse(beginTime);
                    endDate = format.parse(endTime);
                    // An end time equal to the start is rejected, as well as one before it.
                    if (beginDate.getTime() >= endDate.getTime()) {
                        showToast("请输入正确的结束时间再提交申请！");
                        return;
                    }
                } catch (ParseException es) {
                    es.printStackTrace();
                }
                if (TextUtils.isEmpty(titleEdit.getText())) {

                    showToast("备忘标题不可为空！");
                    return;
                }
                if (TextUtils.isEmpty(contentEdit.getText())) {
                    showToast("备忘内容不可为空！");
                    return;

                }
                // workPlanId is null for a new memo and the loaded key when editing. The times are
                // the label texts read above.
                OkHttpUtils.postBody().tag(this)
                        .requestBodyJson(OkHttpModel.getPostMap("WorkPlanId", workPlanId,
                                "PlanTitle", titleEdit.getText().toString(),
                                "PlanContent", contentEdit.getText().toString(),
                                "StartTime", beginTime, "EndTime", endTime,
                                "Urgent", urgentCode, "UrgentName", urgentName
                        ))
                        .url("https://school.example:8096/SchoolService.Api/api/Out/WorkPlan/Save").build()
                        .execute(new StringCallback() {
                            @Override
                            public void onSuccess(String object) {
                                handleSaveResult(object);
                            }

                            @Override
                            public void onFailure(int code, Call call, Exception e) {
                                LoadingDialog.cancel();
                                showToast("网络连接失败");

                            }

                            void handleSaveResult(String result) {
                                LoadingDialog.cancel();
                                if (result != null) {
                                    // A reply containing the failure word is shown as a failure. A
                                    // null reply only closes the loading indicator.
                                    if (result.contains("失败")) {
                                        showToast("操作失败请重试");
                                    } else {
                                        if (isChange) {
                                            showToast("备忘修改成功");
                                            // RESULT_OK makes the daily list, which opens this
                                            // screen with its CREATE_WORK request code, refresh
                                            // its entries.
                                            setResult(RESULT_OK);
                                            onBackPressed();
                                        } else {
                                            showToast("备忘创建成功");
                                            setResult(RESULT_OK);
                                            onBackPressed();
                                        }
                                    }
                                }
                            }
                        });

                break;


        }

    }


    /**
     * Adds nothing to the base class's teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
