/*
 * Comparator for sorting PhoneBean lists into letter groups. A missing flag counts as "#", and "#"
 * sorts after every other flag. Other flags compare as plain strings, and equal flags fall back to
 * Chinese-locale collation of the names.
 */
package com.bellelia.ymgw.utils;

import com.bellelia.ymgw.bean.PhoneBean;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * Orders contacts by their group letter (flag): A to Z first, "#" last; within a letter by name.
 */
public class PinyinPhone implements Comparator<PhoneBean> {

    private final Collator collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(PhoneBean o1, PhoneBean o2) {
        String f1 = o1.flag == null ? "#" : o1.flag;
        String f2 = o2.flag == null ? "#" : o2.flag;
        if (!f1.equals(f2)) {
            if (f1.equals("#")) {
                return 1;
            }
            if (f2.equals("#")) {
                return -1;
            }
            return f1.compareTo(f2);
        }
        // A null name counts as empty, so it sorts first within its group.
        String n1 = o1.getName() == null ? "" : o1.getName();
        String n2 = o2.getName() == null ? "" : o2.getName();
        return collator.compare(n1, n2);
    }
}
