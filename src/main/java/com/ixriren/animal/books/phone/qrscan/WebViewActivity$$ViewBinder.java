/*
 * Binds and releases WebViewActivity's web view field. bind looks up R.id.wv_content and stores it
 * in mWebView, failing if the view is missing, and unbind clears the field again.
 */
package com.ixriren.animal.books.phone.qrscan;

import android.view.View;

import butterknife.ButterKnife;

import com.ixriren.animal.books.phone.R;

/**
 * WebViewActivity 뷰 바인딩
 */
public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.wv_content, "field 'mWebView'");
        target.mWebView = finder.castView(view, R.id.wv_content, "field 'mWebView'");
    }

    @Override
    public void unbind(T target) {
        target.mWebView = null;

    }
}
