/*
 * Carries an error type and text in its own fields; Exception's message stays null.
 */
package com.drarelia.common.helper

import response.ResponseErrorType

class ResponseException(val type: ResponseErrorType, val msg: String) : Exception()
