package com.garlerel.yxsmarteducationlibrary.main.mine.favo

/**
 * The taps on a favourite link row: the link itself, edit and delete.
 */
interface FavoriteClickListener {
    fun onContextClick(fb: FavoriteBean)

    fun onEditClick(fb: FavoriteBean, pos: Int)

    fun onDeleteClick(fb: FavoriteBean, pos: Int)
}
