// Stand-in for the app-store "super app" SDK's resource names (not served): the asset of the
// default app icon. The name is this stand-in's own; this build ships no such asset, so no default
// icon shows.
package com.tencent.assistant.constants;

public final class ResourceConstants {
    public static final String DEFAULT_ICON = "superapp_default_icon.png";
}
