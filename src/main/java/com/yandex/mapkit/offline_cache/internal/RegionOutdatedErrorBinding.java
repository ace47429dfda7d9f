/*
 * Java view of a native region-outdated error; the native object goes to ErrorBinding, and native
 * code answers isValid.
 */
package com.yandex.mapkit.offline_cache.internal;

import com.yandex.mapkit.offline_cache.RegionOutdatedError;
import com.yandex.runtime.NativeObject;
import com.yandex.runtime.internal.ErrorBinding;

public class RegionOutdatedErrorBinding extends ErrorBinding implements RegionOutdatedError
{
    protected RegionOutdatedErrorBinding(NativeObject nativeObject)
    {
        super(nativeObject);
    }

    public native boolean isValid();
}
