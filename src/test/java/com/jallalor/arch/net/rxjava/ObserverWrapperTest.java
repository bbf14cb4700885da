package com.jallalor.arch.net.rxjava;

import com.jallalor.arch.net.rxjava.observer.ObserverWrapper;
import com.jallalor.arch.net.rxjava.observer.ObserverWrapper2;

import org.junit.Test;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

public class ObserverWrapperTest {

    @Test
    public void eventsReachTheWrappedObserverTransformedOrAreDroppedWithoutOne() {
        TestObserver<String> target = new TestObserver<>();
        Observable.just(1, 2).subscribe(new ObserverWrapper2<Integer, String>(target) {
            @Override
            public String tansformation(Integer value) {
                return "#" + value;
            }
        });
        target.assertResult("#1", "#2");

        TestObserver<Integer> same = new TestObserver<>();
        Observable.just(3).subscribe(new ObserverWrapper<>(same));
        same.assertResult(3);

        // No observer: neither items nor errors escape.
        Observable.<Integer>error(new IllegalStateException()).subscribe(new ObserverWrapper<Integer>(null));
    }
}
