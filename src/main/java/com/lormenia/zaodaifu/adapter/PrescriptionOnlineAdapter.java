/*
 * Shows each online prescription as a card where the doctor can pick a pharmacy and medicine
 * state, open a template or medicine editor, and set dosage counts, taboos, notes, both fees and
 * three yes/no flags, or delete the card. Every edit writes straight into the Prescription rows of
 * the list given at construction. Pharmacy, usage, treatment-fee, consultation-fee and delete
 * edits also notify the optional OnChangeListener; typed consultation fees do so through a delayed
 * Handler message. The host activity starts the editors and the template picker with request codes
 * 2 and 3, and selectedPosition records the row that launched them, which the host can read back
 * through getSelectedPosition.
 */
package com.lormenia.zaodaifu.adapter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.fragment.dialog.AmountDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.ConfirmDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.ExplanationDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.SelectPharmacyDialog;
import com.lormenia.zaodaifu.fragment.dialog.SelectProhibitedDialog;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.model.MedicineState;
import com.lormenia.zaodaifu.model.Pharmacy;
import com.lormenia.zaodaifu.model.Prescription;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionNew2Activity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionNewActivity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionUsedActivity;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class PrescriptionOnlineAdapter extends LoadMoreAdapter2<Prescription> {
    private RxAppCompatActivity activity;
    /**
     * Holds the list given to the constructor; every handler reads and changes rows through it by
     * index, and setData(prescriptions) rebinds from it.
     */
    private List<Prescription> prescriptions;
    /**
     * Replaced by each successful fee response, so the dialog's click index always refers to the
     * options of the most recent request.
     */
    private List<String> treatmentFeeOptions = new ArrayList<>();
    private String patientId;
    /**
     * Row that last launched an editor or the template picker, or the new last row after a delete;
     * bind also expands the explanation section only for this row, so with the default of 0 the
     * first card opens expanded.
     */
    private int selectedPosition = 0;
    /**
     * May stay null; every notification checks it first.
     */
    private OnChangeListener changeListener;

    public PrescriptionOnlineAdapter(RxAppCompatActivity activity, List<Prescription> items, String patientId) {
        super(activity, items, false);
        this.activity = activity;
        this.prescriptions = items;
        this.patientId = patientId;
    }

    /** 诊金输入后通知变更的延迟（毫秒） */
    private final int debounceDelay = 300;
    private boolean isDirty = false;

    @SuppressLint("HandlerLeak")
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (changeListener != null) {
                    changeListener.onChanged();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.item_recycler_prescription_online;
    }

    @Override
    protected void bindItem(LoadMoreViewHolder holder, final Prescription model, final int position) {
        RecyclerView rv = holder.getView(R.id.item_rp_rv);
        // Two columns with vertical scrolling turned off, so the nested grid shows every medicine
        // inside the card instead of scrolling on its own.
        rv.setLayoutManager(new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv.setAdapter(createMedicineAdapter(model.getMedicineList()));

        // Card numbers are 1-based: position 0 reads as 处方1 followed by the medicine state name.
        holder.setText(R.id.item_pharmacy_type_tv, "处方" + (position + 1) + "：" + model.getMedicineState().getName());
        holder.setText(R.id.item_pharmacy_tv, model.getPharmacy().getName());

        holder.setOnClickListener(R.id.prescription_online_change_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPharmacyDialog dialog = new SelectPharmacyDialog();
                // The dialog gets the current medicine state only when the list has rows;
                // otherwise it opens with no arguments.
                if (prescriptions != null && prescriptions.size() > 0) {
                    Bundle args = new Bundle();
                    args.putSerializable("medicineState", prescriptions.get(position).getMedicineState());
                    dialog.setArguments(args);
                }
                dialog.setOnPharmacySelectListener(new SelectPharmacyDialog.OnPharmacySelectListener() {
                    @Override
                    public void onPharmacySelected(MedicineState medicineState, Pharmacy pharmacy) {
                        // Choosing a different medicine state clears the old medicine list, so
                        // medicines picked under the previous state are dropped; choosing the same
                        // state keeps them and only replaces the pharmacy.
                        if (!prescriptions.get(position).getMedicineState().getName().equals(medicineState.getName())) {
                            if (null != prescriptions.get(position).getMedicineList()) {
                                prescriptions.get(position).getMedicineList().clear();
                            }
                        }
                        prescriptions.get(position).setMedicineState(medicineState);
                        prescriptions.get(position).setPharmacy(pharmacy);
                        // Rebinding every row refreshes the title and pharmacy text, and an
                        // emptied medicine grid.
                        setData(prescriptions);
                        if (changeListener != null) {
                            changeListener.onChanged();
                        }
                    }
                });
                dialog.show(activity.getSupportFragmentManager());
            }
        });

        holder.setOnClickListener(R.id.prescription_online_template_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is recorded so the template result for request code 3 is applied
                // to this row.
                selectedPosition = position;
                Intent intent = new Intent(activity, PrescriptionUsedActivity.class);
                // Only the state's name is passed, not the MedicineState object the other screens
                // receive.
                intent.putExtra("medicine_state", prescriptions.get(position).getMedicineState().getName());
                activity.startActivityForResult(intent, 3);
            }
        });

        holder.setOnClickListener(R.id.item_edit_medicine_bt, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before launching so the result for request code 2 can be written back to
                // this row.
                selectedPosition = position;
                // 中西成药 opens PrescriptionNew2Activity and every other state opens
                // PrescriptionNewActivity; both get the same three extras and request code 2.
                if (prescriptions.get(position).getMedicineState().getName().equals("中西成药")) {
                    Intent intent = new Intent(activity, PrescriptionNew2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("medicineState", prescriptions.get(position).getMedicineState());
                    bundle.putSerializable("pharmacy", prescriptions.get(position).getPharmacy());
                    bundle.putSerializable("rpList", prescriptions.get(position).getMedicineList());
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 2);
                } else {
                    Intent intent = new Intent(activity, PrescriptionNewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("medicineState", prescriptions.get(position).getMedicineState());
                    bundle.putSerializable("pharmacy", prescriptions.get(position).getPharmacy());
                    bundle.putSerializable("rpList", prescriptions.get(position).getMedicineList());
                    intent.putExtras(bundle);
                    activity.startActivityForResult(intent, 2);
                }
            }
        });

        bindExplanation(holder, model, position);

        bindFeesAndFlags(holder, model, position);

        holder.setOnClickListener(R.id.item_delete_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDelete(position);
            }
        });
    }

    /**
     * Builds the read-only inner adapter for one prescription's medicines; it holds no listeners
     * and writes nothing back to the model.
     */
    private LoadMoreAdapter2<Medicine> createMedicineAdapter(List<Medicine> items) {
        return new LoadMoreAdapter2<Medicine>(activity, items, false) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_rp;
            }
            @Override
            protected void bindItem(LoadMoreViewHolder holder, Medicine model, int position) {
                holder.setText(R.id.item_title_tv, model.getMedicine_name());
                TextView textView = holder.getView(R.id.item_dosage_tv);
                // A stock of zero or less shows 无库存 in color_type_2 instead of the dosage.
                if (model.getStock() > 0) {
                    // Dosage and units are concatenated with no separator.
                    textView.setText(model.getDosage() + model.getDosage_units());
                    // Black is set explicitly because a recycled item view may still carry the
                    // out-of-stock colour.
                    textView.setTextColor(Color.BLACK);
                } else {
                    textView.setText("无库存");
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.color_type_2));
                }
            }
        };
    }

    /**
     * Deletes only after the user confirms with 是; 否 just closes the dialog.
     */
    private void confirmDelete(final int position) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setMessage("确定删除该处方？");
        dialog.setNegativeButton("否", new ConfirmDialogFragment.OnCancelClickListener() {
            @Override
            public void onNegativeClick(View v) {
                // nothing to do
            }
        });
        dialog.setPositiveButton("是", new ConfirmDialogFragment.OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View v) {
                prescriptions.remove(position);
                // The selection moves to the new last index; deleting the only card gives 0 - 1 =
                // -1, so no row matches and every explanation binds collapsed.
                setSelectedPosition(prescriptions.size() - 1);
                setData(prescriptions);
                if (changeListener != null) {
                    changeListener.onChanged();
                }
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    /**
     * The expanded or collapsed state comes from selectedPosition on each bind; toggling only
     * flips the views and is not stored, so a later rebind resets it.
     */
    private void bindExplanation(LoadMoreViewHolder holder, final Prescription model, final int position) {
        final LinearLayout explanationLayout = holder.getView(R.id.item_explanation_ll);
        final TextView explanationTv = holder.getView(R.id.item_status_tv);
        if (position == selectedPosition) {
            explanationLayout.setVisibility(View.VISIBLE);
            explanationTv.setText("收起说明");
            explanationTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_blue, 0);
        } else {
            explanationLayout.setVisibility(View.GONE);
            explanationTv.setText("展开说明");
            explanationTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_blue, 0);
        }
        explanationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the layout's current visibility, so each tap reverses whatever
                // state the row is in.
                if (explanationLayout.getVisibility() == View.GONE) {
                    explanationLayout.setVisibility(View.VISIBLE);
                    explanationTv.setText("收起说明");
                    explanationTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_blue, 0);
                } else {
                    explanationLayout.setVisibility(View.GONE);
                    explanationTv.setText("展开说明");
                    explanationTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_blue, 0);
                }
            }
        });

        LinearLayout usage_ll = holder.getView(R.id.item_usage_ll);

        // 中西成药 rows hide the dose-count editor; the fee request sends an amount of 1 for that
        // state instead of the model's amount.
        if (prescriptions.get(position).getMedicineState().getName().equals("中西成药")) {
            usage_ll.setVisibility(View.GONE);
        } else {
            usage_ll.setVisibility(View.VISIBLE);

            final TextView usageTv = holder.getView(R.id.item_edit_usage_tv);
            // With amount "7" and daily amount "2" this reads 共7剂，每日2剂.
            usageTv.setText(String.format(Locale.US, "共%1$s剂，每日%2$s剂", model.getAmount(), model.getDaily_amount()));
            holder.setOnClickListener(R.id.item_edit_usage_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AmountDialogFragment dialog = new AmountDialogFragment();
                    Bundle args = new Bundle();
                    args.putString("amount", model.getAmount());
                    args.putString("daily_amount", model.getDaily_amount());
                    dialog.setArguments(args);
                    dialog.setListener(new AmountDialogFragment.AmountListener() {
                        @Override
                        public void onDosageConfirmed(String amount, String dailyAmount) {
                            // The model is updated before the label, and the listener is told
                            // afterwards so it sees the new counts.
                            model.setAmount(amount);
                            model.setDaily_amount(dailyAmount);
                            usageTv.setText(String.format(Locale.US, "共%1$s剂，每日%2$s剂", amount, dailyAmount));

                            if (changeListener != null) {
                                changeListener.onChanged();
                            }
                        }
                    });
                    dialog.show(activity.getSupportFragmentManager());
                }
            });
        }

        final TextView prohibitedTv = holder.getView(R.id.item_edit_prohibited_tv);
        // The taboo text is the comma-joined form built below; the list itself is kept separately
        // in prohibitedList.
        prohibitedTv.setText(model.getTaboo());
        holder.setOnClickListener(R.id.item_edit_prohibited_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectProhibitedDialog dialog = new SelectProhibitedDialog();
                Bundle args = new Bundle();
                args.putStringArrayList("prohibitedList", model.getProhibitedList());
                dialog.setArguments(args);
                dialog.setOnProhibitedSelectListener(new SelectProhibitedDialog.OnProhibitedSelectListener() {
                    @Override
                    public void onProhibitedSelected(ArrayList<String> selectList) {
                        // The selection replaces prohibitedList and is joined with commas into the
                        // taboo text, so [a, b, c] becomes a,b,c and an empty selection gives an
                        // empty string; the change listener is not called for this edit.
                        model.setProhibitedList(selectList);

                        StringBuilder stringBuilder = new StringBuilder();
                        for (int i=0; i < selectList.size(); i++) {
                            if (i == 0) {
                                stringBuilder.append(selectList.get(i));
                            } else {
                                stringBuilder.append("," + selectList.get(i));
                            }
                        }
                        model.setTaboo(stringBuilder.toString());
                        prohibitedTv.setText(stringBuilder.toString());
                    }
                });
                dialog.show(activity.getSupportFragmentManager());
            }
        });

        final TextView txtExplanation = holder.getView(R.id.item_edit_explanation_tv);
        txtExplanation.setText(model.getDescription());
        holder.setOnClickListener(R.id.item_edit_explanation_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExplanationDialogFragment dialog = new ExplanationDialogFragment();
                Bundle args = new Bundle();
                args.putString("explanation", model.getDescription());
                dialog.setArguments(args);
                dialog.setListener(new ExplanationDialogFragment.ExplanationListener() {
                    @Override
                    public void onExplanationConfirmed(String explanation) {
                        // The explanation edit updates only the model and the label; the change
                        // listener is not called.
                        model.setDescription(explanation);
                        txtExplanation.setText(explanation);
                    }
                });
                dialog.show(activity.getSupportFragmentManager());
            }
        });
    }

    /**
     * The daijian row is shown only for states other than 中西成药; its checkbox is still bound for
     * every state.
     */
    private void bindFeesAndFlags(LoadMoreViewHolder holder, final Prescription model, final int position) {
        holder.setOnClickListener(R.id.item_treatment_fee_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showLong("*患者端不会单列出医师治疗费，会算在药费中一并展示");
            }
        });

        final TextView treatment_fee_tv = holder.getView(R.id.item_treatment_fee_tv);
        // Shows the fee held in the model; a new value can only come from the server-provided
        // options loaded on tap.
        treatment_fee_tv.setText(model.getTreatment_fee());
        holder.setOnClickListener(R.id.item_treatment_fee_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchTreatmentFeeOptions(patientId, model, treatment_fee_tv);
            }
        });

        final EditText consultation_et = holder.getView(R.id.item_consultation_fee_et);
        // A field rebound while it still holds focus keeps the watcher of the row it showed before;
        // it is taken off here so that setText and later typing reach only this row's model.
        consultation_et.removeTextChangedListener((TextWatcher) consultation_et.getTag());
        consultation_et.setText(model.getConsultation_fee());

        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Values above 1000 are cut back by dropping the last character: typing 0 after
                // 1000 gives 10000, which becomes 1000. That setText re-enters this watcher, which
                // then takes the else branch with the shortened text.
                if (!TextUtils.isEmpty(s) && Integer.valueOf(s.toString()) > 1000) {
                    ToastUtils.showShort("诊金不能超过1000元！");
                    consultation_et.setText(s.subSequence(0, s.length() - 1));
                    consultation_et.setSelection(consultation_et.getText().length());
                } else {
                    // A notification is scheduled only while the user is editing the focused field
                    // and the text differs from the stored fee; each change cancels the pending
                    // message and posts a new one, so onChanged fires once, 300 ms after the last
                    // keystroke.
                    if (changeListener != null && consultation_et.hasFocus()) {
                        if (!model.getConsultation_fee().equals(consultation_et.getText().toString())) {
                            if (uiHandler.hasMessages(1)) {
                                uiHandler.removeMessages(1);
                            }
                            uiHandler.sendEmptyMessageDelayed(1, debounceDelay);
                        }
                    }
                    // Runs after the comparison above, so that comparison always sees the
                    // previously stored fee.
                    model.setConsultation_fee(consultation_et.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // The watcher is attached only while the field is focused, and the tag keeps it for the
        // next bind. Programmatic setText during binding, including on recycled holders, therefore
        // never reaches the watcher or the model.
        consultation_et.setTag(watcher);
        if (consultation_et.hasFocus()) {
            consultation_et.addTextChangedListener(watcher);
        }
        // Adding the watcher on focus and removing it on blur keeps it attached only while the
        // user can type.
        consultation_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    consultation_et.addTextChangedListener(watcher);
                } else {
                    consultation_et.removeTextChangedListener(watcher);
                }
            }
        });

        final CheckBox is_valid_seen_cb = holder.getView(R.id.item_is_valid_seen_cb);
        final CheckBox is_save_as_template_cb = holder.getView(R.id.item_is_save_as_template_cb);
        final CheckBox is_valid_daijian_cb = holder.getView(R.id.item_is_valid_daijian_cb);

        // The integer flags use 1 for checked. Any other value shows as unchecked, and unchecking
        // writes 0. A recycled holder still carries the previous row's listeners, so they are
        // cleared before setChecked.
        is_valid_seen_cb.setOnCheckedChangeListener(null);
        is_save_as_template_cb.setOnCheckedChangeListener(null);
        is_valid_daijian_cb.setOnCheckedChangeListener(null);
        is_valid_seen_cb.setChecked(model.getIs_allow_review_prescription() == 1);
        is_save_as_template_cb.setChecked(model.getIs_save_as_template() == 1);
        is_valid_daijian_cb.setChecked(model.getIs_allow_choose_daijian() == 1);

        // Listeners are set after setChecked, so binding does not write to any model.
        is_valid_seen_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setIs_allow_review_prescription(isChecked ? 1 : 0);
            }
        });

        is_save_as_template_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setIs_save_as_template(isChecked ? 1 : 0);
            }
        });

        is_valid_daijian_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setIs_allow_choose_daijian(isChecked ? 1 : 0);
            }
        });

        // The row is hidden for 中西成药, but its checkbox stays bound to the model.
        RelativeLayout daijian_rl = holder.getView(R.id.item_is_valid_daijian_rl);
        if (prescriptions.get(position).getMedicineState().getName().equals("中西成药")) {
            daijian_rl.setVisibility(View.GONE);
        } else {
            daijian_rl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sends this one prescription as entry 0 of a prescription_list form map, with one nested
     * entry per medicine. A response with a positive code opens a picker; the chosen option is
     * written to the label and the model and reported to the listener.
     */
    private void fetchTreatmentFeeOptions(String patientId, final Prescription model, final TextView treatmentFeeTv) {
        // LinkedHashMap keeps insertion order, so keys are sent in the order they are built here.
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put(String.format(Locale.US, "prescription_list[%d][pharmacy_id]", 0), model.getPharmacy().getId());
        params.put(String.format(Locale.US, "prescription_list[%d][medicine_state]", 0), model.getMedicineState().getName());
        if (model.getMedicineState().getName().equals("中西成药")) {
            params.put(String.format(Locale.US, "prescription_list[%d][amount]", 0), "1");
        } else {
            params.put(String.format(Locale.US, "prescription_list[%d][amount]", 0), model.getAmount());
        }

        // A null medicine list sends only the pharmacy, state and amount keys.
        if (null != model.getMedicineList()) {
            for (int i = 0; i < model.getMedicineList().size(); i++) {
                // For the second medicine (i = 1) this key is
                // prescription_list[0][prescription][1][medicine_id].
                params.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][medicine_id]", 0, i), model.getMedicineList().get(i).getMedicine_id());
                params.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][medicine_name]", 0, i), model.getMedicineList().get(i).getMedicine_name());
                params.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][dosage]", 0, i), model.getMedicineList().get(i).getDosage());
                params.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][dosage_units]", 0, i), model.getMedicineList().get(i).getDosage_units());
            }
        }

        PrescriptionService.getTreatmentFee(activity, patientId, params, new BaseObserver<BaseModel2<String>>() {
            @Override
            public void onNext(BaseModel2<String> t) {
                handleTreatmentFeeResponse(t);
            }

            public void handleTreatmentFeeResponse(BaseModel2<String> t) {
                if (t != null) {
                    // A null response is ignored; a code of zero or less shows the server's
                    // message instead of a picker.
                    if (t.getCode() > 0) {
                        treatmentFeeOptions = t.getData();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.base_AlertDialog);
                        builder.setTitle("选择医师治疗费");
                        builder.setItems(treatmentFeeOptions.toArray(new String[treatmentFeeOptions.size()]), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                treatmentFeeTv.setText(treatmentFeeOptions.get(which));
                                model.setTreatment_fee(treatmentFeeOptions.get(which));

                                if (changeListener != null) {
                                    changeListener.onChanged();
                                }
                            }
                        });
                        builder.show();
                    } else {
                        ToastUtils.showShort(t.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Lets the host match a returned activity result, or the current expanded row, to a card
     * index.
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Also decides which row's explanation section opens expanded on the next bind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.changeListener = listener;
    }

    /**
     * Signals that a prescription's pharmacy, counts, fees or the list itself changed; taboo,
     * explanation and flag edits do not trigger it.
     */
    public interface OnChangeListener {
        void onChanged();
    }
}
