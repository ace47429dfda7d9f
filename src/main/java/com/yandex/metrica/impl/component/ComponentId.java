/*
 * Identifies a counter component by package name plus an optional key. toString yields the name
 * alone or the name joined to the key. create resolves the package name from the configuration,
 * the pid or a fallback, and the key from bd.a. forPackage builds a plain id for a bare package.
 */
package com.yandex.metrica.impl.component;

import android.content.Context;
import android.text.TextUtils;

import com.yandex.metrica.CounterConfiguration;
import com.yandex.metrica.impl.ba;
import com.yandex.metrica.impl.bd;

public class ComponentId {
    /**
     * When true, toString omits the key.
     */
    private boolean plain;
    private final String name;
    private final String key;

    public ComponentId(String name, String key, boolean plain) {
        this.plain = plain;
        this.name = name;
        this.key = key;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Example: name "app", key "k": a non-plain id gives "app_k" and a plain id gives "app". A
        // non-plain id with a null key gives "app_null".
        return !plain ? name + "_" + key : name;
    }

    public static ComponentId create(
            Context context,
            CounterConfiguration configuration,
            Integer pid,
            String packageName) {

        ComponentId componentId = null;

        String _packageName = configuration.e();

        // When ba.a returns true for the configured name, the name is replaced. With a pid it
        // becomes the first package the package manager reports for that pid, or null if none are
        // reported. Without a pid it becomes the packageName argument.
        if (ba.a(_packageName)) {
            if (pid != null) {
                String[] names = context.getPackageManager().getPackagesForUid(pid);
                _packageName = names != null && names.length > 0 ? names[0] : null;
            } else {
                _packageName = packageName;
            }
        }

        // Returns null when the resolved name still satisfies ba.a; otherwise the key comes from
        // bd.a and plain from configuration.v().
        if (!ba.a(_packageName)) {
            String apiKey = bd.a(context, configuration, _packageName);
            componentId = new ComponentId(_packageName, apiKey, configuration.v());
        }

        return componentId;
    }

    public static ComponentId forPackage(String pkg) {
        // Returns null for a null or empty package; otherwise a plain id whose toString is the
        // package itself.
        return !TextUtils.isEmpty(pkg) ? new ComponentId(pkg, null, true) : null;
    }

}
