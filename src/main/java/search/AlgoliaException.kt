/*
 * An Exception that carries only a message, which may be null.
 */
package search

class AlgoliaException(message: String?) : Exception(message)
