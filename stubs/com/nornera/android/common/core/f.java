// Stand-in for the location SDK's core library (not served by any registry): the descriptor type
// that a module of that SDK implements to tell its name, description and initializer.
package com.nornera.android.common.core;

public interface f {

    String getName();

    String getDescription();

    h getInitializer();
}
