package com.mellevio.shop;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * Base of the app's tests: the backend stand-in runs before the app's TopAction loads, and the
 * answers still on their way when a test ends land in that test's app, not in the next one's, and
 * the screens that it opened are closed.
 */
public abstract class AppTest {
    @BeforeClass
    public static void backend() {
        AppFlow.backend();
    }

    @After
    public void settle() {
        AppFlow.settle();
        AppFlow.closeAll();
        AppFlow.settle();
    }
}
