/*
 * Lists selectable dictionary items and returns the tapped one to the activity that launched this
 * one. The intent's type extra picks the source. The exact value 请假类型 queries the common
 * dictionary by that type; any other value queries the school's short flow list for business type
 * oa_forleave. CommonListView loads the list through the callback, which fills dictionaryList.
 * DictionaryAdapter reads that list, and on a tap it sets RESULT_OK with the item's name, id and
 * key and then finishes.
 */
package soltaRex;

import soltaRex.model.DictionaryModel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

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

public class DictionaryListActivity extends BaseActivity {
    /**
     * Read from the launching intent. It must not be null, since getData calls equals on it.
     */
    String type;
    /**
     * Set by getData, based on type, before the request is configured.
     */
    String url;

    CommonListView listView;

    /**
     * Shared by the callback, which fills and clears it, and by DictionaryAdapter, which reads it
     * by position.
     */
    List<DictionaryModel> dictionaryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dictionary_list);
        listView = (CommonListView) findViewById(R.id.cl_main);
        type=getIntent().getStringExtra("type");
        // The adapter is attached before getData configures the request, so rows have an adapter
        // to bind to once data arrives.
        listView.setAdapter(new DictionaryAdapter());
        getData();
    }

    public class DictionaryAdapter extends BaseReAdapter {

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            holder.setText(R.id.tv_sort, dictionaryList.get(position).getItemName());
        }

        @Override
        public int getItemCount() {
            if (dictionaryList.size() > 0) {
                return dictionaryList.size();
            }
            return 0;
        }

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_dictionary).setViewClickListener(R.id.ll_main, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View view, int position) {
                    // This intent only carries the result and is never started. setResult hands
                    // its extras to the caller, which receives them as the result of its request.
                    Intent intent = new Intent(DictionaryListActivity.this, ApplyVacationActivity.class).putExtra("sort", dictionaryList.get(position).getItemName())
                            .putExtra("itemId", dictionaryList.get(position).getItemId()).putExtra("itemKey",dictionaryList.get(position).getItemKey());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    public void getData() {

        Map<String, String> vacationTypeParams = new HashMap<>();
        // The match must be exact. Only this literal selects the dictionary endpoint; every other
        // type, including a differently spelled one, uses the flow endpoint.
        if (type.equals("请假类型")) {
            vacationTypeParams.put("type", type);
            url = "https://school.example:8096/Common.Api/api/Dictionary/Get";
        } else {
            vacationTypeParams.put("parentId", GetUserInfo.getUserInfo().getSchoolId());
            vacationTypeParams.put("businessType",  "oa_forleave");
            url = "https://school.example:8096/SchoolService.Api/api/Flow/Short/Get";
        }

        // Same callback pattern as the other lists: parse the response into a typed list, append
        // it to dictionaryList, and report the batch size.
        listView.setDataPushAble(true, url, vacationTypeParams, true, new Callback<List<DictionaryModel>>() {
            @Override
            public void onSuccess(List<DictionaryModel> data) {
                showList(data);
            }

            @Override
            public List<DictionaryModel> parseNetworkResponse(Response response) throws Exception {
                return parseItems(response);
            }

            public List<DictionaryModel> parseItems(Response response) throws Exception {
                TypeToken<List<DictionaryModel>> typeToken = new TypeToken<List<DictionaryModel>>() {
                };
                return OkHttpModel.getInstance().getModelfromResponse(false, response, typeToken.getType(), true);
            }

            @Override
            public void onFailure(int errorCode, Call call, Exception e) {
                showToast("网络连接失败！");
            }

            public void showList(List<DictionaryModel> dictionaryLists) {
                // A null result reports 0. A non-null list, even an empty one, is appended and its
                // size reported.
                if (dictionaryLists == null) {
                    onDataSize(0);
                } else {
                    dictionaryList.addAll(dictionaryLists);
                    onDataSize(dictionaryLists.size());
                }
            }

            @Override
            public void clearData() {
                // Empties the backing list so a reload does not show the earlier items again.
                dictionaryList.clear();
            }
        });
    }
}
