/*
 * Exception type with no message or cause of its own.
 */
package com.drarelia.common.helper

class ResponseEmptyException : Exception()
