/*
 * Shows a bottom sheet summarising the prescriptions of an order with a total price and a submit
 * button. The prescription list and total come from the "prescriptionList" and "total_price"
 * arguments. Each row shows one numbered prescription with its own nested list of fee lines and
 * its total fee. Submit notifies OnSubmitListener and then closes the sheet. The close and details
 * views only close it.
 */
package com.lormenia.zaodaifu.fragment.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.model.OrderFee;
import com.lormenia.zaodaifu.model.Prescription;
import com.lormenia.zaodaifu.widget.dialog.BaseDialogFragment;
import com.lormenia.zaodaifu.widget.dialog.ViewHolder;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 开方详情
 */

public class PrescriptionDetailsDialog extends BaseDialogFragment {

    private RecyclerView recyclerView;

    private LoadMoreAdapter2<Prescription> adapter;
    /**
     * Replaced by the argument list in convertView. The null check there means the adapter never
     * receives null.
     */
    private List<Prescription> prescriptions = new ArrayList<>();

    private String totalPrice;
    private OnSubmitListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setShowBottom(true);
        setOutCancel(true);
        setAnimStyle(R.style.EnterExitAnimation);
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialogFragment dialog) {
        holder.setOnClickListener(R.id.dialog_close_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The details view has the same effect as the close view: it only dismisses.
        holder.setOnClickListener(R.id.dialog_details_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.setOnClickListener(R.id.dialog_submit_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called before dismiss, so the host acts while the sheet is still
                // attached.
                if (listener != null) {
                    listener.onSubmit();
                }
                dismiss();
            }
        });
        // Arguments are read in convertView rather than onActivityCreated, so they are in place before
        // the adapter is built below.
        if (getArguments() != null) {
            totalPrice = getArguments().getString("total_price");
            prescriptions = (List<Prescription>) getArguments().getSerializable("prescriptionList");
        }
        // Covers both a missing argument and a null value stored under "prescriptionList".
        if (prescriptions == null) {
            prescriptions = new ArrayList<>();
        }

        recyclerView = holder.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        setupAdapter();
        recyclerView.setAdapter(adapter);

        // The total is shown exactly as passed, only prefixed with the yuan sign; no number
        // formatting is applied.
        holder.setText(R.id.dialog_total_price_tv,"¥" + totalPrice);
    }

    private void setupAdapter() {
        adapter = new LoadMoreAdapter2<Prescription>(getActivity(), prescriptions, false) {
            @Override
            protected void bindItem(LoadMoreViewHolder holder, Prescription item, int position) {
                // Numbering is 1-based, so the row at position 0 reads "处方1：".
                holder.setText(R.id.item_title_tv, String.format(Locale.US,"处方%d：",position + 1));
                RecyclerView recyclerView = holder.getView(R.id.recyclerView);
                // Rows are recycled, so every bind installs a fresh layout manager and inner
                // adapter. That way the nested list shows this prescription's fees and not those
                // of the row previously bound to the view.
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                List<OrderFee> prescriptionFeeList = item.getOther_fee_list();
                // A prescription without other fees gets an empty inner list instead of passing
                // null to the adapter.
                if(prescriptionFeeList == null){
                    prescriptionFeeList = new ArrayList<>();
                }

                recyclerView.setAdapter(new LoadMoreAdapter2<OrderFee>(getActivity(), prescriptionFeeList, false) {
                    @Override
                    protected void bindItem(LoadMoreViewHolder holder, OrderFee item, int position) {
                        holder.setText(R.id.item_title_tv, item.getLabel());
                        holder.setText(R.id.item_price_tv, item.getValue());
                    }

                    @Override
                    protected int getLayoutId() {
                        return R.layout.item_recycler_order_fee;
                    }
                });

                // The total fee is inserted with %s, so it appears in whatever text form the model
                // returns.
                holder.setText(R.id.item_total_price_tv,String.format(Locale.US,"¥%s",item.getPrescription_total_fee()));
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_kaifang_details;
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_kaifang_details;
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    public interface OnSubmitListener {
        void onSubmit();
    }
}
