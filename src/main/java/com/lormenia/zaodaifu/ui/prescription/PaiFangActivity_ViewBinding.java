/*
 * Connects a PaiFangActivity to the views in its layout. The constructor finds each required view
 * in source and stores the typed views in the activity's fields. Clicks on the pharmacy text,
 * add-picture image, example text and submit button all go to the activity's single onClick, which
 * tells them apart by view id. unbind must run once and clears both the fields and the four
 * listeners.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.widget.ImageStatusLayout;

public class PaiFangActivity_ViewBinding implements Unbinder {
  private PaiFangActivity target;

  /**
   * The four clickable views are kept here only so unbind can detach their listeners, including
   * the two that the activity has no field for.
   */
  private View viewPharmacyTv;

  private View viewAddPictureIv;

  private View viewExampleTv;

  private View viewSubmitBt;

  @UiThread
  public PaiFangActivity_ViewBinding(final PaiFangActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the method, so a missing view fails with an error
    // that says what needed it.
    view = Utils.findRequiredView(source, R.id.paifang_pharmacy_tv, "field 'mPharmacyTv' and method 'onClick'");
    target.mPharmacyTv = Utils.castView(view, R.id.paifang_pharmacy_tv, "field 'mPharmacyTv'", TextView.class);
    viewPharmacyTv = view;
    // A DebouncingOnClickListener ignores a tap that arrives right after another one, so a quick
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.paifang_add_picture_iv, "field 'mAddPictureIv' and method 'onClick'");
    target.mAddPictureIv = Utils.castView(view, R.id.paifang_add_picture_iv, "field 'mAddPictureIv'", ImageView.class);
    viewAddPictureIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mImageStatusLayout = Utils.findRequiredViewAsType(source, R.id.imageStatusLayout, "field 'mImageStatusLayout'", ImageStatusLayout.class);
    target.mConsultationFeeEt = Utils.findRequiredViewAsType(source, R.id.paifang_consultation_fee_et, "field 'mConsultationFeeEt'", EditText.class);
    target.mTipTv = Utils.findRequiredViewAsType(source, R.id.paifang_tip_tv, "field 'mTipTv'", TextView.class);
    // Only a listener is bound here and no field on target receives this view, so viewExampleTv is
    // the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.paifang_example_tv, "method 'onClick'");
    viewExampleTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.paifang_submit_bt, "method 'onClick'");
    viewSubmitBt = view;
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
    PaiFangActivity target = this.target;
    // A second call to unbind throws here instead of reaching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPharmacyTv = null;
    target.mAddPictureIv = null;
    target.mImageStatusLayout = null;
    target.mConsultationFeeEt = null;
    target.mTipTv = null;

    // Removing each listener drops that anonymous class's reference to the activity, which the
    // view would otherwise keep holding.
    viewPharmacyTv.setOnClickListener(null);
    viewPharmacyTv = null;
    viewAddPictureIv.setOnClickListener(null);
    viewAddPictureIv = null;
    viewExampleTv.setOnClickListener(null);
    viewExampleTv = null;
    viewSubmitBt.setOnClickListener(null);
    viewSubmitBt = null;
  }
}
