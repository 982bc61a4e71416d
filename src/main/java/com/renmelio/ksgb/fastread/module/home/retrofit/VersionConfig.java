/*
 * Response body of the free-version query: an int flag and a give_coin string.
 */
package com.renmelio.ksgb.fastread.module.home.retrofit;

public class VersionConfig {

    public int is_free_version;
    public String give_coin;

}
