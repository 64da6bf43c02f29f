/*
 * Shows the user's own room applications in two swipeable tabs, each a CommonListView loaded from
 * the same My endpoint with a different status parameter. The pager adapter builds each tab's list
 * once, caches it in pageViews, and wires a callback that appends parsed rows into pendingRooms or
 * finishedRooms. ApplyingAdapter and ApplyedAdapter read those lists by position. Tapping a
 * pending row opens MeetingroomApplyDetailActivity for a result under CANCLE_APPONT, and a
 * RESULT_OK coming back only produces a toast. Tapping a finished row opens the same screen with
 * isEnding true and asks for no result.
 */
package soltaRex;

import soltaRex.model.RoomAprovalModel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import base.BaseActivity;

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
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class MeetingRoomApprovalActivity extends BaseActivity {
    /**
     * Request code 602 used when opening a pending application's detail screen; onActivityResult
     * matches on it to recognise a completed cancellation.
     */
    public static int CANCLE_APPONT = 602;
    ViewPager viewPager;
    TabLayout tabLayout;
    TextView tv_title;
    /**
     * Backing data for tab 0. The page callback appends to it, and clearData empties it.
     */
    List<RoomAprovalModel> pendingRooms = new ArrayList<>();
    /**
     * Backing data for tab 1, filled and emptied by the second page callback and read by
     * ApplyedAdapter.
     */
    List<RoomAprovalModel> finishedRooms = new ArrayList<>();
    /**
     * One cached list view per tab, indexed by pager position 0 or 1, so each tab's list, callback
     * and loaded rows are built once and reused whenever the pager asks for that page again.
     */
    View[] pageViews = new View[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        viewPager = (ViewPager) findViewById(R.id.vp);
        viewPager.setAdapter(new MeetingRoomAdapter());
        tabLayout = (TabLayout) findViewById(R.id.tl_index);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#3296fa"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3296fa"));
        // Binding the tabs to the pager takes the tab labels from MeetingRoomAdapter.getPageTitle
        // and keeps tab selection and page swipes in step.
        tabLayout.setupWithViewPager(viewPager);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的申请");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: RESULT_OK arrives when the detail screen's cancel request
        // succeeds, and in this code only the pending tab starts that screen with this request
        // code. The lists are not reloaded here, so the toast asks the user to refresh.
        if (requestCode == CANCLE_APPONT && resultCode == RESULT_OK) {
            showToast("会议室申请取消成功！请刷新页面查看");
        }
    }

    /**
     * Pager adapter for the two fixed tabs; the count of 2 has to match the length of pageViews,
     * or the array lookup in instantiateItem goes out of range.
     */
    public class MeetingRoomAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A null entry means this tab has not been built yet; otherwise the earlier view, with
            // its callback and rows, is reused as is.
            CommonListView listView = (CommonListView) pageViews[position];
            if (listView == null) {
                listView = new CommonListView(MeetingRoomApprovalActivity.this);
                listView.setAdapter(new ApplyingAdapter());
                listView.setSwipeAble(true);
                listView.setIv_nodata(R.mipmap.noapproval);
                Map<String, String> params = new HashMap<>();
                // Position 0 is the pending tab, with status "0" and ApplyingAdapter; any other
                // position is treated as the finished tab, with status "1" and ApplyedAdapter.
                // Both use the same URL, so the status parameter alone separates the two result
                // sets.
                if (position == 0) {
                    //待申请的
                    params.put("status", "0");
                    listView.setIv_nodata(R.mipmap.noapproval);
                    listView.setAdapter(new ApplyingAdapter());
                    listView.setDataPushAble(true, "https://campus.example:8096/SchoolService.Api/api/Out/Stadium/My", params, true, new Callback<List<RoomAprovalModel>>() {

                        @Override
                        public List<RoomAprovalModel> parseNetworkResponse(Response response) throws Exception {
                            return parseRooms(response);
                        }

                        public List<RoomAprovalModel> parseRooms(Response response) throws Exception
                        {
                            return OkHttpModel.getInstance().getModelfromResponse(false,response,new TypeToken<List<RoomAprovalModel>>() {}.getType(),true);
                        }

                        @Override
                        public void onFailure(int code, Call call, Exception e) {
                            showToast("网络连接失败！");
                        }

                        @Override
                        public void onSuccess(List<RoomAprovalModel> models) {
                            addRooms(models);
                        }

                        public void addRooms(List<RoomAprovalModel> roomAprovalModels)
                        {
                            // An empty page adds nothing but still reports a size of 0 to
                            // onDataSize.
                            if (roomAprovalModels.size() == 0)
                            {
                                onDataSize(0);
                            }else {
                                // Results are appended, not replaced. Old rows go away only when
                                // clearData runs.
                                pendingRooms.addAll(roomAprovalModels);
                                // The count reported is this page's size, not the running total:
                                // if a later call brings 5 rows after an earlier 10, onDataSize
                                // gets 5 while pendingRooms holds 15.
                                onDataSize(roomAprovalModels.size());
                            }
                        }
                        @Override
                        public void clearData() {
                            pendingRooms.clear();
                        }
                    });
                }else {
                    //已结束的
                    params.put("status", "1");
                    listView.setIv_nodata(R.mipmap.noapproval);
                    listView.setAdapter(new ApplyedAdapter());
                    listView.setDataPushAble(true, "https://campus.example:8096/SchoolService.Api/api/Out/Stadium/My", params, true, new Callback<List<RoomAprovalModel>>() {
                        @Override
                        public List<RoomAprovalModel> parseNetworkResponse(Response response) throws Exception {
                            return parseRooms(response);
                        }

                        public List<RoomAprovalModel> parseRooms(Response response) throws Exception
                        {
                            return OkHttpModel.getInstance().getModelfromResponse(false,response,new TypeToken<List<RoomAprovalModel>>() {}.getType(),true);
                        }

                        @Override
                        public void onFailure(int code, Call call, Exception e) {
                            showToast("网络连接失败！");
                        }

                        @Override
                        public void onSuccess(List<RoomAprovalModel> models) {
                            addRooms(models);
                        }

                        public void addRooms(List<RoomAprovalModel> roomAprovalModels)
                        {
                            if (roomAprovalModels.size() == 0)
                            {
                                onDataSize(0);
                            }else {
                                // Results are appended. Old rows go away only when clearData runs.
                                finishedRooms.addAll(roomAprovalModels);
                                onDataSize(roomAprovalModels.size());
                            }
                        }
                        @Override
                        public void clearData() {
                            finishedRooms.clear();
                        }
                    });


                }

            }
            // A cached view may still be attached to the container, and adding a view that already
            // has a parent throws IllegalStateException, so it is detached first.
            if (listView.getParent() != null)
            {
                container.removeView(listView);
            }
            // Storing the view here is what lets the null check above skip rebuilding on the next
            // call for this position.
            pageViews[position]=listView;
            container.addView(listView);
            return listView;

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity
            // comparison is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; pageViews still holds it, so the tab's rows survive being
            // scrolled off screen.
            container.removeView((View) object);
        }


        /**
         * Position 0 titles the pending tab and every other position the finished tab, mirroring
         * the branch in instantiateItem.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "进行中";
            } else {
                return "已结束";
            }
        }

    }

    /**
     * Rows of the pending tab, read from pendingRooms by adapter position.
     */
    public class ApplyingAdapter extends BaseReAdapter {
        @Override
        public int getItemCount() {
            // Returns the list size; an empty list gives 0 rows.
            if (pendingRooms.size() > 0) {
                return pendingRooms.size();
            }
            return 0;
        }

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_room_approval).setViewClickListener(R.id.rl_main, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View view, int position) {
                    // isEnding false keeps the cancel control visible on the detail screen, and
                    // CANCLE_APPONT routes that screen's outcome back to onActivityResult.
                    Intent intent = new Intent(MeetingRoomApprovalActivity.this, MeetingroomApplyDetailActivity.class).putExtra("id", pendingRooms.get(position).getStadiumAppointmentId()).putExtra("isEnding", false);
                    startActivityForResult(intent,CANCLE_APPONT);
                }
            });
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            holder.setText(R.id.tv_name, pendingRooms.get(position).getStadiumName());
            TextView stateText = holder.getTextView(R.id.tv_state);
            // Every pending row gets the same label and the title_bg colour; the row's own
            // approval status is not read here.
            stateText.setText("待审批");
            stateText.setBackgroundColor(getResources().getColor(R.color.title_bg));
            holder.setText(R.id.tv_apply_time, "申请时间： " + pendingRooms.get(position).getCreateTime());
            holder.setText(R.id.tv_use_time, "使用时间： " + pendingRooms.get(position).getAppointTime());
        }
    }

    /**
     * Rows of the finished tab, read from finishedRooms; unlike the pending rows, each label here
     * is chosen from the row's approval status.
     */
    public class ApplyedAdapter extends BaseReAdapter {

        @Override
        public int getItemCount() {
            if (finishedRooms.size() > 0) {
                return finishedRooms.size();
            }
            return 0;
        }

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_room_approval).setViewClickListener(R.id.rl_main, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View view, int position) {
                    // isEnding true makes the detail screen hide its cancel image, and plain
                    // startActivity means onActivityResult never sees this screen's outcome.
                    Intent intent = new Intent(MeetingRoomApprovalActivity.this, MeetingroomApplyDetailActivity.class).putExtra("id", finishedRooms.get(position).getStadiumAppointmentId()).putExtra("isEnding", true);
                    startActivity(intent);
                }
            });
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            holder.setText(R.id.tv_name, finishedRooms.get(position).getStadiumName());
            TextView stateText = holder.getTextView(R.id.tv_state);
            // Approval status maps to a label and colour: -1 not approved, -2 cancelled, 0
            // pending, 1 approved. A status outside these four leaves tv_state's text and colour
            // untouched by this method.
            switch (finishedRooms.get(position).getApproveStatus()) {
                case -1:
                    //未通过
                    stateText.setText("未通过");
                    stateText.setBackgroundColor(Color.parseColor("#fc6553"));
                    break;
                case -2:
                    //已取消
                    stateText.setText("已取消");
                    stateText.setBackgroundColor(Color.parseColor("#ffbd00"));
                    break;
                case 0:
                    //待审批
                    stateText.setText("待审批");
                    stateText.setBackgroundColor(getResources().getColor(R.color.title_bg));
                    break;
                case 1:
                    stateText.setText("已通过");
                    stateText.setBackgroundColor(Color.parseColor("#46c01b"));
                    break;
            }
            holder.setText(R.id.tv_apply_time, "申请时间： " + finishedRooms.get(position).getCreateTime());
            holder.setText(R.id.tv_use_time, "使用时间： " + finishedRooms.get(position).getAppointTime());

        }
    }
}
