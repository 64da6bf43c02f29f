/*
 * Shows one of the user's room applications and lets a pending one be cancelled. onCreate reads id
 * and isEnding from the intent, hides the cancel image for ended applications, and getData fetches
 * the detail to fill four text views. Tapping the cancel image posts the id to the Cancel
 * endpoint. A non-null reply sets RESULT_OK and finishes, which MeetingRoomApprovalActivity turns
 * into a toast when it started this screen with CANCLE_APPONT.
 */
package soltaRex;

import soltaRex.model.MeetingroomApplyDetailModel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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

public class MeetingroomApplyDetailActivity extends BaseActivity implements View.OnClickListener {
    boolean isEnding;
    ImageView cancelImage;
    TextView roomNameText;
    TextView timeText;
    TextView reasonText;
    TextView remarkText;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applyroom_detail);
        // Defaults to true, so a caller that omits the extra gets the view with no cancel control.
        isEnding = getIntent().getBooleanExtra("isEnding", true);
        id = getIntent().getStringExtra("id");
        cancelImage = (ImageView) findViewById(R.id.iv_cancel);
        cancelImage.setOnClickListener(this);
        roomNameText = (TextView) findViewById(R.id.tv_room_name);
        timeText = (TextView) findViewById(R.id.tv_time);
        reasonText = (TextView) findViewById(R.id.tv_reason);
        remarkText = (TextView) findViewById(R.id.tv_remark);
        // Hiding the image removes the only way into the cancel request, so ended applications
        // cannot be cancelled from here.
        if (isEnding) {
            cancelImage.setVisibility(View.GONE);
        }
        getData();

    }

    public void getData() {
        // GET with the application id as the id parameter; the reply is parsed into one
        // MeetingroomApplyDetailModel.
        OkHttpUtils.get().tag(this).addParams("id", id).url("https://campus.example:8096/SchoolService.Api/api/Out/Stadium/My/Detail").build().execute(new Callback<MeetingroomApplyDetailModel>() {
            @Override
            public MeetingroomApplyDetailModel parseNetworkResponse(Response response) throws Exception {
                return parseDetail(response);
            }

            public MeetingroomApplyDetailModel parseDetail(Response response) throws Exception {
                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<MeetingroomApplyDetailModel>() {
                }.getType(), false);
            }

            @Override
            public void onFailure(int code, Call call, Exception e) {
                showToast("网络连接失败");
            }

            @Override
            public void onSuccess(MeetingroomApplyDetailModel meetingroomApplyDetailModel) {
                showDetail(meetingroomApplyDetailModel);
            }

            public void showDetail(MeetingroomApplyDetailModel meetingroomApplyDetailModel) {
                // Each text view takes one field as is: room name, appointment time, purpose and
                // comment.
                roomNameText.setText(meetingroomApplyDetailModel.getStadiumName());
                timeText.setText(meetingroomApplyDetailModel.getAppointTime());
                reasonText.setText(meetingroomApplyDetailModel.getUseFor());
                remarkText.setText(meetingroomApplyDetailModel.getUseComment());
            }
        });


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_cancel) {
            // The JSON body is built from the single key "Key" mapped to this application's id.
            OkHttpUtils.postBody().tag(this).requestBodyJson(OkHttpModel.getPostMap("Key", id)).url("https://campus.example:8096/SchoolService.Api/api/Out/Stadium/My/Cancel").build().execute(new StringCallback() {

                @Override
                public void onFailure(int code, Call call, Exception e) {
                    showToast("网络连接失败！");
                }

                @Override
                public void onSuccess(String data) {
                    onCancelSuccess(data);
                }

                public void onCancelSuccess(String result) {
                    // Any non-null reply counts as success and its content is not inspected; a
                    // null reply leaves the screen open with no message.
                    if (result != null) {
                        setResult(RESULT_OK);
                        // Finishing right after setResult hands RESULT_OK back to the caller's
                        // onActivityResult.
                        finish();
                    }
                }
            });
        }
    }
}
