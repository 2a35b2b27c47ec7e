package viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch as launchIn

/** Starts block in the view model's scope, on the main thread; it is cancelled with the view model. */
fun BaseViewModel.launch(block: suspend CoroutineScope.() -> Unit): Job = scope.launchIn(block = block)

/** The same as launch: the scope already runs on the main thread. */
fun BaseViewModel.launchUI(block: suspend CoroutineScope.() -> Unit): Job = launch(block)
