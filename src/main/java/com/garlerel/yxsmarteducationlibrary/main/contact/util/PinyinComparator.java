/*
 * Sorts and filters rows for the contact list. compare groups rows by sort letter and puts "#"
 * last. Inside a group it compares spell, which is the stored py in lowercase or else the name
 * converted by CharacterParser. filterData uses the same spell, so a search matches the pinyin
 * that the sort uses.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.ContactEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Orders contact rows A–Z by their sort letter and then by pinyin; rows under "#" go last.
 */
public class PinyinComparator implements Comparator<ContactEntity> {

    @Override
    public int compare(ContactEntity o1, ContactEntity o2) {
        // A null sort letter counts as "#", so rows without a letter join the "#" group at the
        // end.
        String l1 = o1.getSortLetters() == null ? "#" : o1.getSortLetters();
        String l2 = o2.getSortLetters() == null ? "#" : o2.getSortLetters();
        if (!l1.equals(l2)) {
            if ("#".equals(l1)) {
                return 1;
            }
            if ("#".equals(l2)) {
                return -1;
            }
            return l1.compareTo(l2);
        }
        // Within one letter, py "Zhang" and "li" become "zhang" and "li", so the "li" row comes
        // first.
        return spell(o1).compareTo(spell(o2));
    }

    private static String spell(ContactEntity entity) {
        if (entity.getPy() != null && entity.getPy().length() > 0) {
            return entity.getPy().toLowerCase();
        }
        // When py is empty, the pinyin is built from the name. A null name gives "", which sorts
        // first in its group.
        return entity.getName() == null ? "" : CharacterParser.getInstance().getSelling(entity.getName());
    }

    /**
     * The rows whose name, pinyin, initials, position or phone number contain the text (case ignored).
     */
    public static List<ContactEntity> filterData(String filterStr, List<ContactEntity> list) {
        List<ContactEntity> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        // A null filter becomes "". Every name contains "", so every row is returned.
        String key = filterStr == null ? "" : filterStr.trim().toLowerCase();
        for (ContactEntity entity : list) {
            String name = entity.getName() == null ? "" : entity.getName();
            if (name.toLowerCase().contains(key)
                    || spell(entity).contains(key)
                    || CharacterParser.converterToFirstSpell(name).contains(key)
                    || (entity.getPosition() != null && entity.getPosition().toLowerCase().contains(key))
                    || (entity.getMobile() != null && entity.getMobile().contains(key))) {
                result.add(entity);
            }
        }
        return result;
    }
}
