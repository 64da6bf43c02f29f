/*
 * Hosts a RecyclerView inside a SwipeRefreshLayout and loads pages of 10 with OkHttpUtils, either
 * as GET query parameters or as a JSON POST body. A wrapper Callback forwards parsing and results
 * to the caller's dataCallback and counts pages in onDataSize. A scroll listener requests the next
 * page at the bottom of the list while hasMore is set and nothing is loading. The initial load,
 * refresh and scroll loads all share loading, hasMore and pageIndex.
 */
package customView;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jg.zjwx.R;

import java.util.LinkedHashMap;
import java.util.Map;

import okHttp.OkHttpUtils;
import okHttp.callback.Callback;
import okHttp.request.RequestCall;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Paged list with pull-to-refresh. setDataPushAble sets the url, params and callback that refresh
 * reuses; a refresh before it only stops the spinner.
 */
public class CommonListView extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Set true just before each request and cleared in onSuccess and onFailure. It keeps scroll
     * events from starting a second load while one is in flight.
     */
    public boolean loading;
    RecyclerView recyclerView;
    ImageView noDataImage;
    String url;
    /**
     * The next page to request. It starts at 1 and rises in onDataSize after each page that
     * arrives while an adapter is set.
     */
    int pageIndex = 1;
    Map<String, String> params;
    boolean isGet;
    /**
     * Cleared when a page brings fewer than 10 items, or when loading is not paged.
     */
    boolean hasMore = true;
    RequestCall requestCall;
    /**
     * dataCallback is the caller's callback. callback is the wrapper that every request here
     * executes.
     */
    Callback dataCallback;
    Callback callback;
    RecyclerView.OnScrollListener mOnScrollListener;

    public CommonListView(Context context) {
        super(context);
        inflate(context, R.layout.item_commonlistview, this);
        recyclerView = (RecyclerView) findViewById(R.id.rvmain);
        setColorSchemeColors(Color.RED);
        noDataImage = (ImageView) findViewById(R.id.iv_nodata);
        setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public CommonListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.item_commonlistview, this);
        recyclerView = (RecyclerView) findViewById(R.id.rvmain);
        noDataImage = (ImageView) findViewById(R.id.iv_nodata);
        setColorSchemeColors(Color.RED);
        setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setIv_nodata(int ivNodata) {
        noDataImage.setImageResource(ivNodata);
    }

    public void setSwipeAble(boolean able) {
        setEnabled(able);
    }

    /**
     * Resets to page 1, clears the caller's data, shows the spinner and fires the first request.
     * dataCallback must be non-null. A non-null params map is kept by reference, so pageIndex and
     * pageSize are written into the caller's map.
     */
    public CommonListView setDataPushAble(boolean isGet, String url, Map<String, String> params, boolean loadMore
    ,Callback dataCallback) {
        pageIndex = 1;
        this.params = params;
        if (this.params == null)
            this.params = new LinkedHashMap<>();
        this.isGet = isGet;
        this.dataCallback = dataCallback;
        this.dataCallback.clearData();
        this.url = url;
        setRefreshing(true);
        hasMore = true;

        callback = new Callback() {
            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                return CommonListView.this.dataCallback.parseNetworkResponse(response);
            }

            @Override
            public void onFailure(int erroCode, Call call, Exception e) {
                loading = false;
                CommonListView.this.dataCallback.onFailure(erroCode,call,e);
                // After a failure the spinner is hidden 500 ms later.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRefreshing(false);
                    }
                },500);
            }

            @Override
            public void onSuccess(Object o) {
                loading = false;
                setRefreshing(false);
                // A page-1 result replaces the list rather than appending, which is how refresh
                // discards old rows.
                if (pageIndex == 1)
                    CommonListView.this.dataCallback.clearData();
                CommonListView.this.dataCallback.onSuccess(o);
            }

            @Override
            public void onDataSize(int size) {
                // Without an adapter nothing happens, and pageIndex does not advance. Example: 10
                // items keep hasMore and move pageIndex from 1 to 2, while 7 items clear hasMore.
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                    if (size < 10) {
                        hasMore = false;
                    }
                    // An empty page hides the RecyclerView and makes its background transparent. A
                    // non-empty page shows it on gray.
                    if (size != 0 && pageIndex != 0) {
                        recyclerView.setBackgroundResource(R.color.bg_gray);
                        recyclerView.setVisibility(VISIBLE);
                    } else {
                        recyclerView.setBackgroundResource(R.color.transparent);
                        recyclerView.setVisibility(GONE);
                    }
                    pageIndex++;

                }
            }
        };

        if (loadMore) {
            dataCallback.setChildCall(callback);
            this.params.put("pageIndex", pageIndex + "");
            this.params.put("pageSize", "10");
            // The listener is created once and reused by later paged calls. It reads the current
            // fields, so it always follows the latest url and params.
            if (mOnScrollListener == null) {
                mOnScrollListener = new RecyclerView.OnScrollListener(){

                    @Override
                    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                        // load the next page once the list is scrolled to the bottom
                        if (hasMore == true && !loading && (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()) >= recyclerView
                                .computeVerticalScrollRange()) {
                            // pageIndex was already advanced by onDataSize, so this requests the
                            // page after the last one received.
                            CommonListView.this.params.put("pageIndex", "" + pageIndex);
                            if (CommonListView.this.isGet) {
                                CommonListView.this.requestCall = OkHttpUtils.get().tag(CommonListView.this.getContext()).params(CommonListView
                                        .this.params).url(CommonListView.this.url).build();
                            } else {
                                CommonListView.this.requestCall = OkHttpUtils.postBody().tag(CommonListView.this.getContext()).requestBodyJson
                                        (CommonListView.this.params).url(CommonListView.this.url).build();
                            }
                            loading = true;
                            CommonListView.this.requestCall.execute(callback);
                        }
                        super.onScrolled(recyclerView, dx, dy);
                    }
                };
            }
            recyclerView.addOnScrollListener(mOnScrollListener);
        } else {
            // A non-paged load still sends pageIndex 1 and pageSize 10. It detaches the scroll
            // listener so no further pages are fetched.
            hasMore = false;
            dataCallback.setChildCall(callback);
            this.params.put("pageIndex", "" + pageIndex);
            this.params.put("pageSize", "10");
            recyclerView.removeOnScrollListener(mOnScrollListener);
        }

        // GET sends params as query parameters; otherwise they are serialized into a JSON request
        // body.
        if (isGet == true) {
            requestCall = OkHttpUtils.get().tag(getContext()).params(this.params).url(url).build();
        } else {
            requestCall = OkHttpUtils.postBody().tag(getContext()).requestBodyJson(this.params).url(url).build();
        }
        loading = true;
        requestCall.execute(callback);
        return this;
    }

    public void setAdapter(BaseReAdapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        return recyclerView.getAdapter();
    }

    @Override
    public void onRefresh() {
        // Before setDataPushAble there is nothing to reload.
        if (callback == null) { setRefreshing(false); return; }
        // The current rows stay on screen until the page-1 result arrives and onSuccess clears
        // them.
        pageIndex = 1;
        hasMore = true;
        if (params == null)
            params = new LinkedHashMap<>();
        params.put("pageIndex", "" + pageIndex);
        params.put("pageSize", "10");
        if (isGet == true) {
            requestCall = OkHttpUtils.get().tag(getContext()).params(params).url(url).build();
        } else {
            requestCall = OkHttpUtils.postBody().tag(getContext()).requestBodyJson(params).url(url).build();
        }
        loading = true;
        requestCall.execute(callback);
    }
}
