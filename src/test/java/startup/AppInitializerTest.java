/*
 * Tests AppInitializer.discover, which reads a metadata Bundle, creates each listed Initializer
 * once and after its dependencies, and keeps the results in initialized. It throws
 * StartupException on a dependency cycle. Base and Top log their creation in the static created
 * list, while Ping and Pong depend on each other.
 */
package startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.os.Bundle;

import androidx.startup.Initializer;
import androidx.startup.StartupException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    /**
     * The nested initializers hold no reference to the test, so they record into this static list.
     * The list outlives each test and is cleared before use.
     */
    static final List<String> created = new ArrayList<>();

    public static class Base implements Initializer<String> {
        @Override
        public String create(Context context) {
            created.add("base");
            return "base";
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.emptyList();
        }
    }

    public static class Top implements Initializer<String> {
        @Override
        public String create(Context context) {
            created.add("top");
            return "top";
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(Base.class);
        }
    }

    public static class Ping implements Initializer<String> {
        @Override
        public String create(Context context) {
            return "ping";
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(Pong.class);
        }
    }

    /**
     * Inherits Ping's create but depends on Ping, while Ping depends on Pong, closing a two-class
     * cycle.
     */
    public static class Pong extends Ping {
        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(Ping.class);
        }
    }

    /**
     * Marks each class name with the value androidx.startup, the meta-data convention of
     * androidx.startup. String's name is marked too, though it is no Initializer, and the
     * unrelated key carries another value.
     */
    private static Bundle metadata(Class<?>... classes) {
        Bundle bundle = new Bundle();
        for (Class<?> c : classes) {
            bundle.putString(c.getName(), "androidx.startup");
        }
        bundle.putString(String.class.getName(), "androidx.startup");
        bundle.putString("unrelated", "other");
        return bundle;
    }

    @Test
    public void createsEachInitializerOnceWithDependenciesFirst() {
        created.clear();
        AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
        // Top is listed before Base, and Base is also Top's dependency, yet the expected order is
        // base then top with no repeat.
        initializer.discover(metadata(Top.class, Base.class));
        assertEquals(Arrays.asList("base", "top"), created);
        // assertSame holds because create returns the interned literal, so the stored value is
        // that very object.
        assertSame("top", initializer.initialized.get(Top.class));
    }

    @Test
    public void cycleFailsWithStartupException() {
        AppInitializer initializer = new AppInitializer(RuntimeEnvironment.getApplication());
        assertThrows(StartupException.class, () -> initializer.discover(metadata(Ping.class)));
    }
}
