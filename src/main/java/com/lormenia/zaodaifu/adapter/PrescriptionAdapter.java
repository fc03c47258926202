/*
 * Each experience prescription is bound to one row. The row shows a 1-based title, the pharmacy
 * and medicine-form names, a non-scrolling two-column grid of medicines and a stock warning, plus
 * editors for amount, taboo, explanation, consultation fee and three check-box options. Every edit
 * is written straight into the row's Prescription object, and a delete removes the item from the
 * same list the adapter was given. Edits of the taboo, the explanation and the check boxes tell
 * the host nothing; it reads them later from the models.
 */
package com.lormenia.zaodaifu.adapter;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.fragment.dialog.AmountDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.ExplanationDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.SelectProhibitedDialog;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.model.Prescription;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 经验方处方列表：每行一个经验方，可改剂数、禁忌、说明、诊金和三个选项。
 * A change of the amount asks the host for a new treatment fee (onTreatmentFeeChanged); any other
 * price-relevant change asks for a new total (onPriceChanged).
 */
public class PrescriptionAdapter extends LoadMoreAdapter2<Prescription> {
    private RxAppCompatActivity activity;
    /**
     * The same list object that was passed to the super constructor. A delete removes from it in
     * place and hands it back to setData.
     */
    private List<Prescription> prescriptions;
    private OnPrescriptionActionListener actionListener;

    public PrescriptionAdapter(RxAppCompatActivity activity, List<Prescription> items) {
        super(activity, items, false);
        this.activity = activity;
        this.prescriptions = items;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_recycler_prescription_experience;
    }

    @Override
    protected void bindItem(LoadMoreViewHolder holder, final Prescription model, final int position) {
        // Rows are numbered from 1 by adapter position, so the third row reads 处方3：followed by its
        // title.
        holder.setText(R.id.item_title_tv, "处方" + (position + 1) + "：" + model.getTitle());
        // Both the pharmacy and the medicine state are used without a null check, so every
        // prescription must carry them.
        holder.setText(R.id.item_pharmacy_tv, model.getPharmacy().getName() + "-" + model.getMedicineState().getName());

        RecyclerView rv = holder.getView(R.id.item_rp_rv);
        // The grid is created on each bind and cannot scroll, so the whole medicine list shows
        // inside the outer row.
        rv.setLayoutManager(new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rv.setAdapter(new LoadMoreAdapter2<Medicine>(activity, model.getMedicineList(), false) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_rp;
            }

            @Override
            protected void bindItem(LoadMoreViewHolder holder, Medicine medicine, int position) {
                holder.setText(R.id.item_title_tv, medicine.getMedicine_name());
                // Dosage and unit are joined with no space, so 10 and g give "10g".
                holder.setText(R.id.item_dosage_tv, medicine.getDosage() + medicine.getDosage_units());
            }
        });

        // 库存：计算费用后服务端返回的第一味药带有是否有货
        TextView stockTv = holder.getView(R.id.item_status_tv);
        // The warning shows when the first entry has is_in_stock of 0 or less. It stays hidden
        // when that list is null or empty.
        if (model.getPrescription() != null && model.getPrescription().size() > 0
                && model.getPrescription().get(0).getIs_in_stock() <= 0) {
            stockTv.setVisibility(View.VISIBLE);
        } else {
            stockTv.setVisibility(View.GONE);
        }

        final TextView usageTv = holder.getView(R.id.item_edit_usage_tv);
        // Amount 7 with daily amount 1 reads 共7剂，每日1剂.
        usageTv.setText(String.format(Locale.US, "共%1$s剂，每日%2$s剂", model.getAmount(), model.getDaily_amount()));
        usageTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AmountDialogFragment dialog = new AmountDialogFragment();
                Bundle args = new Bundle();
                // The dialog opens with the row's current values.
                args.putString("amount", model.getAmount());
                args.putString("daily_amount", model.getDaily_amount());
                dialog.setArguments(args);
                dialog.setListener(new AmountDialogFragment.AmountListener() {
                    @Override
                    public void onDosageConfirmed(String amount, String dailyAmount) {
                        // The new values are stored and shown without rebinding the row. The host
                        // gets the position that was captured at bind time.
                        model.setAmount(amount);
                        model.setDaily_amount(dailyAmount);
                        usageTv.setText(String.format(Locale.US, "共%1$s剂，每日%2$s剂", amount, dailyAmount));
                        if (actionListener != null) {
                            actionListener.onTreatmentFeeChanged(position);
                        }
                    }
                });
                dialog.show(activity.getSupportFragmentManager());
            }
        });

        // The label is left empty when no treatment fee is set.
        holder.setText(R.id.item_treatment_fee_tv, model.getTreatmentFee() != null ? model.getTreatmentFee().getLabel() : "");

        final TextView prohibitedTv = holder.getView(R.id.item_edit_prohibited_tv);
        prohibitedTv.setText(model.getTaboo());
        prohibitedTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectProhibitedDialog dialog = new SelectProhibitedDialog();
                Bundle args = new Bundle();
                // The dialog starts from the row's current taboo list.
                args.putStringArrayList("prohibitedList", model.getProhibitedList());
                dialog.setArguments(args);
                dialog.setOnProhibitedSelectListener(new SelectProhibitedDialog.OnProhibitedSelectListener() {
                    @Override
                    public void onProhibitedSelected(ArrayList<String> selectList) {
                        model.setProhibitedList(selectList);
                        // The choices are joined by commas, so a list of 忌酒 and 忌辣 becomes
                        // "忌酒,忌辣".
                        String taboo = TextUtils.join(",", selectList);
                        model.setTaboo(taboo);
                        prohibitedTv.setText(taboo);
                    }
                });
                dialog.show(activity.getSupportFragmentManager());
            }
        });

        final TextView explanationTv = holder.getView(R.id.item_edit_explanation_tv);
        explanationTv.setText(model.getDescription());
        explanationTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExplanationDialogFragment dialog = new ExplanationDialogFragment();
                Bundle args = new Bundle();
                // The dialog opens with the current description.
                args.putString("explanation", model.getDescription());
                dialog.setArguments(args);
                dialog.setListener(new ExplanationDialogFragment.ExplanationListener() {
                    @Override
                    public void onExplanationConfirmed(String explanation) {
                        model.setDescription(explanation);
                        explanationTv.setText(explanation);
                    }
                });
                dialog.show(activity.getSupportFragmentManager());
            }
        });

        final EditText consultationEt = holder.getView(R.id.item_consultation_fee_et);
        // The watcher is not attached while this setText runs, so binding reports no price change.
        consultationEt.setText(model.getConsultation_fee());
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A value above 1000 is refused by dropping its last character. Typing 1001 sets
                // the text back to 100 with the cursor at the end. That setText runs this watcher
                // again with 100, which is then stored and reported.
                if (!TextUtils.isEmpty(s) && Integer.valueOf(s.toString()) > 1000) {
                    ToastUtils.showShort("诊金不能超过1000元！");
                    consultationEt.setText(s.subSequence(0, s.length() - 1));
                    consultationEt.setSelection(consultationEt.getText().length());
                } else {
                    // The fee is stored as the text of the field, and the host is asked for a new
                    // total.
                    model.setConsultation_fee(consultationEt.getText().toString());
                    if (actionListener != null) {
                        actionListener.onPriceChanged(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // 只在输入框获得焦点时监听，绑定时的 setText 不算用户修改
        consultationEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    consultationEt.addTextChangedListener(watcher);
                } else {
                    consultationEt.removeTextChangedListener(watcher);
                }
            }
        });

        CheckBox seenCb = holder.getView(R.id.item_is_valid_seen_cb);
        CheckBox templateCb = holder.getView(R.id.item_is_save_as_template_cb);
        CheckBox daijianCb = holder.getView(R.id.item_is_valid_daijian_cb);
        // The old listeners are removed before setChecked. Otherwise, on a recycled row, a
        // listener from the previous bind would write this row's states into the previous model.
        seenCb.setOnCheckedChangeListener(null);
        templateCb.setOnCheckedChangeListener(null);
        daijianCb.setOnCheckedChangeListener(null);
        // The flags are ints: 1 shows as checked and any other value as unchecked. A change writes
        // back 1 or 0.
        seenCb.setChecked(model.getIs_allow_review_prescription() == 1);
        templateCb.setChecked(model.getIs_save_as_template() == 1);
        daijianCb.setChecked(model.getIs_allow_choose_daijian() == 1);
        seenCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setIs_allow_review_prescription(isChecked ? 1 : 0);
            }
        });
        templateCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setIs_save_as_template(isChecked ? 1 : 0);
            }
        });
        daijianCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                model.setIs_allow_choose_daijian(isChecked ? 1 : 0);
            }
        });
        // 只有中药饮片可以选择代煎
        daijianCb.setVisibility(model.getMedicineState().getName().equals("中药饮片") ? View.VISIBLE : View.GONE);

        holder.setOnClickListener(R.id.item_delete_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the item at the position captured at bind time, then resets the adapter
                // with the shorter list, which renumbers the titles, and asks the host for a new
                // total.
                prescriptions.remove(position);
                setData(prescriptions);
                if (actionListener != null) {
                    actionListener.onPriceChanged(false);
                }
            }
        });
    }

    /**
     * The listener may stay unset; every call site checks it for null.
     */
    public void setOnPrescriptionActionListener(OnPrescriptionActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * This adapter calls onPriceChanged only with false. onTreatmentFeeChanged receives the row
     * index after an amount change.
     */
    public interface OnPrescriptionActionListener {
        void onPriceChanged(boolean updatePrice);

        void onTreatmentFeeChanged(int position);
    }
}
