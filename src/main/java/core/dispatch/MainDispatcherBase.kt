/*
 * Sealed, internal base type for main-thread dispatchers such as HandlerDispatcher.
 */
package core.dispatch

import o8.H_2

internal sealed class MainDispatcherBase : H_2()
