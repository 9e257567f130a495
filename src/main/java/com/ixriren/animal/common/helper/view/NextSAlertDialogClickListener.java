/*
 * Declares callbacks for a cancel click and a confirm click, each receiving the clicked View.
 */
package com.ixriren.animal.common.helper.view;

import android.view.View;

public interface NextSAlertDialogClickListener {
    public void onCancelClick(View v);
    public void onConfirmClick(View v);
}
