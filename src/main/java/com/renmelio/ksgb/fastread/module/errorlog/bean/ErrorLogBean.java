/*
 * Declares no fields; it is the data type of the report result.
 */
package com.renmelio.ksgb.fastread.module.errorlog.bean;

public class ErrorLogBean {
}
