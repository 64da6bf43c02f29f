/*
 * Shows one room's details and the appointments already made for it. onCreate reads the room id
 * from the intent, looks up the views and calls getData. The GET callback fills the header views
 * and appends entries to appointments, which AppointmentUserAdapter reads by position. The room
 * name from the response is kept in title so the subscribe image can pass both id and name to
 * MeetingtimeChooseActivity.
 */
package soltaRex;

import soltaRex.model.MeetingRoomDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jg.zjwx.R;

import customView.BaseReAdapter;
import customView.BaseReViewHolder;
import customView.CommonListView;

import java.util.ArrayList;
import java.util.List;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class MeetingRoomDetailActivity extends BaseActivity implements View.OnClickListener {
    CommonListView listView;
    ImageView faceImage;
    TextView nameText;
    TextView tv_content;
    TextView positionText;
    TextView capacityText;
    TextView stadiumNoText;
    TextView managerText;
    ImageView subImage;
    String id;
    String title;
    /**
     * Appointment rows for the list; appended by the getData callback and emptied by its
     * clearData.
     */
    List<MeetingRoomDetail.ListBean> appointments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetingroom_detail);
        id = getIntent().getStringExtra("id");
        faceImage = (ImageView) findViewById(R.id.iv_face);
        listView = (CommonListView) findViewById(R.id.cl_main);
        listView.setSwipeAble(false);
        nameText = (TextView) findViewById(R.id.tv_name);
        positionText = (TextView) findViewById(R.id.tv_position);
        capacityText = (TextView) findViewById(R.id.tv_count);
        stadiumNoText = (TextView) findViewById(R.id.tv_num);
        managerText = (TextView) findViewById(R.id.tv_manage);
        tv_content = (TextView) findViewById(R.id.tv_content);
        subImage = (ImageView) findViewById(R.id.iv_sub);
        subImage.setOnClickListener(this);
        // getData has to run after the views are looked up, because its success callback writes
        // straight into them.
        getData();

    }


    public void getData() {
        // Sends the room id taken from the intent as the id query parameter and parses the reply
        // into a single MeetingRoomDetail.
        OkHttpUtils.get().tag(this).addParams("id", id).url("https://campus.example:8096/SchoolService.Api/api/Out/Stadium").build().execute(new Callback<MeetingRoomDetail>() {

            @Override
            public MeetingRoomDetail parseNetworkResponse(Response response) throws Exception {
                return parseDetail(response);
            }

            public MeetingRoomDetail parseDetail(Response response) throws Exception {
                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<MeetingRoomDetail>() {
                }.getType(), false);
            }

            @Override
            public void onFailure(int code, Call call, Exception e) {
                showToast("网络连接失败");
            }


            @Override
            public void onSuccess(MeetingRoomDetail meetingRoomDetail) {
                showDetail(meetingRoomDetail);
            }

            public void showDetail(MeetingRoomDetail meetingRoomDetail) {
                // A null model skips every update, leaving the header empty and the list with no
                // adapter set by this activity.
                if (meetingRoomDetail != null) {

                    // The appointment count goes to onDataSize first; an empty list reports 0, yet
                    // the header below is still filled.
                    if (meetingRoomDetail.getList().size() == 0) {
                        onDataSize(0);
                    } else {
                        // Appointments are appended. clearData is what empties them.
                        appointments.addAll(meetingRoomDetail.getList());
                        onDataSize(meetingRoomDetail.getList().size());
                    }
                    MeetingRoomDetail.MeetingRoomDetailBean detail = meetingRoomDetail.getDetail();
                    // The room's main image is loaded center-cropped into the face image.
                    Glide.with(MeetingRoomDetailActivity.this).load(detail.getMainImageT()).centerCrop().into(faceImage);
                    nameText.setText(detail.getStadiumName());
                    positionText.setText("场馆位置：" + detail.getStadiumAddress());
                    capacityText.setText("容纳人数：" + detail.getCapacity() + "人");
                    managerText.setText("管理人员：" + detail.getManagerName());
                    stadiumNoText.setText("场馆编号：" + detail.getStadiumNo());
                    tv_content.setText(detail.getStadiumDesc());
                    // The adapter is attached only after appointments has been filled, so its
                    // first getItemCount already counts the new rows.
                    listView.setAdapter(new AppointmentUserAdapter());
                    // title stays null until a successful response, so a tap on the subscribe
                    // image before then passes a null title extra.
                    title = detail.getStadiumName();
                }
            }

            @Override
            public void clearData() {
                appointments.clear();
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_sub) {
            startActivity(new Intent(this, MeetingtimeChooseActivity.class).putExtra("id", id).putExtra("title", title));
        }
    }


    public class AppointmentUserAdapter extends BaseReAdapter {

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_time_man);
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            holder.setText(R.id.tv_time, appointments.get(position).getAppointTime());
            holder.setText(R.id.tv_person, "预约人：" + appointments.get(position).getAppointmentUserName());
        }

        @Override
        public int getItemCount() {
            // Returns the size; 0 while no appointments have arrived.
            if (appointments.size() > 0) {
                return appointments.size();
            }
            return 0;
        }
    }


}
