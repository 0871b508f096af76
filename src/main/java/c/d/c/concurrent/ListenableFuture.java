/*
 * Future that also accepts listeners, each paired with an Executor to run it.
 */
package c.d.c.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture<V> extends Future<V> {
  void addListener(Runnable runnable, Executor executor);
}
