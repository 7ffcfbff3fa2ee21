ThisBuild / scalaVersion := "3.3.6"

lazy val root = (project in file("."))
  .enablePlugins(ScalaNativePlugin)
  .settings(
    name := "security",
    libraryDependencies += "org.scalameta" %%% "munit" % "1.0.0-M8" % Test
  )

lazy val example = project
  .enablePlugins(ScalaNativePlugin)
  .dependsOn(root)
