/*
 * Shows one reward record fetched by id. onCreate reads the id and type extras, finds the ten text
 * views, picks the teacher or student endpoint from type, and then calls getData. getData sends a
 * GET with the id. The callback parses the reply into a single RewardsDetailModel and copies its
 * fields into the views, and a failure shows a toast instead.
 */
package soltaRex;

import soltaRex.model.RewardsDetailModel;

import android.os.Bundle;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.jg.zjwx.R;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class RewardsDetailActivity extends BaseActivity {
    /**
     * One view per model field, paired in showRewardDetail. For example, sortText shows
     * getRewardTypeStr and wayText shows getRewardMethodStr.
     */
    TextView nameText, sortText, itemText, rankText,levelText,companyText,reasonText,detailText,dateText,wayText;
    /**
     * id is sent as the request's id parameter, and url is fixed in onCreate from type.
     */
    String id, url;
    int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_detail);
        // Callers such as RewardsMyActivity put the record id here along with the type they
        // themselves were opened with.
        id = getIntent().getStringExtra("id");
        // A missing extra defaults to 0, which selects the teacher endpoint below.
        type = getIntent().getIntExtra("type", 0);
        itemText = (TextView) findViewById(R.id.tv_item);
        nameText = (TextView) findViewById(R.id.tv_name);
        rankText = (TextView) findViewById(R.id.tv_rank);
        levelText = (TextView) findViewById(R.id.tv_level);
        companyText = (TextView) findViewById(R.id.tv_company);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        detailText = (TextView) findViewById(R.id.tv_detail);
        dateText = (TextView) findViewById(R.id.tv_date);
        sortText = (TextView) findViewById(R.id.tv_sort);
        wayText=(TextView)findViewById(R.id.tv_way);
        // type 0: teacher reward, otherwise student reward
        if (type == 0) {
            url = "https://edu.example:8096/TeacherInfo.Api/api/Reward/GetReward";
        } else {
            url = "https://edu.example:8096/StudentInfo.Api/api/StudentReward/GetReward";
        }
        // Called last, once url is set and every view is found, since the callback writes to those
        // views.
        getData();
    }

    public void getData() {
        OkHttpUtils.get()
                .tag(this)
                .addParams("id", id)
                .url(url)
                .build()
                .execute(new Callback() {
                    @Override
                    public void onSuccess(final Object response) {
                        // The cast matches what parseRewardDetail returns.
                        showRewardDetail((RewardsDetailModel) response);
                    }

                    @Override
                    public Object parseNetworkResponse(final Response response) throws Exception {
                        return parseRewardDetail(response);
                    }
                    private RewardsDetailModel parseRewardDetail(final Response response) throws Exception {
                        // Parsed as one RewardsDetailModel, with the final argument false where
                        // the list screens pass true.
                        return OkHttpModel.getInstance().getModelfromResponse(false, response,
                                new TypeToken<RewardsDetailModel>() {
                                }.getType(),false);
                    }

                    @Override
                    public void onFailure(final int code, final Call call, final Exception e) {
                        // Only shows a toast; the views keep the text the layout gave them.
                        showToast("网络连接失败！");
                    }
                    private void showRewardDetail(final RewardsDetailModel model) {
                        // A null model (a reply without a record, or one that cannot be parsed)
                        // leaves every field as the layout set it and shows a message.
                        if (model != null) {
                            itemText.setText(model.getAwardProject());
                            nameText.setText(model.getRewardName());
                            rankText.setText(model.getRewardLevelStr());
                            levelText.setText(model.getRewardGradeStr());
                            companyText.setText(model.getAwardingUnit());
                            reasonText.setText(model.getRewardCause());
                            detailText.setText(model.getRewardContent());
                            dateText.setText(model.getAwardTime());
                            sortText.setText(model.getRewardTypeStr());
                            wayText.setText(model.getRewardMethodStr());
                        } else {
                            showToast("网络连接失败！");
                        }
                    }
                });
    }
}
