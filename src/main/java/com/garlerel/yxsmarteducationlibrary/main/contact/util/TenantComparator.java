package com.garlerel.yxsmarteducationlibrary.main.contact.util;

import com.garlerel.application.YxOaApplication;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.DepartmentEntity;
import com.garlerel.yxteacher.jj.R;

import java.util.Comparator;

/**
 * 排序--部门在最前，群组在最后
 */

public class TenantComparator implements Comparator<DepartmentEntity> {

    /**
     * Ranks the department label first and the group label last. Direct and superior unit labels
     * come before any other name. This method never returns 0.
     */
    @Override
    public int compare(DepartmentEntity lhs, DepartmentEntity rhs) {
        if (lhs.getName().equals(getString(R.string.department))) {
            return -1;
        }
        if (lhs.getName().equals(getString(R.string.group))) {
            return 1;
        }
        if (rhs.getName().equals(getString(R.string.department))) {
            return 1;
        }
        if (rhs.getName().equals(getString(R.string.group))) {
            return -1;
        }
        // Reached only when neither side is the department or group label. A direct or superior
        // unit on the left sorts ahead.
        if (lhs.getName().equals(getString(R.string.direct_unit)) || lhs.getName().equals(getString(R.string.sup_unit))) {
            return -1;
        }
        // Any other pair puts the left entry after the right one.
        return 1;
    }

    /**
     * Labels are resolved through the application context, so names are compared against the
     * current app language.
     */
    private String getString(int stringId) {
        return YxOaApplication.getInstance().getString(stringId);
    }

}
