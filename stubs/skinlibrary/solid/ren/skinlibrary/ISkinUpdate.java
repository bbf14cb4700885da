// A stand-in for solid.ren.skinlibrary.ISkinUpdate (skin library): a screen told about skin changes.
package solid.ren.skinlibrary;

public interface ISkinUpdate {
    void onThemeUpdate();
}
