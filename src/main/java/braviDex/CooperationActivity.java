/*
 * Shows a list of content items for one fixed column and opens a tapped item in UrlWebAcitivity.
 * onCreate binds CooperationAdapter to the CommonListView, then getData hands the list view the
 * request URL, a query map and a callback. The callback parses each response into an ErollModel,
 * appends its results to items and reports the page size through onDataSize. The adapter reads
 * items by position both to bind rows and to build the click URL, so the adapter and the callback
 * share that one list.
 */
package braviDex;

import braviDex.model.ErollModel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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

/**
 * 校企合作
 */
public class CooperationActivity extends BaseActivity {
    /**
     * Receives the URL, query map and callback in getData, and shows the adapter's rows.
     */
    CommonListView listView;
    CooperationAdapter adapter;
    /**
     * Backing list for the adapter. The callback appends each loaded page here and empties it in
     * clearData, and every adapter method reads it by position.
     */
    List<ErollModel.ResultBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation);
        listView = (CommonListView) findViewById(R.id.cl_main);
        adapter = new CooperationAdapter();
        listView.setAdapter(adapter);
        getData();//获取数据
    }
    public void getData(){
        // Query parameters: ColumnId selects the column, and pageIndex 1 with pageSize 10 asks for
        // the first ten items.
        Map<String, String> map = new HashMap<>();
        map.put("ColumnId", "11044dff-e9df-4368-af16-1ad19f764a78");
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
                        BaseActivity.showToast("网络连接失败！");
                    }

                    // An empty result reports size 0 and leaves items unchanged; otherwise the
                    // page is appended, so with 10 rows already loaded and 6 more arriving, items
                    // holds 16 and onDataSize gets 6.
                    public void handleModel(ErollModel response) {
                        if (response.getResult().size() == 0) {
                            onDataSize(0);
                        } else {
                            items.addAll(response.getResult());
                            onDataSize(response.getResult().size());
                        }
                    }
                    @Override
                    public void clearData() {
                        items.clear();
                    }
                });
    }
    public class CooperationAdapter extends BaseReAdapter {
        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseReViewHolder holder = new BaseReViewHolder(parent, R.layout.item_cooperation);
            return holder.setViewClickListener(R.id.rl_main, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View v, int position) {
                    // The page address is the site root plus the item's relative content URL,
                    // passed under the extra key "url".
                    Intent intent = new Intent(CooperationActivity.this, UrlWebAcitivity.class)
                            .putExtra("url", "https://school.example:8096/" + items.get(position).getContentUrl());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            holder.setText(R.id.tv_title, items.get(position).getTitle());
            holder.setText(R.id.tv_data, items.get(position).getPublishDate());
            // Image paths are relative too, so the same root is prefixed before Glide loads the
            // image into iv_face.
            Glide.with(CooperationActivity.this).load("https://school.example:8096/" + items.get(position).getImgPath()).into(holder.getImageView(R.id.iv_face));
            holder.setText(R.id.tv_detail, items.get(position).getSubHead());
        }

        @Override
        public int getItemCount() {
           // Both branches return items.size(), so an empty list gives 0 rows.
           if(items.size() > 0)
           {
               return items.size();
           }else{
               return 0;
           }
        }
    }
}
