/*
 * Loads one punishment record by id and fills ten text views with its fields. The integer type
 * extra picks which of two endpoints is queried, and the string id extra is sent as the request's
 * only parameter. onCreate finds every view before calling getData(), because the success callback
 * writes into those views directly; a failed or null response leaves them unfilled.
 */
package soltaRex;

import soltaRex.model.PunishDetailModel;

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

public class PunishDetailActivity extends BaseActivity{
    TextView itemView,nameView,companyView,reasonView,detailView,numView,dateView,cancelNumView,cancelDateView,cancelReasonView;
    int type;
    String id,url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_punish_detail);
        // Type 0, which is also the default when the extra is missing, selects the teacher
        // endpoint. Any other value, such as 1, selects the student endpoint.
        type = getIntent().getIntExtra("type",0);
        id = getIntent().getStringExtra("id");
        if (type == 0){
            url = "https://edu.example:8096/TeacherInfo.Api/api/Punishment/GetPunishment";
        }else {
            url = "https://edu.example:8096/StudentInfo.Api/api/StudentPunishment/GetPunishment";
        }
        itemView = (TextView)findViewById(R.id.tv_item) ;
        nameView = (TextView)findViewById(R.id.tv_name) ;
        companyView = (TextView)findViewById(R.id.tv_company) ;
        reasonView = (TextView)findViewById(R.id.tv_reason) ;
        detailView = (TextView)findViewById(R.id.tv_detail) ;
        numView = (TextView)findViewById(R.id.tv_num) ;
        dateView = (TextView)findViewById(R.id.tv_date) ;
        cancelNumView = (TextView)findViewById(R.id.tv_cancel_num) ;
        cancelDateView = (TextView)findViewById(R.id.tv_cancel_date) ;
        cancelReasonView = (TextView)findViewById(R.id.tv_cancel_reason) ;
        getData();
    }
    public void getData(){
        // Sends the record id under the key id to the URL chosen in onCreate.
        OkHttpUtils.get()
                .tag(this)
                .addParams("id",id)
                .url(url)
                .build()
                .execute(new Callback<PunishDetailModel>() {
                    @Override
                    public void onSuccess(PunishDetailModel result) {
                        showDetail(result);
                    }

                    @Override
                    public PunishDetailModel parseNetworkResponse(Response response) throws Exception {
                        return parseModel(response);
                    }
                    public PunishDetailModel parseModel(Response response) throws Exception {
                        // The TypeToken carries PunishDetailModel as the target type, so the
                        // response is parsed as a single record rather than a list.
                        return OkHttpModel.getInstance().getModelfromResponse(false,response,new TypeToken<PunishDetailModel>() {}.getType(),false);
                    }

                    @Override
                    public void onFailure(int code, Call call, Exception e) {
                        // A failure only shows a toast, and the views keep their layout text.
                        showToast("网络连接失败");
                    }

                    public void showDetail(PunishDetailModel result) {
                        // A null result leaves every view with its layout text.
                        if (result!=null){
                            itemView.setText(result.getPunishmentName());
                            nameView.setText(result.getDisciplinaryActionStr());
                            companyView.setText(result.getPunishmentUnit());
                            reasonView.setText(result.getPunishmentCause());
                            detailView.setText(result.getPunishmentContent());
                            numView.setText(result.getPunishmentDocNumber());
                            dateView.setText(result.getPunishmentDate());
                            cancelNumView.setText(result.getRevokeDocNumber());
                            cancelDateView.setText(result.getRevokeDate());
                            cancelReasonView.setText(result.getRevokeCause());
                        }
                    }
                });
    }
}
