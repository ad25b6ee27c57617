/*
 * Callback turning a Task<TResult> into a TContinuationResult; may throw any Exception.
 */
package app.task;

public interface Continuation<TResult, TContinuationResult> {
  TContinuationResult then(Task<TResult> task) throws Exception;
}
