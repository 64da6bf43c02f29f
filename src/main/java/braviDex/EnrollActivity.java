/*
 * Lists the content of one fixed column with a thumbnail, title and subheading per row, and opens
 * a tapped row's page in UrlWebAcitivity. getData shows a loading dialog, then passes the request
 * URL, query map and callback to the CommonListView. The callback parses the body into an
 * ErollModel, adds its results to items and reports the count through onDataSize. EnrollAdapter
 * reads those same items by position, and every change to items goes through the callback.
 */
package braviDex;

import braviDex.model.ErollModel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import java.util.Map;

import okHttp.OkHttpModel;

import okhttp3.Call;
import okhttp3.Response;

import other.LoadingDialog;

/**
 * 招生简章
 */
public class EnrollActivity extends BaseActivity {
    CommonListView listView;
    EnrollAdapter adapter;
    /**
     * Backing list for the adapter. The callback appends each loaded page here and empties it in
     * clearData, and every adapter method reads it by position.
     */
    List<ErollModel.ResultBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll);
        listView = (CommonListView) findViewById(R.id.cl_main);
        adapter = new EnrollAdapter();
        listView.setAdapter(adapter);
        getData();
    }

    public void getData() {
        // The loading dialog stays up until handleModel or onFailure runs; both call
        // LoadingDialog.cancel.
        LoadingDialog.show(this, "加载数据请稍候", false);
        // ColumnId fixes the column; pageIndex 1 and pageSize 10 ask for the first ten items.
        Map<String, String> map = new HashMap<>();
        map.put("ColumnId", "5d1c0c76-1ea1-4654-8083-67f6d6a59270");
        map.put("IsApp", "true");
        map.put("pageIndex", "1");
        map.put("pageSize", "10");
        listView.setDataPushAble(false, "https://school.example:8096/WebSiteApi/api/content/getcontentbycolumn",
                map, true, new okHttp.callback.Callback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleModel((ErollModel) response);
                    }

                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        return parseModel(response);
                    }

                    public ErollModel parseModel(Response response) throws Exception {
                        // Gson deserialises the body into an ErollModel through the TypeToken; any
                        // exception thrown here propagates out of parseNetworkResponse.
                        return OkHttpModel.getInstance().getModelfromResponse(false, response,
                                new TypeToken<ErollModel>() {
                                }.getType(), false);
                    }

                    @Override
                    public void onFailure(int statusCode, Call call, Exception e) {
                        LoadingDialog.cancel();
                        BaseActivity.showToast("网络连接失败！");
                    }

                    // The dialog is cancelled first, so it closes on both branches. A null model
                    // reports 0 and leaves items alone, while a page of 7 results is appended and
                    // reported as 7.
                    public void handleModel(ErollModel response) {
                        LoadingDialog.cancel();
                        if (response == null) {
                            onDataSize(0);
                        } else {
                            items.addAll(response.getResult());
                            onDataSize(response.getResult().size());
                        }
                    }
                    @Override
                    public void clearData() {
                        // Empties the list the adapter reads, so getItemCount then returns 0.
                        items.clear();
                    }
                });
    }

    public class EnrollAdapter extends BaseReAdapter {
        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseReViewHolder holder = new BaseReViewHolder(parent, R.layout.item_enroll);
            return holder.setViewClickListener(R.id.rl_main, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View v, int position) {
                    // The page address is the site root plus the item's relative content URL,
                    // passed under the extra key "url".
                    Intent intent = new Intent(EnrollActivity.this, UrlWebAcitivity.class)
                            .putExtra("url", "https://school.example:8096/" + items.get(position).getContentUrl());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            // Rows here bind only the image, title and subheading; no publish date is shown,
            // unlike the cooperation list.
            ImageView face = holder.getImageView(R.id.iv_face);
            Glide.with(EnrollActivity.this).load("https://school.example:8096/" + items.get(position).getImgPath()).into(face);
            holder.setText(R.id.tv_title, items.get(position).getTitle());
            holder.setText(R.id.tv_detail, items.get(position).getSubHead());
        }

        @Override
        public int getItemCount() {
            // Both branches return items.size(), so an empty list gives 0 rows.
            if (items.size() > 0) {
                return items.size();
            } else {
                return 0;
            }
        }
    }
}
