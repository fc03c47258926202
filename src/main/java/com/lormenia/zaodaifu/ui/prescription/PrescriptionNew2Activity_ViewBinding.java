/*
 * Looks up five views in the given source view by resource id and assigns them to the matching
 * fields of a PrescriptionNew2Activity. The cast to each field's type is checked as the lookup
 * happens. unbind() later nulls those fields and forgets the target, so the activity's views can
 * be released.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.widget.MedicineInputView;

public class PrescriptionNew2Activity_ViewBinding implements Unbinder {
    private PrescriptionNew2Activity target;

    @UiThread
    public PrescriptionNew2Activity_ViewBinding(PrescriptionNew2Activity target, View source) {
        this.target = target;

        target.mDescTv = Utils.findRequiredViewAsType(source, R.id.prescription_new_title_tv, "field 'mDescTv'", TextView.class);
        target.mSearchRv = Utils.findRequiredViewAsType(source, R.id.prescription_new_search_rv, "field 'mSearchRv'", RecyclerView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mMedicineInputView = Utils.findRequiredViewAsType(source, R.id.medicineInputView, "field 'mMedicineInputView'", MedicineInputView.class);
        target.mInputEt = Utils.findRequiredViewAsType(source, R.id.prescription_new_input_et, "field 'mInputEt'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrescriptionNew2Activity target = this.target;
        // A second unbind() call finds target already null and throws, so each binding can be
        // cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDescTv = null;
        target.mSearchRv = null;
        target.mRecyclerView = null;
        target.mMedicineInputView = null;
        target.mInputEt = null;
    }
}
