/*
 * Wraps an object so its declared methods can be found by name and called reflectively, with
 * string inputs converted to each parameter's type first. toScalaTypeFromString maps a raw string
 * to a String, Long, Int, Boolean, UrlParam or OptUrlParam by testing which of these the parameter
 * type accepts, and executeMethod then invokes the method on the wrapped object.
 * createMethodParamsPath builds a path suffix with one placeholder for each UrlParam parameter.
 */
package org.sybezo.picoos.impl

import java.lang.reflect.Method

import org.sybezo.picoos.{OptUrlParam, UrlParam}

class JavaMethodExecutor[T](obj: T) {

  /**
   * Only methods declared on the object's own class are listed, not inherited ones, and overloads
   * appear as separate pairs with the same name.
   */
  val methods = obj.getClass.getDeclaredMethods.map(item => (item.getName,item)).toSeq

  /**
   * Any exception thrown by the target method reaches the caller wrapped in an
   * InvocationTargetException.
   */
  def executeMethod(method: Method, args: Object*) : Object = {
    method.invoke(obj,args:_*)
  }

  def isPrimitiveType(paramType: Class[_]) = {
    // classOf[Long], classOf[Int] and classOf[Boolean] are the primitive classes, so boxed
    // java.lang.Long, Integer and Boolean are checked beside them.
    paramType.isAssignableFrom(classOf[String]) ||
    paramType.isAssignableFrom(classOf[Long]) || paramType.isAssignableFrom(classOf[java.lang.Long]) ||
    paramType.isAssignableFrom(classOf[Int]) || paramType.isAssignableFrom(classOf[Integer]) ||
    paramType.isAssignableFrom(classOf[Boolean]) || paramType.isAssignableFrom(classOf[java.lang.Boolean])
  }

  def toScalaTypeFromString(paramType: Class[_],vl : String) : Object = {
    // Order matters: an Object parameter is assignable from String, so it takes the raw string
    // before any later branch.
    if (paramType.isAssignableFrom(classOf[String])) {
      vl
    } else if (paramType.isAssignableFrom(classOf[Long]) || paramType.isAssignableFrom(classOf[java.lang.Long])) {
      // Text that is not a number, such as "abc", throws NumberFormatException here; the Int
      // branch below does the same.
      vl.toLong.asInstanceOf[Object]
    } else if (paramType.isAssignableFrom(classOf[Int]) || paramType.isAssignableFrom(classOf[Integer])) {
      vl.toInt.asInstanceOf[Object]
    } else if (paramType.isAssignableFrom(classOf[Boolean]) || paramType.isAssignableFrom(classOf[java.lang.Boolean])) {
      (vl == "true" || vl == "yes").asInstanceOf[Object]
    } else if (isUrlParam(paramType)) {
      new UrlParam[String](vl)
    } else if (isOptUrlParam(paramType)) {
      new OptUrlParam[String](vl)
    } else {
      vl
    }

  }

  /**
   * Returns true for UrlParam and also for any of its supertypes, Object among them.
   */
  def isUrlParam(paramType: Class[_]) : Boolean = {
    paramType.isAssignableFrom(classOf[UrlParam[_]])
  }

  def isOptUrlParam(paramType: Class[_]) : Boolean = {
    paramType.isAssignableFrom(classOf[OptUrlParam[_]])
  }

  def createMethodParamsPath(method: Method): String = {
    val lst = method.getParameterTypes.toSeq
    if (lst.nonEmpty) {
      val urlParams = lst.filter(param =>
        isUrlParam(param)
      )
      // Parameters (UrlParam, Int, UrlParam) give "/:p0/:p1", because only the UrlParam parameters
      // are numbered.
      if (urlParams.nonEmpty) {
        "/" + urlParams.zipWithIndex.map(p => s":p${p._2}").mkString("/")
      } else {
        ""
      }
    } else {
      ""
    }
  }

}
