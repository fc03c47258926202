/*
 * Creates or edits a prescription template, made of a name, a medicine state and a list of
 * medicines. The medicines show in a two-column grid inside a scroll view, and the scroll position
 * fades in the toolbar title. Intent extras set edit mode, so saving updates the template by id;
 * without extras, saving adds a new one. The list is edited in a separate activity started with
 * request code 1, and its result replaces the shared medicines list. Changing the state clears the
 * list, and pressing back asks for confirmation.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.fragment.dialog.AmountDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.ConfirmDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.ExplanationDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.MedicineStateDialog;
import com.lormenia.zaodaifu.fragment.dialog.SelectProhibitedDialog;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.Medicine;
import com.lormenia.zaodaifu.model.MedicineState;
import com.lormenia.zaodaifu.model.MobclickData;
import com.lormenia.zaodaifu.model.Prescription;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.MyNestedScrollView;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreAdapter2;
import com.lormenia.zaodaifu.widget.loadmore.LoadMoreViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class TemplateDetailsActivity extends BaseActivity implements View.OnClickListener {
	@BindView(R.id.nestedScrollView) MyNestedScrollView mNestedScrollView;
	@BindView(R.id.subtitle_tv) TextView mSubtitleTv;
	@BindView(R.id.template_details_name_et) EditText mNameEt;
	@BindView(R.id.template_details_medicine_state_tv) TextView mMedicineStateTv;
	@BindView(R.id.template_details_rp_rv) RecyclerView mRecyclerView;

	private LoadMoreAdapter2<Medicine> medicineAdapter;
	private String prescriptionId;
	private MedicineState medicineState;
	private ArrayList<Medicine> medicines = new ArrayList<>();
	/**
	 * Chooses between the add request and the update request on save; initFromIntent sets it.
	 */
	private boolean isCreating = true;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_template_details;
	}

	@Override
	protected boolean isStatusBarDark() {
		return false;
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.template_details);
		// The title starts fully transparent, and updateTitleAlpha fades it in as the page
		// scrolls.
		toolbarTitleTv.setTextColor(Color.TRANSPARENT);
	}

	@Override
	protected void initView() {
		// This runs before initAdapter because it may replace medicines, and the adapter is built
		// around whichever list the field holds at that moment.
		initFromIntent();

		mNestedScrollView.setOnScrollChangeListener(new MyNestedScrollView.OnScrollChangeListener() {
			@Override
			public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
				updateTitleAlpha(scrollY);
			}
		});

		// Vertical scrolling is turned off so the grid lays out every row and the surrounding
		// scroll view does all the scrolling.
		GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {
			@Override
			public boolean canScrollVertically() {
				return false;
			}
		};

		mRecyclerView.setLayoutManager(layoutManager);
		initAdapter();
		mRecyclerView.setAdapter(medicineAdapter);
	}

	/**
	 * Maps scroll distance to title opacity over the height down to the subtitle's bottom edge.
	 * With the bottom at 200 px and a scroll of 100, scale is 0.5 and alpha is 127; at 200 or more
	 * the title is opaque white. If the bottom and dis are both 0, the float division gives NaN,
	 * which casts to an alpha of 0.
	 */
	public void updateTitleAlpha(int dis) {
		int topMax = mSubtitleTv.getBottom();
		if(dis <= topMax) {
			float scale = (float)dis/topMax;
			toolbarTitleTv.setTextColor(Color.argb((int)(scale * 255), 255, 255, 255));
		} else {
			toolbarTitleTv.setTextColor(Color.argb(255, 255, 255, 255));
		}
	}

	private void initFromIntent() {
		// Missing extras mean a new template. Any extras switch to edit mode, even when no
		// prescription object is among them, and in that case the method returns with the id,
		// state and list left unset.
		if (getIntent() == null || getIntent().getExtras() == null) {
			isCreating = true;
		} else {
			isCreating = false;
			Prescription prescription = (Prescription)getIntent().getExtras().getSerializable("prescription");
			if (prescription == null) {
				return;
			}
			prescriptionId = prescription.getId();
			medicineState = new MedicineState();
			medicineState.setName(prescription.getMedicine_state());
			mMedicineStateTv.setText(medicineState.getName());

			mNameEt.setText(prescription.getTitle());
			mNameEt.setSelection(mNameEt.getText().length());
			// Replaces the empty default list with the template's own list, which the editor
			// launch and the save step then use.
			medicines = prescription.getPrescription();
		}
	}

	private void initAdapter() {
		medicineAdapter = new LoadMoreAdapter2<Medicine>(this, medicines, false) {
			@Override
			protected int getLayoutId() {
				return R.layout.item_recycler_rp;
			}

			@Override
			protected void bindItem(LoadMoreViewHolder holder, Medicine medicine, int position) {
				holder.setText(R.id.item_title_tv, medicine.getMedicine_name());
				// Dosage and unit are joined with no space, so 10 and g show as 10g.
				holder.setText(R.id.item_dosage_tv, medicine.getDosage() + medicine.getDosage_units());
			}
		};
	}

	@OnClick({R.id.template_details_select_medicine_state_tv, R.id.template_details_edit_medicine_bt, R.id.template_details_explanation_tv, R.id.template_details_prohibited_tv, R.id.template_details_dosage_tv, R.id.template_details_save_bt})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.template_details_select_medicine_state_tv:
				showMedicineStateDialog();
				break;
			case R.id.template_details_edit_medicine_bt:
				// The state is read from the label, which the dialogs and initFromIntent set
				// together with the medicineState field. This local name shadows that field, hence
				// this.medicineState below.
				String medicineState = mMedicineStateTv.getText().toString();
				if (TextUtils.isEmpty(medicineState)) {
					// With no state chosen yet, the user picks one first, and the editor opens
					// from the dialog's callback.
					showMedicineStatePickerAndEdit();
				} else if (medicineState.equals("中西成药")) {
					Intent intent = new Intent(this, PrescriptionNew2Activity.class);

					Bundle bundle = new Bundle();
					bundle.putBoolean("isTemplate", true);
					bundle.putSerializable("medicineState", this.medicineState);
					bundle.putSerializable("rpList", medicines);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(this, PrescriptionNewActivity.class);

					Bundle bundle = new Bundle();
					bundle.putBoolean("isTemplate", true);
					bundle.putSerializable("medicineState", this.medicineState);
					bundle.putSerializable("rpList", medicines);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				}
				break;
			case R.id.template_details_prohibited_tv:
				new SelectProhibitedDialog().show(getSupportFragmentManager());
				break;
			case R.id.template_details_explanation_tv:
				new ExplanationDialogFragment().show(getSupportFragmentManager());
				break;
			case R.id.template_details_dosage_tv:
				new AmountDialogFragment().show(getSupportFragmentManager());
				break;
			case R.id.template_details_save_bt:
				String name = mNameEt.getText().toString();
				// Saving needs a non-empty name and at least one medicine; each failure shows a
				// toast and sends nothing.
				if (TextUtils.isEmpty(name)) {
					ToastUtils.showShort("请填写名称！");
				} else if (medicines.size() == 0) {
					ToastUtils.showShort("请添加药材！");
				} else {
					// Flattens the list into indexed form keys, five per medicine, in insertion
					// order. Two medicines give ten entries, from prescription[0][medicine_id] to
					// prescription[1][usage]. Locale.US keeps the index digits ASCII whatever the
					// device locale is.
					LinkedHashMap<String, String> params = new LinkedHashMap<>(medicines.size() * 5);
					for (int i = 0; i < medicines.size(); ++i) {
						params.put(String.format(Locale.US,"prescription[%d][medicine_id]", i), medicines.get(i).getMedicine_id());
						params.put(String.format(Locale.US,"prescription[%d][medicine_name]", i), medicines.get(i).getMedicine_name());
						params.put(String.format(Locale.US,"prescription[%d][dosage]", i), medicines.get(i).getDosage());
						params.put(String.format(Locale.US,"prescription[%d][dosage_units]", i), medicines.get(i).getDosage_units());
						params.put(String.format(Locale.US,"prescription[%d][usage]", i), medicines.get(i).getUsage());
					}
					if (isCreating) {
						saveNewTemplate(name, params);
					} else {
						updateTemplate(prescriptionId, name, params);
					}
				}
				break;
		}
	}

	private void showMedicineStateDialog() {
		MedicineStateDialog dialog = new MedicineStateDialog();

		// Passing the current state lets the dialog start from it; on first use no arguments are
		// set.
		if (medicineState != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("medicineState", medicineState);
			dialog.setArguments(bundle);
		}

		dialog.setOnStateSelectedListener(new MedicineStateDialog.OnStateSelectedListener() {
			@Override
			public void onStateSelected(MedicineState state) {
				// Medicines belong to a state, so switching to a differently named state empties
				// the list in place and refreshes the adapter. The first pick, made when no state
				// was set, keeps the list.
				if (medicineState != null && !medicineState.getName().equals(state.getName())) {
					medicines.clear();
					medicineAdapter.setData(medicines);
				}

				medicineState = state;
				mMedicineStateTv.setText(medicineState.getName());
			}
		});

		dialog.show(getSupportFragmentManager());
	}

	private void showMedicineStatePickerAndEdit() {
		MedicineStateDialog dialog = new MedicineStateDialog();

        // Unlike showMedicineStateDialog, this picker starts with no preselection and never clears
        // the list. It opens the editor right after the state is set, choosing the editor by the
        // same state-name rule as onClick.
        dialog.setOnStateSelectedListener(new MedicineStateDialog.OnStateSelectedListener() {
            @Override
            public void onStateSelected(MedicineState state) {
				medicineState = state;
				mMedicineStateTv.setText(medicineState.getName());

				if (medicineState.getName().equals("中西成药")) {
					Intent intent = new Intent(TemplateDetailsActivity.this, PrescriptionNew2Activity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("isTemplate", true);
					bundle.putSerializable("medicineState", medicineState);
					bundle.putSerializable("rpList", medicines);
					intent.putExtras(bundle);
					startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(TemplateDetailsActivity.this, PrescriptionNewActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("isTemplate", true);
					bundle.putSerializable("medicineState", medicineState);
					bundle.putSerializable("rpList", medicines);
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
		// Only a successful result is used, and only for request code 1 with a non-null rpList
		// extra. The returned list then replaces medicines, so later saves send the edited items.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1 && data != null && data.getExtras() != null) {
			ArrayList<Medicine> rpList = (ArrayList<Medicine>) data.getExtras().getSerializable("rpList");
			if (rpList != null) {
				medicines = rpList;
				medicineAdapter.setData(medicines);
			}
		}
	}

	/**
	 * Sends the new template under the current state's name, so a state must have been chosen. The
	 * server message is always shown. A positive code counts as success, which logs an analytics
	 * event, returns RESULT_OK to the caller and closes the screen.
	 */
	private void saveNewTemplate(String title, HashMap<String, String> params) {
		PrescriptionService.addTemplate(this, medicineState.getName(), title, params,
				new BaseObserver<BaseModel>(this, true) {
					@Override
					public void onNext(BaseModel model) {
						if (model != null) {
							ToastUtils.showShort(model.getMsg());
							if (model.getCode() > 0) {
								MobclickAgent.onEvent(TemplateDetailsActivity.this,MobclickData.TJ_CREADE_TEMPLATE);
								TemplateDetailsActivity.this.setResult(RESULT_OK);
								TemplateDetailsActivity.this.finish();
							}
						}
					}
				});
	}

	/**
	 * Works the same way as saveNewTemplate, but it addresses the loaded template by id and logs
	 * no analytics event.
	 */
	private void updateTemplate(String id, String title, HashMap<String, String> params) {
		PrescriptionService.updateTemplate(this, id, medicineState.getName(), title, params,
				new BaseObserver<BaseModel>(this, true) {
					@Override
					public void onNext(BaseModel model) {
						if (model != null) {
							ToastUtils.showShort(model.getMsg());
							if (model.getCode() > 0) {
								TemplateDetailsActivity.this.setResult(RESULT_OK);
								TemplateDetailsActivity.this.finish();
							}
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setMessage("确定退出编辑？");
		// The cancel action does nothing itself; only the confirm action leaves the screen.
		dialog.setNegativeButton("取消", new ConfirmDialogFragment.OnCancelClickListener() {
			@Override
			public void onNegativeClick(View view) {
			}
		});

		dialog.setPositiveButton("确定", new ConfirmDialogFragment.OnConfirmClickListener() {
			@Override
			public void onPositiveClick(View view) {
				// Calls the base class's back handling directly, because calling onBackPressed on
				// this activity would show the dialog again.
				TemplateDetailsActivity.super.onBackPressed();
			}
		});
		dialog.show(getSupportFragmentManager());

	}
}
