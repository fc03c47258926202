/*
 * Shows a bottom sheet with two lists side by side: medicine states fetched from the server on the
 * left, and the pharmacies offering the highlighted state on the right. Binding the highlighted
 * state row is what starts the pharmacy request, so the first state's pharmacies load as soon as
 * the state list arrives, and tapping another state highlights it and reloads. Tapping a pharmacy
 * reports the highlighted state and that pharmacy to the registered listener and closes the
 * dialog, after a confirmation step when the state differs from the one passed in the arguments.
 * Both adapters are built in convertView and used from onActivityCreated, so convertView must have
 * run first.
 */
package com.lormenia.zaodaifu.fragment.dialog;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.MedicineState;
import com.lormenia.zaodaifu.model.Pharmacy;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.dialog.BaseDialogFragment;
import com.lormenia.zaodaifu.widget.dialog.ViewHolder;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**选择药房/药态 对话框
 */
public class SelectPharmacyDialog extends BaseDialogFragment {

    /**
     * Replaced wholesale by the server's list on success, so an index into it such as
     * selectedSortIndex only has meaning against the latest reply.
     */
    private List<MedicineState> medicineStates = new ArrayList<>();
    /**
     * Whichever row is bound at this index starts the pharmacy load, so starting at 0 loads the
     * first state's pharmacies without any tap.
     */
    private int selectedSortIndex=0;//默认选中第一种药态
    private LoadMoreAdapter2<MedicineState> sortAdapter;

    /**
     * Cleared in place at the start of each pharmacy load and then replaced by the server's list;
     * pharmacy clicks index into it by adapter position.
     */
    private List<Pharmacy> pharmacies = new ArrayList<>();
    private LoadMoreAdapter2<Pharmacy> pharmacyAdapter;
    /**
     * The state the caller is using now, read from the "medicineState" argument; it stays null
     * when there are no arguments, and then pharmacy clicks never ask for confirmation.
     */
    private MedicineState currentMedicineState;

    private OnPharmacySelectListener pharmacySelectListener;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_select_pharmacy;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOutCancel(true);
        setShowBottom(true);
        setAnimStyle(R.style.EnterExitAnimation);
        // Uses sortAdapter, which is only assigned once convertView has called initAdapters.
        loadMedicineStates();

        // This value is only read on a pharmacy click, so reading it after the request starts does
        // not change which state is loaded.
        if (getArguments() != null) {
            currentMedicineState = (MedicineState) getArguments().getSerializable("medicineState");
        }
    }

    @Override
    public void convertView(ViewHolder holder, final BaseDialogFragment dialog) {
        holder.getView(R.id.dialog_close_tv).setOnClickListener(new View.OnClickListener() {//关闭Dialog
            @Override
            public void onClick(View v) {
                SelectPharmacyDialog.this.dismiss();
            }
        });
        holder.setText(R.id.dialog_title_tv,"选择药房/药态");

        final RecyclerView rvSort = holder.getView(R.id.dialog_sort_rv);
        final RecyclerView rvClassify = holder.getView(R.id.dialog_classify_rv);

        // Must come before both setAdapter calls and before onActivityCreated, because every
        // adapter reference used later is assigned here.
        initAdapters();

        rvSort.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvSort.setAdapter(sortAdapter);

        rvClassify.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvClassify.setAdapter(pharmacyAdapter);
        rvClassify.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));

    }

    private void initAdapters() {
        sortAdapter = new LoadMoreAdapter2<MedicineState>(getActivity(), medicineStates,false) {

            @Override
            protected void bindItem(LoadMoreViewHolder holder, MedicineState medicineState, int position) {
                TextView tvTitle = holder.getView(R.id.item_title_tv);
                // Because loading starts from bind, each rebind of the highlighted row, after a
                // tap or when it scrolls back into view, clears the pharmacy list and sends a new
                // request for that state's name.
                if(selectedSortIndex==position) {
                    tvTitle.setSelected(true);
                    loadPharmacies(medicineStates.get(position).getName());
                } else {
                    tvTitle.setSelected(false);
                }
                tvTitle.setText(medicineState.getName());
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_sort;
            }
        };
        sortAdapter.setLoadMoreEnabled(true);
        sortAdapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Example: tapping row 2 sets the index and redraws every row, so row 2 binds as
                // selected and loads its pharmacies while the old row binds unselected.
                selectedSortIndex = position;
                sortAdapter.notifyDataSetChanged();
            }
        });

        pharmacyAdapter = new LoadMoreAdapter2<Pharmacy>(getActivity(), pharmacies,false) {

            @Override
            protected void bindItem(LoadMoreViewHolder holder, Pharmacy pharmacy, int position) {
                holder.setText(R.id.item_title_tv,pharmacy.getName());
                holder.setText(R.id.item_desc_tv,pharmacy.getRemark());
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_pharmacy;
            }
        };
        pharmacyAdapter.setLoadMoreEnabled(true);
        pharmacyAdapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, final int position) {

                // Confirmation is asked only when a current state exists and its name differs from
                // the highlighted one: current A with A highlighted goes straight to the else
                // branch, and current A with B highlighted shows the dialog.
                if(currentMedicineState!=null && !currentMedicineState.getName().equals(medicineStates.get(selectedSortIndex).getName())) {
                    final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
                    dialog.setMessage("切换药态后，当前所选的药材将被清除");
                    // Cancel only closes the confirmation, and this dialog stays open with its
                    // selection unchanged.
                    dialog.setNegativeButton("取消", new ConfirmDialogFragment.OnCancelClickListener() {
                        @Override
                        public void onNegativeClick(View v) {

                        }
                    });
                    dialog.setPositiveButton("确认切换", new ConfirmDialogFragment.OnConfirmClickListener() {
                        @Override
                        public void onPositiveClick(View v) {
                            if(pharmacySelectListener!=null) {
                                // position was captured from the original click, so the pharmacy
                                // reported is the row tapped before the confirmation appeared.
                                pharmacySelectListener.onPharmacySelected(medicineStates.get(selectedSortIndex), pharmacies.get(position));
                            }
                            SelectPharmacyDialog.this.dismiss();
                        }
                    });
                    dialog.show(getChildFragmentManager());
                } else {
                    if(pharmacySelectListener!=null) {
                        pharmacySelectListener.onPharmacySelected(medicineStates.get(selectedSortIndex), pharmacies.get(position));
                    }
                    SelectPharmacyDialog.this.dismiss();
                }
            }
        });
    }

    private void loadMedicineStates() {
        sortAdapter.showLoading();
        // getActivity() is cast to RxAppCompatActivity, so a host of any other activity type makes
        // this cast throw ClassCastException.
        PrescriptionService.getMedicineState((RxAppCompatActivity) getActivity(),
                new BaseObserver<BaseModel2<MedicineState>>(){
                    @Override
                    public void onNext(BaseModel2<MedicineState> medicineStateBaseModel2) {
                        handleResult(medicineStateBaseModel2);
                    }

                    public void handleResult(BaseModel2<MedicineState> response) {
                        if(response!=null) {
                            // A positive code means success; a zero or negative code shows the
                            // server's message and leaves the state list as it was.
                            if(response.getCode()>0){
                                medicineStates = response.getData();
                                // Giving the new list to the adapter rebinds row
                                // selectedSortIndex, and that bind starts the first pharmacy load.
                                sortAdapter.setData(medicineStates);
                            }else {
                                ToastUtils.showShort(response.getMsg());
                            }
                        }
                    }
                });
    }

    /**加载药房列表
     * @param type 药态名称
     */
    private void loadPharmacies(String type) {
        // Clearing and rebinding first empties the right-hand list, so the previous state's
        // pharmacies are not shown while the new request runs.
        pharmacies.clear();
        pharmacyAdapter.setData(pharmacies);
        pharmacyAdapter.showLoading();
        PrescriptionService.getPharmacies((RxAppCompatActivity) getActivity(), type,
                new BaseObserver<BaseModel2<Pharmacy>>() {
                    @Override
                    public void onNext(BaseModel2<Pharmacy> pharmacyBaseModel2) {
                        handleResult(pharmacyBaseModel2);
                    }

                    public void handleResult(BaseModel2<Pharmacy> response) {
                        // A late reply for a state no longer highlighted is dropped.
                        if(response!=null && type.equals(medicineStates.get(selectedSortIndex).getName())) {
                            if(response.getCode()>0){
                                pharmacies = response.getData();
                                pharmacyAdapter.setData(pharmacies);
                                // A successful but empty list switches the adapter to its empty
                                // view instead of leaving a blank list.
                                if(pharmacies.size() == 0) {
                                    pharmacyAdapter.showEmpty();
                                }
                            }else {
                                ToastUtils.showShort(response.getMsg());
                            }
                        }
                    }
                });
    }


    /**
     * With no listener set, tapping a pharmacy just closes the dialog and nothing is reported.
     */
    public void setOnPharmacySelectListener(OnPharmacySelectListener listener) {
        pharmacySelectListener = listener;
    }

    /**
     * Receives the highlighted medicine state and the tapped pharmacy together, in a single call.
     */
    public interface OnPharmacySelectListener {
        void onPharmacySelected(MedicineState medicineState, Pharmacy pharmacy);
    }

}
