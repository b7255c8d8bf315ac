/*
 * Describes the location SDK through fixed name and description strings, and hands out one
 * initializer instance that is created once when the class loads.
 */
package com.nornera.android.location.core;

import com.nornera.android.common.core.f;
import com.nornera.android.common.core.h;
import com.nornera.android.core.annotations.ApiAccess;

/**
 * Descriptor class to load Location SDK.
 */
@ApiAccess
public class LocationSdkDescriptor implements f
{

    public static final String NAME = "location";

    /**
     * Shared across all descriptor instances, so every getInitializer call returns this same
     * object.
     */
    private static final LocationSdkInitializer INITIALIZER = new LocationSdkInitializer();

    private static String DESCRIPTION = "In Loco Location SDK";

    @Override
    public String getName()
    {
        return NAME;
    }

    @Override
    public String getDescription()
    {
        return DESCRIPTION;
    }

    @Override
    public h getInitializer()
    {
        return INITIALIZER;
    }

}
