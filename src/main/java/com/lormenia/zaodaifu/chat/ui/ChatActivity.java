package com.lormenia.zaodaifu.chat.ui;

import android.text.TextUtils;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.ImService;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.chat.conversation.ChatFragment;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.Patient;

/**
 * The chat with one patient. Extras: "userId" (the patient's IM user name), "chatType" (optional)
 * and "patientId" (optional, "0" for none). Hosts ChatFragment with these extras as its
 * arguments, then loads the patient behind the IM name and gives it to the fragment (title and
 * the patient the chat menu prescribes for).
 */
public class ChatActivity extends BaseActivity {

    private ChatFragment chatFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        chatFragment = new ChatFragment();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    @Override
    protected void initData() {
        final String patientId = getIntent().getStringExtra("patientId");
        ImService.getPatient(this, getIntent().getStringExtra("userId"), new BaseObserver<BaseModel<Patient>>() {
            @Override
            public void onNext(BaseModel<Patient> model) {
                if (model.getCode() > 0 && model.getData() != null) {
                    Patient patient = model.getData();
                    // the patient the starter chose wins over the one of the latest message
                    if (!TextUtils.isEmpty(patientId) && !"0".equals(patientId)) {
                        patient.setPatient_id(patientId);
                    }
                    chatFragment.setPatient(patient);
                    chatFragment.setToolbarTitle(patient.getName(),
                            TextUtils.isEmpty(patient.getTreatment_times()) ? "0" : patient.getTreatment_times());
                }
            }
        });
    }
}
