package com.netflix.nfgsdk.internal.graphql.data.type

/** The input of AllocateSyntheticTests; no file names its fields, so it is sent as an empty object. */
class SyntheticAllocationPayload
