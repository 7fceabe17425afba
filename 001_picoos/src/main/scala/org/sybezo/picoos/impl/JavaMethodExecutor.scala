/*
 * Exposes the declared methods of a wrapped object for reflective calls and turns request strings
 * into argument values for them. A caller takes a Method from methods, checks each parameter type
 * with isPrimitiveType, isUrlParam or isOptUrlParam, converts the string with
 * toScalaTypeFromString, and passes the results to executeMethod. createMethodParamsPath gives the
 * route suffix for the same Method.
 */
package org.sybezo.picoos.impl

import java.lang.reflect.Method
import org.sybezo.picoos.{OptUrlParam, UrlParam}

class JavaMethodExecutor[T](obj:T) {

  /**
   * Each declared method is paired with its name, so overloads show up as separate entries that
   * share a name. Inherited methods are not included.
   */
  val methods: Seq[(String, Method)] =
    obj.getClass.getDeclaredMethods.map(item => (item.getName, item)).toSeq

  def executeMethod(method:Method, args:AnyRef*):AnyRef = {
    method.invoke(obj, args:_*)
  }

  def isPrimitiveType(paramType:Class[_]):Boolean = {
    // isAssignableFrom is true when paramType is a supertype, so an Object or CharSequence
    // parameter also counts. classOf[Long] is the primitive long, so java.lang.Long is checked too.
    paramType.isAssignableFrom(classOf[String]) ||
      paramType.isAssignableFrom(classOf[Long]) || paramType.isAssignableFrom(classOf[java.lang.Long]) ||
      paramType.isAssignableFrom(classOf[Int]) || paramType.isAssignableFrom(classOf[Integer]) ||
      paramType.isAssignableFrom(classOf[Boolean]) || paramType.isAssignableFrom(classOf[java.lang.Boolean])
  }

  /**
   * The checks run in order, so a parameter typed Object or CharSequence gets the raw string. A
   * Boolean is true only for exactly "true" or "yes", so "True" gives false. A Long or Int string
   * that does not parse throws NumberFormatException.
   */
  def toScalaTypeFromString(paramType:Class[_], vl:String):AnyRef = {
    if (paramType.isAssignableFrom(classOf[String]))
      vl else if (paramType.isAssignableFrom(classOf[Long]) || paramType.isAssignableFrom(classOf[java.lang.Long]))
      vl.toLong.asInstanceOf[AnyRef] else if (paramType.isAssignableFrom(classOf[Int]) || paramType.isAssignableFrom(classOf[Integer]))
      vl.toInt.asInstanceOf[AnyRef] else if (paramType.isAssignableFrom(classOf[Boolean]) || paramType.isAssignableFrom(classOf[java.lang.Boolean]))
      (vl == "true" || vl == "yes").asInstanceOf[AnyRef] else if (isUrlParam(paramType))
      new UrlParam[String](vl) else if (isOptUrlParam(paramType))
      new OptUrlParam[String](vl) else vl
  }

  def isUrlParam(paramType:Class[_]):Boolean = {
    paramType.isAssignableFrom(classOf[UrlParam[_]])
  }

  def isOptUrlParam(paramType:Class[_]):Boolean = {
    paramType.isAssignableFrom(classOf[OptUrlParam[_]])
  }

  // Builds a path suffix with one ":pN" placeholder per UrlParam parameter
  def createMethodParamsPath(method:Method):String = {
    Option(method.getParameterTypes.toSeq) match {
      case Some(lst) if lst.nonEmpty => {
        Option(lst.filter(param => isUrlParam(param))) match {
          // The indices count only UrlParam parameters, so (UrlParam, String, UrlParam) gives
          // "/:p0/:p1".
          case Some(urlParams) if urlParams.nonEmpty => "/" + urlParams.zipWithIndex.map(param => ":p" + param._2).mkString("/")
          case _ => ""
        }
      }
      case _ => ""
    }
  }

}
