/*
 * Runs a command-line demo that prints every route of Shop as seen by the Java executor and by the
 * Scala executor. It then converts the remaining arguments by each executor's parameter types and
 * calls the named method once per executor on the same Shop. For the arguments "item 42 3", both
 * calls print "item 42 x 3".
 */
package org.sybezo.picoos.example

import org.sybezo.picoos.{OptUrlParam, UrlParam}
import org.sybezo.picoos.impl.{JavaMethodExecutor, ScalaMethodExecutor}

import scala.reflect.runtime.universe._

class Shop {
  def item(id: UrlParam[String], count: Int): String = s"item ${id.value} x $count"
  def search(query: String, page: OptUrlParam[String]): String = s"search '$query' page ${page.value}"
  def user(id: UrlParam[String], name: UrlParam[String], active: Boolean): String =
    s"user ${id.value} ${name.value} active=$active"
}

// Usage: Example METHOD VALUE...; prints every route, then calls METHOD with the values.
object Example {
  def main(args: Array[String]): Unit = {
    val shop = new Shop
    val java = new JavaMethodExecutor(shop)
    val scala = new ScalaMethodExecutor(typeTag[Shop], shop)
    // Constructor symbols are dropped so that "<init>" is neither printed as a route nor matched
    // as a method name.
    val scalaMethods = scala.methods.filterNot(_._2.isConstructor)

    for ((name, m) <- java.methods.sortBy(_._1)) println("java  /" + name + java.createMethodParamsPath(m))
    for ((name, m) <- scalaMethods.sortBy(_._1)) println("scala /" + name + scala.createMethodParamsPath(m))

    // The get throws NoSuchElementException when no method has the name given in args(0). With no
    // arguments at all, args(0) itself throws.
    val javaMethod = java.methods.find(_._1 == args(0)).get._2
    // zip stops at the shorter side, so extra values are ignored and missing values leave fewer
    // arguments than parameters.
    val javaArgs = javaMethod.getParameterTypes.toSeq.zip(args.tail).map(p => java.toScalaTypeFromString(p._1, p._2))
    println("java  " + java.executeMethod(javaMethod, javaArgs: _*))

    val scalaMethod = scalaMethods.find(_._1 == args(0)).get._2
    val scalaArgs = scalaMethod.paramLists.head.zip(args.tail).map(p => scala.toScalaTypeFromString(p._1.typeSignature, p._2))
    println("scala " + scala.executeMethod(scalaMethod, scalaArgs: _*))
  }
}
