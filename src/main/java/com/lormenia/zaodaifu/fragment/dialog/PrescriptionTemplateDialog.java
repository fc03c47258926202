/*
 * Shows a prescription template as a two-column grid of medicines with name and dosage. The title
 * and list come from the "template_name" and "rpList" arguments. Tapping the "引用" menu hands both
 * back to the host activity as an OK result, then finishes that activity and closes the dialog.
 */
package com.lormenia.zaodaifu.fragment.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.widget.dialog.BaseDialogFragment;
import com.lormenia.zaodaifu.widget.dialog.ViewHolder;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;

/**
 * 处方模板
 */

public class PrescriptionTemplateDialog extends BaseDialogFragment {
    /**
     * Replaced by the "rpList" argument, falling back to an empty list. The same list object is
     * put into the result on "引用".
     */
    private ArrayList<Medicine> medicines = new ArrayList<>();
    private LoadMoreAdapter2<Medicine> adapter;
    /**
     * Null when no arguments were passed. The title is then left unset, and the result carries a
     * null name.
     */
    private String templateName;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setShowBottom(true);
        setOutCancel(true);
        setAnimStyle(R.style.EnterExitAnimation);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_prescription_details;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialogFragment dialog) {
        holder.setOnClickListener(R.id.dialog_close_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Arguments are read in convertView so that medicines is set before setupAdapter binds to it.
        if (getArguments() != null) {
            templateName = getArguments().getString("template_name");
            medicines = (ArrayList<Medicine>) getArguments().getSerializable("rpList");
            holder.setText(R.id.dialog_title_tv, templateName);
        }

        // Covers a missing "rpList" value so the adapter and the result never get null.
        if (medicines == null) {
            medicines = new ArrayList<>();
        }
        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // Two medicines share each grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        setupAdapter();
        recyclerView.setAdapter(adapter);

        TextView menuTextView = holder.getView(R.id.dialog_menu_tv);
        menuTextView.setText("引用");
        menuTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result goes to whoever started the host activity. finish makes the activity
                // end, so the dialog is dismissed along with it.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("template_name", templateName);
                bundle.putSerializable("rpList", medicines);
                intent.putExtras(bundle);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                dismiss();
            }
        });
    }

    private void setupAdapter() {
        adapter = new LoadMoreAdapter2<Medicine>(getActivity(), medicines, false) {
            @Override
            protected void bindItem(LoadMoreViewHolder holder, Medicine item, int position) {
                holder.setText(R.id.item_title_tv, item.getMedicine_name());
                // The dosage and its unit are concatenated with no separator.
                holder.setText(R.id.item_dosage_tv, item.getDosage() + item.getDosage_units());
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_rp;
            }
        };
    }

}
