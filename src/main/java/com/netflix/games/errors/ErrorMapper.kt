package com.netflix.games.errors

/** Maps failures of a service's calls to the API's errors. */
class ErrorMapper
