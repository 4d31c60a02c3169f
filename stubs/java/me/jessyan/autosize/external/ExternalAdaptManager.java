// Replacement for AndroidAutoSize (me.jessyan.autosize): the adapt info registered for classes outside the app
// (kept; the replacement changes no density, see AutoSize).
package me.jessyan.autosize.external;

import java.util.HashMap;
import java.util.Map;

public class ExternalAdaptManager {

    private final Map<String, ExternalAdaptInfo> infos = new HashMap<>();

    public synchronized ExternalAdaptManager addExternalAdaptInfoOfActivity(Class<?> targetClass, ExternalAdaptInfo info) {
        infos.put(targetClass.getCanonicalName(), info);
        return this;
    }
}
