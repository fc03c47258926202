/*
 * Wires the eleven buttons of TestActivity's layout to its onClick method and later unwires them.
 * The constructor looks up each button by id, keeps it in its own field and gives it a debouncing
 * listener that passes the tapped view to target.onClick. unbind detaches every listener and drops
 * the references. It must run only once, and the binding is unusable afterwards.
 */
package com.lormenia.zaodaifu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  /**
   * There is one field per bound button. Each stays non-null from the constructor until unbind,
   * which relies on that when it calls setOnClickListener without null checks.
   */
  private View loginButton;
  private View paifangButton;
  private View orderDetails2Button;
  private View logisticsButton;
  private View caseHistoryButton;
  private View prescriptionOnlineButton;
  private View prescriptionUsedButton;
  private View prescriptionCreatedButton;
  private View prescriptionListButton;
  private View shareButton;
  private View share2Button;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    View view;
    // Fails when login_bt is missing from the layout, so activity_test must hold every id looked
    // up here; the string names the method for the error message.
    view = Utils.findRequiredView(source, R.id.login_bt, "method 'onClick'");
    loginButton = view;
    // The debouncing listener drops a tap that follows another too quickly, and it forwards v
    // itself so that onClick can tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This refers to the constructor parameter, not the field, so nulling the field in unbind
        // does not stop these calls; only removing the listener does.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.paifang_bt, "method 'onClick'");
    paifangButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_details_2_bt, "method 'onClick'");
    orderDetails2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.logistics_bt, "method 'onClick'");
    logisticsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.case_history_bt, "method 'onClick'");
    caseHistoryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.prescription_online_bt, "method 'onClick'");
    prescriptionOnlineButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.prescription_used_bt, "method 'onClick'");
    prescriptionUsedButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.prescription_created_bt, "method 'onClick'");
    prescriptionCreatedButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.prescription_list_bt, "method 'onClick'");
    prescriptionListButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_bt, "method 'onClick'");
    shareButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Follows the same pattern as the others. Adding a button takes a lookup here, a field, and a
    // matching pair of lines in unbind.
    view = Utils.findRequiredView(source, R.id.share_2_bt, "method 'onClick'");
    share2Button = view;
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
    // A second call finds target null and throws before touching any view, so the views are never
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener is what stops the views from calling into the activity after unbind;
    // each view field is then nulled.
    loginButton.setOnClickListener(null);
    loginButton = null;
    paifangButton.setOnClickListener(null);
    paifangButton = null;
    orderDetails2Button.setOnClickListener(null);
    orderDetails2Button = null;
    logisticsButton.setOnClickListener(null);
    logisticsButton = null;
    caseHistoryButton.setOnClickListener(null);
    caseHistoryButton = null;
    prescriptionOnlineButton.setOnClickListener(null);
    prescriptionOnlineButton = null;
    prescriptionUsedButton.setOnClickListener(null);
    prescriptionUsedButton = null;
    prescriptionCreatedButton.setOnClickListener(null);
    prescriptionCreatedButton = null;
    prescriptionListButton.setOnClickListener(null);
    prescriptionListButton = null;
    shareButton.setOnClickListener(null);
    shareButton = null;
    share2Button.setOnClickListener(null);
    share2Button = null;
  }
}
