/*
 * Shows three tabbed lists: internship posts, employment policy articles and recruitment guide
 * articles. WorkAdapter builds one CommonListView per tab on first use and caches it in pageViews.
 * Each list view gets a request address, paging parameters and a Callback that parses the reply
 * and appends rows to practiceList, newsList or columnList. PracticeAdapter and NewsAdapter read
 * those same lists by position, so a tap finds its row there. Tapping a post opens
 * PracticeWorkActivity with its PostId; tapping an article opens UrlWebAcitivity at the server
 * root plus the article's content path.
 */
package braviDex;

import braviDex.model.ErollModel;
import braviDex.model.WorkPraticeModel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import customView.BaseReAdapter;
import customView.BaseReViewHolder;
import customView.CommonListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okHttp.OkHttpModel;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class WorkActivity extends BaseActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    /**
     * One slot per tab, indexed by pager position 0 to 2. A slot stays null until that tab is
     * first instantiated and afterwards holds its list view for reuse.
     */
    View[] pageViews = new View[3];
    //实习数据源
    List<WorkPraticeModel> practiceList = new ArrayList<>();
    //就业政策数据源
    List<ErollModel.ResultBean> newsList = new ArrayList<>();
    //招聘指南数据源
    List<ErollModel.ResultBean> columnList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        viewPager = (ViewPager) findViewById(R.id.vp);
        viewPager.setAdapter(new WorkAdapter());
        tabLayout = (TabLayout) findViewById(R.id.tl_index);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#3296fa"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3296fa"));
        // Tab labels come from WorkAdapter.getPageTitle, and selecting a tab moves the pager to
        // the same position.
        tabLayout.setupWithViewPager(viewPager);
    }


    public class WorkAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Must match the length of pageViews and the branches of instantiateItem and
            // getPageTitle; position 2 takes the default branch in both.
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A tab built earlier comes back from the cache with its rows and skips the whole
            // setup block below, including the request settings. Only a null slot is built and
            // configured.
            CommonListView commonListView = (CommonListView) pageViews[position];
            if (commonListView == null) {
                commonListView = new CommonListView(WorkActivity.this);
                commonListView.setAdapter(new PracticeAdapter());
                commonListView.setSwipeAble(true);
                //获取数据
                Map<String, String> map = new HashMap<>();
                // Every tab's request starts with page 1 and a pageSize of 10.
                map.put("page", "1");
                map.put("pageSize", "10");
                switch (position) {
                    case 0:
                        // Internship posts are filtered by the signed-in user's school id.
                        map.put("SchoolId", GetUserInfo.getUserInfo().getSchoolId());
                        commonListView.setAdapter(new PracticeAdapter());
                        // CommonListView gets the address, the parameter map and this callback.
                        // Whatever parseNetworkResponse returns is what arrives in onSuccess,
                        // which is why onSuccess casts it to a list.
                        commonListView.setDataPushAble(false, "https://school.example:8096/PracticeEmployment.Api/api/PostRelease/QueryPost", map, true, new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response) throws Exception {
                                return parseWorkList(response);
                            }

                            List<WorkPraticeModel> parseWorkList(Response response) throws Exception {
                                Type type = new TypeToken<List<WorkPraticeModel>>() {
                                }.getType();
                                // Passes true as the last argument, where the single-object parses
                                // in this file pass false, and asks for a List type.
                                return OkHttpModel.getInstance().getModelfromResponse(false, response, type, true);
                            }

                            @Override
                            public void onFailure(int code, Call call, Exception e) {
                                // A failed request only shows a toast; practiceList stays as it
                                // was and onDataSize is not called.
                                showToast("网络连接失败！");
                            }

                            @Override
                            public void onSuccess(Object o) {
                                handleWorkList((List<WorkPraticeModel>) o);
                            }

                            // A null list is reported as zero new rows. Otherwise the rows are
                            // appended to practiceList and their count goes to onDataSize.
                            void handleWorkList(List<WorkPraticeModel> list) {
                                if (list == null) {
                                    onDataSize(0);
                                } else {
                                    practiceList.addAll(list);
                                    onDataSize(list.size());
                                }
                            }

                            @Override
                            public void clearData() {
                                // Empties only practiceList, the list PracticeAdapter reads, so
                                // rows appended afterwards start from position 0.
                                practiceList.clear();
                            }
                        });
                        break;
                    case 1:
                        // Tab 1 asks the content endpoint for one fixed column id; the default tab
                        // calls the same endpoint with a different column id.
                        map.put("ColumnId", "fb3029a0-73ee-4af4-8814-c5adddd44e77");
                        map.put("IsApp", "true");
                        // NewsAdapter type 0 reads newsList, the list this callback fills. The
                        // two-column grid replaces the layout manager for the article cards.
                        commonListView.setAdapter(new NewsAdapter(0));
                        commonListView.setLayoutManager(new GridLayoutManager(WorkActivity.this, 2));
                        commonListView.setDataPushAble(false, "https://school.example:8096/WebSiteApi/api/content/getcontentbycolumn", map, true, new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response) throws Exception {
                                return parseErollModel(response);
                            }

                            ErollModel parseErollModel(Response response) throws Exception {
                                Type type = new TypeToken<ErollModel>() {
                                }.getType();
                                return OkHttpModel.getInstance().getModelfromResponse(false, response, type, false);
                            }

                            @Override
                            public void onFailure(int code, Call call, Exception e) {
                                showToast("网络连接失败！");
                            }

                            @Override
                            public void onSuccess(Object o) {
                                handleErollModel((ErollModel) o);
                            }

                            // A missing model or an empty list reports zero rows and newsList is
                            // left as it is.
                            void handleErollModel(ErollModel erollModel) {
                                if (erollModel == null || erollModel.getResult().size() == 0) {
                                    onDataSize(0);
                                } else {
                                    newsList.addAll(erollModel.getResult());
                                    onDataSize(erollModel.getResult().size());
                                }
                            }

                            @Override
                            public void clearData() {
                                newsList.clear();
                            }
                        });
                        break;
                    default:
                        map.put("ColumnId", "900b4128-783f-47c4-aed7-6d593f1fce06");
                        map.put("IsApp", "true");
                        commonListView.setAdapter(new NewsAdapter(1));
                        commonListView.setLayoutManager(new GridLayoutManager(WorkActivity.this, 2));
                        commonListView.setDataPushAble(false, "https://school.example:8096/WebSiteApi/api/content/getcontentbycolumn", map, true, new Callback() {
                            @Override
                            public Object parseNetworkResponse(Response response) throws Exception {
                                return parseErollModel(response);
                            }

                            ErollModel parseErollModel(Response response) throws Exception {
                                Type type = new TypeToken<ErollModel>() {
                                }.getType();
                                return OkHttpModel.getInstance().getModelfromResponse(false, response, type, false);
                            }

                            @Override
                            public void onFailure(int code, Call call, Exception e) {
                                showToast("网络连接失败！");
                            }

                            @Override
                            public void onSuccess(Object o) {
                                handleErollModel((ErollModel) o);
                            }

                            // Follows the same rule as the tab-1 handler, but rows go into
                            // columnList, the list NewsAdapter reads for type 1.
                            void handleErollModel(ErollModel erollModel) {
                                if (erollModel == null || erollModel.getResult().size() == 0) {
                                    onDataSize(0);
                                } else {
                                        columnList.addAll(erollModel.getResult());
                                    onDataSize(erollModel.getResult().size());
                                }
                            }

                            @Override
                            public void clearData() {
                                columnList.clear();
                            }
                        });
                }
            }
            // A view taken from the cache may still belong to a container. It is detached first
            // because ViewGroup.addView throws when the child already has a parent.
            if (commonListView.getParent() != null) {
                container.removeView(commonListView);
            }
            pageViews[position] = commonListView;
            container.addView(commonListView);
            return commonListView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Takes the view off the pager but leaves it in pageViews, so the next instantiateItem
            // for this position reuses it.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "实习信息";
                case 1:
                    return "就业政策";
                default:
                    return "招聘指南";
            }
        }

    }


    /**
     * type chooses the data list. For binding and counting, 0 means newsList and any other value
     * means columnList, while onCreateViewHolder builds holders only for 0 and 1.
     */
    class NewsAdapter extends BaseReAdapter {

        int type = 0;

        public NewsAdapter(int type) {
            this.type = type;
        }

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (type) {
                case 0:
                    // The row is looked up in newsList by position at click time. The address is
                    // the server root followed by getContentUrl, so a content path "a/b.html"
                    // becomes root + "a/b.html". No TeacherId extra is sent.
                    return new BaseReViewHolder(parent, R.layout.item_safe).setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                        @Override
                        public void onClick(View v, int position) {
                            Intent intent = new Intent(WorkActivity.this, UrlWebAcitivity.class).putExtra("url", "https://school.example:8096/"+newsList.get(position).getContentUrl());
                            startActivity(intent);
                        }
                    });
                case 1:
                    return new BaseReViewHolder(parent, R.layout.item_safe).setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                        @Override
                        public void onClick(View v, int position) {
                            Intent intent = new Intent(WorkActivity.this, UrlWebAcitivity.class).putExtra("url", "https://school.example:8096/"+columnList.get(position).getContentUrl());
                            startActivity(intent);
                        }
                    });
            }
            return null;
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            if (type == 0) {
                // The model's image path is relative, so the server root is put in front of it
                // before Glide loads it into iv_face.
                Glide.with(WorkActivity.this).load("https://school.example:8096/"+newsList.get(position).getImgPath()).into(holder.getImageView(R.id.iv_face));
                holder.setText(R.id.tv_title, newsList.get(position).getTitle());
                holder.setText(R.id.tv_date, newsList.get(position).getPublishDate());
            } else {
                Glide.with(WorkActivity.this).load("https://school.example:8096/"+columnList.get(position).getImgPath()).into(holder.getImageView(R.id.iv_face));
                holder.setText(R.id.tv_title, columnList.get(position).getTitle());
                holder.setText(R.id.tv_date, columnList.get(position).getPublishDate());
            }
        }

        @Override
        public int getItemCount() {
            // Returns the size of the list chosen by type; an empty list gives 0.
            if (type == 0) {
                if (newsList.size() > 0) {
                    return newsList.size();
                } else {
                    return 0;
                }
            } else {
                if (columnList.size() > 0) {
                    return columnList.size();
                } else {
                    return 0;
                }
            }
        }

    }


    public class PracticeAdapter extends BaseReAdapter {
        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_work_practice).setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View v, int position) {
                    // The detail screen is keyed only by the PostId of the row at the clicked
                    // position.
                    Intent intent = new Intent(WorkActivity.this, PracticeWorkActivity.class).putExtra("PostId", practiceList.get(position).getPostId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            holder.setText(R.id.tv_title, practiceList.get(position).getPostName());
            LinearLayout ll_labels = (LinearLayout) holder.getView(R.id.ll_labels);
            // A row with neither label must not keep the labels of the row it was used for before.
            ll_labels.removeAllViews();
            // Labels follow the order of these two checks. Example: an emolument of "面议" and a
            // number of 5 give two labels, "面议" then "招聘5人". A null emolument and a number of 0
            // give none.
            if (practiceList.get(position).getEmolument() != null) {
                ll_labels.removeAllViews();
                View view = LayoutInflater.from(WorkActivity.this).inflate(R.layout.item_work_labels, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                ll_labels.addView(view, layoutParams);
                TextView label = (TextView) view.findViewById(R.id.tv_label);
                label.setText(practiceList.get(position).getEmolument());
            }
            // The head-count label appears only for a positive number. It follows the salary label
            // when one was added.
            if (practiceList.get(position).getNumber() > 0) {
                if (practiceList.get(position).getEmolument() == null) {
                    ll_labels.removeAllViews();
                }
                View view = LayoutInflater.from(WorkActivity.this).inflate(R.layout.item_work_labels, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.CENTER;
                ll_labels.addView(view, layoutParams);
                TextView label = (TextView) view.findViewById(R.id.tv_label);
                label.setText("招聘" + practiceList.get(position).getNumber() + "人");
            }
            // Company name and release date fill the remaining text fields whatever labels were
            // added.
            holder.setText(R.id.tv_company, practiceList.get(position).getUnitName());
            holder.setText(R.id.tv_data, practiceList.get(position).getReleaseDate());
        }

        @Override
        public int getItemCount() {
            if (practiceList.size() > 0) {
                return practiceList.size();
            } else {
                return 0;
            }
        }
    }


}
