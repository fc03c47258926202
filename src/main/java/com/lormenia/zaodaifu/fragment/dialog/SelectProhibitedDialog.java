/*
 * Shows a bottom-sheet grid of fixed prohibitions for the period of taking medicine, lets the user
 * toggle any of them, and on the confirm menu returns the chosen titles to a listener. The item
 * models are built from the constant title array in onActivityCreated, and titles found in the
 * "prohibitedList" argument start out selected. That step calls setData on the adapter created in
 * convertView, so convertView must run first. Taps flip the model flag and the row view together,
 * and confirm reads the flags back.
 */
package com.lormenia.zaodaifu.fragment.dialog;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.model.Prohibited;
import com.lormenia.zaodaifu.widget.dialog.BaseDialogFragment;
import com.lormenia.zaodaifu.widget.dialog.ViewHolder;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectProhibitedDialog extends BaseDialogFragment {

    /**
     * Sets both the display order and the full set of choices, so any preselected title that is
     * not in this array is dropped.
     */
    private static final String[] PROHIBITED_ITEMS = {
            "备孕禁用", "怀孕禁用", "经期停用", "感冒停用", "忌与西药同用", "辛辣", "油腻",
            "生冷", "烟酒", "发物", "荤腥", "酸涩", "刺激性食物", "光敏性食物", "难消化食物"};


    /**
     * One model per title, filled in loadProhibitedItems; the selected flags on these models are
     * the only record of the user's choices.
     */
    private List<Prohibited> prohibitedItems = new ArrayList();
    private ArrayList<String> preselectedItems;

    private LoadMoreAdapter2<Prohibited> adapter;
    private OnProhibitedSelectListener selectListener;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_select_prohibited;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setOutCancel(true);
        setShowBottom(true);
        setAnimStyle(R.style.EnterExitAnimation);

        loadProhibitedItems();
    }


    @Override
    public void convertView(ViewHolder holder, final BaseDialogFragment dialog) {
        holder.setOnClickListener(R.id.dialog_close_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectProhibitedDialog.this.dismiss();
            }
        });
        holder.setText(R.id.dialog_title_tv, "请选择服药期间禁忌");
        TextView tvMenu = holder.getView(R.id.dialog_menu_tv);
        tvMenu.setText("确定");
        tvMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Titles are collected in array order, not tap order: tapping 生冷 and then 辛辣
                // returns [辛辣, 生冷].
                if(selectListener!=null) {
                    ArrayList<String> selectedList = new ArrayList<>();
                    for(Prohibited prohibited : prohibitedItems) {
                        if(prohibited.isSelected()) {
                            selectedList.add(prohibited.getTitle());
                        }
                    }
                    selectListener.onProhibitedSelected(selectedList);
                }
                // Dismisses whether or not a listener is set, so confirming with no listener
                // registered throws the choices away.
                SelectProhibitedDialog.this.dismiss();
            }
        });

        RecyclerView recyclerView = holder.getView(R.id.recyclerView);
        // Three columns, so the fifteen titles fill five rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        initAdapter();
        recyclerView.setAdapter(adapter);

    }


    private void initAdapter() {
        adapter = new LoadMoreAdapter2<Prohibited>(getActivity(), prohibitedItems, false) {
            @Override
            protected void bindItem(LoadMoreViewHolder holder, Prohibited item, int position) {
                TextView tvTag = holder.getView(R.id.item_tv);
                tvTag.setSelected(item.isSelected());
                tvTag.setText(item.getTitle());
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_select_2;
            }
        };
        adapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Prohibited item = (Prohibited) data;
                // The model and the view are flipped together instead of rebinding the row; they
                // stay in step because bindItem sets the view from the model whenever the row is
                // redrawn.
                item.setSelected(!item.isSelected());
                view.setSelected(!view.isSelected());
            }
        });
    }

    private void loadProhibitedItems() {
        if(getArguments()!=null) {
            preselectedItems = getArguments().getStringArrayList("prohibitedList");
        }
        for(String title : PROHIBITED_ITEMS) {
            Prohibited prohibited = new Prohibited();
            prohibited.setTitle(title);

            // Matching is by exact string, and a null or missing argument leaves every item
            // unselected.
            if(preselectedItems!=null && preselectedItems.contains(title)) {
                prohibited.setSelected(true);
            }

            prohibitedItems.add(prohibited);
        }
        adapter.setData(prohibitedItems);
    }

    public void setOnProhibitedSelectListener(OnProhibitedSelectListener listener) {
        selectListener = listener;
    }


    public interface OnProhibitedSelectListener {//选择禁忌回调
        void onProhibitedSelected(ArrayList<String> prohibitedList);
    }
}
