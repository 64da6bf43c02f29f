package statisticalAnalytics;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.BaseActivity;

/**
 * Base of the tab fragments: subclasses set LayoutId in onCreate and find their views in
 * initView, which runs once the view is inflated.
 */
public abstract class StatisticalBaseFragment extends Fragment {
    protected int LayoutId;
    protected View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(LayoutId, container, false);
        initView();
        return view;
    }

    protected abstract void initView();

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void showToast(String msg) {
        BaseActivity.showToast(msg);
    }
}
