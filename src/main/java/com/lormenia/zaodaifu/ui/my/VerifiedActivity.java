/*
 * Runs a three-step verification form, holding a VerifiedFragment, a Verified2Fragment and a
 * Verified3Fragment in one container and showing one at a time. The fragments share one Certified
 * object, which is loaded as a per-user draft from Prefs when the view is set up and written back
 * as JSON in onDestroy. stepIndex tracks the visible step so Back returns to the previous step
 * before leaving the screen.
 */
package com.lormenia.zaodaifu.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import com.lormenia.zaodaifu.R;
import com.lormenia.zaodaifu.base.BaseActivity;
import com.lormenia.zaodaifu.listener.CertifiedListener;
import com.lormenia.zaodaifu.listener.OnVerifiedSubmitListener;
import com.lormenia.zaodaifu.fragment.Verified2Fragment;
import com.lormenia.zaodaifu.fragment.Verified3Fragment;
import com.lormenia.zaodaifu.fragment.VerifiedFragment;
import com.lormenia.zaodaifu.model.Certified;
import com.lormenia.zaodaifu.model.User;
import com.lormenia.zaodaifu.ui.HomeActivity;
import com.lormenia.zaodaifu.util.JsonUtils;
import com.lormenia.zaodaifu.util.Prefs;
import com.lormenia.zaodaifu.util.UserSession;
import com.google.gson.Gson;

public class VerifiedActivity extends BaseActivity {
    private User user;
    private VerifiedFragment verifiedFragment;
    private Verified2Fragment verified2Fragment;
    private Verified3Fragment verified3Fragment;
    private Certified certified;

    
    /**
     * Read from the launching intent. When true, leaving from the first step opens HomeActivity
     * first.
     */
    private boolean isOtherFrom = false;
    
    /**
     * Zero while the first fragment shows, one after onCertified switches to the second, two after
     * submit switches to the third.
     */
    private int stepIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_verified;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView builds the steps anew and fills them from the draft, so the fragment manager
        // restores none of its own; a recreated screen starts again at the first step.
        super.onCreate(null);

        isOtherFrom = getIntent().getBooleanExtra("isOtherFrom", false);

    }

    @Override
    protected void initView() {
        
        // The user must be read before loadCertified, because the draft key is built from the
        // user's id.
        user = UserSession.getUser();

        certified = loadCertified();
        if (certified == null) {
            certified = new Certified();
        }
        
        verifiedFragment = new VerifiedFragment();

        verified2Fragment = new Verified2Fragment();

        verified3Fragment = new Verified3Fragment();

        // All fragments get the same instance, so edits made in any one end up in the saved
        // draft.
        verifiedFragment.setCertified(certified);
        verified2Fragment.setCertified(certified);
        verified3Fragment.setCertified(certified);

        verifiedFragment.setListener(new CertifiedListener() {
            @Override
            public void onCertified(Certified certified) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(verifiedFragment)
                        .show(verified2Fragment).commit();
                
                stepIndex++;
            }
        });

        verified2Fragment.setListener(new OnVerifiedSubmitListener() {
            @Override
            public void submit(Certified certified) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(verified2Fragment)
                        .show(verified3Fragment).commit();

                stepIndex++;
            }
        });

        // The fragments are added once and toggled by hide and show, so each keeps its state when
        // the user goes back and forth.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.certified_fl, verifiedFragment)
                .add(R.id.certified_fl, verified2Fragment)
                .add(R.id.certified_fl, verified3Fragment)
                .hide(verified2Fragment)
                .hide(verified3Fragment)
                .show(verifiedFragment)
                .commit();
        
    }

    @Override
    public void onBackPressed() {

        // At a later step this shows the previous fragment again instead of closing the screen.
        if (stepIndex > 0) {
            if (stepIndex == 1) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(verified2Fragment)
                        .show(verifiedFragment)
                        .commit();
            } else if (stepIndex == 2) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.hide(verified3Fragment)
                        .show(verified2Fragment)
                        .commit();
            }

            stepIndex--;
        } else {
            if (isOtherFrom) {
                startActivity(new Intent(this, HomeActivity.class));
            }
            super.onBackPressed();
        }
        
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Saves the draft on every destroy, whether the user finishes or backs out.
        saveCertified();
    }

    // 保存当前用户的认证资料草稿
    public void saveCertified() {

        // Keyed as "certified_" plus the user id, so each account keeps its own draft.
        Prefs.putString("certified_" + user.getId(), new Gson().toJson(certified));
    }

    /**
     * May return null when no draft is stored, which initView handles by creating a new Certified.
     */
    public Certified loadCertified() {
        return JsonUtils.fromJson(Prefs.getString("certified_" + user.getId(), ""), Certified.class);
    }

    /**
     * Removes the same per-user key that saveCertified writes.
     */
    public void clearCertified() {
        Prefs.remove("certified_" + user.getId());
    }
}
