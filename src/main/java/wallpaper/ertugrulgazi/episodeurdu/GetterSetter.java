/*
 * Mutable holder for one listed app: a display name, a package id used for store links, and an
 * icon file name that is appended to the image URL.
 */
package wallpaper.ertugrulgazi.episodeurdu;

public class GetterSetter {

    private String appName;
    private String appUrl;
    private String appIcon;

    public GetterSetter() {
    }

    public String getappIcon() {
        return appIcon;
    }

    public void setappIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getappName() {
        return appName;
    }

    public void setappName(String appName) {
        this.appName = appName;
    }

    public String getappUrl() {
        return appUrl;
    }

    public void setappUrl(String appUrl) {
        this.appUrl = appUrl;
    }

}
