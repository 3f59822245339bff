package com.netflix.games.storage.blobs

/**
 * The local and the server copy of a blob that disagree.
 */
data class Conflict(val local: Base64BlobContainer, val remote: Base64BlobContainer)
