/*
 * Shows one patient's case history: patient details in a header, and below them a timeline of
 * entries that are either orders with their prescriptions or records with image attachments.
 * onCreate reads the patient, user and chat ids from the intent and starts two requests. One fills
 * the header text views, and the other hands the entry list to the adapter built in initView. The
 * list sits inside a nested scroll view and does not scroll on its own, and scrolling the page
 * fades the toolbar title in until the subtitle has scrolled past. When isChat is set, the bottom
 * bar is hidden; otherwise its buttons open chat or online prescribing for the same patient.
 */
package com.lormenia.zaodaifu.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.chat.ui.ChatActivity;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.CaseHistory;
import com.lormenia.zaodaifu.model.Patient;
import com.lormenia.zaodaifu.ui.ImagePagerActivity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionDetailsActivity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionOnlineActivity;
import com.lormenia.zaodaifu.util.DensityUtil;
import com.lormenia.zaodaifu.util.ImageHelper;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.MyNestedScrollView;
import com.lormenia.zaodaifu.widget.StateTextView;
import com.lormenia.zaodaifu.widget.loadmore.EmptyLayout;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 患者 看病历
 */

public class CaseHistoryActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.nestedScrollView)
    MyNestedScrollView mNestedScrollView;
    @BindView(R.id.subtitle_tv)
    TextView mSubtitleTv;
    @BindView(R.id.case_history_name_tv)
    TextView mNameTv;
    @BindView(R.id.case_history_gender_tv)
    TextView mGenderTv;
    @BindView(R.id.case_history_age_tv)
    TextView mAgeTv;
    @BindView(R.id.case_history_mobile_tv)
    TextView mMobileTv;
    @BindView(R.id.case_history_height_tv)
    TextView mHeightTv;
    @BindView(R.id.case_history_weight_tv)
    TextView mWeightTv;
    @BindView(R.id.case_history_address_tv)
    TextView mAddressTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.case_history_bottom_ll)
    LinearLayout mBottomLl;
    /**
     * Read from the launching intent in onCreate. userId and patientId are passed on to online
     * prescribing, and imUsername goes to the chat screen under the key userId.
     */
    private String userId;
    private String patientId;
    private String imUsername;
    private LoadMoreAdapter<CaseHistory> adapter;
    /**
     * Backing list given to the adapter. loadCaseHistories replaces this reference with the
     * server's list and passes the new list to the adapter.
     */
    private List<CaseHistory> caseHistories = new ArrayList<>();
    // 是否从会话页面进来
    private boolean isChat = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_case_history;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.case_history);
        // 初始化Toolbar透明度
        toolbarTitleTv.setTextColor(Color.TRANSPARENT);
        // Both requests run only when an intent is present. The case-history result handler uses
        // adapter, so the adapter built in initView must exist before a response arrives.
        if (getIntent() != null) {
            isChat = getIntent().getBooleanExtra("isChat", false);
            userId = getIntent().getStringExtra("userId");
            patientId = getIntent().getStringExtra("patientId");
            imUsername = getIntent().getStringExtra("im_username");
            loadPatientInfo(patientId);
            loadCaseHistories(patientId);
        }
        // isChat defaults to false, so the bottom bar with the chat and prescribe buttons shows
        // unless the caller passed true.
        if (isChat) {
            mBottomLl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        // Vertical scrolling is turned off so the enclosing nested scroll view moves the header
        // and the list together, and the list lays out all its items instead of scrolling them
        // itself.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRecyclerView.setLayoutManager(layoutManager);
        initAdapter();
        mRecyclerView.setAdapter(adapter);
        // The list is kept non-focusable so it does not take focus from the rest of the page.
        mRecyclerView.setFocusable(false);
        // The empty state shows an icon and the text 暂无订单信息 inside an EmptyLayout handed to the
        // adapter.
        EmptyLayout emptyLayout = new EmptyLayout(this);
        View emptyView = View.inflate(this, R.layout.layout_empty_end_2, null);
        TextView emptyTv = emptyView.findViewById(R.id.empty_text_tv);
        emptyTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_order_no_data, 0, 0);
        emptyTv.setText("暂无订单信息");
        emptyLayout.setEndView((emptyView));
        adapter.setEmptyLayout(emptyLayout);
        // Every scroll change of the page feeds its vertical offset into updateTitleAlpha.
        mNestedScrollView.setOnScrollChangeListener(new MyNestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateTitleAlpha(scrollY);
            }
        });
    }

    /**
     * Maps the page's scroll offset to the toolbar title's opacity, reaching full white when the
     * offset reaches the bottom edge of mSubtitleTv. For example, with the subtitle bottom at 300
     * px and scrollY 150, alpha is 0.5 and the colour is argb(127, 255, 255, 255). Past 300 the
     * else branch pins alpha at 255.
     */
    public void updateTitleAlpha(int scrollY) {
        int endY = mSubtitleTv.getBottom();
        if (scrollY <= endY) {
            float alpha = scrollY / (float) endY;
            int color = (int) (alpha * 255);
            toolbarTitleTv.setTextColor(Color.argb(color, 255, 255, 255));
        } else {
            // 完全不透明时必须使Alpha为255
            toolbarTitleTv.setTextColor(Color.argb(255, 255, 255, 255));
        }
    }

    private void initAdapter() {
        adapter = new LoadMoreAdapter<CaseHistory>(this, caseHistories, false) {
            @Override
            protected int getItemType(int position, CaseHistory data) {
                // Entries whose type is exactly ORDER get view type 0 and the order layout. Every
                // other type falls to view type 1 and the record layout.
                if (data.getType().equals("ORDER")) {
                    return 0;
                } else {
                    return 1;
                }
            }

            @Override
            protected int getLayoutId(int viewType) {
                if (viewType == 0) {
                    return R.layout.item_recycler_case_history;
                } else {
                    return R.layout.item_recycler_case_history_2;
                }
            }

            @Override
            protected void bindItem(LoadMoreViewHolder holder, final CaseHistory data, int position) {
                // The first row's timeline marker is 20 dp with the step_over drawable; every
                // other row gets a 12 dp step_normal marker. Both branches set the size on every
                // bind, so a recycled row never keeps the other size.
                View stepView = holder.getView(R.id.item_step_view);
                if (position == 0) {
                    stepView.setLayoutParams(new LinearLayout.LayoutParams(
                            DensityUtil.dp2px(CaseHistoryActivity.this, 20), DensityUtil
                            .dp2px(CaseHistoryActivity.this, 20)));
                    stepView.setBackgroundResource(R.drawable.step_over);
                } else {
                    stepView.setLayoutParams(new LinearLayout.LayoutParams(
                            DensityUtil.dp2px(CaseHistoryActivity.this, 12), DensityUtil
                            .dp2px(CaseHistoryActivity.this, 12)));
                    stepView.setBackgroundResource(R.drawable.step_normal);
                }
                // Order rows show time, label, diagnosis, doctor and prescriptions; all other rows
                // are filled by bindRecordItem.
                if (getItemViewType(position) == 0) {
                    holder.setText(R.id.item_time_tv, data.getCreate_time_text());
                    StateTextView stateTv = holder.getView(R.id.item_status_tv);
                    stateTv.setText(data.getLabel());
                    // label_color must be a colour string that Color.parseColor accepts, such as
                    // #RRGGBB, since it sets both the text colour and the stroke colour.
                    stateTv.setTextColor(Color.parseColor(data.getLabel_color()));
                    stateTv.setStrokeColor(Color.parseColor(data.getLabel_color()));
                    holder.setText(R.id.item_diagnosis_tv, data.getDiagnosis());
                    holder.setText(R.id.item_doctor_tv, data.getDoctor_name());
                    LinearLayout prescriptionListLl = holder.getView(
                            R.id.item_prescription_list_ll);
                    // 是否有处方
                    if (data.getPrescription_list() != null && data.getPrescription_list().size() > 0) {
                        // One prescription row is inflated for each entry in the list and numbered
                        // from 1, so the second prescription is titled 处方2：.
                        for (int i = 0; i < data.getPrescription_list().size(); i++) {
                            View prescriptionView = View.inflate(CaseHistoryActivity.this, R.layout.item_layout_prescription,
                                    null);
                            TextView prescriptionTitleTv = (TextView) prescriptionView.findViewById(R.id
                                    .item_prescription_title_tv);
                            TextView prescriptionStateTv = (TextView) prescriptionView.findViewById(R.id
                                    .item_prescription_medicine_state_tv);
                            prescriptionTitleTv.setText(
                                    String.format(Locale.US, "处方%d：", (i + 1)));
                            prescriptionStateTv.setText(data.getPrescription_list().get(i).getMedicine_state
                                    ());
                            TextView detailTv = (TextView) prescriptionView.findViewById(R.id
                                    .item_prescription_details_tv);
                            // The index is stored on the view and read back in the click handler,
                            // which looks up that prescription's id in the same entry's list and
                            // opens its details.
                            detailTv.setTag(i);
                            detailTv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int itemPosition = (int) v.getTag();
                                    Intent intent = new Intent(CaseHistoryActivity.this,
                                            PrescriptionDetailsActivity.class);
                                    intent.putExtra("prescriptionId", data.getPrescription_list().get
                                            (itemPosition).getId());
                                    startActivity(intent);
                                }
                            });
                            prescriptionListLl.addView(prescriptionView);
                        }
                    }
                } else {
                    bindRecordItem(holder, data, position);
                }
            }
        };
        adapter.setLoadMoreEnabled(true);
    }

    @OnClick({R.id.case_history_chat_bt, R.id.case_history_prescribe_bt})
    @Override
    public void onClick(View v) {
        // The prescribe button opens online prescribing for this user and patient and leaves this
        // screen on the stack. The chat button opens ChatActivity with imUsername sent under the
        // key userId, then closes this screen with finish().
        switch (v.getId()) {
            case R.id.case_history_prescribe_bt:
                Intent intent = new Intent(CaseHistoryActivity.this, PrescriptionOnlineActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("patientId", patientId);
                startActivity(intent);
                break;
            case R.id.case_history_chat_bt:
                Intent chatIntent = new Intent(CaseHistoryActivity.this, ChatActivity.class);
                chatIntent.putExtra("userId", imUsername);
                chatIntent.putExtra("patientId", patientId);
                startActivity(chatIntent);
                finish();
                break;
        }
    }

    /**
     * Binds a non-order row: time, label and doctor, plus the hospital and a row of attachment
     * thumbnails when custom data is present. The image row is emptied first so a recycled holder
     * does not keep thumbnails from an earlier entry.
     */
    private void bindRecordItem(LoadMoreViewHolder holder, final CaseHistory data, int position) {
        holder.setText(R.id.item_time_tv, data.getCreate_time_text());
        StateTextView stateTv = holder.getView(R.id.item_status_tv);
        stateTv.setText(data.getLabel());
        stateTv.setTextColor(Color.parseColor(data.getLabel_color()));
        stateTv.setStrokeColor(Color.parseColor(data.getLabel_color()));
        holder.setText(R.id.item_doctor_tv, data.getDoctor_name());
        if (data.getCustom() != null) {
            holder.setText(R.id.item_hospital_tv, data.getCustom().getHospital());
            LinearLayout imagesLl = holder.getView(R.id.item_images_ll);
            imagesLl.removeAllViews();
            if (data.getCustom().getAttachment() != null) {
                // Each attachment becomes a 60 dp square thumbnail with a 10 dp right margin and
                // its index stored under R.id.image_index. Tapping it opens ImagePagerActivity at
                // that index with the entry's full attachment list, so the pager can move across
                // all of its images.
                for (int i = 0; i < data.getCustom().getAttachment().size(); i++) {
                    ImageView imageView = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(this, 60),
                            DensityUtil.dp2px(this, 60));
                    params.setMargins(0, 0, DensityUtil.dp2px(this, 10), 0);
                    imageView.setLayoutParams(params);
                    ImageHelper.load(this, imageView, data.getCustom().getAttachment().get(i));
                    imageView.setTag(R.id.image_index, i);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = (int) v.getTag(R.id.image_index);
                            Intent intent = new Intent(CaseHistoryActivity.this,
                                    ImagePagerActivity.class);
                            intent.putExtra("position", pos);
                            intent.putStringArrayListExtra("urlList",
                                    data.getCustom().getAttachment());
                            startActivity(intent);
                        }
                    });
                    imagesLl.addView(imageView);
                }
            }
        }
    }

    /**
     * 填充患者信息
     */
    private void fillPatientInfo(Patient data) {
        // A null patient leaves the header untouched. Age, height and weight get unit suffixes, so
        // an age of 30 and a height of 170 show as 30岁 and 170cm.
        if (data != null) {
            mNameTv.setText(data.getName());
            mGenderTv.setText(data.getGender());
            mAgeTv.setText(String.format(Locale.US, "%s岁", data.getAge()));
            mMobileTv.setText(data.getMobile());
            mHeightTv.setText(String.format(Locale.US, "%scm", data.getHeight()));
            mWeightTv.setText(String.format(Locale.US, "%skg", data.getWeight()));
            mAddressTv.setText(data.getAddress());
        }
    }

    /**
     * 根据id获取患者信息
     */
    private void loadPatientInfo(String id) {
        // A positive code means success and fills the header; any other code shows the server
        // message as a toast. A null model is ignored.
        PrescriptionService.getPatient(this, id, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                BaseModel<Patient> model = (BaseModel<Patient>) o;
                handlePatientResult(model);
            }

            public void handlePatientResult(BaseModel<Patient> model) {
                if (model != null) {
                    if (model.getCode() > 0) {
                        fillPatientInfo(model.getData());
                    } else {
                        ToastUtils.showShort(model.getMsg());
                    }
                }
            }
        });
    }

    private void loadCaseHistories(String id) {
        // On success the server list replaces caseHistories and is handed to the adapter, and an
        // empty list also calls showEndView. Any other code shows the server message as a toast
        // and leaves the list as it was.
        UserApi.getCaseHistory(this, id, new BaseObserver(this, true) {
            @Override
            public void onNext(Object o) {
                BaseModel2<CaseHistory> model = (BaseModel2<CaseHistory>) o;
                handleCaseHistoriesResult(model);
            }

            public void handleCaseHistoriesResult(BaseModel2<CaseHistory> model) {
                if (model != null) {
                    if (model.getCode() > 0) {
                        caseHistories = model.getData();
                        adapter.setData(caseHistories);
                        if (caseHistories.size() == 0) {
                            adapter.loadEnd();
                        }
                    } else {
                        ToastUtils.showShort(model.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Returns false to the base activity's status bar setup.
     */
    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

}
