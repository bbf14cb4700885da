package com.jallalor.framework.mvp;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        final List<String> steps = new ArrayList<>();

        @Override
        public int getContentViewLayout() {
            return 0;
        }

        @Override
        public void beforeSetContentView() {
            steps.add("before");
        }

        @Override
        public void afterSetContentView() {
            steps.add("after");
        }
    }

    @Test
    public void streamsBoundWhileResumedEndWhenTheScreenPauses() {
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertEquals(Lifecycle.Event.ON_RESUME, screen.getLifecycleSubject().getValue());
        assertEquals(2, screen.steps.size());

        PublishSubject<Integer> source = PublishSubject.create();
        TestObserver<Integer> whileResumed = source.compose(screen.<Integer>bindToLifecycle()).test();
        TestObserver<Integer> untilDestroyed = source.compose(screen.<Integer>bindUntilEvent(Lifecycle.Event.ON_DESTROY)).test();
        source.onNext(1);

        controller.pause();
        source.onNext(2);
        whileResumed.assertResult(1);
        untilDestroyed.assertValues(1, 2).assertNotComplete();

        controller.stop().destroy();
        untilDestroyed.assertComplete();
    }
}
