package com.garlerel.yxsmarteducationlibrary.main.mine.entity;

/**
 * One school phase (学段) of SchoolDetailEntity.phaseList. The detail screen parses the list but
 * reads no member of it.
 */
public class SchoolPhaseEntity {
}
