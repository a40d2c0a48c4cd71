/*
 * Outcome codes for local requests: success, HTTP, JSON or other failure.
 */
package com.dormerex.konggang.wx;

public enum LocalRetCode {
    ERR_OK, ERR_HTTP, ERR_JSON, ERR_OTHER,
}
