package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import com.garlerel.yxsmarteducationlibrary.main.contact.Student;

import java.util.Comparator;

/**
 * Orders students by the pinyin of their names (filled in before sorting).
 */
public class StudentComparator implements Comparator<Student> {
    @Override
    public int compare(Student o1, Student o2) {
        String p1 = o1.getPy() == null ? "" : o1.getPy();
        String p2 = o2.getPy() == null ? "" : o2.getPy();
        return p1.compareTo(p2);
    }
}
