/*
 * Builds person rows from constructor fields or from tree nodes. sortLetters is kept in step with
 * py and name at construction and again in setName. Equality and hashing switch on employeeId:
 * rows with an employee compare by that id alone, and rows without one compare by tenant and name.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.entity;

import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.EduSystemResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.MyGroupResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity.OwnTreeResult;
import com.garlerel.yxsmarteducationlibrary.main.contact.util.CharacterParser;

import java.io.Serializable;

/**
 * One person row of the contact lists and selectors. sortLetters is the upper-case first letter of the
 * pinyin ("#" when it is no letter) and drives the A–Z side bar. Two entities are equal when they name
 * the same employee, so the shared selection lists can be matched across screens. A row made with
 * {@link #ContactEntity(long, String)} is a search-history entry (tenantId -1).
 */
public class ContactEntity implements Serializable {
    private long employeeId;
    private String headImgUrl;
    private String name;
    private String position;
    private long accountId;
    private String mobile;
    private String telephone;
    private String py;
    private int gender;
    private long tenantId;
    private String sortLetters;
    private String decorateName;
    private boolean isSelector;
    /**
     * The tree node the row was made from (OwnTreeResult, ZoneResult, UnitResult ...), or null.
     */
    private Object object;

    public ContactEntity() {
    }

    /**
     * Leaves employeeId at 0, so equality falls back to tenantId and name. Because py is null,
     * sortLetters comes from the name alone.
     */
    public ContactEntity(long tenantId, String name) {
        this.tenantId = tenantId;
        this.name = name;
        this.sortLetters = sortLettersOf(null, name);
    }

    /**
     * sortLetters comes from py, or from the name when py is null or blank.
     */
    public ContactEntity(long employeeId, String headImgUrl, String name, String position, long accountId,
                         String mobile, String telephone, String py, int gender) {
        this.employeeId = employeeId;
        this.headImgUrl = headImgUrl;
        this.name = name;
        this.position = position;
        this.accountId = accountId;
        this.mobile = mobile;
        this.telephone = telephone;
        this.py = py;
        this.gender = gender;
        this.sortLetters = sortLettersOf(py, name);
    }

    /**
     * Same as the int form, for sources that send the gender as text ("1", "2"); anything else counts as 0.
     */
    public ContactEntity(long employeeId, String headImgUrl, String name, String position, long accountId,
                         String mobile, String telephone, String py, String gender) {
        this(employeeId, headImgUrl, name, position, accountId, mobile, telephone, py, parseGender(gender));
    }

    /**
     * Tree rows carry no mobile, telephone or py, and their gender is 0, so sortLetters is taken
     * from the name; headImgUrl receives whatever getPhotoId returns. tenantId is written after
     * the constructor because no constructor overload takes both it and the employee fields.
     */
    public static ContactEntity parseContactEntity(OwnTreeResult result) {
        ContactEntity entity = new ContactEntity(result.getEmployeeId(), result.getPhotoId(), result.getName(),
                result.getPositionName(), result.getAccountId(), null, null, null, 0);
        entity.tenantId = result.getTenantId();
        entity.object = result;
        return entity;
    }

    public static ContactEntity parseContactEntity(EduSystemResult result) {
        return parseContactEntity((OwnTreeResult) result);
    }

    public static ContactEntity parseContactEntity(MyGroupResult result) {
        return parseContactEntity((OwnTreeResult) result);
    }

    /**
     * Trims, then parses, so " 2 " gives 2. Any integer text is taken as it is, so "7" gives 7 and
     * "-1" gives -1, while null or non-numeric text such as "x" gives 0.
     */
    static int parseGender(String gender) {
        if (gender == null) {
            return 0;
        }
        try {
            return Integer.parseInt(gender.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Prefers py and falls back to the pinyin of name only when py is null or blank. Example: py "
     * zhang" trims to "zhang" and gives "Z"; py "3abc" gives "3", which fails the [A-Z] test and
     * so becomes "#"; py and name both null give "" and therefore "#".
     */
    static String sortLettersOf(String py, String name) {
        String spell = py;
        if (spell == null || spell.trim().isEmpty()) {
            spell = name == null ? "" : CharacterParser.getInstance().getSelling(name);
        }
        spell = spell.trim();
        if (spell.isEmpty()) {
            return "#";
        }
        String first = spell.substring(0, 1).toUpperCase();
        return first.matches("[A-Z]") ? first : "#";
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Recomputes with the current py, so a row that has a non-blank py keeps the letter taken
        // from py whatever the new name is.
        this.name = name;
        this.sortLetters = sortLettersOf(py, name);
    }

    public String getPosition() {
        return position;
    }

    public long getAccountId() {
        return accountId;
    }

    public String getMobile() {
        return mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getPy() {
        return py;
    }

    public int getGender() {
        return gender;
    }

    public long getTenantId() {
        return tenantId;
    }

    /**
     * Like setName, on a row with employeeId 0 this changes equals and hashCode, so set it before
     * the row goes into a hash set or map.
     */
    public void setTenantId(long tenantId) {
        this.tenantId = tenantId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public String getDecorateName() {
        return decorateName;
    }

    public void setDecorateName(String decorateName) {
        this.decorateName = decorateName;
    }

    public boolean isSelector() {
        return isSelector;
    }

    public void setIsSelector(boolean isSelector) {
        this.isSelector = isSelector;
    }

    /**
     * Writes the same field as setIsSelector.
     */
    public void setSelector(boolean selector) {
        this.isSelector = selector;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        ContactEntity that = (ContactEntity) o;
        // Differing employee ids decide at once, so a history row (id 0) never equals an employee
        // row.
        if (employeeId != that.employeeId) {
            return false;
        }
        // History rows and other rows without an employee are told apart by tenant and name.
        if (employeeId == 0) {
            return tenantId == that.tenantId && (name == null ? that.name == null : name.equals(that.name));
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: it hashes by tenant and name when employeeId is 0, and otherwise by the
        // id alone. Example: tenantId -1 folds to (int) 0xFFFFFFFF00000000, which is 0, so a
        // history row hashes to its name's hash code.
        if (employeeId == 0) {
            return (int) (tenantId ^ (tenantId >>> 32)) * 31 + (name == null ? 0 : name.hashCode());
        }
        return (int) (employeeId ^ (employeeId >>> 32));
    }
}
