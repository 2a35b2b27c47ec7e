/*
 * Forwards each string a flow emits into MeViewModel's helloText through postValue, which may be
 * called from any thread.
 */
package com.drarelia.module_me

import kotlinx.coroutines.flow.FlowCollector

class ChatCollector(private val model: MeViewModel) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        postText(value)
    }

    private suspend fun postText(text: String) {
        model.helloText.postValue(text)
    }
}
