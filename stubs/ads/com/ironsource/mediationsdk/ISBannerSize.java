// Stand-in for the IronSource mediation SDK, which no registry here serves: no ad ever loads.
package com.ironsource.mediationsdk;

public class ISBannerSize {
    public static final ISBannerSize SMART = new ISBannerSize();
}
