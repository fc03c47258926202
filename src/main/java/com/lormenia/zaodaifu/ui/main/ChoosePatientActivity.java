/*
 * Lists the doctor's patients so one can be picked for prescribing, with a search box that filters
 * the loaded list by name. The intent's type extra decides where a tap goes: online opens
 * PrescriptionOnlineActivity and paifang opens PaiFangActivity. Each is started for a result and
 * given the chosen patient's id, and this screen finishes when that screen returns RESULT_OK.
 * initView builds the adapter and the search listener, loadData fetches patients, and
 * onPatientsLoaded merges each batch into the displayed list, which filterPatients rebuilds from
 * allPatients.
 */
package com.lormenia.zaodaifu.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseSwipeRefreshLayoutActivity;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.Patient;
import com.lormenia.zaodaifu.ui.prescription.PaiFangActivity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionOnlineActivity;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.SearchViewLayout;
import com.lormenia.zaodaifu.widget.loadmore.EmptyLayout;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChoosePatientActivity extends BaseSwipeRefreshLayoutActivity {
    @BindView(R.id.searchViewLayout)
    SearchViewLayout mSearchViewLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private LoadMoreAdapter2<Patient> adapter;
    /**
     * The list the adapter shows, possibly filtered. Item clicks index into it, so the position
     * refers to the row that was tapped.
     */
    private List<Patient> patients = new ArrayList<>();
    /**
     * Every patient loaded so far, all pages. filterPatients draws from this list, so a search
     * covers them all.
     */
    private List<Patient> allPatients = new ArrayList<>();
    /**
     * A null or empty type makes item taps do nothing.
     */
    private String type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_patient;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.choose_patient);
        if (getIntent() != null) {
            type = getIntent().getStringExtra("type");
        }
    }

    @Override
    protected void initView() {
        // initAdapter must run before setAdapter and setEmptyView because it is what creates
        // adapter; initSearchView then sets up the search box.
        super.initView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        initAdapter();
        mRecyclerView.setAdapter(adapter);
        EmptyLayout emptyLayout = new EmptyLayout(this);
        View emptyView = View.inflate(this, R.layout.layout_empty_end_2, null);
        TextView emptyTv = emptyView.findViewById(R.id.empty_text_tv);
        emptyTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_data, 0, 0);
        emptyTv.setText("暂无患者");
        emptyLayout.setEndView((emptyView));
        adapter.setEmptyLayout(emptyLayout);
        initSearchView();
    }

    @Override
    protected void loadData() {
        loadPatients();
    }

    private void initAdapter() {
        // Each patient row shows the visit count and basic details, so 3 treatment times reads
        // 共3次看诊记录 and an age of 30 reads 30岁.
        adapter = new LoadMoreAdapter2<Patient>(this, patients, false) {
            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_patient_list;
            }

            @Override
            protected void bindItem(LoadMoreViewHolder holder, Patient data, int position) {
                holder.setText(R.id.item_times_tv, String.format(Locale.US,
                        "共%s次看诊记录", data.getTreatment_times()));
                holder.setText(R.id.item_name_tv, data.getName());
                holder.setText(R.id.item_gender_tv, data.getGender());
                holder.setText(R.id.item_age_tv, data.getAge() + "岁");
                holder.setText(R.id.item_mobile_tv, data.getMobile());
                holder.setText(R.id.item_height_tv, String.format(Locale.US,
                        "%scm", data.getHeight()));
                holder.setText(R.id.item_weight_tv, String.format(Locale.US,
                        "%skg", data.getWeight()));
            }
        };
        adapter.setLoadMoreEnabled(true);
        adapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View v, Object data, int position) {
                // Unknown type values fall to default and do nothing. Both routes use request code
                // 1.
                if (!TextUtils.isEmpty(type)) {
                    switch (type) {
                        case "online":// 在线开处方
                            Intent intent = new Intent(ChoosePatientActivity.this, PrescriptionOnlineActivity.class);
                            intent.putExtra("patientId", patients.get(position).getId());
                            startActivityForResult(intent, 1);
                            break;
                        case "paifang":// 派方
                            Intent intent2 = new Intent(ChoosePatientActivity.this, PaiFangActivity.class);
                            intent2.putExtra("patientId", patients.get(position).getId());
                            startActivityForResult(intent2, 1);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled screen, keeps the list open.
        // requestCode is not checked, so RESULT_OK from any launched screen closes this one.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        finish();
    }

    private void initSearchView() {
        mSearchViewLayout.setHintText("搜索");
        mSearchViewLayout.setOnTextChangedListener(new SearchViewLayout.OnTextChangedListener() {
            @Override
            public void onTextChanged(String s) {
                filterPatients(s);
            }
        });
    }

    /**
     * Null data leaves everything unchanged. On the first page the displayed list is cleared
     * first, and later pages append to it. An empty batch calls showEndView, and on pages after
     * the first it also shows a toast that everything is loaded. allPatients is extended by each
     * batch, like the displayed list.
     */
    private void onPatientsLoaded(List<Patient> data) {
        if (data == null) {
            return;
        }
        if (pageNum == 1) {
            patients.clear();
            allPatients.clear();
        }
        allPatients.addAll(data);
        patients.addAll(data);
        if (data.size() == 0) {
            if (pageNum != 1) {
                ToastUtils.showShort("已加载全部");
            }
            adapter.loadEnd();
        }
        adapter.setData(patients);
    }

    /**
     * Rebuilds the displayed list from allPatients. An empty query restores every loaded patient.
     * Otherwise names are matched as case-insensitive substrings, so li matches Li Lei, and
     * patients with a null name are skipped.
     */
    private void filterPatients(String s) {
        patients.clear();
        if (TextUtils.isEmpty(s)) {
            patients.addAll(allPatients);
            adapter.setData(patients);
            return;
        }
        for (Patient patient : allPatients) {
            if (patient.getName() != null &&
                    patient.getName().toLowerCase(Locale.CHINESE).contains(s.toLowerCase(Locale.CHINESE))) {
                patients.add(patient);
            }
        }
        adapter.setData(patients);
    }


    private void loadPatients() {
        // A positive code passes the data to onPatientsLoaded; any other code shows the server
        // message as a toast. Whether the request completes or fails, hideRefreshing runs after the
        // base handling.
        UserApi.getPatients(this, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                BaseModel2<Patient> model = (BaseModel2<Patient>) o;
                handlePatientResult(model);
            }

            public void handlePatientResult(BaseModel2<Patient> model) {
                if (model != null) {
                    if (model.getCode() > 0) {
                        onPatientsLoaded(model.getData());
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
