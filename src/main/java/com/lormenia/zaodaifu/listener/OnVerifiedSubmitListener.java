package com.lormenia.zaodaifu.listener;

import com.lormenia.zaodaifu.model.Certified;

/**
 * Verification step 2 hands the Certified with the practice data to its host, which shows the
 * next step.
 */
public interface OnVerifiedSubmitListener {
    void submit(Certified certified);
}
