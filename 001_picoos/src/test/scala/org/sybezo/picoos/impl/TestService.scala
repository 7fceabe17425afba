package org.sybezo.picoos.impl

import org.sybezo.picoos.{OptUrlParam, UrlParam}

// The service both executor tests reflect over.
class TestService {
  def get(id: UrlParam[String], n: Int, name: UrlParam[String]): String = id.value + n + name.value
  def find(q: String, l: Long, b: Boolean, o: OptUrlParam[String]): String = q + l + b + o.value
  def ping(): String = "pong"
}
