/*
 * Reads and writes the vid preference in a SharedPreferences file whose name depends on the
 * Context class that creates it. Reads go through vid(), which falls back to an empty string.
 * Writes go through edit() and the editor's vid() field, which use the same key.
 */
package com.velnotra.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class FieldPrefs_
    extends SharedPreferencesHelper
{


    public FieldPrefs_(Context context) {
        // Mode 0 is private. A context of class com.velnotra.healthcenter.ui.Home opens
        // ui.Home_FieldPrefs, so two different Context classes keep separate vid values.
        super(context.getSharedPreferences((getLocalClassName(context)+"_FieldPrefs"), 0));
    }

    public FieldPrefs_.FieldPrefsEditor_ edit() {
        return new FieldPrefs_.FieldPrefsEditor_(getSharedPreferences());
    }

    /**
     * Drops the package and the following dot. Package com.velnotra.healthcenter with class
     * com.velnotra.healthcenter.ui.Home gives "ui.Home".
     */
    private static String getLocalClassName(Context context) {
        final String lPackageName = context.getPackageName();
        final String lClassName = context.getClass().getName();
        final int lPackageLen = lPackageName.length();
        // The full name is kept when it lies outside the package, equals it, or only shares a
        // prefix such as com.velnotra.healthcenterx.
        if (((!lClassName.startsWith(lPackageName))||(lClassName.length()<= lPackageLen))||(lClassName.charAt(lPackageLen) != '.')) {
            return lClassName;
        }
        return lClassName.substring((lPackageLen + 1));
    }

    public StringPrefField vid() {
        // This key must match the one the editor writes, or stored values would not be read back.
        return stringField("vid", "");
    }

    public final static class FieldPrefsEditor_
        extends EditorHelper<FieldPrefs_.FieldPrefsEditor_>
    {


        FieldPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public StringPrefEditorField<FieldPrefs_.FieldPrefsEditor_> vid() {
            return stringField("vid");
        }

    }

}
