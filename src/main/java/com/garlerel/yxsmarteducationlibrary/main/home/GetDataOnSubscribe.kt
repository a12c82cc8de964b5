package com.garlerel.yxsmarteducationlibrary.main.home

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Notes when BgService's employee request starts: the next request asks for the changes since
 * then (GetDataObserver stores it once the answer is saved).
 */
object GetDataOnSubscribe : Consumer<Disposable> {

    @Volatile
    var requestTime: Long = 0L

    override fun accept(disposable: Disposable) {
        requestTime = System.currentTimeMillis()
    }
}
