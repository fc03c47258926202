package com.lormenia.zaodaifu.listener;

import com.lormenia.zaodaifu.model.Certified;

/**
 * Verification step 1 hands the filled Certified to its host, which shows the next step.
 */
public interface CertifiedListener {
    void onCertified(Certified certified);
}
