/*
 * Drives a screen where a doctor builds experience-formula prescriptions for one patient and
 * submits them as an order. Patient details and launch flags come from the Intent. Prescriptions
 * are added by picking templates in a separate screen, and onActivityResult turns the returned
 * Experience objects into Prescription entries in the shared prescriptions list. Each added entry
 * triggers a treatment-fee request, and each fee reply triggers a total-price request, so the
 * bottom price and the adapter's per-prescription data refresh after every async reply. Submission
 * validates the diagnosis and each prescription, flattens the list into bracketed form keys, and
 * on success returns the order URL and id to the caller before finishing.
 */
package com.lormenia.zaodaifu.ui.experience;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.adapter.PrescriptionAdapter;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.widget.statusbar.StatusBarCompat;
import com.lormenia.zaodaifu.util.KeyboardUtils;
import com.lormenia.zaodaifu.util.ScreenUtils;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.fragment.dialog.ConfirmDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.PrescriptionDetailsDialog;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.BaseModel2;
import com.lormenia.zaodaifu.model.Experience;
import com.lormenia.zaodaifu.model.OrderLinks;
import com.lormenia.zaodaifu.model.MedicineState;
import com.lormenia.zaodaifu.model.Patient;
import com.lormenia.zaodaifu.model.Pharmacy;
import com.lormenia.zaodaifu.model.Prescription;
import com.lormenia.zaodaifu.model.PrescriptionData;
import com.lormenia.zaodaifu.model.TreatmentFee;
import com.lormenia.zaodaifu.ui.order.OrderSuccessActivity;
import com.lormenia.zaodaifu.widget.FocusLinearLayoutManager;
import com.lormenia.zaodaifu.widget.HeaderViewAdapter;
import com.lormenia.zaodaifu.widget.dialog.BaseDialogFragment;
import com.lormenia.zaodaifu.widget.dialog.ViewHolder;
import com.lormenia.zaodaifu.widget.dialog.ViewHolderBuilder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

//开经验方
public class PrescriptionExperienceActivity extends BaseActivity implements View.OnClickListener {

    //标题相关
    private TextView subtitleTv;
    /**
     * Header icon that opens the explanatory tip dialog. It lives in the inflated header view, so
     * its click is wired by hand in bindHeaderViews rather than through ButterKnife.
     */
    private ImageView subtitleTipIv;
    /**
     * Running total of vertical scroll in pixels, built from onScrolled deltas. It is clamped at 0
     * and reset to 0 whenever the list can no longer scroll up.
     */
    private int scrollOffset;

    //基本信息相关
    private View rootView;//根布局
    private TextView nameTv;//姓名
    private TextView genderTv;//性别
    private TextView ageTv;//年龄
    private TextView mobileTv;//电话
    private EditText diagnosisEt;//诊断辩证

    /**
     * Footer row that opens the template picker. It is wired in bindFooterViews for the same
     * reason as the header icon.
     */
    private LinearLayout addLl;//添加处方

    //处方相关
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    /**
     * Wraps the same list instance as prescriptions, so entries added to that list are what the
     * adapter renders once setData is called.
     */
    private PrescriptionAdapter adapter;
    /**
     * The single list of prescriptions on screen. onActivityResult and the fee and price callbacks
     * change it in place, and every request builder reads it. Index i here is the i used in the
     * prescription_list[i] form keys.
     */
    private List<Prescription> prescriptions = new ArrayList<>();

    //底部相关
    @BindView(R.id.prescription_online_bottom_ll)
    LinearLayout mBottomLl;
    /**
     * Bottom bar's total price. It is set to ¥0.00 whenever there is nothing to price, otherwise
     * to the server's total_fee.
     */
    @BindView(R.id.prescription_online_total_price_tv)
    TextView mTotalPriceTv;
    @BindView(R.id.prescription_online_details_tv)
    TextView mDetailsTv;

    private String userId;
    private String patientId;
    /**
     * Set by showPatient once the patient request succeeds, and null while it has not. The success
     * path of submitOrder reads its user id, id and IM name when it is set.
     */
    private Patient patient;
    /**
     * Last successful total-price response. Its prescription_list feeds both the per-prescription
     * refresh and the confirmation dialog.
     */
    private PrescriptionData prescriptionData;

    /**
     * True when the screen was opened with isFromChat. In that case the order-success screen is
     * skipped and the result is only returned to the caller.
     */
    private boolean fromChat = false;
    /**
     * Marks that the next total-price reply answers a tap on the details text, so only that reply
     * opens the confirmation dialog. Automatic recalculations leave it false.
     */
    private boolean detailsRequested = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescription_experience;
    }

    /**
     * Returns false so the layout draws under the status bar; onCreate makes up for this by
     * padding the title bar.
     */
    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏
        StatusBarCompat.setTranslucent(this);
        // Pads the title bar top by the status bar height so its content is not covered while the
        // window is laid out behind the status bar.
        int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        titleBar.setPadding(0, statusBarHeight, 0, 0);
        //标题
        setToolbarTitle("开经验方");
        // Starts the title fully transparent; updateTitleAlpha fades it in as the header scrolls
        // away.
        toolbarTitleTv.setTextColor(Color.TRANSPARENT);
    }

    /**
     * Reads the launch extras and starts the patient request. It then builds the list with its
     * header and footer before attaching the scroll, touch and layout listeners.
     */
    @Override
    protected void initView() {
        //获取参数
        if (getIntent() != null) {
            // When extras are absent, the defaults keep the flag false and the ids null, and a
            // null patientId is passed as is to every request.
            fromChat = getIntent().getBooleanExtra("isFromChat", false);
            userId = getIntent().getStringExtra("userId");
            patientId = getIntent().getStringExtra("patientId");
            //申请患者信息
            loadPatient(patientId);
        }
        //开诊相关
        mRecyclerView.setLayoutManager(new FocusLinearLayoutManager(this));
        // The adapter and this activity share one list, so later changes need only adapter.setData
        // to redraw.
        adapter = new PrescriptionAdapter(this, prescriptions);
        // HeaderViewAdapter wraps the prescription adapter so the patient header and the
        // add-prescription footer scroll along with the items.
        HeaderViewAdapter newAdapter = new HeaderViewAdapter(adapter);
        mRecyclerView.setAdapter(newAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        View headerView = View.inflate(this, R.layout.layout_prescription_experience_header, null);
        View footView = View.inflate(this, R.layout.layout_prescription_experience_footer, null);

        // Binding must happen before any reply reaches showPatient or updateTitleAlpha, because
        // both write to these header fields.
        bindHeaderViews(headerView);
        bindFooterViews(footView);

        newAdapter.addHeader(headerView);
        newAdapter.addFooter(footView);

        // The adapter reports edits here. Price edits recalculate the total; fee-relevant edits
        // refetch the fee for that one prescription, which in turn recalculates the total.
        adapter.setOnPrescriptionActionListener(new PrescriptionAdapter.OnPrescriptionActionListener() {
            @Override
            public void onPriceChanged(boolean updatePrice) {
                //重新计算总价
                loadTotalPrice(updatePrice, patientId);
            }

            @Override
            public void onTreatmentFeeChanged(int position) {
                //重新加载诊费
                loadTreatmentFee(patientId, prescriptions.get(position));
            }
        });
        //滑动监听
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is the change since the last callback, positive when scrolling down, so the
                // title opacity follows the accumulated scroll.
                updateTitleAlpha(dy);
            }
        });

        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtils.hideKeyboard(getCurrentFocus());
                // Returning false lets the RecyclerView still receive the touch and scroll
                // normally; hiding the keyboard is only a side effect of any touch.
                return false;
            }
        });
        //键盘弹出监听
        rootView = (((FrameLayout) findViewById(android.R.id.content))).getChildAt(0);
        // A global layout pass happens when the keyboard opens or closes, so this listener is how
        // keyboard changes are noticed. It also runs on every other layout pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                adjustScrollForKeyboard();
            }
        });
    }

    /**
     * Looks up the header widgets in the inflated header view, since they are not part of the
     * activity layout that ButterKnife binds.
     */
    private void bindHeaderViews(View headerView) {
        subtitleTv = headerView.findViewById(R.id.subtitle_tv);
        subtitleTipIv = headerView.findViewById(R.id.subtitle_tip_iv);
        nameTv = headerView.findViewById(R.id.prescription_online_name_tv);
        genderTv = headerView.findViewById(R.id.prescription_online_gender_tv);
        ageTv = headerView.findViewById(R.id.prescription_online_age_tv);
        mobileTv = headerView.findViewById(R.id.prescription_online_mobile_tv);
        diagnosisEt = headerView.findViewById(R.id.prescription_online_diagnosis_et);

        subtitleTipIv.setOnClickListener(this);
    }

    private void bindFooterViews(View footView) {
        addLl = footView.findViewById(R.id.prescription_online_add_ll);
        addLl.setOnClickListener(this);
    }

    //更改标题的透明度
    public void updateTitleAlpha(int dy) {
        // The subtitle's bottom edge is the fade distance: once the list has scrolled past it, the
        // title is fully opaque.
        int height = subtitleTv.getBottom();
        scrollOffset += dy;
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }
        if (scrollOffset <= height) {
            // Example: with a bottom of 200 px and an offset of 50, the alpha is 50/200*255 =
            // 63.75, cast to 63, giving a mostly transparent white title; at an offset of 200 it
            // reaches 255.
            float alpha = (float) scrollOffset / height * 255;
            toolbarTitleTv.setTextColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            toolbarTitleTv.setTextColor(Color.argb(255, 255, 255, 255));
        }

        // At the very top, the accumulated offset is discarded and the title is hidden again,
        // whatever the summed deltas say.
        if (!mRecyclerView.canScrollVertically(-1)) {
            scrollOffset = 0;
            toolbarTitleTv.setTextColor(Color.argb(0, 255, 255, 255));
        }
    }

    //调整布局使得EditText可见
    private void adjustScrollForKeyboard() {
        // Acts only when a view holds focus, such as the diagnosis EditText or a field inside a
        // prescription item.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            int[] location = new int[2];
            currentFocus.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];

            int visibleHeight = getVisibleHeight();

            int rootHeight = rootView.getRootView()
                    .getHeight();
            // Height hidden below the visible frame. For example, a root of 1920 and a visible
            // height of 1100 give 820, which is above the 480 threshold, so the keyboard is
            // treated as open.
            int heightDiff = rootHeight - visibleHeight;
            // Threshold for keyboard visibility
            // It is equal to 1/4th of the screen height
            if (heightDiff > (rootHeight / 4)) {
                // Extra margin below the focused view
                int buffer = 50;
                // Measures how far the focused view, plus the margin and the bottom bar, reaches
                // past the visible height. Example: y 1000, bar 150 and visible 1100 give
                // 1000+50-1100+150 = 100 px of scroll. A zero or negative result leaves the list
                // where it is.
                int scrollDistance = y + buffer - visibleHeight + mBottomLl.getHeight();
                if (scrollDistance > 0) {
                    mRecyclerView.scrollBy(0, scrollDistance);
                }
            }
        }
    }

    private int getVisibleHeight() {
        // Get the visible area of the screen
        Rect r = new Rect();
        // The visible display frame excludes the area covered by the keyboard, so its
        // top-to-bottom span is the usable window height.
        rootView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }

    /**
     * ButterKnife binds the details text and the submit button from the activity layout. The
     * header tip icon and the footer add row reach this same method through setOnClickListener in
     * the bind helpers. All four are dispatched by view id.
     */
    @OnClick({R.id.prescription_online_details_tv, R.id.prescription_online_submit_bt})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.subtitle_tip_iv:
                // Shows the tip layout as a custom dialog whose positive text only dismisses it.
                ViewHolderBuilder.create().setLayoutRes(R.layout.dialog_experience_tip)
                        .setCallback(new BaseDialogFragment.Callback() {
                            @Override
                            public void onBind(ViewHolder vh, BaseDialogFragment dialog) {
                                vh.setOnClickListener(R.id.dialog_positive_tv, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }).setMargin(30)
                        .show(getSupportFragmentManager());
                break;
            case R.id.prescription_online_add_ll:
                //跳转至经验方模板页面
                Intent intent = new Intent(this, TemplateExperienceListActivity.class);
                // onActivityResult matches request code 10 to read the chosen templates.
                startActivityForResult(intent, 10);
                break;
            case R.id.prescription_online_details_tv:
                //明细
                if (prescriptions != null && prescriptions.size() > 0) {
                    // The flag is set before the request so that the reply opens the confirmation
                    // dialog. The details text stays disabled until onComplete or onError
                    // re-enables it, which blocks repeated taps; with no prescriptions, nothing is
                    // requested.
                    detailsRequested = true;
                    mDetailsTv.setEnabled(false);
                    loadTotalPrice(false, patientId);
                } else {
                    ToastUtils.showShort("请先添加处方！");
                }
                break;
            case R.id.prescription_online_submit_bt:
                //提交处方
                submitPrescriptions();
                break;
        }
    }

    private void submitPrescriptions() {
        // Checks run in this order and stop at the first failure with a toast: diagnosis text,
        // then at least one prescription, then each prescription in list order.
        String diagnosis = diagnosisEt.getText().toString();
        if (TextUtils.isEmpty(diagnosis)) {
            ToastUtils.showShort("请先填写患者辨证！");
            return;
        }
        if (prescriptions == null || prescriptions.size() == 0) {
            ToastUtils.showShort("请先添加处方！");
            return;
        }
        for (int i = 0; i < prescriptions.size(); i++) {
            if (prescriptions.get(i).getMedicineList() == null || prescriptions.get(i).getMedicineList().size() == 0) {
                // The number shown is one-based, so the first prescription is reported as 处方1.
                ToastUtils.showShort(String.format(Locale.US, "处方%d没有添加药材！", i + 1));
                return;
            } else {
                Prescription prescription = prescriptions.get(i);
                if (prescription.getPrescription() != null && prescription.getPrescription().size() > 0) {
                    // Stock is judged only by the first entry of the server-filled prescription
                    // list. Entries not yet priced, with a null or empty list, pass this check.
                    if (prescription.getPrescription().get(0).getIs_in_stock() <= 0) {
                        ToastUtils.showShort(String.format(Locale.US, "处方%d库存不足，请更换！", i + 1));
                        return;
                    }
                }
            }
        }
        // Reached only when every check has passed.
        submitOrder(patientId, diagnosis);
    }

    /**
     * Turns each template picked in the template screen into a new prescription, appended after
     * the existing ones. Cancelled picks leave the list untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        if (requestCode == 10 && data != null && data.getExtras() != null) {
            ArrayList<Experience> experienceList = (ArrayList<Experience>) data.getExtras().getSerializable("experienceList");
            if (experienceList != null && experienceList.size() > 0) {
                for (Experience experience : experienceList) {
                    // The template's id and name become the prescription's id and title, which the
                    // price and submit requests later send as medicine_id and medicine_name of
                    // entry 0. The pharmacy and the medicine state are built here because every
                    // request builder dereferences them.
                    Prescription prescription = new Prescription();
                    prescription.setId(experience.getId());
                    prescription.setPharmacy_id(experience.getPharmacy_id());
                    prescription.setPharmacy_name(experience.getPharmacy());
                    prescription.setTitle(experience.getName());
                    prescription.setUnits(experience.getUnits());
                    prescription.setMedicineList(experience.getRecipe());
                    MedicineState state = new MedicineState();
                    state.setName(experience.getMedicine_state());
                    Pharmacy pharmacy = new Pharmacy();
                    pharmacy.setId(experience.getPharmacy_id());
                    pharmacy.setName(experience.getPharmacy());
                    prescription.setMedicineState(state);
                    prescription.setPharmacy(pharmacy);

                    prescriptions.add(prescription);
                    // One fee request is sent per added prescription, and each reply triggers a
                    // fresh total-price request; picking three templates therefore causes three
                    // fee requests and three price requests.
                    loadTreatmentFee(patientId, prescription);
                }
                // setData refreshes the adapter with the same list instance once all templates are
                // appended.
                adapter.setData(prescriptions);
            }
        }
    }

    /**
     * Fills the header with the patient's details. A null patient is ignored and leaves the
     * earlier values shown.
     */
    private void showPatient(Patient patient) {
        if (patient == null) return;
        nameTv.setText(patient.getName());
        genderTv.setText(patient.getGender());
        ageTv.setText(String.format(Locale.US, "%s岁", patient.getAge()));
        mobileTv.setText(patient.getMobile());
        // The diagnosis text is copied only while no patient is stored yet, because this.patient
        // is assigned after this check; so the first load fills it.
        if (this.patient == null) {
            diagnosisEt.setText(patient.getDiagnosis());
        }
        this.patient = patient;
    }

    /**
     * Builds the order form and sends it. Keys follow the prescription_list[i][field] pattern,
     * with i matching the list index. Each prescription is sent as a single inner entry 0 carrying
     * its template id, title, daily amount and units.
     */
    private void submitOrder(String patientId, String diagnosisContent) {
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        if (prescriptions.size() == 0) return;
        for (int i = 0; i < prescriptions.size(); i++) {
            param.put(String.format(Locale.US, "prescription_list[%d][pharmacy_id]", i), prescriptions.get(i).getPharmacy().getId());
            param.put(String.format(Locale.US, "prescription_list[%d][medicine_state]", i), prescriptions.get(i).getMedicineState().getName());
            param.put(String.format(Locale.US, "prescription_list[%d][amount]", i), prescriptions.get(i).getAmount());
            param.put(String.format(Locale.US, "prescription_list[%d][daily_amount]", i), prescriptions.get(i).getDaily_amount());
            param.put(String.format(Locale.US, "prescription_list[%d][taboo]", i), prescriptions.get(i).getTaboo());
            param.put(String.format(Locale.US, "prescription_list[%d][description]", i), prescriptions.get(i).getDescription());
            // A missing fee object or an empty fee field is sent as "0" rather than left out, so
            // every prescription carries all four fee keys.
            param.put(String.format(Locale.US, "prescription_list[%d][doctor_index]", i), prescriptions.get(i).getTreatmentFee() != null && !TextUtils.isEmpty(prescriptions.get(i).getTreatmentFee().getDoctor_index()) ? prescriptions.get(i).getTreatmentFee().getDoctor_index() : "0");
            param.put(String.format(Locale.US, "prescription_list[%d][additional_fee]", i), prescriptions.get(i).getTreatmentFee() != null && !TextUtils.isEmpty(prescriptions.get(i).getTreatmentFee().getAdditional_fee()) ? prescriptions.get(i).getTreatmentFee().getAdditional_fee() : "0");
            param.put(String.format(Locale.US, "prescription_list[%d][treatment_fee]", i), prescriptions.get(i).getTreatmentFee() != null && !TextUtils.isEmpty(prescriptions.get(i).getTreatmentFee().getTreatment_fee()) ? prescriptions.get(i).getTreatmentFee().getTreatment_fee() : "0");
            param.put(String.format(Locale.US, "prescription_list[%d][consultation_fee]", i), TextUtils.isEmpty(prescriptions.get(i).getConsultation_fee()) ? "0" : prescriptions.get(i).getConsultation_fee());
            param.put(String.format(Locale.US, "prescription_list[%d][is_allow_review_prescription]", i), String.valueOf(prescriptions.get(i).getIs_allow_review_prescription()));
            param.put(String.format(Locale.US, "prescription_list[%d][is_save_as_template]", i), String.valueOf(prescriptions.get(i).getIs_save_as_template()));
            // The flag is sent as 1 only when the prescription allows it and its medicine state
            // name is exactly 中药饮片; every other case sends 0.
            if (prescriptions.get(i).getIs_allow_choose_daijian() == 1 && prescriptions.get(i).getMedicineState().getName().equals("中药饮片")) {
                param.put(String.format(Locale.US, "prescription_list[%d][is_allow_choose_daijian]", i), "1");
            } else {
                param.put(String.format(Locale.US, "prescription_list[%d][is_allow_choose_daijian]", i), "0");
            }
            param.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][medicine_id]", i, 0), prescriptions.get(i).getId());
            param.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][medicine_name]", i, 0), prescriptions.get(i).getTitle());
            param.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][dosage]", i, 0), prescriptions.get(i).getDaily_amount());
            param.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][dosage_units]", i, 0), prescriptions.get(i).getUnits());
        }

        // The response is a BaseModel whose data is read as OrderLinks for the plan URL and the order
        // id.
        PrescriptionService.placeOrder(this, patientId, diagnosisContent, param, new BaseObserver(this, true) {
            @Override
            public void onNext(Object o) {
                onResult((BaseModel) o);
            }

            public void onResult(BaseModel<OrderLinks> data) {
                if (data == null) return;
                ToastUtils.showShort(data.getMsg());
                // The toast shows the server message for both success and failure; only a positive
                // code continues.
                if (data.getCode() > 0) {
                    //是否是从聊天界面跳转过来
                    if (!fromChat) {
                        //跳转到下单成功页面
                        Intent intent = new Intent(PrescriptionExperienceActivity.this, OrderSuccessActivity.class);
                        // Uses the loaded patient rather than the Intent ids; while the patient
                        // has not loaded these three stay null and no chat message is sent.
                        intent.putExtra("userId", patient != null ? patient.getUser_id() : null);
                        intent.putExtra("patientId", patient != null ? patient.getId() : null);
                        intent.putExtra("im_username", patient != null ? patient.getIm_username() : null);
                        intent.putExtra("url", data.getData().getRecuperate_plan_url());
                        intent.putExtra("order_id", data.getData().getOrder_id());
                        startActivity(intent);
                    }
                    //返回URL给前一个界面
                    Intent intent = new Intent();
                    intent.putExtra("url", data.getData().getRecuperate_plan_url());
                    intent.putExtra("order_id", data.getData().getOrder_id());
                    // Both branches return the plan URL and order id to the caller with RESULT_OK,
                    // then close this screen.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
    }

    /**
     * 获取总价
     */
    private void loadTotalPrice(boolean updatePrescription, String patientId) {
        // Requests the server total for every prescription that has medicines. When
        // updatePrescription is true, the reply also refreshes each prescription's server-filled
        // entries. The patientId parameter shadows the field, and every caller passes the field's
        // value.
        if (prescriptions.size() == 0) {
            mTotalPriceTv.setText("¥0.00");
            return;
        }
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        for (int i = 0; i < prescriptions.size(); i++) {
            // Prescriptions without medicines are skipped but keep their index, so the keys can
            // have gaps; for example, with entries 0 and 2 priced, the form holds
            // prescription_list[0] and prescription_list[2].
            if (prescriptions.get(i).getMedicineList() == null || prescriptions.get(i).getMedicineList().size() <= 0) {
                continue;
            }
            param.put(String.format(Locale.US, "prescription_list[%d][pharmacy_id]", i), prescriptions.get(i).getPharmacy().getId());
            param.put(String.format(Locale.US, "prescription_list[%d][medicine_state]", i), prescriptions.get(i).getMedicineState().getName());
            param.put(String.format(Locale.US, "prescription_list[%d][amount]", i), prescriptions.get(i).getAmount());
            param.put(String.format(Locale.US, "prescription_list[%d][doctor_index]", i), prescriptions.get(i).getTreatmentFee() != null && !TextUtils.isEmpty(prescriptions.get(i).getTreatmentFee().getDoctor_index()) ? prescriptions.get(i).getTreatmentFee().getDoctor_index() : "0");
            param.put(String.format(Locale.US, "prescription_list[%d][additional_fee]", i), prescriptions.get(i).getTreatmentFee() != null && !TextUtils.isEmpty(prescriptions.get(i).getTreatmentFee().getAdditional_fee()) ? prescriptions.get(i).getTreatmentFee().getAdditional_fee() : "0");
            param.put(String.format(Locale.US, "prescription_list[%d][treatment_fee]", i), prescriptions.get(i).getTreatmentFee() != null && !TextUtils.isEmpty(prescriptions.get(i).getTreatmentFee().getTreatment_fee()) ? prescriptions.get(i).getTreatmentFee().getTreatment_fee() : "0");
            param.put(String.format(Locale.US, "prescription_list[%d][consultation_fee]", i), TextUtils.isEmpty(prescriptions.get(i).getConsultation_fee()) ? "0" : prescriptions.get(i).getConsultation_fee());
            param.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][medicine_id]", i, 0), prescriptions.get(i).getId());
            param.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][medicine_name]", i, 0), prescriptions.get(i).getTitle());
            param.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][dosage]", i, 0), prescriptions.get(i).getDaily_amount());
            param.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][dosage_units]", i, 0), prescriptions.get(i).getUnits());
        }
        // If every prescription was skipped there is nothing to price, so the total is reset
        // without a request.
        if (param.size() == 0) {
            mTotalPriceTv.setText("¥0.00");
            return;
        }
        PrescriptionService.calculateOrderFee(this, patientId, param, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                onResult((BaseModel) o);
            }

            public void onResult(BaseModel<PrescriptionData> data) {
                if (data == null) return;
                if (data.getCode() > 0) {
                    if (data.getData() != null) {
                        mTotalPriceTv.setText(String.format(Locale.US, "¥%s", data.getData().getTotal_fee()));
                        prescriptionData = data.getData();
                        if (updatePrescription) {
                            // Response entries are matched to local prescriptions by position. The
                            // i < size check ignores any entries beyond the local list's length.
                            for (int i = 0; i < prescriptionData.getPrescription_list().size(); i++) {
                                if (i < prescriptions.size()) {
                                    prescriptions.get(i).setPrescription(prescriptionData.getPrescription_list().get(i).getPrescription());
                                }
                            }
                            adapter.setData(prescriptions);
                        }

                        // The flag is cleared before the dialog is shown, so a later automatic
                        // recalculation does not reopen it.
                        if (detailsRequested) {
                            detailsRequested = false;
                            PrescriptionDetailsDialog dialog = new PrescriptionDetailsDialog();
                            Bundle bundle = new Bundle();
                            bundle.putString("total_price", prescriptionData.getTotal_fee());
                            // The dialog gets the server's total and per-prescription breakdown,
                            // not the local list.
                            bundle.putSerializable("prescriptionList", prescriptionData.getPrescription_list());
                            dialog.setArguments(bundle);
                            // Confirming reruns the full validation in submitPrescriptions before
                            // any order is sent.
                            dialog.setOnSubmitListener(new PrescriptionDetailsDialog.OnSubmitListener() {
                                @Override
                                public void onSubmit() {
                                    //提交处方
                                    submitPrescriptions();
                                }
                            });
                            dialog.show(getSupportFragmentManager());
                        }
                    }
                } else {
                    ToastUtils.showShort(data.getMsg());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Re-enables the details text after a tap disabled it. Both completion and error
                // do this, so the text does not stay disabled after a failed request.
                mDetailsTv.setEnabled(true);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mDetailsTv.setEnabled(true);
            }
        });
    }

    /**
     * 获取患者信息
     */
    private void loadPatient(String patientId) {
        // Fetches the patient and passes a successful result to showPatient; a failure only shows
        // the server message.
        PrescriptionService.getPatient(this, patientId, new BaseObserver(this, true) {
            @Override
            public void onNext(Object o) {
                onResult((BaseModel) o);
            }

            public void onResult(BaseModel<Patient> data) {
                if (data == null) return;
                if (data.getCode() > 0) {
                    showPatient(data.getData());
                } else {
                    ToastUtils.showShort(data.getMsg());
                }
            }
        });
    }

    /**
     * 获取诊费相关信息
     */
    private void loadTreatmentFee(String patientId, Prescription prescription) {
        // Sends the single prescription as index 0 of prescription_list, with its template as
        // entry 0. This is the same shape the total-price request uses for each item.
        LinkedHashMap<String, String> param = new LinkedHashMap<>();
        param.put(String.format(Locale.US, "prescription_list[%d][pharmacy_id]", 0), prescription.getPharmacy().getId());
        param.put(String.format(Locale.US, "prescription_list[%d][medicine_state]", 0), prescription.getMedicineState().getName());
        param.put(String.format(Locale.US, "prescription_list[%d][amount]", 0), prescription.getAmount());
        param.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][medicine_id]", 0, 0), prescription.getId());
        param.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][medicine_name]", 0, 0), prescription.getTitle());
        param.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][dosage]", 0, 0), prescription.getDaily_amount());
        param.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][dosage_units]", 0, 0), prescription.getUnits());

        // The reply is a BaseModel2 whose data is a list of fee strings; only the first is kept,
        // as a TreatmentFee whose fee and label are that string.
        PrescriptionService.getTreatmentFee(this, patientId, param, new BaseObserver(this, true) {
            @Override
            public void onNext(Object o) {
                onResult((BaseModel2) o);
            }

            public void onResult(BaseModel2<String> data) {
                if (data == null) return;
                if (data.getCode() > 0 && data.getData().size() > 0) {
                    // The fee is stored on the prescription object itself, so the price and submit
                    // requests pick it up through getTreatmentFee. The follow-up total
                    // recalculation, with update set to true, also refreshes the adapter.
                    TreatmentFee fee = new TreatmentFee();
                    fee.setTreatment_fee(data.getData().get(0));
                    fee.setLabel(data.getData().get(0));
                    prescription.setTreatmentFee(fee);
                    //重新计算总价
                    loadTotalPrice(true, PrescriptionExperienceActivity.this.patientId);
                } else {
                    // On failure the prescription keeps any earlier fee, and the requests send "0"
                    // for fields that are still missing.
                    ToastUtils.showShort(data.getMsg());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A back press always asks for confirmation before leaving, so one tap does not discard
        // unsubmitted prescriptions.
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setMessage("确定退出编辑？");
        dialog.setNegativeButton("取消", new ConfirmDialogFragment.OnCancelClickListener() {
            @Override
            public void onNegativeClick(View v) {

            }
        });
        dialog.setPositiveButton("确定", new ConfirmDialogFragment.OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View v) {
                // Calls the superclass implementation directly, since calling this class's
                // onBackPressed here would open the dialog again.
                PrescriptionExperienceActivity.super.onBackPressed();
            }
        });
        dialog.show(getSupportFragmentManager());
    }
}
