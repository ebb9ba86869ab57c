/*
 * Empty subclass of ActivityBase that adds no behaviour.
 */
package com.velnotra.healthcenter;

public class ActivityFragmentBase extends ActivityBase {
}
