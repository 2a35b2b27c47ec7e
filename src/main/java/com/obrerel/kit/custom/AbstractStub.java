/*
 * Empty abstract base type that declares no members.
 */
package com.obrerel.kit.custom;

public abstract class AbstractStub {}
