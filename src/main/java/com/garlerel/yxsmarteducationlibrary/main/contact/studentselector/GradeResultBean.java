/*
 * Holds the class answer as a tree: one GradeResultBean has a list of grades, and each grade has a
 * list of classes. There are no setters or constructors, so the fields are filled from outside the
 * class's code. A list stays null when the answer leaves it out.
 */
package com.garlerel.yxsmarteducationlibrary.main.contact.studentselector;

import java.util.List;

/**
 * The classes of the current user (inquireClassListByCurrentUserAccount): grades with their classes, and
 * whether the user may notify the whole school (schoolNoticePermission 1).
 */
public class GradeResultBean {
    private int schoolNoticePermission;
    private List<GradeClassDtoListBean> gradeClassDtoList;

    public int getSchoolNoticePermission() {
        return schoolNoticePermission;
    }

    public List<GradeClassDtoListBean> getGradeClassDtoList() {
        return gradeClassDtoList;
    }

    /**
     * One grade: its display name, an int gradeEnum, classNumber as sent, and its classes in
     * classBaseDtoList.
     */
    public static class GradeClassDtoListBean {
        private String gradeName;
        private int gradeEnum;
        private int classNumber;
        private List<ClassBaseDtoListBean> classBaseDtoList;

        public String getGradeName() {
            return gradeName;
        }

        public int getGradeEnum() {
            return gradeEnum;
        }

        public int getClassNumber() {
            return classNumber;
        }

        public List<ClassBaseDtoListBean> getClassBaseDtoList() {
            return classBaseDtoList;
        }

        public static class ClassBaseDtoListBean {
            private String classId;
            private String className;
            /**
             * classTypeEnum is kept as a String, while gradeEnum is an int.
             */
            private String classTypeEnum;

            public String getClassId() {
                return classId;
            }

            public String getClassName() {
                return className;
            }

            public String getClassTypeEnum() {
                return classTypeEnum;
            }
        }
    }
}
