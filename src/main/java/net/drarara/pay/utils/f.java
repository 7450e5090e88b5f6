/*
 * Looks up the id of a string resource by its name within the app's own package.
 */
package net.drarara.pay.utils;

import android.content.Context;

/**
 * 资源工具
 */
public class f {

    /**
     * 按名称取字符串资源id
     */
    public static int a(Context context, String name) {
        // getIdentifier returns 0 when no string resource has that name, so callers must treat 0
        // as not found.
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
