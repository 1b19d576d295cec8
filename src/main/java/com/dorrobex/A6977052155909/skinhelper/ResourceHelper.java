/*
 * Looks up resources by name in the skin package and resolves them to values. getIdentifier
 * returns 0 when a name is not found. The string and drawable getters turn 0 into null and the
 * color getter returns 0. The id, style, dimen and anim getters return the raw identifier, so
 * callers must check for 0 themselves.
 */
package com.dorrobex.A6977052155909.skinhelper;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class ResourceHelper {
    private static final String pkgName = "com.dorrobex.A6977052155909.skin";

    /**
     * Names are resolved against the fixed skin package, so the Resources passed in must contain
     * that package's resources.
     */
    private static int getIdentifier(Resources resource, String type, String name) {
        return resource.getIdentifier(name, type, pkgName);
    }

    public static int getId(Resources resource, String name) {
        return getIdentifier(resource, "id", name);
    }

    public static String getString(Resources resource, String name) {
        int idx = getIdentifier(resource, "string", name);
        return idx == 0 ? null : resource.getString(idx);
    }

    public static int getColor(Resources resource, String name) {
        int idx = getIdentifier(resource, "color", name);
        // A missing color returns 0, which is the same value as fully transparent black.
        return idx == 0 ? 0 : resource.getColor(idx);
    }

    public static Drawable getDrawable(Resources resource, String name) {
        int idx = getIdentifier(resource, "drawable", name);
        return idx == 0 ? null : resource.getDrawable(idx);
    }

    public static int getStyle(Resources res, String style) {
        return getIdentifier(res, "style", style);
    }

    public static int getDimen(Resources res, String dimen) {
        return getIdentifier(res, "dimen", dimen);
    }

    public static int getAnimId(Resources res, String anim) {
        return getIdentifier(res, "anim", anim);
    }
}
