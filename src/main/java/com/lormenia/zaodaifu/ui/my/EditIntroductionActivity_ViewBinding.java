/*
 * Connects EditIntroductionActivity to its layout: the constructor looks up the required input
 * view by id and assigns it to the activity field, and unbind clears that field again.
 */
package com.lormenia.zaodaifu.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class EditIntroductionActivity_ViewBinding implements Unbinder {
  private EditIntroductionActivity target;

  @UiThread
  public EditIntroductionActivity_ViewBinding(EditIntroductionActivity target, View source) {
    this.target = target;

    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.edit_introduction_input_et, "field 'mInputEt'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditIntroductionActivity target = this.target;
    // Calling unbind a second time throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputEt = null;
  }
}
