package feedback

// No-op lambda
val NoOpAction: () -> Unit = { /* Do nothing */ }
