package com.nornera.android.location.core;

import com.nornera.android.common.core.h;

/**
 * Initializer of the Location SDK, handed out by LocationSdkDescriptor.
 */
public class LocationSdkInitializer implements h {
}
