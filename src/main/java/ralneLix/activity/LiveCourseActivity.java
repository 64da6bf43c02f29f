/*
 * Shows a paged, two-column grid of courses that can be narrowed by category tabs. initView
 * fetches the category list to build the tabs and starts the first course load, and
 * GetNewCourseList requests one page of 10 courses for a category and appends the reply to
 * courses, which LiveCourseAdapter reads directly. Pull-to-refresh and a tab tap set page to 1 and
 * hasMore to true before calling GetNewCourseList, while reaching the end of the list calls it
 * with the current page. The four fields page, hasMore, loading and typeId are shared by all of
 * these paths.
 */
package ralneLix.activity;

import ralneLix.model.CourseBessInfo;
import ralneLix.model.CourseClassified;
import ralneLix.model.CourseListGetInfo;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.jg.zjwx.R;

import customView.CardCouseView;

import java.util.ArrayList;
import java.util.List;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

import utils.SystemBarTintManager;

public class LiveCourseActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Category reply as kept after the Id 0 entry is inserted at its front.
     */
    CourseClassified courseClassified;
    TabLayout categoryTabs;
    SwipeRefreshLayout refreshLayout;
    RecyclerView courseList;
    GridLayoutManager layoutManager;
    LiveCourseAdapter adapter;

    /**
     * Backing list of LiveCourseAdapter; replaced by a page 1 reply and extended by later pages.
     */
    List<CourseBessInfo> courses = new ArrayList<CourseBessInfo>();
    /**
     * Next page to request, starting at 1; it is advanced only after a non-null accepted reply, so
     * a failed or null load leaves it where it was.
     */
    int page = 1;
    /**
     * Cleared once a reply is null or reports a count below 10; while false, scrolling to the end
     * starts no request.
     */
    boolean hasMore = true;
    /**
     * Set while a course request is pending so the scroll listener does not start another; cleared
     * on failure or when a reply is accepted.
     */
    boolean loading = false;
    /**
     * Category of the most recent course request; 0 is the category of the leading tab added to
     * the category list.
     */
    int typeId = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_course);
        initView();
    }

    protected void initView() {
        SystemBarTintManager.setTitleActivity((ViewGroup) findViewById(R.id.fl_statusbar), this, R.color.title_bg);

        categoryTabs = (TabLayout) findViewById(R.id.tl_livecourse);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_livecourse);
        courseList = (RecyclerView) findViewById(R.id.rv_livecourse);

        categoryTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        categoryTabs.setTabTextColors(Color.parseColor("#88ffffff"),Color.WHITE);
        categoryTabs.setSelectedTabIndicatorColor(Color.RED);
        refreshLayout.setColorSchemeColors(Color.RED);
        refreshLayout.setOnRefreshListener(this);

        // Two columns, scrolling vertically.
        layoutManager = new GridLayoutManager(this,2,GridLayoutManager.VERTICAL,false);
        courseList.setLayoutManager(layoutManager);
        adapter = new LiveCourseAdapter();
        courseList.setAdapter(adapter);
        // Posted so the spinner is turned on once the view is attached; the first load asks for
        // typeId 0.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                GetNewCourseList(typeId);
            }
        });
        courseList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (hasMore && !loading){
                    // The end is reached when the visible extent plus the scroll offset covers the
                    // whole range; e.g. range 2000, extent 800 and offset 1200 give 2000 >= 2000,
                    // which loads the next page of the current category.
                    if (recyclerView.computeVerticalScrollExtent() + recyclerView
                            .computeVerticalScrollOffset() >= recyclerView
                            .computeVerticalScrollRange()) {
                        GetNewCourseList(typeId);
                    }
                }

                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // The category list is fetched once, alongside the first course load; on failure only the
        // spinner is stopped and no tabs are built.
        OkHttpUtils.get().tag(this)
                .url("http://courses.example:9800/api/TrainCourseCategories")
                .build()
                .execute(new Callback() {
                    @Override
                    public void onSuccess(Object response) {
                        showCourseCategories((CourseClassified) response);
                    }

                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        return parseCategories(response);
                    }

                    public CourseClassified parseCategories(Response response) throws Exception {
                        return OkHttpModel.getInstance().getModelfromResponse(false,response, new TypeToken<CourseClassified>(){}.getType(), false);
                    }

                    @Override
                    public void onFailure(int code, Call call, Exception e) {
                        showToast("网络连接失败，请稍后重试");
                        refreshLayout.setRefreshing(false);
                    }

                    public void showCourseCategories(CourseClassified response){
                        refreshLayout.setRefreshing(false);
                        // A null reply leaves the tabs as they were.
                        if (response == null) {
                            return;
                        }

                        courseClassified = response;
                        categoryTabs.removeAllTabs();

                        // Putting an Id 0 entry first makes the first tab ask for typeId 0, the
                        // same category as the initial load.
                        courseClassified.arr.add(0,new CourseClassified.CourseTypeItem(0,"全部"));
                        for (int i = 0; i < courseClassified.arr.size(); i++){
                            CourseClassified.CourseTypeItem item = courseClassified.arr.get(i);
                            TabLayout.Tab tab = categoryTabs.newTab();
                            TextView tv = new TextView(LiveCourseActivity.this);
                            tv.setText(item.Name);
                            tv.setGravity(Gravity.CENTER);
                            tab.setTag(i);
                            tab.setCustomView(tv);
                            categoryTabs.addTab(tab);
                            // Captured per iteration so each tab's listener requests its own
                            // category.
                            final int id = item.Id;
                            ((ViewGroup)tv.getParent()).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    page = 1;
                                    hasMore = true;
                                    GetNewCourseList(id);
                                }
                            });
                        }

                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1 of the category that was last requested.
        page = 1;
        hasMore = true;
        GetNewCourseList(typeId);
    }

    public void GetNewCourseList(int categoryId){
        // Recorded before the request goes out, so showCourses can compare the reply's category
        // with the latest one.
        typeId = categoryId;
        loading = true;
        // The page this request asks for, captured so that showCourses can see whether a reset or
        // another accepted reply has changed page since it was sent.
        final int requestedPage = page;
        OkHttpUtils.get().tag(this)
                .addParams("page",page + "")
                .addParams("pageSize","10")
                .addParams("typeId",categoryId + "")
                .url("http://courses.example:9800/api/TrainCourseCenter")
                .build()
                .execute(new Callback() {
                    @Override
                    public void onSuccess(Object response) {
                        showCourses((CourseListGetInfo) response);
                    }

                    @Override
                    public Object parseNetworkResponse(Response response) throws Exception {
                        return parseCourses(response);
                    }

                    public CourseListGetInfo parseCourses(Response response) throws Exception {
                        return OkHttpModel.getInstance().getModelfromResponse(false,response, new TypeToken<CourseListGetInfo>(){}.getType(), false);
                    }

                    @Override
                    public void onFailure(int code, Call call, Exception e) {
                        showToast("网络连接失败！");
                        refreshLayout.setRefreshing(false);
                        // Only loading is cleared, not page, so the next scroll to the end asks
                        // for the same page again; the spinner is stopped now and once more 500 ms
                        // later.
                        loading = false;
                        refreshLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                refreshLayout.setRefreshing(false);
                            }
                        }, 500);
                    }

                    public void showCourses(CourseListGetInfo response){
                        // A reply to a request that a tab tap or refresh has since replaced is
                        // dropped.
                        if (categoryId != typeId || requestedPage != page) {
                            return;
                        }
                        loading = false;
                        refreshLayout.setRefreshing(false);
                        // A page 1 reply, as after a refresh or a tab tap, replaces the list;
                        // later pages append.
                        if (page == 1){
                            courses.clear();
                        }
                        // A null reply ends paging but keeps the items already shown.
                        if (response == null){
                            hasMore = false;
                        }else {
                            // Example: a reply with count 10 on page 1 adds its items and moves
                            // page to 2 with hasMore still true; a later reply with count 4 adds
                            // those and sets hasMore to false, so further scrolling loads nothing.
                            if (response.getCount() < 10){
                                hasMore = false;
                            }
                            courses.addAll(response.getArr());
                            page++;
                        }
                        adapter.notifyDataSetChanged();
                    }

                });
    }

    public class LiveCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View itemlayout = LayoutInflater.from(LiveCourseActivity.this).inflate(R.layout.item_comcouseview,parent,false);
            CourseViewHolder holder =  new CourseViewHolder(itemlayout);
            // Turns off clipping on the RecyclerView so an item's drawing may extend past its
            // bounds.
            parent.setClipChildren(false);
            holder.cardView.setClickable(true);
            // The borderless ripple foreground is resolved from the theme only on API 21 and up,
            // since getDrawable with a Theme argument needs that level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TypedValue typedValue = new TypedValue();
                getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, typedValue, true);
                holder.cardView.setForeground(getResources().getDrawable(typedValue.resourceId,getTheme()));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder is a CourseViewHolder, as onCreateViewHolder creates no other kind.
            CourseViewHolder couseholder = (CourseViewHolder) holder;
            couseholder.courseView.setinfo(courses.get(position));
        }

        @Override
        public int getItemCount() {
            // Also sets the list background on each call: transparent while the list is empty,
            // white and visible once it has items.
            if (courses.size() == 0){
                courseList.setBackgroundResource(R.color.transparent);
            }else {
                courseList.setBackgroundResource(R.color.white);
                courseList.setVisibility(View.VISIBLE);
            }
            return courses.size();
        }

        class CourseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
            CardView cardView;
            CardCouseView courseView;
            TextView timeView;
            public CourseViewHolder(View itemView) {
                super(itemView);
                cardView = (CardView) itemView.findViewById(R.id.cv_couse);
                courseView = (CardCouseView) itemView.findViewById(R.id.ccv_couse);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
            }

            @Override
            public void onClick(View view) {
                view.getId();
            }
        }
    }
}
