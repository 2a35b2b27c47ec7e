/*
 * Empty abstract base type with no members or behavior.
 */
package com.obrerel.biz.download.msg;

public abstract class MsgBase {
}
