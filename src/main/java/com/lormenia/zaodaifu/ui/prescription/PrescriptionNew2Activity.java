/*
 * Builds a list of medicines through a search-as-you-type field that is fed by a custom on-screen
 * keyboard. Each text change posts message 1 to the handler after 300 ms, and the handler calls
 * searchMedicine, which fills searchList. Tapping a search result copies it into selectedList with
 * a dosage of 1. Rows in the selected list can change their dosage or be removed, and the finish
 * menu returns selectedList to the caller as "rpList" with RESULT_OK. The intent extras
 * isTemplate, medicineState, pharmacy and rpList set the mode and the starting list; template mode
 * hides prices and skips the stock checks.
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
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.fragment.dialog.ConfirmDialogFragment;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.model.MedicineState;
import com.lormenia.zaodaifu.model.Pharmacy;
import com.lormenia.zaodaifu.util.KeyboardUtils;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.util.ViewAnimations;
import com.lormenia.zaodaifu.widget.CustomKeyboardView;
import com.lormenia.zaodaifu.widget.FocusLinearLayoutManager;
import com.lormenia.zaodaifu.widget.MedicineInputView;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * 开处方
 */
public class PrescriptionNew2Activity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.prescription_new_search_rv)
    RecyclerView mSearchRv;

    @BindView(R.id.prescription_new_title_tv)
    TextView mDescTv;

    @BindView(R.id.prescription_new_input_et)
    EditText mInputEt;

    @BindView(R.id.medicineInputView)
    MedicineInputView mMedicineInputView;

    /**
     * Shows the server results for the current text; tapping one of its rows adds that medicine to
     * selectedList.
     */
    private LoadMoreAdapter2<Medicine> searchAdapter;

    private LoadMoreAdapter2<Medicine> selectedAdapter;

    private ArrayList<Medicine> searchList = new ArrayList<>();
    /**
     * May be replaced in initView by the list passed in as "rpList", so the adapter built later is
     * bound to that list.
     */
    private ArrayList<Medicine> selectedList = new ArrayList<>();

    private FocusLinearLayoutManager focusLayoutManager;
    /**
     * Serves both as the search debounce delay and as the delay before the first scroll to the end
     * of the list.
     */
    private final int searchDelayMs = 300;
    private boolean isTemplate = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescription_new_2;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        // The finish action refuses an empty list and, outside template mode, any item whose stock
        // is 0 or less, then returns the list under "rpList" and closes the screen.
        setMenu(R.string.finish, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedList.size() == 0) {
                    ToastUtils.showShort("请添加药材！");
                    return;
                }

                for (Iterator<Medicine> iterator = selectedList.iterator(); iterator.hasNext();) {
                    Medicine item = iterator.next();
                    if (item.getStock() <= 0 && !isTemplate) {
                        ToastUtils.showShort("部分药材库存不足，请更换");
                        return;
                    }
                }

                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("rpList", selectedList);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        // The extras are read here, before initAdapters, so selectedAdapter is built on the
        // incoming list and not on the empty one declared above.
        if (getIntent().getExtras() != null) {
            isTemplate = getIntent().getBooleanExtra("isTemplate", false);
            medicineState = (MedicineState) getIntent().getExtras().getSerializable("medicineState");
            pharmacy = (Pharmacy) getIntent().getExtras().getSerializable("pharmacy");
            selectedList = (ArrayList<Medicine>) getIntent().getExtras().getSerializable("rpList");

            // The pharmacy name is used for the title when a pharmacy was passed; otherwise the
            // medicineState name is used.
            if (pharmacy != null) {
                setToolbarTitle(pharmacy.getName());
            } else {
                setToolbarTitle(medicineState.getName());
            }
            // A missing "rpList" extra leaves an empty list, so the size checks and adapters below
            // never see null.
            if (selectedList == null) {
                selectedList = new ArrayList<>();
            }
        }

        updateTitle();

        initAdapters();

        mSearchRv.setLayoutManager(new LinearLayoutManager(this));
        mSearchRv.setAdapter(searchAdapter);
        mSearchRv.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // FocusLinearLayoutManager is kept in a field because scrollRunnable calls
        // scrollToPositionWithOffset on it.
        focusLayoutManager  = new FocusLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(focusLayoutManager);
        mRecyclerView.setAdapter(selectedAdapter);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        initInputField();

        initKeyboardListener();

        mMedicineInputView.setTemplate(isTemplate);
        mMedicineInputView.setShowList(false);

        // Touching either list slides the keyboard panel away; returning false still lets the list
        // handle the touch itself.
        mSearchRv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setInputVisible(false);
                return false;
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setInputVisible(false);
                return false;
            }
        });

        // Brings the last item of a passed-in list into view once layout has had time to run.
        mRecyclerView.postDelayed(scrollRunnable, searchDelayMs);

    }

    /**
     * When the list has items, it scrolls the last one to the top edge (offset 0) and gives focus
     * back to the input field; it is posted at start-up and after each addition.
     */
    private Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (selectedAdapter.getItemCount() > 0) {
                focusLayoutManager.scrollToPositionWithOffset(selectedAdapter.getItemCount() - 1, 0);
                mInputEt.requestFocus();
            }
        }
    };

    /**
     * Set only from the intent extras; the handler searches only when medicineState is non-null,
     * and the handler also reads pharmacy's id when not in template mode.
     */
    private MedicineState medicineState;
    private Pharmacy pharmacy;

    private void initInputField() {

        // Text reaches mInputEt through the custom keyboard listener; touching the field brings
        // that keyboard panel into view.
        KeyboardUtils.disableSoftInput(mInputEt);

        mInputEt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                setInputVisible(true);
                return false;
            }
        });

        mInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Debounce: each non-empty change removes any pending message 1 and posts a new
                // one 300 ms later. Typing "a" and then "ab" quickly therefore sends only one
                // search, for "ab".
                if (s.length() > 0) {
                    mSearchRv.setVisibility(View.VISIBLE);
                    if (handler.hasMessages(1)) {
                        handler.removeMessages(1);
                    }
                    handler.sendEmptyMessageDelayed(1, searchDelayMs);
                } else {
                    // Empty text hides the result list and clears it, so old results do not show
                    // up again the next time text is entered.
                    mSearchRv.setVisibility(View.GONE);
                    searchList.clear();
                    searchAdapter.setData(searchList);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 初始化键盘监听事件
     */
    private void initKeyboardListener() {

        mMedicineInputView.getKeyboardView().setOnKeyboardListener(new CustomKeyboardView.OnKeyboardListener() {
            @Override
            public void onCharKey(String content) {
                // Appends the key's text and moves the cursor to the end, so the next key also
                // lands at the end.
                mInputEt.setText(mInputEt.getText().toString() + content);
                mInputEt.setSelection(mInputEt.getText().toString().length());
            }

            @Override
            public void onDeleteKey() {
                // Removes the last character; for example "abc" becomes "ab". Nothing happens when
                // the text is empty or only whitespace.
                if (mInputEt.getText().toString().trim().length() > 0) {
                    String str = mInputEt.getText().toString().substring(0, mInputEt.getText().toString().length() - 1);
                    mInputEt.setText(str);
                    mInputEt.setSelection(mInputEt.getText().length());
                }
            }

            @Override
            public void onHideKey() {
                setInputVisible(false);
            }
        });
    }

    /**
     * Showing animates only when the panel is not already visible, sliding it in over 200 ms from
     * its own height. Hiding animates for 200 ms and sets GONE only when the animation ends, so
     * the panel stays laid out while it slides.
     */
    private void setInputVisible(boolean visible) {
        if (visible) {
            if (mMedicineInputView.getVisibility() != View.VISIBLE) {
                mMedicineInputView.setVisibility(View.VISIBLE);
                ViewAnimations.showVertical(mMedicineInputView, mMedicineInputView.getHeight(), 200, null);
            }
        } else {
            //隐藏键盘列表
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

    private void updateTitle() {
        // Shows the number of selected medicines, for example "已选3种药" for three entries.
        mDescTv.setText(String.format(Locale.US, "已选%1$d种药", selectedList.size()));
    }

    private void initAdapters() {
        searchAdapter = new LoadMoreAdapter2<Medicine>(this, searchList, false) {

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_medicine_5;
            }

            @Override
            protected void bindItem(LoadMoreViewHolder holder, Medicine item, int position) {
                holder.setText(R.id.item_title_tv, item.getName());

                TextView priceTv = holder.getView(R.id.item_price_tv);
                // Template mode hides the price; otherwise the row shows the price per unit.
                if (isTemplate) {
                    priceTv.setVisibility(View.GONE);
                } else {
                    priceTv.setText(String.format(Locale.US, "%1$s元/%2$s", item.getPrice(), item.getUnits()));
                }
            }
        };

        selectedAdapter = new LoadMoreAdapter2<Medicine>(this, selectedList, false) {

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_medicine_4;
            }

            @Override
            protected void bindItem(LoadMoreViewHolder holder, final Medicine item, int position) {

                // Numbers rows from 1, so position 0 shows as "1." followed by the medicine name.
                holder.setText(R.id.item_title_tv, String.format(Locale.US, "%d.%s", position + 1, item.getMedicine_name()));

                TextView priceTv = holder.getView(R.id.item_price_tv);

                // Template rows show only the dosage unit; other rows show the price per dosage
                // unit.
                if (isTemplate) {
                    priceTv.setText(String.format(Locale.US, "%1$s装", item.getDosage_units()));
                } else {
                    priceTv.setText(String.format(Locale.US, "%1$s元/%2$s", item.getPrice(), item.getDosage_units()));
                }

                final TextView amountTv = holder.getView(R.id.item_amount_tv);
                amountTv.setText(item.getDosage() + item.getDosage_units());

                ImageView deleteIv = holder.getView(R.id.item_delete_iv);
                // The tag holds the row's position at bind time, and the click handler reads it
                // back to choose which entry to delete.
                deleteIv.setTag(position);
                deleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        //确定删除
                        deleteMedicine(position);
                    }
                });

                holder.setOnClickListener(R.id.item_amount_del_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dosage is stored as a string and parsed on each tap. The decrement
                        // stops at 1, so "3" becomes "2" but "1" stays "1", and the early return
                        // skips the refresh.
                        int amount = Integer.valueOf(item.getDosage());
                        if (amount > 1) {
                            amount -= 1;
                            item.setDosage(String.valueOf(amount));
                        } else {
                            return;
                        }
                        updateTitle();
                        amountTv.setText(item.getDosage() + item.getDosage_units());
                    }
                });

                holder.setOnClickListener(R.id.item_amount_add_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Increments the parsed dosage with no upper limit and writes it back as a
                        // string; only this row's amount text is refreshed.
                        int amount = Integer.valueOf(item.getDosage());
                        amount += 1;
                        item.setDosage(String.valueOf(amount));
                        updateTitle();
                        amountTv.setText(item.getDosage() + item.getDosage_units());
                    }
                });

            }
        };

        // Rejects a result whose name matches an entry already selected, and outside template mode
        // rejects one with no stock. Otherwise it adds a new Medicine that copies the id, name,
        // units, price and stock, with dosage "1" and empty usage.
        searchAdapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                for (int i = 0; i < selectedList.size(); i++) {
                    if (searchList.get(position).getName().equals(selectedList.get(i).getMedicine_name())) {
                        ToastUtils.showShort("该药材在列表中已存在！");
                        return;
                    }
                }
                if (!isTemplate && searchList.get(position).getStock() <= 0) {
                    ToastUtils.showShort(String.format(Locale.US, "%s，暂无库存！", searchList.get(position).getName()));
                    return;
                }
                Medicine medicine = new Medicine();
                medicine.setMedicine_id(searchList.get(position).getId());
                medicine.setMedicine_name(searchList.get(position).getName());
                medicine.setDosage_units(searchList.get(position).getUnits());
                medicine.setPrice(searchList.get(position).getPrice());
                medicine.setDosage("1");
                medicine.setUsage("");
                medicine.setStock(searchList.get(position).getStock());
                selectedList.add(medicine);
                selectedAdapter.setData(selectedList);
                updateTitle();
                // The scroll is delayed so that it runs after the adapter has laid out the new
                // last row.
                mRecyclerView.postDelayed(scrollRunnable, 200);
                // Clearing the text fires onTextChanged with empty input, which hides and empties
                // the search results.
                mInputEt.setText("");
            }
        });

        selectedAdapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
            }
        });
    }

    /**
     * Asks for confirmation first; only "是" removes the entry at the position, refreshes the
     * adapter and updates the count, while "否" leaves the list unchanged.
     */
    private void deleteMedicine(final int position) {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setTitle("确定删除该药材？");
        dialog.setNegativeButton("否", new ConfirmDialogFragment.OnCancelClickListener() {
            @Override
            public void onNegativeClick(View v) {
            }
        });
        dialog.setPositiveButton("是", new ConfirmDialogFragment.OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View v) {
                selectedList.remove(position);
                selectedAdapter.setData(selectedList);
                updateTitle();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    @OnClick({})
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the debounced search and uses the field's text at the time it is
            // handled. Template mode passes "0" as the first argument; otherwise the pharmacy id
            // is passed.
            switch (msg.what) {
                case 1:
                    if (medicineState != null) {
                        if (isTemplate) {
                            searchMedicine("0",medicineState.getName(), mInputEt.getText().toString());
                        } else {
                            searchMedicine(pharmacy.getId(), medicineState.getName(), mInputEt.getText().toString());
                        }}
            }
        }
    };

    /**
     * 搜索药材
     */
    private void searchMedicine(String pharmacyId, String medicineStateName, String keywords) {
        // A response with code above 0 replaces searchList with its data and shows a toast when
        // that data is empty. Any other code shows the server's message, and a null response is
        // ignored.
        PrescriptionService.searchMedicinesByPinyin(this, pharmacyId,medicineStateName, keywords, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                onSearchResult((BaseModel2) o);
            }

            public void onSearchResult(BaseModel2<Medicine> baseModel) {
                if (baseModel != null) {
                    if (baseModel.getCode() > 0) {
                        searchList.clear();
                        if (baseModel.getData() != null) {
                            searchList.addAll(baseModel.getData());
                        }
                        searchAdapter.setData(searchList);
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

    /**
     * Asks for confirmation before leaving, so that the edits are not lost by accident; only "确定"
     * runs the normal back behaviour.
     */
    @Override
    public void onBackPressed() {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setTitle("确定退出编辑？");
        dialog.setNegativeButton("取消", new ConfirmDialogFragment.OnCancelClickListener() {
            @Override
            public void onNegativeClick(View v) {
            }
        });
        dialog.setPositiveButton("确定", new ConfirmDialogFragment.OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View v) {
                PrescriptionNew2Activity.super.onBackPressed();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending search so that handleMessage does not run after the activity is
        // gone.
        handler.removeMessages(1);
    }
}
