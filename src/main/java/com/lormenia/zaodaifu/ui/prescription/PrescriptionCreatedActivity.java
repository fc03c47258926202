/*
 * Shows a single-choice list of prescriptions with a search box above it. initView sets up the
 * SearchView and builds the list adapter, whose item click handler keeps exactly one row checked.
 * onCreate then fills the shared prescriptions list and hands it to that adapter, so the adapter
 * must exist before loadPrescriptions runs. Typed queries are only stored in searchKeyword.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.fragment.dialog.PrescriptionTemplateDialog;
import com.lormenia.zaodaifu.model.Prescription;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionCreatedActivity extends BaseActivity {

    @BindView(R.id.prescription_created_sv)
    SearchView mSearchView;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Holds the latest query text and is overwritten on every change.
     */
    private String searchKeyword;
    private List<Prescription> prescriptions = new ArrayList<>();
    /**
     * A value of -1 means nothing is selected yet, so the first click on any row, including row 0,
     * counts as a new selection.
     */
    private int selectedPosition = -1;
    /**
     * The checkbox of the currently chosen row; it is unchecked when a different row is picked.
     */
    private CheckBox selectedCheckBox;
    private LoadMoreAdapter2<Prescription> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.prescription_created));
        loadPrescriptions();
    }

    @Override
    protected void initView() {
        // Collapsing and then expanding leaves the SearchView open with its text field visible,
        // and clearFocus keeps that field from holding focus when the screen opens.
        mSearchView.onActionViewCollapsed();
        mSearchView.onActionViewExpanded();
        mSearchView.clearFocus();
        // search_src_text is the SearchView's internal text field, and setTextSize(float) reads 14
        // in sp.
        SearchView.SearchAutoComplete mEdit = mSearchView.findViewById(R.id.search_src_text);
        mEdit.setTextSize(14);
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to the SearchView's default behavior.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                searchKeyword = s;
                return false;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    private void initAdapter() {
        // The adapter reads the same prescriptions list that loadPrescriptions fills.
        adapter = new LoadMoreAdapter2<Prescription>(this, prescriptions, false) {

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_prescrition_1;
            }

            @Override
            protected void bindItem(LoadMoreViewHolder holder, Prescription prescription, int position) {
                // Each row's details text opens a new PrescriptionTemplateDialog, and the row's
                // Prescription is not passed to it.
                holder.getView(R.id.item_details_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new PrescriptionTemplateDialog().show(PrescriptionCreatedActivity.this.getSupportFragmentManager());
                    }
                });
            }
        };

        adapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {
                // Tapping the already selected row does nothing, so a row cannot be unchecked by
                // tapping it again. Example: pick row 0, then row 2; row 0's box is unchecked, row
                // 2's is checked, and selectedPosition becomes 2.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    if (selectedCheckBox != null) {
                        selectedCheckBox.setChecked(false);
                    }
                    CheckBox cb = view.findViewById(R.id.item_cb);
                    selectedCheckBox = cb;
                    selectedCheckBox.setChecked(true);
                }
            }
        });

    }

    private void loadPrescriptions() {
        // Adds three Prescription objects with default field values, then gives the same list to
        // the adapter.
        for (int i = 0; i < 3; i++) {
            Prescription prescription = new Prescription();
            prescriptions.add(prescription);
        }
        adapter.setData(prescriptions);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescription_created;
    }


}
