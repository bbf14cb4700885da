// A stand-in for solid.ren.skinlibrary.SkinConfig (skin library): no skin is loaded here, so the
// status bar colour is never changed by skins.
package solid.ren.skinlibrary;

public final class SkinConfig {

    private static boolean canChangeStatusColor = false;

    private SkinConfig() {
    }

    public static boolean isCanChangeStatusColor() {
        return canChangeStatusColor;
    }
}
