/*
 * Connects PrescriptionDetailsActivity to its layout. Each view is found in source by id, checked
 * against its declared type, and stored in the matching activity field. The advisory history
 * button gets a debounced listener that forwards to the activity's onClick. Lookups run in field
 * order, so the first missing or mistyped view stops binding with an error that names its field.
 * unbind reverses this once, nulling all seventeen view fields and detaching the button listener;
 * any later call throws.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.widget.MyNestedScrollView;

public class PrescriptionDetailsActivity_ViewBinding implements Unbinder {
  private PrescriptionDetailsActivity target;

  /**
   * Only the button is kept, because the activity has no field for it but unbind still has to
   * remove its listener.
   */
  private View viewAdvisoryHistoryBt;

  @UiThread
  public PrescriptionDetailsActivity_ViewBinding(final PrescriptionDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the cast together, and a view of another class
    // fails with a message naming the field and the expected type.
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'mNestedScrollView'", MyNestedScrollView.class);
    target.mSubtitleTv = Utils.findRequiredViewAsType(source, R.id.subtitle_tv, "field 'mSubtitleTv'", TextView.class);
    target.mCostTv = Utils.findRequiredViewAsType(source, R.id.prescription_details_cost_tv, "field 'mCostTv'", TextView.class);
    target.mDateTv = Utils.findRequiredViewAsType(source, R.id.prescription_details_date_tv, "field 'mDateTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.prescription_details_name_tv, "field 'mNameTv'", TextView.class);
    target.mGenderTv = Utils.findRequiredViewAsType(source, R.id.prescription_details_gender_tv, "field 'mGenderTv'", TextView.class);
    target.mAgeTv = Utils.findRequiredViewAsType(source, R.id.prescription_details_age_tv, "field 'mAgeTv'", TextView.class);
    target.mMobileTv = Utils.findRequiredViewAsType(source, R.id.prescription_details_mobile_tv, "field 'mMobileTv'", TextView.class);
    target.mDiagnosisTv = Utils.findRequiredViewAsType(source, R.id.prescription_details_diagnosis_tv, "field 'mDiagnosisTv'", TextView.class);
    target.mRpRv = Utils.findRequiredViewAsType(source, R.id.prescription_details_rp_rv, "field 'mRpRv'", RecyclerView.class);
    target.mTabooTv = Utils.findRequiredViewAsType(source, R.id.prescription_details_taboo_tv, "field 'mTabooTv'", TextView.class);
    target.mMedicineStateTv = Utils.findRequiredViewAsType(source, R.id.prescription_details_medicine_state_tv, "field 'mMedicineStateTv'", TextView.class);
    target.mAmountTv = Utils.findRequiredViewAsType(source, R.id.prescription_details_amount_tv, "field 'mAmountTv'", TextView.class);
    target.mDoctorNameTv = Utils.findRequiredViewAsType(source, R.id.prescription_details_doctor_name_tv, "field 'mDoctorNameTv'", TextView.class);
    target.mPharmacyNameTv = Utils.findRequiredViewAsType(source, R.id.prescription_details_pharmacy_name_tv, "field 'mPharmacyNameTv'", TextView.class);
    target.mFeeRv = Utils.findRequiredViewAsType(source, R.id.prescription_details_fee_rv, "field 'mFeeRv'", RecyclerView.class);
    target.mTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.prescription_details_total_price_tv, "field 'mTotalPriceTv'", TextView.class);
    // The description names only the method because no field receives this view.
    view = Utils.findRequiredView(source, R.id.prescription_details_advisory_history_bt, "method 'onClick'");
    viewAdvisoryHistoryBt = view;
    // Debouncing ignores a tap that comes right after another one, so a quick double tap does not
    // start AdvisoryHistoryActivity twice.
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
    PrescriptionDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a second unbind fails at the check above.
    this.target = null;

    // Nulling the fields stops the activity from holding its views after unbind.
    target.mNestedScrollView = null;
    target.mSubtitleTv = null;
    target.mCostTv = null;
    target.mDateTv = null;
    target.mNameTv = null;
    target.mGenderTv = null;
    target.mAgeTv = null;
    target.mMobileTv = null;
    target.mDiagnosisTv = null;
    target.mRpRv = null;
    target.mTabooTv = null;
    target.mMedicineStateTv = null;
    target.mAmountTv = null;
    target.mDoctorNameTv = null;
    target.mPharmacyNameTv = null;
    target.mFeeRv = null;
    target.mTotalPriceTv = null;

    // Detaching the listener drops the reference the button holds to the activity through the
    // anonymous listener.
    viewAdvisoryHistoryBt.setOnClickListener(null);
    viewAdvisoryHistoryBt = null;
  }
}
