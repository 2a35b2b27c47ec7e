package com.obrerel.biz.cks;

/**
 * Declares no members; subclasses inherit nothing from it.
 */
public abstract class CksBaseOne {
}
