// Stand-in for the R class of the com.mbg.library module (not served): its title and image ids are the
// app's own, so views from the app's layouts are found by them.
package com.mbg.library;

public final class R {
    public static final class id {
        public static final int title = com.renmelio.ksgb.fastread.R.id.title;
        public static final int image = com.renmelio.ksgb.fastread.R.id.image;
    }
}
