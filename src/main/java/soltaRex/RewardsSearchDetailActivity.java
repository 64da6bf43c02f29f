/*
 * Shows keyword search results in the same two-tab reward and punishment layout as
 * RewardsSearchActivity, which starts it with the pos, KeyWord and type extras. onCreate reuses
 * the activity_rewards_search layout, replaces the title, hides the search box and moves the pager
 * to the tab the search came from. TabAdapter builds each tab's CommonListView once and adds
 * KeyWord to that tab's request parameters. The Callback fills the rewards or punishments list,
 * and RecordAdapter binds rows from that list and opens details from it.
 */
package soltaRex;

import soltaRex.model.PunishListModel;
import soltaRex.model.RewardsLisModel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.jg.ted.utils.GetTeacherInfo;
import com.jg.zjwx.R;

import customView.BaseReAdapter;
import customView.BaseReViewHolder;
import customView.CommonListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okHttp.OkHttpModel;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class RewardsSearchDetailActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Built page views by tab position. They are reused by instantiateItem, so each tab's list and
     * first request are set up once.
     */
    View[] pageViews = new View[2];
    TextView tv_title;
    EditText searchEdit;

    String rewardsUrl;
    String punishUrl;
    int type;//0老师,1学生;
    /**
     * Search text from the KeyWord extra, sent as the KeyWord parameter on both tabs. If the extra
     * is missing, this stays null and is still put into the parameter map.
     */
    String keyWord;
    List<RewardsLisModel> rewards = new ArrayList<>();
    List<PunishListModel> punishments = new ArrayList<>();
    /**
     * Tab to open, from the pos extra. The default 0 is the rewards tab.
     */
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout as the search screen. The title is replaced and the search box
        // hidden below, which turns that layout into a results view.
        setContentView(R.layout.activity_rewards_search);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("搜索结果");
        tabLayout = findViewById(R.id.tl_index);
        // The extras are read before the adapter is attached, so keyWord is set before any page
        // builds its request parameters.
        pos = getIntent().getIntExtra("pos", 0);
        keyWord = getIntent().getStringExtra("KeyWord");
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(Color.parseColor("#3296fa"), Color.parseColor("#3296fa"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3296fa"));
        viewPager = findViewById(R.id.vp_main);
        viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        viewPager.setAdapter(new TabAdapter());
        tabLayout.setupWithViewPager(viewPager);
        // setIndicator is posted to the TabLayout's queue so that it runs after the current setup,
        // not while the tabs are still being created.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(tabLayout, 50, 50);
            }
        });
        // A missing extra gives 0.
        type = getIntent().getIntExtra("type", 0);
        // Type 0 selects the first endpoint pair; any other value selects the second.
        if (type == 0) {
            rewardsUrl = "https://api.example:8096/TeacherInfo.Api/api/Reward/QueryMobileRewards";
            punishUrl = "https://api.example:8096/TeacherInfo.Api/api/Punishment/QueryMobilePunishments";
        } else {
            rewardsUrl = "https://api.example:8096/StudentInfo.Api/api/StudentReward/QueryMobileRewards";
            punishUrl = "https://api.example:8096/StudentInfo.Api/api/StudentPunishment/QueryMobilePunishments";
        }
        searchEdit = findViewById(R.id.et_search);
        // The search box from the shared layout is hidden, because this screen only shows results
        // for the keyword it was given.
        searchEdit.setVisibility(View.GONE);
        // Opens on the tab the search came from: pos 1 shows punishments, and the default 0 shows
        // rewards.
        viewPager.setCurrentItem(pos);

    }

    /**
     * Uses the same build-once caching as the search screen's adapter: pages live in pageViews and
     * are only detached when destroyed.
     */
    public class TabAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            CommonListView view = (CommonListView) pageViews[position];
            if (view == null) {
                view = new CommonListView(RewardsSearchDetailActivity.this);
                view.setAdapter(new RecordAdapter(position));
                view.setSwipeAble(true);
                // Page 1 with 10 rows, the school id, DeptId from the user's org id, and KeyWord.
                // KeyWord is the only difference from the search screen's request.
                Map<String, String> param = new HashMap<>();
                param.put("PageIndex", "1");
                param.put("pageSize", "10");
                param.put("SchoolId", GetTeacherInfo.getUserInfo().getSchoolId());
                param.put("DeptId", GetTeacherInfo.getUserInfo().getOrgId());
                param.put("KeyWord", keyWord);
                switch (position) {
                    case 0:
                        view.setAdapter(new RecordAdapter(position));
                        // parseNetworkResponse converts the body, onSuccess appends the rows to
                        // rewards, and clearData empties rewards.
                        view.setDataPushAble(false, rewardsUrl, param, true, new Callback<List<RewardsLisModel>>() {
                            @Override
                            public void onSuccess(List<RewardsLisModel> response) {
                                // An empty reply reports size 0 to onDataSize. Otherwise rows are
                                // appended, so rewards grows with each successful reply: replies
                                // of 10 and then 4 rows leave 14.
                                if (response.size() == 0) {
                                    onDataSize(0);
                                } else {
                                    rewards.addAll(response);
                                    onDataSize(response.size());
                                }
                            }

                            @Override
                            public void clearData() {
                                rewards.clear();
                            }

                            @Override
                            public void onFailure(int code, Call call, Exception e) {
                                // On failure only a toast appears, and the list keeps its current
                                // rows.
                                showToast("网络连接失败！");
                            }

                            @Override
                            public List<RewardsLisModel> parseNetworkResponse(Response response) throws Exception {
                                // The TypeToken subclass keeps the List element type so that Gson
                                // can build RewardsLisModel instances.
                                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<List<RewardsLisModel>>() {
                                }.getType(), true);
                            }
                        });
                        break;
                    case 1:
                        view.setAdapter(new RecordAdapter(position));
                        // Punishment tab: same flow with punishUrl, PunishListModel and the
                        // punishments list.
                        view.setDataPushAble(false, punishUrl, param, true, new Callback<List<PunishListModel>>() {
                            @Override
                            public void onSuccess(List<PunishListModel> response) {
                                if (response.size() == 0) {
                                    onDataSize(0);
                                } else {
                                    punishments.addAll(response);
                                    onDataSize(response.size());
                                }
                            }

                            @Override
                            public void clearData() {
                                punishments.clear();
                            }

                            @Override
                            public void onFailure(int code, Call call, Exception e) {
                                showToast("网络连接失败！");
                            }

                            @Override
                            public List<PunishListModel> parseNetworkResponse(Response response) throws Exception {
                                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<List<PunishListModel>>() {
                                }.getType(), true);
                            }
                        });
                        break;
                }
            }
            // A cached view may still have a parent. ViewGroup.addView throws in that case, so the
            // view is detached first.
            if (view.getParent() != null) {
                container.removeView(view);
            }
            pageViews[position] = view;
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. The cached instance and its loaded rows are kept for the
            // next instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, so identity decides the match.
            return view == (View) object;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the rewards title, and every other position gets the punishments
            // title.
            switch (position) {
                case 0:
                    return "奖励信息";
                default:
                    return "惩处信息";
            }
        }
    }

    /**
     * 适配器。
     */
    public class RecordAdapter extends BaseReAdapter {
        /**
         * 0 reads rewards and 1 reads punishments. Other values give an empty list with plain
         * holders.
         */
        int pageType;

        public RecordAdapter(int pos) {
            pageType = pos;
        }


        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both kinds inflate item_reward_list. The click's pos indexes the list this adapter
            // counts, and the matching record's id plus type are sent to the reward or punishment
            // detail screen.
            switch (pageType) {
                case 0:
                    return new BaseReViewHolder(parent, R.layout.item_reward_list).setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                        @Override
                        public void onClick(View v, int pos) {
                            Intent intent = new Intent(RewardsSearchDetailActivity.this, RewardsDetailActivity.class).putExtra("id", rewards.get(pos).getId()).putExtra("type", type);
                            startActivity(intent);
                        }
                    });
                // The case above returns, so there is no fall-through into this case.
                case 1:
                    return new BaseReViewHolder(parent, R.layout.item_reward_list).setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                        @Override
                        public void onClick(View v, int pos) {
                            Intent intent = new Intent(RewardsSearchDetailActivity.this, PunishDetailActivity.class).putExtra("id", punishments.get(pos).getId()).putExtra("type", type);
                            startActivity(intent);
                        }
                    });
                default:
                    return new BaseReViewHolder(parent, R.layout.item_reward_list);
            }
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            // Loads the portrait with Glide, picks the teacher name for type 0 and the student
            // name otherwise, and writes a labelled detail line for the award project or
            // punishment name.
            switch (pageType) {
                case 0:
                    ImageView iv = holder.getImageView(R.id.iv_head);
                    Glide.with(RewardsSearchDetailActivity.this).load(rewards.get(position).getPortraitUri()).into(iv);
                    if (type == 0) {
                        holder.setText(R.id.tv_name, rewards.get(position).getTeacherName());
                    } else {
                        holder.setText(R.id.tv_name, rewards.get(position).getStudentName());
                    }
                    holder.setText(R.id.tv_detail, "奖励信息：" + rewards.get(position).getAwardProject());
                    break;
                case 1:
                    ImageView iv2 = holder.getImageView(R.id.iv_head);
                    Glide.with(RewardsSearchDetailActivity.this).load(punishments.get(position).getPortraitUri()).into(iv2);
                    if (type == 0) {
                        holder.setText(R.id.tv_name, punishments.get(position).getTeacherName());
                    } else {
                        holder.setText(R.id.tv_name, punishments.get(position).getStudentName());
                    }
                    holder.setText(R.id.tv_detail, "惩处信息：" + punishments.get(position).getPunishmentName());
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Sizes come from the lists the callbacks fill, so a tab stays empty until a non-empty
            // reply is appended.
            switch (pageType) {
                case 0:
                    return rewards.size();
                case 1:
                    return punishments.size();
                default:
                    return 0;
            }
        }
    }
}
