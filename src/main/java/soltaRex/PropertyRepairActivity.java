/*
 * Shows repair records loaded from a remote list endpoint and lets the user narrow them through a
 * filter panel shown at the right edge of the screen. getData() runs the unfiltered load from
 * onCreate, and the panel's confirm button starts a second load that carries only the criteria the
 * user filled in. Both loads use callbacks that parse the response into PropertyRepairModel rows,
 * append them to repairList and report the row count through onDataSize. RepairAdapter draws
 * straight from that list, and tapping a row opens PropertyRepairDetailActivity with the row's
 * fields as intent extras.
 */
package soltaRex;

import soltaRex.model.PropertyRepairModel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.jg.zjwx.R;

import customView.BaseReAdapter;
import customView.BaseReViewHolder;
import customView.CommonListView;

import dialog.DateTimeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okHttp.OkHttpModel;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class PropertyRepairActivity extends BaseActivity implements View.OnClickListener {
    CommonListView listView;
    TextView sortView;
    /**
     * Full date-time strings returned by DateTimeDialog; null means that bound is left out of the
     * request. They are fields because the picker callbacks set them and the confirm handler reads
     * them, in separate clicks.
     */
    String startTime,endTime;
    /**
     * Both the adapter and the load callbacks read this list. Callbacks only append to it; it is
     * emptied only in clearData().
     */
    List<PropertyRepairModel> repairList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_borrow);
        listView = (CommonListView) findViewById(R.id.cl_main);
        listView.setAdapter(new RepairAdapter());
        sortView = (TextView) findViewById(R.id.tv_sort);
        sortView.setOnClickListener(this);
        getData();
    }

    /**
     * Starts the unfiltered load with an empty parameter map. The response goes through
     * parseNetworkResponse and then parseList, and onSuccess passes the parsed list to
     * onListLoaded.
     */
    public void getData() {
        HashMap<String,String>map = new HashMap<>();
        listView.setDataPushAble(true, "https://edu.example:8096/SchoolService.Api/api/Out/Asset/Repair/List", map, true, new Callback<List<PropertyRepairModel>>() {
            @Override
            public void onSuccess(List<PropertyRepairModel> result) {
                onListLoaded(result);
            }

            @Override
            public List<PropertyRepairModel> parseNetworkResponse(Response response) throws Exception {
                return parseList(response);

            }
            public List<PropertyRepairModel> parseList(Response response) throws Exception {
                // The anonymous TypeToken subclass keeps the full generic type
                // List<PropertyRepairModel> at runtime, so the parser gets the element class,
                // which a raw List.class would not carry.
                return OkHttpModel.getInstance().getModelfromResponse(false,response,new TypeToken<List<PropertyRepairModel>>() {}.getType(),true);
            }
            @Override
            public void onFailure(int code, Call call, Exception e) {
                // A failed load only shows a toast, and repairList keeps whatever it already held.
                showToast("网络连接失败！");
            }

            // A null result counts as zero rows, so onDataSize still gets a size and nothing is
            // appended.
            public void onListLoaded(List<PropertyRepairModel> result) {
                if (result == null) {
                    onDataSize(0);
                } else {
                    repairList.addAll(result);
                    onDataSize(result.size());
                }
            }

            @Override
            public void clearData() {
                repairList.clear();
            }
        });

    }

    /**
     * Reads repairList by adapter position on each bind and click, so a position means the row at
     * that index of repairList when the event happens.
     */
    public class RepairAdapter extends BaseReAdapter {

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_property_repair)
                    .setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                        @Override
                        public void onClick(View view, int position) {
                            // The extra keys must match the ones PropertyRepairDetailActivity
                            // reads: name, person, beginTime, planTime, factTime and reason. Each
                            // value comes from the clicked row.
                            Intent intent = new Intent(PropertyRepairActivity.this, PropertyRepairDetailActivity.class).putExtra("name",repairList.get(position).getAssetName()).
                                    putExtra("person",repairList.get(position).getRepairUserName()).
                                    putExtra("beginTime",repairList.get(position).getStartTimeString()).
                                    putExtra("planTime",repairList.get(position).getPlanEndTimeString()).
                                    putExtra("factTime",repairList.get(position).getFactEndTimeString()).
                                    putExtra("reason",repairList.get(position).getRepairDesc());
                            startActivity(intent);
                        }
                    });
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            holder.setText(R.id.tv_name, repairList.get(position).getAssetName());
            // The lines after the name put fixed label prefixes in front of the asset number, the
            // start time and the reporter's name.
            holder.setText(R.id.tv_num, "编号：" + repairList.get(position).getAssetNo());
            holder.setText(R.id.tv_data, "报修日期：" + repairList.get(position).getStartTimeString());
            holder.setText(R.id.tv_person, "报修人员：" + repairList.get(position).getRepairUserName());

        }

        @Override
        public int getItemCount() {
            // Both branches amount to repairList.size(), and an empty list gives 0.
            if (repairList.size() > 0) {
                return repairList.size();
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the filter button is handled; clicks from any other id do nothing.
        switch (view.getId()) {
            case R.id.tv_sort:
                // A new panel shows no dates, so none from an earlier panel may be sent.
                startTime = null;
                endTime = null;
                // Each click inflates a new panel, so text typed into an earlier panel is not
                // carried over.
                final Dialog dialog = new Dialog(this, R.style.BottomDialog);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_property_repair, null);
                TextView resetView = (TextView) dialogView.findViewById(R.id.tv_reset);
                final EditText nameEdit = (EditText) dialogView.findViewById(R.id.et_name);
                final EditText numEdit = (EditText) dialogView.findViewById(R.id.et_num);
                final EditText personEdit = (EditText) dialogView.findViewById(R.id.et_person);
                final TextView beginTimeView = (TextView) dialogView.findViewById(R.id.tv_begin_time);
                final TextView endTimeView = (TextView) dialogView.findViewById(R.id.tv_end_time);
                beginTimeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The picker receives whatever the field currently shows. That is empty on
                        // a new panel, or the ten-character date after an earlier pick.
                        final DateTimeDialog dateDialog = new DateTimeDialog(PropertyRepairActivity.this, beginTimeView.getText().toString());
                        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dateDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // startTime keeps the whole value for the request, while the field
                                // shows only its first ten characters. For this reason
                                // getDateTime() must return at least ten characters, or substring
                                // throws.
                                startTime = dateDialog.getDateTime();
                                beginTimeView.setText(dateDialog.getDateTime().substring(0, 10));
                                dateDialog.dismiss();
                            }
                        });
                        dateDialog.show();
                    }
                });
                endTimeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final DateTimeDialog dateDialog = new DateTimeDialog(PropertyRepairActivity.this, endTimeView.getText().toString());
                        dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dateDialog.setConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This follows the same split as the start bound: the full value
                                // is stored in endTime and the first ten characters are shown.
                                endTime = dateDialog.getDateTime();
                                endTimeView.setText(dateDialog.getDateTime().substring(0, 10));
                                dateDialog.dismiss();
                            }
                        });
                        dateDialog.show();
                    }
                });
                // Reset clears the shown values and the stored bounds together, so a confirm right
                // after it finds no criteria and is refused.
                resetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nameEdit.setText("");
                        numEdit.setText("");
                        personEdit.setText("");
                        beginTimeView.setText("");
                        endTimeView.setText("");
                        startTime = null;
                        endTime = null;
                    }
                });
                TextView sureView = (TextView) dialogView.findViewById(R.id.tv_sure);
                sureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm is refused only when all three text fields are empty and neither
                        // date was picked. For example, if the user picks only an end date, the
                        // check passes and the request carries just endTime.
                        if (TextUtils.isEmpty(nameEdit.getText()) && TextUtils.isEmpty(numEdit.getText()) && TextUtils.isEmpty(personEdit.getText()) && startTime == null && endTime == null) {
                            showToast("请输入筛选条件后重试！");
                        } else {
                            // Only filled criteria are added, under the keys assetName, assetNo,
                            // user, startTime and endTime. Empty fields are left out rather than
                            // sent blank.
                            Map<String, String> params = new HashMap<>();
                            if (!TextUtils.isEmpty(nameEdit.getText())) {
                                params.put("assetName", nameEdit.getText().toString());
                            }
                            if (!TextUtils.isEmpty(numEdit.getText())) {
                                params.put("assetNo", numEdit.getText().toString());
                            }
                            if (!TextUtils.isEmpty(personEdit.getText())) {
                                params.put("user", personEdit.getText().toString());
                            }
                            if (startTime != null) {
                                params.put("startTime", startTime);
                            }
                            if (endTime != null) {
                                params.put("endTime", endTime);
                            }
                            // Uses the same endpoint as getData() but sends the filter parameters.
                            // The callback mirrors the unfiltered one, except that it also closes
                            // the panel once a result arrives.
                            listView.setDataPushAble(true, "https://edu.example:8096/SchoolService.Api/api/Out/Asset/Repair/List", params, true, new Callback<List<PropertyRepairModel>>() {
                                @Override
                                public void onSuccess(List<PropertyRepairModel> result) {
                                    onListLoaded(result);
                                }

                                @Override
                                public List<PropertyRepairModel> parseNetworkResponse(Response response) throws Exception {
                                    return parseList(response);
                                }
                                public List<PropertyRepairModel> parseList(Response response) throws Exception {
                                    return OkHttpModel.getInstance().getModelfromResponse(false,response,new TypeToken<List<PropertyRepairModel>>() {}.getType(),true);
                                }
                                @Override
                                public void onFailure(int code, Call call, Exception e) {
                                    // On failure the panel stays open, so the user can confirm
                                    // again with the same inputs.
                                    showToast("网络连接失败！");
                                }

                                public void onListLoaded(List<PropertyRepairModel> result) {
                                    if (result == null) {
                                        // The panel closes on a null result as well as on a list,
                                        // so an empty answer still takes the user back to the
                                        // list.
                                        dialog.dismiss();
                                        onDataSize(0);
                                    } else {
                                        dialog.dismiss();
                                        repairList.addAll(result);
                                        onDataSize(result.size());
                                    }
                                }

                                // This empties repairList for the filtered load, as clearData()
                                // does for the initial one.
                                @Override
                                public void clearData() {
                                    repairList.clear();
                                }
                            });
                        }
                    }
                });
                dialog.setContentView(dialogView);
                // The panel is pinned to the right edge of the screen. Touching outside it
                // dismisses it and drops its inputs, because the next click builds a new panel.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.RIGHT);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;

        }
    }


}
