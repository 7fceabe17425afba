/*
 * Lists the methods declared on type A and invokes them on obj through a Scala runtime reflection
 * mirror. It also converts request strings into argument values by their Scala Type. The symbols
 * in methods are what executeMethod and createMethodParamsPath accept. obj should be an instance
 * of A, since the mirror reflects obj while the symbols come from A's type.
 */
package org.sybezo.picoos.impl

import org.sybezo.picoos.{OptUrlParam, UrlParam}

import scala.reflect.runtime.{universe => ru}
import ru._

class ScalaMethodExecutor[A](val objType:TypeTag[A], obj:Object) {

  val runtime = runtimeMirror(this.obj.getClass.getClassLoader)
  val reflect: InstanceMirror = runtime.reflect(this.obj)

  val methods: Seq[(String, ru.MethodSymbol)] =
    objType.tpe.decls.filter(item => item.isMethod).toSeq.map(item => (item.name.toString, item.asMethod))

  def executeMethod(method:MethodSymbol, args:Any*):Any = {
    reflect.reflectMethod(method) (args: _*)
  }

  def isPrimitiveType(paramType:Type):Boolean = {
    paramType =:= typeOf[String] ||
      paramType =:= typeOf[Long]  ||
      paramType =:= typeOf[Int]  ||
      paramType =:= typeOf[Boolean]
  }

  /**
   * The checks use =:=, so only these exact types are converted. "true" or "yes" give true, and a
   * Long or Int string that does not parse throws NumberFormatException.
   */
  def toScalaTypeFromString(paramType:ru.Type, vl:String):Any = {
    if (paramType =:= typeOf[String])
      vl else if (paramType =:= typeOf[Long])
      vl.toLong else if (paramType =:= typeOf[Int])
      vl.toInt else if (paramType =:= typeOf[Boolean])
      (vl == "true" || vl == "yes") else if (isUrlParam(paramType))
      new UrlParam[String](vl) else if (isOptUrlParam(paramType))
      new OptUrlParam[String](vl) else vl
  }

  def isUrlParam(paramType:Type):Boolean = {
    paramType <:< typeOf[UrlParam[_]]
  }

  def isOptUrlParam(paramType:Type):Boolean = {
    paramType <:< typeOf[OptUrlParam[_]]
  }

  // Builds a path suffix with one ":name" placeholder per UrlParam parameter of the first parameter list
  def createMethodParamsPath(method:MethodSymbol):String = {
    Option(method.paramLists) match {
      case Some(lst) if lst.length > 0 => {
        Option(lst.head.filter(param => isUrlParam(param.typeSignature))) match {
          // The placeholders use the parameter names, so def get(id: UrlParam[String], q: String)
          // gives "/:id".
          case Some(urlParams) if urlParams.length > 0 => "/" + urlParams.map(param => ":" + param.name.toString).mkString("/")
          case _ => ""
        }
      }
      case _ => ""
    }
  }

}
