/*
 * Binds the sign-in screen's views into its fields and sends the add button's clicks to
 * onClickAdd. bind looks up each view in source by id, casts it to the field's type, and attaches
 * the click listener. unbind clears the same four fields, so bind must run before they are used.
 */
package com.ixriren.animal.books.phone.sign;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixriren.animal.books.phone.R;

public class SignInActivity$$ViewBinder<T extends SignInActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.et_email, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.et_email, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_phone, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.bt_add, "field 'addButton' and method 'onClickAdd'");
    target.addButton = finder.castView(view, R.id.bt_add, "field 'addButton'");
    // The debouncing listener drops clicks that follow too quickly, so one tap calls onClickAdd
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickAdd();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etEmail = null;
    target.etName = null;
    target.etPhone = null;
    target.addButton = null;
  }
}
