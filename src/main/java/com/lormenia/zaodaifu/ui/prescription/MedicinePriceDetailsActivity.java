/*
 * Shows the price breakdown for a prescription by sending its medicines to the server for a fee
 * calculation and listing the lines that come back. initView reads the prescriptions and the
 * template flag from the intent and starts the request, then sets up a divided vertical list whose
 * adapter starts on the still-empty medicines list. When the response arrives, the first returned
 * prescription fills the dosage text, the total fee and the adapter's data; a non-positive code
 * shows the server message instead.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.model.Prescription;
import com.lormenia.zaodaifu.model.PrescriptionData;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class MedicinePriceDetailsActivity extends BaseActivity {
    @BindView(R.id.medicine_price_details_desc_tv)
    TextView mDescTv;
    @BindView(R.id.medicine_price_details_total_price_tv)
    TextView mTotalPriceTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private LoadMoreAdapter2<Medicine> adapter;
    private List<Medicine> medicines = new ArrayList<>();
    private ArrayList<Prescription> prescriptions = new ArrayList<>();
    /**
     * When true, a stock of zero or less is not flagged and the price line is shown as usual.
     */
    private boolean isTemplate = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            isTemplate = getIntent().getBooleanExtra("isTemplate", false);
            prescriptions = (ArrayList<Prescription>) getIntent().getExtras().getSerializable("prescriptionList");
            // With no prescription list, setup stops here, so the list gets neither a layout
            // manager nor an adapter.
            if (prescriptions == null) return;
            // Only starts the request; its callback calls adapter.setData, and the adapter is
            // created further down in this method.
            loadPriceDetails();
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
    }


    private void initAdapter() {
        adapter = new LoadMoreAdapter2<Medicine>(this, medicines, false) {
            @Override
            protected void bindItem(LoadMoreViewHolder holder, Medicine medicine, int position) {
                // Rows are numbered from 1, so position 0 puts 1. before the medicine name.
                holder.setText(R.id.item_title_tv, String.format(Locale.US, "%d.%s", position + 1, medicine.getMedicine_name()));
                final TextView priceTv = holder.getView(R.id.item_price_tv);
                // Out-of-stock rows ask the user to replace the medicine, in the warning colour.
                if (medicine.getStock() <= 0 && !isTemplate) {
                    priceTv.setText("暂无库存，请更换");
                    priceTv.setTextColor(ContextCompat.getColor(MedicinePriceDetailsActivity.this, R.color.color_type_2));
                } else {
                    // Shows dosage, units, unit price and line total as returned by the server;
                    // for example 10, g, 0.5 and 5 give 10g*0.5=5.
                    priceTv.setText(String.format(Locale.US, "%1$s%2$s*%3$s=%4$s", medicine.getDosage(), medicine.getDosage_units(), medicine.getPrice(), medicine.getTotal_price()));
                    priceTv.setTextColor(Color.BLACK);
                }
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_medicine_1;
            }
        };
    }


    /**
     * Flattens the prescriptions into bracketed form keys and posts them for a fee calculation,
     * using a LinkedHashMap so keys keep insertion order. Each prescription i gets a pharmacy_id
     * and an amount fixed at 1, and each medicine j gets four keys such as
     * prescription_list[0][prescription][1][dosage].
     */
    private void loadPriceDetails() {// 计算费用
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        for (int i = 0; i < prescriptions.size(); i++) {
            params.put(String.format(Locale.US, "prescription_list[%d][pharmacy_id]", i), prescriptions.get(i).getPharmacy_id());
            params.put(String.format(Locale.US, "prescription_list[%d][amount]", i), "1");
            // A prescription with no medicines ends the whole method, so no request is sent for
            // any of them.
            if (prescriptions.get(i).getMedicineList() == null || prescriptions.get(i).getMedicineList().size() <= 0)
                return;
            for (int j = 0; j < prescriptions.get(i).getMedicineList().size(); j++) {
                params.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][medicine_id]", i, j), prescriptions.get(i).getMedicineList().get(j).getMedicine_id());
                params.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][medicine_name]", i, j), prescriptions.get(i).getMedicineList().get(j).getMedicine_name());
                params.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][dosage]", i, j), prescriptions.get(i).getMedicineList().get(j).getDosage());
                params.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][dosage_units]", i, j), prescriptions.get(i).getMedicineList().get(j).getDosage_units());
            }
        }
        PrescriptionService.calculateOrderFee(this, "0", params, new BaseObserver(this, true) {
            @Override
            public void onNext(Object data) {
                handlePrescriptionResponse((BaseModel<PrescriptionData>) data);
            }

            public void handlePrescriptionResponse(BaseModel<PrescriptionData> baseModel) {
                if (baseModel == null) return;
                // Only a positive code counts as success; otherwise the server message is toasted
                // and the views are left as they are.
                if (baseModel.getCode() > 0) {
                    if (baseModel.getData() == null) return;
                    // Only the first returned prescription is displayed, however many were sent.
                    mDescTv.setText(baseModel.getData().getPrescription_list().get(0).getPrescription_dosage_text());
                    mTotalPriceTv.setText(baseModel.getData().getPrescription_list().get(0).getPrescription_total_fee());
                    // The field is replaced with the server's list and handed to the adapter; a
                    // null list leaves the rows already shown.
                    medicines = baseModel.getData().getPrescription_list().get(0).getPrescription();
                    if (medicines != null) adapter.setData(medicines);
                } else {
                    ToastUtils.showShort(baseModel.getMsg());
                }
            }

        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_medicine_price_details;
    }

}
