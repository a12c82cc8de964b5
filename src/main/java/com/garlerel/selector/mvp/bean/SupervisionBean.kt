package com.garlerel.selector.mvp.bean

import android.text.TextUtils
import com.garlerel.yxsmarteducationlibrary.main.contact.util.CharacterParser

data class SupervisionBean(
        var supervisionName: String? = null,
        var headUuid: String? = null,
        var supervisionId: Long
) {
    // When unset, derived from the pinyin of the name; otherwise only its first character is returned
    var sortLetters: String = "#"
        get() {
            return if (TextUtils.isEmpty(field)) {
                val selling = CharacterParser.getInstance().getSelling(supervisionName)
                var firstChar = if (!TextUtils.isEmpty(selling)) {
                    selling.substring(0, 1).uppercase()
                } else {
                    "#"
                }
                // The derived value is stored back into the field, so later reads take the else
                // branch. A value that does not start with a letter is stored as "#".
                field = if (Regex("^[A-Z]*").matches(firstChar)) {
                    selling.uppercase()
                } else {
                    "#"
                }
                field
            } else {
                field[0].toString()
            }
        }

    var pinyin: String = "#"
        get() {
            // Unlike sortLetters, the derived value is not stored, so getSelling runs again on
            // every read while the field is empty.
            return if (TextUtils.isEmpty(field)) {
                val selling = CharacterParser.getInstance().getSelling(supervisionName)
                selling ?: "#"
            }else {
                 field.toString()
            }
        }
}
