/*
 * Lists asset borrow records from the Borrow/List endpoint in a CommonListView and opens
 * PropertyBorrowDetailActivity for a tapped row. onCreate attaches BorrowAdapter, then getData()
 * hands the list view an unfiltered request whose callback appends parsed records to borrowList,
 * which the adapter reads by position. Tapping tv_sort opens a filter panel anchored to the right
 * edge. Its confirm button sends the same endpoint a second request carrying only the filled-in
 * criteria, through a callback that also fills borrowList and closes the panel. startTime and
 * endTime are shared by the two date pickers, the reset button and the confirm button.
 */
package soltaRex;

import soltaRex.model.PrepertyBorrowModel;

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
import android.widget.LinearLayout;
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

import okhttp3.Call;
import okhttp3.Response;

public class PropertyBorrowActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_borrow);
        listView = (CommonListView) findViewById(R.id.cl_main);

        // The adapter is attached before any data arrives and holds no rows of its own; it reads
        // borrowList through getItemCount and onBindViewHolder, so records appended later by the
        // callbacks are reached through the same list.
        listView.setAdapter(new BorrowAdapter());
        sortView = (TextView) findViewById(R.id.tv_sort);
        sortView.setOnClickListener(this);
        // Runs once per onCreate, after the list view and its adapter are in place, because the
        // request is handed to listView.
        getData();
    }

    /**
     * Backs BorrowAdapter, which indexes it by adapter position. Results are appended here, and
     * clearData() is the only place it is emptied.
     */
    List<PrepertyBorrowModel> borrowList=new ArrayList<>();
    CommonListView listView;
    public void getData() {
        Map<String, String> params = new HashMap<>();
        // An empty parameter map means this request carries no filter. In the callback,
        // parseNetworkResponse turns the body into a list of PrepertyBorrowModel, onSuccess
        // forwards it to onBorrowListLoaded, and onFailure only shows a toast.
        listView.setDataPushAble(true,"https://school.example:8096/SchoolService.Api/api/Out/Asset/Borrow/List",params,true,new okHttp.callback.Callback<List<PrepertyBorrowModel>>() {
            @Override
            public List<PrepertyBorrowModel> parseNetworkResponse(Response response) throws Exception {
                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<List<PrepertyBorrowModel>>(){}.getType(),true);
            }

            @Override
            public void onSuccess(List<PrepertyBorrowModel> borrowModels) {
                onBorrowListLoaded(borrowModels);
            }

            @Override
            public void onFailure(int statusCode, Call call, Exception e) {
                showToast("网络连接失败！");
            }
            public void onBorrowListLoaded(List<PrepertyBorrowModel> borrowModels){
                // A null result counts as zero records: nothing is appended and onDataSize gets 0.
                // Otherwise the count passed is the size of this batch, not of borrowList. After
                // two batches of 10, borrowList holds 20 rows but onDataSize last received 10.
                if(borrowModels==null){
                    onDataSize(0);
                }else {
                    borrowList.addAll(borrowModels);
                    onDataSize(borrowModels.size());
                }
            }

            @Override
            public void clearData() {
                borrowList.clear();
            }
        });

    }

    TextView sortView;
    /**
     * Full picker values for the filter panel; null means no date has been chosen. They are fields
     * because the picker listeners set them and the confirm listener reads them later, after those
     * listeners have returned.
     */
    String startTime,endTime;
    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_sort){
            // A new panel shows no dates, so none from an earlier panel may be sent.
            startTime = null;
            endTime = null;
            // A new dialog and view tree are built on every tap, so text typed in an earlier panel
            // is not carried into the new one.
            final Dialog sortDialog = new Dialog(PropertyBorrowActivity.this,
                    R.style.BottomDialog);
            View inflate = LayoutInflater.from(PropertyBorrowActivity.this).inflate(R.layout.dialog_property_borrow, null);
            LinearLayout lineaLayout= (LinearLayout) inflate.findViewById(R.id.ll_fourth);
            TextView resetView= (TextView) inflate.findViewById(R.id.tv_reset);
            final EditText nameEdit= (EditText) inflate.findViewById(R.id.et_name);
            final EditText numEdit= (EditText) inflate.findViewById(R.id.et_num);
            final EditText personEdit= (EditText) inflate.findViewById(R.id.et_person);
            final TextView beginTimeView= (TextView) inflate.findViewById(R.id.tv_begin_time);
            final TextView endTimeView= (TextView) inflate.findViewById(R.id.tv_end_time);
            beginTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker is given the label's current text, which is empty on a new panel
                    // or after reset, or the ten-character date picked earlier.
                    final DateTimeDialog dateTimeDialog = new DateTimeDialog(PropertyBorrowActivity.this, beginTimeView.getText().toString());
                    dateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dateTimeDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // startTime keeps the full string for the request while the label
                            // shows only its first ten characters. substring(0,10) needs
                            // getDateTime() to return at least ten characters.
                            startTime = dateTimeDialog.getDateTime();
                            beginTimeView.setText(dateTimeDialog.getDateTime().substring(0,10));
                            dateTimeDialog.dismiss();
                        }
                    });
                    dateTimeDialog.show();
                }
            });
            endTimeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final DateTimeDialog dateTimeDialog = new DateTimeDialog(PropertyBorrowActivity.this, endTimeView.getText().toString());
                    dateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dateTimeDialog.setConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same split as the begin date: endTime holds the full value for the
                            // request, and the label shows its first ten characters.
                            endTime = dateTimeDialog.getDateTime();
                            endTimeView.setText(dateTimeDialog.getDateTime().substring(0,10));
                            dateTimeDialog.dismiss();
                        }
                    });
                    dateTimeDialog.show();

                }
            });
            resetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clears all three inputs and both dates but sends no request, so the list
                    // keeps its current rows until the user confirms again.
                    nameEdit.setText("");
                    numEdit.setText("");
                    personEdit.setText("");
                    beginTimeView.setText("");
                    endTimeView.setText("");
                    startTime = null;
                    endTime = null;
                }
            });
            TextView sure = (TextView) inflate.findViewById(R.id.tv_sure);
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirm is refused only when all five criteria are blank; any single one is
                    // enough. Each filled field becomes one parameter. Typing only an asset number
                    // gives a map holding just assetNo, and an unset date leaves its key out
                    // entirely.
                    if(TextUtils.isEmpty(nameEdit.getText())&&TextUtils.isEmpty(numEdit.getText())&&TextUtils.isEmpty(personEdit.getText())&&startTime==null&&endTime==null){
                            showToast("请输入筛选条件后重试！");
                    }else {
                        Map<String, String> params = new HashMap<>();
                        if(!TextUtils.isEmpty(nameEdit.getText())){
                            params.put("assetName", nameEdit.getText().toString());
                        }
                        if(!TextUtils.isEmpty(numEdit.getText())){
                            params.put("assetNo", numEdit.getText().toString());
                        }
                        if(!TextUtils.isEmpty(personEdit.getText())){
                            params.put("user", personEdit.getText().toString());
                        }
                        if(startTime!=null){
                            params.put("startTime", startTime);
                        }
                        if(endTime!=null){
                            params.put("endTime", endTime);
                        }
                        // Same endpoint and parsing as getData(); only the parameters differ, and
                        // this callback also closes the panel.
                        listView.setDataPushAble(true,"https://school.example:8096/SchoolService.Api/api/Out/Asset/Borrow/List",params,true,new okHttp.callback.Callback<List<PrepertyBorrowModel>>() {
                            @Override
                            public List<PrepertyBorrowModel> parseNetworkResponse(Response response) throws Exception {
                                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<List<PrepertyBorrowModel>>(){}.getType(),true);
                            }

                            @Override
                            public void onSuccess(List<PrepertyBorrowModel> borrowModels) {
                                onBorrowListLoaded(borrowModels);
                            }

                            @Override
                            public void onFailure(int statusCode, Call call, Exception e) {
                                showToast("网络连接失败！");
                            }
                            public void onBorrowListLoaded(List<PrepertyBorrowModel> borrowModels){
                                // The panel is dismissed as soon as a parsed result arrives,
                                // whether it is null or not. On failure only the toast appears,
                                // and the panel stays open with its inputs intact.
                                if(borrowModels==null){
                                    sortDialog.dismiss();
                                    onDataSize(0);
                                }else {
                                    sortDialog.dismiss();
                                    borrowList.addAll(borrowModels);
                                    onDataSize(borrowModels.size());
                                }
                            }

                            @Override
                            public void clearData() {
                                borrowList.clear();
                            }
                        });
                    }

                }
            });
            // The panel opens at the right edge of the window. Touching outside it closes it
            // without sending a request.
            sortDialog.setContentView(inflate);
            Window dialogWindow = sortDialog.getWindow();
            dialogWindow.setGravity(Gravity.RIGHT);
            sortDialog.setCanceledOnTouchOutside(true);
            sortDialog.show();

        }
    }
    /**
     * Renders the outer activity's borrowList; every method indexes that list directly by adapter
     * position.
     */
    public class BorrowAdapter extends BaseReAdapter {

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_property_borrow)
                    .setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                        @Override
                        public void onClick(View itemView, int position) {
                            // These extra keys are the ones PropertyBorrowDetailActivity reads.
                            // "type" carries the equipment number. returnTime may be null, and the
                            // detail screen then shows its not-yet-returned text.
                            Intent newintent = new Intent(PropertyBorrowActivity.this, PropertyBorrowDetailActivity.class).putExtra("borrowPerson",  borrowList.get(position).getBorrowUserName())
                                    .putExtra("name",  borrowList.get(position).getAssetName())
                                    .putExtra("no", borrowList.get(position).getAssetNo())
                                    .putExtra("type",  borrowList.get(position).getEquipmentNo())
                                    .putExtra("borrowTime",  borrowList.get(position).getBorrowTimeString())
                                    .putExtra("returnTime",  borrowList.get(position).getReturnTimeFactString());
                            startActivity(newintent);
                        }
                    });
        }

        @Override
        public void onBindViewHolder(final BaseReViewHolder holder, final int position) {
            // Each row shows four fields; the number, date and person each get a label prefix.
            holder.setText(R.id.tv_name, borrowList.get(position).getAssetName());
            holder.setText(R.id.tv_num, "编号："+borrowList.get(position).getAssetNo());
            holder.setText(R.id.tv_data,  "借用日期："+borrowList.get(position).getBorrowTimeString());
            holder.setText(R.id.tv_person,  "借用人员："+borrowList.get(position).getBorrowUserName());

        }

        @Override
        public int getItemCount() {
            // Returns borrowList.size(), which gives 0 for an empty list.
            if (borrowList.size() > 0) {
                return borrowList.size();
            } else {
                return 0;
            }
        }
    }
}
