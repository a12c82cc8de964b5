/*
 * Maps Employee objects to rows of the EMPLOYEE table through greenDAO's AbstractDao, with the
 * entity's employeeId as the Long primary key. The 18 columns are laid out in the same order in
 * four places: the Properties ordinals, the CREATE TABLE column list, the bind indexes in
 * bindValues (ordinal + 1) and the cursor positions in readEntity (offset + ordinal). When
 * AbstractDao inserts or updates an entity it calls bindValues to fill the statement. When it
 * reads rows it calls readKey and readEntity, and after an insert it calls updateKeyAfterInsert to
 * store the new row id. Adding or reordering a column means changing all four places together.
 */
package com.garlerel.yxsmarteducationlibrary.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import com.garlerel.yxsmarteducationlibrary.db.entity.Employee;

/**
 * DAO for table "EMPLOYEE".
 */
public class EmployeeDao extends AbstractDao<Employee, Long> {

    /**
     * createTable and dropTable spell the table name out again as literals, so renaming the table
     * means changing those strings too.
     */
    public static final String TABLENAME = "EMPLOYEE";

    /**
     * Properties of entity Employee.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds the ordinal, Java type, field name, primary-key flag and column
         * name; ordinal 0 with the flag set makes EMPLOYEE_ID the key. The ordinal is the column's
         * position, so Email at ordinal 11 is bound at index 12 and read from cursor column offset
         * + 11.
         */
        public final static Property EmployeeId = new Property(0, Long.class, "employeeId", true, "EMPLOYEE_ID");
        public final static Property AccountId = new Property(1, Long.class, "accountId", false, "ACCOUNT_ID");
        public final static Property CloudId = new Property(2, String.class, "cloudId", false, "CLOUD_ID");
        public final static Property TenantId = new Property(3, Long.class, "tenantId", false, "TENANT_ID");
        public final static Property Name = new Property(4, String.class, "name", false, "NAME");
        public final static Property Py = new Property(5, String.class, "py", false, "PY");
        public final static Property PhotoId = new Property(6, String.class, "photoId", false, "PHOTO_ID");
        public final static Property Gender = new Property(7, Integer.class, "gender", false, "GENDER");
        public final static Property PositionNames = new Property(8, String.class, "positionNames", false, "POSITION_NAMES");
        public final static Property Mobile = new Property(9, String.class, "mobile", false, "MOBILE");
        public final static Property Telephone = new Property(10, String.class, "telephone", false, "TELEPHONE");
        public final static Property Email = new Property(11, String.class, "email", false, "EMAIL");
        public final static Property QQNum = new Property(12, String.class, "QQNum", false, "QQNUM");
        public final static Property OrganizationName = new Property(13, String.class, "organizationName", false, "ORGANIZATION_NAME");
        public final static Property CompanyName = new Property(14, String.class, "companyName", false, "COMPANY_NAME");
        public final static Property Classes = new Property(15, String.class, "classes", false, "CLASSES");
        public final static Property WorkPhone = new Property(16, String.class, "workPhone", false, "WORK_PHONE");
        public final static Property EmpCode = new Property(17, String.class, "empCode", false, "EMP_CODE");
    }

    public EmployeeDao(DaoConfig config) {
        super(config);
    }

    /**
     * Variant that also hands the owning DaoSession to AbstractDao.
     */
    public EmployeeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true this becomes CREATE TABLE IF NOT EXISTS, so calling it on an
        // existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // EMPLOYEE_ID is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite treats it as the
        // rowid: an insert with a null id gets an id picked by SQLite, and ids of deleted rows at
        // the top of the range can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"EMPLOYEE\" (" +
                "\"EMPLOYEE_ID\" INTEGER PRIMARY KEY ," +
                "\"ACCOUNT_ID\" INTEGER ," +
                "\"CLOUD_ID\" TEXT ," +
                "\"TENANT_ID\" INTEGER ," +
                "\"NAME\" TEXT ," +
                "\"PY\" TEXT ," +
                "\"PHOTO_ID\" TEXT ," +
                "\"GENDER\" INTEGER ," +
                "\"POSITION_NAMES\" TEXT ," +
                "\"MOBILE\" TEXT ," +
                "\"TELEPHONE\" TEXT ," +
                "\"EMAIL\" TEXT ," +
                "\"QQNUM\" TEXT ," +
                "\"ORGANIZATION_NAME\" TEXT ," +
                "\"COMPANY_NAME\" TEXT ," +
                "\"CLASSES\" TEXT ," +
                "\"WORK_PHONE\" TEXT ," +
                "\"EMP_CODE\" TEXT);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there throws an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMPLOYEE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Employee entity) {
        // Clearing first makes every field left null below go in as SQL NULL, rather than a value
        // still bound from an earlier entity on the same statement.
        stmt.clearBindings();
        // SQLite parameters start at 1, so each field binds at its ordinal plus one; a null
        // employeeId leaves the key unbound, and SQLite then assigns one on insert.
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindLong(1, employeeId);
        }
        Long accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindLong(2, accountId);
        }
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(3, cloudId);
        }
        Long tenantId = entity.getTenantId();
        if (tenantId != null) {
            stmt.bindLong(4, tenantId);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }
        String py = entity.getPy();
        if (py != null) {
            stmt.bindString(6, py);
        }
        String photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindString(7, photoId);
        }
        // gender is an Integer widened to long for bindLong; readEntity reads it back with getInt.
        Integer gender = entity.getGender();
        if (gender != null) {
            stmt.bindLong(8, gender);
        }
        String positionNames = entity.getPositionNames();
        if (positionNames != null) {
            stmt.bindString(9, positionNames);
        }
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(10, mobile);
        }
        String telephone = entity.getTelephone();
        if (telephone != null) {
            stmt.bindString(11, telephone);
        }
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(12, email);
        }
        String QQNum = entity.getQQNum();
        if (QQNum != null) {
            stmt.bindString(13, QQNum);
        }
        String organizationName = entity.getOrganizationName();
        if (organizationName != null) {
            stmt.bindString(14, organizationName);
        }
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(15, companyName);
        }
        String classes = entity.getClasses();
        if (classes != null) {
            stmt.bindString(16, classes);
        }
        String workPhone = entity.getWorkPhone();
        if (workPhone != null) {
            stmt.bindString(17, workPhone);
        }
        String empCode = entity.getEmpCode();
        if (empCode != null) {
            stmt.bindString(18, empCode);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0; a NULL column yields null here instead of relying on what
        // getLong returns for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Employee readEntity(Cursor cursor, int offset) {
        // Builds an empty Employee and fills it through the three-argument readEntity, so both
        // read paths share one column mapping.
        Employee entity = new Employee();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Employee entity, int offset) {
        // offset is the cursor column where this entity's fields begin, 0 for a plain query; with
        // offset 5, employeeId comes from column 5 and empCode from column 22. Each column is
        // checked with isNull so NULL stays null in the boxed fields.
        entity.setEmployeeId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccountId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCloudId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTenantId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPhotoId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setGender(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setPositionNames(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMobile(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTelephone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEmail(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setQQNum(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setOrganizationName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCompanyName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setClasses(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setWorkPhone(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setEmpCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
    }

    @Override
    protected Long updateKeyAfterInsert(Employee entity, long rowId) {
        // rowId is the id SQLite reports for the inserted row; because EMPLOYEE_ID is the rowid,
        // writing it back gives an entity inserted with a null id its actual key.
        entity.setEmployeeId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Employee entity) {
        // A null entity gives a null key instead of throwing.
        if (entity != null) {
            return entity.getEmployeeId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells AbstractDao that Employee objects can be changed in place, for example taking
        // their key in updateKeyAfterInsert.
        return true;
    }

}
