/*
 * Lists the members of one meeting, chosen by the "KeyId" extra, each with a name and a head
 * image. onCreate gives CommonListView the members request and a Callback that parses the response
 * into Assistor rows, appends them to assistorList and reports the count through onDataSize.
 * MemberAdapter reads assistorList by position, so the list and the reported counts must stay in
 * step.
 */
package aPersonal;

import aPersonal.model.MemoModel;

import android.os.Bundle;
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

import utils.ImageUtils;

public class MeetingMemberActivity extends BaseActivity {
    String KeyId;
    CommonListView memberList;
    TextView tv_title;
    /**
     * Shared by the Callback, which fills and clears it, and by MemberAdapter, which reads it.
     */
    List<MemoModel.Assistor> assistorList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cllist_main);
        tv_title = findViewById(R.id.tv_title);
        KeyId = getIntent().getStringExtra("KeyId");
        memberList = findViewById(R.id.cl_main);
        Map<String, String> map = new HashMap<>();
        map.put("KeyId", KeyId);
        memberList.setAdapter(new MemberAdapter());
        memberList.setSwipeAble(false);
        // Same members endpoint as the detail screen's sign-in dialog, but parsed here as Assistor
        // rows with names and portraits instead of SignModel.
        memberList.setDataPushAble(true, "https://service.example:8096/SchoolService.Api/api/Out/Meeting/Members", map, false, new Callback() {

            @Override
            public Object parseNetworkResponse(Response response) throws Exception {
                return parseMembers(response);
            }

            public List<MemoModel.Assistor> parseMembers(Response response) throws Exception {
                return OkHttpModel.getInstance().getModelfromResponse(false, response, new TypeToken<List<MemoModel.Assistor>>() {
                }.getType(), true);
            }

            @Override
            public void onSuccess(Object object) {
                showMembers((List<MemoModel.Assistor>) object);
            }

            public void showMembers(List<MemoModel.Assistor> data) {
                if (data == null) {
                    // A null parse result reports zero new rows and leaves assistorList as it is.
                    onDataSize(0);
                } else {
                    // Appends. clearData is what empties the list before the rows are reloaded.
                    assistorList.addAll(data);
                    onDataSize(data.size());
                }
            }

            @Override
            public void onFailure(int code, Call call, Exception e) {
                // Only a toast; rows loaded earlier stay in the list.
                showToast("网络连接失败");
            }

            @Override
            public void clearData() {
                assistorList.clear();
            }
        });
    }

    public class MemberAdapter extends BaseReAdapter {

        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new BaseReViewHolder(parent, R.layout.item_head_name);
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder holder, int position) {
            holder.setText(R.id.tv_name, assistorList.get(position).getAssistorName());
            // The head image is loaded from each member's portrait URI through ImageUtils.
            ImageUtils.loadHeadImage(holder.getImageView(R.id.iv_head), assistorList.get(position).getPortraitUri());
        }

        @Override
        public int getItemCount() {
            // Both branches yield the list size, so an empty list gives 0.
            if (assistorList.size() > 0) {
                return assistorList.size();
            } else {
                return 0;
            }
        }
    }
}
