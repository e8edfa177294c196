/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): an SDK error.
 */
package com.ruixue.error;

public class RXException extends Exception {
    public RXException(String message, Throwable cause) {
        super(message, cause);
    }
}
