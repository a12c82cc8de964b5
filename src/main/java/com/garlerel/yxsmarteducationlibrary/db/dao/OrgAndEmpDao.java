/*
 * Persists OrgAndEmp objects in ORG_AND_EMP: an autoincrement "_id", an ORGANIZATION_ID number and
 * an EMPLOYEE_CONTENT string. AbstractDao calls bindValues to write an entity into a prepared
 * statement and readEntity to rebuild one from a cursor. Both use the column order set by the
 * Properties ordinals and createTable, so a new column must take the same position in all of them.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.OrgAndEmp;

/**
 * DAO for table "ORG_AND_EMP".
 */
public class OrgAndEmpDao extends AbstractDao<OrgAndEmp, Long> {

    public static final String TABLENAME = "ORG_AND_EMP";

    /**
     * Properties of entity OrgAndEmp.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrganizationId = new Property(1, Long.class, "organizationId", false, "ORGANIZATION_ID");
        public final static Property EmployeeContent = new Property(2, String.class, "employeeContent", false, "EMPLOYEE_CONTENT");
    }

    public OrgAndEmpDao(DaoConfig config) {
        super(config);
    }

    public OrgAndEmpDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column besides "_id" carries a constraint. ORGANIZATION_ID is neither a foreign key
        // nor unique, so several rows may share one organization id, and NULLs are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"ORG_AND_EMP\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ORGANIZATION_ID\" INTEGER ," +
                "\"EMPLOYEE_CONTENT\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ORG_AND_EMP\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, OrgAndEmp entity) {
        // Bindings are cleared because the statement is reused between entities. A null
        // organizationId or employeeContent must reach SQLite as NULL, not as the previous
        // entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long organizationId = entity.getOrganizationId();
        if (organizationId != null) {
            stmt.bindLong(2, organizationId);
        }
        String employeeContent = entity.getEmployeeContent();
        if (employeeContent != null) {
            stmt.bindString(3, employeeContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public OrgAndEmp readEntity(Cursor cursor, int offset) {
        // Allocates a new entity and delegates to the filling overload, so both read paths decode
        // identically.
        OrgAndEmp entity = new OrgAndEmp();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, OrgAndEmp entity, int offset) {
        // offset + 1 and offset + 2 follow the Properties ordinals; reading by position means the
        // cursor must list columns in table order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrganizationId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEmployeeContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(OrgAndEmp entity, long rowId) {
        // The returned id also becomes the entity's key, so getKey returns it afterwards and
        // updates reach this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(OrgAndEmp entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
