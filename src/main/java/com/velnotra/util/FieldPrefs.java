/*
 * Declares one string preference, vid, which reads as empty until something writes it.
 */
package com.velnotra.util;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref
public interface FieldPrefs {

    @DefaultString("")
    String vid();

}
