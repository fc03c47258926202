/*
 * ButterKnife binder for SignActivity. The constructor finds the palette and both toolbar menu
 * views inside source and stores the palette in the activity. It attaches debounced click
 * listeners that forward to SignActivity.onClick. unbind reverses this: it clears the field,
 * detaches both listeners and drops the target, so it can run only once per binder.
 */
package com.lormenia.zaodaifu.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.widget.PaletteView;

public class SignActivity_ViewBinding implements Unbinder {
  private SignActivity target;

  /**
   * The menu views are kept only so unbind can remove their listeners.
   */
  private View toolbarMenu2View;

  private View toolbarMenuView;

  @UiThread
  public SignActivity_ViewBinding(final SignActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception when the id is missing or has the wrong type, instead of leaving the
    // field null.
    target.mPaletteView = Utils.findRequiredViewAsType(source, R.id.paletteView, "field 'mPaletteView'", PaletteView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_menu_2_tv, "method 'onClick'");
    toolbarMenu2View = view;
    // DebouncingOnClickListener swallows rapid repeat clicks, so a double tap on save does not
    // finish the activity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_menu_tv, "method 'onClick'");
    toolbarMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignActivity target = this.target;
    // A second unbind is rejected because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPaletteView = null;

    toolbarMenu2View.setOnClickListener(null);
    toolbarMenu2View = null;
    toolbarMenuView.setOnClickListener(null);
    toolbarMenuView = null;
  }
}
