/*
 * Turns the index passed to setIndex into a section greeting exposed as text. text emits nothing
 * before the first setIndex, and the mapping runs only while text is observed.
 */
package com.velmevio.coclayout.Activity.HomeBaseLayouts.HomebaseTownhall.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

class PageViewModel : ViewModel() {


    private val _index = MutableLiveData<Int>()
    val text: LiveData<String> = Transformations.map(_index) {
        "Hello world from section: $it"
    }

    fun setIndex(index: Int) {
        _index.value = index
    }
}
