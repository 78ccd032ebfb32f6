/*
 * Sealed main-dispatcher base that also implements Delay for timed resumes.
 */
package dispatch2

import kotlinx.coroutines.Delay
import kotlinx.coroutines.MainCoroutineDispatcher

sealed class DelayableDispatcher : MainCoroutineDispatcher(), Delay
