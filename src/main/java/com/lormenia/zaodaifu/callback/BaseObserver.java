package com.lormenia.zaodaifu.callback;

import android.content.Context;

import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for every API call. Subclasses implement onNext; onError toasts the failure. With
 * showLoading a LoadingDialog is shown from subscribe until the call ends.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    private LoadingDialog loadingDialog;

    public BaseObserver() {
    }

    public BaseObserver(Context context, boolean showLoading) {
        if (showLoading) {
            loadingDialog = new LoadingDialog(context);
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    @Override
    public abstract void onNext(T t);

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        ToastUtils.showShort("网络请求失败，请稍后重试");
    }

    @Override
    public void onComplete() {
        dismissLoading();
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
