/*
 * Lists assets from a remote endpoint and lets the user narrow them by name or number in a panel
 * shown at the right edge of the screen. getData() runs the first load from onCreate, and the
 * panel's confirm button starts another load that carries the typed fields. Both requests include
 * assetStatus "0". Each load's callback parses the response into PropertyModel rows, appends them
 * to propertyList and reports the count through onDataSize, and AssetAdapter draws from that list.
 * Tapping a row opens PropertyDetailActivity with just the asset id.
 */
package soltaRex;

import soltaRex.model.PropertyModel;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okHttp.OkHttpModel;
import okHttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class PropertySearchActivity extends BaseActivity implements View.OnClickListener {
    CommonListView listView;
    TextView sortView;
    /**
     * The adapter reads this list. Callbacks only append to it, and clearData() is the only place
     * that empties it.
     */
    List<PropertyModel> propertyList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_search);
        listView = (CommonListView) findViewById(R.id.cl_main);
        listView.setAdapter(new AssetAdapter());
        sortView = (TextView) findViewById(R.id.tv_sort);
        sortView.setOnClickListener(this);
        getData();
    }

    public void getData() {
        Map<String,String> params = new HashMap<>();
        // The status filter "0" is sent on the first load, and the filtered load adds the same
        // value, so both requests ask for the same asset status.
        params.put("assetStatus","0");
        listView.setDataPushAble(true, "https://edu.example:8096/SchoolService.Api/api/Out/Asset/List", params, true, new Callback<List<PropertyModel>>() {
            @Override
            public void onSuccess(List<PropertyModel> result) {
                onListLoaded(result);
            }

            @Override
            public List<PropertyModel> parseNetworkResponse(Response response) throws Exception {
                return parseList(response);

            }
            public List<PropertyModel> parseList(Response response) throws Exception {
                // The anonymous TypeToken subclass keeps List<PropertyModel> as a full generic
                // type at runtime, so the parser knows the element class.
                return OkHttpModel.getInstance().getModelfromResponse(false,response,new TypeToken<List<PropertyModel>>() {}.getType(),true);
            }
            @Override
            public void onFailure(int code, Call call, Exception e) {
                // A failed load only shows a toast, and propertyList is left unchanged.
                showToast("网络连接失败！");
            }

            // A null result reports zero rows and adds nothing. Otherwise the rows are appended
            // and their count is reported through onDataSize.
            public void onListLoaded(List<PropertyModel> result) {
                if (result == null) {
                    onDataSize(0);
                } else {
                    propertyList.addAll(result);
                    onDataSize(result.size());
                }
            }

            @Override
            public void clearData() {
                propertyList.clear();
            }
        });

    }

    /**
     * Reads propertyList by adapter position on each bind and each row click.
     */
    public class AssetAdapter extends BaseReAdapter {

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_property)
                    .setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                        @Override
                        public void onClick(View view, int position) {
                            // Only the asset id is passed to the detail screen.
                            Intent intent = new Intent(PropertySearchActivity.this, PropertyDetailActivity.class).putExtra("id",propertyList.get(position).getAssetId());
                            startActivity(intent);
                        }
                    });
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            holder.setText(R.id.tv_name, propertyList.get(position).getAssetName());
            holder.setText(R.id.tv_num, "资产编号：" + propertyList.get(position).getAssetNo());
            holder.setText(R.id.tv_data, "登记日期：" + propertyList.get(position).getCreateTime());
            // Status 0, 100 and 200 each make one of these three layouts visible. Any other value
            // leaves all three as they were, and no branch hides the other two.
            LinearLayout stateLoan = (LinearLayout)holder.getView(R.id.ll_state_loan);
            LinearLayout stateTrouble = (LinearLayout)holder.getView(R.id.ll_state_trouble);
            LinearLayout stateNormal = (LinearLayout)holder.getView(R.id.ll_state_normal);
            switch (propertyList.get(position).getAssetStatus()){
                case 0:
                    stateNormal.setVisibility(View.VISIBLE);
                    break;
                case 100:
                    stateLoan.setVisibility(View.VISIBLE);
                    break;
                case 200:
                    stateTrouble.setVisibility(View.VISIBLE);
                    break;
            }

        }

        @Override
        public int getItemCount() {
            // Both branches amount to propertyList.size(), and an empty list gives 0.
            if (propertyList.size() > 0) {
                return propertyList.size();
            } else {
                return 0;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sort:
                // A new panel is built on every click, so a name or number typed earlier is not
                // kept.
                final Dialog dialog = new Dialog(this, R.style.BottomDialog);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_property_search, null);
                TextView resetView = (TextView) dialogView.findViewById(R.id.tv_reset);
                final EditText nameEdit = (EditText) dialogView.findViewById(R.id.et_name);
                final EditText numEdit = (EditText) dialogView.findViewById(R.id.et_num);
                resetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        nameEdit.setText("");
                        numEdit.setText("");
                    }
                });
                TextView sureView = (TextView) dialogView.findViewById(R.id.tv_sure);
                sureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // At least one of the two fields must be non-empty. Otherwise a toast asks
                        // for criteria and no request is made.
                        if (TextUtils.isEmpty(nameEdit.getText()) && TextUtils.isEmpty(numEdit.getText())) {
                            showToast("请输入筛选条件后重试！");
                        } else {
                            Map<String, String> params = new HashMap<>();
                            if (!TextUtils.isEmpty(nameEdit.getText())) {
                                params.put("assetName", nameEdit.getText().toString());
                            }
                            if (!TextUtils.isEmpty(numEdit.getText())) {
                                params.put("assetNo", numEdit.getText().toString());
                            }
                            // The status is added after the optional fields, so it is present on
                            // every filtered request. For example, typing only a number sends
                            // assetNo plus assetStatus.
                            params.put("assetStatus","0");
                            listView.setDataPushAble(true, "https://edu.example:8096/SchoolService.Api/api/Out/Asset/List", params, true, new Callback<List<PropertyModel>>() {
                                @Override
                                public void onSuccess(List<PropertyModel> result) {
                                    onListLoaded(result);
                                }

                                @Override
                                public List<PropertyModel> parseNetworkResponse(Response response) throws Exception {
                                    return parseList(response);
                                }
                                public List<PropertyModel> parseList(Response response) throws Exception {
                                    return OkHttpModel.getInstance().getModelfromResponse(false,response,new TypeToken<List<PropertyModel>>() {}.getType(),true);
                                }
                                @Override
                                public void onFailure(int code, Call call, Exception e) {
                                    // On failure the panel stays open with its inputs.
                                    showToast("网络连接失败！");
                                }

                                public void onListLoaded(List<PropertyModel> result) {
                                    // A null result leaves the panel open, while any list, even an
                                    // empty one, closes it before the rows are appended.
                                    if (result == null) {
                                        onDataSize(0);
                                    } else {
                                        dialog.dismiss();
                                        propertyList.addAll(result);
                                        onDataSize(result.size());
                                    }
                                }

                                @Override
                                public void clearData() {
                                    propertyList.clear();
                                }
                            });
                        }
                    }
                });
                dialog.setContentView(dialogView);
                // The panel is pinned to the right edge. Touching outside it dismisses it, and its
                // inputs are lost because the next click builds a new panel.
                Window window = dialog.getWindow();
                window.setGravity(Gravity.RIGHT);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                break;

        }
    }


}
