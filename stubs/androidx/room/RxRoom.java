// Stand-in for Room's RxJava 2 bridge (androidx.room:room-rxjava2, which no registry here serves):
// an Observable of a query that runs the query on subscribe and again each time Room's
// invalidation tracker reports one of its tables changed. Like Room's own, it emits nothing for a
// query that answers null.
package androidx.room;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class RxRoom {
    private RxRoom() {
    }

    public static <T> Observable<T> createObservable(RoomDatabase database, boolean inTransaction, String[] tableNames, Callable<T> callable) {
        Observable<Object> changes = Observable.create(emitter -> {
            InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(Set<String> tables) {
                    if (!emitter.isDisposed()) emitter.onNext(tables);
                }
            };
            emitter.onNext(Boolean.TRUE);
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
        });
        return changes.subscribeOn(Schedulers.io())
                .concatMap(change -> {
                    T value = inTransaction ? database.runInTransaction(callable) : callable.call();
                    return value == null ? Observable.<T>empty() : Observable.just(value);
                });
    }
}
