/*
 * Pairs a frame path with an availability flag in public mutable fields.
 */
package wallpaper.ertugrulgazi.episodeurdu;

public class FrameModel {
    public String FramePath;
    public Boolean IsAvailable;
    public FrameModel(String framePath, Boolean isAvailable) {
        FramePath = framePath;
        IsAvailable = isAvailable;
    }
}
