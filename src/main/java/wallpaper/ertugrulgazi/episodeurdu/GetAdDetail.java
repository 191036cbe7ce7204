/*
 * Holds ad configuration in two forms: static fields shared across the process that screens read
 * directly, and an instance bean with getters and setters for one configuration record. Nothing in
 * this class copies a record's values into the static fields.
 */
package wallpaper.ertugrulgazi.episodeurdu;

public class GetAdDetail {
    /**
     * These start empty. Exit passes aBanner to AdView as the ad unit id and aId to
     * IronSource.init, so both need real values before that screen resumes.
     */
    public static String aBanner = "", aInt = "", aReward = "";
    public static String fBanner = "", fInt = "", fReward = "";
    public static String aId = "";
    public static String ad_image = "", ad_text = "", ad_url = "";
    /**
     * These counters are shared across the process. resetCount starts at 1 and the others start at
     * 0.
     */
    public static int adCount;
    public static int resetCount = 1;
    public static int networkCount;

    private String appId;
    private String admobBanner;
    private String admobInt;
    private String admobReward;
    private String fbBanner;
    private String fbInt;
    private String fbReward;
    private String testAdsStatus;

    public GetAdDetail() {
    }

    public String getappId() {
        return appId;
    }

    public void setappId(String appId) {
        this.appId = appId;
    }

    public String getadmobBanner() {
        return admobBanner;
    }

    public void setadmobBanner(String admobBanner) {
        this.admobBanner = admobBanner;
    }

    public String getadmobInt() {
        return admobInt;
    }

    public void setadmobInt(String admobInt) {
        this.admobInt = admobInt;
    }

    public String getadmobReward() {
        return admobReward;
    }

    public void setadmobReward(String admobReward) {
        this.admobReward = admobReward;
    }

    public String getfbBanner() {
        return fbBanner;
    }

    public void setfbBanner(String fbBanner) {
        this.fbBanner = fbBanner;
    }

    public String getfbInt() {
        return fbInt;
    }

    public void setfbInt(String fbInt) {
        this.fbInt = fbInt;
    }

    public String getfbReward() {
        return fbReward;
    }

    public void setfbReward(String fbReward) {
        this.fbReward = fbReward;
    }

    public String getTestAdsStatus() {
        return testAdsStatus;
    }

    public void setTestAdsStatus(String testAds) {
        this.testAdsStatus = testAds;
    }
}
