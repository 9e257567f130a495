/*
 * Binds StudyActivity.mListView to the R.id.studyList view on bind and sets it back to null on
 * unbind.
 */
package com.ixriren.animal.books.phone.study;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.ixriren.animal.books.phone.R;

public class StudyActivity$$ViewBinder<T extends StudyActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming field 'mListView' if the layout lacks
    // studyList, and castView turns the found view into a ListView.
    view = finder.findRequiredView(source, R.id.studyList, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.studyList, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.mListView = null;
  }
}
