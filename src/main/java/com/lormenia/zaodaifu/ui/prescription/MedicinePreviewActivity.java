/*
 * Shows a read-only grid preview of the medicines chosen for a prescription, passed in through the
 * launching intent. initView reads the medicine list and the template flag, sums the dosages into
 * a header line, then builds the adapter and attaches it to a two-column grid. The adapter reads
 * isTemplate on every bind, so out-of-stock highlighting depends on the flag that initView set
 * before the adapter existed.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.util.TextStyleUtils;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MedicinePreviewActivity extends BaseActivity {

    @BindView(R.id.medicine_preview_title_tv)
    TextView mDescTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private LoadMoreAdapter2<Medicine> adapter;
    private List<Medicine> medicines = new ArrayList<>();
    /**
     * When true, stock levels are ignored and every medicine shows its dosage instead of a
     * no-stock label.
     */
    private boolean isTemplate = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.preview);
    }

    @Override
    protected void initView() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            isTemplate = getIntent().getBooleanExtra("isTemplate", false);
            // The list arrives as a Serializable extra under "rpList" and is cast without a check.
            medicines = (List<Medicine>) getIntent().getExtras().getSerializable("rpList");
            // A missing list becomes empty, so the loop below is skipped and the header reads 0
            // items.
            if (medicines == null) medicines = new ArrayList<>();
            // Dosages are strings parsed as floats and summed, while units keeps only the last
            // medicine's value; for example 10 g and 15 g give a total of 25 and units g.
            float total_dosage = 0;
            String units = "";
            for (Medicine medicine : medicines) {
                total_dosage += Float.valueOf(medicine.getDosage());
                units = medicine.getDosage_units();
            }
            if (medicines.size() > 0) {
                // The total is cast to int, which truncates: dosages 12.5 and 0.3 sum to 12.8 and
                // show as 12.
                mDescTv.setText(String.format(Locale.US, "已选%1$d味药，共%2$d%3$s", medicines.size(), (int) total_dosage, units));
            } else {
                mDescTv.setText(String.format(Locale.US, "已选%1$d味药", medicines.size()));
            }
        }

        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Must run before setAdapter, because this call is what creates the adapter, and it
        // captures the medicines list set above.
        initAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private void initAdapter() {
        adapter = new LoadMoreAdapter2<Medicine>(this, medicines, false) {
            @Override
            protected void bindItem(LoadMoreViewHolder holder, Medicine medicine, int position) {

                final TextView titleTv = holder.getView(R.id.item_title_tv);
                final TextView priceTv = holder.getView(R.id.item_price_tv);
                titleTv.setText(medicine.getMedicine_name());
                // Zero or negative stock shows a no-stock label and turns the name to the warning
                // colour, unless a template is being previewed.
                if (medicine.getStock() <= 0 && !isTemplate) {
                    priceTv.setText(TextStyleUtils.styled("无库存", "无库存", ContextCompat.getColor(MedicinePreviewActivity.this, R.color.color_type_2)));
                    titleTv.setTextColor(ContextCompat.getColor(MedicinePreviewActivity.this, R.color.color_type_2));
                } else {
                    // Dosage and units are joined with no separator, e.g. 10 and g give 10g.
                    priceTv.setText(medicine.getDosage() + medicine.getDosage_units());
                    titleTv.setTextColor(Color.BLACK);
                }
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_medicine_3;
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medicine_preview;
    }

}
