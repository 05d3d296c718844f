/*
 * Stand-in for androidx.concurrent's CallbackToFutureAdapter (concurrent-futures, served only from Google's
 * repository): a ListenableFuture (guava's SettableFuture) that a callback completes through its Completer.
 */
package androidx.concurrent.futures;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public final class CallbackToFutureAdapter {

    public interface Resolver<T> {
        Object attachCompleter(Completer<T> completer) throws Exception;
    }

    public static <T> ListenableFuture<T> getFuture(Resolver<T> resolver) {
        Completer<T> completer = new Completer<>();
        try {
            resolver.attachCompleter(completer);
        } catch (Exception e) {
            completer.setException(e);
        }
        return completer.future;
    }

    public static final class Completer<T> {
        final SettableFuture<T> future = SettableFuture.create();

        public boolean set(T value) {
            return future.set(value);
        }

        public boolean setException(Throwable t) {
            return future.setException(t);
        }
    }

    private CallbackToFutureAdapter() {
    }
}
