/*
 * Pairs an invitation code string with a ShareBean; ApprenticeFragment reads both after fetching
 * invitation info.
 */
package com.renmelio.ksgb.fastread.module.makemoney.bean;

import com.renmelio.ksgb.fastread.module.makemoney.share.ShareBean;

public class InvitationBean {
    public String invitation_code;
    public ShareBean share;
}
