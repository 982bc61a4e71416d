/*
 * Empty type with no fields, so it carries no data of its own.
 */
package com.renmelio.ksgb.fastread.module.punchcard.bean;

public class ResponseSuccessBean {
}
