package start;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): runs the app and saves the screen it rests on to target/start/.
 * Not part of the test run; `tools/start.sh [ARouter path]` runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @BeforeClass
    public static void backend() throws Exception {
        Launcher.startBackend();
    }

    @Test
    public void start() throws Exception {
        Launcher launcher = Launcher.launch(System.getProperty("start.path"));
        System.out.println("Activities started: " + launcher.started);
        System.out.println(launcher.save(new File("target/start")));
    }
}
