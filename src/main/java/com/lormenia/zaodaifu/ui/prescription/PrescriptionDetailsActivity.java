/*
 * Shows one order's prescription. onCreate reads the prescriptionId extra and requests the order
 * through OrderService. On a positive response code, showOrder fills the patient, medicine and fee
 * views and replaces the data of the two adapters. initView builds both adapters, places the two
 * non-scrolling lists inside the nested scroll view, and uses the scroll position to fade the
 * toolbar title from invisible to opaque black. The advisory-history button opens
 * AdvisoryHistoryActivity.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.OrderService;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.model.OrderData;
import com.lormenia.zaodaifu.model.OrderFee;
import com.lormenia.zaodaifu.ui.my.AdvisoryHistoryActivity;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.MyNestedScrollView;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PrescriptionDetailsActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.nestedScrollView)
    MyNestedScrollView mNestedScrollView;
    @BindView(R.id.subtitle_tv)
    TextView mSubtitleTv;
    @BindView(R.id.prescription_details_cost_tv)
    TextView mCostTv;
    @BindView(R.id.prescription_details_date_tv)
    TextView mDateTv;
    @BindView(R.id.prescription_details_name_tv)
    TextView mNameTv;
    @BindView(R.id.prescription_details_gender_tv)
    TextView mGenderTv;
    @BindView(R.id.prescription_details_age_tv)
    TextView mAgeTv;
    @BindView(R.id.prescription_details_mobile_tv)
    TextView mMobileTv;
    @BindView(R.id.prescription_details_diagnosis_tv)
    TextView mDiagnosisTv;
    @BindView(R.id.prescription_details_rp_rv)
    RecyclerView mRpRv;
    @BindView(R.id.prescription_details_taboo_tv)
    TextView mTabooTv;
    @BindView(R.id.prescription_details_medicine_state_tv)
    TextView mMedicineStateTv;
    @BindView(R.id.prescription_details_amount_tv)
    TextView mAmountTv;
    @BindView(R.id.prescription_details_doctor_name_tv)
    TextView mDoctorNameTv;
    @BindView(R.id.prescription_details_pharmacy_name_tv)
    TextView mPharmacyNameTv;
    @BindView(R.id.prescription_details_fee_rv)
    RecyclerView mFeeRv;
    @BindView(R.id.prescription_details_total_price_tv)
    TextView mTotalPriceTv;

    /**
     * These empty lists are what the adapters start with; showOrder replaces them with the lists
     * from the server.
     */
    private List<Medicine> medicines = new ArrayList<>();
    private List<OrderFee> fees = new ArrayList<>();
    private LoadMoreAdapter2<Medicine> medicineAdapter;
    private LoadMoreAdapter2<OrderFee> feeAdapter;

    /**
     * Stays null if the extra is absent and is passed to loadOrder unchanged.
     */
    private String prescriptionId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.prescription);
        // The title starts fully transparent and only becomes visible through updateTitleAlpha as
        // the page scrolls.
        toolbarTitleTv.setTextColor(Color.TRANSPARENT);
        // loadOrder runs whenever an intent is present, so a missing extra still sends a request
        // with a null id.
        if (getIntent() != null) {
            prescriptionId = getIntent().getStringExtra("prescriptionId");
            loadOrder(prescriptionId);
        }
    }

    @Override
    protected void initView() {
        //解决NestedScrollView嵌套RecyclerView问题
        GridLayoutManager rpLayoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

        };
        // The adapters must be created before the setAdapter calls below; otherwise both lists
        // would receive null adapters.
        initAdapters();
        mRpRv.setLayoutManager(rpLayoutManager);
        mRpRv.setAdapter(medicineAdapter);

        LinearLayoutManager feeLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mFeeRv.setLayoutManager(feeLayoutManager);
        mFeeRv.setAdapter(feeAdapter);

        mNestedScrollView.setOnScrollChangeListener(new MyNestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateTitleAlpha(scrollY);
            }
        });
    }

    /**
     * Maps the scroll offset to the title's alpha, relative to the subtitle's bottom edge.
     * Example: bottom 200 and y 100 give 0.5, so the alpha is 127.
     */
    public void updateTitleAlpha(int y) {
        int mSubtitleTvBottom = mSubtitleTv.getBottom();
        // 根据滑动距离作为变化依据，这里当NestedScrollView滚动到mSubtitleTv的底部，完全显示标题
        if (y <= mSubtitleTvBottom) {
            // The float cast keeps the fraction, where integer division would give 0 for every y
            // below the bottom. When the bottom is 0 and y is 0, 0f/0 is NaN, and NaN casts to an
            // alpha of 0.
            float percentage = ((float) y) / mSubtitleTvBottom;
            int alpha = (int) (percentage * 0xff);
            toolbarTitleTv.setTextColor(Color.argb(alpha, 0, 0, 0));
        } else {
            // Once the scroll passes the subtitle's bottom, the title stays at full opacity.
            toolbarTitleTv.setTextColor(Color.argb(0xff, 0, 0, 0));
        }
    }

    private void initAdapters() {
        medicineAdapter = new LoadMoreAdapter2<Medicine>(this, medicines, false) {

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_rp;
            }

            @Override
            protected void bindItem(LoadMoreViewHolder holder, Medicine medicine, int position) {
                // The dosage and its unit are joined with no separator, so 10 and g become 10g.
                holder.setText(R.id.item_title_tv, medicine.getMedicine_name());
                holder.setText(R.id.item_dosage_tv, medicine.getDosage() + medicine.getDosage_units());
            }
        };

        feeAdapter = new LoadMoreAdapter2<OrderFee>(this, fees, false) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_order_fee;
            }

            @Override
            protected void bindItem(LoadMoreViewHolder holder, OrderFee orderFee, int position) {
                holder.setText(R.id.item_title_tv, orderFee.getLabel());
                // The fee value is prefixed with the yuan sign, so 25 becomes ¥25.
                holder.setText(R.id.item_price_tv, "¥" + orderFee.getValue());
            }
        };

    }

    private void showOrder(OrderData orderData) {
        // A null order leaves every view unchanged.
        if (orderData != null) {
            mCostTv.setText(orderData.getFee_type());
            mDateTv.setText(orderData.getCreate_time_text());
            // When the patient object is null, all five patient fields are skipped together and
            // keep their previous text.
            if (orderData.getPatient() != null) {
                mNameTv.setText(orderData.getPatient().getName());
                mGenderTv.setText(orderData.getPatient().getGender());
                // The age is formatted with the suffix 岁, so 35 becomes 35岁.
                mAgeTv.setText(String.format(Locale.US, "%s岁", orderData.getPatient().getAge()));
                mMobileTv.setText(orderData.getPatient().getMobile());
                mDiagnosisTv.setText(orderData.getPatient().getDiagnosis());
            }
            if (orderData.getPrescription() != null) {
                // The field now points at the server's list, so it and the adapter share one list;
                // a null prescription keeps the old list shown.
                medicines = orderData.getPrescription();
                medicineAdapter.setData(medicines);
            }
            mTabooTv.setText(orderData.getTaboo());
            mMedicineStateTv.setText(orderData.getMedicine_state());
            mAmountTv.setText(orderData.getAmount());
            mDoctorNameTv.setText(orderData.getDoctor_name());
            mPharmacyNameTv.setText(orderData.getPharmacy_name());
            if (orderData.getFee_list() != null) {
                fees = orderData.getFee_list();
                feeAdapter.setData(fees);
            }

            mTotalPriceTv.setText(orderData.getTotal_fee_text());
        }
    }

    @OnClick({R.id.prescription_details_advisory_history_bt})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prescription_details_advisory_history_bt:
                startActivity(new Intent(this, AdvisoryHistoryActivity.class));
                break;
        }
    }


    private void loadOrder(String prescriptionId) {
        // The response arrives in onNext as an Object and is cast unchecked to
        // BaseModel<OrderData>, so only the outer BaseModel type is checked at runtime.
        OrderService.getOrderPrescription(this, prescriptionId, new BaseObserver(this, true) {
            @Override
            public void onNext(Object o) {
                handleModel((BaseModel<OrderData>) o);
            }

            public void handleModel(BaseModel<OrderData> bm) {
                if (bm != null) {
                    // A code above 0 means success. A code of 0 or below shows the server's
                    // message as a short toast and leaves the views as they are, and a null model
                    // is ignored.
                    if (bm.getCode() > 0) {
                        showOrder(bm.getData());
                    } else {
                        ToastUtils.showShort(bm.getMsg());
                    }
                }

            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescription_details;
    }


}
