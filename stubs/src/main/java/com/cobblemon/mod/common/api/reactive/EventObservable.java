// Stand-in for Cobblemon's EventObservable: prioritised subscribers, posting events to them.
package com.cobblemon.mod.common.api.reactive;

import com.cobblemon.mod.common.api.Priority;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class EventObservable<T> {
    private record Subscriber<T>(Priority priority, Function1<T, Unit> handler) {}

    private final List<Subscriber<T>> subscribers = new CopyOnWriteArrayList<>();

    public void subscribe(Function1<T, Unit> handler) {
        subscribe(Priority.NORMAL, handler);
    }

    /** Keeps subscribers sorted by priority; equal priorities keep subscription order. */
    public void subscribe(Priority priority, Function1<T, Unit> handler) {
        int index = 0;
        while (index < subscribers.size() && subscribers.get(index).priority().ordinal() <= priority.ordinal()) {
            index++;
        }
        subscribers.add(index, new Subscriber<>(priority, handler));
    }

    /** Host: removes a handler given to subscribe. */
    public boolean unsubscribe(Function1<T, Unit> handler) {
        return subscribers.removeIf(s -> s.handler() == handler);
    }

    /** Runs the subscribers on each event, then hands the event to {@code then}. */
    public void post(T[] events, Function1<T, Unit> then) {
        for (T event : events) {
            emit(event);
            then.invoke(event);
        }
    }

    protected void emit(T event) {
        for (Subscriber<T> subscriber : subscribers) {
            subscriber.handler().invoke(event);
        }
    }
}
