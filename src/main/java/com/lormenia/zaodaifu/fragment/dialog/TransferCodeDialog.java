/*
 * Shows a dialog asking for a six-digit SMS code to confirm a cash transfer of the "amount"
 * argument. On opening it sends a "withdrawal" SMS to the signed-in user's mobile. A successful
 * send starts a 60-second countdown that disables the resend label. A hidden EditText takes the
 * keystrokes, and its text is mirrored into six cells of an InputNumberView. Reaching six digits
 * submits the withdrawal. Success closes the dialog and opens TransferCashSuccessActivity; failure
 * clears the code. Hiding the keyboard also closes the dialog.
 */
package com.lormenia.zaodaifu.fragment.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.api.UserApi;
import com.lormenia.zaodaifu.callback.BaseObserver;
import com.lormenia.zaodaifu.model.BaseModel;
import com.lormenia.zaodaifu.model.Item;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.ui.my.TransferCashSuccessActivity;
import com.lormenia.zaodaifu.util.KeyboardUtils;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.util.UserSession;
import com.lormenia.zaodaifu.widget.InputNumberView;
import com.lormenia.zaodaifu.widget.dialog.BaseDialogFragment;
import com.lormenia.zaodaifu.widget.dialog.ViewHolder;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 转出验证码 Dialog Fragment
 */

public class TransferCodeDialog extends BaseDialogFragment {
    /**
     * Six placeholder cells, one per code digit; they are filled in convertView and redrawn from the
     * hidden EditText's text.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * Holds the real code text; the cells in items only display it.
     */
    private EditText inputEt;
    /**
     * Passed unchanged both to the withdraw call and, on success, to the success screen.
     */
    private String amount;
    /**
     * Created in convertView but started only once an SMS send succeeds. onDestroy cancels it so
     * it stops updating the label.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setMargin(40);
        setOutCancel(false);
        if (getArguments() != null) {
            amount = getArguments().getString("amount");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_input_captcha;
    }

    @Override
    public void convertView(final ViewHolder holder, BaseDialogFragment dialog) {
        holder.setOnClickListener(R.id.dialog_close_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final InputNumberView inputNumberView = holder.getView(R.id.inputNumberView);

        // Six cells, matching the six-character limit enforced in onTextChanged.
        for (int i = 0; i < 6; i++) {
            Item item = new Item();
            items.add(item);
        }
        inputNumberView.setItems(items);
        inputEt = holder.getView(R.id.dialog_input_et);

        inputEt.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Extra characters are cut rather than rejected. Pasting "1234567" sets "123456",
                // which fires this watcher again with length 6. That second pass fills the cells
                // and submits.
                if(s.length() > 6){
                    inputEt.setText(s.subSequence(0,6));
                    // setText moves the cursor to the start, so it is put back at the end for
                    // further typing.
                    inputEt.setSelection(inputEt.length());
                }else{
                    String code = s.toString();
                    // Each cell gets the character at its index and is marked selected, and cells
                    // past the text length are blanked. With "12" the first two show 1 and 2 and
                    // the other four are empty.
                    for (int i = 0; i < items.size(); i++) {
                        if (i < code.length()) {
                            items.get(i).setTitle(code.substring(i, i + 1));
                            items.get(i).setSelected(true);
                        } else {
                            items.get(i).setTitle("");
                            items.get(i).setSelected(false);
                        }
                    }
                    inputNumberView.setItems(items);
                    // A request is sent every time the text becomes six characters long, including
                    // after it was cleared and retyped.
                    if(s.length() == 6){
                        submitWithdrawal(amount,s.toString());
                    }
                }
            }

            public void afterTextChanged(Editable s) {
            }
        });
        inputEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (getDialog().getWindow() == null) {
                        return;
                    }
                    // Keeps the soft keyboard showing while the field is focused, because the
                    // field is the only way to enter digits.
                    getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        // Focusing the field on creation triggers the listener above, so the keyboard opens
        // straight away.
        inputEt.requestFocus();
        KeyboardUtils.observeKeyboard(getActivity(), new KeyboardUtils.KeyboardListener() {
            @Override
            public void onKeyboardShown() {

            }

            @Override
            public void onKeyboardHeightChanged(int height) {

            }

            @Override
            public void onKeyboardHidden() {
                // The keyboard is the only input path, so hiding it is treated as leaving the
                // dialog.
                dismiss();
            }
        });
        final TextView verificationCodeView = holder.getView(R.id.dialog_get_verification_code_tv);
        initCountDown(verificationCodeView);

        final User user = UserSession.getUser();
        TextView mobileTextView = holder.getView(R.id.dialog_text_tv);
        // Masks the middle four of eleven digits. For example, "12345678901" becomes
        // "123****8901". Text without such a run is shown unchanged.
        String mobile = user.getMobile().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
        mobileTextView.setText(String.format(Locale.US, "已发送验证码到%s", mobile));

        verificationCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVerificationCode(user.getMobile(), "withdrawal");
            }
        });
        // Sends the first code as soon as the dialog is built; the label's click sends it again.
        sendVerificationCode(user.getMobile(), "withdrawal");
    }

    private void initCountDown(final TextView textView) {
        // Runs for 60,000 ms with a tick every 1,000 ms. While it runs the label is disabled, so
        // taps do not resend.
        countDownTimer = new android.os.CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (textView != null) {
                    textView.setEnabled(false);
                    textView.setTextColor(Color.parseColor("#FF8F8F92"));
                    // Integer division rounds down, so 59,950 ms left shows "59s后重新发送".
                    textView.setText(String.format(Locale.US, "%ds后重新发送", millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                if (textView != null) {
                    textView.setEnabled(true);
                    textView.setTextColor(Color.parseColor("#FF4387E8"));
                    textView.setText("重新发送");
                }
            }
        };
    }

    @Override
    public void dismiss() {
        // The focused view is read before super.dismiss tears the view down, so the keyboard is
        // hidden while the field still exists.
        if (getView() != null) {
            KeyboardUtils.hideKeyboard(getView().findFocus());
        }
        super.dismiss();
    }

    private void sendVerificationCode(String mobile, String type) {
        UserApi.sendSms((RxAppCompatActivity) getActivity(), mobile, type, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseModel) o);
            }

            public void handleResponse(BaseModel baseModel) {
                if (baseModel != null) {
                    // The countdown starts only when the code is above zero. The server message is
                    // toasted in both cases.
                    if (baseModel.getCode() > 0) {
                        countDownTimer.start();
                    }
                    ToastUtils.showShort(baseModel.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void submitWithdrawal(final String withdrawAmount, String code) {
        UserApi.withdraw((RxAppCompatActivity) getActivity(), withdrawAmount, code, new BaseObserver() {
            @Override
            public void onNext(Object o) {
                handleResponse((BaseModel) o);
            }

            public void handleResponse(BaseModel baseModel) {
                if (baseModel != null) {
                    // On success the dialog closes first, then the success screen is started with
                    // the amount.
                    if (baseModel.getCode() > 0) {
                        dismiss();
                        Intent intent = new Intent(getActivity(), TransferCashSuccessActivity.class);
                        intent.putExtra("amount",withdrawAmount);
                        startActivity(intent);
                    } else {
                        // Clearing the text runs the watcher with an empty string, which blanks
                        // all six cells for a fresh attempt.
                        inputEt.setText("");
                    }
                    ToastUtils.showShort(baseModel.getMsg());
                }
            }
        });
    }
}
