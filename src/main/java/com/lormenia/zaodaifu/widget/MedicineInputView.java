/*
 * Combines, inside layout_input_medicine, a horizontal list of medicines, a CustomKeyboardView, an
 * input area and an empty-result tip. Callers get the keyboard through getKeyboardView to attach
 * their own key listener, push matching results through setMedicines, and receive taps through
 * OnSelectedItemListener. setTemplate decides whether each row shows a price, and setShowList
 * shows or hides the input area.
 */
package com.lormenia.zaodaifu.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Desc :药品输入
 */

public class MedicineInputView extends FrameLayout {

    private CustomKeyboardView keyboardView;

    private RelativeLayout inputLayout;
    private TextView tipText;

    private Context context;
    private List<Medicine> medicines = new ArrayList<>();
    private LoadMoreAdapter2<Medicine> adapter;
    private OnSelectedItemListener selectedListener;

    /**
     * Read in bindItem each time a row is bound, so changing it only affects rows bound
     * afterwards; setTemplate does not rebind.
     */
    private boolean isTemplate = false;

    public MedicineInputView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    public MedicineInputView(@NonNull Context context) {
        this(context, null);
    }

    public MedicineInputView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        inflate(context, R.layout.layout_input_medicine, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        keyboardView = findViewById(R.id.keyboardView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL,
                false));

        initAdapter();
        recyclerView.setAdapter(adapter);

        inputLayout = findViewById(R.id.input_rl);
        tipText = findViewById(R.id.input_tip_tv);
    }

    private void initAdapter() {
        adapter = new LoadMoreAdapter2<Medicine>(context, medicines, false) {

            @Override
            protected void bindItem(LoadMoreViewHolder helper, Medicine medicine, int position) {
                helper.setText(R.id.item_name_tv, medicine.getName());

                TextView priceText = helper.getView(R.id.item_price_tv);
                if (isTemplate) {
                    priceText.setVisibility(GONE);
                } else {
                    // For example, a price of 3.5 and units "box" give "3.5元/box". Both values are
                    // formatted with %s, so their toString output is used.
                    priceText.setText(String.format(Locale.US, "%1$s元/%2$s",
                            medicine.getPrice(), medicine.getUnits()));
                    priceText.setVisibility(VISIBLE);
                }
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_medicine;
            }
        };
        // Load-more is turned off because this list only shows the results that were passed in.
        adapter.setLoadMoreEnabled(false);
        adapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                if (selectedListener != null) {
                    // Looks the medicine up by position in the medicines field as it is at the
                    // moment of the tap, not through the item argument.
                    selectedListener.onItemSelected(medicines.get(position));
                }
            }
        });
    }

    public CustomKeyboardView getKeyboardView() {
        return keyboardView;
    }

    /**
     * clear() empties whichever list is held at that moment, which after an earlier call is the
     * list that caller passed in. A non-null argument then becomes the held list. The tip shows
     * only for a non-null empty list; with null, the list is left cleared and the tip is hidden.
     */
    public void setMedicines(List<Medicine> data) {
        medicines.clear();
        if (data != null) {
            medicines = data;
        }
        if (medicines.size() == 0 && data != null) {
            tipText.setVisibility(VISIBLE);
        } else {
            tipText.setVisibility(GONE);
        }
        adapter.setData(medicines);
    }

    public void setOnSelectedItemListener(OnSelectedItemListener listener) {
        selectedListener = listener;
    }

    public void setTemplate(boolean template) {
        isTemplate = template;
    }

    /**
     * Toggles only the input_rl area; the keyboard's visibility is not touched here.
     */
    public void setShowList(boolean show) {
        if (show) {
            inputLayout.setVisibility(VISIBLE);
        } else {
            inputLayout.setVisibility(GONE);
        }
    }

    public interface OnSelectedItemListener {
        void onItemSelected(Medicine medicine);
    }
}
