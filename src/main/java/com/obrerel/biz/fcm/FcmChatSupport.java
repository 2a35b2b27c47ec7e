package com.obrerel.biz.fcm;

/**
 * Declares no members; being abstract, it can only be subclassed.
 */
public abstract class FcmChatSupport {

}
