/*
 * Holds a page index and maps it to display text that observers receive whenever setIndex changes
 * it.
 */
package com.velmevio.coclayout.Activity.Buildbase.Buildings.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

class PageViewModel : ViewModel() {
    private val _index = MutableLiveData<Int>()

    fun setIndex(index: Int) {
        _index.value = index
    }

    /**
     * Emits nothing until setIndex is first called.
     */
    val text: LiveData<String> = Transformations.map(_index) {
        "Hello world from section: $it"

    }




}
