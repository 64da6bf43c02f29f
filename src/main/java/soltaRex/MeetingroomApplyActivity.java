/*
 * Lists the rooms that can be applied for and routes to the screens around them. The
 * CommonListView loads from the List endpoint with no extra parameters, and its callback appends
 * parsed rooms into rooms, which MeetingRoomAdapter binds by position. Each row's image opens
 * MeetingRoomDetailActivity and its apply button opens MeetingtimeChooseActivity, both keyed by
 * the room's stadium id. The tv_my button opens MeetingRoomApprovalActivity with the user's own
 * applications.
 */
package soltaRex;

import soltaRex.model.RoomListModel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jg.zjwx.R;

import customView.BaseReAdapter;
import customView.BaseReViewHolder;
import customView.CommonListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okHttp.OkHttpModel;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class MeetingroomApplyActivity extends BaseActivity implements View.OnClickListener {
    CommonListView listView;
    TextView myButton;
    /**
     * Rows shown by MeetingRoomAdapter; appended by the list callback and emptied by its
     * clearData.
     */
    List<RoomListModel> rooms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meetingroom_apply);
        listView = (CommonListView) findViewById(R.id.cl_main);
        myButton = (TextView) findViewById(R.id.tv_my);
        myButton.setOnClickListener(this);
        listView.setAdapter(new MeetingRoomAdapter());
        listView.setSwipeAble(false);
        // An empty map, so the room list request carries no filter.
        HashMap<String, String> params = new HashMap<>();
        listView.setDataPushAble(true, "https://campus.example:8096/SchoolService.Api/api/Out/Stadium/List", params, false, new Callback<List<RoomListModel>>() {

            @Override
            public List<RoomListModel> parseNetworkResponse(Response response) throws Exception {
                return parseRooms(response);
            }

            public List<RoomListModel> parseRooms(Response response) throws Exception {
                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<List<RoomListModel>>() {
                }.getType(), true);
            }


            @Override
            public void onFailure(int code, Call call, Exception e) {
                showToast("网络连接失败");
            }

            @Override
            public void onSuccess(List<RoomListModel> models) {
                addRooms(models);
            }

            public void addRooms(List<RoomListModel> roomListModels) {
                // A null result is ignored with no onDataSize call at all, unlike an empty list,
                // which reports 0.
                if (roomListModels != null) {
                    if (roomListModels.size() == 0) {
                        onDataSize(0);
                    } else {
                        // Rooms are appended. clearData is what empties them before a reload.
                        rooms.addAll(roomListModels);
                        // Reports this page's size, not the total: a page of 8 reports 8 even when
                        // rooms already held 8 from an earlier page.
                        onDataSize(roomListModels.size());
                    }
                }
            }

            @Override
            public void clearData() {
                rooms.clear();
            }
        });
    }

    public class MeetingRoomAdapter extends BaseReAdapter {

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Two click targets per row, each looking up the room in rooms at the clicked position
            // at the moment of the tap.
            return new BaseReViewHolder(parent, R.layout.item_meetingroom_apply).setViewClickListener(R.id.iv_face, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View view, int position) {
                    Intent intent = new Intent(MeetingroomApplyActivity.this, MeetingRoomDetailActivity.class).putExtra("id", rooms.get(position).getStadiumId());
                    startActivity(intent);
                }
            }).setViewClickListener(R.id.tv_apply, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View view, int position) {
                    // The room name goes along as title, the same extra MeetingRoomDetailActivity
                    // sends when opening this screen.
                    Intent intent = new Intent(MeetingroomApplyActivity.this, MeetingtimeChooseActivity.class).putExtra("id", rooms.get(position).getStadiumId()).putExtra("title", rooms.get(position).getStadiumName());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            holder.setText(R.id.tv_title, rooms.get(position).getStadiumName());
            holder.setText(R.id.tv_num, "可容纳" + rooms.get(position).getCapacity() + "人");
            // Loads each row's main image center-cropped into its iv_face view.
            Glide.with(MeetingroomApplyActivity.this).load(rooms.get(position).getMainImageT()).centerCrop().into(holder.getImageView(R.id.iv_face));
        }

        @Override
        public int getItemCount() {

            if (rooms.size() > 0) {
                return rooms.size();
            }

            return 0;
        }
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_my) {
            startActivity(new Intent(this, MeetingRoomApprovalActivity.class));
        }
    }
}
