package com.renmelio.ksgb.fastread;

import android.net.InetAddresses;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the host's configuration (robolectric.properties, every run): a phone takes only address literals for
 * numeric addresses, where the host's own answer takes any name it resolves, so that the OSS SDK addresses the
 * object store's host name (R.string.oss_endpoint) as a phone does.
 */
@Implements(InetAddresses.class)
public class PhoneInetAddresses {
    @Implementation
    public static boolean isNumericAddress(String address) {
        return address.matches("[0-9.]+") || address.contains(":");
    }
}
