package com.netflix.nfgsdk.internal.graphql.data.type

/** Input NGPSdkConfigParams of the NgpSdkConfig query. No caller sets a field of it, so it has none. */
class NGPSdkConfigParams
