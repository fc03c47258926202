/*
 * Lets the user submit a prescription as a photo: they pick or take one image, choose a pharmacy
 * and a medicine state in a dialog, enter a consultation fee and submit. Picking an image starts
 * compression and upload, and the URL that comes back is stored in pictureUrl, which submission
 * requires along with the pharmacy, the state and the fee. On success the screen returns the order
 * link and order id to its caller and closes, first opening the order success screen unless it was
 * launched from chat. Pressing back asks for confirmation before leaving.
 */
package com.lormenia.zaodaifu.ui.prescription;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.PrescriptionService;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.download.FileApiClient;
import com.lormenia.zaodaifu.download.ProgressListener;
import com.lormenia.zaodaifu.download.UploadProgressInterceptor;
import com.lormenia.zaodaifu.fragment.dialog.ConfirmDialogFragment;
import com.lormenia.zaodaifu.fragment.dialog.SelectPharmacyDialog;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.FileModel;
import com.lormenia.zaodaifu.model.OrderLinks;
import com.lormenia.zaodaifu.model.MedicineState;
import com.lormenia.zaodaifu.model.Pharmacy;
import com.lormenia.zaodaifu.ui.ImagePagerActivity;
import com.lormenia.zaodaifu.ui.order.OrderSuccessActivity;
import com.lormenia.zaodaifu.util.ImageHelper;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.ImageStatusLayout;
import com.garrenia.imagepicker.SelectImageActivity;
import com.garrenia.imagepicker.config.PickerConfig;


import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PaiFangActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.paifang_tip_tv)
    TextView mTipTv;
    @BindView(R.id.paifang_add_picture_iv)
    ImageView mAddPictureIv;
    @BindView(R.id.imageStatusLayout)
    ImageStatusLayout mImageStatusLayout;
    @BindView(R.id.paifang_pharmacy_tv)
    TextView mPharmacyTv;
    @BindView(R.id.paifang_consultation_fee_et)
    EditText mConsultationFeeEt;

    /**
     * Server URL of the uploaded image; it stays empty until an upload succeeds and is reset
     * whenever a new image is picked.
     */
    private String pictureUrl;
    /**
     * Set together with pharmacy by the pharmacy dialog; both must be non-null before submitting.
     */
    private MedicineState medicineState;
    private Pharmacy pharmacy;
    private String patientId;
    /**
     * Local paths from the picker; only the first is used, including when retrying a failed
     * upload.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * When true, a successful submit skips the success screen and only returns its result.
     */
    private boolean isFromChat = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.paifang);
        if (getIntent() != null) {
            isFromChat = getIntent().getBooleanExtra("isFromChat", false);
            patientId = getIntent().getStringExtra("patientId");
        }
    }

    @Override
    protected void initView() {
        // The two-argument fromHtml with FROM_HTML_MODE_LEGACY exists only from API 24, so older
        // devices use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mTipTv.setText(Html.fromHtml(getString(R.string.paifang_tip), Html.FROM_HTML_MODE_LEGACY));
        } else {
            mTipTv.setText(Html.fromHtml(getString(R.string.paifang_tip)));
        }
        mImageStatusLayout.setOnButtonClickListener(new ImageStatusLayout.OnButtonClickListener() {
            @Override
            public void onButtonClick(View view) {
                // The retry button re-uploads the first picked image and does nothing before an
                // image has been chosen.
                if (imagePaths.size() > 0) {
                    compressAndUpload(imagePaths.get(0));
                }
            }
        });

        // Caps the consultation fee at 1000 while the user types.
        mConsultationFeeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    // Non-empty input is parsed as an int; for example, typing 1001 exceeds 1000,
                    // so the toast shows and the last character is dropped, leaving 100.
                    if (Integer.valueOf(s.toString()) > 1000) {
                        ToastUtils.showShort("诊金不能超过1000元！");
                        // Setting the text fires this watcher again with the shorter value, which
                        // then passes the check.
                        mConsultationFeeEt.setText(s.subSequence(0, s.length() - 1));
                        // Puts the cursor back at the end of the shortened text.
                        mConsultationFeeEt.setSelection(mConsultationFeeEt.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick({R.id.paifang_add_picture_iv, R.id.paifang_pharmacy_tv, R.id.paifang_submit_bt, R.id.paifang_example_tv})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.paifang_add_picture_iv:// 导入压片图片/拍照
                // The picker allows one image and offers the camera; its callback replaces the
                // path list and starts the upload at once.
                SelectImageActivity.show(PaiFangActivity.this, new PickerConfig.Builder().setShowCamera(true).setSelectCount(1).setTitle("/ZaoDaiFu/images")
                        .setResultCallback(new PickerConfig.OnResultCallback() {
                            @Override
                            public void onResult(ArrayList<String> imagePaths) {
                                PaiFangActivity.this.imagePaths = imagePaths;
                                // Clearing the URL blocks submission until the new image's upload
                                // has returned a URL.
                                pictureUrl = "";
                                ImageHelper.load(PaiFangActivity.this, mAddPictureIv, imagePaths.get(0));
                                compressAndUpload(imagePaths.get(0));
                            }
                        }).build());
                break;
            case R.id.paifang_example_tv:// 图片示例
                ArrayList<Integer> imageUrls = new ArrayList<>();
                imageUrls.add(R.drawable.ic_example_4);
                Intent intent = new Intent(this, ImagePagerActivity.class);
                intent.putIntegerArrayListExtra("resList", imageUrls);
                startActivity(intent);
                break;
            case R.id.paifang_pharmacy_tv:// 选择药坊
                SelectPharmacyDialog pharmacyDialog = new SelectPharmacyDialog();
                pharmacyDialog.setOnPharmacySelectListener(new SelectPharmacyDialog.OnPharmacySelectListener() {
                    @Override
                    public void onPharmacySelected(MedicineState medicineState, Pharmacy pharmacy) {
                        PaiFangActivity.this.medicineState = medicineState;
                        PaiFangActivity.this.pharmacy = pharmacy;
                        // The label is the pharmacy name and the state name joined by a hyphen.
                        mPharmacyTv.setText(String.format(Locale.US, "%1$s-%2$s", pharmacy.getName(), medicineState.getName()));

                    }
                });
                pharmacyDialog.show(getSupportFragmentManager());
                break;
            case R.id.paifang_submit_bt:// 提交处方
                String consultationFee = mConsultationFeeEt.getText().toString();
                // Submission needs a pharmacy, a state, an uploaded image URL and a fee; any gap
                // shows a single prompt and stops.
                if (pharmacy == null || medicineState == null || TextUtils.isEmpty(pictureUrl) || TextUtils.isEmpty(consultationFee)) {
                    ToastUtils.showShort("请先完善处方信息！");
                    return;
                }
                String[] pictureUrls = {pictureUrl};
                // The one image URL is sent as a one-element array, along with fixed bonus and
                // is_allow_review_dosage strings.
                submitPrescription(patientId, pharmacy.getId(), pharmacy.getName(), medicineState.getName(), pictureUrls, "-1", consultationFee, "0");
                break;
        }

    }

    /**
     * Compresses the image file and uploads the compressed copy; a compression error uploads
     * nothing and shows the retry button.
     */
    private void compressAndUpload(String path) {
        File file = new File(path);
        Luban.with(this).load(file).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(File file) {
                uploadImage(path, file);
            }

            @Override
            public void onError(Throwable e) {
                mImageStatusLayout.showRedo();
            }
        }).launch();
    }


    /**
     * Uploads the file through a client whose interceptor reports byte progress to the status
     * layout; the URL arrives in onNext and is kept only while path is still the picked image, and
     * on completion the layout shows success once a URL is stored, else the redo button, as on error.
     */
    private void uploadImage(final String path, File file) {
        ProgressListener progressListener = new ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                // Progress is a whole percentage; for example, 512 of 2048 bytes gives 25.
                final int progress = (int) (bytesRead * 100 / contentLength);
                // The view is updated through runOnUiThread, so the listener can be called from
                // any thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mImageStatusLayout.setProgress(progress);
                    }
                });
            }
        };
        FileApiClient client = new FileApiClient(new UploadProgressInterceptor(progressListener));
        client.uploadFileFromActivity(this, file, new BaseObserver() {
            @Override
            public void onError(Throwable e) {
                mImageStatusLayout.showRedo();
            }

            @Override
            public void onNext(Object data) {
                handleUploadResponse((BaseModel<FileModel>) data);
            }

            public void handleUploadResponse(BaseModel<FileModel> baseModel) {
                if (baseModel == null) return;
                // Only a positive code for the image still picked stores the URL; otherwise
                // pictureUrl stays empty and submit keeps refusing.
                if (baseModel.getCode() > 0 && path.equals(imagePaths.get(0))) {
                    pictureUrl = baseModel.getData().getUrl();
                }
            }

            @Override
            public void onComplete() {
                // The success state is shown only when handleUploadResponse stored a URL; otherwise
                // the redo button lets the user upload again.
                if (TextUtils.isEmpty(pictureUrl)) {
                    mImageStatusLayout.showRedo();
                } else {
                    mImageStatusLayout.showSuccess();
                }
            }
        });
    }


    private void submitPrescription(String patientId, String pharmacyId, String pharmacyName, String medicineState, String[] pictureUrls, String bonus, String consultationFee, String isAllowReviewDosage) {
        PrescriptionService.placeDispensingOrder(this, patientId, pharmacyId, pharmacyName, medicineState, pictureUrls, bonus, consultationFee, isAllowReviewDosage, new BaseObserver(this, true) {
            @Override
            public void onNext(Object data) {
                handleSubmitResponse((BaseModel<OrderLinks>) data);
            }

            public void handleSubmitResponse(BaseModel<OrderLinks> baseModel) {
                if (baseModel == null) return;
                // The server message is shown for success and failure alike.
                ToastUtils.showShort(baseModel.getMsg());
                if (baseModel.getCode() > 0) {
                    // The success screen opens only when the activity was not launched from chat;
                    // either way, the result below is set.
                    if (!isFromChat) {
                        Intent intent = new Intent(PaiFangActivity.this, OrderSuccessActivity.class);
                        startActivity(intent);
                    }

                    // The caller gets the order link and the order id as extras together with
                    // RESULT_OK.
                    Intent intent2 = new Intent();
                    intent2.putExtra("url", baseModel.getData().getPaifang_url());
                    intent2.putExtra("order_id", baseModel.getData().getOrder_id());
                    setResult(Activity.RESULT_OK, intent2);

                    finish();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back always asks first, and only the positive button leaves the screen.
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
                // Calls the superclass method directly, because calling onBackPressed here would
                // show the dialog again.
                PaiFangActivity.super.onBackPressed();

            }
        });
        dialog.show(getSupportFragmentManager());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_paifang;
    }

}
