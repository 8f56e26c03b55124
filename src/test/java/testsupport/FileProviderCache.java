package testsupport;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric gives each test a new files folder, while FileProvider keeps the roots it first read in a
 * static cache: a test that shares files clears it first, so the roots are read for its own folder.
 */
public final class FileProviderCache {
    public static void clear() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
