/*
 * Screen for building a list of medicines, shown as rows in a RecyclerView with an input row
 * appended as a footer. Typing on a custom on-screen keyboard fills the input field. Each change
 * schedules a pinyin search through a Handler after a 300 ms pause. Picking a search result opens
 * a usage dialog that adds the medicine to the shared medicines list. Every edit to that list
 * (add, change, delete, clear) goes through medicineAdapter.setData or notifyItemChanged and then
 * updateTitle, which recomputes the count and total dosage header. The finish menu returns the
 * list to the caller under "rpList".
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.fragment.dialog.ConfirmDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.UsageDialogFragment;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.model.MedicineState;
import com.lormenia.zaodaifu.model.Pharmacy;
import com.lormenia.zaodaifu.model.Prescription;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.util.KeyboardUtils;
import com.lormenia.zaodaifu.util.TextStyleUtils;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.util.ViewAnimations;
import com.lormenia.zaodaifu.widget.CustomKeyboardView;
import com.lormenia.zaodaifu.widget.FocusLinearLayoutManager;
import com.lormenia.zaodaifu.widget.HeaderViewAdapter;
import com.lormenia.zaodaifu.widget.MedicineInputView;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.Locale;

public class PrescriptionNewActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.prescription_new_title_tv)
    TextView mDescTv;
    @BindView(R.id.prescription_new_details_tv)
    TextView mDetailsTv;
    @BindView(R.id.prescription_new_details_line)
    View mLineView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.medicineInputView)
    MedicineInputView mMedicineInputView;
    private FocusLinearLayoutManager layoutManager;
    private HeaderViewAdapter adapter;
    private LoadMoreAdapter2<Medicine> medicineAdapter;
    private EditText inputEt;
    private TextView previewTv;
    private MedicineState medicineState;
    private Pharmacy pharmacy;
    /**
     * Single list shared by the activity and medicineAdapter. It is replaced by the caller's
     * "rpList" when one is passed, and the replacement happens before the adapter is built.
     */
    private ArrayList<Medicine> medicines = new ArrayList<>();
    /**
     * Debounce delay for searches: each keystroke restarts this wait, so only the last text typed
     * within it is searched.
     */
    private final int delayMillis = 300;
    /**
     * True when editing a template: stock checks are skipped, the price details row is hidden, and
     * searches use pharmacy id "0".
     */
    private boolean isTemplate = false;
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // No search is made without a medicineState, whose name is sent as the search
                    // flag.
                    if (PrescriptionNewActivity.this.medicineState != null) {
                        if (PrescriptionNewActivity.this.isTemplate) {
                            PrescriptionNewActivity.this.requestMedicines("0", PrescriptionNewActivity.this.medicineState.getName(), inputEt.getText().toString());
                        } else {
                            PrescriptionNewActivity.this.requestMedicines(PrescriptionNewActivity.this.pharmacy.getId(), PrescriptionNewActivity.this.medicineState.getName(), inputEt.getText().toString());
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        // Finish refuses an empty list and, outside template mode, any medicine with stock of zero
        // or less. Otherwise it hands the whole list back with RESULT_OK and closes.
        setMenu(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (medicines.size() == 0) {
                    ToastUtils.showShort("请添加药材！");
                    return;
                }
                for (Medicine medicine : medicines) {
                    if (medicine.getStock() <= 0 && !isTemplate) {
                        ToastUtils.showShort("部分药材库存不足，请更换");
                        return;
                    }
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("rpList", medicines);
                intent.putExtras(bundle);
                PrescriptionNewActivity.this.setResult(Activity.RESULT_OK, intent);
                PrescriptionNewActivity.this.finish();
            }
        });
        // Without extras every field keeps its default: not a template, no state or pharmacy, and
        // an empty list.
        if (getIntent().getExtras() != null) {
            isTemplate = getIntent().getBooleanExtra("isTemplate", false);
            medicineState = (MedicineState) getIntent().getExtras().getSerializable("medicineState");
            pharmacy = (Pharmacy) getIntent().getExtras().getSerializable("pharmacy");
            medicines = (ArrayList<Medicine>) getIntent().getExtras().getSerializable("rpList");
            if (isTemplate) {
                mLineView.setVisibility(View.GONE);
                mDetailsTv.setVisibility(View.GONE);
            }
            // The title shows the pharmacy name when one was passed, otherwise the medicineState
            // name.
            if (pharmacy != null) {
                setToolbarTitle(pharmacy.getName());
            } else {
                setToolbarTitle(medicineState.getName());
            }
            // A caller may omit "rpList"; an empty list is put in its place so later size checks
            // and adds have a list to work on.
            if (medicines == null) {
                medicines = new ArrayList<>();
            }
        }
        updateTitle();
        layoutManager = new FocusLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter must wrap medicines only after the intent's list has been assigned, or it
        // would hold the discarded default list.
        initAdapter();
        adapter = new HeaderViewAdapter(medicineAdapter);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The input row is added as a footer, so it always sits after the last medicine;
        // scrollRunnable depends on this by scrolling to the final item.
        View footerView = View.inflate(this, R.layout.layout_prescription_new_add, null);
        inputEt = footerView.findViewById(R.id.prescription_new_input_et);
        previewTv = footerView.findViewById(R.id.prescription_new_preview_tv);
        // The preview button lives in the footer layout rather than the activity layout, so its
        // click is wired here by hand to the shared onClick.
        previewTv.setOnClickListener(this);
        adapter.addFooter(footerView);

        setupInputField();
        setupKeyboardListeners();
        mMedicineInputView.setTemplate(isTemplate);
        // Touching the list hides the custom keyboard panel; returning false lets the RecyclerView
        // still scroll on the same touch.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setInputViewVisible(false);
                return false;
            }
        });
        // Delayed so the list has been laid out before scrolling to the input row.
        mRecyclerView.postDelayed(scrollRunnable, 300);

    }

    private void setupInputField() {
        // The system soft keyboard is turned off for this field, so text reaches it only through
        // the custom keyboard's callbacks.
        KeyboardUtils.disableSoftInput(inputEt);
        inputEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setInputViewVisible(true);
                return false;
            }
        });
        inputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing "a", "b", "c" less than 300 ms apart removes each pending message and
                // queues a new one, so one search is made, for "abc". Emptying the field clears
                // the shown results instead.
                if (s.length() > 0) {
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    handler.sendEmptyMessageDelayed(1, delayMillis);
                } else {
                    mMedicineInputView.setMedicines(null);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    private void setupKeyboardListeners() {
        mMedicineInputView.getKeyboardView().setOnKeyboardListener(new CustomKeyboardView.OnKeyboardListener() {
            @Override
            public void onCharKey(String key) {
                // Appends the key and moves the cursor to the end, since setText would otherwise
                // reset the caret position.
                inputEt.setText(inputEt.getText().toString() + key);
                inputEt.setSelection(inputEt.getText().toString().length());
            }

            @Override
            public void onDeleteKey() {
                // The trimmed length is checked, so a field holding only spaces is left unchanged;
                // otherwise the last character is removed.
                if (inputEt.getText().toString().trim().length() > 0) {
                    String string = inputEt.getText().toString().substring(0, inputEt.getText().toString().length() - 1);
                    inputEt.setText(string);
                    inputEt.setSelection(inputEt.getText().length());
                }

            }

            @Override
            public void onHideKey() {
                setInputViewVisible(false);
            }
        });

        mMedicineInputView.setOnSelectedItemListener(new MedicineInputView.OnSelectedItemListener() {
            @Override
            public void onItemSelected(final Medicine medicine) {
                // Names are compared against getMedicine_name of listed items, which the add
                // callback fills from getName, so one medicine cannot be added twice.
                for (int i = 0; i < medicines.size(); i++) {
                    if (medicine.getName().equals(medicines.get(i).getMedicine_name())) {
                        ToastUtils.showShort("该药材在列表中已存在！");
                        return;
                    }
                }
                // The medicine's own units become its dosage units before the usage dialog sees
                // it; isAdd marks the dialog as adding rather than editing.
                medicine.setDosage_units(medicine.getUnits());
                UsageDialogFragment dialogFragment = new UsageDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putBoolean("isAdd", true);
                bundle.putSerializable("medicineState", medicineState);
                bundle.putSerializable("medicine", medicine);
                dialogFragment.setArguments(bundle);
                dialogFragment.setListener(new UsageDialogFragment.OnMedicineSelectedListener() {
                    @Override
                    public void onMedicineSelected(Medicine bean) {
                        // The picked bean's id and name are copied into its medicine_id and
                        // medicine_name fields, which the list rows, the duplicate check and the
                        // returned list read.
                        bean.setMedicine_id(bean.getId());
                        bean.setMedicine_name(bean.getName());
                        medicines.add(bean);
                        medicineAdapter.setData(medicines);
                        updateTitle();
                        // After adding, the list scrolls back to the input row and the field is
                        // cleared. The emptied text also clears the search results through the
                        // TextWatcher.
                        mRecyclerView.postDelayed(scrollRunnable, 200);
                        inputEt.setText("");
                    }
                });
                dialogFragment.show(getSupportFragmentManager());
            }
        });
    }

    /**
     * Showing is skipped when the panel is already visible, so repeated touches on the field do
     * not restart the animation. Hiding always animates, and the panel becomes GONE only when that
     * animation ends.
     */
    private void setInputViewVisible(boolean visible) {
        if (visible) {
            if (mMedicineInputView.getVisibility() != View.VISIBLE) {
                mMedicineInputView.setVisibility(View.VISIBLE);
                ViewAnimations.showVertical(mMedicineInputView, mMedicineInputView.getHeight(), 200, null);
            }
        } else {
            ViewAnimations.hideVertical(mMedicineInputView, 200, new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mMedicineInputView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Sums the dosage strings as floats and truncates the total to an int. The units shown come
     * from the last medicine in the list. For dosages "10" and "5.5" with unit "g" the header
     * reads 已选2味药，共15g; an empty list shows only the count, 已选0味药.
     */
    private void updateTitle() {
        String units = "";
        float dosage = 0f;
        for (Medicine medicine : medicines) {
            dosage += Float.valueOf(medicine.getDosage());
            units = medicine.getDosage_units();
        }
        if (medicines.size() > 0) {
            mDescTv.setText(String.format(Locale.US, "已选%1$d味药，共%2$d%3$s", medicines.size(), (int) dosage, units));

        } else {
            mDescTv.setText(String.format(Locale.US, "已选%1$d味药", medicines.size()));

        }
    }

    private void initAdapter() {
        medicineAdapter = new LoadMoreAdapter2<Medicine>(this, medicines, false) {
            @Override
            protected void bindItem(LoadMoreViewHolder holder, Medicine item, int position) {
                // Rows are numbered from 1, so position 2 shows as "3." followed by the medicine
                // name.
                holder.setText(R.id.item_title_tv, String.format(Locale.US, "%d.%s", position + 1, item.getMedicine_name()));
                TextView detailsTv = holder.getView(R.id.item_details_tv);
                // Outside template mode an out-of-stock item shows a warning instead of its usage
                // and dosage.
                if (item.getStock() <= 0 && !PrescriptionNewActivity.this.isTemplate) {
                    detailsTv.setText(TextStyleUtils.styled("暂无库存，请替换", "暂无库存，请替换", ContextCompat.getColor(PrescriptionNewActivity.this, R.color.color_type_2)));
                } else {
                    String usage = "";
                    // A usage that is empty or equal to "无" is left out, and the row then shows
                    // only tabs, dosage and units. Only the usage part gets the color_type_1
                    // colour and size 16.
                    if (!TextUtils.isEmpty(item.getUsage()) && !item.getUsage().equals("无")) {
                        usage = item.getUsage();
                    }
                    detailsTv.setText(TextStyleUtils.styled(usage + "\t\t\t" + item.getDosage() + item.getDosage_units(), usage
                            , ContextCompat.getColor(PrescriptionNewActivity.this, R.color.color_type_1)
                            , 16));
                }
                ImageView imageView = holder.getView(R.id.item_delete_iv);
                // The row position is stored on the delete icon when the row is bound, and read
                // back when the icon is tapped.
                imageView.setTag(position);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (int) v.getTag();
                        confirmDeleteMedicine(pos);
                    }
                });
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_medicine_2;
            }
        };
        medicineAdapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, final int position) {
                // Edits an existing row: no isAdd flag is passed, and the dialog gets the list's
                // own Medicine object. The callback's bean is not stored; only that row and the
                // header are refreshed.
                UsageDialogFragment dialogFragment = new UsageDialogFragment();
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("medicineState", medicineState);
                bundle2.putSerializable("medicine", medicines.get(position));
                dialogFragment.setArguments(bundle2);
                dialogFragment.setListener(new UsageDialogFragment.OnMedicineSelectedListener() {
                    @Override
                    public void onMedicineSelected(Medicine bean) {
                        medicineAdapter.notifyItemChanged(position);
                        updateTitle();
                    }
                });
                dialogFragment.show(getSupportFragmentManager());
            }
        });
    }

    /**
     * Deletes by index only after the user confirms with 是; 否 does nothing.
     */
    private void confirmDeleteMedicine(final int position) {
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setTitle("确定删除该药材？");
        dialogFragment.setNegativeButton("否", new ConfirmDialogFragment.OnCancelClickListener() {
            @Override
            public void onNegativeClick(View v) {

            }
        });
        dialogFragment.setPositiveButton("是", new ConfirmDialogFragment.OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View v) {
                medicines.remove(position);
                medicineAdapter.setData(medicines);
                updateTitle();
            }
        });
        dialogFragment.show(getSupportFragmentManager());
    }

    @OnClick({R.id.prescription_new_details_tv, R.id.prescription_new_clear_tv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Wraps all medicines in one Prescription tied to the current pharmacy and opens the
            // price details screen. This row is hidden in template mode.
            case R.id.prescription_new_details_tv:
                Intent intent = new Intent(this, MedicinePriceDetailsActivity.class);
                ArrayList<Prescription> prescriptions = new ArrayList<>();
                Prescription prescription = new Prescription();
                prescription.setPharmacy_id(pharmacy.getId());
                prescription.setMedicineList(medicines);
                prescriptions.add(prescription);

                Bundle bundle1 = new Bundle();
                bundle1.putBoolean("isTemplate", isTemplate);
                bundle1.putSerializable("prescriptionList", prescriptions);
                intent.putExtras(bundle1);
                startActivity(intent);
                break;
            // Opens the preview screen with the same "rpList" key that finish uses, together with
            // the template flag.
            case R.id.prescription_new_preview_tv:
                Intent intent1 = new Intent(this, MedicinePreviewActivity.class);

                Bundle bundle = new Bundle();
                bundle.putBoolean("isTemplate", isTemplate);
                bundle.putSerializable("rpList", medicines);
                intent1.putExtras(bundle);

                startActivity(intent1);
                break;
            // Here the negative button is labelled 是 and is the one that empties the list, while
            // the positive 否 button does nothing.
            case R.id.prescription_new_clear_tv:
                ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
                dialogFragment.setTitle("确定清空全部药材？");
                dialogFragment.setNegativeButton("是", new ConfirmDialogFragment.OnCancelClickListener() {
                    @Override
                    public void onNegativeClick(View v) {
                        medicines.clear();
                        medicineAdapter.setData(medicines);
                        updateTitle();
                    }
                });
                dialogFragment.setPositiveButton("否", new ConfirmDialogFragment.OnConfirmClickListener() {
                    @Override
                    public void onPositiveClick(View v) {

                    }
                });
                dialogFragment.show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * The adapter's item count includes the footer, so scrolling to the last index brings the
     * input row into view and then focuses the field. With no items nothing happens.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (PrescriptionNewActivity.this.adapter.getItemCount() > 0) {
                layoutManager.scrollToPositionWithOffset(PrescriptionNewActivity.this.adapter.getItemCount() - 1, 0);
                inputEt.requestFocus();
            }
        }
    };

    /**
     * pharmacyId is "0" for templates and otherwise the pharmacy's id.
     */
    private void requestMedicines(String pharmacyId, String medicineStateName, final String keywords) {
        PrescriptionService.searchMedicinesByPinyin(this, pharmacyId, medicineStateName, keywords, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel2) o);
            }

            public void handleResult(BaseModel2<Medicine> baseModel) {
                if (baseModel != null) {
                    // A code above zero means success, and the results replace the panel's list
                    // even when empty, in which case a not-found toast is also shown. Any other
                    // code shows the server's message; a null model is ignored.
                    if (baseModel.getCode() > 0) {
                        mMedicineInputView.setMedicines(baseModel.getData());
                        if (baseModel.getData() == null || baseModel.getData().size() == 0) {
                            ToastUtils.showShort("没有找到该药材！");
                        }
                    } else {
                        ToastUtils.showShort(baseModel.getMsg());
                    }
                }
            }

        });
    }

    @Override
    public void onBackPressed() {
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setTitle("确定退出编辑？");
        dialogFragment.setNegativeButton("取消", new ConfirmDialogFragment.OnCancelClickListener() {
            @Override
            public void onNegativeClick(View v) {

            }
        });
        dialogFragment.setPositiveButton("确定", new ConfirmDialogFragment.OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View v) {
                // Calls the superclass directly because calling this class's onBackPressed would
                // only show the confirm dialog again.
                PrescriptionNewActivity.super.onBackPressed();
            }
        });
        dialogFragment.show(getSupportFragmentManager());

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending search so it cannot run after the activity is destroyed.
        handler.removeMessages(1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescription_new;
    }
}
