/*
 * Lets the user set a dosage and pick a usage for one medicine taken from the fragment arguments.
 * convertView reads the arguments, starts a request for preset dosages and usages, and wires the
 * text field, two chip grids and the confirm button. When the response arrives, loadPresets fills
 * amountItems and usageItems and preselects the entries equal to the medicine's current dosage and
 * usage. The adapters redraw highlights from the two index fields, and the click handlers and text
 * watcher keep those indexes and the remembered highlighted views in step. Confirming, or tapping
 * a dosage preset in add mode, writes units, dosage and usage into the same Medicine object and
 * passes it to the listener.
 */
package com.lormenia.zaodaifu.fragment.dialog;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.Item;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.model.MedicineState;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.dialog.BaseDialogFragment;
import com.lormenia.zaodaifu.widget.dialog.ViewHolder;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class UsageDialogFragment extends BaseDialogFragment {

    private EditText dosageEdit;
    private TextView unitView;
    private List<Item> amountItems = new ArrayList<>();
    /**
     * -1 means no dosage preset is highlighted. The text watcher resets it to -1 on any edit, and
     * loadPresets sets it when a preset equals the saved dosage.
     */
    private int selectedAmountIndex = -1;
    private LoadMoreAdapter2<Item> amountAdapter;
    /**
     * The TextView currently drawn as selected in the dosage grid, kept so a new pick can clear
     * its highlight directly without rebinding the grid; it is null when nothing is highlighted.
     */
    private View selectedAmountView;

    private List<Item> usageItems = new ArrayList<>();
    /**
     * Unlike the dosage index, this starts at 0, so the first usage preset is chosen by default.
     * Confirming relies on that when presets have loaded, because it reads usageItems at this
     * index.
     */
    private int selectedUsageIndex = 0;
    private LoadMoreAdapter2<Item> usageAdapter;
    private View selectedUsageView;

    private OnMedicineSelectedListener listener;
    private Medicine medicine;
    /**
     * Copied from the incoming Medicine in convertView. dosageUnits labels the field and every
     * dosage chip, dosage and usage decide which presets are preselected, and usage is written
     * back when no usage presets have loaded.
     */
    private String dosageUnits, dosage, usage;
    private MedicineState medicineState;
    /**
     * Taken from the isAdd argument: true makes a dosage-preset tap confirm and close at once, and
     * false makes the usage row visible.
     */
    private boolean isAdd;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setCancelable(true);
        setOutCancel(true);
        setAnimStyle(R.style.EnterExitAnimation);
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialogFragment dialog) {
        holder.getView(R.id.dialog_close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        String title = "";
        if (getArguments() != null) {
            isAdd = getArguments().getBoolean("isAdd");
            medicineState = (MedicineState) getArguments().getSerializable("medicineState");
            medicine = (Medicine) getArguments().getSerializable("medicine");
            // Unless both objects are present, the method returns here, before the title, dosage
            // field, grids and confirm button are set up; only the close button is wired by then.
            if (medicineState == null || medicine == null) {
                return;
            }
            title = medicine.getName();
            dosageUnits = medicine.getDosage_units();
            dosage = medicine.getDosage();
            usage = medicine.getUsage();

            // Started before initAdapters runs below, and loadPresets calls both adapters, so the
            // response has to be delivered after initAdapters has run.
            fetchMedicineInfo(medicineState.getName(), dosageUnits);
        }
        holder.setText(R.id.dialog_title_tv, title);

        dosageEdit = holder.getView(R.id.dialog_dosage_et);
        unitView = holder.getView(R.id.dialog_unit_tv);
        unitView.setText(dosageUnits);
        if (!TextUtils.isEmpty(dosage)) {
            dosageEdit.setText(dosage);
            dosageEdit.setSelection(dosageEdit.getText().length());
        }
        // Added only after the saved dosage is written into the field, so that first setText does
        // not fire the reset. After that, any change clears the dosage highlight, including the
        // setText from a dosage-chip tap, because edited text may no longer match a preset.
        dosageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                selectedAmountIndex = -1;
                if (selectedAmountView != null) {
                    selectedAmountView.setSelected(false);
                }
                selectedAmountView = null;
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        RecyclerView amountRecycler = holder.getView(R.id.usage_amount_rv);
        RecyclerView usageRecycler = holder.getView(R.id.usage_use_rv);

        initAdapters();

        amountRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        amountRecycler.setAdapter(amountAdapter);
        usageRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        usageRecycler.setAdapter(usageAdapter);

        LinearLayout useLinear = holder.getView(R.id.usage_use_ll);
        // Only edit mode forces the usage row visible; in add mode the row keeps the visibility
        // the layout gives it, yet a usage is still written on confirm.
        if (!isAdd) {
            useLinear.setVisibility(View.VISIBLE);
        }

        TextView confirmView = holder.getView(R.id.dialog_menu_tv);
        confirmView.setText("确定");
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dosage = dosageEdit.getText().toString();
                if (TextUtils.isEmpty(dosage)) {
                    ToastUtils.showShort("剂量不能为空！");
                    return;
                }
                // If no usage presets have loaded, the medicine keeps the usage it had.
                if (listener != null) {
                    // Writes into the Medicine object read from the arguments, so the listener
                    // receives that same instance changed in place; with no listener nothing is
                    // written and the dialog just closes.
                    medicine.setDosage_units(dosageUnits);
                    medicine.setDosage(dosage);
                    // For example, when usage presets have loaded and selectedUsageIndex is still
                    // 0, the first preset's title is written even if the user never touched the
                    // usage row.
                    medicine.setUsage(usageItems.size() > 0 ? usageItems.get(selectedUsageIndex).getTitle() : usage);
                    listener.onMedicineSelected(medicine);
                }
                dismiss();
            }
        });
    }

    private void initAdapters() {
        amountAdapter = new LoadMoreAdapter2<Item>(getActivity(), amountItems, false) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_select;
            }

            @Override
            protected void bindItem(LoadMoreViewHolder vh, Item item, int position) {
                TextView textView = vh.getView(R.id.item_tv);
                // The highlight is rebuilt from the index on every bind, and the view bound at the
                // selected position is remembered so the click handler can clear it later.
                if (selectedAmountIndex == position) {
                    textView.setSelected(true);
                    selectedAmountView = textView;
                } else {
                    textView.setSelected(false);
                }
                // Chip text is the preset plus the units: preset "2" with units "g" shows "2g",
                // while a tap puts only "2" into the field.
                textView.setText(item.getTitle() + dosageUnits);
            }
        };
        amountAdapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // This setText fires the watcher, which resets selectedAmountIndex to -1 and
                // clears the old highlight, so the index check below always passes and the tapped
                // chip is highlighted.
                dosageEdit.setText(amountItems.get(position).getTitle());
                dosageEdit.setSelection(dosageEdit.length());
                if (selectedAmountIndex != position) {
                    selectedAmountIndex = position;
                    if (selectedAmountView != null) {
                        selectedAmountView.setSelected(false);
                    }
                    selectedAmountView = view;
                    selectedAmountView.setSelected(true);
                }

                // In add mode, picking a preset dosage confirms right away
                if (isAdd) {
                    if (listener != null) {
                        String dosage = dosageEdit.getText().toString();
                        medicine.setDosage_units(dosageUnits);
                        medicine.setDosage(dosage);
                        // Same write-back as the confirm button, but it skips the empty-dosage
                        // check and takes the field text just set from the tapped preset.
                        medicine.setUsage(usageItems.size() > 0 ? usageItems.get(selectedUsageIndex).getTitle() : usage);
                        listener.onMedicineSelected(medicine);
                    }
                    dismiss();
                }
            }
        });

        usageAdapter = new LoadMoreAdapter2<Item>(getActivity(), usageItems, false) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_select_2;
            }

            @Override
            protected void bindItem(LoadMoreViewHolder vh, Item item, int position) {
                TextView textView = vh.getView(R.id.item_tv);
                if (position == selectedUsageIndex) {
                    selectedUsageView = textView;
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
                textView.setText(item.getTitle());
            }
        };
        usageAdapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                // Tapping the chip that is already selected changes nothing, so once presets load,
                // a usage chip cannot be deselected.
                if (selectedUsageIndex != position) {
                    selectedUsageIndex = position;
                    if (selectedUsageView != null) {
                        selectedUsageView.setSelected(false);
                    }
                    selectedUsageView = view;
                    selectedUsageView.setSelected(true);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_usage;
    }

    /**
     * Turns the fetched Medicine's preset string lists into Item rows and marks the one equal to
     * the saved dosage or usage. Items are appended without clearing the lists first, and a null
     * list leaves that grid and its index untouched.
     */
    private void loadPresets(Medicine medicine) {
        if (medicine == null) return;

        if (medicine.getDosage_preset_list() != null) {
            for (int i = 0; i < medicine.getDosage_preset_list().size(); i++) {
                Item item = new Item();
                item.setTitle(medicine.getDosage_preset_list().get(i));
                // The match is exact string equality, so "2" does not match "2.0"; if a value
                // appears twice the later index wins, e.g. dosage "1" in ["1","2","1"] selects
                // index 2.
                if (!TextUtils.isEmpty(dosage) && dosage.equals(medicine.getDosage_preset_list().get(i))) {
                    selectedAmountIndex = i;
                }
                amountItems.add(item);
            }
            amountAdapter.setData(amountItems);
        }
        if (medicine.getUsage_preset_list() != null) {
            for (int i = 0; i < medicine.getUsage_preset_list().size(); i++) {
                Item item = new Item();
                item.setTitle(medicine.getUsage_preset_list().get(i));
                usageItems.add(item);
                if (!TextUtils.isEmpty(usage) && usage.equals(medicine.getUsage_preset_list().get(i))) {
                    selectedUsageIndex = i;
                }
            }
            usageAdapter.setData(usageItems);
        }
    }

    /**
     * Requests presets for this state name and units. The host activity must be an
     * RxAppCompatActivity or the cast throws; a model with code above 0 goes to loadPresets, any
     * other code shows its message as a toast, and a null model is ignored.
     */
    private void fetchMedicineInfo(String name, String units) {
        PrescriptionService.getMedicineUsageTemplate((RxAppCompatActivity) getActivity(), name, units, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                onSuccess((BaseModel) o);
            }

            public void onSuccess(BaseModel<Medicine> baseModel) {
                if (baseModel != null) {
                    if (baseModel.getCode() > 0) {
                        Medicine medicine = baseModel.getData();
                        loadPresets(medicine);
                    } else {
                        ToastUtils.showShort(baseModel.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Must be set before the user confirms, or confirming only closes the dialog.
     */
    public void setListener(OnMedicineSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnMedicineSelectedListener {
        void onMedicineSelected(Medicine medicine);
    }
}
