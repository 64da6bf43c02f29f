/*
 * Sets up a message screen as a swipeable CommonListView backed by an inner adapter. onCreate
 * picks the layout. initView finds the list, sets the image shown when there is no data, attaches
 * a new MessageAdapter and enables swiping.
 */
package talroNix;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.jg.zjwx.R;

import customView.BaseReAdapter;
import customView.BaseReViewHolder;
import customView.CommonListView;

import java.util.HashMap;
import java.util.Map;

import statisticalAnalytics.StatisticalBaseFragment;

public class MessageFragment extends StatisticalBaseFragment {
    MessageAdapter adapter;
    CommonListView listView;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutId= R.layout.message_fragment;
    }

    @Override
    protected void initView() {
        listView = ((CommonListView) view.findViewById(R.id.cl_main));
        listView.setIv_nodata(R.mipmap.nodata);
        // The adapter is both stored in the field and passed to the list in one expression, so
        // later code can reach the same instance.
        listView.setAdapter(adapter=new MessageAdapter());
        listView.setSwipeAble(true);
        Map<String, String> params = new HashMap<>();
        params.put("page", "0");
        params.put("pageSize", "10");
        params.put("type", "true");

    }

    public class MessageAdapter extends BaseReAdapter {
        public static final int DV_ANS = 501;
        @Override
        public BaseReViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            BaseReViewHolder viewHolder = null;
            // Each holder is built from item_message and registers a listener for the rl_main
            // child through setViewClickListener. The return value of that call becomes the holder
            // returned below.
            viewHolder = new BaseReViewHolder(viewGroup, R.layout.item_message).setViewClickListener(R.id.rl_main, new BaseReViewHolder.OnHoldListener() {
                @Override
                public void onClick(View v, int layoutPosition) {
                }
            });
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return 0;
        }

        @Override
        public void onBindViewHolder(BaseReViewHolder viewHolder, int position) {

        }
    }
}
