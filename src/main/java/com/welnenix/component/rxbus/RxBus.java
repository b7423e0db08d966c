/*
 * Process-wide event bus. post pushes a code and event pair into one serialized subject, and
 * register subscribes each annotated method of an object to a filtered view of that stream. Each
 * subscriber's subscriptions are kept together so unRegister can dispose them at once. A method
 * only sees events posted after its registration.
 */
package com.welnenix.component.rxbus;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Event bus on RxJava 2. Events carry an int code; a registered object receives them in its
 * {@link Subscribe} methods whose code matches and whose parameter accepts the event.
 */
public class RxBus {

    private static volatile RxBus sDefault;

    /**
     * toSerialized lets post be called from several threads at once while the subject still
     * delivers one event at a time.
     */
    private final Subject<Object[]> mBus = PublishSubject.<Object[]>create().toSerialized();
    private final Map<Object, CompositeDisposable> mSubscribers = new HashMap<>();

    public static RxBus getDefault() {
        if (sDefault == null) {
            synchronized (RxBus.class) {
                if (sDefault == null) {
                    sDefault = new RxBus();
                }
            }
        }
        return sDefault;
    }

    public void post(int code, Object event) {
        mBus.onNext(new Object[]{code, event});
    }

    public synchronized void register(Object subscriber) {
        CompositeDisposable disposables = new CompositeDisposable();
        // getDeclaredMethods covers the private methods of the subscriber's own class but not
        // inherited ones.
        for (Method method : subscriber.getClass().getDeclaredMethods()) {
            Subscribe sub = method.getAnnotation(Subscribe.class);
            if (sub == null || method.getParameterTypes().length != 1) {
                continue;
            }
            method.setAccessible(true);
            Class<?> type = method.getParameterTypes()[0];
            // For example, after post(3, "hi"), a method with code 3 and a String or Object
            // parameter gets "hi", while one taking Integer does not.
            Observable<Object> events = mBus
                    .filter(e -> (Integer) e[0] == sub.code() && type.isInstance(e[1]))
                    .map(e -> e[1]);
            if (sub.threadMode() == ThreadMode.MAIN) {
                events = events.observeOn(AndroidSchedulers.mainThread());
            }
            disposables.add(events.subscribe(e -> {
                try {
                    method.invoke(subscriber, e);
                } catch (Exception ex) {
                    // The error is printed and nothing more, so a throwing method keeps its
                    // subscription and still receives later events.
                    ex.printStackTrace();
                }
            }, Throwable::printStackTrace));
        }
        mSubscribers.put(subscriber, disposables);
    }

    public synchronized void unRegister(Object subscriber) {
        CompositeDisposable disposables = mSubscribers.remove(subscriber);
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * This bus keeps no sticky events, so there is nothing to drop.
     */
    public void removeAllStickyEvents() {
    }
}
