package com.netflix.cl.model

/**
 * The profile settings an EditProfile session changes; callers fill in only the handle, the slots
 * typed Nothing? stay empty.
 */
class ProfileSettings(
    reserved1: Nothing?,
    reserved2: Nothing?,
    handle: String?,
    reserved4: Nothing?,
    reserved5: Nothing?,
    reserved6: Nothing?,
    reserved7: Nothing?,
    reserved8: Nothing?,
) : CLModel("handle" to handle)
