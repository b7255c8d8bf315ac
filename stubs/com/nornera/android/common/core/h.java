// Stand-in for the location SDK's core library (not served by any registry): the initializer type
// that a module's descriptor hands out; nothing in the SDK calls a member of it.
package com.nornera.android.common.core;

public interface h {
}
