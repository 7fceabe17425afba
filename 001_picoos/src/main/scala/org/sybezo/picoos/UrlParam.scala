/*
 * Wraps one value of type T; a UrlParam never equals an OptUrlParam holding the same value.
 */
package org.sybezo.picoos

case class UrlParam[T](value : T)
