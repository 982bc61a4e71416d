/*
 * Declares LoginActivity as an interface with no members.
 */
package com.renmelio.ksgb.fastread.module.login.activity

interface LoginActivity
