/*
 * Fetches the current student's scores once, when the activity is created. It shows them in an
 * expandable list, or shows a no-score image when nothing comes back. getData sends a GET request
 * with the user id as studentId. The callback parses the response into a list of
 * StudentScoreModel, attaches each model's scores to it as sub-items, and hands the models to a
 * new ExpandScoreAdapter.
 */
package soltaRex;

import soltaRex.adapter.ExpandScoreAdapter;
import soltaRex.model.StudentScoreModel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import base.BaseActivity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.reflect.TypeToken;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import java.util.ArrayList;
import java.util.List;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class CourceScoreActivity extends BaseActivity {


    RecyclerView recyclerView;
    ImageView noDataImage;
    /**
     * Holds the last non-empty result; a successful load replaces it rather than adding to it.
     */
    List<StudentScoreModel> scoreList=new ArrayList<>();
    private ExpandScoreAdapter scoreAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_search);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The layout manager is set before any adapter arrives, because a RecyclerView lays out
        // nothing without one.
        LinearLayoutManager manager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        noDataImage = (ImageView) findViewById(R.id.iv_nodata);
        getData();
    }

    public void getData(){
        // The request is tagged with this activity, and the user id is sent as studentId.
        OkHttpUtils.get().tag(this).addParams("studentId", GetUserInfo.getUserInfo().getUserId()).
                url("https://school.example:8096/SchoolService.Api/api/StudyScore/App/MyScores").build().execute(new Callback<List<StudentScoreModel>>() {
            @Override
            public void onSuccess(List<StudentScoreModel> data) {
              showScores(data);
            }
            @Override
            public List<StudentScoreModel> parseNetworkResponse(Response response) throws Exception {
                return parseScores(response);
            }
            public List<StudentScoreModel> parseScores(Response response) throws  Exception{
                TypeToken<List<StudentScoreModel>> typeToken = new TypeToken<List<StudentScoreModel>>() {};
                return OkHttpModel.getInstance().getModelfromResponse(false,response,typeToken.getType(),true);
            }

            @Override
            public void onFailure(int errorCode, Call call, Exception e) {
                showToast("网络连接失败");
            }

            public void showScores(List<StudentScoreModel> scores){
                // A null list and an empty list both go to the no-data branch.
                if (scores != null && scores.size()>0){
                    scoreList=scores;
                    List<MultiItemEntity> scoreBeen=new ArrayList<>();
                    for (int i = 0; i <scores.size() ; i++) {
                        // Each score becomes a sub-item of its course model, so the expandable
                        // adapter can show the scores under that course's row.
                        for (int j = 0; j <scores.get(i).getScores().size(); j++) {
                               scores.get(i).addSubItem(scores.get(i).getScores().get(j));
                        }
                        scoreBeen.add(scores.get(i));
                    }
                    // A new adapter is built for each successful load, rather than updating an
                    // existing one.
                    scoreAdapter = new ExpandScoreAdapter(scoreBeen);
                    recyclerView.setAdapter(scoreAdapter);
                }else {
                    // Shows the no-score image and hides the list, leaving only the image in view.
                    noDataImage.setImageResource(R.drawable.noscore);
                    recyclerView.setBackgroundResource(R.color.transparent);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });
    }
}
