/*
 * Gives every subclass a BaseP presenter bound to the subclass itself as its BaseV. Network
 * results therefore come back through the callbacks below, which do nothing unless a subclass
 * overrides them.
 */
package llbt.ccb.com.ccbsmea.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import llbt.ccb.com.ccbsmea.https.BaseP;
import llbt.ccb.com.ccbsmea.https.BaseV;
import llbt.ccb.com.ccbsmea.https.ErrorBody;

/**
 * 所有 Fragment 的基类：加载 inflaterRootView() 给出的布局，准备好 rootView、context 和 mBaseP 后调用 initUI()
 */
public abstract class BaseFragment extends Fragment implements BaseV {
    protected View rootView;
    protected Activity context;
    protected BaseP mBaseP;

    /**
     * @return 布局 id
     */
    public abstract int inflaterRootView();

    public abstract void initUI();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is assigned first because the BaseP constructor receives it and initUI may read it.
        context = getActivity();
        mBaseP = new BaseP(this, context);
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(inflaterRootView(), container, false);
        initUI();
        return rootView;
    }

    @Override
    public void returnData(int requestCode, Object code, Object resultData) {
    }

    @Override
    public void returnDataNew(int requestCode, Object bean) {
    }

    @Override
    public void returnErrorBody(int requestCode, ErrorBody errorBody) {
    }

    @Override
    public void httpfaile(int requestCode) {
    }

    @Override
    public void httpFinish(int requestCode) {
    }

    @Override
    public void showShortToast(Object o) {
    }
}
