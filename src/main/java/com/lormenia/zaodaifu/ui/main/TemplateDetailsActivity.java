/*
 * Shows and edits a prescription template. When started with a serialized Prescription extra, it
 * fills in the name, category and medicine list and later saves by update; otherwise it starts
 * empty and saves by create. The medicine list is edited in a separate screen launched with
 * request code 1, and the list that screen returns replaces mMedicines, which the adapter
 * displays. The list layout switches between one column for the 中西成药 category and a two-column
 * grid for any other category, and picking a different category empties the list. Saving flattens
 * the medicines into indexed form keys and sends them with the category and name; a positive
 * result code finishes the screen with RESULT_OK, and a back press asks for confirmation first.
 */
package com.lormenia.zaodaifu.ui.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.fragment.dialog.ConfirmDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.AmountDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.ExplanationDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.MedicineStateDialog;
import com.lormenia.zaodaifu.fragment.dialog.SelectProhibitedDialog;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.model.MedicineState;
import com.lormenia.zaodaifu.model.Prescription;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionNew2Activity;
import com.lormenia.zaodaifu.ui.prescription.PrescriptionNewActivity;
import com.lormenia.zaodaifu.widget.MyNestedScrollView;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * 模板详情页
 */
public class TemplateDetailsActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.nestedScrollView) MyNestedScrollView mNestedScrollView;
    @BindView(R.id.subtitle_tv) TextView mSubtitleTv;
    @BindView(R.id.template_details_name_et) EditText mNameEt;
    @BindView(R.id.template_details_medicine_state_tv) TextView mMedicineStateTv;
    @BindView(R.id.template_details_rp_rv) RecyclerView mRecyclerView;

    /**
     * Id of the template being edited; it is set only from the incoming Prescription and is passed
     * to updateTemplate.
     */
    private String mPrescriptionId;
    /**
     * Selected category, null until the incoming data or a dialog sets it. Its name picks the list
     * layout and the editor screen, and it is sent with both save requests.
     */
    private MedicineState mMedicineState;
    /**
     * Medicines shown by the adapter and sent on save. Both loadIntentData and onActivityResult
     * replace this reference, so each new list object must be handed to the adapter again.
     */
    private ArrayList<Medicine> mMedicines = new ArrayList<>();
    private LoadMoreAdapter2<Medicine> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;

    /**
     * 是否是创建模板
     */
    private boolean mIsCreate = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.template_details);
        // Fully transparent, so the title starts hidden and updateTitleAlpha fades it
        // in as the page scrolls.
        toolbarTitleTv.setTextColor(Color.TRANSPARENT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template_details;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void initView() {
        // This must run first, because the layout choice below reads mMedicineState and the
        // adapter wraps mMedicines, and both are set here.
        loadIntentData();
        mNestedScrollView.setOnScrollChangeListener(new MyNestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateTitleAlpha(scrollY);
            }
        });
        // A single column is used for 中西成药 and a two-column grid for any other or no category.
        // onActivityResult repeats this choice after editing, because the category may have
        // changed.
        if(mMedicineState != null && "中西成药".equals(mMedicineState.getName())){
            mLayoutManager = new LinearLayoutManager(this){
                // Vertical scrolling is turned off so the list does not scroll by itself, and the
                // whole page scrolls in the enclosing nested scroll view instead.
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }else{
            mLayoutManager = new GridLayoutManager(this, 2){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
        }
        mRecyclerView.setLayoutManager(mLayoutManager);
        initAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 更新标题透明度
     * @param y 当前y轴坐标
     */
    public void updateTitleAlpha(int y){
        // The subtitle's bottom edge is the scroll distance at which the title becomes fully
        // opaque. For example, with an edge of 200 and y at 100, alpha is 0.5 and the white title
        // gets alpha 127; any y past 200 gives 255.
        int edge = mSubtitleTv.getBottom();
        if(y <= edge){
            float alpha = y/(float) edge;
            toolbarTitleTv.setTextColor(Color.argb((int)(alpha * 255), 255, 255, 255));
        }else{
            toolbarTitleTv.setTextColor(Color.argb(255, 255, 255, 255));
        }
    }

    private void loadIntentData(){
        // Any extras at all switch to edit mode, and this happens before the prescription extra is
        // read.
        if(getIntent() != null && getIntent().getExtras() != null){
            mIsCreate = false;
            Prescription prescription = (Prescription) getIntent().getExtras().getSerializable("prescription");
            if(prescription == null) return;
            mPrescriptionId = prescription.getId();
            mMedicineState = new MedicineState();
            mMedicineState.setName(prescription.getMedicine_state());
            mMedicineStateTv.setText(mMedicineState.getName());
            mNameEt.setText(prescription.getTitle());
            // Puts the cursor after the loaded name.
            mNameEt.setSelection(mNameEt.getText().length());
            // The adapter, which is built after this, displays this exact list object.
            mMedicines = prescription.getPrescription();
        }else{
            mIsCreate = true;
        }
    }

    private void initAdapter(){
        mAdapter = new LoadMoreAdapter2<Medicine>(this, mMedicines, false) {
            @Override
            protected void bindItem(LoadMoreViewHolder viewHolder, Medicine item, int position) {
                viewHolder.setText(R.id.item_title_tv, item.getMedicine_name());
                // Dosage and unit are joined with no separator, so 10 and g show as 10g.
                viewHolder.setText(R.id.item_dosage_tv, item.getDosage() + item.getDosage_units());
            }

            @Override
            protected int getLayoutId() {
                return R.layout.item_recycler_rp;
            }
        };
    }

    @OnClick({
            R.id.template_details_select_medicine_state_tv,
            R.id.template_details_edit_medicine_bt,
            R.id.template_details_dosage_tv,
            R.id.template_details_prohibited_tv,
            R.id.template_details_explanation_tv,
            R.id.template_details_save_bt
    })
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.template_details_select_medicine_state_tv: //选择药物分类
                showMedicineStateDialog();
                break;
            case R.id.template_details_edit_medicine_bt: //编辑药物
                // The shown category text decides the branch. When it is empty, the category is
                // chosen first and the editor opens from the dialog callback instead.
                String medicineState = mMedicineStateTv.getText().toString();
                if(TextUtils.isEmpty(medicineState)){
                    selectStateAndEdit();
                    return;
                }
                // Both branches send the same extras: isTemplate set to true, the category and the
                // current list. Only the target screen differs, and request code 1 is the one
                // onActivityResult accepts.
                if("中西成药".equals(medicineState)){
                    Intent intent = new Intent(this, PrescriptionNew2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isTemplate", true);
                    bundle.putSerializable("medicineState", mMedicineState);
                    bundle.putSerializable("rpList", mMedicines);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }else {
                    Intent intent = new Intent(this, PrescriptionNewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isTemplate", true);
                    bundle.putSerializable("medicineState", mMedicineState);
                    bundle.putSerializable("rpList", mMedicines);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.template_details_dosage_tv: //用量
                // This dialog and the two below are opened with no arguments and no listener set
                // here.
                new AmountDialogFragment().show(getSupportFragmentManager());
                break;
            case R.id.template_details_prohibited_tv: //禁忌事项
                SelectProhibitedDialog prohibitedDialogFragment = new SelectProhibitedDialog();
                prohibitedDialogFragment.show(getSupportFragmentManager());
                break;
            case R.id.template_details_explanation_tv: //说明
                new ExplanationDialogFragment().show(getSupportFragmentManager());
                break;
            case R.id.template_details_save_bt: //保存
                // A name and at least one medicine are required; if either is missing, a toast is
                // shown and nothing is sent.
                String name = mNameEt.getText().toString();
                if(TextUtils.isEmpty(name)){
                    ToastUtils.showShort("请填写名称！");
                    return;
                }
                if(mMedicines.size() == 0){
                    ToastUtils.showShort("请添加药材！");
                    return;
                }
                // Each medicine is flattened into seven indexed keys in list order, so two
                // medicines give 14 entries, from prescription[0][medicine_id] to
                // prescription[1][manufacturer]. Locale.US keeps the index digits ASCII whatever
                // the device locale is, and LinkedHashMap iterates in insertion order.
                LinkedHashMap<String, String> prescriptionMap = new LinkedHashMap<>(mMedicines.size() * 5);
                for(int i = 0; i < mMedicines.size(); i++){
                    prescriptionMap.put(String.format(Locale.US, "prescription[%d][medicine_id]", i), mMedicines.get(i).getMedicine_id());
                    prescriptionMap.put(String.format(Locale.US, "prescription[%d][medicine_name]", i), mMedicines.get(i).getMedicine_name());
                    prescriptionMap.put(String.format(Locale.US, "prescription[%d][dosage]", i), mMedicines.get(i).getDosage());
                    prescriptionMap.put(String.format(Locale.US, "prescription[%d][dosage_units]", i), mMedicines.get(i).getDosage_units());
                    prescriptionMap.put(String.format(Locale.US, "prescription[%d][usage]", i), mMedicines.get(i).getUsage());
                    prescriptionMap.put(String.format(Locale.US, "prescription[%d][specification]", i), mMedicines.get(i).getSpecification());
                    prescriptionMap.put(String.format(Locale.US, "prescription[%d][manufacturer]", i), mMedicines.get(i).getManufacturer());
                }
                // mIsCreate, set by loadIntentData, picks the request; the update path sends the
                // stored template id.
                if(mIsCreate){ //创建
                    createTemplate(name, prescriptionMap);
                }else{ //修改
                    updateTemplate(mPrescriptionId, name, prescriptionMap);
                }
                break;
        }
    }

    /**
     * 选择药物分类
     */
    private void showMedicineStateDialog(){
        MedicineStateDialog medicineStateDialogFragment = new MedicineStateDialog();
        // The current category is passed to the dialog under the key medicineState; a null
        // category means no arguments are set.
        if(mMedicineState != null){
            Bundle args = new Bundle();
            args.putSerializable("medicineState", mMedicineState);
            medicineStateDialogFragment.setArguments(args);
        }
        medicineStateDialogFragment.setOnStateSelectedListener(new MedicineStateDialog.OnStateSelectedListener() {
            @Override
            public void onStateSelected(MedicineState medicineState) {
                // Only a change to a different name clears the list, because the medicines were
                // chosen for the old category. Picking the same category again keeps them, and the
                // first pick, made while the state is null, clears nothing.
                if(mMedicineState != null && !mMedicineState.getName().equals(medicineState.getName())){
                    mMedicines.clear();
                    mAdapter.setData(mMedicines);
                }
                mMedicineState = medicineState;
                mMedicineStateTv.setText(medicineState.getName());
            }
        });
        medicineStateDialogFragment.show(getSupportFragmentManager());
    }

    /**
     * 选择药物分类并编辑药物
     */
    private void selectStateAndEdit(){
        // Unlike showMedicineStateDialog, this passes no current category and never clears the
        // list; it is reached only when the shown category text is empty.
        MedicineStateDialog dialog = new MedicineStateDialog();
        dialog.setOnStateSelectedListener(new MedicineStateDialog.OnStateSelectedListener() {
            @Override
            public void onStateSelected(MedicineState medicineState) {
                // The editor opens right after the pick, with the same extras and request code as
                // the edit button.
                mMedicineState = medicineState;
                mMedicineStateTv.setText(medicineState.getName());
                if("中西成药".equals(mMedicineState.getName())){
                    Intent intent = new Intent(TemplateDetailsActivity.this, PrescriptionNew2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isTemplate", true);
                    bundle.putSerializable("medicineState", mMedicineState);
                    bundle.putSerializable("rpList", mMedicines);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }else{
                    Intent intent = new Intent(TemplateDetailsActivity.this, PrescriptionNewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isTemplate", true);
                    bundle.putSerializable("medicineState", mMedicineState);
                    bundle.putSerializable("rpList", mMedicines);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 1);
                }
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit leaves the list and the layout unchanged.
        if(resultCode != RESULT_OK) return;
        if(requestCode == 1 && data != null && data.getExtras() != null){
            // A returned list replaces mMedicines, and the unchecked cast expects an ArrayList of
            // Medicine under the key rpList; without one the old list stays.
            ArrayList<Medicine> rpList = (ArrayList<Medicine>) data.getExtras().getSerializable("rpList");
            if(rpList != null){
                mMedicines = rpList;
                // The layout manager is rebuilt because the category may have changed since
                // initView; mMedicineState is always set before the editor can open.
                if("中西成药".equals(mMedicineState.getName())){
                    mLayoutManager = new LinearLayoutManager(this){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                }else{
                    mLayoutManager = new GridLayoutManager(this, 2){
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                }
                mRecyclerView.setLayoutManager(mLayoutManager);
                // The adapter still holds the old list object, so the new one must be handed over
                // here.
                mAdapter.setData(mMedicines);
            }
        }
    }

    /**
     * 创建新模板
     * @param name 模板名称
     * @param prescription 处方列表
     */
    private void createTemplate(String name, HashMap<String, String> prescription) {
        // Sends the category name, the template name and the flattened medicines. For any non-null
        // reply its message is toasted; a code above 0 counts as success, logs the
        // TJ_Create_Template statistics event, returns RESULT_OK and closes the screen. Any other
        // code leaves the page open so the user can try again.
        PrescriptionService.addTemplate(this, mMedicineState.getName(), name, prescription, new BaseObserver(this, true) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel) o);
            }

            public void handleResult(BaseModel model) {
                if(model != null){
                    ToastUtils.showShort(model.getMsg());
                    if(model.getCode() > 0){ //创建成功
                        StatService.onEvent(TemplateDetailsActivity.this, "TJ_Create_Template", "创建模板");
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 修改模板
     * @param id 模板id
     * @param name 模板名称
     * @param prescription 药物信息
     */
    private void updateTemplate(String id, String name, HashMap<String, String> prescription) {
        // The reply is handled as in createTemplate, except that the template id is sent along and
        // no statistics event is logged.
        PrescriptionService.updateTemplate(this, id, mMedicineState.getName(), name, prescription, new BaseObserver(this, true) {
            @Override
            public void onNext(Object o) {
                handleResult((BaseModel) o);
            }

            public void handleResult(BaseModel model) {
                if(model != null){
                    ToastUtils.showShort(model.getMsg());
                    if(model.getCode() > 0){ //修改成功
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        //提示确认退出编辑
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        // The screen can only be left by back through the confirm button, which runs the base back
        // behaviour; the cancel listener does nothing.
        dialog.setMessage("确定退出编辑？");
        dialog.setNegativeButton("取消", new ConfirmDialogFragment.OnCancelClickListener() {
            @Override
            public void onNegativeClick(View v) {
                //no-op
            }
        });
        dialog.setPositiveButton("确定", new ConfirmDialogFragment.OnConfirmClickListener() {
            @Override
            public void onPositiveClick(View v) {
                TemplateDetailsActivity.super.onBackPressed();
            }
        });
        dialog.show(getSupportFragmentManager());
    }
}
