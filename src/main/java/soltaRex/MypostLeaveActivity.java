/*
 * Shows one flow record, such as a leave request: the creator's name, avatar and state, four
 * detail lines, and the list of approval steps. getData asks the details endpoint and fills both
 * the header views and the shared flowSteps list, which PostLeaveAdapter draws. When the intent's
 * style is "T", approve and refuse buttons appear. Each button posts a decision with the current
 * user as updater and closes the screen on a reply. A record that is already passed or refused
 * hides the buttons once its details arrive.
 */
package soltaRex;

import soltaRex.model.MyFlowDetailModel;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import customView.BaseReAdapter;
import customView.BaseReViewHolder;
import customView.CommonListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;
import okHttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import utils.ImageUtils;

public class MypostLeaveActivity extends BaseActivity implements View.OnClickListener{
    ImageView headImage;
    TextView stateText;
    TextView nameText;
    TextView sortText;
    TextView typeText;
    TextView beginText;
    TextView beginTimeText;
    TextView endText;
    TextView endTimeText;
    TextView totalText;
    TextView totalDayText;
    CommonListView listView;
    LinearLayout buttonLayout;
    Button sureButton;
    Button refuseButton;
    /**
     * These three intent values are passed unchanged to the details request, and keyId also names
     * the record in the approve and refuse posts.
     */
    String businessType;
    String keyId;
    String type;
    /**
     * Only the value "T" makes the button row visible and wires the clicks; null or any other
     * value leaves both untouched here.
     */
    String style=null;
    /**
     * Approval steps, shared between the details callback, which fills and clears the list, and
     * PostLeaveAdapter, which reads it.
     */
    List<MyFlowDetailModel.FlowStepsBean> flowSteps = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_leave_detail);
        businessType=getIntent().getStringExtra("businessType");
        keyId=getIntent().getStringExtra("keyId");
        type=getIntent().getStringExtra("type");
        style=getIntent().getStringExtra("style");
        sureButton = (Button) findViewById(R.id.btn_sure);
        refuseButton = (Button) findViewById(R.id.btn_refuse);
        //style为T时，显示确认与拒绝的按钮
        if(style!=null&&style.equals("T")){
            buttonLayout= (LinearLayout) findViewById(R.id.ll_btn);
            buttonLayout.setVisibility(View.VISIBLE);
            sureButton.setOnClickListener(this);
            refuseButton.setOnClickListener(this);
        }
        headImage= (ImageView) findViewById(R.id.iv_head);
        nameText=(TextView)findViewById(R.id.tv_name);
        stateText=(TextView)findViewById(R.id.tv_state);
        //初始化列表标头
        sortText = (TextView) findViewById(R.id.tv_sort);
        //初始化详情
        typeText=(TextView)findViewById(R.id.tv_type);
        beginText=(TextView)findViewById(R.id.begin);
        beginTimeText=(TextView)findViewById(R.id.begin_time);
        endText=(TextView)findViewById(R.id.end);
        endTimeText=(TextView)findViewById(R.id.end_time);
        totalText=(TextView)findViewById(R.id.total);
        totalDayText=(TextView)findViewById(R.id.total_day);
        //加载列表
        listView=(CommonListView)findViewById(R.id.cl_main);
        // The request and the adapter both work on flowSteps, so rows appear once the callback
        // adds steps and reports their count.
        getData();
        listView.setAdapter(new PostLeaveAdapter());
    }


    public void getData(){
        Map<String, String> datas = new HashMap<>();
        datas.put("businessType", businessType);
        datas.put("keyId", keyId);
        datas.put("type", type);
        datas.put("user", GetUserInfo.getUserInfo().getUserId());
        // The response is parsed as one object (last argument false to getModelfromResponse)
        // rather than as a list.
        listView.setDataPushAble(true, "https://school-portal.example:8096/SchoolService.Api/api/Flow/FlowBusinessRecord/Details", datas, true, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                return parseDetail(response);
            }

            public MyFlowDetailModel parseDetail(Response response) throws Exception {
                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<MyFlowDetailModel>() {
                }.getType(), false);
            }

            @Override
            public void onFailure(int code, Call call, Exception e) {
                showToast("网络连接失败！");
            }

            @Override
            public void onSuccess(Object object) {
               showDetail((MyFlowDetailModel) object);
            }

            public void showDetail(MyFlowDetailModel model) {
                // A null model reports 0 rows and leaves every header field untouched.
                if (model == null) {
                    onDataSize(0);
                } else {
                    // The creator's head image path is relative and is appended to the server base
                    // address.
                    ImageUtils.loadHeadImage(headImage,"https://school-portal.example:8096/"+model.getFlowStatus().getCreatorHeaderImg());
                    nameText.setText(model.getFlowStatus().getCreatorName());
                    // Only status 1 and status -1 hide the buttons. Status 0 and unknown values
                    // leave them as set in onCreate, so a pending record stays open for a
                    // decision.
                    switch (model.getFlowStatus().getFlowStatus()){
                        case 0://0-待审批，1-通过，-1-拒绝
                            stateText.setTextColor(Color.parseColor("#4da9ec"));
                            stateText.setText("待审批");
                            break;
                        case 1:
                            stateText.setTextColor(Color.parseColor("#4da9ec"));
                            stateText.setText("通过");
                            //隐藏确认与拒绝的按钮
                            refuseButton.setVisibility(View.GONE);
                            sureButton.setVisibility(View.GONE);
                            break;
                        case -1:
                            stateText.setTextColor(Color.parseColor("#ff7e63"));
                            stateText.setText("拒绝");

                            refuseButton.setVisibility(View.GONE);
                            sureButton.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    //显示标题
                    sortText.setText(model.getDetail().get(0).getTitle());
                    //显示类型
                    typeText.setText(model.getDetail().get(0).getDetail());
                    //显示开始时间
                    beginText.setText(model.getDetail().get(1).getTitle());
                    // Detail entries are read by fixed index, 0 to 3 (type, start, end, day
                    // count), so the reply must hold at least four of them in that order. Each
                    // entry supplies a title label and a detail value.
                    beginTimeText.setText(model.getDetail().get(1).getDetail());
                    //显示结束时间
                    endText.setText(model.getDetail().get(2).getTitle());
                    endTimeText.setText(model.getDetail().get(2).getDetail());
                    //显示请假天数
                    totalText.setText(model.getDetail().get(3).getTitle());
                    totalDayText.setText(model.getDetail().get(3).getDetail());
                    // Steps are appended. Only clearData removes earlier ones, so a reload without
                    // it would show them twice.
                    flowSteps.addAll(model.getFlowSteps());
                    // The count passed is this response's own step count, not the list total.
                    onDataSize(model.getFlowSteps().size());
                }
            }

            @Override
            public void clearData() {
                // Empties flowSteps so that a reload does not repeat earlier steps.
                flowSteps.clear();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons post to the same Approve endpoint and differ only in ApproveStatus, "-1"
        // for refuse and "1" for approve. Each post sends the current user's id and name as the
        // updater.
        switch (v.getId()){
            case R.id.btn_refuse:
               // The request is tagged with this activity. A failure only shows a toast and keeps
               // the screen open.
               OkHttpUtils.postBody().tag(this).requestBodyJson(OkHttpModel.getPostMap("keyId", keyId,"ApproveStatus","-1","Updator", GetUserInfo.getUserInfo().getUserId(),"UpdatorName",GetUserInfo.getUserInfo().getUserName())).url("https://school-portal.example:8096/SchoolService.Api/api/Flow/Approve").build().execute(new StringCallback() {
                   @Override
                   public void onSuccess(Object object) {
                       onApproveResult((String) object);
                   }

                   @Override
                   public void onFailure(int code, Call call, Exception e) {
                       showToast("网络连接失败！");
                   }
                   public void onApproveResult(String result) {
                        // Any non-null reply counts as done: the screen shows the outcome and
                        // closes without reading the reply's content.
                        if (result!=null){
                            showToast("流程已拒绝！");
                            finish();
                        }
                   }
               });
                break;
            case R.id.btn_sure:
                // Same post as refuse but with ApproveStatus "1".
                OkHttpUtils.postBody().tag(this).requestBodyJson(OkHttpModel.getPostMap("keyId", keyId,"ApproveStatus","1","Updator", GetUserInfo.getUserInfo().getUserId(),"UpdatorName",GetUserInfo.getUserInfo().getUserName())).url("https://school-portal.example:8096/SchoolService.Api/api/Flow/Approve").build().execute(new StringCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        onApproveResult((String) object);
                    }

                    @Override
                    public void onFailure(int code, Call call, Exception e) {
                        showToast("网络连接失败！");
                    }

                    public void onApproveResult(String result) {
                        // As with refuse, the screen closes on any non-null reply. A null reply
                        // leaves it open with no message.
                        if (result!=null){
                            showToast("流程已批准！");
                            finish();
                        }
                    }
                });
                break;
        }
    }


    public class PostLeaveAdapter extends BaseReAdapter {
        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_flow_steps);
        }
        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int pos) {
            //显示审批人
            if (flowSteps.get(pos).getApproverName()!=null){
                holder.setText(R.id.tv_name,flowSteps.get(pos).getApproverName());
            }else {
                holder.setText(R.id.tv_name,"部门负责人");
            }
            // The face image is loaded only when a path is present; otherwise this method does not
            // set the image view.
            if (flowSteps.get(pos).getApproverHeaderImage()!=null){
                ImageUtils.loadHeadImage(holder.getImageView(R.id.iv_face),"https://school-portal.example:8096/"+flowSteps.get(pos).getApproverHeaderImage());
            }
            //0-待审批，1-通过，-1-拒绝
            if (flowSteps.get(pos).getApproveStatus()!=0){
                TextView stateText = holder.getTextView(R.id.tv_state);// the step's own row, not the header
                switch (flowSteps.get(pos).getApproveStatus()){
                    case 1:
                        stateText.setTextColor(Color.parseColor("#4da9ec"));
                        stateText.setText(flowSteps.get(pos).getApproveStatusName());
                        break;
                    case -1:
                        stateText.setTextColor(Color.parseColor("#ff7e63"));
                        stateText.setText(flowSteps.get(pos).getApproveStatusName());
                        break;
                }
            }


        }

        @Override
        public int getItemCount() {
            // Returns the step count, which is 0 before the first load.
            return flowSteps.size() > 0 ? flowSteps.size() : 0;
        }
    }
}
