package app.listener;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.ContextWrapper;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class SharedContextNotifierTest {
    @Test
    public void listenersHearTheCurrentContextAndEveryNewOne() {
        List<Context> heard = new ArrayList<>();
        ContextNotifier notifier = new ContextNotifier();
        notifier.addListener(heard::add);
        Context first = new ContextWrapper(null);
        notifier.setContext(first);
        notifier.addListener(heard::add);
        notifier.clearContext();
        notifier.addListener(heard::add);
        assertEquals(List.of(first, first), heard);
        Context second = new ContextWrapper(null);
        notifier.setContext(second);
        assertEquals(List.of(first, first, second, second, second), heard);
    }
}
