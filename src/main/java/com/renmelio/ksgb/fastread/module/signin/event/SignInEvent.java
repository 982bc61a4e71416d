/*
 * Carries the outcome of a sign-in request, posted on the default EventBus by
 * SignInPresenter.signIn; coin and continueDay are filled only on success.
 */
package com.renmelio.ksgb.fastread.module.signin.event;

public class SignInEvent {

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILURE = 2;
    public static final int STATUS_ALREADY = 21021;

    public int status;//0 成功，2 错误，21021 已经签到
    public int coin;
    public int continueDay;


    public SignInEvent(int status) {
        this.status = status;
    }

    public SignInEvent() {
    }
}
