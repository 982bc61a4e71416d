/*
 * Declares one cancel callback with no arguments and no result.
 */
package com.renmelio.ksgb.fastread.module.home.fragment;

public interface ICancelRefreshing {
    public void cancel();
}
