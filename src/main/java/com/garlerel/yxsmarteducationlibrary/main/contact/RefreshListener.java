package com.garlerel.yxsmarteducationlibrary.main.contact;

/**
 * Lets a school's staff list (FragmentContact) ask its host to reload that school's staff from the server.
 */
public interface RefreshListener {
    void refresh(String schoolId, FragmentContact fragmentContact);
}
