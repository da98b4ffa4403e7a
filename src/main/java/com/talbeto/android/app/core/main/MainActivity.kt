/*
 * An empty Activity; opening a push notification starts it.
 */
package com.talbeto.android.app.core.main

import android.app.Activity

class MainActivity : Activity()
