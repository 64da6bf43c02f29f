/*
 * Shows one training course's detail screen. The course id comes from the intent extras, refresh
 * fetches the course detail from the course API, and the first successful load attaches a two-page
 * ViewPager (summary page and chapter list) to the TabLayout, loads the thumbnail and re-spaces
 * the tabs. The fetched CourseAllDetail is kept in courseDetail, which both pages and the collect
 * button read, so the button ignores taps until it is set. A collect tap switches the icon at
 * once, posts to the Collects endpoint, and redraws the icon from the stored flag when the request
 * ends. The chapter page calls generateData to turn the chapters and their periods into rows for
 * the expandable adapter.
 */
package ralneLix.activity;

import ralneLix.expodeAdapter.ExCourseClassAdapter;
import ralneLix.model.CourseAllDetail;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.reflect.TypeToken;
import com.jg.zjwx.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okHttp.OkHttpModel;
import okHttp.OkHttpUtils;
import okHttp.callback.Callback;
import okHttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Response;

import other.LoadingDialog;

import utils.ActivityUtils;

public class TDCourseDetailActivity extends BaseActivity {
    public static final int COURSE_CHAPTERID_PROGRESS = 2333;
    TabLayout tabLayout;
    ViewPager viewPager;
    private CourseAllDetail courseDetail;
    ImageView courseImage;
    ImageView collectImage;
    /**
     * Stays null until the first successful detail load; refresh checks it so the pager, tabs,
     * thumbnail and indicator are set up only once.
     */
    TDCourseDetailActivity.CourseAdapter courseAdapter;
    ExCourseClassAdapter chapterAdapter;
    RecyclerView mRecyclerView;
    /**
     * True while a collect request is in flight; both request callbacks clear it, and the click
     * handler ignores taps while it is set, so requests never overlap.
     */
    boolean collecting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_td_course_detail);

        CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout)
                findViewById(R.id.collapsing_toolbar);
        toolbarLayout.setTitle("课程详情");

        // Both toolbar title colors are transparent, so the collapsing toolbar never shows its own
        // title; the tv_title TextView shows it instead.
        toolbarLayout.setExpandedTitleColor(Color.TRANSPARENT);
        toolbarLayout.setCollapsedTitleTextColor(Color.TRANSPARENT);
        toolbarLayout.setCollapsedTitleGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);


        viewPager = (ViewPager) findViewById(R.id.vp_course);
        tabLayout = (TabLayout) findViewById(R.id.tl_index);
        TextView title=(TextView) TDCourseDetailActivity.this.findViewById(R.id.tv_title);
        title.setText("课程详情");
        courseImage = (ImageView) findViewById(R.id.iv_course_detail);
        collectImage = (ImageView) findViewById(R.id.iv_collect);
        // A non-empty Id in the extra message is parsed as an int and stored as the courseId extra
        // that refresh reads. A non-numeric Id makes parseInt throw here. With an empty Id,
        // refresh uses any courseId extra already present, or 0.
        if(!TextUtils.isEmpty(ActivityUtils.getExtraIntentMsg(this).Id)){
            this.getIntent().putExtra("courseId", Integer.parseInt(ActivityUtils.getExtraIntentMsg(this).Id));
        }
        collectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the course details may not be loaded yet
                if (collecting || courseDetail == null) {
                    return;
                }
                collecting=true;
                // The icon shows the opposite of the stored state as immediate feedback, but the
                // stored flag stays unchanged until the server confirms.
                if (courseDetail.getTrainCourse().isIsCollected()) {
                    collectImage.setBackgroundResource(R.drawable.course_collect);
                }
                else {
                    collectImage.setBackgroundResource(R.drawable.course_collect_selected);
                }
                OkHttpUtils.postBody().tag(this).
                        requestBodyJson(OkHttpModel.getPostMap("CourseId",courseDetail.getTrainCourse().getId()+"")).
                        url("http://course.example:9800/api/TrainCourseCenter/Collects").build().execute(new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        onCollectResult(result);
                    }

                    @Override
                    public void onFailure(int code, Call call, Exception e) {
                        collecting=false;
                        // The stored flag was never changed, so redrawing from it undoes the
                        // switch made before the request.
                        if (courseDetail.getTrainCourse().isIsCollected()) {
                            collectImage.setBackgroundResource(R.drawable.course_collect_selected);
                        }
                        else {
                            collectImage.setBackgroundResource(R.drawable.course_collect);
                        }
                    }

                    public void onCollectResult(String result) {
                        // A response counts as success only if its text contains "成功". Only then
                        // is the stored collected flag inverted; the icon is redrawn from it either
                        // way.
                        collecting=false;
                        if(result!=null&&result.contains("成功")){
                            courseDetail.getTrainCourse().setIsCollected(!courseDetail.getTrainCourse().isIsCollected());
                        }
                        if (courseDetail.getTrainCourse().isIsCollected()) {
                            collectImage.setBackgroundResource(R.drawable.course_collect_selected);
                        }
                        else {
                            collectImage.setBackgroundResource(R.drawable.course_collect);
                        }
                    }
                });
            }
        });
        // The pager is not attached here; refresh attaches it once the detail arrives, because
        // both pages read courseDetail.
        refresh();

        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(Color.parseColor("#808080"), Color.RED);
        tabLayout.setSelectedTabIndicatorColor(Color.RED);
    }

    /**
     * Sends a GET with the courseId extra as CourseId, defaulting to 0 when the extra is missing.
     * parseNetworkResponse turns the body into a CourseAllDetail before onSuccess runs. The
     * loading dialog is cancelled on success and on failure.
     */
    public void refresh() {
        OkHttpUtils.get().tag(this).
                addParams("CourseId", ""+this.getIntent().getIntExtra("courseId", 0)).
                url("http://course.example:9800/api/TrainCourseCenter/TrainCourseDetails").build().execute(new Callback<CourseAllDetail>() {
            @Override
            public void onSuccess(CourseAllDetail result) {
                onDetailLoaded(result);
            }

            @Override
            public CourseAllDetail parseNetworkResponse(Response response) throws Exception {
                return parseDetailResponse(response);
            }

            public CourseAllDetail parseDetailResponse(Response response) throws Exception {
                return OkHttpModel.getInstance().
                        getModelfromResponse(false, response, new TypeToken<CourseAllDetail>() {}.getType(), false);
            }

            @Override
            public void onFailure(int code, Call call, Exception e) {
                LoadingDialog.cancel();
            }

            // A null result only cancels the dialog and keeps any earlier courseDetail. Later
            // successful loads replace courseDetail and redraw the collect icon, but pages that
            // are already built keep the text they were created with.
            public void onDetailLoaded(CourseAllDetail courseDetail) {
                LoadingDialog.cancel();
                if (courseDetail != null) {
                    TDCourseDetailActivity.this.courseDetail = courseDetail;
                    if (courseAdapter == null) {
                        viewPager.setAdapter(courseAdapter = new CourseAdapter());
                        tabLayout.setupWithViewPager(viewPager);
                        Glide.with(TDCourseDetailActivity.this).
                                        load(TDCourseDetailActivity.this.courseDetail.getTrainCourse().getThumb()).
                                        into(courseImage);
                        // Posted to a later turn of the main loop, so setIndicator runs after
                        // setupWithViewPager has filled the tab strip; 50 dip on each side.
                        tabLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                setIndicator(tabLayout, 50, 50);
                            }
                        });
                    }

                    if (courseDetail.getTrainCourse().isIsCollected()) {
                        collectImage.setBackgroundResource(R.drawable.course_collect_selected);
                    }
                    else {
                        collectImage.setBackgroundResource(R.drawable.course_collect);
                    }

                }
            }
        });

    }

    /**
     * Requires courseDetail and mRecyclerView to be set, which instantiateItem does before calling
     * it. Each chapter gets its periods added as sub-items, and only the chapters go into the
     * top-level list, so the adapter can expand and collapse them. expand(0) opens the first
     * chapter. An empty chapter list sets no adapter, and the list stays blank.
     */
    public void generateData() {
        List<CourseAllDetail.ResultArrBean> dataArray = this.courseDetail.getResultArr();
        if (dataArray.size() > 0) {
            List<MultiItemEntity> mData = new ArrayList<>();
            for (int i = 0; i < dataArray.size(); i++) {
                CourseAllDetail.ResultArrBean rArrBean = courseDetail.getResultArr().get(i);

                for(int l=0;l<courseDetail.getResultArr().get(i).getPeriodArr().size();l++){
                    rArrBean.addSubItem(courseDetail.getResultArr().get(i).getPeriodArr().get(l));
                }

                mData.add(rArrBean);
            }
            this.chapterAdapter = new ExCourseClassAdapter(mData,this);
            mRecyclerView.setAdapter(chapterAdapter);
            chapterAdapter.expand(0);
        }
    }

    /**
     * Reaches the support library's private "slidingTabIndicator" field ("mTabStrip" before 28.x)
     * by reflection, so it depends on that field name. Each tab gets an equal share of the strip width and dip-based side margins.
     */
    @Override
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        Class<?> tabClass = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabClass.getDeclaredField("slidingTabIndicator");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }

        tabStrip.setAccessible(true);
        LinearLayout llTab = null;
        try {
            llTab = (LinearLayout) tabStrip.get(tabs);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Dip values are converted with the system display metrics; for example, 50 dip at density
        // 2.0 gives 100 px of margin on each side.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                leftDip, Resources.getSystem().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                rightDip, Resources.getSystem().getDisplayMetrics());

        for (int i = 0; i < llTab.getChildCount(); i++) {
            View child = llTab.getChildAt(i);
            // Padding is cleared so each tab's size comes only from its weight and the margins set
            // below.
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * Two fixed pages: position 0 is the course summary and position 1 is the chapter list. Both
     * read courseDetail, so the adapter is created only after the detail has loaded.
     */
    public class CourseAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "简介";
            }
            return "目录";
        }

        @Override
        public Object instantiateItem(final ViewGroup container, int position) {
            View contentView;
            // The summary page shows the title, summary, browse count and student count; the
            // study-progress label is given text but kept invisible.
            if (position == 0) {
                contentView = LayoutInflater.from(TDCourseDetailActivity.this).
                        inflate(R.layout.pager_course_detail, null);
                TextView courseName = (TextView) contentView.findViewById(R.id.tv_course_name);
                courseName.setText(courseDetail.getTrainCourse().getTitle());
                ((TextView) contentView.findViewById(R.id.tv_course_study)).setText("学习进度");
                ((TextView) contentView.findViewById(R.id.tv_course_study)).setVisibility(View.INVISIBLE);
                ((TextView) contentView.findViewById(R.id.tv_course_introduction)).setText(courseDetail.getTrainCourse().getSummary());
                ((TextView) contentView.findViewById(R.id.tv_course_browse_num)).
                        setText(courseDetail.getTrainCourse().getTrainCoursesTrainCourseAnalysisId().getBrowseNum());
                ((TextView) contentView.findViewById(R.id.tv_tudents_num)).setText(
                        courseDetail.getTrainCourse().getTrainCoursesTrainCourseAnalysisId().getStudentNum());
            } else {//(position == 1)
                contentView = LayoutInflater.from(TDCourseDetailActivity.this).
                        inflate(R.layout.pager_course_detail_2, null);
                // mRecyclerView must be assigned before generateData, which sets the chapter
                // adapter on it.
                mRecyclerView=(RecyclerView) contentView.findViewById(R.id.rv_courselist);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                generateData();
            }
            // The page view is added and also returned as the page key, which isViewFromObject
            // matches by identity.
            container.addView(contentView);
            return contentView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }
    }
}
