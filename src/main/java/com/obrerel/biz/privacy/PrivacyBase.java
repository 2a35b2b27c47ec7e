/*
 * Declares an empty abstract type with no fields or methods.
 */
package com.obrerel.biz.privacy;

public abstract class PrivacyBase {}
