/*
 * Shows one user's details and the family-member patients under that account, in a swipe-refresh
 * list with paging. initView reads the user id, chat id, avatar and name from intent extras.
 * loadData passes the user id to fetchPatients, whose response either replaces or extends the
 * patients list depending on loadState. Tapping a row opens CaseHistoryActivity for that patient,
 * and the chat button opens ChatActivity with the chat id. The adapter is built around the same
 * patients list that the response handler fills.
 */
package com.lormenia.zaodaifu.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseSwipeRefreshLayoutActivity;
import com.lormenia.zaodaifu.chat.ui.ChatActivity;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.Patient;
import com.lormenia.zaodaifu.util.ImageHelper;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.loadmore.EmptyLayout;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PatientListActivity extends BaseSwipeRefreshLayoutActivity implements View.OnClickListener {

    @BindView(R.id.patient_list_avatar_iv)
    ImageView mAvatarIv;
    @BindView(R.id.patient_list_name_tv)
    TextView mNameTv;
    @BindView(R.id.patient_list_desc_tv)
    TextView mDescTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Comes from the "user_id" extra. It is used as the argument of the patient-list request and
     * is also passed on to CaseHistoryActivity.
     */
    private String userId;
    private LoadMoreAdapter2<Patient> adapter;
    private List<Patient> patients = new ArrayList<>();
    /**
     * Comes from the "im_username" extra. It is the chat target and is also forwarded to the case
     * history screen.
     */
    private String imUsername;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle("详细资料");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_list;
    }

    @Override
    protected void initView() {
        super.initView();
        // The extras are read only when an intent exists; otherwise userId stays null and is still
        // passed to the request.
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("user_id");
            imUsername = getIntent().getStringExtra("im_username");
            String avatar = getIntent().getStringExtra("avatar");
            String name = getIntent().getStringExtra("name");
            if (!TextUtils.isEmpty(avatar)) {
                ImageHelper.loadTransformed(PatientListActivity.this, mAvatarIv, avatar, R.drawable.ic_default_avatar);
            }
            mNameTv.setText(name);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setupAdapter();
        mRecyclerView.setAdapter(adapter);

        // The view built here becomes the adapter's end layout, and its text and icon read as an
        // empty-list message.
        EmptyLayout emptyLayout = new EmptyLayout(this);
        View emptyView = View.inflate(this, R.layout.layout_empty_end_2, null);
        TextView emptyTextView = emptyView.findViewById(R.id.empty_text_tv);
        emptyTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_no_data, 0, 0);
        emptyTextView.setText("暂无患者");
        emptyLayout.setEndView(emptyView);
        adapter.setEmptyLayout(emptyLayout);
    }

    @Override
    protected void loadData() {
        fetchPatients(userId);
    }

    @OnClick({R.id.patient_list_chat_bt})
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(PatientListActivity.this, ChatActivity.class);
        intent.putExtra("userId", imUsername);
        // The chat button always sends the fixed patient id "0", whereas a row click sends the
        // real id of the tapped patient.
        intent.putExtra("patientId", "0");
        startActivity(intent);
    }

    private void setupAdapter() {
        adapter = new LoadMoreAdapter2<Patient>(this, patients, false) {
            @Override
            protected void bindItem(LoadMoreViewHolder holder, Patient item, int position) {
                // Each row fills fixed text views, and values are inserted with %s. For example, a
                // treatment count of 3 becomes "共3次看诊记录" and a height of 170 becomes "170cm".
                holder.setText(R.id.item_times_tv, String.format(Locale.US, "共%s次看诊记录", item.getTreatment_times()));

                TextView relationTv = holder.getView(R.id.item_relationship_tv);
                relationTv.setText(item.getRelationship());
                // The literal "本人" gets red text and any other relationship gets blue.
                // getRelationship must not be null here, since equals is called on it.
                if (item.getRelationship().equals("本人")) {
                    relationTv.setTextColor(Color.parseColor("#FFFF4F4F"));
                } else {
                    relationTv.setTextColor(Color.parseColor("#FF4387E8"));
                }
                holder.setText(R.id.item_name_tv, item.getName());
                holder.setText(R.id.item_gender_tv, item.getGender());
                holder.setText(R.id.item_age_tv, item.getAge() + "岁");
                holder.setText(R.id.item_mobile_tv, item.getMobile());
                holder.setText(R.id.item_height_tv, String.format(Locale.US, "%scm", item.getHeight()));
                holder.setText(R.id.item_weight_tv, String.format(Locale.US, "%skg", item.getWeight()));
                View expandIv = holder.getView(R.id.item_expand_iv);
                expandIv.setVisibility(View.VISIBLE);
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_patient_list;
            }
        };
        adapter.setLoadMoreEnabled(true);
        adapter.setOnItemClickListener(new LoadMoreAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object data, int position) {
                Intent intent = new Intent(PatientListActivity.this, CaseHistoryActivity.class);
                intent.putExtra("userId", userId);
                // position indexes the shared patients list, so it matches the tapped row only
                // while the adapter shows that same list.
                intent.putExtra("patientId", patients.get(position).getId());
                intent.putExtra("im_username", imUsername);
                startActivity(intent);
            }
        });
    }

    /**
     * 加载患者列表
     *
     * @param userId 用户唯一标识
     */
    private void fetchPatients(String userId) {
        UserApi.getUserPatients(this, userId, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseModel2) o);
            }

            public void handleResponse(BaseModel2<Patient> response) {
                if (response != null) {
                    if (response.getCode() > 0) {
                        // 1 means the first page is being (re)loaded
                        if (loadState == 1) {
                            patients.clear();
                        }
                        // On later pages the new items are appended, and the whole accumulated
                        // list is handed back to the adapter.
                        patients.addAll(response.getData());
                        adapter.setData(patients);
                        // The count uses the accumulated total, not the page size: two pages of 10
                        // patients show 20.
                        mDescTv.setText(String.format(Locale.US, "共有%d个家庭成员", patients.size()));
                        // When a page comes back empty, paging is switched off. The "loaded all"
                        // toast is skipped when the empty result came from a first-page load.
                        if (response.getData().size() == 0) {
                            if (loadState != 1) {
                                ToastUtils.showShort("已加载全部");
                            }
                            adapter.loadEnd();
                        }
                    } else {
                        ToastUtils.showShort(response.getMsg());
                    }
                }
            }

            // Both normal completion and errors end the refresh spinner, so it does not stay
            // visible after a request finishes either way.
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
