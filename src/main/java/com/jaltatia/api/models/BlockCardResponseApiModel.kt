package com.jaltatia.api.models

/**
 * Reply of the block card request; callers only check that the request succeeded.
 */
class BlockCardResponseApiModel
