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
     * come before any other name. Entries of equal rank compare as 0.
     */
    @Override
    public int compare(DepartmentEntity lhs, DepartmentEntity rhs) {
        if (lhs.getName().equals(getString(R.string.department))) {
            return rhs.getName().equals(getString(R.string.department)) ? 0 : -1;
        }
        if (lhs.getName().equals(getString(R.string.group))) {
            return rhs.getName().equals(getString(R.string.group)) ? 0 : 1;
        }
        if (rhs.getName().equals(getString(R.string.department))) {
            return 1;
        }
        if (rhs.getName().equals(getString(R.string.group))) {
            return -1;
        }
        // Reached only when neither side is the department or group label. A direct or superior
        // unit sorts ahead of any other name.
        boolean lhsUnit = lhs.getName().equals(getString(R.string.direct_unit)) || lhs.getName().equals(getString(R.string.sup_unit));
        boolean rhsUnit = rhs.getName().equals(getString(R.string.direct_unit)) || rhs.getName().equals(getString(R.string.sup_unit));
        if (lhsUnit != rhsUnit) {
            return lhsUnit ? -1 : 1;
        }
        // Any other pair is of equal rank.
        return 0;
    }

    /**
     * Labels are resolved through the application context, so names are compared against the
     * current app language.
     */
    private String getString(int stringId) {
        return YxOaApplication.getInstance().getString(stringId);
    }

}
