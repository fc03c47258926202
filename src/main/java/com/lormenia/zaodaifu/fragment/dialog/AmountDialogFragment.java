/*
 * A bottom-anchored dialog for entering a total dose count and a daily dose count, prefilled from
 * the "amount" and "daily_amount" arguments. Confirm checks that both are filled and that daily
 * does not exceed total, then passes both as strings to the AmountListener and dismisses. The
 * close button only dismisses, and dismiss is overridden to hide the soft keyboard first.
 */
package com.lormenia.zaodaifu.fragment.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.util.KeyboardUtils;
import com.lormenia.zaodaifu.util.ToastUtils;
import com.lormenia.zaodaifu.widget.dialog.BaseDialogFragment;
import com.lormenia.zaodaifu.widget.dialog.ViewHolder;

public class AmountDialogFragment extends BaseDialogFragment {

    private String amount;
    private String dailyAmount;
    private AmountListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setShowBottom(true);
        setOutCancel(true);
        setAnimStyle(R.style.EnterExitAnimation);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_fragment_dosage;
    }

    @Override
    public void convertView(ViewHolder holder, BaseDialogFragment dialog) {
        holder.setOnClickListener(R.id.dialog_close_tv, new View.OnClickListener() {
            @Override public void onClick(View v) {
                AmountDialogFragment.this.dismiss();
            }
        });
        holder.setText(R.id.dialog_title_tv, "用量");
        final EditText amountEt = holder.getView(R.id.item_amount_et);
        final EditText dailyAmountEt = holder.getView(R.id.item_daily_amount_et);
        if (getArguments() != null) {
            amount = getArguments().getString("amount", "");
            dailyAmount = getArguments().getString("daily_amount", "");
            amountEt.setText(amount);
            // Places the cursor after the prefilled amount so typing continues the number.
            amountEt.setSelection(amountEt.getText().length());
            dailyAmountEt.setText(dailyAmount);
        }
        TextView menuTv = holder.getView(R.id.dialog_menu_tv);
        menuTv.setText("确定");
        menuTv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // With no listener, the confirm button does nothing and the dialog stays open.
                if (listener != null) {
                    String amount = amountEt.getText().toString();
                    String dailyAmount = dailyAmountEt.getText().toString();

                    if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(dailyAmount)) {
                        ToastUtils.showShort("剂数或每日剂数不能为空！");
                    } else {
                        // Integer.valueOf throws NumberFormatException on non-numeric or
                        // out-of-range text. For example, amount 3 with daily 5 is rejected, while
                        // 5 with 5 passes.
                        if (Integer.valueOf(amount) < Integer.valueOf(dailyAmount)) {
                            ToastUtils.showShort("每日剂数不能大于总剂数！");
                        } else {
                            listener.onDosageConfirmed(amount, dailyAmount);
                            AmountDialogFragment.this.dismiss();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void dismiss() {
        if (getView() != null) {
            // The guard covers a dismiss before the view exists or after it is gone. Focus is
            // looked up before super.dismiss tears the dialog down.
            KeyboardUtils.hideKeyboard(getView().findFocus());
        }
        super.dismiss();
    }

    public void setListener(AmountListener listener) {
        this.listener = listener;
    }

    public interface AmountListener {
        void onDosageConfirmed(String amount, String dailyAmount);
    }
}
