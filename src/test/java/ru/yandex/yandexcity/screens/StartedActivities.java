package ru.yandex.yandexcity.screens;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.yandexcity.MainActivity;

/** Sets up the MainActivity controllers a test starts and destroys them after it, so no live screen outlasts its test. */
public abstract class StartedActivities {
    final List<ActivityController<MainActivity>> started = new ArrayList<>();

    @After
    public void destroy() {
        for (ActivityController<MainActivity> controller : started) {
            controller.pause().stop().destroy();
        }
    }

    MainActivity start(ActivityController<MainActivity> controller) {
        started.add(controller.setup());
        return controller.get();
    }
}
