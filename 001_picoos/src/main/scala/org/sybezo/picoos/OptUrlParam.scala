/*
 * Wraps one value of any type T in a case class, giving value-based equality and pattern matching.
 */
package org.sybezo.picoos

case class OptUrlParam[T](value : T)
