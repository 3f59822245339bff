package com.netflix.nfgsdk.internal.graphql.data.type

/** Why an SSO token was not renewed; no file names a reason, so every value reads as UNKNOWN__. */
enum class SSOTokenNotRenewedReason(val rawValue: String) {
  UNKNOWN__("UNKNOWN__");
}
