/*
 * Assigns the three view fields of LuckyMoneyDetailsActivity and sends clicks on the details
 * button to target.onClick. findRequiredView throws when an id is missing, and
 * findRequiredViewAsType also throws when a view has the wrong type.
 */
package com.lormenia.zaodaifu.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class LuckyMoneyDetailsActivity_ViewBinding implements Unbinder {
  private LuckyMoneyDetailsActivity target;

  /**
   * Kept so that unbind can detach the click listener it installs.
   */
  private View detailsButton;

  @UiThread
  public LuckyMoneyDetailsActivity_ViewBinding(final LuckyMoneyDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.lucky_money_details_header_iv, "field 'mImageView'", ImageView.class);
    target.mMoneyTv = Utils.findRequiredViewAsType(source, R.id.lucky_money_money_tv, "field 'mMoneyTv'", TextView.class);
    target.mDescTv = Utils.findRequiredViewAsType(source, R.id.lucky_money_desc_tv, "field 'mDescTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.lucky_money_details_bt, "method 'onClick'");
    detailsButton = view;
    // The debouncing listener drops a click that comes right after another one, so a fast double
    // tap starts the income list only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckyMoneyDetailsActivity target = this.target;
    // unbind works only once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mMoneyTv = null;
    target.mDescTv = null;

    // Clearing the listener drops the reference the anonymous listener holds to the activity, so
    // the button no longer forwards clicks.
    detailsButton.setOnClickListener(null);
    detailsButton = null;
  }
}
