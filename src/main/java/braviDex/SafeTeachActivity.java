/*
 * Shows content items for one fixed column in a two-column grid, with pull-to-refresh and more
 * loading as the user scrolls. Loading is paged: page says which page to request next, hasMore
 * stops further loads once a short or null page arrives, and loading blocks a second request while
 * one is still in flight. initView starts the first load, onRefresh resets the paging state, and
 * the scroll listener calls loadData when the bottom is reached. handleModel clears items on page
 * 1, appends results, advances page and redraws the grid, and SafeAdapter reads items by position.
 */
package braviDex;

import braviDex.model.ErollModel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jg.zjwx.R;

import customView.BaseReAdapter;
import customView.BaseReViewHolder;

import java.util.ArrayList;
import java.util.List;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 安全教育
 */
public class SafeTeachActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    SafeAdapter adapter;
    List<ErollModel.ResultBean> items = new ArrayList<>();
    /**
     * The page to ask for next: starts at 1 and is set back to 1 on pull-to-refresh. handleModel
     * increments it after each non-null response.
     */
    int page = 1;
    /**
     * Turns false once a response is null or holds fewer than 10 results; onRefresh sets it back
     * to true.
     */
    boolean hasMore = true;
    /**
     * True from loadData until its callback runs, so scrolling cannot start an overlapping
     * request.
     */
    boolean loading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        initView();
    }
    protected void initView(){
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_main);
        recyclerView = (RecyclerView) findViewById(R.id.rv_main);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.RED);
        adapter = new SafeAdapter();
        // Two cards per row.
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (hasMore && (!loading)) {
                    // Extent plus offset reaching range means the visible window ends at the
                    // bottom of the content; for example, extent 800 plus offset 1200 meets range
                    // 2000.
                    if (recyclerView.computeVerticalScrollExtent() +
                            recyclerView.computeVerticalScrollOffset() >=
                            recyclerView.computeVerticalScrollRange()) {
                        loadData();
                    }
                }
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // Posted to the view's message queue, so the indicator is shown and the first page
        // requested once the layout is running.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                loadData();
            }
        });
    }
    @Override
    public void onRefresh() {
        // page and hasMore are reset here, but items is cleared only when the page-1 response
        // arrives, so the old rows stay visible until then.
        page = 1;
        hasMore = true;
        loadData();
    }
    private void loadData() {
        loading = true;
        // Hides the indicator as soon as a request starts; the delayed posts in the callback hide
        // it again.
        refreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        // The JSON body asks for the page held in page, 10 per page, of the column given by ColumnId.
        OkHttpUtils.postBody()
                .tag(this)
                .requestBodyJson(OkHttpModel.getPostMap("ColumnId", "b9e3d183-2a28-4cd9-a2ee-01c988adcbbd",
                        "IsApp", "true", "pageIndex", "" + page,
                        "pageSize", "" + 10))
                .url("https://school.example:8096/WebSiteApi/api/content/getcontentbycolumn")
                .build()
                .execute(new okHttp.callback.Callback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleModel((ErollModel) response);
                    }

                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        return parseModel(response);
                    }

                    public ErollModel parseModel(Response response) throws Exception {
                        return OkHttpModel.getInstance().getModelfromResponse(false, response,
                                new TypeToken<ErollModel>() {
                                }.getType(), false);
                    }

                    @Override
                    public void onFailure(int statusCode, Call call, Exception e) {
                        BaseActivity.showToast("网络连接失败！");
                        refreshLayout.setRefreshing(false);
                        loading = false;
                         // A second hide after 500 ms. loading was cleared above, so a later
                         // scroll to the bottom can try again.
                         refreshLayout.postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 refreshLayout.setRefreshing(false);
                             }
                         },500);
                    }
                    // Clears loading first, so the next scroll to the bottom can ask for the
                    // following page.
                    public void handleModel(ErollModel response) {
                        loading=false;
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        }, 500);
                        // Page 1 replaces the list instead of adding to it, which is how a refresh
                        // drops old rows.
                        if (page == 1) {
                            items.clear();
                        }
                        if (response == null) {
                            hasMore = false;
                        } else {
                            // Fewer than 10 results marks the last page: with pages of 10, 10 and
                            // 4, hasMore turns false after the third, page ends at 4 and items
                            // holds 24.
                            if (response.getResult().size() < 10) {
                                hasMore = false;
                            }
                            items.addAll(response.getResult());
                            page++;
                        }
                        // Redraws the grid after every response, even a null one.
                        adapter.notifyDataSetChanged();
                    }
                });

    }

    class SafeAdapter extends BaseReAdapter{
        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseReViewHolder holder = new BaseReViewHolder(parent, R.layout.item_safe);
            return holder.setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View v, int position) {
                    Intent intent = new Intent(SafeTeachActivity.this, UrlWebAcitivity.class)
                    .putExtra("url", "https://school.example:8096/" + items.get(position).getContentUrl());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            // The relative image path is prefixed with the site root before Glide loads it into
            // iv_face.
            Glide.with(SafeTeachActivity.this).load("https://school.example:8096/" + items.get(position).getImgPath()).into(holder.getImageView(R.id.iv_face));
            holder.setText(R.id.tv_title, items.get(position).getTitle());
            holder.setText(R.id.tv_date, items.get(position).getPublishDate());

        }


        @Override
        public int getItemCount() {
            // Both branches return items.size(), so an empty list gives 0 rows.
            if(items.size()>0)
            {
                return items.size();
            }else{
                return 0;
            }
        }
    }
}
