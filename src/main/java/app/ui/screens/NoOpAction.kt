/*
 * A shared callback object that does nothing, used as a default action.
 */
package app.ui.screens

class NoOpAction : () -> Unit {
  override operator fun invoke() {

  }

  companion object {
    val instance = NoOpAction()
  }
}
