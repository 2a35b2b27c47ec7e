package com.obrerel.model.net;

/**
 * A reply of the download and copyright checks: code 0 is success, desc the server's message,
 * data the payload.
 */
public class BaseIntBean<T> extends BaseBean<T> {
}
