/*
 * Exposes permission names as string constants in a nested class, used without creating any
 * instance.
 */
package com.renmeren.shoppings;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE = "com.renmeren.jardins.permission.C2D_MESSAGE";
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
