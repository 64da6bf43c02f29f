/*
 * Shows reward and punishment records for the user's school and department in two tabs, and turns
 * a submitted keyword into a launch of RewardsSearchDetailActivity. onCreate connects TabAdapter
 * to the ViewPager. TabAdapter builds one CommonListView per tab the first time that tab is
 * needed, gives it a RecordAdapter, and hands CommonListView the endpoint, paging parameters and a
 * Callback that fills the rewards or punishments list. RecordAdapter reads those same lists by
 * page index to bind rows and to open the detail screen for a tapped row. The type extra picks the
 * endpoint pair and whether teacher or student names are shown, and it is forwarded to every
 * screen started from here.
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
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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

import utils.KeyboardHelper;
import utils.ToastUtils;

public class RewardsSearchActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Built page views, indexed by tab position 0 or 1. instantiateItem reuses an entry instead of
     * creating a new list and request, so each tab's list and first request are set up once per
     * activity.
     */
    View[] pageViews = new View[2];
    EditText searchEdit;
    /**
     * Endpoint for the rewards tab, chosen in onCreate from type and read when tab 0 is first
     * instantiated.
     */
    String rewardsUrl;
    /**
     * Endpoint for the punishments tab, chosen the same way and read when tab 1 is first
     * instantiated.
     */
    String punishUrl;
    int type;//0老师,1学生;

    /**
     * Backing data for the two tabs. Each RecordAdapter reads one of these lists by its pageType.
     * The callbacks in instantiateItem append to them and clear them.
     */
    List<RewardsLisModel> rewards = new ArrayList<>();
    List<PunishListModel> punishments = new ArrayList<>();
    /**
     * The tab shown when a keyword is submitted. It is passed on as the "pos" extra.
     */
    int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_search);
        tabLayout = findViewById(R.id.tl_index);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Normal and selected text share one color, so only the indicator shows which tab is
        // active.
        tabLayout.setTabTextColors(Color.parseColor("#3296fa"), Color.parseColor("#3296fa"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3296fa"));
        viewPager = findViewById(R.id.vp_main);
        viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        viewPager.setAdapter(new TabAdapter());
        // setupWithViewPager builds the tabs from TabAdapter.getCount and getPageTitle, and keeps
        // tab taps and page swipes in step.
        tabLayout.setupWithViewPager(viewPager);
        // A missing extra gives 0.
        type = getIntent().getIntExtra("type", 0);
        // Type 0 selects the first endpoint pair. Every other value selects the second pair, so
        // any non-zero type behaves like 1.
        if (type == 0) {
            rewardsUrl = "https://api.example:8096/TeacherInfo.Api/api/Reward/QueryMobileRewards";
            punishUrl = "https://api.example:8096/TeacherInfo.Api/api/Punishment/QueryMobilePunishments";
        } else {
            rewardsUrl = "https://api.example:8096/StudentInfo.Api/api/StudentReward/QueryMobileRewards";
            punishUrl = "https://api.example:8096/StudentInfo.Api/api/StudentPunishment/QueryMobilePunishments";
        }
        searchEdit = findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Returning false for other actions leaves
                // them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is trimmed, so input of only spaces counts as empty and shows a
                    // toast instead of searching. Returning true consumes the action in both
                    // outcomes.
                    String keyword = searchEdit.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtils.showRes(RewardsSearchActivity.this, R.string.search_not_null);
                        return true;
                    }
                    new KeyboardHelper(RewardsSearchActivity.this).hiddenKeyboard(searchEdit);
                    // The current tab is read here so the results screen opens on the same tab.
                    // For example, searching from the punishments tab passes pos 1, and
                    // RewardsSearchDetailActivity then calls setCurrentItem(1).
                    pos = viewPager.getCurrentItem();
                    // type is forwarded so the results screen uses the same endpoint pair and the
                    // same name field as this one.
                    Intent intent = new Intent(RewardsSearchActivity.this, RewardsSearchDetailActivity.class).putExtra("pos", pos).putExtra("KeyWord", keyword).putExtra("type", type);
                    startActivity(intent);
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * Serves exactly two pages. Each page is a CommonListView kept in pageViews, so destroyItem
     * only detaches it, and a later instantiateItem reattaches the same view with the data already
     * loaded.
     */
    public class TabAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The cast holds because this method is the only writer of pageViews and stores only
            // CommonListView instances there.
            CommonListView view = (CommonListView) pageViews[position];
            if (view == null) {
                view = new CommonListView(RewardsSearchActivity.this);
                view.setAdapter(new RecordAdapter(position));
                view.setSwipeAble(true);
                // First-request parameters: page 1 with 10 rows, scoped to the school id and org
                // id (sent as DeptId) of the user that GetTeacherInfo.getUserInfo() returns. No
                // KeyWord is sent, so this screen lists records without a keyword filter.
                Map<String, String> param = new HashMap<>();
                param.put("PageIndex", "1");
                param.put("pageSize", "10");
                param.put("SchoolId", GetTeacherInfo.getUserInfo().getSchoolId());
                param.put("DeptId", GetTeacherInfo.getUserInfo().getOrgId());
                switch (position) {
                    case 0:
                        // pos is overwritten as each tab is built. The search action reads the
                        // pager's current item again before using it.
                        pos = 0;
                        view.setAdapter(new RecordAdapter(position));
                        // CommonListView receives the URL, the parameters and this Callback.
                        // parseNetworkResponse turns the HTTP body into a list, onSuccess appends
                        // it to rewards, and clearData empties rewards; clearData is the only
                        // place that list is reset.
                        view.setDataPushAble(false, rewardsUrl, param, true, new Callback<List<RewardsLisModel>>() {
                            @Override
                            public void onSuccess(List<RewardsLisModel> response) {
                                // Null and empty replies both report a size of 0 to onDataSize. A
                                // non-empty reply is appended rather than replacing the list, so
                                // successes accumulate: two replies of 10 rows leave 20 rows in
                                // rewards.
                                if (response == null || response.size() == 0) {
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
                                // On failure only a toast appears, and the list keeps whatever
                                // rows it already had.
                                showToast("网络连接失败！");
                            }

                            @Override
                            public List<RewardsLisModel> parseNetworkResponse(Response response) throws Exception {
                                // Gson parses the body into a List of RewardsLisModel. The
                                // anonymous TypeToken subclass keeps the generic element type that
                                // erasure would otherwise drop.
                                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<List<RewardsLisModel>>() {
                                }.getType(), true);
                            }
                        });
                        break;
                    case 1:
                        pos = 1;
                        view.setAdapter(new RecordAdapter(position));
                        // Same flow as tab 0, but with punishUrl, PunishListModel and the
                        // punishments list.
                        view.setDataPushAble(false, punishUrl, param, true, new Callback<List<PunishListModel>>() {
                            @Override
                            public void onSuccess(List<PunishListModel> response) {
                                if (response == null || response.size() == 0) {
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
            // A cached view may still be attached from an earlier instantiation. It is detached
            // first because ViewGroup.addView throws if the child already has a parent.
            if (view.getParent() != null) {
                container.removeView(view);
            }
            pageViews[position] = view;
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. It stays in pageViews, so its list and data survive being
            // swiped away.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == (View) object;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the punishments title.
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
         * Selects the source list: 0 binds rows from rewards and 1 from punishments. Any other
         * value gives an empty list whose holders have no click listener.
         */
        int pageType;

        public RecordAdapter(int pos) {
            pageType = pos;
        }


        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Both row kinds inflate item_reward_list and differ only in their click target. The
            // pos given to onClick indexes the same list that getItemCount counts, so tapping row
            // 3 on tab 1 opens PunishDetailActivity with the id of punishments.get(3).
            switch (pageType) {
                case 0:
                    return new BaseReViewHolder(parent, R.layout.item_reward_list).setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                        @Override
                        public void onClick(View v, int pos) {
                            Intent intent = new Intent(RewardsSearchActivity.this, RewardsDetailActivity.class).putExtra("id", rewards.get(pos).getId()).putExtra("type", type);
                            startActivity(intent);
                        }
                    });
                // Each case returns, so control never falls through into the next case.
                case 1:
                    return new BaseReViewHolder(parent, R.layout.item_reward_list).setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                        @Override
                        public void onClick(View v, int pos) {
                            Intent intent = new Intent(RewardsSearchActivity.this, PunishDetailActivity.class).putExtra("id", punishments.get(pos).getId()).putExtra("type", type);
                            startActivity(intent);
                        }
                    });
                default:
                    return new BaseReViewHolder(parent, R.layout.item_reward_list);
            }
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            // Binds the portrait through Glide, the name field chosen by type, and a detail line
            // that starts with a label. The label is followed by the award project for rewards or
            // the punishment name for punishments.
            switch (pageType) {
                case 0:
                    ImageView iv = holder.getImageView(R.id.iv_head);
                    Glide.with(RewardsSearchActivity.this).load(rewards.get(position).getPortraitUri()).into(iv);
                    // Type 0 shows the teacher name; any other type shows the student name.
                    if (type == 0) {
                        holder.setText(R.id.tv_name, rewards.get(position).getTeacherName());
                    } else {
                        holder.setText(R.id.tv_name, rewards.get(position).getStudentName());
                    }
                    holder.setText(R.id.tv_detail, "奖励信息：" + rewards.get(position).getAwardProject());
                    break;
                case 1:
                    ImageView iv2 = holder.getImageView(R.id.iv_head);
                    Glide.with(RewardsSearchActivity.this).load(punishments.get(position).getPortraitUri()).into(iv2);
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
            // Counts come straight from the lists the callbacks fill, so a tab shows no rows until
            // its first non-empty reply arrives.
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
