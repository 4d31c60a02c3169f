/*
 * Orders items by their sort letters using plain string comparison, putting each "#" entry after
 * all the others and treating "#" entries as equal to one another.
 */
package com.mellevio.shop.utils.pinyin;

import com.mellevio.shop.server.bean.SortModel;

import java.util.Comparator;

/**
 * 按首字母排序：A 到 Z，"#"（非字母开头）排在最后
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 || other2) {
            return Boolean.compare(other1, other2);
        }
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
