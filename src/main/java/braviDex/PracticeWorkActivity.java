/*
 * Shows the details of one internship post whose id arrives as the PostId intent extra. onCreate
 * looks up every view and then calls initData, which sends a GET carrying that id. The callback
 * parses the body into a PracticeModel, and handleModel copies its fields into the views. The view
 * fields must be assigned before initData runs, because the callback writes to them.
 */
package braviDex;

import braviDex.model.PracticeModel;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.jg.zjwx.R;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

import utils.ImageUtils;

/**
 * 实习详情
 */
public class PracticeWorkActivity extends BaseActivity {
   /**
    * Post id read from the launching intent; it is the only request parameter.
    */
   String PostId;
   TextView tv_title;
   TextView moneyText;
   TextView dateText;
   TextView locationText;
   TextView numberText;
   ImageView logoView;
   TextView companyText;
   TextView industryText;
   TextView requireText;
   TextView contentText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pratice_detail);
        PostId = getIntent().getStringExtra("PostId");
        tv_title = (TextView)findViewById(R.id.tv_title);
        moneyText = (TextView)findViewById(R.id.tv_money);
        dateText = (TextView)findViewById(R.id.tv_data);
        locationText = (TextView)findViewById(R.id.tv_location);
        numberText = (TextView) findViewById(R.id.tv_num);
        logoView=(ImageView)findViewById(R.id.iv_logo);
        companyText=(TextView)findViewById(R.id.tv_company);
        industryText=(TextView)findViewById(R.id.tv_Industry);
        requireText=(TextView)findViewById(R.id.tv_post_require);
        contentText=(TextView)findViewById(R.id.tv_work_content);
        initData();
    }
    public void initData(){
        // Tags the request with this activity and sends PostId as a query parameter of the GET.
        OkHttpUtils.get()
                .tag(this)
                .addParams("PostId", PostId)
                .url("https://school.example:8096/PracticeEmployment.Api/api/PostRelease/GetPostInfo")
                .build()
                .execute(new okHttp.callback.Callback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleModel((PracticeModel) response);
                    }

                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        return parseModel(response);
                    }

                    public PracticeModel parseModel(Response response) throws Exception {
                        // Gson deserialises the body into a PracticeModel through the TypeToken;
                        // any exception thrown here propagates out of parseNetworkResponse.
                        return OkHttpModel.getInstance().getModelfromResponse(false, response,
                                new TypeToken<PracticeModel>() {
                                }.getType(), false);
                    }

                    @Override
                    public void onFailure(int statusCode, Call call, Exception e) {
                        // On failure only a toast appears, and the views keep whatever the layout
                        // gave them.
                        BaseActivity.showToast("网络连接失败");
                    }

                    // Runs once per successful response and fills each detail view from the
                    // matching model field.
                    public void handleModel(final PracticeModel response) {
                       tv_title.setText(response.getPostName());
                        moneyText.setText(response.getEmolument());
                        dateText.setText(response.getReleaseDate());
                        locationText.setText(response.getWorkAddress());
                        // Concatenating with an empty string turns the count into a String, so
                        // setText uses the text overload rather than the one that takes a resource
                        // id.
                        numberText.setText(""+response.getNumber());
                        ImageUtils.loadHeadImage(logoView,response.getLogo());
                        companyText.setText(response.getUnitName());
                        // Dimensions and industry share one line, joined with a bar, so values A
                        // and B appear as "A|B".
                        industryText.setText(response.getDimensions()+"|"+response.getIndustry());
                        requireText.setText(response.getPostRequire());
                        contentText.setText(response.getWorkContent());
                    }
                });
    }
}
