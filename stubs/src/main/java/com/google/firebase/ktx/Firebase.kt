// Stand-in for Firebase's Kotlin entry point (its service can't be reached here): the receiver of the `auth` extension.
package com.google.firebase.ktx

object Firebase
