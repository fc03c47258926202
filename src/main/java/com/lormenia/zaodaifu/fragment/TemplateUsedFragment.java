/*
 * Shows a searchable, paged list of "history" prescription templates, lets the user tick one, and
 * returns its name and medicine list to the calling activity. Search text sets the keyword and
 * refreshes the list. loadData sends the type, keyword, page and medicine state to
 * PrescriptionService, and the observer replaces or extends the shared prescriptions list that the
 * adapter displays. selectedPosition holds the choice and selectedCheckBox holds its visible box,
 * and the use button is enabled only while a row is ticked.
 */
package com.lormenia.zaodaifu.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.base.BaseSwipeRefreshFragment;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.fragment.dialog.PrescriptionTemplateDialog;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.Prescription;
import com.lormenia.zaodaifu.util.TextStyleUtils;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.SearchViewLayout;
import com.lormenia.zaodaifu.widget.loadmore.EmptyLayout;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreCallbacks;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近使用处方
 */
public class TemplateUsedFragment extends BaseSwipeRefreshFragment implements View.OnClickListener {

    @BindView(R.id.searchViewLayout)
    SearchViewLayout mSearchViewLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.prescription_used_bt)
    Button mUsedBtn;

    private LoadMoreAdapter2<Prescription> adapter;

    /**
     * Both click handlers read this list by adapter position, so it must match the adapter;
     * handleResult calls setData after every change.
     */
    private List<Prescription> prescriptions = new ArrayList<>();
    //处方类型
    private String templateType = "history";
    //搜索关键字
    private String keyword = "";
    //药品状态
    private String medicineState = "";
    /**
     * Position of the ticked template in prescriptions, or -1 for none. It is reset to -1 whenever
     * a load replaces the list.
     */
    private int selectedPosition = -1;
    private CheckBox selectedCheckBox;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void handleArguments(Bundle arguments) {
        super.handleArguments(arguments);
        if (arguments != null) {
            // If medicine_state is absent, Bundle.getString gives null, which replaces the empty
            // default and is sent with each request.
            medicineState = arguments.getString("medicine_state");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_template_used;
    }

    @Override
    protected void initView() {
        super.initView();
        mSearchViewLayout.setHintText("搜索模板名称");

        mSearchViewLayout.setOnTextChangedListener(new SearchViewLayout.OnTextChangedListener() {
            @Override
            public void onTextChanged(String s) {
                // The keyword is stored first because loadData reads this field when the inherited
                // onRefresh triggers a reload.
                keyword = s;
                onRefresh();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter must exist before setAdapter and setEmptyLayout, and initAdapter is what
        // creates it.
        initAdapter();
        mRecyclerView.setAdapter(adapter);
        //设置 没有更多 视图
        EmptyLayout emptyLayout = new EmptyLayout(getActivity());
        // Builds the no-data view with its drawable above the text. The adapter gets it through
        // setEmptyLayout, and handleResult calls showEmpty when the list is empty.
        View endView = View.inflate(getActivity(), R.layout.layout_empty_end_2, null);
        TextView textView = endView.findViewById(R.id.empty_text_tv);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_order_no_data, 0, 0);
        textView.setText("暂无该类型模板");
        emptyLayout.setEndView(endView);
        adapter.setEmptyLayout(emptyLayout);
    }

    /**
     * Sends the inherited pageNum as a string with the stored type, keyword and medicine state.
     * Paging raises pageNum before calling here.
     */
    @Override
    protected void loadData() {
        loadPrescriptions(templateType, keyword, String.valueOf(pageNum), medicineState);
    }

    private void loadPrescriptions(String type, String keyword, String page, String medicineState) {
        // The fragment is passed so the request follows its lifecycle. Both onError and onComplete
        // hide the refresh spinner, so it stops on success and on failure.
        PrescriptionService.searchTemplatesForLifecycle(this, type, keyword, page, medicineState, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                // The untyped observer delivers an Object, which is cast to a page of Prescription
                // items.
                handleResult((BaseModel2<Prescription>) o);
            }

            public void handleResult(BaseModel2<Prescription> prescriptionBaseModel2) {
                // Null responses are dropped. Codes of zero or below show the server message as a
                // toast and leave the list unchanged.
                if (prescriptionBaseModel2 != null) {
                    if (prescriptionBaseModel2.getCode() > 0) {


                        // When loadState is 1 the new page replaces the rows. The selection and
                        // button are cleared because old indices no longer match.
                        if (loadState == 1) {
                            prescriptions.clear();
                            selectedPosition = -1;
                            mUsedBtn.setEnabled(false);
                        }
                        prescriptions.addAll(prescriptionBaseModel2.getData());
                        adapter.setData(prescriptions);
                        // Example: an empty first page shows the empty view and calls loadEnd with
                        // no toast. An empty later page leaves the rows as they are, shows the
                        // "all loaded" toast and also calls loadEnd.
                        if (prescriptions.size() == 0) {
                            adapter.showEmpty();
                        }
                        if (prescriptionBaseModel2.getData().size() == 0) {
                            if (loadState != 1) {
                                ToastUtils.showShort("已加载全部");
                            }
                            adapter.loadEnd();
                        } else {
                            adapter.loadComplete();
                        }

                    } else {
                        ToastUtils.showShort(prescriptionBaseModel2.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideRefreshing();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                hideRefreshing();
            }
        });
    }


    private void initAdapter() {
        adapter = new LoadMoreAdapter2<Prescription>(getActivity(), prescriptions, false) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_prescrition_1;
            }

            @Override
            protected void bindItem(LoadMoreViewHolder holder, Prescription prescription, int position) {
                //药方法名称
                holder.setText(R.id.item_title_tv, prescription.getTitle());
                //具体药方
                if (prescription.getPrescription() != null) {
                    // Joins the names with "、", so three medicines A, B, C read "A、B、C". A null
                    // medicine list skips this step.
                    StringBuilder s = new StringBuilder();
                    for (int i = 0; i < prescription.getPrescription().size(); i++) {
                        if (i == 0) {
                            s.append(prescription.getPrescription().get(i).getMedicine_name());
                        } else {
                            s.append("、" + prescription.getPrescription().get(i).getMedicine_name());
                        }
                    }
                    holder.setText(R.id.item_name_tv, s.toString());
                }
                //共几味药
                TextView countTv = holder.getView(R.id.item_dosage_tv);
                // A null list gives 0. Five medicines give "共5味", passed to TextStyleUtils.styled
                // with "5" and color_type_2.
                int count = prescription.getPrescription() != null ? prescription.getPrescription().size() : 0;
                countTv.setText(TextStyleUtils.styled("共" + count + "味", String.valueOf(count), ContextCompat.getColor(getActivity(), R.color.color_type_2)));
                //选中效果随数据项，而不随复用的视图
                CheckBox checkBox = holder.getView(R.id.item_cb);
                // The tick is set from selectedPosition on every bind, so recycled views follow
                // the data. The ticked row's box is kept for later unticking.
                checkBox.setChecked(position == selectedPosition);
                if (checkBox.isChecked()) {
                    selectedCheckBox = checkBox;
                }

                //查看详情
                holder.getView(R.id.item_details_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PrescriptionTemplateDialog prescriptionTemplateDialog = new PrescriptionTemplateDialog();
                        Bundle bundle = new Bundle();
                        // Reads the row by the position captured when it was bound and passes the
                        // same keys the use button returns to the detail dialog.
                        bundle.putString("template_name", prescriptions.get(position).getTitle());
                        bundle.putSerializable("rpList", prescriptions.get(position).getPrescription());
                        prescriptionTemplateDialog.setArguments(bundle);
                        prescriptionTemplateDialog.show(getChildFragmentManager());
                    }
                });
            }
        };
        adapter.setOnLoadMoreListener(new LoadMoreCallbacks.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum += 1;
                loadData();
            }
        });
        adapter.setLoadMoreEnabled(true);
        adapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object item, int position) {
                // A tap on another row moves the tick and enables the button, and a tap on the
                // ticked row clears it. Example: with row 0 ticked, tapping row 3 sets
                // selectedPosition to 3. Tapping row 3 again sets it to -1 and disables the
                // button.
                if (selectedPosition != position) {
                    selectedPosition = position;
                    //选中效果
                    if (selectedCheckBox != null) {
                        selectedCheckBox.setChecked(false);
                    }

                    CheckBox itemCheckBox = view.findViewById(R.id.item_cb);
                    selectedCheckBox = itemCheckBox;
                    selectedCheckBox.setChecked(true);

                    mUsedBtn.setEnabled(true);
                } else {
                    //取消选中
                    selectedPosition = -1;
                    if (selectedCheckBox != null) {
                        selectedCheckBox.setChecked(false);
                    }
                    mUsedBtn.setEnabled(false);
                }
            }
        });
    }

    /**
     * With a selection, puts template_name and rpList in a RESULT_OK result for the host activity
     * and finishes it. With no selection it does nothing.
     */
    @OnClick({R.id.prescription_used_bt})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.prescription_used_bt:
                if (selectedPosition != -1) {
                    //将模板名称和具体药方打包一起返回上一个页面
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString("template_name", prescriptions.get(selectedPosition).getTitle());
                    bundle.putSerializable("rpList", prescriptions.get(selectedPosition).getPrescription());
                    intent.putExtras(bundle);

                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
        }
    }

}
