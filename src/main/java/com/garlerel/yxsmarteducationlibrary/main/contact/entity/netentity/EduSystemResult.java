package com.garlerel.yxsmarteducationlibrary.main.contact.entity.netentity;

/**
 * A node of the education-system / charge organisation trees (inquireChargeOrganizationTreeTenant, inquireUnderChargeOrganizationTreeTenant, inquireOrganizationTreeByTenantIdTenant). Same shape as the own tree, so selected employees always carry an OwnTreeResult.
 */
public class EduSystemResult extends OwnTreeResult {
}
