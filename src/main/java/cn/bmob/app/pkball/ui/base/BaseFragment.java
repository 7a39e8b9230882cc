/*
 * Base fragment whose onCreateView takes its view from createView, or from initView when that
 * returns null. It then runs four setup hooks in a fixed order and returns the view. onAttach
 * stores the context first, so it is already set when these run.
 */
package cn.bmob.app.pkball.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Fragment 的基类。子类覆盖 createView 或 initView 返回自己的视图，onCreateView 随后依次调用
 * initData、initListener、initListeners、bindListeners。覆盖 onCreateView 的子类自己初始化。
 */
public class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView();
        // If both methods return null the fragment has no view, but the hooks below still run.
        if (view == null) {
            view = initView();
        }
        // The hooks run before onCreateView returns, so getView() is still null inside them; they
        // must use views found in the view built above.
        initData();
        initListener();
        initListeners();
        bindListeners();
        return view;
    }

    public View createView() {
        return null;
    }

    public View initView() {
        return null;
    }

    public void initData() {
    }

    public void initListener() {
    }

    public void initListeners() {
    }

    public void bindListeners() {
    }

    /**
     * 设置所在界面的标题
     */
    public void setTitle(int titleId) {
        // getActivity() is null while the fragment is detached, so this is only usable while it is
        // attached.
        getActivity().setTitle(titleId);
    }

    public void showShortToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
