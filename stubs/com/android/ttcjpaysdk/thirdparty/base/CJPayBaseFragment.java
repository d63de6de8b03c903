// Stand-in for the CJPay SDK framework (a billing service, not rebuilt): the base of the SDK's pages. It inflates the
// page's layout and calls its bind, views, actions and data steps in that order; the page's listener is its host
// activity.
package com.android.ttcjpaysdk.thirdparty.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.io.Serializable;

public abstract class CJPayBaseFragment extends Fragment {
    protected Context mContext;
    private volatile boolean isQueryConnecting;

    protected abstract int getContentViewLayoutId();

    protected abstract void bindViews(View contentView);

    protected abstract void initViews(View contentView, Bundle savedInstanceState);

    protected abstract void initActions(View contentView);

    protected abstract void initData();

    public abstract void inOrOutWithAnimation(boolean isAnimated, boolean isShow);

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(getContentViewLayoutId(), container, false);
        bindViews(contentView);
        initViews(contentView, savedInstanceState);
        initActions(contentView);
        initData();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        onVisibilityChange(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        onVisibilityChange(false);
    }

    public void onVisibilityChange(boolean visible) {
    }

    /** The page's source, for event logs. */
    public String getSource() {
        return "";
    }

    public boolean getIsQueryConnecting() {
        return isQueryConnecting;
    }

    public void setIsQueryConnecting(boolean isQueryConnecting) {
        this.isQueryConnecting = isQueryConnecting;
    }

    /** A parameter the page was opened with: its arguments first, then its activity's extras. */
    protected boolean getBooleanParam(String key, boolean defaultValue) {
        Bundle params = params(key);
        return params == null ? defaultValue : params.getBoolean(key, defaultValue);
    }

    protected String getStringParam(String key) {
        Bundle params = params(key);
        return params == null ? null : params.getString(key);
    }

    protected Serializable getSerializableParamOrNull(String key) {
        Bundle params = params(key);
        return params == null ? null : params.getSerializable(key);
    }

    private Bundle params(String key) {
        if (getArguments() != null && getArguments().containsKey(key)) return getArguments();
        Bundle extras = getActivity() == null ? null : getActivity().getIntent().getExtras();
        return extras != null && extras.containsKey(key) ? extras : null;
    }

    protected String getStringRes(Context context, int res, Object... args) {
        return context == null ? "" : context.getString(res, args);
    }

    /** The host activity as the page's listener type, or null when it is not one. */
    public <T extends CJPayBaseFragmentListener> T getFragmentListener(Class<T> type) {
        return type.isInstance(getActivity()) ? type.cast(getActivity()) : null;
    }
}
