// Stand-in for the account SDK's sign-in UI core (a sign-in service, not rebuilt): a page fragment that makes its presenter,
// attaches itself as the presenter's view and hands it the lifecycle.
package com.bytedance.account.sdk.login.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BasePresenterFragment<P extends BaseContract2.Presenter> extends Fragment {
    private P presenter;

    protected abstract int getLayoutId();

    protected abstract BaseContract2.Presenter createPresenter();

    protected BaseContract2.Presenter providePresenter() {
        return createPresenter();
    }

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        return presenter;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (P) providePresenter();
        if (presenter instanceof BaseContract.Presenter && this instanceof BaseContract.View2) {
            ((BaseContract.Presenter) presenter).attachView((BaseContract.View2) this);
        }
        if (presenter != null) presenter.onCreate(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) presenter.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) presenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
            if (presenter instanceof BaseContract.Presenter) ((BaseContract.Presenter<?>) presenter).detachView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) presenter.onActivityResult(requestCode, resultCode, data);
    }
}
