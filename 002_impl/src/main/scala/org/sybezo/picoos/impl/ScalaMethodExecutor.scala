/*
 * Uses Scala runtime reflection to list an object's declared methods, call them with supplied
 * arguments, convert string values to each parameter's type, and build a colon-prefixed path from
 * a method's UrlParam parameters. The method list and mirror are built once, at construction.
 */
package org.sybezo.picoos.impl

import org.sybezo.picoos.{OptUrlParam, UrlParam}

import scala.reflect.runtime.universe._

class ScalaMethodExecutor[A](val objType: TypeTag[A],obj: Object) {

  val runtime = runtimeMirror(obj.getClass.getClassLoader)
  val reflect = runtime.reflect(obj)
  /**
   * Only members declared on the type itself, constructors included, keyed by name; overloads
   * repeat a name.
   */
  val methods = objType.tpe.decls
    .filter(item => item.isMethod)
    .toSeq
    .map(item => (item.name.toString, item.asMethod))

  def executeMethod(method: MethodSymbol, args: Any*) : Any = {
    reflect.reflectMethod(method)(args:_*)
  }

  def isPrimitiveType(paramType: Type) = {
    paramType =:= typeOf[String] ||
    paramType =:= typeOf[Long] ||
    paramType =:= typeOf[Int] ||
    paramType =:= typeOf[Boolean]
  }

  def toScalaTypeFromString(paramType: Type,vl : String) : Any = {
    if (paramType =:= typeOf[String]) {
      vl
    } else if (paramType =:= typeOf[Long]) {
      // Non-numeric text throws NumberFormatException, as does toInt below.
      vl.toLong
    } else if (paramType =:= typeOf[Int]) {
      vl.toInt
    } else if (paramType =:= typeOf[Boolean]) {
      // Any other text, such as "TRUE" or "1", yields false.
      vl == "true" || vl == "yes"
    } else if (isUrlParam(paramType)) {
      // Always wraps the raw string, whatever type argument was declared.
      new UrlParam[String](vl)
    } else if (isOptUrlParam(paramType)) {
      new OptUrlParam[String](vl)
    } else {
      vl
    }
  }

  def isUrlParam(paramType: Type) : Boolean = {
    paramType <:< typeOf[UrlParam[_]]
  }

  def isOptUrlParam(paramType: Type) : Boolean = {
    paramType <:< typeOf[OptUrlParam[_]]
  }

  def createMethodParamsPath(method: MethodSymbol): String = {
    val lst = method.paramLists
    if (lst.nonEmpty) {
      // Only the first parameter list counts, so (a: UrlParam[String], n: Int, b:
      // UrlParam[String]) gives "/:a/:b".
      val urlParams = lst.head.filter(param =>
        isUrlParam(param.typeSignature)
      )
      if (urlParams.nonEmpty) {
        "/" + urlParams.map(param => s":${param.name.toString}").mkString("/")
      } else {
        ""
      }
    } else {
      ""
    }
  }

}
