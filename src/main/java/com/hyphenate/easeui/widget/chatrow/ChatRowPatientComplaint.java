/*
 * Chat row that shows a patient's intake details carried as JSON in the message's ext_info
 * attribute. onSetUpView parses that JSON into a PatientComplaint and fills the text fields. It
 * then rebuilds a horizontal strip of 60dp thumbnails loaded with Glide. Tapping a thumbnail opens
 * EaseShowBigImageActivity with the message id and that image's URL. Message status is ignored,
 * since onViewUpdate is empty.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.PatientComplaint;
import com.hyphenate.easeui.ui.EaseShowBigImageActivity;
import com.lormenia.zaodaifu.util.JsonUtils;

import java.util.Locale;

public class ChatRowPatientComplaint extends EaseChatRow {

    private TextView mNameTv;
    private LinearLayout mImagesLl;
    private TextView mBaseInfoTv;
    private TextView mHeightTv;
    private TextView mWeightTv;
    private TextView mPastTv;
    private TextView mDiagnosisTv;
    private TextView mAllergyHistoryTv;
    private Context mContext;
    private TextView mImagesTipTv;

    public ChatRowPatientComplaint(Context context, EMMessage message, int position,
                                   BaseAdapter adapter) {
        super(context, message, position, adapter);
        // Kept for creating thumbnail views, converting dp sizes and loading images with Glide.
        mContext = context;
    }

    @Override
    protected void onInflateView() {
        // Both directions inflate the same layout.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ? R.layout.ease_row_patient_complaint
                : R.layout.ease_row_patient_complaint, this);
    }

    @Override
    protected void onFindViewById() {
        mNameTv = (TextView) findViewById(R.id.patient_complaint_name_tv);
        mBaseInfoTv = (TextView) findViewById(R.id.patient_complaint_base_tv);
        mHeightTv = (TextView) findViewById(R.id.patient_complaint_height_tv);
        mWeightTv = (TextView) findViewById(R.id.patient_complaint_weight_tv);
        mAllergyHistoryTv = (TextView) findViewById(R.id.patient_complaint_allergy_history_tv);
        mPastTv = (TextView) findViewById(R.id.patient_complaint_past_tv);
        mDiagnosisTv = (TextView) findViewById(R.id.patient_complaint_diagnosis_tv);
        mImagesLl = (LinearLayout) findViewById(R.id.patient_complaint_images_ll);
        mImagesTipTv = (TextView) findViewById(R.id.patient_complaint_images_tip_tv);

    }

    /**
     * Left empty, so send status never changes this row's appearance.
     */
    @Override
    protected void onViewUpdate(EMMessage msg) {

    }

    @Override
    protected void onSetUpView() {
        // A missing ext_info attribute is passed in as an empty string; what the parser returns
        // for it decides whether the next check exits.
        final PatientComplaint patientComplaint = JsonUtils.fromJson(
                message.getStringAttribute("ext_info", ""), PatientComplaint.class);
        if (patientComplaint == null) {
            // Returning early leaves every view with whatever it showed before.
            return;
        }
        mNameTv.setText(patientComplaint.getName());
        // Joins the three values with middle dots; for example "F", 30 and "X" give "F·30·X". A
        // null value prints as "null".
        mBaseInfoTv.setText(String.format(Locale.US, "%s·%s·%s", patientComplaint.getGender(),
                patientComplaint.getAge(), patientComplaint.getAddress()));
        // Appends units to the raw values; a height of "170" shows as "170cm".
        mHeightTv.setText(String.format(Locale.US, "%scm", patientComplaint.getHeight()));
        mWeightTv.setText(String.format(Locale.US, "%skg", patientComplaint.getWeight()));
        mAllergyHistoryTv.setText(patientComplaint.getAllergy_history());
        mPastTv.setText(patientComplaint.getAnamnesis());
        mDiagnosisTv.setText(patientComplaint.getDiagnosis());

        // Clears thumbnails from an earlier setup so repeated binding does not duplicate images.
        mImagesLl.removeAllViews();
        // Null list hides the tip; an empty list shows it; with images it is hidden.
        if (patientComplaint.getAttachment() != null) {
            if (patientComplaint.getAttachment().size() > 0) {
                mImagesTipTv.setVisibility(GONE);
                for (int i = 0; i < patientComplaint.getAttachment().size(); i++) {
                    ImageView imageView = new ImageView(mContext);
                    // Each thumbnail is a 60dp square with a 10dp right gap. At density 3.0 that
                    // is 180 by 180 pixels with a 30-pixel margin.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px(mContext,
                            60), dp2px(mContext, 60));
                    layoutParams.setMargins(0, 0, dp2px(mContext, 10), 0);
                    imageView.setLayoutParams(layoutParams);
                    Glide.with(mContext).load(patientComplaint.getAttachment().get(i)).into(imageView);
                    // The position is stored on the view so the click handler knows which URL to
                    // open.
                    imageView.setTag(R.id.image_index, i);
                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag holds a boxed Integer, so the cast unboxes it back to the
                            // list index.
                            int index = (int) v.getTag(R.id.image_index);
                            Intent intent = new Intent(getContext(), EaseShowBigImageActivity.class);
                            intent.putExtra("messageId", message.getMsgId());
                            // The URL is read from the list at click time using the stored index.
                            intent.putExtra("url", patientComplaint.getAttachment().get(index));
                            getContext().startActivity(intent);
                        }
                    });
                    mImagesLl.addView(imageView);
                }
            } else {
                mImagesTipTv.setVisibility(VISIBLE);
            }
        }else {
            mImagesTipTv.setVisibility(GONE);
        }
    }

    /**
     * Converts dp to pixels and rounds by adding 0.5 before truncating. 60dp at density 1.5 gives
     * 90.5, which becomes 90. 10dp at density 2.625 gives 26.75, which becomes 26.
     */
    public static int dp2px(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }
}
