/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.renmelio.ksgb.fastread.module.login.event;

public class LoginEvent {

}
