/*
 * Shows one task loaded from the server by the KeyId extra, and lets a user who is not its creator
 * step the task's progress and submit it. onCreate binds the views and routes add, reduce and
 * commit clicks to onClick, then calls getData. getData parses the GET response into a MemoModel,
 * and bindModel writes it into the views. The progress field is the state the two paths share:
 * bindModel seeds it from the server value, add and reduce change it, and the confirm handler
 * posts it. A submit that is not reported as an error closes the screen.
 */
package aPersonal;

import aPersonal.model.MemoModel;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.jg.zjwx.R;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;
import okHttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import other.LoadingDialog;

public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Task key read from the launching intent. It is sent as the KeyId query parameter when
     * loading and as Key when submitting.
     */
    String KeyId;
    TextView nameView, detailView, beginTimeView, endTimeView, personView, responderView, stateView, knockCountView;
    ProgressBar progressBar;
    TextView commitView, processView, addView, reduceView;
    /**
     * Locally edited progress, kept in step with progressBar and processView. It stays 0, the int
     * default, until bindModel copies the server value, so pressing add before the load finishes
     * starts from 0.
     */
    int progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        KeyId = getIntent().getStringExtra("KeyId");
        nameView = (TextView) findViewById(R.id.tv_name);
        processView = (TextView) findViewById(R.id.tv_process);
        detailView = (TextView) findViewById(R.id.tv_detail);
        beginTimeView = (TextView) findViewById(R.id.tv_begin_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        personView = (TextView) findViewById(R.id.tv_person);
        responderView = (TextView) findViewById(R.id.tv_person_second);
        stateView = (TextView) findViewById(R.id.tv_state);
        knockCountView = (TextView) findViewById(R.id.tv_num);
        progressBar = (ProgressBar) findViewById(R.id.pb_now);
        commitView = (TextView) findViewById(R.id.tv_commit);
        commitView.setOnClickListener(this);
        addView = (TextView) findViewById(R.id.tv_add);
        reduceView = (TextView) findViewById(R.id.tv_reduce);
        addView.setOnClickListener(this);
        reduceView.setOnClickListener(this);
        // Called last, so every view field is already assigned when the response callback writes
        // to them.
        getData();
    }

    /**
     * Sends the detail GET with a fixed businessType of oa_task plus KeyId. OkHttpModel parses the
     * body into a MemoModel, with the target type given by a Gson TypeToken, and on success the
     * model goes to bindModel. On failure only a network-failure toast is shown and the views keep
     * their layout contents.
     */
    public void getData() {
        OkHttpUtils.get().
                tag(this)
                .addParams("businessType", "oa_task")
                .addParams("KeyId", KeyId)
                .url("https://api.school.example:8096/SchoolService.Api/api/Out/Work/Detail")
                .build()
                .execute(new Callback<MemoModel>() {

                    @Override
                    public MemoModel parseNetworkResponse(Response response) throws Exception {
                        return parseModel(response);
                    }

                    public MemoModel parseModel(Response response) throws Exception {
                        return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<MemoModel>() {
                        }.getType(), false);
                    }

                    @Override
                    public void onSuccess(MemoModel obj) {
                        bindModel(obj);
                    }

                    @Override
                    public void onFailure(int code, Call call, Exception e) {
                        showToast("网络连接失败");
                    }

                    // Copies the model into the views and decides whether the editing controls
                    // show. A CompleteStatus other than 0, 1 or -2 matches no case below, so
                    // stateView keeps whatever text and colour it already had.
                    public void bindModel(MemoModel model) {
                        nameView.setText(model.getTitle());
                        detailView.setText(model.getContent());
                        beginTimeView.setText(model.getStartTime());
                        endTimeView.setText(model.getEndTime());
                        personView.setText(model.getCreatorName());
                        responderView.setText(model.getResponderName());
                        //0表示正常 1表示已完成 -2表示已延迟
                        switch (model.getCompleteStatus()) {
                            case 0:
                                stateView.setText("正常");
                                stateView.setTextColor(Color.parseColor("#15bc84"));
                                break;
                            case 1:
                                stateView.setText("已完成");
                                stateView.setTextColor(Color.parseColor("#f25643"));
                                break;
                            case -2:
                                stateView.setText("已延迟");
                                stateView.setTextColor(Color.parseColor("#ffbd00"));
                                break;
                        }
                        // KnockCount is a String in MemoModel, so this call uses the CharSequence
                        // overload of setText.
                        knockCountView.setText(model.getKnockCount());
                        progressBar.setProgress(model.getProcess());
                        progress=model.getProcess();
                        // Prefixing an empty string turns the int into text. Passing the int alone
                        // would select setText(int), which treats the number as a string resource
                        // id.
                        processView.setText(""+model.getProcess());
                        // The creator gets a read-only view: commit, add and reduce are hidden, so
                        // only a non-creator can reach the progress branches of onClick.
                        if(model.isCreator()){
                            commitView.setVisibility(View.GONE);
                            addView.setVisibility(View.GONE);
                            reduceView.setVisibility(View.GONE);
                        }
                        else{
                            commitView.setVisibility(View.VISIBLE);
                            addView.setVisibility(View.VISIBLE);
                            reduceView.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id of the three controls registered in onCreate.
        switch(v.getId()){
            case R.id.tv_add:
                // Steps up by 10 and caps at 100: 80 becomes 90, 90 becomes 100, and 95 becomes
                // 100. At 100 or above, a toast says the progress can no longer change and nothing
                // is redrawn.
                if(progress<=90){
                    progress += 10;
                }
                else if(progress>90&&progress<100){
                    progress = 100;
                }
                else{
                    showToast("当前已无法变更进度！");
                    return;
                }
                progressBar.setProgress(progress);
                processView.setText(""+progress);
                break;
            case R.id.tv_reduce:
                // Steps down by 10 without going below zero: 35 becomes 25 and 10 becomes 0, while
                // 5 falls to the else branch and is set to 0.
                if(progress>=10){
                    progress -= 10;
                }
                else{
                    if(progress>=10){
                        showToast("当前已无法变更进度！");
                        return;
                    }
                    else{
                        progress=0;
                    }
                }
                progressBar.setProgress(progress);
                processView.setText(""+progress);
                break;
            case R.id.tv_commit:
                // Builds a confirm dialog from dialog_hint_s_c that asks whether to submit the
                // progress. It is cancelable, so the back key closes it without sending anything.
                View view = getLayoutInflater().inflate(R.layout.dialog_hint_s_c, null);
                final Dialog dialog = new Dialog(frontActivity, R.style.createDialog);
                dialog.setCancelable(true);
                dialog.setContentView(view, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView contentView = (TextView) dialog.findViewById(R.id.tv_content);
                contentView.setText("确认要提交进度吗？");
                dialog.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts a JSON body with Key set to the task key and value set to progress
                        // as decimal text, for example "70" for progress 70. progress is read when
                        // confirm is pressed, so that value is the one sent.
                        OkHttpUtils.postBody()
                                .tag(this)
                                .requestBodyJson(OkHttpModel.getPostMap("Key", KeyId, "value", progress + ""))
                                .url("https://api.school.example:8096/SchoolService.Api/api/Task/Process/Change")
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onSuccess(String obj) {
                                        handleChangeResult(obj);
                                    }

                                    @Override
                                    public void onFailure(int code, Call call, Exception e) {
                                        LoadingDialog.cancel();
                                        showToast("网络连接失败");
                                    }

                                    // The result counts as a failure only when the body contains
                                    // the text 网络错误 (network error). Any other body counts as
                                    // success: it shows a success toast and finishes the activity.
                                    public void handleChangeResult(String result) {
                                        if (result.contains("网络错误")) {
                                            LoadingDialog.cancel();
                                            showToast("网络连接失败");
                                        } else {
                                            LoadingDialog.cancel();
                                            showToast("进度修改成功！");
                                            finish();
                                        }
                                    }

                                });
                        // The dialog closes as soon as the request is queued; the screen closes
                        // when the result arrives.
                        dialog.dismiss();
                    }

                });
                // Cancel only closes the dialog. The edited progress stays in place and can still
                // be submitted with a later commit.
                dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }
}
