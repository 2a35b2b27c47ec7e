/*
 * Empty serializable result type for the coin redemption call.
 */
package com.drarelia.module_me.net.bean

import java.io.Serializable

class ExchangeResponse : Serializable {
}
