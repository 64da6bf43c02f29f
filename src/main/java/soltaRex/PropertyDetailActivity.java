/*
 * Loads one asset by the id in its launching Intent and shows its details and usage tracks.
 * onCreate binds the views, turns off swiping on the list view and calls getData(), which sends a
 * GET with assetId to the Asset endpoint. The callback parses a PropertyDetailModel, fills the
 * header labels and sets the status text and colour. When there are no tracks it hides the list
 * and its heading. Otherwise it appends the tracks to the tracks list and attaches a
 * PropertyAdapter that reads it.
 */
package soltaRex;

import soltaRex.model.PropertyDetailModel;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.jg.zjwx.R;

import customView.BaseReAdapter;
import customView.BaseReViewHolder;
import customView.CommonListView;

import java.util.ArrayList;
import java.util.List;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

public class PropertyDetailActivity extends BaseActivity {
    TextView sortView;
    TextView stateView;
    TextView nameView;
    TextView dateView;
    TextView departmentView;
    TextView numView;
    TextView useView;
    CommonListView listView;
    String id;
    List<PropertyDetailModel.TracksBean> tracks=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_detail);
        // id must be read before getData() runs, because it becomes the assetId parameter.
        id=getIntent().getStringExtra("id");
        sortView= (TextView) findViewById(R.id.tv_sort);
        nameView= (TextView) findViewById(R.id.tv_name);
        numView= (TextView) findViewById(R.id.tv_num);
        dateView= (TextView) findViewById(R.id.tv_date);
        departmentView= (TextView) findViewById(R.id.tv_depart);
        stateView = (TextView) findViewById(R.id.tv_state);
        listView= (CommonListView) findViewById(R.id.cl_main);
        useView = (TextView) findViewById(R.id.tv_use);
        listView.setSwipeAble(false);
        getData();
    }

    public void getData() {
        OkHttpUtils.get().
                tag(PropertyDetailActivity.this).
                addParams("assetId", id).url("https://school.example:8096/SchoolService.Api/api/Out/Asset").build().
                execute(new okHttp.callback.Callback<PropertyDetailModel>() {
                    @Override
                    public PropertyDetailModel parseNetworkResponse(Response response) throws Exception {
                        // The body is parsed into a single PropertyDetailModel object rather than
                        // a list.
                        return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<PropertyDetailModel>() {
                        }.getType(), false);
                    }

                    @Override
                    public void onSuccess(PropertyDetailModel detailData) {
                        showDetail(detailData);
                    }

                    @Override
                    public void onFailure(int statusCode, Call call, Exception e) {
                        showToast("网络连接失败");
                    }

                    public void showDetail(PropertyDetailModel detailData) {
                        // showDetail reads getDetail() and getTracks() without null checks, so
                        // both must be present in the parsed model.
                        sortView.setText(detailData.getDetail().getAssetTypeName());
                        nameView.setText(detailData.getDetail().getAssetName());
                        numView.setText(detailData.getDetail().getAssetNo());

                        dateView.setText(detailData.getDetail().getCreateTime());
                        departmentView.setText(detailData.getDetail().getDepartmentName());

                        // 0: available, 100: lent out, 200: under repair
                        switch (detailData.getDetail().getAssetStatus()) {
                            // A status outside these three cases matches no branch, so the label
                            // keeps the text and colour set by the layout.
                            case 0:
                                stateView.setTextColor(Color.parseColor("#15bc84"));
                                stateView.setText("可用");
                                break;
                            case 200:
                                stateView.setTextColor(Color.parseColor("#f25643"));
                                stateView.setText("报修");
                                break;
                            case 100:
                                stateView.setTextColor(Color.parseColor("#ffbd00"));
                                stateView.setText("已借出");
                                break;
                        }
                        // With no tracks, both the list and its heading view are hidden, and no
                        // adapter is ever attached.
                        if(detailData.getTracks().size()==0){
                            onDataSize(0);
                            listView.setVisibility(View.GONE);
                            useView.setVisibility(View.GONE);
                        }
                        if(detailData.getTracks().size()>0){
                            // Tracks are appended, and only clearData() empties them. The adapter
                            // is attached after filling, so it reads a populated list.
                            tracks.addAll(detailData.getTracks());
                            onDataSize(detailData.getTracks().size());
                            // A new PropertyAdapter is attached on each non-empty load.
                            listView.setAdapter(new PropertyAdapter());
                        }

                    }

                    @Override
                    public void clearData() {
                        tracks.clear();
                    }
                });
    }

    /**
     * Renders tracks with a fixed row layout and no click handling. Each row shows the person, the
     * operation type and the start and end times, each with a label prefix.
     */
    public class PropertyAdapter extends BaseReAdapter {

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_property_detail);
        }

        @Override
        public void onBindViewHolder(final BaseReViewHolder holder, final int position) {
            holder.setText(R.id.tv_name,"相关人员："+tracks.get(position).getUserName());
            holder.setText(R.id.tv_sort, "操作类型："+tracks.get(position).getUseTypeName());
            holder.setText(R.id.tv_begin_data,"起始时间："+tracks.get(position) .getStartTime());
            holder.setText(R.id.tv_end_data,"结束时间："+tracks.get(position) .getEndTime());
        }

        @Override
        public int getItemCount() {
            // Returns tracks.size(), which gives 0 when no tracks have been loaded.
            if (tracks.size() > 0) {
                return tracks.size();
            } else {
                return 0;
            }
        }
    }
}
