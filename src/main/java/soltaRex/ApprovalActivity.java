/*
 * Shows two tabbed pages of flow approval records: the records the current user started, and the
 * records the user is to approve. onCreate attaches a WorkAdapter to the ViewPager and then links
 * the TabLayout, which takes its tab labels from getPageTitle. The first time a page is needed,
 * WorkAdapter builds a CommonListView whose callback fills one of two activity-level lists,
 * mypostRecords or approverRecords. The row adapter for that page reads the same list by position.
 * Tapping a row opens MypostLeaveActivity with the record's business type and key, plus a type
 * extra naming the tab it came from.
 */
package soltaRex;

import soltaRex.model.FlowBusinessRecord;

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
import com.jg.ted.utils.GetUserInfo;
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

import utils.ImageUtils;

public class ApprovalActivity extends BaseActivity {

    ViewPager viewPager;
    TabLayout tabLayout;
    TextView tv_title;

    /**
     * Backing list for the first tab. It is filled only by the Type 0 callback's appendRecords,
     * emptied by its clearData, and read by MypostAdapter.
     */
    List<FlowBusinessRecord> mypostRecords = new ArrayList<>();
    /**
     * Backing list for the second tab. It is filled and cleared only by the Type 1 callback and
     * read by ApproverAdapter.
     */
    List<FlowBusinessRecord> approverRecords = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work);
        viewPager = (ViewPager) findViewById(R.id.vp);
        // The adapter must be in place before setupWithViewPager below, because that call builds
        // the tabs from the adapter's count and page titles.
        viewPager.setAdapter(new WorkAdapter());
        tabLayout = (TabLayout) findViewById(R.id.tl_index);
        // MODE_FIXED lays out both tabs at once across the bar, with no scrolling.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        //设置Tab的字体颜色，第一个参数为默认颜色，第二个参数为选中后的颜色
        tabLayout.setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#3296fa"));
        //设置下划线的颜色
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#3296fa"));
        tabLayout.setupWithViewPager(viewPager);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("审批");
    }

    /**
     * Caches one CommonListView per pager position, so each page, with its request setup and
     * loaded rows, is built once and reused. Its length must match getCount, or instantiateItem
     * would index past the end.
     */
    View[] pageViews = new View[2];

    /**
     * Supplies the two pages. Each page is a CommonListView that fetches its own records, and the
     * page title decides the tab label.
     */
    public class WorkAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Fixed at two, matching pageViews and the two branches in instantiateItem and
            // getPageTitle.
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A cached page is reused as it is, so the parameters and callback below are set only
            // when the page is first created.
            CommonListView page = (CommonListView) pageViews[position];
            if (page == null) {
                page = new CommonListView(ApprovalActivity.this);
                page.setAdapter(new MypostAdapter());
                page.setSwipeAble(true);
                page.setIv_nodata(R.mipmap.noapproval);
                Map<String, String> mypostParams = new HashMap<>();
                // Both tabs ask for page 1 with 10 rows per page in their first request.
                mypostParams.put("page", "1");
                mypostParams.put("pageSize", "10");
                // Any position other than 0 is the approver tab (Type 1); position 0 is the user's
                // own requests (Type 0). Both tabs send the same school id and user id.
                if (position != 0) {
                    mypostParams.put("SchoolId", GetUserInfo.getUserInfo().getSchoolId());
                    mypostParams.put("User", GetUserInfo.getUserInfo().getUserId());
                    mypostParams.put("Type", "1");//0=我发起的请假审批；1=我审批的请假
                    page.setIv_nodata(R.mipmap.noapproval);
                    // Replaces the MypostAdapter set above, so this page's rows read
                    // approverRecords instead of mypostRecords.
                    page.setAdapter(new ApproverAdapter());
                    // The callback does two jobs: it parses the response into a record list, and
                    // it keeps approverRecords in step with that list through clearData and
                    // appendRecords.
                    page.setDataPushAble(false, "https://school.example:8096/SchoolService.Api/api/Flow/FlowBusinessRecord/Page", mypostParams, true, new Callback<List<FlowBusinessRecord>>() {
                        @Override
                        public void onSuccess(List<FlowBusinessRecord> flowBusinessRecords) {
                            appendRecords(flowBusinessRecords);
                        }

                        @Override
                        public List<FlowBusinessRecord> parseNetworkResponse(Response response) throws Exception {
                            return parseRecords(response);
                        }

                        public List<FlowBusinessRecord> parseRecords(Response response) throws Exception {
                            TypeToken<List<FlowBusinessRecord>> typeToken = new TypeToken<List<FlowBusinessRecord>>() {
                            };
                            // The anonymous TypeToken subclass captures the generic
                            // List<FlowBusinessRecord> type, which a plain class literal can't
                            // express, so Gson can build typed records.
                            return OkHttpModel.getInstance().getModelfromResponse(false, response, typeToken.getType(), true);
                        }

                        @Override
                        public void onFailure(int errorCode, Call call, Exception e) {
                            showToast("网络连接失败！");
                        }

                        // An empty batch reports 0 and leaves the list alone. Otherwise the
                        // records are appended after earlier ones and the batch size is reported;
                        // for example, a full page reports 10.
                        public void appendRecords(List<FlowBusinessRecord> flowBusinessRecords) {
                            if (flowBusinessRecords.size() == 0) {
                                onDataSize(0);
                            } else {
                                approverRecords.addAll(flowBusinessRecords);
                                onDataSize(flowBusinessRecords.size());
                            }
                        }

                        @Override
                        public void clearData() {
                            // Empties only this tab's list; mypostRecords is untouched.
                            approverRecords.clear();
                        }
                    });
                } else {
                    // Same request as the approver branch but with Type 0, so the results go to
                    // mypostRecords instead.
                    mypostParams.put("SchoolId", GetUserInfo.getUserInfo().getSchoolId());
                    mypostParams.put("User", GetUserInfo.getUserInfo().getUserId());
                    mypostParams.put("Type", "0");//0=我发起的请假审批；1=我审批的请假
                    page.setIv_nodata(R.mipmap.noapproval);
                    page.setAdapter(new MypostAdapter());
                    page.setDataPushAble(false, "https://school.example:8096/SchoolService.Api/api/Flow/FlowBusinessRecord/Page", mypostParams, true, new Callback<List<FlowBusinessRecord>>() {
                        @Override
                        public void onSuccess(List<FlowBusinessRecord> flowBusinessRecords) {
                            appendRecords(flowBusinessRecords);
                        }

                        @Override
                        public List<FlowBusinessRecord> parseNetworkResponse(Response response) throws Exception {
                            return parseRecords(response);
                        }

                        public List<FlowBusinessRecord> parseRecords(Response response) throws Exception {
                            TypeToken<List<FlowBusinessRecord>> typeToken = new TypeToken<List<FlowBusinessRecord>>() {
                            };
                            return OkHttpModel.getInstance().getModelfromResponse(false, response, typeToken.getType(), true);
                        }

                        @Override
                        public void onFailure(int errorCode, Call call, Exception e) {
                            showToast("网络连接失败！");
                        }

                        // Same rule as the approver callback: an empty batch reports 0, and a
                        // non-empty batch is appended to mypostRecords and its size reported.
                        public void appendRecords(List<FlowBusinessRecord> flowBusinessRecords) {
                            if (flowBusinessRecords.size() == 0) {
                                onDataSize(0);
                            } else {
                                mypostRecords.addAll(flowBusinessRecords);
                                onDataSize(flowBusinessRecords.size());
                            }
                        }

                        @Override
                        public void clearData() {
                            mypostRecords.clear();
                        }
                    });
                }

            }

            // A cached page can still be attached from an earlier instantiateItem. It is removed
            // first because Android throws when adding a view that already has a parent.
            if (page.getParent() != null) {
                container.removeView(page);
            }
            // Stores a newly built page; for a reused page this rewrites the same reference.
            pageViews[position] = page;
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view. The page stays in pageViews with its data, ready for the
            // next instantiateItem at this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so a reference comparison
            // is enough.
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles follow the same split as instantiateItem: position 0 is the user's own
            // requests, and any other position is the approver tab.
            if (position != 0) {
                return "我审批的";
            } else {
                return "我发起的";
            }
        }
    }


    /**
     * Binds rows of mypostRecords into item_approval_post. It uses the same layout and fields as
     * ApproverAdapter; only the list it reads and the extras sent on a tap differ.
     */
    public class MypostAdapter extends BaseReAdapter {
        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            // The record's header-image path is appended to the server root to form the full image
            // URL.
            ImageUtils.loadHeadImage(holder.getImageView(R.id.iv_head), "https://school.example:8096/" + mypostRecords.get(position).getCreatorHeaderImg());
            holder.setText(R.id.tv_name, mypostRecords.get(position).getCreatorName());
            TextView tv_state = holder.getTextView(R.id.tv_state);
            // Status -1, 0 and 1 each set their own label and color. Any other value skips the
            // switch, so tv_state keeps whatever text and color it already had.
            switch (mypostRecords.get(position).getFlowStatus()) {
                case -1:
                    tv_state.setTextColor(Color.parseColor("#ff7e63"));
                    holder.setText(R.id.tv_state, "拒绝");
                    break;
                case 0:
                    tv_state.setTextColor(Color.parseColor("#4da9ec"));
                    holder.setText(R.id.tv_state, "待审批");
                    break;
                case 1:
                    tv_state.setTextColor(Color.parseColor("#4da9ec"));
                    holder.setText(R.id.tv_state, "通过");
                    break;
            }
            holder.setText(R.id.tv_type, mypostRecords.get(position).getBusinessTypeName());
            holder.setText(R.id.tv_type_name, mypostRecords.get(position).getFlowName());
            holder.setText(R.id.tv_data, mypostRecords.get(position).getCreateTime());
        }

        @Override
        public int getItemCount() {
            // The row count follows mypostRecords, so it changes whenever the Type 0 callback
            // appends or clears.
            if (mypostRecords.size() > 0) {
                return mypostRecords.size();
            }
            return 0;
        }

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The click listener is set once per holder. The position passed to onClick indexes
            // mypostRecords at the moment of the tap.
            return new BaseReViewHolder(parent, R.layout.item_approval_post).setViewClickListener(R.id.rl_main, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View view, int position) {
                    // The type extra 0 marks the record as opened from the user's own requests.
                    Intent intent = new Intent(ApprovalActivity.this, MypostLeaveActivity.class).putExtra("businessType", mypostRecords.get(position).getBusinessType()).
                            putExtra("keyId", mypostRecords.get(position).getKeyId()).putExtra("type", "0");
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Binds rows of approverRecords with the same layout and status colors as MypostAdapter.
     */
    class ApproverAdapter extends BaseReAdapter {
        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            ImageUtils.loadHeadImage(holder.getImageView(R.id.iv_head), "https://school.example:8096/" + approverRecords.get(position).getCreatorHeaderImg());
            holder.setText(R.id.tv_name, approverRecords.get(position).getCreatorName());
            TextView tv_state = holder.getTextView(R.id.tv_state);
            switch (approverRecords.get(position).getFlowStatus()) {
                case -1:
                    tv_state.setTextColor(Color.parseColor("#ff7e63"));
                    holder.setText(R.id.tv_state, "拒绝");
                    break;
                case 0:
                    tv_state.setTextColor(Color.parseColor("#4da9ec"));
                    holder.setText(R.id.tv_state, "待审批");
                    break;
                case 1:
                    tv_state.setTextColor(Color.parseColor("#4da9ec"));
                    holder.setText(R.id.tv_state, "通过");
                    break;
            }
            holder.setText(R.id.tv_type, approverRecords.get(position).getBusinessTypeName());
            holder.setText(R.id.tv_type_name, approverRecords.get(position).getFlowName());
            holder.setText(R.id.tv_data, approverRecords.get(position).getCreateTime());
        }

        @Override
        public int getItemCount() {
            if (approverRecords.size() > 0) {
                return approverRecords.size();
            }
            return 0;
        }

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_approval_post).setViewClickListener(R.id.rl_main, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View view, int position) {
                    // The type extra 1 and the style extra T mark the record as opened from the
                    // approver list.
                    Intent intent = new Intent(ApprovalActivity.this, MypostLeaveActivity.class).putExtra("businessType", approverRecords.get(position).getBusinessType()).
                            putExtra("keyId", approverRecords.get(position).getKeyId()).putExtra("type", "1").
                            putExtra("style", "T");
                    startActivity(intent);
                }
            });
        }
    }
}
