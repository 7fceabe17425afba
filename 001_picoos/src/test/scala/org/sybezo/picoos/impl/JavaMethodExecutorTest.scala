/*
 * Checks JavaMethodExecutor against TestService through java.lang.reflect. It covers the method
 * listing by name, the route suffix built from URL parameters, how parameter classes are
 * classified, text-to-value conversion per class, and invocation. The fields take parameter
 * classes from the reflected signatures once, so each test compares against real Method data
 * rather than hand-built classes.
 */
package org.sybezo.picoos.impl

import org.junit.Assert._
import org.junit.Test
import org.sybezo.picoos.{OptUrlParam, UrlParam}

class JavaMethodExecutorTest {
  val ex = new JavaMethodExecutor(new TestService)
  val byName = ex.methods.toMap
  /**
   * The underscore skips the third parameter because it has the same class as urlParam. If the
   * arity of get changes, the pattern throws MatchError when the test class is built.
   */
  val Seq(urlParam, int, _) = byName("get").getParameterTypes.toSeq
  val Seq(string, long, boolean, optUrlParam) = byName("find").getParameterTypes.toSeq
  val boxed: Seq[Class[_]] = Seq(classOf[java.lang.Long], classOf[Integer], classOf[java.lang.Boolean])

  @Test def listsDeclaredMethods(): Unit =
    assertEquals(Set("get", "find", "ping"), ex.methods.map(_._1).toSet)

  @Test def numbersUrlParamsInPath(): Unit = {
    // Segments count URL parameters only. The Int of get sits at index 1, yet the second UrlParam
    // is named p1, not p2. The find case shows that an OptUrlParam adds no segment.
    assertEquals("/:p0/:p1", ex.createMethodParamsPath(byName("get")))
    assertEquals("", ex.createMethodParamsPath(byName("find")))
    assertEquals("", ex.createMethodParamsPath(byName("ping")))
  }

  @Test def tellsParameterKinds(): Unit = {
    for (t <- Seq(string, long, int, boolean) ++ boxed) {
      assertTrue(ex.isPrimitiveType(t))
      assertFalse(ex.isUrlParam(t) || ex.isOptUrlParam(t))
    }
    assertFalse(ex.isPrimitiveType(urlParam) || ex.isPrimitiveType(optUrlParam))
    assertTrue(ex.isUrlParam(urlParam) && !ex.isOptUrlParam(urlParam))
    assertTrue(ex.isOptUrlParam(optUrlParam) && !ex.isUrlParam(optUrlParam))
  }

  @Test def convertsText(): Unit = {
    val texts = Seq(string -> "a", long -> "7", int -> "-3", boolean -> "yes", boolean -> "true",
      boolean -> "1", urlParam -> "x", optUrlParam -> "x") ++ boxed.zip(Seq("7", "-3", "yes"))
    // Boxed wrappers convert like their primitives. For a boolean, "1" yields false, unlike "yes"
    // and "true".
    assertEquals(Seq("a", 7L, -3, true, true, false, UrlParam("x"), OptUrlParam("x"), 7L, -3, true),
      texts.map(p => ex.toScalaTypeFromString(p._1, p._2)))
  }

  @Test def rejectsNonNumericText(): Unit = {
    assertThrows(classOf[NumberFormatException], () => ex.toScalaTypeFromString(int, "abc"))
    assertThrows(classOf[NumberFormatException], () => ex.toScalaTypeFromString(long, ""))
  }

  @Test def invokesWithConvertedValues(): Unit = {
    val get = byName("get")
    // Parameter classes are zipped with the texts in order, so "a", "2" and "b" become
    // UrlParam("a"), 2 and UrlParam("b"), and get joins them to "a2b".
    val args = get.getParameterTypes.toSeq.zip(Seq("a", "2", "b")).map(p => ex.toScalaTypeFromString(p._1, p._2))
    assertEquals("a2b", ex.executeMethod(get, args: _*))
  }
}
