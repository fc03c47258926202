/*
 * Builds one or more prescriptions for a single patient, shows a total fee calculated by the
 * server, and submits them all as one order. The prescriptions list is the shared state. The
 * adapter renders it; onClick appends an entry and selects it before starting a child activity;
 * onActivityResult fills that selected entry, or removes it when the child is cancelled.
 * loadTotalPrice and submitPrescriptionList both flatten the list into form keys such as
 * prescription_list[i][field] and prescription_list[i][prescription][j][field] before calling
 * PrescriptionService. The patient is loaded once in initView, and the toolbar title fades in as
 * the list scrolls past the header subtitle.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.adapter.PrescriptionOnlineAdapter;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.fragment.dialog.ConfirmDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.PrescriptionDetailsDialog;
import com.lormenia.zaodaifu.fragment.dialog.SelectPharmacyDialog;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.OrderLinks;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.model.MedicineState;
import com.lormenia.zaodaifu.model.Patient;
import com.lormenia.zaodaifu.model.Pharmacy;
import com.lormenia.zaodaifu.model.Prescription;
import com.lormenia.zaodaifu.model.PrescriptionData;
import com.lormenia.zaodaifu.ui.order.OrderSuccessActivity;
import com.lormenia.zaodaifu.widget.HeaderViewAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * One onClick serves two sources: Butter Knife binds the submit and details views, and
 * bindFooterViews registers this activity on the add and template views by hand.
 */
public class PrescriptionOnlineActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views sit in the header and footer layouts that are inflated separately, so they are
     * looked up with findViewById in bindHeaderViews and bindFooterViews, not bound with BindView.
     * They stay null until initView runs.
     */
    private TextView subtitleTv, nameTv, genderTv, ageTv, mobileTv, templateTv;
    private EditText diagnosisEt;
    private LinearLayout addLayout;

    @BindView(R.id.prescription_online_details_tv)
    TextView mDetailsTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.prescription_online_total_price_tv)
    TextView mTotalPriceTv;

    private PrescriptionOnlineAdapter prescriptionAdapter;
    /**
     * This same list instance is handed to the adapter. Changes to it are shown only after
     * setData is called with the list.
     */
    private List<Prescription> prescriptions = new ArrayList<>();

    /**
     * Stays null until loadPatient's response reaches showPatient, and for good if that request
     * fails. The success branch of submitPrescriptionList reads it, when set, to fill the
     * OrderSuccessActivity extras.
     */
    private Patient patient;
    /**
     * Holds the result of the last successful fee calculation. It supplies the total and
     * per-prescription lists to the details dialog.
     */
    private PrescriptionData prescriptionData;

    /**
     * When true, a successful submission skips OrderSuccessActivity and only hands the order data
     * back to the caller through setResult.
     */
    private boolean fromChat = false; // 是否是聊天
    /**
     * Running total of vertical scroll, built by adding every dy that onScrolled reports.
     * updateTitleAlpha compares it with the subtitle's bottom edge.
     */
    private int scrollOffset;
    private String userId, patientId;
    /**
     * Set when the details view is clicked, so that the next successful fee response opens
     * PrescriptionDetailsDialog. The response handler clears it before showing the dialog, so
     * later price refreshes do not open it again.
     */
    private boolean waitingForDetails = false; // 是否正等待处方详情计算的结果

    @Override
    protected boolean isStatusBarDark() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_prescription_online;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.prescription_online);
        // The title starts fully transparent, and updateTitleAlpha raises its alpha as the user
        // scrolls.
        toolbarTitleTv.setTextColor(Color.TRANSPARENT);
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            // patientId is used in three places: the patient request, the adapter, and every fee
            // or order call. userId is read here but not used anywhere in this class.
            fromChat = getIntent().getBooleanExtra("isFromChat", false);
            userId = getIntent().getStringExtra("userId");
            patientId = getIntent().getStringExtra("patientId");

            // The patient request is asynchronous, and showPatient writes into header views. Those
            // views get bound further down in this method, so they normally exist before the
            // response arrives.
            loadPatient(patientId);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        prescriptionAdapter = new PrescriptionOnlineAdapter(this, prescriptions, patientId);
        // The wrapper places the inflated header and footer as the first and last rows, so they
        // scroll together with the prescription rows.
        HeaderViewAdapter headerViewAdapter = new HeaderViewAdapter(prescriptionAdapter);
        mRecyclerView.setAdapter(headerViewAdapter);
        mRecyclerView.setNestedScrollingEnabled(false);

        View header = View.inflate(this, R.layout.layout_prescription_online_header, null);
        View footer = View.inflate(this, R.layout.layout_prescription_online_footer, null);

        // Both bind calls must run before the header and footer are added. They set the fields
        // that showPatient and updateTitleAlpha use, and the click listeners on the footer views.
        bindHeaderViews(header);
        bindFooterViews(footer);

        headerViewAdapter.addHeader(header);
        headerViewAdapter.addFooter(footer);

        // Any edit made inside the adapter recalculates the total with refresh false. That updates
        // only the price and never replaces the local medicine lists with the server's lists.
        prescriptionAdapter.setOnChangeListener(new PrescriptionOnlineAdapter.OnChangeListener() {
            @Override
            public void onChanged() {
                loadTotalPrice(false, patientId);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy can be negative when scrolling up, so scrollOffset goes down again and the
                // title fades back out.
                updateTitleAlpha(dy);
            }
        });
    }

    private void bindHeaderViews(View header) {
        subtitleTv = header.findViewById(R.id.subtitle_tv);
        nameTv = header.findViewById(R.id.prescription_online_name_tv);
        genderTv = header.findViewById(R.id.prescription_online_gender_tv);
        ageTv = header.findViewById(R.id.prescription_online_age_tv);
        mobileTv = header.findViewById(R.id.prescription_online_mobile_tv);
        diagnosisEt = header.findViewById(R.id.prescription_online_diagnosis_et);
    }

    private void bindFooterViews(View footer) {
        addLayout = footer.findViewById(R.id.prescription_online_add_ll);
        templateTv = footer.findViewById(R.id.prescription_online_template_tv);

        addLayout.setOnClickListener(this);
        templateTv.setOnClickListener(this);
    }

    /**
     * 更改 Title 的透明度
     *
     * @param dy 滑动偏移量
     */
    public void updateTitleAlpha(int dy) {
        // Maps the scroll offset onto alpha 0 to 255, measured against the subtitle's bottom edge.
        // Example: bottom 200 and scrollOffset 100 gives offset 0.5 and alpha 127. Any offset past
        // 200 keeps the title fully opaque white.
        int bottom = subtitleTv.getBottom();
        scrollOffset += dy;
        if (scrollOffset <= bottom) {
            float offset = (float) scrollOffset / bottom;
            int alpha = (int) (offset * 255);
            toolbarTitleTv.setTextColor(Color.argb(alpha, 255, 255, 255));
        } else {
            toolbarTitleTv.setTextColor(Color.argb(255, 255, 255, 255));
        }
    }

    @Override
    @OnClick({R.id.prescription_online_submit_bt, R.id.prescription_online_details_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prescription_online_add_ll:
                // 开处方单
                final SelectPharmacyDialog dialog = new SelectPharmacyDialog();
                dialog.setOnPharmacySelectListener(new SelectPharmacyDialog.OnPharmacySelectListener() {
                    @Override
                    public void onPharmacySelected(MedicineState medicineState, Pharmacy pharmacy) {
                        Prescription prescription = new Prescription();
                        prescription.setMedicineState(medicineState);
                        prescription.setPharmacy(pharmacy);

                        prescriptions.add(prescription);
                        prescriptionAdapter.setSelectedPosition(prescriptions.size() - 1);
                        prescriptionAdapter.setData(prescriptions);
                        Intent intent;
                        // The "中西成药" state opens PrescriptionNew2Activity, and every other state
                        // opens PrescriptionNewActivity. Both receive the same medicineState and
                        // pharmacy extras and use request code 1, so their results are handled the
                        // same way.
                        if (medicineState.getName().equals("中西成药")) {
                            intent = new Intent(PrescriptionOnlineActivity.this, PrescriptionNew2Activity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("medicineState", medicineState);
                            bundle.putSerializable("pharmacy", pharmacy);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        } else {
                            intent = new Intent(PrescriptionOnlineActivity.this, PrescriptionNewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("medicineState", medicineState);
                            bundle.putSerializable("pharmacy", pharmacy);
                            intent.putExtras(bundle);
                            startActivityForResult(intent, 1);
                        }

                    }
                });
                dialog.show(getSupportFragmentManager());
                break;
            case R.id.prescription_online_submit_bt:
                validateAndSubmit();
                break;
            case R.id.prescription_online_details_tv:
                // 处方详情
                if (prescriptions != null && prescriptions.size() > 0) {
                    waitingForDetails = true;
                    mDetailsTv.setEnabled(false);
                    loadTotalPrice(false, patientId);
                } else {
                    ToastUtils.showShort("请先添加处方！");
                }
                break;
            case R.id.prescription_online_template_tv:
                // 模板处方单
                final SelectPharmacyDialog dialog2 = new SelectPharmacyDialog();
                dialog2.setOnPharmacySelectListener(new SelectPharmacyDialog.OnPharmacySelectListener() {
                    @Override
                    public void onPharmacySelected(MedicineState medicineState, Pharmacy pharmacy) {
                        Prescription prescription = new Prescription();
                        prescription.setMedicineState(medicineState);
                        prescription.setPharmacy(pharmacy);

                        prescriptions.add(prescription);
                        prescriptionAdapter.setSelectedPosition(prescriptions.size() - 1);
                        prescriptionAdapter.setData(prescriptions);

                        Intent intent = new Intent(PrescriptionOnlineActivity.this, PrescriptionUsedActivity.class);
                        intent.putExtra("medicine_state", medicineState.getName()); // 是中药，还是成药

                        startActivityForResult(intent, 4);
                    }
                });
                dialog2.show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * Checks run in a fixed order: diagnosis is not empty, at least one prescription exists, and
     * every prescription has medicines. The first failure shows a toast and stops. Example: with
     * three prescriptions where the second has no medicines, i is 1 and the message shows number
     * 2. This is reached from the submit button and from the details dialog's submit.
     */
    private void validateAndSubmit() {
        String diagnosis = diagnosisEt.getText().toString();
        if (TextUtils.isEmpty(diagnosis)) {
            ToastUtils.showShort("请先填写患者辩证！");
            return;
        }

        if (prescriptions != null && prescriptions.size() != 0) {
            for (int i = 0; i < prescriptions.size(); i++) {
                if (prescriptions.get(i).getMedicineList() == null || prescriptions.get(i).getMedicineList().size() == 0) {
                    ToastUtils.showShort(String.format(Locale.US, "处方%d没有添加药材！", i + 1));
                    return;
                }
            }
        } else {
            ToastUtils.showShort("请先添加处方！");
            return;
        }

        submitPrescriptionList(patientId, diagnosis);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            ArrayList<Medicine> medicines;

            switch (requestCode) {
                case 1: // 中药、成药
                    if (data != null && data.getExtras() != null) {
                        // Unchecked cast. A null "rpList" is skipped, and the selected
                        // prescription keeps its current medicines.
                        medicines = (ArrayList<Medicine>) data.getExtras().getSerializable("rpList");
                        if (medicines != null) {
                            prescriptions.get(prescriptionAdapter.getSelectedPosition()).setMedicineList(medicines);
                            prescriptionAdapter.setData(prescriptions);
                        }
                    }
                    break;
                case 2:
                    if (data != null && data.getExtras() != null) {
                        medicines = (ArrayList<Medicine>) data.getExtras().getSerializable("rpList");
                        if (medicines != null) {
                            prescriptions.get(prescriptionAdapter.getSelectedPosition()).setMedicineList(medicines);
                            prescriptionAdapter.setData(prescriptions);
                        }
                    }
                    break;
                case 3:
                    if (data != null && data.getExtras() != null) {
                        String templateName = data.getStringExtra("template_name");
                        prescriptions.get(prescriptionAdapter.getSelectedPosition()).setTitle(templateName);

                        medicines = (ArrayList<Medicine>) data.getExtras().getSerializable("rpList");
                        if (medicines != null) {
                            prescriptions.get(prescriptionAdapter.getSelectedPosition()).setMedicineList(medicines);
                            prescriptionAdapter.setData(prescriptions);
                        }
                    }
                    break;
                case 4: // 从常用处方新增
                    if (data != null && data.getExtras() != null) {
                        String templateName = data.getStringExtra("template_name");
                        prescriptions.get(prescriptionAdapter.getSelectedPosition()).setTitle(templateName);

                        medicines = (ArrayList<Medicine>) data.getExtras().getSerializable("rpList");
                        if (medicines != null) {
                            prescriptions.get(prescriptionAdapter.getSelectedPosition()).setMedicineList(medicines);
                            prescriptionAdapter.setData(prescriptions);
                        }
                    }
                    break;
            }

            // Runs after every OK result, even when no extras came back. With refresh true, the
            // server's medicine lists replace the local ones, matched by position.
            loadTotalPrice(true, patientId);

        } else {
            switch (requestCode) {
                case 1:
                case 4:
                    // Relies on the selected position still pointing at the entry appended in
                    // onClick. Removing it means an abandoned add leaves no empty prescription
                    // behind.
                    prescriptions.remove(prescriptionAdapter.getSelectedPosition());
                    prescriptionAdapter.setData(prescriptions);
                    break;
            }
        }
    }

    /**
     * A null patient is ignored completely. The diagnosis text is copied only while no patient is
     * stored yet, so the first response fills it together with the name, gender, age and mobile.
     */
    private void showPatient(Patient patient) {
        if (patient != null) {
            nameTv.setText(patient.getName());
            genderTv.setText(patient.getGender());
            // Uses %s, so whatever getAge returns is turned into a string and followed by the age
            // suffix.
            ageTv.setText(String.format(Locale.US, "%s岁", patient.getAge()));
            mobileTv.setText(patient.getMobile());

            if (this.patient == null) {
                diagnosisEt.setText(patient.getDiagnosis());
            }

            this.patient = patient;
        }
    }

    /**
     * A LinkedHashMap keeps insertion order, so fields go out grouped per prescription and then
     * per medicine. Example key for the second medicine of the first prescription:
     * prescription_list[0][prescription][1][dosage]. Unlike loadTotalPrice, this skips no
     * prescription and also sends daily_amount, taboo, description and the flags.
     */
    private void submitPrescriptionList(String patientId, String diagnosis) {
        // 组合处方
        LinkedHashMap<String, String> prescriptionList = new LinkedHashMap<>();
        // With an empty list nothing is sent. validateAndSubmit already stops before this point
        // when the list is empty.
        if (prescriptions.size() == 0)
            return;
        for (int i = 0; i < prescriptions.size(); i++) {
            prescriptionList.put(String.format(Locale.US, "prescription_list[%d][pharmacy_id]", i), prescriptions.get(i).getPharmacy().getId());
            prescriptionList.put(String.format(Locale.US, "prescription_list[%d][medicine_state]", i), prescriptions.get(i).getMedicineState().getName());
            // Prescriptions in the "中西成药" state always send "1" for both amount and daily_amount,
            // whatever the prescription holds.
            if (prescriptions.get(i).getMedicineState().getName().equals("中西成药")) {
                prescriptionList.put(String.format(Locale.US, "prescription_list[%d][amount]", i), "1");
                prescriptionList.put(String.format(Locale.US, "prescription_list[%d][daily_amount]", i), "1");
            } else {
                prescriptionList.put(String.format(Locale.US, "prescription_list[%d][amount]", i), prescriptions.get(i).getAmount());
                prescriptionList.put(String.format(Locale.US, "prescription_list[%d][daily_amount]", i), prescriptions.get(i).getDaily_amount());
            }
            prescriptionList.put(String.format(Locale.US, "prescription_list[%d][taboo]", i), prescriptions.get(i).getTaboo());
            prescriptionList.put(String.format(Locale.US, "prescription_list[%d][description]", i), prescriptions.get(i).getDescription());
            // An empty or null fee is sent as "0", so these two fields always carry a value.
            prescriptionList.put(String.format(Locale.US, "prescription_list[%d][treatment_fee]", i), TextUtils.isEmpty(prescriptions.get(i).getTreatment_fee()) ? "0" : prescriptions.get(i).getTreatment_fee());
            prescriptionList.put(String.format(Locale.US, "prescription_list[%d][consultation_fee]", i), TextUtils.isEmpty(prescriptions.get(i).getConsultation_fee()) ? "0" : prescriptions.get(i).getConsultation_fee());
            prescriptionList.put(String.format(Locale.US, "prescription_list[%d][is_allow_review_prescription]", i), String.valueOf(prescriptions.get(i).getIs_allow_review_prescription()));
            prescriptionList.put(String.format(Locale.US, "prescription_list[%d][is_save_as_template]", i), String.valueOf(prescriptions.get(i).getIs_save_as_template()));
            // The flag is sent as "1" only when the prescription's flag is 1 and its state is not
            // "中西成药". Every other case sends "0".
            if (prescriptions.get(i).getIs_allow_choose_daijian() == 1 && !prescriptions.get(i).getMedicineState().getName().equals("中西成药")) {
                prescriptionList.put(String.format(Locale.US, "prescription_list[%d][is_allow_choose_daijian]", i), "1");
            } else {
                prescriptionList.put(String.format(Locale.US, "prescription_list[%d][is_allow_choose_daijian]", i), "0");
            }
            // A null medicine list adds no medicine keys. After validateAndSubmit this list always
            // holds at least one medicine.
            if (prescriptions.get(i).getMedicineList() != null)
                for (int j = 0; j < prescriptions.get(i).getMedicineList().size(); j++) {
                    prescriptionList.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][medicine_id]", i, j), prescriptions.get(i).getMedicineList().get(j).getMedicine_id());
                    prescriptionList.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][medicine_name]", i, j), prescriptions.get(i).getMedicineList().get(j).getMedicine_name());
                    prescriptionList.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][dosage]", i, j), prescriptions.get(i).getMedicineList().get(j).getDosage());
                    prescriptionList.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][dosage_units]", i, j), prescriptions.get(i).getMedicineList().get(j).getDosage_units());
                }
        }

        PrescriptionService.placeOrder(this, patientId, diagnosis, prescriptionList, new BaseObserver(this, true) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<OrderLinks>) o);
            }

            public void handleResult(BaseModel<OrderLinks> result) {
                if (result != null) {
                    ToastUtils.showShort(result.getMsg());
                    // The server message is shown for every non-null response. A code above zero
                    // counts as success and causes the navigation below.
                    if (result.getCode() > 0) {
                        // Outside chat, OrderSuccessActivity is opened with the patient's ids, the
                        // IM username and the order data; when the patient never loaded, those
                        // three stay null and no chat message is sent. Both paths then return url
                        // and order_id to the caller with RESULT_OK and finish.
                        if (!fromChat) {
                            Intent intent = new Intent(PrescriptionOnlineActivity.this, OrderSuccessActivity.class);
                            intent.putExtra("userId", patient != null ? patient.getUser_id() : null);
                            intent.putExtra("patientId", patient != null ? patient.getId() : null);
                            intent.putExtra("im_username", patient != null ? patient.getIm_username() : null);
                            intent.putExtra("url", result.getData().getRecuperate_plan_url());
                            intent.putExtra("order_id", result.getData().getOrder_id());
                            startActivity(intent);
                        }
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("url", result.getData().getRecuperate_plan_url());
                        returnIntent.putExtra("order_id", result.getData().getOrder_id());
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Prescriptions without medicines are skipped but keep their original index i in the keys, so
     * the indices can have gaps. Example: with A empty and B filled, only
     * prescription_list[1][...] keys are sent. An empty list, or one with no filled prescriptions,
     * shows ¥0.00 and makes no network call.
     */
    private void loadTotalPrice(final boolean refresh, String patientId) {
        if (prescriptions.size() == 0) {
            mTotalPriceTv.setText("¥0.00");
            return;
        }

        // 组合处方
        LinkedHashMap<String, String> prescriptionList = new LinkedHashMap<>();
        for (int i = 0; i < prescriptions.size(); i++) {
            if (prescriptions.get(i).getMedicineList() == null || prescriptions.get(i).getMedicineList().size() <= 0)
                continue;
            prescriptionList.put(String.format(Locale.US, "prescription_list[%d][pharmacy_id]", i), prescriptions.get(i).getPharmacy().getId());
            prescriptionList.put(String.format(Locale.US, "prescription_list[%d][medicine_state]", i), prescriptions.get(i).getMedicineState().getName());
            // Like submission, the "中西成药" state always sends amount "1". daily_amount, taboo,
            // description and the flags are not part of the fee request.
            if (prescriptions.get(i).getMedicineState().getName().equals("中西成药")) {
                prescriptionList.put(String.format(Locale.US, "prescription_list[%d][amount]", i), "1");
            } else {
                prescriptionList.put(String.format(Locale.US, "prescription_list[%d][amount]", i), prescriptions.get(i).getAmount());
            }
            prescriptionList.put(String.format(Locale.US, "prescription_list[%d][treatment_fee]", i), TextUtils.isEmpty(prescriptions.get(i).getTreatment_fee()) ? "0" : prescriptions.get(i).getTreatment_fee());
            prescriptionList.put(String.format(Locale.US, "prescription_list[%d][consultation_fee]", i), TextUtils.isEmpty(prescriptions.get(i).getConsultation_fee()) ? "0" : prescriptions.get(i).getConsultation_fee());

            for (int j = 0; j < prescriptions.get(i).getMedicineList().size(); j++) {
                prescriptionList.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][medicine_id]", i, j), prescriptions.get(i).getMedicineList().get(j).getMedicine_id());
                prescriptionList.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][medicine_name]", i, j), prescriptions.get(i).getMedicineList().get(j).getMedicine_name());
                prescriptionList.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][dosage]", i, j), prescriptions.get(i).getMedicineList().get(j).getDosage());
                prescriptionList.put(String.format(Locale.US, "prescription_list[%1$d][prescription][%2$d][dosage_units]", i, j), prescriptions.get(i).getMedicineList().get(j).getDosage_units());
            }
        }

        if (prescriptionList.size() == 0) {
            mTotalPriceTv.setText("¥0.00");
            // No request runs, so a details tap waiting for one is released here.
            waitingForDetails = false;
            mDetailsTv.setEnabled(true);
            return;
        }

        PrescriptionService.calculateOrderFee(this, patientId, prescriptionList, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<PrescriptionData>) o);
            }

            public void handleResult(BaseModel<PrescriptionData> result) {
                if (result != null) {
                    if (result.getCode() > 0) {
                        if (result.getData() != null) {
                            // The server's total_fee string is shown as it is, after the ¥ sign,
                            // with no formatting.
                            mTotalPriceTv.setText(String.format(Locale.US, "¥%s", result.getData().getTotal_fee()));
                            prescriptionData = result.getData();
                            // Only runs when refresh is true, which means after a child activity
                            // result. Server prescription i replaces the medicine list of local
                            // prescription i. The size check stops a longer server list from
                            // indexing past the local list.
                            if (refresh) {
                                for (int i = 0; i < prescriptionData.getPrescription_list().size(); i++) {
                                    if (i < prescriptions.size()) {
                                        prescriptions.get(i).setMedicineList(prescriptionData.getPrescription_list().get(i).getPrescription());
                                    }
                                }
                                prescriptionAdapter.setData(prescriptions);
                            }

                            // The dialog gets the total and the server's prescription list. Its
                            // submit goes through validateAndSubmit, so the same checks apply as
                            // for the submit button.
                            if (waitingForDetails) {
                                waitingForDetails = false;
                                PrescriptionDetailsDialog dialog = new PrescriptionDetailsDialog();
                                Bundle bundle = new Bundle();
                                bundle.putString("total_price", prescriptionData.getTotal_fee());
                                bundle.putSerializable("prescriptionList", prescriptionData.getPrescription_list());
                                dialog.setArguments(bundle);
                                dialog.setOnSubmitListener(new PrescriptionDetailsDialog.OnSubmitListener() {
                                    @Override
                                    public void onSubmit() {
                                        validateAndSubmit();
                                    }
                                });
                                dialog.show(getSupportFragmentManager());
                            }
                        }
                    } else {
                        // A failed code only shows the message. The details view is enabled again
                        // by onComplete or onError, not here.
                        ToastUtils.showShort(result.getMsg());
                    }
                }
            }

            // Re-enabling here and in onError frees the details view whichever way the request
            // ends.
            @Override
            public void onComplete() {
                super.onComplete();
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
     * On a code above zero the returned patient goes to showPatient; otherwise the server message
     * is shown as a toast.
     */
    private void loadPatient(String patientId) {
        PrescriptionService.getPatient(this, patientId, new BaseObserver(this, true) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel<Patient>) o);
            }

            public void handleResult(BaseModel<Patient> result) {
                if (result != null) {
                    if (result.getCode() > 0) {
                        showPatient(result.getData());
                    } else {
                        ToastUtils.showShort(result.getMsg());
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation first. The cancel listener does nothing, so the activity
        // stays open and keeps its edits.
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setTitle("确定退出编辑？");
        dialog.setNegativeButton("取消", new ConfirmDialogFragment.OnCancelClickListener() {

            @Override
            public void onNegativeClick(View view) {

            }
        });

        dialog.setPositiveButton("确定", new ConfirmDialogFragment.OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View view) {
                // The qualified super is needed because plain super inside the anonymous listener
                // would refer to the listener's own superclass. This call finishes the activity
                // without showing the dialog again.
                PrescriptionOnlineActivity.super.onBackPressed();
            }
        });
        dialog.show(getSupportFragmentManager());
    }
}
