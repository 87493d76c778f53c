/*
 * View model built with a YenRepository that keeps two private LiveData holders, one for a
 * nullable millisecond time and one for an untyped result.
 */
package com.belsanix.locostudio.ui.stream

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.YenRepository

class HowToEarnInfoViewModel(
    val yenRepositoryContract: YenRepository
) : ViewModel() {

    private val lastCallTimeMillis = MutableLiveData<Long?>()

    private val myVersionResult = MutableLiveData<Any?>()
}
