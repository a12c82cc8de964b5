package com.garlerel.yxsmarteducationlibrary.main.mine.favo

/**
 * A favourite link of inquireFavoriteLinkListAccount. tenantFlag 0 marks the user's own link (it
 * can be edited); any other value a link set by the school.
 */
class FavoriteBean {
    var linkId: String? = null
    var linkName: String? = null
    var linkUrl: String = ""
    var tenantFlag: Int = 0
    var updateDate: String? = null
}
