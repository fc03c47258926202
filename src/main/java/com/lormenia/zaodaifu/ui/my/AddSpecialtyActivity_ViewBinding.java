/*
 * Binds AddSpecialtyActivity's input field and clears it on unbind. The lookup fails with an
 * exception if the layout lacks an AppCompatEditText with that id.
 */
package com.lormenia.zaodaifu.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;

public class AddSpecialtyActivity_ViewBinding implements Unbinder {
  private AddSpecialtyActivity target;

  @UiThread
  public AddSpecialtyActivity_ViewBinding(AddSpecialtyActivity target, View source) {
    this.target = target;

    target.mInputEt = Utils.findRequiredViewAsType(source, R.id.add_specialty_input_et, "field 'mInputEt'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSpecialtyActivity target = this.target;
    // Only one unbind is allowed; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputEt = null;
  }
}
