package com.qihoo360.mobilesafe;

import android.content.ContentResolver;
import android.content.SyncStatusObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * The host's sync status listeners, which Robolectric's resolver lacks (it has no content
 * service): PowerStateManager registers one when the app's service starts. Named in
 * robolectric.properties, so every run and test has it.
 */
@Implements(ContentResolver.class)
public class SyncStatusShadow extends ShadowContentResolver {

    @Implementation
    protected static Object addStatusChangeListener(int mask, SyncStatusObserver observer) {
        return observer;
    }

    @Implementation
    protected static void removeStatusChangeListener(Object handle) {
    }
}
