/*
 * Supplies a ViewPager with pages taken from a caller-provided list of already-built views: a page
 * is added to the container when the pager asks for it and removed when the pager drops it. The
 * view itself serves as the page key.
 */
package login.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class GuideViewPagerAdapter extends PagerAdapter{

    // 界面列表
    private List<View> guideViews;

    public GuideViewPagerAdapter(List<View> guideViews) {
        this.guideViews = guideViews;
    }

    @Override
    public int getCount() {
        if (guideViews != null) {
            return guideViews.size();
        }
        return 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 删除页卡
        container.removeView(guideViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // 这个方法用来实例化页卡
        container.addView(guideViews.get(position), 0);
        // Returning the view itself as the page key is what lets isViewFromObject match by
        // identity.
        return guideViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Reference equality holds only because instantiateItem returned the same view object it
        // added.
        return view == object;
    }

}
