package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

/**
 * A node of my groups tree (inquireMineGroupTreeListAccount): "l" root groups, "g" sub groups, "m" members. Same shape as the own tree; companyName is the member's unit.
 */
public class MyGroupResult extends OwnTreeResult {
}
