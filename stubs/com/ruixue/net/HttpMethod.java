/*
 * Stand-in for the RuiXue account, payment and analytics SDK (not served; its servers cannot be
 * had here): the HTTP methods of createRequest.
 */
package com.ruixue.net;

public enum HttpMethod {
    GET, POST
}
