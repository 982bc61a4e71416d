/*
 * Connects SearchActivity's annotated fields and its click handler to views in the layout, and
 * undoes that on unbind. The constructor looks up each view by id, failing with the given
 * description when a view is absent or of the wrong type. It routes clicks from the delete icon,
 * search button and left container through debouncing listeners to onClick. The three clicked
 * views are kept so unbind can detach their listeners, and unbind works once, with a second call
 * throwing.
 */
package com.renmelio.ksgb.fastread.module.book.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renmelio.ksgb.fastread.R;
import com.renmelio.ksgb.fastread.module.book.view.AdSearchHotAndHistoryLayout;
import com.renmelio.ksgb.fastread.module.book.view.AdSearchVagueListLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null marks the bindings as cleared.
   */
  private SearchActivity target;

  /**
   * Holds the delete icon, which serves both as the field mDel and as a click source.
   */
  private View view2131231003;

  /**
   * Holds the search button, bound only for clicks.
   */
  private View view2131231521;

  /**
   * Holds the left container, bound only for clicks.
   */
  private View view2131231239;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the lookup root, so ids are searched across the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mEditInfo = Utils.findRequiredViewAsType(source, R.id.edit_info, "field 'mEditInfo'", EditText.class);
    // One lookup serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.del, "field 'mDel' and method 'onClick'");
    target.mDel = Utils.castView(view, R.id.del, "field 'mDel'", ImageView.class);
    view2131231003 = view;
    // Debouncing filters rapid repeated clicks before they are forwarded to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
    target.mSearchContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'mSearchContainer'", RelativeLayout.class);
    target.mHotAndHistoryContainer = Utils.findRequiredViewAsType(source, R.id.hot_and_history_container, "field 'mHotAndHistoryContainer'", AdSearchHotAndHistoryLayout.class);
    target.mVagueListContainer = Utils.findRequiredViewAsType(source, R.id.vague_list_container, "field 'mVagueListContainer'", AdSearchVagueListLayout.class);
    view = Utils.findRequiredView(source, R.id.search, "method 'onClick'");
    view2131231521 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_container, "method 'onClick'");
    view2131231239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditInfo = null;
    target.mDel = null;
    target.mFragmentContainer = null;
    target.mSearchContainer = null;
    target.mHotAndHistoryContainer = null;
    target.mVagueListContainer = null;

    // Clearing listeners drops the anonymous classes' references to the activity.
    view2131231003.setOnClickListener(null);
    view2131231003 = null;
    view2131231521.setOnClickListener(null);
    view2131231521 = null;
    view2131231239.setOnClickListener(null);
    view2131231239 = null;
  }
}
