// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the base of the SDK's newer pages. It
// inflates the page's layout and calls its bind, data, views and actions steps in that order.
package com.android.ttcjpaysdk.base.framework;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected Context mContext;

    protected abstract int getContentViewLayoutId();

    protected abstract void bindViews(View contentView);

    protected abstract void initData();

    protected abstract void initViews(View contentView, Bundle savedInstanceState);

    protected abstract void initActions(View contentView);

    public abstract void inOrOutWithAnimation(boolean isInAnim, boolean isShow);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(getContentViewLayoutId(), container, false);
        bindViews(contentView);
        initData();
        initViews(contentView, savedInstanceState);
        initActions(contentView);
        return contentView;
    }
}
