/*
 * The five HTTP verbs a request can be sent with.
 */
package com.talsaro.common.net;

public enum HttpMethod {
    kHttpPost,
    kHttpGet,
    kHttpPut,
    kHttpPatch,
    kHttpDelete;
}
