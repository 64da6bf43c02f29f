/*
 * Shows the current user's own reward and punishment records on two tabs of a ViewPager: a
 * teacher's when the type extra is 0 and a student's otherwise. TabAdapter builds each page's
 * CommonListView the first time its position is shown. It gives that view a RecordAdapter for the
 * position and a paged request whose Callback appends parsed rows to rewardList or punishList.
 * RecordAdapter reads the same lists to bind rows and to find the id of a tapped row, then opens
 * the matching detail screen with that id and type.
 */
package soltaRex;

import soltaRex.model.PersonPunishModel;
import soltaRex.model.PersonRewardModel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import base.BaseActivity;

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

public class RewardsMyActivity extends BaseActivity {
    TabLayout tabLayout;
    ViewPager viewPager;
    FrameLayout searchLayout;
    /**
     * Caches the page built for each position (0 rewards, 1 punishments). When the pager asks
     * again for a page it destroyed, it gets the same view with its adapter and request setup
     * rather than a new one.
     */
    View[] pageViews = new View[2];
    /**
     * Backs page 0. The reward callback appends to it, and RecordAdapter with adapterType 0 binds
     * rows and reads ids from it.
     */
    List<PersonRewardModel> rewardList = new ArrayList<>();
    /**
     * Backs page 1 in the same way for punishments.
     */
    List<PersonPunishModel> punishList = new ArrayList<>();
    EditText searchEdit;
    /**
     * Chosen in onCreate from type and read only when a page is first built.
     */
    String rewardUrl, punishUrl;
    /**
     * 0 for a teacher, anything else for a student. It picks the URLs and the id parameter name,
     * and is passed on to the detail screens.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewards_search);
        searchLayout = (FrameLayout) findViewById(R.id.fl_search);
        searchLayout.setVisibility(View.GONE);
        tabLayout = (TabLayout) findViewById(R.id.tl_index);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Selected and unselected tabs get the same text color, so only the red indicator shows
        // which tab is current.
        tabLayout.setTabTextColors(Color.parseColor("#3296fa"), Color.parseColor("#3296fa"));
        tabLayout.setSelectedTabIndicatorColor(Color.RED);
        viewPager = (ViewPager) findViewById(R.id.vp_main);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter is set before type and the URLs below are assigned. instantiateItem reads
        // those values, so they must be in place before the pager first creates its pages.
        viewPager.setAdapter(new TabAdapter());
        // Tab titles come from TabAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        type = getIntent().getIntExtra("type", 0);
        // type 0: teacher records, otherwise student records
        if (type == 0) {
            rewardUrl = "https://edu.example:8096/TeacherInfo.Api/api/Reward/QueryMobilePersonRewards";
            punishUrl = "https://edu.example:8096/TeacherInfo.Api/api/Punishment/QueryMobilePersonPunishments";
        } else {
            rewardUrl = "https://edu.example:8096/StudentInfo.Api/api/StudentReward/QueryMobilePersonRewards";
            punishUrl = "https://edu.example:8096/StudentInfo.Api/api/StudentPunishment/QueryMobilePersonPunishments";
        }
        searchEdit = (EditText) findViewById(R.id.et_search);
    }

    /**
     * Always two pages: position 0 is rewards and 1 is punishments. This matches RecordAdapter's
     * adapterType and getPageTitle.
     */
    public class TabAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // pageViews slots start empty, so the first visit to a position builds its view and
            // later visits reuse it.
            CommonListView view = (CommonListView) pageViews[position];
            if (view == null) {
                view = new CommonListView(RewardsMyActivity.this);
                view.setAdapter(new RecordAdapter(position));
                view.setSwipeAble(true);
                // Asks for the first page of 10 rows.
                Map<String, String> params = new HashMap<>();
                params.put("PageIndex", "1");
                params.put("pageSize", "10");
                // Both branches send the current user's id. Only the parameter name differs:
                // TeacherId for type 0 and StudentId otherwise.
                if (type == 0) {
                    params.put("TeacherId", GetTeacherInfo.getUserInfo().getUserId());
                } else {
                    params.put("StudentId", GetTeacherInfo.getUserInfo().getUserId());
                }
                // Position picks the URL, the list the rows go into and the model type they are
                // parsed as. TabAdapter only ever passes 0 or 1.
                switch (position) {
                    case 0:
                        view.setAdapter(new RecordAdapter(position));
                        view.setDataPushAble(false,
                                rewardUrl,
                                params,
                                true, new Callback() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        addRewardItems((List<PersonRewardModel>) response);
                                    }

                                    @Override
                                    public Object parseNetworkResponse(final Response response) throws Exception {
                                        return parseRewardList(response);
                                    }

                                    @Override
                                    public void onFailure(int code, Call call, Exception e) {
                                        BaseActivity.showToast("网络连接失败！");
                                    }

                                    @Override
                                    public void clearData() {
                                        // addRewardItems only appends, so old rows stay in
                                        // rewardList until this empties it.
                                        rewardList.clear();
                                    }
                                    private List<PersonRewardModel> parseRewardList(final Response response) throws Exception {
                                        // The TypeToken keeps the List<PersonRewardModel> element
                                        // type for Gson.
                                        return OkHttpModel.getInstance().getModelfromResponse(false, response,
                                                new TypeToken<List<PersonRewardModel>>() {
                                                }.getType(), true);
                                    }
                                    private void addRewardItems(List<PersonRewardModel> rewardListNow) {
                                        // An empty page reports zero and adds nothing. Otherwise
                                        // onDataSize gets this page's size, for example 4 when
                                        // four records came back, not the total in rewardList.
                                        if (rewardListNow.size() == 0) {
                                            onDataSize(0);
                                        } else {
                                            rewardList.addAll(rewardListNow);
                                            onDataSize(rewardListNow.size());
                                        }
                                    }
                                });
                        break;
                    case 1:
                        view.setAdapter(new RecordAdapter(position));
                        view.setDataPushAble(false,
                                punishUrl,
                                params,
                                true, new Callback() {
                                    @Override
                                    public void onSuccess(Object response) {
                                        addPunishItems((List<PersonPunishModel>) response);
                                    }

                                    @Override
                                    public Object parseNetworkResponse(final Response response) throws Exception {
                                        return parsePunishList(response);
                                    }

                                    @Override
                                    public void onFailure(int code, Call call, Exception e) {
                                        BaseActivity.showToast("网络连接失败！");
                                    }

                                    @Override
                                    public void clearData() {
                                        // Same role as the reward callback's clearData, for
                                        // punishList.
                                        punishList.clear();
                                    }

                                    private List<PersonPunishModel> parsePunishList(final Response response) throws Exception {
                                        return OkHttpModel.getInstance().getModelfromResponse(false, response,
                                                new TypeToken<List<PersonPunishModel>>() {
                                                }.getType(), true);
                                    }

                                    private void addPunishItems(List<PersonPunishModel> punishListNow) {
                                        // Same as addRewardItems, but for punishments.
                                        if (punishListNow.size() == 0) {
                                            onDataSize(0);
                                        } else {
                                            punishList.addAll(punishListNow);
                                            onDataSize(punishListNow.size());
                                        }
                                    }
                                });
                        break;
                }
            }
            // ViewGroup.addView throws IllegalStateException for a view that already has a parent,
            // so a cached view that is still attached is detached first.
            if (view.getParent() != null) {
                container.removeView(view);
            }
            // Stored even when it came from the cache, which keeps pageViews[position] equal to
            // the view now in the container.
            pageViews[position] = view;
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. pageViews still holds it, so instantiateItem re-adds the
            // same instance later.
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the punishment title, which with getCount of 2 means
            // position 1.
            if (position == 0) {
                return "奖励信息";
            } else {
                return "惩处信息";
            }
        }
    }

    /**
     * One instance per page. adapterType, set from the page position, picks the row layout, the
     * tap target and which list to read: 0 for rewards, 1 for punishments.
     */
    public class RecordAdapter extends BaseReAdapter {
        int adapterType = 0;

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseReViewHolder holder;
            switch (adapterType) {
                case 0:
                    // Tapping a reward row opens RewardsDetailActivity with that row's id from
                    // rewardList and this screen's type. The detail screen then loads from the
                    // teacher endpoint when type is 0 and from the student one otherwise.
                    holder = new BaseReViewHolder(parent, R.layout.item_reward_my)
                            .setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {

                        @Override
                        public void onClick(View view, int position) {
                            Intent intent = new Intent(RewardsMyActivity.this, RewardsDetailActivity.class)
                                    .putExtra("id", rewardList.get(position).getId())
                                    .putExtra("type", type);
                            startActivity(intent);
                        }
                    });
                    break;
                case 1:
                    holder = new BaseReViewHolder(parent, R.layout.item_punish_my)
                            .setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                        @Override
                        public void onClick(View view, int position) {
                            // Same for punishment rows, reading the id from punishList and passing
                            // the same type.
                            Intent intent = new Intent(RewardsMyActivity.this, PunishDetailActivity.class)
                                    .putExtra("id", punishList.get(position).getId())
                                    .putExtra("type", type);
                            startActivity(intent);
                        }
                    });
                    break;
                // Only reached for an adapterType other than 0 or 1, which TabAdapter never
                // passes. A holder built here has no click listener.
                default:
                    holder = new BaseReViewHolder(parent, R.layout.item_reward_list);
                    break;
            }
            return holder;
        }

        /**
         * position is the pager page this adapter serves.
         */
        public RecordAdapter(int position) {
            super();
            adapterType = position;
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            // A row reads the same index of the list that getItemCount counted, so both methods
            // must use the same list for each adapterType.
            switch (adapterType) {
                case 0:
                    holder.setText(R.id.tv_name, rewardList.get(position).getRewardName());
                    holder.setText(R.id.tv_data, rewardList.get(position).getAwardTime());
                    holder.setText(R.id.tv_level, rewardList.get(position).getRewardGradeStr());
                    holder.setText(R.id.tv_company, rewardList.get(position).getAwardingUnit());
                    break;
                case 1:
                    holder.setText(R.id.tv_name, punishList.get(position).getPunishmentName());
                    holder.setText(R.id.tv_data, punishList.get(position).getPunishmentDate());
                    holder.setText(R.id.tv_level, punishList.get(position).getDisciplinaryActionStr());
                    holder.setText(R.id.tv_company, punishList.get(position).getPunishmentUnit());
                    break;
            }

        }

        @Override
        public int getItemCount() {
            // Counts straight from the backing list, so the rows shown follow each append and
            // clear.
            switch (adapterType) {
                case 0:
                    return rewardList.size();
                case 1:
                    return punishList.size();
                default:
                    return 0;
            }
        }

    }
}
