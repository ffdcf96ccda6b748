/*
 * Exposes one permission name as a compile-time string constant, read as
 * Manifest.permission.C2D_MESSAGE.
 */
package com.tortazo.android.english_to_telugu_dictionary;

public final class Manifest
{
    public static final class permission
    {
        /**
         * Permission declaration for C2D messaging
         * */

        public static final java.lang.String C2D_MESSAGE="com.tortazo.android.english_to_telugu_dictionary.permission.C2D_MESSAGE";
    }
}
