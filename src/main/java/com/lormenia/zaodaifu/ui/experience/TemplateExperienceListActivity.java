/*
 * Lets the user pick one or more experience templates from a server-loaded list and return them to
 * the caller. Each row's checkbox is tied to that Experience's selected flag, and a tip line
 * counts the selections. Tapping a row opens TemplateExperienceDetailsActivity with request code
 * 1, and if that screen returns RESULT_OK, the tapped row becomes selected. Pull-to-refresh
 * reloads the list, the clear action unchecks everything, and 完成 returns the selected items as a
 * Serializable list under "experienceList".
 */
package com.lormenia.zaodaifu.ui.experience;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.base.BaseSwipeRefreshLayoutActivity;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.Experience;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TemplateExperienceListActivity extends BaseSwipeRefreshLayoutActivity implements View.OnClickListener {

    @BindView(R.id.template_empirical_list_tip_tv)
    TextView mTipTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private List<Experience> experiences = new ArrayList<>();
    private LoadMoreAdapter2<Experience> adapter;
    /**
     * Position of the last tapped row, -1 until a row is tapped. It is read when the details
     * screen returns.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("经验方模版");

    }

    @Override
    protected void initData() {
        super.initData();
        setMenu("完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the selected items in list order. If none are selected, the activity
                // stays open and shows a toast.
                List<Experience> temp = new ArrayList<>();
                for (Experience item : experiences) {
                    if (item.isSelected()) {
                        temp.add(item);
                    }
                }
                if (temp.size() > 0) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // Casting the ArrayList to Serializable lets the whole selection travel in one
                    // extra.
                    bundle.putSerializable("experienceList", (Serializable) temp);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }else {
                    ToastUtils.showShort("请选择经验方！");
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onRefresh() {
        loadExperiences();
    }

    private void initAdapter() {
        adapter = new LoadMoreAdapter2<Experience>(this, experiences, false) {
            @Override
            protected void bindItem(LoadMoreViewHolder viewHolder, final Experience model, int p) {
                CheckBox checkBox = viewHolder.getView(R.id.item_cb);
                // The listener is replaced before setChecked. On a recycled row, the programmatic
                // check then updates this row's model instead of the model the view showed before.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        model.setSelected(isChecked);
                        updateTipText();
                    }
                });
                // Syncs the box with the model. If the state changes, the listener above writes
                // the same value back and refreshes the tip count.
                checkBox.setChecked(model.isSelected());
                viewHolder.setText(R.id.item_name_tv, model.getName());
                // Formats price, units and pharmacy; for example, 12, 剂 and a pharmacy name give
                // "12元/剂  name".
                viewHolder.setText(R.id.item_details_tv, String.format(Locale.US, "%1$s元/%2$s  %3$s", model.getPrice(), model.getUnits(), model.getPharmacy()));
                viewHolder.setText(R.id.item_usage_tv, model.getPurpose());
            }


            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_template_experience_list;
            }
        };
        adapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                // Remembered so that onActivityResult knows which row to mark. The row's checkbox
                // is not changed at this point.
                selectedPosition = position;
                Intent intent = new Intent(TemplateExperienceListActivity.this, TemplateExperienceDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("experience", experiences.get(position));
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Counts by scanning the current list, so the result always matches the models' flags,
     * whatever the list size.
     */
    private void updateTipText() {
        int count = 0;
        for (Experience item : experiences) {
            if (item.isSelected()) {
                count += 1;
            }
        }
        mTipTv.setText(String.format(Locale.US, "已选中%d种经验方", count));
    }

    @OnClick(R.id.template_empirical_list_clear_tv)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.template_empirical_list_clear_tv:
                // Clears every model flag, then passes the same list back to the adapter so the
                // rows redraw unchecked.
                for (Experience item : experiences) {
                    item.setSelected(false);
                }
                adapter.setData(experiences);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return marks the row, so backing out of the details screen leaves it as
        // it was.
        if (resultCode != RESULT_OK) return;
        // Request code 1 is the one used when opening the details screen.
        if (requestCode == 1 && selectedPosition != -1) {
            experiences.get(selectedPosition).setSelected(true);
            adapter.setData(experiences);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template_experience_list;
    }

    /**
     * Requests the list. onComplete and onError both call hideRefreshing, so the refresh indicator
     * ends whichever way the call finishes.
     */
    private void loadExperiences() {
        PrescriptionService.getExperienceList(this, new BaseObserver() {
            @Override
            public void onNext(Object resultInfo) {
                handleResult((BaseModel2<Experience>) resultInfo);
            }

            public void handleResult(BaseModel2<Experience> model) {
                if (model != null) {
                    // A positive code counts as success. The field is replaced with the returned
                    // list, so the 完成 button and the tip count then scan the new items; a null
                    // model is ignored without a message.
                    if (model.getCode() > 0) {
                        // 获取经验方数据成功
                        experiences = model.getData();
                        adapter.setData(experiences);
                    } else {
                        ToastUtils.showShort(model.getMsg());
                    }
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                hideRefreshing();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideRefreshing();
            }
        });
    }

}
