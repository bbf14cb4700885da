package com.jallalor.arch.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.jallalor.arch.framework.activity.WhiteContainerActivity;
import com.jallalor.arch.framework.application.FrameworkApplication;
import com.jallalor.arch.framework.fragment.MvxFragment;
import com.jallalor.arch.framework.prestenter.IPresenter;
import com.jallalor.arch.framework.view.IView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.observers.TestObserver;
import io.reactivex.subjects.PublishSubject;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FrameworkHostTest {

    public static class Presenter implements IPresenter {
        final List<String> calls = new ArrayList<>();

        @Override
        public void attachView(IView view) {
            calls.add("attach");
        }

        @Override
        public void detachView() {
            calls.add("detach");
        }

        @Override
        public void start() {
            calls.add("start");
        }
    }

    public static class ScreenFragment extends MvxFragment<Presenter> {
        final Presenter presenter = new Presenter();
        final PublishSubject<String> stream = PublishSubject.create();
        TestObserver<String> bound;

        @Override
        public Presenter createPresenter() {
            return presenter;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new FrameLayout(inflater.getContext());
        }

        @Override
        public void onLazyInitView(Bundle savedInstanceState) {
            super.onLazyInitView(savedInstanceState);
            bound = stream.compose(this.<String>bindLifecycle()).test();
        }
    }

    @Test
    public void theTopActivityIsTheLastResumedAndTerminateFinishesAll() {
        FrameworkApplication framework = new FrameworkApplication();
        framework.onCreate(RuntimeEnvironment.getApplication());
        assertSame(framework, FrameworkApplication.getFrameworkApp());

        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(second, framework.getTopActivity());

        framework.onTerminate();
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertNull(framework.getTopActivity());
    }

    @Test
    public void aContainerScreenShowsTheFragmentWhosePresenterAndStreamsFollowItsLifecycle() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenFragment fragment = new ScreenFragment();
        WhiteContainerActivity.Companion.start(fragment, from);

        Intent started = shadowOf(from).getNextStartedActivity();
        ActivityController<WhiteContainerActivity> container =
                Robolectric.buildActivity(WhiteContainerActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(fragment.isResumed());
        assertEquals(Arrays.asList("attach", "start"), fragment.presenter.calls);
        fragment.stream.onNext("while shown");
        fragment.bound.assertValue("while shown").assertNotComplete();

        container.pause().stop().destroy();
        assertEquals(Arrays.asList("attach", "start", "detach"), fragment.presenter.calls);
        fragment.bound.assertComplete();
    }
}
