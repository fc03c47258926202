/*
 * Gives each patient an uppercase A–Z index tag taken from the pinyin of the first character of
 * the name, or "#" when the name is empty or that letter is outside A–Z. It then sorts the list by
 * tag, with letters in ascending order and "#" last. buildIndexString reads those tags, so call it
 * on the list after sortByIndexTag. It then yields the distinct tags in list order.
 */
package com.lormenia.zaodaifu.widget.contact;

import android.text.TextUtils;

import com.lormenia.zaodaifu.model.Patient;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ContactIndexUtils {
    /**
     * 按拼音排序
     *
     * @param data
     */
    public static void sortByIndexTag(List<Patient> data) {
        // A null or empty list is left as is.
        if (data == null || data.size() == 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            Patient patient = data.get(i);
            if (!TextUtils.isEmpty(patient.getName())) {
                // Only the first character counts. For example, a name whose first character's
                // pinyin starts with z is tagged "Z".
                char first = patient.getName().substring(0, 1).toCharArray()[0];
                String tag = com.github.promeg.pinyinhelper.Pinyin.toPinyin(first).substring(0, 1).toUpperCase();
                // Digits, symbols and any other first letter outside A–Z fall into the "#" group.
                if (tag.matches("[A-Z]")) {
                    patient.setIndexTag(tag);
                } else {
                    patient.setIndexTag("#");
                }
            } else {
                patient.setIndexTag("#");
            }
        }
        Collections.sort(data, new Comparator<Patient>() {
            @Override
            public int compare(Patient o1, Patient o2) {
                return compareByIndexTag(o1, o2);
            }

            // Two "#" tags compare equal, and "#" sorts after every letter. Single uppercase
            // letters compare alphabetically. Collections.sort is stable, so patients with the
            // same tag keep their input order.
            public int compareByIndexTag(Patient o1, Patient o2) {
                if ("#".equals(o1.getIndexTag()) && "#".equals(o2.getIndexTag())) {
                    return 0;
                } else if ("#".equals(o1.getIndexTag())) {
                    return 1;
                } else if ("#".equals(o2.getIndexTag())) {
                    return -1;
                }
                return o1.getIndexTag().compareTo(o2.getIndexTag());
            }
        });
    }

    /**
     * 按出现顺序拼接数据中不重复的索引标签
     *
     * @param data
     * @return
     */
    public static String buildIndexString(List<Patient> data) {
        StringBuilder indexStr = new StringBuilder();
        // Each tag is one character, so the contains check is enough to skip repeats. For example,
        // sorted tags A, A, C, # give "AC#".
        for (int i=0;i<data.size();i++){
            if (!indexStr.toString().contains(data.get(i).getIndexTag())){
                indexStr.append(data.get(i).getIndexTag());
            }
        }
        return indexStr.toString();

    }
}
