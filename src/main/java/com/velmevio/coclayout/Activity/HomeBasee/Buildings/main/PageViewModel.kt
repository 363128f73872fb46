/*
 * Holds a section index and derives display text from it. For example, setIndex(2) makes text emit
 * "Hello world from section: 2".
 */
package com.velmevio.coclayout.Activity.HomeBasee.Buildings.main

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
