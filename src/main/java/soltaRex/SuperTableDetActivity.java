/*
 * Shows the details of one lesson picked on the timetable. onCreate binds five text views, then
 * requests the detail endpoint. The request carries the user's id and type plus the yearCode,
 * termCode, weekDay and curriculumNumber extras sent by SuperTableActivity. The response is parsed
 * into a list of CourseDetail, and fillDetails writes it into the views.
 */
package soltaRex;

import soltaRex.model.CourseDetail;

import android.os.Bundle;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import java.util.List;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import other.LoadingDialog;

/**
 * 课表详情
 */
public class SuperTableDetActivity extends BaseActivity {
    TextView timeView;
    TextView nameView;
    TextView sectionView;
    TextView teacherView;
    TextView classView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supertable_detail);
        nameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        sectionView = (TextView) findViewById(R.id.tv_section);
        teacherView = (TextView) findViewById(R.id.tv_teacher);
        classView = (TextView) findViewById(R.id.tv_class);

        // weekDay and curriculumNumber fall back to 0 when an extra is absent. Appending "" turns
        // them into string parameters, so a missing extra is sent as "0".
        OkHttpUtils.get()
                .tag(this).addParams("userId", GetUserInfo.getUserInfo().getUserId())
                .addParams("userType", GetUserInfo.getUserInfo().getUserType()).addParams("yearCode", getIntent().getStringExtra("yearCode"))
                .addParams("termCode", getIntent().getStringExtra("termCode")).addParams("weekDay", getIntent().getIntExtra("weekDay", 0) + "")
                .addParams("curriculumNumber", getIntent().getIntExtra("curriculumNumber", 0) + "")
                .url("https://school.example:8096/SchoolService.Api/api/CurriculumSchedule/App/Schedule/Detail")
                .build()
                .execute(new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        return parseDetails(response);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The cast assumes parseNetworkResponse returned a List<CourseDetail>.
                        fillDetails((List<CourseDetail>) o);
                    }

                    @Override
                    public void onFailure(int statusCode, Call call, Exception e) {
                        LoadingDialog.cancel();
                        showToast("网络连接失败");
                    }

                    private List<CourseDetail> parseDetails(Response response) throws Exception {
                        // A TypeToken gives the parser the full List<CourseDetail> type, which a
                        // plain class literal could not express.
                        return OkHttpModel.getInstance().getModelfromResponse(false, response
                                , new TypeToken<List<CourseDetail>>() {
                                }.getType(), true);
                    }


                    // Every entry overwrites the same five views, so with several entries only the
                    // last one stays visible. A null or empty list leaves the views as laid out.
                    // Data is read by position, not by its Type or Title. Each entry therefore
                    // needs at least four Data items, in the order time, section, teacher, class.
                    private void fillDetails(List<CourseDetail> result) {
                        if (result != null) {
                            for (int j = 0; j < result.size(); j++) {
                                nameView.setText(result.get(j).getCurriculumName());
                                timeView.setText(result.get(j).getData().get(0).getDetail());
                                sectionView.setText(result.get(j).getData().get(1).getDetail());
                                teacherView.setText(result.get(j).getData().get(2).getDetail());
                                classView.setText(result.get(j).getData().get(3).getDetail());
                            }
                        }

                    }
                });

    }
}
