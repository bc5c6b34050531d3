/*
 * Holds two stored composable lambdas, each drawing an Icon tinted from o0.t0_2.a_5.current.d. The
 * second builds its image from path commands only on first use and keeps it in the shared field
 * k0.u_2.a, so later invocations reuse it.
 */
package app.ui.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object ComposableSingletonsC {
  val lambda1: @Composable () -> Unit = ComposableLambdaInstance(-1232521895, false) {
    val tint = o0.t0_2.a_5.current.d
    // The calls are nested, so d_2.f is applied to the bare Modifier with 4f first, and e_2.j then
    // gets that result with 24f; swapping the nesting changes the modifier order.
    Icon(k0.h_2.a(), "", modifier = androidx.compose.foundation.layout.e_2.j(androidx.compose.foundation.layout.d_2.f(Modifier,
        4f), 24f), tint = tint)
  }

  val lambda2: @Composable () -> Unit = ComposableLambdaInstance(-2049755518, false) {
    // Builds the settings icon vector once and caches it
    var cache = k0.u_2.a
    // The build runs only while k0.u_2.a is still null; once the field holds a value, every
    // invocation goes straight to the Icon.
    if (cache == null){
      val builder = m1.c_2.a_2("Filled.Settings", 24.0F, 24.0F, 24f, 24f, autoMirror = false)
      val fill = i1.p0_2(i1.r_2.b)
      val path = m1.d_2()
      path.h(19.14f, 12.94f)
      path.c(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f)
      path.c(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f)
      path.g(2.03f, -1.58f)
      path.c(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f)
      path.g(-1.92f, -3.32f)
      path.c(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f)
      path.g(-2.39f, 0.96f)
      path.c(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f)
      path.f(14.4f, 2.81f)
      path.c(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f)
      path.e(-3.84f)
      path.c(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f)
      path.f(9.25f, 5.35f)
      path.b(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f)
      path.f(5.24f, 5.33f)
      path.c(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f)
      path.f(2.74f, 8.87f)
      path.b(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f)
      path.g(2.03f, 1.58f)
      path.b(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f)
      path.j(0.02f, 0.64f, 0.07f, 0.94f)
      path.g(-2.03f, 1.58f)
      path.c(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f)
      path.g(1.92f, 3.32f)
      path.c(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f)
      path.g(2.39f, -0.96f)
      path.c(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f)
      path.g(0.36f, 2.54f)
      path.c(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f)
      path.e(3.84f)
      path.c(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f)
      path.g(0.36f, -2.54f)
      path.c(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f)
      path.g(2.39f, 0.96f)
      path.c(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f)
      path.g(1.92f, -3.32f)
      path.c(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f)
      path.f(19.14f, 12.94f)
      // path.a() ends a run that began at 19.14, 12.94 and ended on the same coordinates; a second
      // run then starts at 12.0, 15.6 and also ends on 12.0, 15.6 before the last path.a().
      path.a()
      path.h(12.0f, 15.6f)
      path.c(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f)
      path.j(1.62f, -3.6f, 3.6f, -3.6f)
      path.j(3.6f, 1.62f, 3.6f, 3.6f)
      path.i(13.98f, 15.6f, 12.0f, 15.6f)
      path.a()
      // The path commands and fill are handed to the builder before builder.d() is called, and the
      // result of that call becomes the cached value.
      m1.c_2.a_2.c(builder, path.a, fill)
      cache = builder.d()
      // Writing the result back to the shared field is what lets every later invocation of this
      // lambda skip the build.
      k0.u_2.a = cache
    }
    // The tint is read on every invocation, unlike the cached image, so a change in the d value
    // takes effect without a rebuild.
    Icon(cache!!, "Settings", tint = o0.t0_2.a_5.current.d)
  }
}
