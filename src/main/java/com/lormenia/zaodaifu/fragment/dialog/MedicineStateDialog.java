/*
 * Shows a bottom-sheet list of medicine states loaded from the server and reports the tapped one
 * through OnStateSelectedListener. convertView builds the adapter over the states field.
 * onActivityCreated then shows loading, starts the request and reads the previously chosen state
 * from the "medicineState" argument. When a previous choice exists and the tapped state has a
 * different name, a ConfirmDialogFragment asks before switching. Otherwise the pick is reported at
 * once. In both cases the picker closes after the listener is told.
 */
package com.lormenia.zaodaifu.fragment.dialog;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.MedicineState;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.dialog.BaseDialogFragment;
import com.lormenia.zaodaifu.widget.dialog.ViewHolder;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 药态
 */

public class MedicineStateDialog extends BaseDialogFragment {
    private LoadMoreAdapter2<MedicineState> adapter;

    /**
     * Shared by the adapter and the click handler. onItemClick indexes this field by position, so
     * it must hold the same list the adapter is showing.
     */
    private List<MedicineState> states = new ArrayList<>();
    /**
     * The caller's current state. Null means nothing was chosen before, and then any tap is
     * reported without a confirmation.
     */
    private MedicineState selectedState;
    private OnStateSelectedListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setShowBottom(true);
        setOutCancel(true);
        setAnimStyle(R.style.EnterExitAnimation);
        // adapter is only created in setupAdapter, called from convertView. loadStates reaches
        // adapter.showLoading here, so this order needs convertView to have run first.
        loadStates();

        if (getArguments() != null) {
            // This is read after the request has been started. The response arrives
            // asynchronously, and selectedState is consulted only when an item is tapped.
            selectedState = (MedicineState) getArguments().getSerializable("medicineState");
        }
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialogFragment dialog) {
        holder.getView(R.id.dialog_close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        holder.setText(R.id.dialog_title_tv,"选择药态");
        RecyclerView recyclerView = holder.getView(R.id.dialog_sort_rv);

        // Building the adapter here, before onActivityCreated runs, gives loadStates a non-null
        // adapter to call showLoading on.
        setupAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    private void setupAdapter() {
        adapter = new LoadMoreAdapter2<MedicineState>(getActivity(), states, false) {
            @Override
            protected void bindItem(LoadMoreViewHolder holder, MedicineState item, int position) {
                ((TextView) holder.getView(R.id.item_title_tv)).setText(item.getName());
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_sort;
            }
        };

        adapter.setItemClickable(true);
        adapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, final int position) {
                // The comparison uses names, not object identity. Example: with "A" chosen,
                // tapping "B" opens the confirm dialog, while tapping "A" again reports "A"
                // directly. A null selection also goes straight to the else branch.
                if(selectedState != null && !selectedState.getName().equals(states.get(position).getName())){
                    ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
                    confirmDialog.setMessage("切换药态后，当前所选的药材将被清除");
                    // The cancel action does nothing, so the picker stays open and the caller
                    // keeps its old state.
                    confirmDialog.setNegativeButton("取消", new ConfirmDialogFragment.OnCancelClickListener() {
                        @Override
                        public void onNegativeClick(View v) {

                        }
                    });
                    confirmDialog.setPositiveButton("确认切换", new ConfirmDialogFragment.OnConfirmClickListener() {
                        @Override
                        public void onPositiveClick(View v) {
                            if (listener != null) {
                                listener.onStateSelected(states.get(position));
                            }
                            // dismiss resolves to the enclosing picker because the listener
                            // interface has none. Confirming therefore closes the picker itself
                            // after notifying.
                            dismiss();
                        }
                    });
                    // The child fragment manager attaches the confirmation to this picker rather
                    // than to the host activity.
                    confirmDialog.show(getChildFragmentManager());
                }else{
                    if (listener != null) {
                        listener.onStateSelected(states.get(position));
                    }
                    dismiss();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_select_medicine_state;
    }

    private void loadStates() {
        adapter.showLoading();
        PrescriptionService.getMedicineState((RxAppCompatActivity) getActivity(), new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseModel2) o);
            }

            public void handleResponse(BaseModel2<MedicineState> baseModel2) {
                if (baseModel2 != null) {
                    // A code above zero counts as success; any other code leaves the list as it
                    // was, empty on first load.
                    if (baseModel2.getCode() > 0) {
                        // The field is reassigned along with the adapter data. Without this,
                        // states.get(position) in onItemClick would read the old, initially empty
                        // list.
                        states = baseModel2.getData();
                        adapter.setData(states);
                    } else {
                        // On failure only the server message is shown. The loading state set by
                        // showLoading is not cleared in this method.
                        ToastUtils.showShort(baseModel2.getMsg());
                    }
                }
            }
        });
    }

    public void setOnStateSelectedListener(OnStateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnStateSelectedListener {
        void onStateSelected(MedicineState state);
    }
}
