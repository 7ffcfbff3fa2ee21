addSbtPlugin("org.scala-native" % "sbt-scala-native" % "0.4.17")
