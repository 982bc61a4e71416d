/*
 * SimpleRetrofit subclass obtained through the parent's getInstance(class, factory) lookup. It
 * differs from its parent only in the timeout it supplies.
 */
package com.renmelio.ksgb.fastread.module.home.retrofit;

import com.renmelio.ksgb.fastread.common.net.retrofit.SimpleRetrofit;

public class DynamicSimpleRetrofit extends SimpleRetrofit {

    public static DynamicSimpleRetrofit getInstance() {
        // The lambda lets the parent build an instance even though the constructor is private.
        return getInstance(DynamicSimpleRetrofit.class, ()->new DynamicSimpleRetrofit());
    }

    private DynamicSimpleRetrofit() {
    }

    public static final int TIME_OUT = 3;

    @Override
    protected int provideTimeout() {
        return TIME_OUT;
    }

}
